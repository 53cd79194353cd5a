/*
 * Reports a device performance level and caches it in static state. level holds -1 until getLevel
 * computes it, after a one-time ensureInitialized. getLevelName and the is* checks all read
 * through that cache. Levels 0 to 3 map to isLowEnd, isMidEnd, isHighEnd and isTopEnd, in that
 * order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.content.Context;

import com.meitu.library.application.BaseApplication;
import com.meitu.library.b.h;
import com.meitu.library.b.i.l;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;

public class DeviceLevel {
    /**
     * Overwritten by LevelStrategy.a whenever that method is invoked, so it shows whether that
     * strategy ran.
     */
    public static String strategyLabel = "新策略";
    private static int level = -1;
    private static boolean sInit;

    public static int getRawLevel() {
        return l.a();
    }

    /**
     * After the first computation, later calls return the cached value without calling l.a again.
     */
    public static int getLevel() {
        if (level != -1) {
            return level;
        }
        ensureInitialized();
        level = l.a(BaseApplication.a(), new LevelStrategy());
        return level;
    }

    /**
     * Any value outside 0 to 3 falls through to the final unknown label.
     */
    public static String getLevelName() {
        if (level == -1) {
            getLevel();
        }
        if (level == 0) {
            return "低端机";
        }
        if (level == 1) {
            return "中端机";
        }
        if (level == 2) {
            return "高端机";
        }
        if (level == 3) {
            return "超高端机";
        }
        return "未知";
    }

    /**
     * Being synchronized makes the check and the flag update atomic across threads, so l.d runs
     * once per process.
     */
    private static synchronized void ensureInitialized() {
        if (!sInit) {
            l.d(BaseApplication.a());
            sInit = true;
        }
    }

    public static int getDeviceScore() {
        return l.e();
    }

    public static void init() {
        ensureInitialized();
    }

    /**
     * Passed to l.a from getLevel; its result comes from DialogUtil.getDeviceLevel.
     */
    public static class LevelStrategy implements h {
        @Override
        public int a(Context context) {
            strategyLabel = "旧策略";
            return DialogUtil.getDeviceLevel();
        }

    }

    /*
        获取当前设备等级
     */


    public static boolean isHighEnd() {
        return getLevel() == 2;
    }

    public static boolean isLowEnd() {
        return getLevel() == 0;
    }

    public static boolean isMidEnd() {
        return getLevel() == 1;
    }

    public static boolean isTopEnd() {
        return getLevel() == 3;
    }
}
