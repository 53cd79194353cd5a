package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** Facts about where the device is used, read from the mobile network and the locale. */
public final class NetworkHelper {
    /** Countries whose law makes the camera shutter sound compulsory. */
    private static final String[] SHUTTER_SOUND_COUNTRIES = {"jp", "kr"};

    private NetworkHelper() {
    }

    /** True where the shutter sound may not be turned off: the network, SIM or locale country requires it. */
    public static boolean isShutterSoundForced(Context context) {
        String country = null;
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        country = country == null ? "" : country.toLowerCase(Locale.US);
        for (String c : SHUTTER_SOUND_COUNTRIES) {
            if (c.equals(country)) {
                return true;
            }
        }
        return false;
    }
}
