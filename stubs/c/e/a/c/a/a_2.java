// Stand-in for an obfuscated keep/bean marker annotation (c.e.a.c.a.a_2, not served here): marks Gson beans; no effect.
package c.e.a.c.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface a_2 {
}
