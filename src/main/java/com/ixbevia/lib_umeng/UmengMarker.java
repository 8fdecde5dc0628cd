/*
 * Declares an empty interface that adds no methods to implementing types.
 */
package com.ixbevia.lib_umeng;

public interface UmengMarker {
}
