// Stand-in for the Meitu country-location SDK's obfuscated listener (e): a(type, tag, bean) = located.
package com.meitu.countrylocation;

public interface e_2 {
    void a(Localizer.Type type, String tag, LocationBean bean);

    void a();

    void onFailed();

    void a(double latitude, double longitude);
}
