// Stand-in for Tencent Matrix IDynamicConfig (not served here): typed config lookups, obfuscated a(...).
package com.tencent.mrs.plugin;

public interface IDynamicConfig {
    String get(String key, String defValue);

    int a(String key, int defValue);

    long a(String key, long defValue);

    boolean a(String key, boolean defValue);

    float a(String key, float defValue);
}
