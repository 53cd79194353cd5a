// Stand-in for the Meitu SDK's MTRtEffectConfigJNI (native library loader and log level): nothing native to load.
package com.meitu.core;

import android.content.Context;

public class MTRtEffectConfigJNI {
    public enum MTRtEffectLogLevel { MTRTEFFECT_LOG_LEVEL_NONE, MTRTEFFECT_LOG_LEVEL_ALL }

    public static void loadLibrary() { }
    public static void ndkInit(Context context) { }
    public static void setLogLevel(MTRtEffectLogLevel level) { }
}
