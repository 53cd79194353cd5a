/*
 * Runs two checks in order and returns true only when both pass. The first check that fails shows
 * its own toast and returns false, so a call shows at most one message.
 */
package com.lanvaria.library.common.util;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class SdCardChecker
{
    public static boolean checkSdCard(Context pContext)
    {
        if (!com.meitu.library.d.h.d_2.d())
        {
            // storage not available
            ToastUtil.show(pContext, R.string.sdcard_unable);
            return false;
        }
        if (!com.meitu.library.d.h.d_2.a(25))
        {
            // not enough free space
            ToastUtil.show(pContext, R.string.sdcard_space_insufficient);
            return false;
        }
        return true;
    }
}
