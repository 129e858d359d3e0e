/*
 * Puts choosePic behind the storage and camera permissions for UserInfoActivity.
 * choosePicWithPermissionCheck runs the pick at once when all three are held; otherwise it stores
 * the request in the static PENDING_CHOOSEPIC and asks the system. onRequestPermissionsResult,
 * which the activity must forward, then either grants the stored request or reports the refusal,
 * and clears the request in both cases. The stored request holds the activity through a weak
 * reference, so it does nothing once the activity is gone.
 */
package com.evrebex.rekan.activities.mine;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoActivityPermissionsDispatcher {
    /**
     * Request code checked in onRequestPermissionsResult; results for other codes are ignored.
     */
    private static final int REQUEST_CHOOSEPIC = 7;
    private static final String[] PERMISSION_CHOOSEPIC = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Holds at most one waiting request; a second call made before the result arrives replaces the
     * first.
     */
    private static GrantableRequest PENDING_CHOOSEPIC;

    private UserInfoActivityPermissionsDispatcher() {
    }

    static void choosePicWithPermissionCheck(UserInfoActivity activity, boolean capture) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_CHOOSEPIC)) {
            activity.choosePic(capture);
        } else {
            PENDING_CHOOSEPIC = new UserInfoActivityChoosePicPermissionRequest(activity, capture);
            ActivityCompat.requestPermissions(activity, PERMISSION_CHOOSEPIC, REQUEST_CHOOSEPIC);
        }
    }

    static void onRequestPermissionsResult(UserInfoActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CHOOSEPIC) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                GrantableRequest request = PENDING_CHOOSEPIC;
                if (request != null) {
                    request.grant();
                }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_CHOOSEPIC)) {
                activity.showNeverAskAgain();
            } else {
                activity.showDenied();
            }
            PENDING_CHOOSEPIC = null;
        }
    }

    private static final class UserInfoActivityChoosePicPermissionRequest implements GrantableRequest {
        private final WeakReference<UserInfoActivity> weakTarget;
        private final boolean capture;

        private UserInfoActivityChoosePicPermissionRequest(UserInfoActivity activity, boolean capture) {
            this.weakTarget = new WeakReference<>(activity);
            this.capture = capture;
        }

        @Override
        public void proceed() {
            UserInfoActivity activity = weakTarget.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, PERMISSION_CHOOSEPIC, REQUEST_CHOOSEPIC);
        }

        @Override
        public void cancel() {
            UserInfoActivity activity = weakTarget.get();
            if (activity == null) {
                return;
            }
            activity.showDenied();
        }

        @Override
        public void grant() {
            UserInfoActivity activity = weakTarget.get();
            if (activity == null) {
                return;
            }
            activity.choosePic(capture);
        }
    }
}
