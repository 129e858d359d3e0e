/*
 * Wraps choosePic in a runtime check for storage read, storage write and camera permissions. If
 * all are already held, the picker opens at once. Otherwise a pending request carrying the camera
 * flag is kept in a static field and the system dialog is shown. The activity forwards the
 * dialog's answer to onRequestPermissionsResult, which runs the pending request on a full grant or
 * shows the denied or never-ask-again message, then clears it.
 */
package com.evrebex.rekan.activities.mine;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class FeedbackActivityPermissionsDispatcher {
    private static final int REQUEST_CHOOSEPIC = 2;

    private static final String[] PERMISSION_CHOOSEPIC = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Static, so only one pending pick exists at a time. A second request before the answer
     * replaces the first.
     */
    private static GrantableRequest PENDING_CHOOSEPIC;

    private FeedbackActivityPermissionsDispatcher() {
    }

    static void choosePicWithPermissionCheck(@NonNull FeedbackActivity target, boolean isFromCamera) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOOSEPIC)) {
            target.choosePic(isFromCamera);
        } else {
            PENDING_CHOOSEPIC = new FeedbackActivityChoosePicPermissionRequest(target, isFromCamera);
            ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEPIC, REQUEST_CHOOSEPIC);
        }
    }

    static void onRequestPermissionsResult(@NonNull FeedbackActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHOOSEPIC:
                // Passes only if every requested permission was granted; any single denial takes
                // the else branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CHOOSEPIC != null) {
                        PENDING_CHOOSEPIC.grant();
                    }
                } else {
                    // No rationale after a denial means the system will not ask again, so the
                    // settings hint is shown instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOOSEPIC)) {
                        target.showNeverAskAgain();
                    } else {
                        target.showDenied();
                    }
                }
                PENDING_CHOOSEPIC = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so the static pending field does not keep a destroyed activity
     * alive. Each callback does nothing once it has been collected.
     */
    private static final class FeedbackActivityChoosePicPermissionRequest implements GrantableRequest {
        private final boolean isFromCamera;
        private final WeakReference<FeedbackActivity> weakTarget;

        private FeedbackActivityChoosePicPermissionRequest(FeedbackActivity target, boolean isFromCamera) {
            this.weakTarget = new WeakReference<>(target);
            this.isFromCamera = isFromCamera;
        }

        @Override
        public void proceed() {
            FeedbackActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEPIC, REQUEST_CHOOSEPIC);
        }

        @Override
        public void cancel() {
            FeedbackActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDenied();
        }

        @Override
        public void grant() {
            FeedbackActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.choosePic(isFromCamera);
        }
    }
}
