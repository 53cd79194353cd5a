// Stand-in for the ProguardKeep marker annotation (not served here): tells a shrinker to keep a class; no effect.
package com.common.annotation.proguard.keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ProguardKeep {
}
