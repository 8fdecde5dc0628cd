package c.b.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for a shrunk keep-marker annotation put on the JS bridge modules: marks only.
 */
@Retention(RetentionPolicy.CLASS)
public @interface a_2 {
}
