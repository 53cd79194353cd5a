package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.app.Activity;
import android.content.Intent;

import com.lanvaria.library.common.util.Logger;

/**
 * Where the screens that can share hand every activity result first. Shares go out as plain
 * ACTION_SEND intents (no share SDK keeps a callback here), so a result is only recorded.
 */
public final class ShareAction {
    private static final String TAG = "ShareAction";

    private ShareAction() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "share result: request " + requestCode + ", "
                + (resultCode == Activity.RESULT_OK ? "ok" : resultCode == Activity.RESULT_CANCELED ? "cancelled" : String.valueOf(resultCode)));
    }
}
