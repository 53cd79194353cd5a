// Stand-in for the Meitu SDK's MteSkiaImageLoader (native Skia decoder set-up): nothing native to set up.
package com.meitu.core.imageloader;

import android.content.Context;

public class MteSkiaImageLoader {
    public void init(Context context) {
    }
}
