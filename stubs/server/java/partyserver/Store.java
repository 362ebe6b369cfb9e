// Stand-in of the app's server (in-memory, for tests and the start command): the state that all
// endpoints share - users and sessions, cities, tags, sponsors, places, activities with tickets,
// orders and issued tickets, follows, comments, messages, funds, uploads - and the seed loading.
package partyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {
    static final int PAGE = 10;
    static final long SMS_TTL = 10 * 60, CAPTCHA_TTL = 10 * 60, UPLOAD_TTL = 3600;

    final Random rnd = new SecureRandom();
    private long seq = 20000;

    // catalogue from the seed
    final Map<String, City> cities = new LinkedHashMap<>();          // by cityId
    final Map<String, String> provinces = new LinkedHashMap<>();     // provinceId -> name
    final Map<String, Tag> tags = new LinkedHashMap<>();
    String defaultCityId, areaVer;
    boolean areaCut;                 // the area download arrives cut short (PartyServer.cutAreaDownload)
    JsonObject filters, appVersion, wechatPay, withdrawConfig;
    JsonArray signFields, refundReasons, editComponents, messageCategories, posterTypes;
    JsonObject entrances;

    // state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();              // token -> uid
    final Map<String, Sponsor> sponsors = new LinkedHashMap<>();
    final Map<String, Place> places = new LinkedHashMap<>();
    final Map<String, Activity> activities = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<String[]> reports = new ArrayList<>();                // uid, aid, type, msg
    final List<String[]> feedbacks = new ArrayList<>();              // uid, name, contact, message, sys, model
    final Map<String, Integer> searchCounts = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();           // uuid -> captcha
    final Map<String, Sms> sms = new HashMap<>();                    // phone -> last code sent
    String lastCaptcha;
    final Map<String, Long> uploadTokens = new HashMap<>();          // token -> expiry
    final List<Map<String, String>> logs = new ArrayList<>();        // log entries the app's log client posted
    JsonObject ipCities;                                             // caller address -> cityId
    final Map<String, byte[]> files = new HashMap<>();               // key -> bytes

    static final class City { String provinceId, provinceName, cityId, cityName, lat, lng; boolean hot; List<String[]> areas = new ArrayList<>(); }
    static final class Tag { String id, name, img, desc; }
    static final class User {
        String uid, phone, pwdHash, nickname, avatar = "", email = "", birth = "", province = "", city = "", area = "";
        int sex; long created, phoneCheckedAt; boolean deleted; String lastSponsorId;
        final Map<Integer, String[]> third = new HashMap<>();        // platform -> {openId, nickname}
    }
    static final class Sponsor { String id, uid, name, desc = "", img = "", phone = ""; long created; boolean deleted; }
    static final class Place { String id, name, detail, lat, lng, img = "", desc = "", provinceId, cityId, areaId; }
    static final class TicketType { String id, name, describe = ""; double price; int limit, total, needCheck; }
    static final class Activity {
        String id, uid, title, poster, sponsorId, placeId, provinceId, cityId, areaId, street = "", lat, lng, extraData, from, signOther;
        String provinceName = "", cityName = "", areaName = "";
        int online, signType, feeOption = 1, canSign = 1, status = 1, messagePush = 1;
        boolean draft, deleted, signStopped;
        long sTime, eTime, signEnd, created;
        List<String> tagIds = new ArrayList<>(), signKeys = new ArrayList<>();
        List<TicketType> tickets = new ArrayList<>();
        JsonArray details = new JsonArray();
    }
    static final class Order {
        String no, uid, aid, prepayId, nonce; int payType; double amount; boolean paid; long created, paidAt;
        Map<String, String> signInfo = new LinkedHashMap<>();
        Map<String, Integer> items = new LinkedHashMap<>();          // ticket type id -> count
        List<String> ticketIds = new ArrayList<>();
    }
    static final class Notice { String title, content, hint; long time; Notice(String t, String c, String h, long time) { title = t; content = c; hint = h; this.time = time; } }
    static final class Ticket {
        String id, code, orderNo, aid, uid, typeId, name, describe, refundReason, refundMsg;
        double price; int status; long buyTime; boolean isNew = true;
        Map<String, String> info = new LinkedHashMap<>();
        List<Notice> notices = new ArrayList<>();
    }
    static final class Follow { String uid, target; int type; long time; }
    static final class Comment { String id, aid, uid, parentId, content; long time; int select; boolean deleted; }
    static final class Message { String id, uid, cat, title, content, tip, params; int type; long time; boolean read; }
    static final class Withdrawal { String id, uid, realName; double money, fee; long time; }
    static final class Captcha { String text; long time; }
    static final class Sms { String code; int type; long time; boolean used; }

    // ticket states (TicketStatus in the app)
    static final int T_CHECKING = 0, T_EFFECTIVE = 1, T_USED = 2, T_CHECK_FAIL = 3, T_REFUNDING = 4, T_REFUNDED = 5;

    /** Newest first: by creation time, then by id (later ids are newer). */
    static final java.util.Comparator<Activity> NEWEST = (x, y) -> x.created != y.created ? Long.compare(y.created, x.created)
            : Long.compare(Long.parseLong(y.id.replaceAll("\\D", "0")), Long.parseLong(x.id.replaceAll("\\D", "0")));

    static long now() { return System.currentTimeMillis() / 1000; }
    String nextId() { return String.valueOf(++seq); }
    String digits(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(rnd.nextInt(10)); return b.toString(); }
    String hex(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(Integer.toHexString(rnd.nextInt(16))); return b.toString(); }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("party:" + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder(); for (byte x : d) b.append(String.format("%02x", x)); return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- users and sessions
    User userByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        User u = uid == null ? null : users.get(uid);
        return u == null || u.deleted ? null : u;
    }
    User userByPhone(String phone) {
        for (User u : users.values()) if (!u.deleted && phone != null && phone.equals(u.phone)) return u;
        return null;
    }
    String newToken(User u) { String t = hex(32); tokens.put(t, u.uid); return t; }
    User newUser(String phone) {
        User u = new User(); u.uid = nextId(); u.phone = phone; u.created = now();
        u.nickname = phone != null && phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + u.uid;
        users.put(u.uid, u); return u;
    }

    // ---- activities
    boolean listed(Activity a) { return a != null && !a.draft && !a.deleted && a.status == 1; }
    long signDeadline(Activity a) { return a.signEnd > 0 ? Math.min(a.signEnd, a.eTime) : a.eTime; }
    /** SignStatus in the app: 0 signing, 1 sign-up over, 2 stopped by the publisher. */
    int signStatus(Activity a) { return a.signStopped ? 2 : now() > signDeadline(a) ? 1 : 0; }
    boolean ended(Activity a) { return a.eTime < now(); }
    static boolean holds(Ticket t) { return t.status != T_CHECK_FAIL && t.status != T_REFUNDED; }
    int sold(Activity a, String typeId) {
        int n = 0;
        for (Ticket t : tickets.values()) if (t.aid.equals(a.id) && (typeId == null || typeId.equals(t.typeId)) && holds(t)) n++;
        for (Order o : orders.values()) if (!o.paid && o.aid.equals(a.id) && now() - o.created < 1800) // unpaid orders hold stock for 30 min
            for (Map.Entry<String, Integer> e : o.items.entrySet()) if (typeId == null || typeId.equals(e.getKey())) n += e.getValue();
        return n;
    }
    int remain(Activity a, TicketType t) { return t.total <= 0 ? 9999 : Math.max(0, t.total - sold(a, t.id)); }
    TicketType ticketType(Activity a, String id) { for (TicketType t : a.tickets) if (t.id.equals(id)) return t; return null; }
    boolean isFree(Activity a) {
        if (a.signType != 0) return a.feeOption == 1;
        for (TicketType t : a.tickets) if (t.price > 0) return false;
        return true;
    }
    int followCount(int type, String id) { int n = 0; for (Follow f : follows) if (f.type == type && f.target.equals(id)) n++; return n; }
    boolean follows(User u, int type, String id) {
        if (u == null) return false;
        for (Follow f : follows) if (f.type == type && f.target.equals(id) && f.uid.equals(u.uid)) return true;
        return false;
    }
    int commentCount(String aid) { int n = 0; for (Comment c : comments.values()) if (!c.deleted && c.parentId == null && c.aid.equals(aid)) n++; return n; }
    int signCount(String aid) { int n = 0; for (Ticket t : tickets.values()) if (t.aid.equals(aid) && holds(t)) n++; return n; }
    List<Comment> replies(Comment c) {
        List<Comment> l = new ArrayList<>();
        for (Comment x : comments.values()) if (!x.deleted && c.id.equals(x.parentId)) l.add(x);
        return l;
    }

    /** A city by id, or by a name as the map SDK gives it ("北京市", "杭州"). */
    City findCity(String idOrName) {
        if (idOrName == null || idOrName.isEmpty()) return null;
        if (cities.containsKey(idOrName)) return cities.get(idOrName);
        String n = strip(idOrName);
        for (City c : cities.values()) if (strip(c.cityName).equals(n)) return c;
        for (City c : cities.values()) if (strip(c.provinceName).equals(n) || c.provinceId.equals(idOrName)) return c;
        return null;
    }
    static String strip(String s) { return s == null ? "" : s.replaceAll("(市|省|特别行政区|自治区)$", ""); }

    void message(String uid, String cat, String title, String content, int type, String tip, String params) {
        Message m = new Message(); m.id = nextId(); m.uid = uid; m.cat = cat; m.title = title; m.content = content;
        m.type = type; m.tip = tip; m.params = params; m.time = now(); messages.add(m);
    }

    // ---- seed
    void loadSeed(InputStream in) {
        JsonObject s = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = now();
        defaultCityId = str(s, "defaultCityId"); areaVer = str(s, "areaVer");
        filters = s.getAsJsonObject("filters"); appVersion = s.getAsJsonObject("appVersion");
        wechatPay = s.getAsJsonObject("wechatPay"); withdrawConfig = s.getAsJsonObject("withdraw");
        signFields = s.getAsJsonArray("signFields"); refundReasons = s.getAsJsonArray("refundReasons");
        editComponents = s.getAsJsonArray("editComponents"); messageCategories = s.getAsJsonArray("messageCategories");
        posterTypes = s.getAsJsonArray("posterTypes"); entrances = s.getAsJsonObject("entrances"); ipCities = s.getAsJsonObject("ipCities");
        for (JsonElement pe : s.getAsJsonArray("provinces")) {
            JsonObject p = pe.getAsJsonObject();
            provinces.put(str(p, "id"), str(p, "name"));
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject(); City city = new City();
                city.provinceId = str(p, "id"); city.provinceName = str(p, "name");
                city.cityId = str(c, "id"); city.cityName = str(c, "name");
                city.hot = c.has("hot") && c.get("hot").getAsBoolean(); city.lat = str(c, "lat"); city.lng = str(c, "lng");
                if (c.has("areas")) for (JsonElement ae : c.getAsJsonArray("areas"))
                    city.areas.add(new String[]{str(ae.getAsJsonObject(), "id"), str(ae.getAsJsonObject(), "name")});
                cities.put(city.cityId, city);
            }
        }
        for (JsonElement te : s.getAsJsonArray("tags")) {
            JsonObject t = te.getAsJsonObject(); Tag tag = new Tag();
            tag.id = str(t, "id"); tag.name = str(t, "name"); tag.img = str(t, "img"); tag.desc = str(t, "desc");
            tags.put(tag.id, tag);
        }
        for (JsonElement ue : s.getAsJsonArray("users")) {
            JsonObject j = ue.getAsJsonObject(); User u = new User();
            u.uid = str(j, "uid"); u.phone = str(j, "phone"); u.pwdHash = hash(str(j, "password"));
            u.nickname = str(j, "nickname"); u.avatar = opt(j, "avatar"); u.created = now - 86400L * 90;
            users.put(u.uid, u);
        }
        for (JsonElement se : s.getAsJsonArray("sponsors")) {
            JsonObject j = se.getAsJsonObject(); Sponsor sp = new Sponsor();
            sp.id = str(j, "id"); sp.uid = str(j, "uid"); sp.name = str(j, "name"); sp.desc = opt(j, "desc");
            sp.img = opt(j, "img"); sp.phone = opt(j, "phone"); sp.created = now - 86400L * 60;
            sponsors.put(sp.id, sp);
        }
        for (JsonElement pe : s.getAsJsonArray("places")) {
            JsonObject j = pe.getAsJsonObject(); Place p = new Place();
            p.id = str(j, "id"); p.name = str(j, "name"); p.detail = str(j, "detail"); p.lat = str(j, "lat"); p.lng = str(j, "lng");
            p.img = opt(j, "img"); p.desc = opt(j, "desc"); p.cityId = str(j, "cityId"); p.areaId = opt(j, "areaId");
            City c = cities.get(p.cityId); p.provinceId = c == null ? null : c.provinceId;
            places.put(p.id, p);
        }
        for (JsonElement ae : s.getAsJsonArray("activities")) {
            JsonObject j = ae.getAsJsonObject(); Activity a = new Activity();
            a.id = str(j, "id"); a.uid = str(j, "uid"); a.title = str(j, "title"); a.poster = str(j, "poster");
            a.sponsorId = str(j, "sponsorId"); a.placeId = str(j, "placeId");
            a.online = j.has("online") ? j.get("online").getAsInt() : 0;
            a.sTime = now + j.get("startInHours").getAsLong() * 3600;
            a.eTime = a.sTime + j.get("hours").getAsLong() * 3600;
            a.signEnd = j.has("signEndInHours") ? now + j.get("signEndInHours").getAsLong() * 3600 : 0;
            a.created = now - j.get("createdHoursAgo").getAsLong() * 3600;
            a.signType = j.has("signType") ? j.get("signType").getAsInt() : 0;
            a.feeOption = j.has("feeOption") ? j.get("feeOption").getAsInt() : 1;
            if (j.has("signOther")) a.signOther = j.get("signOther").toString();
            for (JsonElement t : j.getAsJsonArray("tags")) a.tagIds.add(t.getAsString());
            if (j.has("signKeys")) for (JsonElement k : j.getAsJsonArray("signKeys")) a.signKeys.add(k.getAsString());
            if (j.has("tickets")) for (JsonElement te : j.getAsJsonArray("tickets")) {
                JsonObject t = te.getAsJsonObject(); TicketType tt = new TicketType();
                tt.id = str(t, "id"); tt.name = str(t, "name"); tt.describe = opt(t, "describe");
                tt.price = t.get("price").getAsDouble(); tt.total = t.get("total").getAsInt();
                tt.limit = t.has("limit") ? t.get("limit").getAsInt() : 0; tt.needCheck = t.has("needCheck") ? t.get("needCheck").getAsInt() : 0;
                a.tickets.add(tt);
            }
            if (j.has("details")) a.details = j.getAsJsonArray("details");
            Place p = places.get(a.placeId);
            if (p != null) {
                a.lat = p.lat; a.lng = p.lng; a.cityId = p.cityId; a.provinceId = p.provinceId; a.areaId = p.areaId; a.street = p.detail;
                City c = cities.get(p.cityId);
                if (c != null) { a.provinceName = c.provinceName; a.cityName = c.cityName; }
            }
            activities.put(a.id, a);
        }
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }
    static String opt(JsonObject o, String k) { String v = str(o, k); return v == null ? "" : v; }
}
