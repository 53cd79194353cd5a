// Stand-in for Facebook Audience Network Ad (not served here).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
