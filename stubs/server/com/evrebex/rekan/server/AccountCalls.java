/* Part of the stand-in for the app's backend (see Backend): user, task, me, activ, wallet. */
package com.evrebex.rekan.server;

import com.evrebex.rekan.server.Store.Fail;
import com.evrebex.rekan.server.Store.Req;
import com.evrebex.rekan.server.Store.User;
import com.evrebex.rekan.server.Store.Withdraw;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.evrebex.rekan.server.Store.m;
import static com.evrebex.rekan.server.Store.no;
import static com.evrebex.rekan.server.Store.ok;
import static com.evrebex.rekan.server.Store.page;
import static com.evrebex.rekan.server.Store.str;
import static com.evrebex.rekan.server.Store.today;
import static com.evrebex.rekan.server.Store.yuan;

final class AccountCalls {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private final Store s;

    AccountCalls(Store s) {
        this.s = s;
    }

    // ---- user ----

    Object checkPhone(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
        return m("result", true, "message", "", "isRegister", s.byPhone.containsKey(phone) ? "1" : "0");
    }

    Object login(Req r) {
        User u = s.byPhone.get(r.s("userPhone"));
        if (u == null) return no("该手机号尚未注册");
        if (!u.password.equals(r.s("passWord"))) return no("密码错误");
        u.token = Store.newToken();
        return profile(u, "登录成功");
    }

    Object dhyzmVerify(Req r) {
        if (r.s("businessId").isEmpty() || r.s("gyuid").isEmpty() || r.s("validate").isEmpty()) return no("人机验证失败");
        s.captchas.add(r.s("gyuid") + "|" + r.s("validate"));
        return ok("验证通过");
    }

    Object sendSmsCode(Req r) {
        String phone = r.s("userPhone");
        if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
        if (!s.captchas.contains(r.s("gyuid") + "|" + r.s("validate"))) return no("请先完成人机验证");
        if (s.byPhone.containsKey(phone)) return no("该手机号已注册");
        s.sendCode("reg", phone);
        return ok("验证码已发送");
    }

    Object register(Req r) {
        String phone = r.s("userPhone");
        if (s.byPhone.containsKey(phone)) return no("该手机号已注册");
        if (!s.takeCode("reg", phone, r.s("smsCode"))) return no("验证码错误或已过期");
        return create(r, phone);
    }

    /** Sign-up after the GY SDK confirmed the phone (its gyuid and reqId). */
    Object gtRegister(Req r) {
        String phone = r.s("userPhone");
        if (!phone.matches("1\\d{10}") || r.s("gyuid").isEmpty() || r.s("reqId").isEmpty()) return no("手机号校验失败");
        if (s.byPhone.containsKey(phone)) return no("该手机号已注册");
        return create(r, phone);
    }

    private Object create(Req r, String phone) {
        if (r.s("passWord").isEmpty()) return no("请设置密码");
        User u = s.newUser(phone, r.s("passWord"), null);
        u.token = Store.newToken();
        return profile(u, "注册成功");
    }

    Object retrievePwdCode(Req r) {
        if (!s.byPhone.containsKey(r.s("userPhone"))) return no("该手机号尚未注册");
        if (r.s("gyuid").isEmpty() || r.s("validate").isEmpty()) return no("人机验证失败");
        s.sendCode("pwd", r.s("userPhone"));
        return ok("验证码已发送");
    }

    Object retrievePwdVerify(Req r) {
        User u = s.byPhone.get(r.s("userPhone"));
        if (u == null) return no("该手机号尚未注册");
        if (r.s("pwd").isEmpty()) return no("请输入新密码");
        if (!s.takeCode("pwd", u.phone, r.s("code"))) return no("验证码错误或已过期");
        u.password = r.s("pwd");
        return ok("密码已重置，请登录");
    }

    /** "" (or the text "null" the share SDK gives for a missing key) leaves a field unchanged. */
    Object updateUser(Req r) {
        User u = r.u;
        u.headImg = pick(r, "headImg", u.headImg);
        u.nickName = pick(r, "nickName", u.nickName);
        u.sex = pick(r, "sex", u.sex);
        u.age = pick(r, "useAge", u.age);
        u.openid = pick(r, "openid", u.openid);
        u.unionId = pick(r, "unionId", u.unionId);
        u.wechatNick = pick(r, "wechat_nickname", u.wechatNick);
        return profile(u, "修改成功");
    }

    private static String pick(Req r, String key, String old) {
        String v = r.s(key);
        return v.isEmpty() || v.equals("null") ? old : v;
    }

    Object changePwd(Req r) {
        if (!r.u.password.equals(r.s("old_pwd"))) return no("原密码错误");
        if (r.s("new_pwd").isEmpty()) return no("请输入新密码");
        r.u.password = r.s("new_pwd");
        return ok("密码修改成功");
    }

    Object authentication(Req r) {
        String id = r.s("id_number").toUpperCase();
        if (!r.u.realname.isEmpty()) return no("您已完成实名认证");
        if (r.s("realname").isEmpty()) return no("请输入真实姓名");
        if (!validId(id)) return no("身份证号码有误");
        r.u.realname = r.s("realname");
        r.u.idNumber = id;
        return ok("认证成功");
    }

    /** 18 characters with the ISO 7064 mod 11-2 check character. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static Object profile(User u, String message) {
        return m("result", true, "message", message, "account", String.valueOf(u.id), "token", u.token,
                "userPhone", u.phone, "headImg", u.headImg, "nickName", u.nickName, "realname", u.realname,
                "sex", u.sex, "age", u.age, "wechat_nickname", u.wechatNick,
                "id_number", u.idNumber.isEmpty() ? "" : u.idNumber.substring(0, 10) + "****" + u.idNumber.substring(14));
    }

    // ---- task, me ----

    /** The Mine tab: balances, the sign-in week (Monday first), tasks with their state. */
    Object taskInit(Req r) {
        User u = r.u;
        String day = today();
        Map<String, Object> o = m("result", true, "message", "", "date", day,
                "is_sign", u != null && u.signDays.contains(day),
                "gold", u == null ? "" : String.valueOf(u.gold), "money", u == null ? "" : yuan(u.cents),
                "friend_num", u == null ? "" : String.valueOf(s.friends(u).size()),
                "read_num", u == null ? "" : String.valueOf(u.dayReads.getOrDefault(day, 0)),
                "unreadCount", u == null ? 0 : u.msgs.stream().filter(x -> x.readTime.isEmpty()).count());
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("mine").entrySet()) o.put(e.getKey(), e.getValue());
        List<Object> week = new ArrayList<>();
        LocalDate monday = signWeek();
        for (int i = 0; i < 7; i++) {
            String d = monday.plusDays(i).toString();
            week.add(m("gold", String.valueOf(signGold(i)), "is_sign", u != null && u.signDays.contains(d), "s_date", d));
        }
        o.put("signIndexVo", week);
        JsonObject tasks = s.data.getAsJsonObject("tasks");
        o.put("newbieTaskVos", tasks(tasks, "newbie", u));
        o.put("dailyTaskVos", tasks(tasks, "daily", u));
        return o;
    }

    private List<Object> tasks(JsonObject tasks, String group, User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : tasks.getAsJsonArray(group)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("text", done(u, str(t, "kind")) ? "已完成" : "去完成");
            t.remove("kind");
            list.add(t);
        }
        return list;
    }

    private boolean done(User u, String kind) {
        if (u == null) return false;
        String day = today();
        switch (kind) {
            case "wechat": return !u.openid.isEmpty();
            case "realname": return !u.realname.isEmpty();
            case "signin": return u.signDays.contains(day);
            case "read": return u.dayRewards.containsKey(day);
            case "film": return u.films.stream().anyMatch(f -> f.startsWith(day));
            case "share": return u.rewards.contains("3");
            case "invite": return !s.friends(u).isEmpty();
            default: return false;
        }
    }

    Object feedback(Req r) {
        if (r.s("adviseContent").trim().isEmpty()) return no("请填写反馈内容");
        if (r.s("contact").trim().isEmpty()) return no("请填写联系方式");
        s.feedback.add(m("account", String.valueOf(r.u.id), "adviseContent", r.s("adviseContent"), "contact", r.s("contact"),
                "img", r.s("img"), "time", Store.now()));
        return ok("感谢您的反馈，我们会尽快处理");
    }

    // ---- activ ----

    /** Monday of the sign-in week: this week's, or the setting signWeeksBack's number of weeks earlier. */
    private LocalDate signWeek() {
        return LocalDate.now().minusWeeks(s.data.get("signWeeksBack").getAsInt()).with(DayOfWeek.MONDAY);
    }

    private int signGold(int weekday) {
        return s.data.getAsJsonArray("signIn").get(weekday).getAsInt();
    }

    /** Today's sign-in; "1002" until the user has read something today. */
    Object signIn(Req r) {
        String day = today();
        if (r.u.signDays.contains(day)) return no("今天已经签到过了");
        if (!s.readToday(r.u)) throw new Fail("1002", "今天还没有阅读文章，先去阅读一篇再来签到吧");
        int gold = signGold(LocalDate.now().getDayOfWeek().getValue() - 1);
        r.u.signDays.add(day);
        s.addGold(r.u, gold, "签到奖励");
        return m("result", true, "message", "签到成功", "gold", String.valueOf(gold));
    }

    /** The sign-in video's reward callback, once per trans_id: extra a past unsigned day of the sign-in week to make up, or "" to double today's. */
    Object pangleReward(Map<String, String> q) {
        User u = s.byAccount.get(q.get("user_id"));
        String extra = q.getOrDefault("extra", "");
        LocalDate day = extra.isEmpty() ? LocalDate.now() : LocalDate.parse(extra);
        boolean valid = u != null && !s.transIds.contains(q.get("trans_id")) && (extra.isEmpty()
                ? u.signDays.contains(today()) && u.goldLog.stream().noneMatch(l -> l.action.equals("签到翻倍") && l.date.startsWith(today()))
                : day.isBefore(LocalDate.now()) && !day.isBefore(signWeek()) && u.signDays.add(day.toString()));
        if (valid) {
            s.transIds.add(q.get("trans_id"));
            s.addGold(u, signGold(day.getDayOfWeek().getValue() - 1), extra.isEmpty() ? "签到翻倍" : "补签");
        }
        return m("isValid", valid);
    }

    /** One-time rewards: type 1 WeChat bound, 2 contacts, 3 share. */
    Object exchangeReward(Req r) {
        JsonObject rewards = s.data.getAsJsonObject("rewards");
        String type = r.s("type");
        if (!rewards.has(type)) return no("没有这项奖励");
        if (!r.u.rewards.add(type)) return no("该奖励已领取过");
        JsonObject rw = rewards.getAsJsonObject(type);
        int gold = rw.get("gold").getAsInt();
        s.addGold(r.u, gold, str(rw, "name") + "奖励");
        return ok(str(rw, "name") + "奖励+" + gold + "金币");
    }

    private boolean idle(User f) {
        return System.currentTimeMillis() - f.lastRead >= s.data.get("awakenDays").getAsLong() * 86400000L;
    }

    /** Invitees, pages from 1; type "1" lists only those idle long enough to be awakened. */
    Object friendsList(Req r) {
        List<Object> rows = new ArrayList<>();
        long goldPerYuan = s.num("wallet", "goldPerYuan");
        for (User f : s.friends(r.u)) {
            if (r.s("type").equals("1") && !idle(f)) continue;
            rows.add(m("id", f.id, "phone", f.phone.substring(0, 3) + "****" + f.phone.substring(7),
                    "money", yuan(f.contrib * 100 / goldPerYuan), "awaken", idle(f) ? "1" : "0",
                    "isawaken", today().equals(r.u.awakened.get(f.id)) ? "1" : "0"));
        }
        return m("result", true, "message", "", "btext", str(s.data, "friendsText"),
                "parentRelationVos", page(rows, r.i("pageIndex", 1), 1, r.i("pageSize", 10)));
    }

    /** Sends an idle invitee a message, once a day per friend. */
    Object awakenFriend(Req r) {
        User f = s.byAccount.get(r.s("id"));
        if (f == null || f.inviter != r.u) return no("没有这位好友");
        if (!idle(f)) return no("好友最近在阅读，不用唤醒");
        if (today().equals(r.u.awakened.get(f.id))) return no("今天已经唤醒过这位好友了");
        r.u.awakened.put(f.id, today());
        String text = r.u.nickName + "喊你回来读资讯领金币";
        s.addMsg(f, "好友喊你回来啦", text, text, "", "1");
        return ok("已提醒好友回来阅读");
    }

    String inviteUrl(User u) {
        String url = str(s.data, "inviteUrl");
        return url + (url.contains("?") ? "&" : "?") + "code=" + inviteCode(u);
    }

    private static String inviteCode(User u) {
        return Integer.toString(u.id, 36).toUpperCase();
    }

    Object smsTemplate(Req r) {
        return m("result", true, "message", "", "content", String.format(str(s.data, "smsText"), inviteCode(r.u), inviteUrl(r.u)));
    }

    // ---- wallet ----

    Object walletDetail(Req r) {
        User u = r.u;
        JsonObject w = s.data.getAsJsonObject("wallet");
        List<Object> seven = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(i);
            long sum = 0;
            for (Store.Line l : u.goldLog) if (l.amount > 0 && l.date.startsWith(d.toString())) sum += l.amount;
            seven.add(m("date", d.toString().substring(5), "gold", String.valueOf(sum)));
        }
        return m("result", true, "message", "", "date", today(), "gold", String.valueOf(u.gold), "money", yuan(u.cents),
                "totalGold", String.valueOf(u.totalGold), "totalMoney", yuan(u.totalCents), "isConvert", str(w, "isConvert"),
                "minGold", s.num("wallet", "minGold"), "rate", s.num("wallet", "goldPerYuan"), "goldRecordvos", page(u.goldLog, 1, 1, 10),
                "goldSevenVos", seven, "withdrawRecordVos", page(u.cashLog, 1, 1, 10));
    }

    /** Turns all gold into cash at goldPerYuan (whole cents; the rest stays gold). */
    Object exchangeCash(Req r) {
        long goldPerYuan = s.num("wallet", "goldPerYuan");
        if (!"1".equals(str(s.data.getAsJsonObject("wallet"), "isConvert"))) return no("暂未开放兑换");
        if (r.u.gold < s.num("wallet", "minGold")) return no("金币满" + s.num("wallet", "minGold") + "才能兑换");
        long cents = r.u.gold * 100 / goldPerYuan;
        if (cents <= 0) return no("金币不足以兑换1分钱");
        s.addGold(r.u, -(cents * goldPerYuan / 100), "兑换零钱");
        s.addCash(r.u, cents, "金币兑换");
        return ok("成功兑换" + yuan(cents) + "元");
    }

    private static String wxName(User u) {
        return u.openid.isEmpty() ? "" : u.wechatNick.isEmpty() ? "微信用户" : u.wechatNick;
    }

    private boolean limitReached(User u) {
        return u.withdrawals.stream().filter(w -> w.date.startsWith(today())).count() >= s.num("wallet", "perDay");
    }

    Object withdrawalIndex(Req r) {
        JsonObject w = s.data.getAsJsonObject("wallet");
        return m("result", true, "message", "", "balance", yuan(r.u.cents), "moneys", w.get("moneys"), "wxNickName", wxName(r.u),
                "isSubscribed", r.u.subscribed ? "1" : "0", "note", str(w, "note"), "isWithdrawal", limitReached(r.u) ? "1" : "0");
    }

    /** Stands in for asking WeChat whether the bound account follows the official account. */
    Object refreshWx(Req r) {
        if (r.u.openid.isEmpty()) return no("请先绑定微信");
        r.u.subscribed = true;
        return m("result", true, "message", "已关注公众号", "isSubscribed", "1", "wxNickName", wxName(r.u));
    }

    Object withdrawal(Req r) {
        User u = r.u;
        int money;
        try {
            money = Integer.parseInt(r.s("money"));
        } catch (NumberFormatException e) {
            return no("提现金额有误");
        }
        boolean offered = false;
        for (JsonElement e : s.data.getAsJsonObject("wallet").getAsJsonArray("moneys")) offered |= e.getAsInt() == money;
        if (!offered) return no("提现金额有误");
        if (money * 100L > u.cents) return no("余额不足");
        if (u.openid.isEmpty()) return no("请先绑定微信");
        if (!u.subscribed) return no("请先关注公众号");
        if (limitReached(u)) return no("今日提现次数已用完");
        String orderNo = "W" + Store.fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + (++s.seq);
        u.withdrawals.add(new Withdraw(orderNo, Store.now(), "提现" + money + "元"));
        s.addCash(u, -money * 100L, "提现");
        return ok("提现申请已提交");
    }

    /** One page of a ledger or of the withdrawals, newest first, pages from 1. */
    Object ledger(Req r, String key, List<?> log) {
        return m("result", true, "message", "", key, page(log, r.i("pageIndex", 1), 1, r.i("pageSize", 20)));
    }
}
