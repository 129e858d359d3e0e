// Stand-in for ShareSDK's platform lookup (MobSDK.init must have run).
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
