/*
 * Carries one load-phase label as a public, mutable string; its values are the string constants in
 * LoadStateDef, an annotation kept only in source, so nothing checks the value at run time.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadState {
    public String state = LoadStateDef.READY;

    public LoadState(String state) {
        this.state = state;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStateDef {
        String READY = "ready";
        String LOADING = "loading";
        String RELOADING = "reloading";
        String LOADED_SUCCESS = "loaded_success";
        String LOADED_FAILED = "loaded_failed";
    }
}
