package common.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the KeepApi keep-marker annotation put on a JS bridge module: marks only.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepApi {
}
