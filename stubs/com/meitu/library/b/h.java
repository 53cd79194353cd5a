// Stand-in for the Meitu library's obfuscated device-grading strategy (b.h): a(context) gives a level.
package com.meitu.library.b;

import android.content.Context;

public interface h {
    int a(Context context);
}
