// Stand-in of the app's server (in-memory, for tests and the start command): the payloads, built
// from the state with exactly the @SerializedName field names of the app's model classes
// (UserInfo, City, ActivityItem, ActivityDetail, Sponsor, Place, Tag, TicketComponent, Ticket,
// Roster, Comment, ...).
package partyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Views {
    private Views() {}

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }
    static JsonElement tree(Object v) { return v instanceof JsonElement ? (JsonElement) v : PartyServer.GSON.toJsonTree(v); }
    static JsonArray arr(Collection<?> items) { JsonArray a = new JsonArray(); for (Object x : items) a.add(tree(x)); return a; }
    static JsonObject merge(JsonObject into, JsonObject more) { for (Map.Entry<String, JsonElement> e : more.entrySet()) into.add(e.getKey(), e.getValue()); return into; }
    static String money(double v) { return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString(); }
    static JsonElement parse(String json) { return new JsonParser().parse(json); }
    /** Stored JSON text as JSON, or plain text as a string. */
    static JsonElement jsonOrText(String s) {
        try { JsonElement e = parse(s); if (e.isJsonObject() || e.isJsonArray()) return e; } catch (RuntimeException ignored) { }
        return new com.google.gson.JsonPrimitive(s);
    }

    // UserInfo
    static JsonObject user(Req r, Store.User u, String token) {
        return o("uid", u.uid, "phone", u.phone == null ? "" : u.phone, "email", u.email, "sex", u.sex, "birth", u.birth,
                "province", u.province, "city", u.city, "area", u.area, "avatar", r.abs(u.avatar), "nickname", u.nickname,
                "token", token, "create_time", String.valueOf(u.created),
                "wechat", account(u, 3), "qq", account(u, 2), "sina", account(u, 4));
    }
    private static JsonObject account(Store.User u, int platform) {
        String[] a = u.third.get(platform);
        return o("isBand", a == null ? 0 : 1, "name", a == null ? null : a[1]);
    }

    // City
    static JsonObject city(Store.City c) {
        return o("provinceName", c.provinceName, "cityName", c.cityName, "provinceId", c.provinceId, "cityId", c.cityId, "locationFrom", 0);
    }

    static JsonObject tag(Req r, Store.Tag t) { return o("id", t.id, "name", t.name); }
    static JsonObject tagDetail(Req r, Store.Tag t, Store.User viewer) {
        return o("id", t.id, "name", t.name, "imgUrl", r.abs(t.img), "desc", t.desc,
                "isAttention", r.db.follows(viewer, 3, t.id) ? 1 : 0, "shareUrl", r.base + "share/tag/" + t.id);
    }
    static JsonObject sponsor(Req r, Store.Sponsor s) {
        return o("id", s.id, "name", s.name, "desc", s.desc, "imgUrl", r.abs(s.img), "phone", s.phone);
    }
    static JsonObject sponsorDetail(Req r, Store.Sponsor s, Store.User viewer) {
        return merge(sponsor(r, s), o("isAttention", r.db.follows(viewer, 2, s.id) ? 1 : 0,
                "shareContent", s.desc, "shareUrl", r.base + "share/sponsor/" + s.id));
    }
    static JsonObject place(Req r, Store.Place p) {
        return o("id", p.id, "name", p.name, "lat", p.lat, "detail", p.detail, "lng", p.lng, "imgUrl", r.abs(p.img), "desc", p.desc);
    }
    static JsonObject placeDetail(Req r, Store.Place p, Store.User viewer) {
        return merge(place(r, p), o("isAttention", r.db.follows(viewer, 4, p.id) ? 1 : 0, "shareUrl", r.base + "share/place/" + p.id));
    }

    static String address(Store db, Store.Activity a) {
        if (a.online == 1) return "线上活动";
        Store.Place p = a.placeId == null ? null : db.places.get(a.placeId);
        if (p != null) return p.name;
        String s = (Store.strip(a.cityName).isEmpty() ? a.provinceName : a.cityName) + " " + (a.areaName == null ? "" : a.areaName) + " " + a.street;
        return s.replaceAll("\\s+", " ").trim();
    }
    /** "" when free (shown as 免费), the lowest price otherwise; a label when the price is off-app. */
    static String price(Store db, Store.Activity a) {
        if (a.signType != 0) return a.feeOption == 1 ? "" : "收费";
        double min = -1;
        for (Store.TicketType t : a.tickets) if (min < 0 || t.price < min) min = t.price;
        return min <= 0 ? (db.isFree(a) ? "" : "0") : money(min);
    }
    static int priceMore(Store.Activity a) {
        if (a.signType != 0) return 0;
        java.util.Set<Double> prices = new java.util.HashSet<>();
        for (Store.TicketType t : a.tickets) prices.add(t.price);
        return prices.size() > 1 ? 1 : 0;
    }

    // ActivityItem
    static JsonObject activityItem(Req r, Store.Activity a) {
        Store db = r.db;
        JsonArray tags = new JsonArray();
        for (String id : a.tagIds) { Store.Tag t = db.tags.get(id); if (t != null) tags.add(tag(r, t)); }
        return o("online", a.online, "id", a.id, "title", a.title, "status", a.draft ? 0 : a.status, "signStatus", db.signStatus(a),
                "address", address(db, a), "sTime", String.valueOf(a.sTime),
                "eApplyTime", a.signType == 0 ? String.valueOf(db.signDeadline(a)) : "",
                "eTime", String.valueOf(a.eTime), "tags", tags, "poster", r.abs(a.poster), "price", price(db, a),
                "followNum", String.valueOf(db.followCount(1, a.id)), "commentNum", String.valueOf(db.commentCount(a.id)),
                "signNum", String.valueOf(db.signCount(a.id)), "lng", a.online == 1 ? "" : a.lng, "lat", a.online == 1 ? "" : a.lat,
                "priceMore", priceMore(a));
    }

    // ActivityDetail
    static JsonObject activityDetail(Req r, Store.Activity a, Store.User viewer) {
        Store db = r.db;
        JsonObject j = activityItem(r, a);
        Store.Sponsor sp = a.sponsorId == null ? null : db.sponsors.get(a.sponsorId);
        Store.Place pl = a.placeId == null ? null : db.places.get(a.placeId);
        String[] join = joinState(db, a);
        int held = 0;
        if (viewer != null) for (Store.Ticket t : db.tickets.values()) if (t.aid.equals(a.id) && t.uid.equals(viewer.uid) && Store.holds(t)) held++;
        long count = a.signType == 0 && db.signStatus(a) == 0 && !db.ended(a) ? Math.max(0, db.signDeadline(a) - Store.now()) : 0;
        return merge(j, o("shareUrl", r.base + "share/activity/" + a.id, "shareContent", address(db, a) + " " + a.title,
                "contentUrl", r.base + "page/activity/" + a.id, "isAttention", db.follows(viewer, 1, a.id) ? 1 : 0,
                "invitationUrl", r.base + "page/invite/" + a.id, "invitationSponsorUrl", r.base + "page/invite/" + a.id + "?sponsor=1",
                "sponsor", sp == null || sp.deleted ? null : sponsor(r, sp), "signType", a.signType,
                "place", pl != null ? place(r, pl) : a.online == 1 ? null : o("name", address(db, a), "detail", address(db, a), "lat", a.lat, "lng", a.lng),
                "countTime", count, "notice", a.signOther == null ? null : jsonOrText(a.signOther), "feeOption", a.feeOption,
                "joinText", join[0], "uid", a.uid, "canJoin", Integer.parseInt(join[1]),
                "ticketHint", held > 0 ? "你已报名该活动，共 " + held + " 张门票" : null));
    }

    /** The join button: its text and whether it can be tapped. */
    static String[] joinState(Store db, Store.Activity a) {
        if (db.ended(a)) return new String[]{"活动已结束", "0"};
        if (a.signType == 1) return new String[]{"无需报名", "1"};
        if (a.signType == 2) return new String[]{"查看报名方式", "1"};
        if (a.draft || a.status != 1) return new String[]{"活动未发布", "0"};
        int st = db.signStatus(a);
        if (st == 2) return new String[]{"报名已暂停", "0"};
        if (st == 1) return new String[]{"报名已截止", "0"};
        boolean left = false;
        for (Store.TicketType t : a.tickets) if (db.remain(a, t) > 0) left = true;
        if (!left) return new String[]{"名额已满", "0"};
        return new String[]{db.isFree(a) ? "立即报名" : "立即购票", "1"};
    }

    // TicketComponent
    static JsonObject ticketType(Store db, Store.Activity a, Store.TicketType t) {
        return o("id", t.id, "name", t.name, "describe", t.describe, "price", t.price, "isFree", t.price <= 0 ? 1 : 0,
                "sc", 0, "lNum", t.limit, "rNum", db.remain(a, t), "tNum", t.total, "needCheck", t.needCheck);
    }

    // Ticket
    static JsonObject ticket(Req r, Store.Ticket t) {
        Store.Activity a = r.db.activities.get(t.aid);
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, String> e : t.info.entrySet()) infos.add(o("l", label(r.db, e.getKey()), "v", e.getValue()));
        return o("id", t.id, "place", address(r.db, a), "price", t.price, "isNew", t.isNew ? 1 : 0, "lat", a.lat, "lng", a.lng,
                "ticketName", t.name, "aId", t.aid, "title", a.title, "ticketStatus", t.status, "code", t.code, "infos", infos,
                "buyTime", String.valueOf(t.buyTime), "ticketDescribe", t.describe, "sTime", String.valueOf(a.sTime), "eTime", String.valueOf(a.eTime));
    }
    static JsonArray notices(List<Store.Notice> ns) {
        JsonArray a = new JsonArray();
        for (int i = ns.size() - 1; i >= 0; i--) { Store.Notice n = ns.get(i); a.add(o("title", n.title, "content", n.content, "time", String.valueOf(n.time), "hint", n.hint)); }
        return a;
    }
    // Roster (one issued ticket seen by the organiser)
    static JsonObject roster(Req r, Store.Ticket t) {
        Store.Activity a = r.db.activities.get(t.aid);
        Store.User u = r.db.users.get(t.uid);
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, String> e : t.info.entrySet())
            infos.add(o("l", label(r.db, e.getKey()), "v", e.getValue(), "type", e.getKey().equals("_phone") ? 1 : 0));
        return o("time", t.buyTime, "id", t.id, "aid", t.aid, "title", a.title, "ticketName", t.name,
                "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : r.abs(u.avatar), "ticketStatus", t.status,
                "price", t.price, "infos", infos, "notices", notices(t.notices), "sTime", String.valueOf(a.sTime), "eTime", String.valueOf(a.eTime));
    }
    /** The label of a sign-up field key ("_name" -> 姓名) from the seed's field list. */
    static String label(Store db, String key) {
        for (JsonElement e : db.signFields) if (key.equals(Store.str(e.getAsJsonObject(), "name"))) return Store.str(e.getAsJsonObject(), "label");
        return key.startsWith("_") ? key.substring(1) : key;
    }

    // Comment with its replies
    static JsonObject comment(Req r, Store.Comment c, boolean withReplies) {
        Store.User u = r.db.users.get(c.uid);
        Store.Activity a = r.db.activities.get(c.aid);
        JsonArray replys = new JsonArray();
        if (withReplies) for (Store.Comment x : r.db.replies(c)) replys.add(comment(r, x, false));
        return o("aId", c.aid, "avatar", u == null ? "" : r.abs(u.avatar), "content", c.content, "id", c.id, "time", String.valueOf(c.time),
                "name", u == null ? "已注销用户" : u.nickname, "title", a == null ? "" : a.title, "isSelect", c.select,
                "replys", withReplies ? replys : null);
    }
}
