// Stand-in for the Getui statistics (GS) SDK's settings: no network; the channel is accepted.
package com.getui.gs.ias.core;

public final class GsConfig {

    private GsConfig() {
    }

    public static void setInstallChannel(String channel) {
    }
}
