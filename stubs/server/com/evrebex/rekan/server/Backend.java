/*
 * Stands in for the app's backend (RetrofitManager's base URL; the app is pointed here with the
 * system property rekan.api). Speaks the wire format of CommonInterceptor: each form POST carries
 * one field req, a JSON object whose payload member is the JSON text of the call's fields, signed
 * with digest = md5(payload + ts + id). Answers {result, errorCode, errorMessage, payload}; the
 * multipart user/upload answers {result, message, headImg} and its files are served by GET.
 * Content comes from /backend.json; all state is in memory (Store).
 */
package com.evrebex.rekan.server;

import com.evrebex.rekan.server.Store.Fail;
import com.evrebex.rekan.server.Store.Req;
import com.evrebex.rekan.server.Store.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.evrebex.rekan.server.Store.m;

public final class Backend {

    /** Calls that also serve guests; a session that is sent is still checked. */
    private static final String GUEST = " index/Init user/CheckPhone user/Login user/SendSmsCode user/Register"
            + " user/DhyzmVerify user/GtRegister user/RetrievePwdCode user/RetrievePwdVerify mation/Channels"
            + " mation/EditChannels mation/SaveChannels mation/SingleChannelDetail mation/SearchIndex mation/HotNewClick"
            + " mation/HotNews mation/ClickAdvert mation/ClickMsg mation/BonusNote film/FilmList"
            + " task/TaskInit me/FansQQ ";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Store store;
    private AccountCalls account;
    private ContentCalls content;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        reset();
    }

    /** Starts over from the data file, with no state kept. */
    public void reset() {
        store = new Store();
        store.base = url();
        account = new AccountCalls(store);
        content = new ContentCalls(store);
    }

    /** Starts a backend on 127.0.0.1; port 0 takes a free one. */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL for rekan.api, with a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("rekan.port", "8080"));
        System.out.println("[backend] listening on " + start(port).url());
    }

    /** The data file as loaded; a test may change a setting before the app asks for it. */
    public JsonObject data() {
        return store.data;
    }

    /** The user registered with this phone, or null. */
    public User user(String phone) {
        synchronized (store) {
            return store.byPhone.get(phone);
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** How often the hot-news item was clicked. */
    public int hotClicks(String id) {
        synchronized (store) {
            return store.hotClicks.getOrDefault(id, 0);
        }
    }

    /** The ClickAdvert reports: type, action, url, source, account, time. */
    public List<Map<String, Object>> adClicks() {
        synchronized (store) {
            return new ArrayList<>(store.adClicks);
        }
    }

    /** The stored feedback: account, adviseContent, contact, img, time. */
    public List<Map<String, Object>> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Object answer;
            synchronized (store) {
                answer = path.equals("user/upload") ? upload(ex, body) : call(path, form(new String(body, StandardCharsets.UTF_8)).get("req"));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Unwraps req, checks digest and session, and runs the call. */
    private Map<String, Object> call(String path, String reqText) {
        JsonObject req;
        JsonObject p;
        try {
            req = new JsonParser().parse(reqText).getAsJsonObject();
            p = new JsonParser().parse(Store.str(req, "payload")).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(false, "0", "请求格式错误", null);
        }
        String acc = Store.str(req, "account");
        String phone = Store.str(p, "userPhone");
        String id = !acc.isEmpty() ? Store.md5(acc) : !phone.isEmpty() ? Store.md5(phone) : "";
        if (!Store.md5(Store.str(req, "payload") + Store.str(req, "ts") + id).equals(Store.str(req, "digest"))) {
            return envelope(false, "0", "签名校验失败", null);
        }
        String cmd = path + "/" + Store.str(p, "cmd");
        Req r = new Req(p, acc.isEmpty() ? "d:" + Store.str(req, "deviceId") : acc);
        if (!acc.isEmpty()) {
            r.u = store.byAccount.get(acc);
            String token = Store.str(req, "token");
            if (r.u == null || token.isEmpty() || !token.equals(r.u.token)) {
                return envelope(false, "1001", "登录已过期，请重新登录", null);
            }
        }
        if (r.u == null && !GUEST.contains(" " + cmd + " ")) {
            return envelope(false, "0", "请先登录", null);
        }
        try {
            return envelope(true, "", "", dispatch(cmd, r));
        } catch (Fail f) {
            return envelope(false, f.code, f.getMessage(), null);
        }
    }

    private Object dispatch(String cmd, Req r) {
        switch (cmd) {
            case "index/Init": return content.init();
            case "user/CheckPhone": return account.checkPhone(r);
            case "user/Login": return account.login(r);
            case "user/SendSmsCode": return account.sendSmsCode(r);
            case "user/Register": return account.register(r);
            case "user/DhyzmVerify": return account.dhyzmVerify(r);
            case "user/GtRegister": return account.gtRegister(r);
            case "user/RetrievePwdCode": return account.retrievePwdCode(r);
            case "user/RetrievePwdVerify": return account.retrievePwdVerify(r);
            case "user/UpdateUser": return account.updateUser(r);
            case "user/ChangePwd": return account.changePwd(r);
            case "user/Authentication": return account.authentication(r);
            case "mation/Channels": return content.channels(r);
            case "mation/EditChannels": return content.editChannels(r);
            case "mation/SaveChannels": return content.saveChannels(r);
            case "mation/SingleChannelDetail": return content.singleChannelDetail(r);
            case "mation/ReadRule": return content.readRule(r);
            case "mation/ReadLog": return content.readLog(r);
            case "mation/ReadReward": return content.readReward(r);
            case "mation/SearchIndex": return content.searchIndex(r);
            case "mation/HotNewClick": return content.hotNewClick(r);
            case "mation/HotNews": return content.hotNews(r);
            case "mation/ClickAdvert": return content.clickAdvert(r);
            case "mation/ClickMsg": return content.clickMsg(r);
            case "mation/BonusNote": return content.bonusNote();
            case "message/MsgList": return content.msgList(r);
            case "message/MsgDetail": return content.msgDetail(r);
            case "film/FilmList": return content.filmList(r);
            case "film/MovieReward": return content.movieReward(r);
            case "task/TaskInit": return account.taskInit(r);
            case "me/Feedback": return account.feedback(r);
            case "me/FansQQ": return m("result", true, "message", "", "qq", Store.str(store.data, "qq"));
            case "activ/SignIn": return account.signIn(r);
            case "activ/ExchangeReward": return account.exchangeReward(r);
            case "activ/FriendsList": return account.friendsList(r);
            case "activ/AwakenFriend": return account.awakenFriend(r);
            case "activ/FaceToFace": return m("result", true, "message", "", "url", account.inviteUrl(r.u));
            case "activ/SmsTemplate": return account.smsTemplate(r);
            case "wallet/WalletDetail": return account.walletDetail(r);
            case "wallet/ExchangeCash": return account.exchangeCash(r);
            case "wallet/WithdrawalIndex": return account.withdrawalIndex(r);
            case "wallet/RefreshWx": return account.refreshWx(r);
            case "wallet/Withdrawal": return account.withdrawal(r);
            case "wallet/WithdrawDetail": return account.ledger(r, "withdrawRecordVos", r.u.withdrawals);
            case "wallet/GoldDetail": return account.ledger(r, "goldRecordvos", r.u.goldLog);
            case "wallet/CashDetail": return account.ledger(r, "withdrawRecordVos", r.u.cashLog);
            default: throw new Fail("0", "未知的接口：" + cmd);
        }
    }

    private static Map<String, Object> envelope(boolean result, String code, String message, Object payload) {
        return m("result", result, "errorCode", code, "errorMessage", message, "payload", payload);
    }

    /** Stores the multipart part "file" for the account in the query; answers its URL. */
    private Map<String, Object> upload(HttpExchange ex, byte[] body) {
        String query = ex.getRequestURI().getRawQuery();
        if (store.byAccount.get(form(query == null ? "" : query).get("account")) == null) {
            return m("result", false, "message", "请先登录", "headImg", "");
        }
        String boundary = find(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), "boundary=\"?([^\";]+)");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int from = text.indexOf("\r\n\r\n", Math.max(part, 0)) + 4;
        int to = text.indexOf("\r\n--" + boundary, from);
        if (part < 0 || from < 4 || to < 0) {
            return m("result", false, "message", "没有收到文件", "headImg", "");
        }
        String head = text.substring(part, from);
        String name = "f" + (++store.seq) + find(head, "filename=\"[^\"]*?(\\.\\w+)\"");
        store.files.put(name, Arrays.copyOfRange(body, from, to));
        store.fileTypes.put(name, find(head, "(?i)content-type:\\s*([^\\r\\n]+)"));
        return m("result", true, "message", "上传成功", "headImg", url() + "files/" + name);
    }

    /** Serves uploaded files and takes the ad platform's reward callback. */
    private void get(HttpExchange ex, String path) throws IOException {
        byte[] file;
        String type;
        String query = ex.getRequestURI().getRawQuery();
        Object reward;
        synchronized (store) {
            reward = path.equals("pangle/reward") ? account.pangleReward(form(query == null ? "" : query)) : null;
            file = path.startsWith("files/") ? store.files.get(path.substring(6)) : null;
            type = file == null ? "" : store.fileTypes.get(path.substring(6));
        }
        if (reward != null) {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reward).getBytes(StandardCharsets.UTF_8));
        } else if (file != null) {
            send(ex, 200, type.isEmpty() ? "application/octet-stream" : type, file);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Group 1 of the first match, or "". */
    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
