// Stand-in for the Meitu country-location SDK's obfuscated config (f): c(ms) = time-out.
package com.meitu.countrylocation;

public class f {
    int timeout;

    public void c(int timeoutMs) {
        timeout = timeoutMs;
    }
}
