// Stand-in for the Meitu country-location SDK's Localizer (location source kinds).
package com.meitu.countrylocation;

public class Localizer {
    public enum Type { SIM, TIMEZONE, IP, GPS }
}
