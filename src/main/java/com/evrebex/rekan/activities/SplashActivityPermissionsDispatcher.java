/*
 * Gates SplashActivity.getNetData behind phone-state and external-storage permissions: with both
 * held it runs at once; otherwise a request with code 6 is made and the result callback runs it
 * only when the results verify as granted.
 */
package com.evrebex.rekan.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_GETNETDATA = 6;

  private static final String[] PERMISSION_GETNETDATA = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void getNetDataWithPermissionCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETNETDATA)) {
      target.getNetData();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETNETDATA, REQUEST_GETNETDATA);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETNETDATA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getNetData();
        }
        break;
      // Other request codes, and denied results above, do nothing here.
      default:
        break;
    }
  }
}
