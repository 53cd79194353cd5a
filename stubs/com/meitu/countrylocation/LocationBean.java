// Stand-in for the Meitu country-location SDK's LocationBean (a located country).
package com.meitu.countrylocation;

public class LocationBean {
    private final String countryCode;
    private final String countryEn;
    private final String continentEn;

    public LocationBean(String countryCode, String countryEn, String continentEn) {
        this.countryCode = countryCode;
        this.countryEn = countryEn;
        this.continentEn = continentEn;
    }

    public String getCountry_code() { return countryCode; }
    public String getCountry_en() { return countryEn; }
    public String getContinent_en() { return continentEn; }
}
