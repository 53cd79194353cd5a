package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot;

import android.content.Context;
import android.content.SharedPreferences;

import com.meitu.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps which red dots the user has already seen. A dot is named by its class in the RedDot tree
 * (RedDot.kt): it shows until it is marked read, and a parent class shows while any registered
 * child under it is unread. Read marks persist in their own SharedPreferences file.
 */
public final class RedDotManager {
    private static final String PREFS_NAME = "red_dot_state";

    private RedDotManager() {
    }

    public static final class RedDotRegistry {
        /** Registered dots: their key and their class in the tree. */
        private static final Map<String, Class<?>> registered = Collections.synchronizedMap(new HashMap<>());

        private RedDotRegistry() {
        }

        private static SharedPreferences prefs() {
            return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /** A dot's key: the pack or look name of a new filter pack or makeup, else its class name. */
        private static String keyOf(RedDot dot) {
            if (dot instanceof RedDot.Filter.NewFilterPackage) {
                return ((RedDot.Filter.NewFilterPackage) dot).getPackName();
            } else if (dot instanceof RedDot.Makeup.NewMakeup) {
                return ((RedDot.Makeup.NewMakeup) dot).getMakeupName();
            }
            return dot.getClass().getName();
        }

        /** Adds a dot that only some users get (for example by A/B group), or a new pack or look. */
        public static void register(RedDot dot) {
            registered.put(keyOf(dot), dot.getClass());
        }

        public static boolean isRead(String key) {
            return prefs().getBoolean(key, false);
        }

        /** Marks the dot read and tells the screens. */
        public static void markRead(String key) {
            if (!isRead(key)) {
                prefs().edit().putBoolean(key, true).apply();
                EventBus.getDefault().post(new RedDotEvent(key));
            }
        }

        /** True while a registered dot of this key (a new pack or look name) is unread. */
        public static boolean shouldShow(String key) {
            return registered.containsKey(key) && !isRead(key);
        }

        /**
         * True while the dot is unread; for a parent in the tree, also while a registered child
         * of it is unread.
         */
        public static boolean shouldShow(Class<?> dotClass) {
            if (!isRead(dotClass.getName())) {
                return true;
            }
            synchronized (registered) {
                for (Map.Entry<String, Class<?>> entry : registered.entrySet()) {
                    Class<?> child = entry.getValue();
                    if (!isRead(entry.getKey()) && child != dotClass && dotClass.isAssignableFrom(child)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Forgets every registered dot. */
        public static void clear() {
            registered.clear();
        }
    }
}
