/*
 * Builds display data for a popular feature from a key: title and description string resources, a
 * raw help video and a router path.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class PopularFeatureModel {
    public int titleRes;
    public int contentRes;
    public int videoRaw;
    public String router;

    /**
     * Only "reshape" and "smooth" are recognised; any other key, including null, returns null, so
     * callers must check the result.
     */
    public static PopularFeatureModel buildModle(String key) {
        PopularFeatureModel model = null;

        if (TextUtils.equals("reshape", key)) {
            model = new PopularFeatureModel();
            model.titleRes = R.string.edit_main_reshape;
            model.videoRaw = R.raw.beauty_help_reshape;
            model.contentRes = R.string.help_description_reshape;
            model.router = "/ReshapeFragment";
        } else if (TextUtils.equals("smooth", key)) {
            model = new PopularFeatureModel();
            model.titleRes = R.string.edit_main_smooth;
            model.videoRaw = R.raw.beauty_help_smooth;
            model.contentRes = R.string.help_description_smooth;
            model.router = "/SmoothFragment";
        }

        return model;
    }
}
