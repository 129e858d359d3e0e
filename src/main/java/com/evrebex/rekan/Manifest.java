/*
 * Custom permission names kept as string constants, each containing this app's package name, so
 * code can refer to them without spelling out the strings.
 */
package com.evrebex.rekan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evrebex.rekan.permission.C2D_MESSAGE";

        public static final String MESSAGE = "com.evrebex.rekan.push.permission.MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.evrebex.rekan.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "com.evrebex.rekan.permission.PROCESS_PUSH_MSG";

        public static final String rekan = "getui.permission.GetuiService.com.evrebex.rekan";
    }
}
