// Stand-in for a Nullable marker annotation (lib.check.annotations, not served here): documentation only.
package lib.check.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
