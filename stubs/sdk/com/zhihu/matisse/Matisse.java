/*
 * Replaces Matisse (com.zhihu.matisse), the image picker: Matisse.from(activity).choose(types)...
 * .forResult(code) asks the device for images (see SelectionCreator), and obtainPathResult turns the
 * result Intent into file paths: a file:// uri gives its path, a content:// uri is copied into the
 * app's cache folder, and a result with no uri gives the camera's photo.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Reads content uris in obtainPathResult. */
    private static Context appContext;
    /** The file the camera was asked to save into by the last forResult, or null. */
    static String capturePath;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** The picked images' file paths; an image that cannot be read is left out. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        if (uris.isEmpty() && capturePath != null && new File(capturePath).length() > 0) {
            paths.add(capturePath);
        }
        for (Uri uri : uris) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            File file = new File(appContext.getCacheDir(), "pick_" + System.nanoTime());
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                paths.add(file.getPath());
            } catch (IOException e) {
                file.delete();
            }
        }
        return paths;
    }
}
