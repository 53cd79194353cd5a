// Stand-in for the BeanModel marker annotation (not served here): marks Gson beans; no effect.
package core.entity.annotation.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface BeanModel {
}
