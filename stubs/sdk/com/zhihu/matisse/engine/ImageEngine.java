/*
 * Replaces ImageEngine of Matisse (com.zhihu.matisse): the image loader handed to the picker. The
 * replacement picker is the device's own, which draws its own thumbnails, so it asks the engine for
 * nothing and the interface has no methods.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
