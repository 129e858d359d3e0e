package com.evrebex.rekan.utils;

/**
 * Kinds of MessageEvent posted on the EventBus.
 */
public class Message {

    /** Login state changed; params "notifyLogin" also asks for a channel reload. */
    public static final int LOGIN = 1;
    /** Mine tab data must be fetched again. */
    public static final int MINE_REFRESH = 2;
    /** Double tap on the info tab: scroll the news lists to the top and refresh. */
    public static final int INFOMATION = 3;
    /** New hot news: shake the hot-list icon. */
    public static final int HOTSPOT = 4;
    /** The channel list was edited. */
    public static final int CHANNEL_EDIT = 5;
    /** Download the APK at the "downloadUrl" of the params Map. */
    public static final int DOWNLOAD = 6;
    /** Claim the contacts reward. */
    public static final int CONTACTS = 7;
    /** The friend whose id (Integer params) was woken. */
    public static final int FRIENDS = 8;
    /** A withdrawal was made. */
    public static final int WITHDRAW = 9;
}
