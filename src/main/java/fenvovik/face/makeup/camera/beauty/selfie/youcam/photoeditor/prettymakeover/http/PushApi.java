/*
 * Asks the server for a push token with a signed POST, with pushPlatform always 1, and delivers
 * the reply to the caller's callback as PushTokenInfos.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http;

import com.lanvaria.library.http.HttpManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PushTokenInfos;

public class PushApi {

    public static void fetchPushToken(BaseDataCallback<PushTokenInfos> callback) {
        ApiRequest.Builder<PushTokenInfos> requestBuilder = new ApiRequest.Builder<PushTokenInfos>(NetConstants.PUSH_TOKEN_PATH)
                .setDataClass(PushTokenInfos.class);
        requestBuilder.addParam("pushPlatform", 1);
        HttpManager.getInstance().requestPost(requestBuilder, callback);

    }
}
