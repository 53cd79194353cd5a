/*
 * Startup task that looks up a stored splash image address for the current language and passes it
 * to ImageLoader. An empty string is used when nothing is stored.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.imageloader.ImageLoader;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

public class SplashImageLoadTask extends ResourceLoadTask {
    public SplashImageLoadTask(int priority) {
        super("ImageResourceLoadTask");
        setPriority(priority);
    }

    @Override
    protected void loadResources(Context ctx) {
        String lang = LanguageUtil.getLanguageName(ctx);
        // The key is splash_ad_url followed by the language name, so each language keeps its own
        // address.
        String location = AppPreferences.getInstance().getString("splash_ad_url" + lang, "");

        // The cast to Object selects the Object overload of load.
        ImageLoader.getInstance().load(ctx, (Object) location);
    }
}
