/* Part of the stand-in for the app's backend (see Backend): its index, mation, message and film calls. */
package com.evrebex.rekan.server;

import com.evrebex.rekan.server.Store.Msg;
import com.evrebex.rekan.server.Store.Req;
import com.evrebex.rekan.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.evrebex.rekan.server.Store.m;
import static com.evrebex.rekan.server.Store.now;
import static com.evrebex.rekan.server.Store.no;
import static com.evrebex.rekan.server.Store.ok;
import static com.evrebex.rekan.server.Store.page;
import static com.evrebex.rekan.server.Store.str;
import static com.evrebex.rekan.server.Store.today;

/**
 * Answers the feed, hot-news, reading, message and film calls from the shared Store, reading
 * settings and lists out of its loaded data object and building each answer as an ordered map with
 * result and message. Per-reader cursors in Store.cursors, keyed "who|cid" or "who|kw", let
 * repeated calls step round the news of a channel and the keyword list, and a saved channel order
 * in channelOrder replaces the default channels. Hot clicks decide the hotTop list, and a change
 * in its ids bumps hotVersion. Read rewards are capped per article and per day, and a film pays
 * once per film and day through the user's films set.
 */
final class ContentCalls {

    private final Store s;

    ContentCalls(Store s) {
        this.s = s;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The data file's init settings; regexes and scripts travel base64-encoded. */
    Object init() {
        JsonObject o = s.data.getAsJsonObject("init").deepCopy();
        for (String k : new ArrayList<>(o.keySet())) {
            if (k.endsWith("Regular") || k.endsWith("Jscode")) {
                o.addProperty(k, Base64.getEncoder().encodeToString(str(o, k).getBytes(StandardCharsets.UTF_8)));
            }
        }
        o.addProperty("result", true);
        o.addProperty("message", "");
        return o;
    }

    // ---- channels and feed ----

    private List<JsonObject> allChannels() {
        List<JsonObject> all = list("channels");
        all.addAll(list("otherChannels"));
        return all;
    }

    private JsonObject channel(String id) {
        for (JsonObject c : allChannels()) if (str(c, "id").equals(id)) return c;
        return null;
    }

    /** The reader's channels: its saved order, else the data file's default channels. */
    private List<JsonObject> myChannels(String who) {
        List<String> order = s.channelOrder.get(who);
        if (order == null) return list("channels");
        List<JsonObject> mine = new ArrayList<>();
        for (String id : order) mine.add(channel(id));
        return mine;
    }

    Object channels(Req r) {
        return m("result", true, "message", "", "type", str(s.data, "channelType"), "channelsVos", myChannels(r.who));
    }

    Object editChannels(Req r) {
        List<JsonObject> mine = myChannels(r.who);
        List<JsonObject> others = allChannels();
        others.removeAll(mine);
        return m("result", true, "message", "", "channelsVos", mine, "otherChannelsVos", others);
    }

    /** channelsVos: a JSON array of channel objects (or ids), the reader's new order. */
    Object saveChannels(Req r) {
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(r.s("channelsVos")).getAsJsonArray()) {
                String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
                if (channel(id) == null) return no("没有这个频道：" + id);
                if (!ids.contains(id)) ids.add(id);
            }
        } catch (RuntimeException e) {
            return no("频道数据有误");
        }
        if (ids.isEmpty()) return no("请至少保留一个频道");
        s.channelOrder.put(r.who, ids);
        return ok("频道已保存");
    }

    /** The reader's next batch of the channel (round the list), with the hot list and its version. */
    Object singleChannelDetail(Req r) {
        String cid = r.s("cid");
        if (channel(cid) == null) return no("没有这个频道");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : list("news")) if (n.getAsJsonArray("cids").contains(new JsonPrimitive(cid))) items.add(n);
        String key = r.who + "|" + cid;
        int at = s.cursors.getOrDefault(key, 0);
        List<JsonObject> batch = new ArrayList<>();
        for (int i = 0; i < Math.min(s.data.get("batch").getAsInt(), items.size()); i++) {
            JsonObject n = items.get((at + i) % items.size()).deepCopy();
            n.remove("cids");
            batch.add(n);
        }
        if (!items.isEmpty()) s.cursors.put(key, (at + batch.size()) % items.size());
        List<Map<String, Object>> hot = hotTop();
        return m("result", true, "message", "", "version", s.hotVersion, "hotNewsVos", hot, "infoEntities", batch);
    }

    // ---- hot news ----

    /** All hot news, newest first; time is the server start less the item's hoursAgo. */
    private List<Map<String, Object>> hotList() {
        List<JsonObject> data = list("hotNews");
        data.sort(Comparator.comparingDouble(h -> h.get("hoursAgo").getAsDouble()));
        List<Map<String, Object>> hot = new ArrayList<>();
        for (JsonObject h : data) {
            long at = s.start - (long) (h.get("hoursAgo").getAsDouble() * 3600000);
            hot.add(m("id", str(h, "id"), "title", str(h, "title"), "url", str(h, "url"), "time", Store.fmt(at, "yyyy-MM-dd HH:mm")));
        }
        return hot;
    }

    /** The hotTop most clicked (newest first among equals); the version moves when this list changes. */
    private List<Map<String, Object>> hotTop() {
        List<Map<String, Object>> hot = hotList();
        hot.sort(Comparator.comparingInt(h -> -s.hotClicks.getOrDefault(h.get("id"), 0)));
        hot = new ArrayList<>(hot.subList(0, Math.min(hot.size(), s.data.get("hotTop").getAsInt())));
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> h : hot) ids.append(h.get("id")).append(',');
        if (!ids.toString().equals(s.hotIds)) {
            s.hotIds = ids.toString();
            s.hotVersion++;
        }
        return hot;
    }

    /** Pages from 1 (0 reads as 1), newest first. */
    Object hotNews(Req r) {
        List<Map<String, Object>> hot = hotList();
        Collections.reverse(hot);
        return m("result", true, "message", "", "hotNewsVos", page(hot, r.i("pageIndex", 1), 1, r.i("pageSize", 10)));
    }

    Object hotNewClick(Req r) {
        for (JsonObject h : list("hotNews")) {
            if (str(h, "id").equals(r.s("newId"))) {
                s.hotClicks.merge(r.s("newId"), 1, Integer::sum);
                return ok("");
            }
        }
        return no("没有这条热点");
    }

    // ---- reading ----

    Object readRule(Req r) {
        return m("result", true, "message", "", "count", r.u.articleRewards.getOrDefault(r.s("articleId"), 0),
                "readAvgTime", s.num("read", "avgSeconds"), "readTime", String.valueOf(s.num("read", "seconds")),
                "readSwitch", str(s.data.getAsJsonObject("read"), "switch"), "readTCount", s.num("read", "perArticle"),
                "readTotalCount", s.num("read", "perDay"), "totalCount", r.u.dayRewards.getOrDefault(today(), 0),
                "shareCount", r.u.rewards.contains("3") ? 0 : 1);
    }

    Object readLog(Req r) {
        r.u.dayReads.merge(today(), 1, Integer::sum);
        r.u.lastRead = System.currentTimeMillis();
        return ok("");
    }

    /** Gold for a finished read within the per-article and per-day caps; the inviter gets friendShare %. */
    Object readReward(Req r) {
        User u = r.u;
        String article = r.s("articleId");
        if (!"1".equals(str(s.data.getAsJsonObject("read"), "switch"))) return no("阅读奖励暂未开启");
        if (u.articleRewards.getOrDefault(article, 0) >= s.num("read", "perArticle")) return no("阅读本篇文章已达到奖励次数上限");
        if (u.dayRewards.getOrDefault(today(), 0) >= s.num("read", "perDay")) return no("今日阅读奖励已达上限");
        u.articleRewards.merge(article, 1, Integer::sum);
        u.dayRewards.merge(today(), 1, Integer::sum);
        u.lastRead = System.currentTimeMillis();
        int gold = s.num("read", "gold");
        s.addGold(u, gold, "阅读奖励");
        int share = gold * s.num("read", "friendShare") / 100;
        if (u.inviter != null && share > 0) {
            s.addGold(u.inviter, share, "好友阅读分成");
            u.contrib += share;
        }
        return m("result", true, "message", "阅读奖励+" + gold + "金币", "gold", gold);
    }

    /** The reader's next keywordCount keywords (round the list), comma-joined. */
    Object searchIndex(Req r) {
        JsonArray words = s.data.getAsJsonArray("keywords");
        int n = Math.min(s.data.get("keywordCount").getAsInt(), words.size());
        int at = s.cursors.getOrDefault(r.who + "|kw", 0);
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) picked.add(words.get((at + i) % words.size()).getAsString());
        if (n > 0) s.cursors.put(r.who + "|kw", (at + n) % words.size());
        return m("result", true, "message", "", "chargingName", str(s.data.getAsJsonObject("init"), "chargingName"),
                "keywords", String.join(",", picked));
    }

    // ---- reports, links, rules ----

    Object clickAdvert(Req r) {
        s.adClicks.add(m("type", r.s("type"), "action", r.s("action"), "url", r.s("url"), "source", r.s("source"),
                "account", r.u == null ? "" : String.valueOf(r.u.id), "time", now()));
        return ok("");
    }

    /** A tapped push: the caller's message with that pushId is marked read. */
    Object clickMsg(Req r) {
        if (r.u != null) {
            for (Msg msg : r.u.msgs) if (msg.pushId.equals(r.s("pushId")) && msg.readTime.isEmpty()) msg.readTime = now();
        }
        return ok("");
    }

    Object bonusNote() {
        JsonObject note = s.data.getAsJsonObject("bonusNote");
        List<String> lines = new ArrayList<>();
        for (JsonElement e : note.getAsJsonArray("content")) lines.add(e.getAsString());
        return m("result", true, "message", "", "title", str(note, "title"), "content", String.join("\n", lines));
    }

    // ---- messages ----

    /** Newest first, pages from 0. */
    Object msgList(Req r) {
        return m("result", true, "message", "", "msgDetailList", page(r.u.msgs, r.i("pageIndex", 0), 0, r.i("pageSize", 10)));
    }

    /** The message, now marked read. */
    Object msgDetail(Req r) {
        for (Msg msg : r.u.msgs) {
            if (msg.pushId.equals(r.s("pushId"))) {
                if (msg.readTime.isEmpty()) msg.readTime = now();
                return m("result", true, "message", "", "msgDetail", m("entry", msg.entry, "content", msg.content));
            }
        }
        return no("消息不存在");
    }

    // ---- films ----

    /** The films; a film the caller was rewarded for today shows no reward. */
    Object filmList(Req r) {
        List<JsonObject> films = new ArrayList<>();
        for (JsonObject f : list("films")) {
            JsonObject film = f.deepCopy();
            if (r.u != null && r.u.films.contains(today() + "|" + str(f, "id"))) film.addProperty("reward", "");
            films.add(film);
        }
        Map<String, Object> o = m("result", true, "message", "", "filmVos", films);
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("filmBanner").entrySet()) o.put(e.getKey(), e.getValue());
        return o;
    }

    /** The film's reward, once per film and day. */
    Object movieReward(Req r) {
        JsonObject film = null;
        for (JsonObject f : list("films")) if (str(f, "id").equals(r.s("mid"))) film = f;
        if (film == null) return no("没有这部电影");
        if (!r.u.films.add(today() + "|" + r.s("mid"))) return no("这部电影今天已经领过奖励了");
        int gold = Integer.parseInt(str(film, "reward"));
        s.addGold(r.u, gold, "观影奖励");
        return m("result", true, "message", "观影奖励+" + gold + "金币", "gold", String.valueOf(gold));
    }
}
