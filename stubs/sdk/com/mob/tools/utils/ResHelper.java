// Stand-in for the MobTech SDK's resource helper: the share stand-in caches nothing, so there is
// nothing to clear.
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {

    private ResHelper() {
    }

    public static void clearCache(Context context) {
    }
}
