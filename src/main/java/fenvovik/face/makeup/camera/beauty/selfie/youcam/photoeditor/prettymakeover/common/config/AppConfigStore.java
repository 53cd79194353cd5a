package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.meitu.library.application.BaseApplication;

/**
 * A separate SharedPreferences file for advert state: per-material show counters and the last
 * banner material list. AdvertManager clears it as a whole.
 */
public class AppConfigStore {
    private static final String STORE_NAME = "app_config_store";
    private static AppConfigStore instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppConfigStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfigStore getInstance() {
        Context app = BaseApplication.getApplication();
        if (instance == null || instance.context != app) {
            instance = new AppConfigStore(app);
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** How many times a material was shown; kept under its own key so clear() resets it too. */
    public int getDisplayCount(String materialId, int def) {
        return preferences.getInt("display_count_" + materialId, def);
    }

    public void setDisplayCount(String materialId, int count) {
        preferences.edit().putInt("display_count_" + materialId, count).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
