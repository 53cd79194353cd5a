/*
 * Reduces each library response to a single onResult call, and passes along the code, the message
 * and the whole model.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpCallback;

public abstract class BaseDataCallback<T> implements HttpCallback<T> {

    @Override
    public void onCallbackHandle(DataModel<T> model) {
        Logger.log(HttpCallback.TAG, "onCallbackHandle " + model.toString());
        // equals is called on the constant, so a null code counts as a failure and throws no
        // error.
        if (NetConstants.SUCCESS_CODE.equals(model.code)) {
            onResult(true, model.code, model.message, model);
        } else {
            onResult(false, model.code, model.message, model);
        }
    }
}
