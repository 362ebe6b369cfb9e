// Stand-in for the Icepick 3 runtime (not served by any registry here): marks a field whose value
// the matching <Class>$$Icepick injector saves into and restores from the instance-state Bundle.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
    /** Optional bundler that stores the field's value; Bundler itself means "none". */
    Class<? extends Bundler> value() default Bundler.class;
}
