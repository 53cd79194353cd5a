/*
 * Creates one shared instance lazily and parses the asset list only on first request, caching it
 * in features. Each getNewFeature call walks that cached list in file order and checks each key's
 * boolean preference, so a feature is skipped while its key reads true in AppPreferences. When the
 * asset cannot be read, features stays null and the next call tries again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meitu.library.application.BaseApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.NewFeatureModel;

/**
 * The new features the editor announces, read from the asset new_feature/new_features.json (a
 * JSON list of NewFeatureModel). getNewFeature gives the first one whose key has not been shown
 * yet, or null.
 */
public final class NewFeatureRepository {
    private static final String ASSET = "new_feature/new_features.json";
    private static volatile NewFeatureRepository instance;
    private List<NewFeatureModel> features;

    private NewFeatureRepository() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances; instance is volatile, so a thread outside the lock sees a fully built object.
     */
    public static NewFeatureRepository getInstance() {
        if (instance == null) {
            synchronized (NewFeatureRepository.class) {
                if (instance == null) {
                    instance = new NewFeatureRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the list is unavailable or when every entry is null, has no key, or has
     * its key stored as true. For example, with keys [a, b] and a already true, b is returned.
     */
    public NewFeatureModel getNewFeature() {
        List<NewFeatureModel> list = load(BaseApplication.getApplication());
        if (list == null) {
            return null;
        }
        for (NewFeatureModel model : list) {
            if (model != null && model.key != null && !AppPreferences.getInstance().getBoolean(model.key, false)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Synchronized so that calls racing on first use parse the asset once. A null context returns
     * the current list, possibly null, without reading.
     */
    private synchronized List<NewFeatureModel> load(Context context) {
        if (features == null && context != null) {
            try (InputStream in = context.getAssets().open(ASSET)) {
                features = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<NewFeatureModel>>() { }.getType());
            } catch (Exception e) {
                features = null;
            }
        }
        return features;
    }
}
