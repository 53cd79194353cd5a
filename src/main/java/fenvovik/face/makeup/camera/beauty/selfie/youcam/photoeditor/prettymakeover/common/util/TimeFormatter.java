package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates shown to the user. */
public class TimeFormatter {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** A time in milliseconds as a short local date, e.g. 2026-12-17. */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Whole days left until the given time, a started day counting as one; 0 when it has passed. */
    public static int getRemainingDays(long timeMillis) {
        long rest = timeMillis - System.currentTimeMillis();
        if (rest <= 0) {
            return 0;
        }
        return (int) ((rest + DAY_MS - 1) / DAY_MS);
    }
}
