/*
 * Gates AdActivity downloads behind the two storage permissions. downloadWithPermissionCheck
 * either calls download at once or stores a pending request and asks for the permissions.
 * onRequestPermissionsResult then grants that request or reports the denial, and clears it in both
 * cases. The pending request sits in a static field, so only one can wait at a time.
 */
package com.evrebex.rekan.activities;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class AdActivityPermissionsDispatcher {
    private static final int REQUEST_DOWNLOAD = 0;

    private static final String[] PERMISSION_DOWNLOAD = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A second check before a result arrives replaces the first, so only the latest URL is
     * downloaded.
     */
    private static GrantableRequest PENDING_DOWNLOAD;

    private AdActivityPermissionsDispatcher() {
    }

    static void downloadWithPermissionCheck(AdActivity target, String url) {
        // From Q on, DownloadManager needs no storage permission for the public Downloads folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
            target.download(url);
        } else {
            PENDING_DOWNLOAD = new AdActivityDownloadPermissionRequest(target, url);
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
        }
    }

    static void onRequestPermissionsResult(AdActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOAD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_DOWNLOAD != null) {
                        PENDING_DOWNLOAD.grant();
                    }
                } else {
                    // If the rationale flag is false after a denial, the user chose "never ask
                    // again", which gets the settings prompt. Otherwise only a short toast is
                    // shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                // Cleared after both outcomes, so an old URL can't be downloaded by a later grant.
                PENDING_DOWNLOAD = null;
                break;
            default:
                break;
        }
    }

    private static final class AdActivityDownloadPermissionRequest implements GrantableRequest {
        /**
         * A weak reference keeps a pending request from holding a finished activity in memory.
         * Each callback returns silently once the activity is gone.
         */
        private final WeakReference<AdActivity> weakTarget;

        private final String url;

        private AdActivityDownloadPermissionRequest(AdActivity target, String url) {
            this.weakTarget = new WeakReference<>(target);
            this.url = url;
        }

        @Override
        public void proceed() {
            AdActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Asks for the same permissions again with the same request code.
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
        }

        @Override
        public void cancel() {
            AdActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionDenied();
        }

        @Override
        public void grant() {
            AdActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.download(url);
        }
    }
}
