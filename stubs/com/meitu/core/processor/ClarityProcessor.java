// Stand-in for the Meitu SDK's native ClarityProcessor: clarity effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.types.NativeBitmap;

public class ClarityProcessor {
    public boolean clarityProc(NativeBitmap bitmap, int mode, float alpha, float b, int c) {
        return bitmap != null;
    }
}
