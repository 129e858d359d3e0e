package com.evrebex.rekan.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's image engine. The picker in use draws its own thumbnails and asks the engine for
 * nothing (ImageEngine declares no methods), so there is nothing to load here.
 */
public class Glide4Engine implements ImageEngine {
}
