// Stand-in for Alibaba alpha's OnProjectExecuteListener: a() project start, a(name) task finished, b() project finished.
package com.alibaba.android.alpha;

public interface k {
    void a();

    void a(String taskName);

    void b();
}
