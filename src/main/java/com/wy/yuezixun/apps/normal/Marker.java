package com.wy.yuezixun.apps.normal;

/**
 * Common parent of the view interfaces in com.wy.yuezixun.apps.view; it declares nothing.
 */
public interface Marker {
}
