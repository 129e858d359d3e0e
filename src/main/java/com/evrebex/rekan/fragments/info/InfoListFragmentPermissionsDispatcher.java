/*
 * Runs getLocalNetData only when both location permissions are held. If either is missing, it asks
 * for them with request code 4. onRequestPermissionsResult makes the call once every requested
 * permission is granted. Other codes and refusals do nothing.
 */
package com.evrebex.rekan.fragments.info;

import permissions.dispatcher.PermissionUtils;

final class InfoListFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_GETLOCALNETDATA = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Must match the code checked in onRequestPermissionsResult, since the fragment forwards all
     * its permission results here.
     */
    private static final int REQUEST_GETLOCALNETDATA = 4;

    private InfoListFragmentPermissionsDispatcher() {
    }

    static void getLocalNetDataWithPermissionCheck(InfoListFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_GETLOCALNETDATA)) {
            target.getLocalNetData();
        } else {
            target.requestPermissions(PERMISSION_GETLOCALNETDATA, REQUEST_GETLOCALNETDATA);
        }
    }

    static void onRequestPermissionsResult(InfoListFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOCALNETDATA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocalNetData();
                }
                break;
            default:
                break;
        }
    }
}
