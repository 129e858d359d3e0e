/*
 * Guards contactsReward behind READ_CONTACTS. It runs the method at once when the permission is
 * held and otherwise requests it; the activity later forwards the result here, which either runs
 * the method or reports the refusal.
 */
package com.evrebex.rekan;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

    /**
     * Links the permission result back to this request; any other request code is ignored.
     */
    private static final int REQUEST_CONTACTSREWARD = 5;

    private static final String[] PERMISSION_CONTACTSREWARD = new String[]{"android.permission.READ_CONTACTS"};

    private MainActivityPermissionsDispatcher() {
    }

    static void contactsRewardWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CONTACTSREWARD)) {
            target.contactsReward();
        } else {

            ActivityCompat.requestPermissions(target, PERMISSION_CONTACTSREWARD, REQUEST_CONTACTSREWARD);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CONTACTSREWARD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.contactsReward();
                } else {

                    // No rationale after a refusal is read as a permanent denial, which leads to
                    // the settings prompt.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CONTACTSREWARD)) {
                        target.onContactsNeverAskAgain();
                    } else {
                        target.onContactsPermissionDenied();
                    }

                }
                break;
            default:
                break;
        }
    }
}
