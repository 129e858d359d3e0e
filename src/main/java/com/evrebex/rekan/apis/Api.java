/*
 * Holds constant strings. The agreement, rules, invite and shop page addresses are built by
 * appending relative paths to BASE_URL. Its trailing slash keeps those joins well formed, and
 * Retrofit also requires a trailing slash in any base URL.
 */
package com.evrebex.rekan.apis;

public class Api {
    public static final String BASE_URL = "https://api.app.example/";


    public static final String GY_BUSINESS_ID = "YOUR_GY_BUSINESS_ID";
    public static final String GY_SMS_ID = "YOUR_GY_SMS_ID";

    public static final String PRIVACY_AGREEMENT = BASE_URL + "agreement/privacy.html";
    public static final String USER_AGREEMENT = BASE_URL + "agreement/user.html";

    public static final String RULES_DETAIL = BASE_URL + "h5/rule_detail.html";

    public static final String INVITE = BASE_URL + "h5/f_index.html";

    public static final String EXCHANGE = BASE_URL + "h5/shop.html";

    public static final String LOGO = "http://file.app.example/logo.png";
}
