package common.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the KeepApi keep-marker annotation put on the JS bridge modules: marks only.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepApi {
}
