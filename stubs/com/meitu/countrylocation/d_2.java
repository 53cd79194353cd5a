// Stand-in for the Meitu country-location SDK's obfuscated client (d): f() locates the country from the SIM or the time zone, no network.
package com.meitu.countrylocation;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

public class d_2 {
    private final Context context;
    private final Localizer.Type[] priority;
    private e_2 listener;

    public d_2(Context context, f config, Localizer.Type[] priority) {
        this.context = context;
        this.priority = priority == null ? new Localizer.Type[0] : priority;
    }

    public void a(e_2 listener) {
        this.listener = listener;
    }

    public void f() {
        if (listener == null) return;
        String continent = TimeZone.getDefault().getID().split("/")[0];
        for (Localizer.Type type : priority) {
            String code = null;
            if (type == Localizer.Type.SIM) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    code = tm == null ? null : tm.getSimCountryIso();
                } catch (RuntimeException ignored) {
                }
            } else if (type == Localizer.Type.TIMEZONE) {
                code = Locale.getDefault().getCountry();
            }
            if (code != null && !code.isEmpty()) {
                code = code.toUpperCase(Locale.ROOT);
                String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
                listener.a(type, type.name(), new LocationBean(code, name, continent));
                return;
            }
        }
        listener.onFailed();
    }
}
