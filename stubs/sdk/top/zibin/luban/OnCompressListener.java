/*
 * Replaces OnCompressListener of Luban (top.zibin.luban): told, on the main thread, that compression
 * started, then of each image's result file or failure.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
