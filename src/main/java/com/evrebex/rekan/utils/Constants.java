/*
 * Process-wide static state and fixed keys shared across the app. It holds the logged-in user's
 * profile and token, which CommonInterceptor reloads and CommonObserver clears, and the
 * coordinates sent with each request. It also holds a few UI and reward flags, notification
 * channel and broadcast action names, ad placement ids, manifest metadata keys and a PEM
 * certificate string.
 */
package com.evrebex.rekan.utils;

public class Constants {
    /**
     * Plain mutable statics that hold empty strings rather than null when no one is logged in;
     * CommonObserver resets most of them to empty on code 1001.
     */
    public static String headImg = "";
    public static String nickName = "";
    public static String token = "";
    public static String userId = "";
    public static String phone = "";
    /**
     * Kept as strings and sent as latitude and longitude in every signed request envelope, as
     * empty strings while unset.
     */
    public static String longitude = "";
    public static String latitude = "";

    public static boolean isShownHint = false;
    public static boolean isShowActivity = false;

    /**
     * The channel that MyGTIntentService creates and posts into on Android 8.0 and later.
     */
    public static final String CHANNEL_ID = "default";
    public static final String CHANNEL_NAME = "通知";
    /**
     * Holds the result of Utils.base64Encode applied to the pattern when the class loads, not the
     * pattern itself.
     */
    public static final String REGEX_NEWS_DEF = Utils.base64Encode("^(https://cpu.baidu.com/(.*)/detail/(.*)/news?|https://m.uczzd.cn/webview/news?|https://toutiao.cz001.com.cn/m/article/)");
    public static final String REGEX_VIDEO_DEF = Utils.base64Encode("^https://cpu.baidu.com/(.*)/detail/(.*)/video?");

    /**
     * readTime starts at 5 and readRewardClose at false; both are mutable and shared process-wide.
     */
    public static int readTime = 5;
    public static boolean readRewardClose = false;

    /**
     * shareCount starts at zero, and realname is filled by CommonInterceptor only when the saved
     * user info has that key.
     */
    public static int shareCount = 0;
    public static String realname = "";

    /**
     * Ad SDK identifiers, each a fixed string constant read wherever that SDK is set up.
     */
    public static final String GDT_SPLASH = "YOUR_GDT_SPLASH_ID";
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String GDT_POS_ID_1 = "YOUR_GDT_POS_ID_1";
    public static final String GDT_POS_ID_2 = "YOUR_GDT_POS_ID_2";
    public static final String GDT_POS_ID_3 = "YOUR_GDT_POS_ID_3";

    public static final String TTAD_SPLASH = "YOUR_TTAD_SPLASH_ID";
    public static final String TTAD_APP_ID = "YOUR_TTAD_APP_ID";
    public static final String TTAD_POS_ID = "YOUR_TTAD_POS_ID";
    // 刺激
    public static final String TTAD_STIMULATE = "YOUR_TTAD_STIMULATE_ID";


    /**
     * Names of manifest metadata entries. CommonInterceptor passes KEY_APP_CHANNEL to
     * Utils.getMetaData to get the channel it sends.
     */
    public static final String KEY_PUSH_APPID = "PUSH_APPID";
    public static final String KEY_APP_CHANNEL = "APP_CHANNEL";
    public static final String UMENG_APPKEY = "UMENG_APPKEY";

    /**
     * Broadcast actions: MyGTIntentService sends NOTIFICATION_CLICK within its own package on a
     * tap, and NOTIFICATION_CANCEL to CancelReceiver on dismissal.
     */
    public static final String NOTIFICATION_CLICK = "evrebex_notification_click";
    public static final String NOTIFICATION_CANCEL = "evrebex_notification_cancel";


    /**
     * A PEM-encoded X.509 certificate kept as one string. The embedded newlines separate the
     * header, base64 lines and footer as PEM parsers expect.
     */
    public static final String CER = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFhjCCBG6gAwIBAgIQDdH7XTapMiSu/yN9YQwNTzANBgkqhkiG9w0BAQsFADBu\n" +
            "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\n" +
            "d3cuZGlnaWNlcnQuY29tMS0wKwYDVQQDEyRFbmNyeXB0aW9uIEV2ZXJ5d2hlcmUg\n" +
            "RFYgVExTIENBIC0gRzEwHhcNMTkwNjIxMDAwMDAwWhcNMjAwNjIwMTIwMDAwWjAa\n" +
            "MRgwFgYDVQQDEw9hcGkuNTFyZWthbi5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IB\n" +
            "DwAwggEKAoIBAQCd+0Dayq3uK1rrplldpZrAqYoQiKOGNyWoNEJflJo5nEJV8OKb\n" +
            "H5Dt81zSeVLUObagmZMmytTOpKwsEE+zypdOHe2yNsq14SJlCnbj23ys1zsPfhrH\n" +
            "gRtycn2knqwcU7V9mtwaHhZa9SBiB35a1cIgipV6PtunpTpyCfJbSg13/FsNZUJ1\n" +
            "2awkPdloBP5IkipWvTTvy1OauUBnIwPe7pCBWR1QMAm8JQs+YP9anIYe5KydMRRn\n" +
            "sC6ECowMs5zd/rJ08bhBqXfISv1nGdyE8CiZNl26oO9O6smHlTstlyxC4TqNB+Jb\n" +
            "c77XC8GH6YmWNynCEDCKobt16Vd2Xo+MVWILAgMBAAGjggJyMIICbjAfBgNVHSME\n" +
            "GDAWgBRVdE+yck/1YLpQ0dfmUVyaAYca1zAdBgNVHQ4EFgQUQ807wtNdIzniXa7n\n" +
            "neNOlKDkauQwGgYDVR0RBBMwEYIPYXBpLjUxcmVrYW4uY29tMA4GA1UdDwEB/wQE\n" +
            "AwIFoDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwTAYDVR0gBEUwQzA3\n" +
            "BglghkgBhv1sAQIwKjAoBggrBgEFBQcCARYcaHR0cHM6Ly93d3cuZGlnaWNlcnQu\n" +
            "Y29tL0NQUzAIBgZngQwBAgEwgYAGCCsGAQUFBwEBBHQwcjAkBggrBgEFBQcwAYYY\n" +
            "aHR0cDovL29jc3AuZGlnaWNlcnQuY29tMEoGCCsGAQUFBzAChj5odHRwOi8vY2Fj\n" +
            "ZXJ0cy5kaWdpY2VydC5jb20vRW5jcnlwdGlvbkV2ZXJ5d2hlcmVEVlRMU0NBLUcx\n" +
            "LmNydDAJBgNVHRMEAjAAMIIBAwYKKwYBBAHWeQIEAgSB9ASB8QDvAHUApLkJkLQY\n" +
            "WBSHuxOizGdwCjw1mAT5G9+443fNDsgN3BAAAAFrd/HnBQAABAMARjBEAiBlYT7K\n" +
            "XihFrA/IKlUvF1GqMJagjpFQ5oOk2jazajyImwIgSldnMsCn4li98gmk5aqdiETr\n" +
            "PPT+3gndQkvqxdpi94kAdgBep3P531bA57U2SH3QSeAyepGaDIShEhKEGHWWgXFF\n" +
            "WAAAAWt38eI6AAAEAwBHMEUCIQDCLeyjjVt8JqsPUlMjS1nm8X3pGzp1SHzsjyVu\n" +
            "Ba2ksQIgaO4qQvpekm78+97jTUmRlw3XtJVdObU9i9PA2BcDhNcwDQYJKoZIhvcN\n" +
            "AQELBQADggEBAJyzwfJ4p3ftJAJEwM3+DHGbQnjthkRplW6KkLu+VP/jxlzAW7OZ\n" +
            "XH2zHNsaFOc2HGP89UhKzZ0X/4iw3iDSGS5TC134XpNc1B1oEYfdmI5wwsqhUztV\n" +
            "FWKvwONTxPiRwoEh/8rrCZBfy2slzVvO45GJrgENKMj64LmcaAeJJ/5gERWBK/55\n" +
            "lmClKzXkyshaMoPVz6Pmc04KtBtwh08SXTOU7pUBKFhff+yUOsbh/9jNtMnXTtvZ\n" +
            "nQvt52l2yfB+/dbZJLaZjSI7kY6XmKhbprRb0r1A4MIJfgusYtXluUrNs6nrbghj\n" +
            "0KlKNikO0CD3Gd8nw3lazIADGAq/+tOlWtg=\n" +
            "-----END CERTIFICATE-----";

}
