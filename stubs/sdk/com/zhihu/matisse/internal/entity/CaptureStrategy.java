/*
 * Replaces CaptureStrategy of Matisse (com.zhihu.matisse): the FileProvider authority through which
 * the camera is given the file to save its photo in. The photo always goes to the app's cache
 * folder, so isPublic is not used.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.authority = authority;
    }
}
