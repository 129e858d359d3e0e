/*
 * Part of the stand-in for the app's backend (see Backend). In-memory state: the operator data
 * file (/backend.json), the users with their balances and ledgers, and the counters the calls
 * keep. Not thread-safe by itself: Backend runs every call while holding this object's lock.
 */
package com.evrebex.rekan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public final class Store {

    /** The data file as loaded; tests may change settings in it (Backend.data). */
    final JsonObject data;
    final long start = System.currentTimeMillis();
    final Map<String, User> byPhone = new LinkedHashMap<>();
    final Map<String, User> byAccount = new HashMap<>();
    /** "purpose:phone" -> {code, sent at ms}; purpose "reg" or "pwd". */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    /** "gyuid|validate" pairs that passed DhyzmVerify. */
    final Set<String> captchas = new HashSet<>();
    /** Feed and keyword positions per reader ("who|cid", "who|kw"). */
    final Map<String, Integer> cursors = new HashMap<>();
    /** Channel ids in the reader's order, when the reader saved one. */
    final Map<String, List<String>> channelOrder = new HashMap<>();
    final Map<String, Integer> hotClicks = new HashMap<>();
    final List<Map<String, Object>> adClicks = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** trans_ids of the ad platform's reward callbacks already credited. */
    final Set<String> transIds = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    String base = "";
    String hotIds = "";
    int hotVersion;
    int seq;
    private int nextId = 10001;

    Store() {
        data = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("/backend.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "phone"), md5(md5(str(o, "password"))), byPhone.get(str(o, "inviter")));
            u.nickName = str(o, "nickName");
            u.lastRead = start - (o.has("idleDays") ? o.get("idleDays").getAsLong() : 0) * 86400000L;
            if (o.has("gold")) addGold(u, o.get("gold").getAsLong(), "新手礼包");
        }
    }

    /** A registered user: profile, session, balances (cash in cents), ledgers and counters; tests read the public ones. */
    public static final class User {
        public final int id;
        final String phone;
        public String password, token = "", nickName, headImg = "", sex = "", age = "";
        public String openid = "", unionId = "", wechatNick = "", realname = "", idNumber = "";
        final User inviter;
        public long gold, cents;
        long totalGold, totalCents, contrib, lastRead;
        public boolean subscribed;
        public final List<Line> goldLog = new ArrayList<>(), cashLog = new ArrayList<>();
        /** Signed-in days, ExchangeReward types taken; "day|filmId" film rewards. */
        public final Set<String> signDays = new TreeSet<>(), rewards = new HashSet<>();
        final Set<String> films = new HashSet<>();
        /** ReadLog reads per day; rewarded reads per article id, rewarded reads per day. */
        public final Map<String, Integer> dayReads = new HashMap<>();
        final Map<String, Integer> articleRewards = new HashMap<>(), dayRewards = new HashMap<>();
        /** Friend id -> day this user last awakened that friend. */
        public final Map<Integer, String> awakened = new HashMap<>();
        public final List<Msg> msgs = new ArrayList<>();
        public final List<Withdraw> withdrawals = new ArrayList<>();

        User(int id, String phone, String password, User inviter) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.inviter = inviter;
            nickName = "用户" + phone.substring(phone.length() - 4);
        }
    }

    /** One ledger line, sent as RecordBean. */
    public static final class Line {
        public final String action, date, describe;
        public final transient long amount;

        Line(String action, String date, String describe, long amount) {
            this.action = action;
            this.date = date;
            this.describe = describe;
            this.amount = amount;
        }
    }

    /** One notification, sent as MsgDetailListBean. */
    public static final class Msg {
        public String pushId, entry, summary, content, pushTime, readTime = "", url, clickType;
    }

    /** One withdrawal; status "0" under review ("1" paid, "2" refused are the operator's). */
    public static final class Withdraw {
        public final String orderNo, date, describe;
        public String status = "0";

        Withdraw(String orderNo, String date, String describe) {
            this.orderNo = orderNo;
            this.date = date;
            this.describe = describe;
        }
    }

    /** An answer the app takes as an error: errorCode with errorMessage, result false. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its payload fields, the caller (null when anonymous) and its reader key. */
    static final class Req {
        final JsonObject p;
        final String who;
        User u;

        Req(JsonObject p, String who) {
            this.p = p;
            this.who = who;
        }

        String s(String key) {
            return str(p, key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    User newUser(String phone, String password, User inviter) {
        User u = new User(nextId++, phone, password, inviter);
        u.lastRead = System.currentTimeMillis();
        byPhone.put(phone, u);
        byAccount.put(String.valueOf(u.id), u);
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            addMsg(u, str(o, "entry"), str(o, "summary"), str(o, "content"), str(o, "url"), str(o, "clickType"));
        }
        return u;
    }

    void addMsg(User u, String entry, String summary, String content, String url, String clickType) {
        Msg m = new Msg();
        m.pushId = "m" + (++seq);
        m.entry = entry;
        m.summary = summary;
        m.content = content;
        m.url = url;
        m.clickType = clickType;
        m.pushTime = now();
        u.msgs.add(m);
    }

    void addGold(User u, long gold, String action) {
        u.gold += gold;
        if (gold > 0) u.totalGold += gold;
        u.goldLog.add(new Line(action, now(), (gold > 0 ? "+" : "") + gold + "金币", gold));
    }

    void addCash(User u, long cents, String action) {
        u.cents += cents;
        if (cents > 0) u.totalCents += cents;
        u.cashLog.add(new Line(action, now(), (cents > 0 ? "+" : "") + yuan(cents) + "元", cents));
    }

    /** Makes a 6-digit code for the phone and "sends" it: the SMS goes to the log. */
    void sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastSms.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code + "，10分钟内有效");
    }

    /** True, and the code is used up, when it is the last one sent for this purpose within 10 minutes. */
    boolean takeCode(String purpose, String phone, String code) {
        String[] c = codes.get(purpose + ":" + phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000L) return false;
        codes.remove(purpose + ":" + phone);
        return true;
    }

    /** The user's invitees in registration order. */
    List<User> friends(User u) {
        List<User> list = new ArrayList<>();
        for (User f : byPhone.values()) if (f.inviter == u) list.add(f);
        return list;
    }

    boolean readToday(User u) {
        return u.dayReads.containsKey(today()) || u.dayRewards.containsKey(today());
    }

    /** A number from the data file: data[group][key]. */
    int num(String group, String key) {
        return data.getAsJsonObject(group).get(key).getAsInt();
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String yuan(long cents) {
        return (cents < 0 ? "-" : "") + String.format("%d.%02d", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Newest first, pages counted from first (0 or 1). */
    static <T> List<T> page(List<T> all, int index, int first, int size) {
        List<T> list = new ArrayList<>(all);
        Collections.reverse(list);
        int from = Math.max(0, (index - first) * size);
        return from >= list.size() || size <= 0 ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** A map of the key/value pairs, in order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String message) {
        return m("result", true, "message", message);
    }

    static Map<String, Object> no(String message) {
        return m("result", false, "message", message);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
