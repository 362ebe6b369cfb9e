// Stand-in of the app's server (in-memory, for tests and the start command): browsing - the home
// list with its filters and recommendations, cities, filter lists, search, activity / place /
// sponsor / tag details, entrance tiles, app and area versions.
package partyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static partyserver.Views.arr;
import static partyserver.Views.o;

/**
 * Answers the browsing endpoints by registering one handler per path on the PartyServer; each
 * handler reads its parameters from Req and its data from the in-memory Store in r.db, and builds
 * its JSON through Views. The home list and search both go through query, which keeps listed
 * activities that have not ended. It then applies the city or province, keyword, tag, distance,
 * date-window, time-bound and price filters, and sorts the result newest first; a
 * NumberFormatException raised by a malformed filter value becomes a refusal. When page 1 of an
 * unfiltered home list for a city is empty, the home list adds recommendations from up to three
 * other cities. A search starting at offset 0 counts its keyword in searchCounts, which hot
 * searches read back before filling up to eight entries with the tags that have the most current
 * activities. The version check compares dotted version strings number by number.
 */
final class HomeApi {
    private HomeApi() {}
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(PartyServer s) {
        s.on("Index/getHotCityList", r -> { List<Object> l = new ArrayList<>(); for (Store.City c : r.db.cities.values()) if (c.hot) l.add(Views.city(c)); return l; });
        s.on("Index/getTypeList", HomeApi::typeList);
        s.on("Index/getActivityList", HomeApi::homeList);
        s.on("Index/getSubActivityList", HomeApi::subList);
        s.on("IndexSearch/getActivityList", HomeApi::search);
        s.on("IndexSearch/getHotSearches", HomeApi::hotSearches);
        s.on("IndexSearch/searchKeywordLink", HomeApi::keywordLink);
        s.on("IndexSearch/searchTag", r -> { List<Object> l = new ArrayList<>(); for (Store.Tag t : r.db.tags.values()) if (has(t.name, r.s("keyword"))) l.add(Views.tag(r, t)); return Req.page(l, r.page()); });
        s.on("IndexSearch/searchSponsor", r -> { List<Object> l = new ArrayList<>(); for (Store.Sponsor x : r.db.sponsors.values()) if (!x.deleted && has(x.name, r.s("keyword"))) l.add(Views.sponsor(r, x)); return Req.page(l, r.page()); });
        s.on("IndexSearch/searchPlace", r -> { List<Object> l = new ArrayList<>(); for (Store.Place x : r.db.places.values()) if (has(x.name + x.detail, r.s("keyword"))) l.add(Views.place(r, x)); return Req.page(l, r.page()); });
        s.on("Activity/getActivityDetail", r -> {
            Store.Activity a = r.db.activities.get(r.need("id", "缺少活动id"));
            Store.User me = r.userOrNull();
            boolean mine = a != null && me != null && a.uid.equals(me.uid) && !a.deleted;
            if (!r.db.listed(a) && !mine) throw new Req.Refused(1001, "活动不存在或已删除");
            return Views.activityDetail(r, a, me);
        });
        s.on("Place/getPlaceDetail", r -> { Store.Place p = r.db.places.get(r.need("id", "缺少地点id")); if (p == null) throw new Req.Refused(1001, "地点不存在"); return Views.placeDetail(r, p, r.userOrNull()); });
        s.on("Organizer/getSponsorDetail", r -> { Store.Sponsor p = r.db.sponsors.get(r.need("id", "缺少主办方id")); if (p == null || p.deleted) throw new Req.Refused(1001, "主办方不存在"); return Views.sponsorDetail(r, p, r.userOrNull()); });
        s.on("Tag/getTagDetail", r -> { Store.Tag t = r.db.tags.get(r.need("id", "缺少标签id")); if (t == null) throw new Req.Refused(1001, "标签不存在"); return Views.tagDetail(r, t, r.userOrNull()); });
        s.on("/activity/getEntranceList", r -> { JsonElement l = r.db.entrances.get(String.valueOf(r.i("type", 1))); return l == null ? new JsonArray() : absolutize(r, l.deepCopy()); });
        s.on("version/checkAreaVersion", r -> o("areaUrl", r.base + "area/" + r.db.areaVer + ".json", "areaVer", r.db.areaVer, "md5", Pages.md5(Pages.areaFile(r.db))));
        s.on("Version/checkVersion", HomeApi::checkVersion);
    }

    static boolean has(String text, String kw) { return kw == null || (text != null && text.toLowerCase().contains(kw.toLowerCase())); }

    private static Object typeList(Req r) {
        JsonArray cate = new JsonArray();
        cate.add(o("id", "", "name", "全部类型"));
        for (Store.Tag t : r.db.tags.values()) if (has(t.name, r.s("keyword"))) cate.add(o("id", t.id, "name", t.name));
        JsonObject f = r.db.filters;
        return o("cate", cate, "range", f.get("range"), "date", f.get("date"), "price", f.get("price"));
    }

    /** Listed, not ended activities matching the city, keyword and filter parameters; newest first. */
    static List<Store.Activity> query(Req r) {
        try {
            return filter(r);
        } catch (NumberFormatException e) {
            throw Req.refuse("筛选条件不正确");
        }
    }

    private static List<Store.Activity> filter(Req r) {
        Store db = r.db;
        String cityId = r.s("cityId"), provinceId = r.s("provinceId"), kw = r.s("keyword");
        String cate = r.s("cId"), range = r.s("rangeId"), date = r.s("tId"), price = r.s("pId");
        long from = r.l("sTime", 0), to = r.l("eTime", 0);
        long[] window = date == null ? null : window(date);
        List<Store.Activity> out = new ArrayList<>();
        for (Store.Activity a : db.activities.values()) {
            if (!db.listed(a) || db.ended(a)) continue;
            if (cityId != null && a.online == 0 && !cityId.equals(a.cityId)) continue;
            if (cityId == null && provinceId != null && a.online == 0 && !provinceId.equals(a.provinceId)) continue;
            if (kw != null && !matches(db, a, kw)) continue;
            if (cate != null && !a.tagIds.contains(cate)) continue;
            if (range != null && r.s("lng") != null && r.s("lat") != null) {
                double km = distanceKm(r.d("lat", 0), r.d("lng", 0), a);
                if (a.online == 1 || km * 1000 > Double.parseDouble(range)) continue;
            }
            if (window != null && (a.eTime < window[0] || a.sTime >= window[1])) continue;
            if (from > 0 && a.eTime < from) continue;
            if (to > 0 && a.sTime > to) continue;
            if (price != null && !priceMatches(db, a, price)) continue;
            out.add(a);
        }
        out.sort(Store.NEWEST);
        return out;
    }

    static boolean matches(Store db, Store.Activity a, String kw) {
        StringBuilder text = new StringBuilder(a.title).append(' ').append(Views.address(db, a));
        for (String t : a.tagIds) if (db.tags.containsKey(t)) text.append(' ').append(db.tags.get(t).name);
        Store.Sponsor sp = a.sponsorId == null ? null : db.sponsors.get(a.sponsorId);
        if (sp != null) text.append(' ').append(sp.name);
        return has(text.toString(), kw);
    }

    static double distanceKm(double lat, double lng, Store.Activity a) {
        try {
            double lat2 = Double.parseDouble(a.lat), lng2 = Double.parseDouble(a.lng);
            double p = Math.PI / 180, h = Math.pow(Math.sin((lat2 - lat) * p / 2), 2)
                    + Math.cos(lat * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng) * p / 2), 2);
            return 12742 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Date filter ids of the seed: today, tomorrow, weekend, week, month. */
    static long[] window(String id) {
        LocalDate d = LocalDate.now(ZONE);
        long now = Store.now();
        switch (id) {
            case "today": return new long[]{start(d), start(d.plusDays(1))};
            case "tomorrow": return new long[]{start(d.plusDays(1)), start(d.plusDays(2))};
            case "weekend": {
                LocalDate sat = d.getDayOfWeek() == DayOfWeek.SUNDAY ? d : d.plusDays(DayOfWeek.SATURDAY.getValue() - d.getDayOfWeek().getValue());
                LocalDate mon = d.getDayOfWeek() == DayOfWeek.SUNDAY ? d.plusDays(1) : sat.plusDays(2);
                return new long[]{Math.max(now, start(sat)), start(mon)};
            }
            case "week": return new long[]{now, now + 7 * 86400L};
            case "month": return new long[]{now, now + 30 * 86400L};
            default: return null;
        }
    }
    static long start(LocalDate d) { return d.atStartOfDay(ZONE).toEpochSecond(); }

    /** Price filter ids of the seed: "free", "a-b" (yuan, either end open). */
    static boolean priceMatches(Store db, Store.Activity a, String id) {
        if (id.equals("free")) return db.isFree(a);
        String[] ab = id.split("-", -1);
        if (ab.length != 2 || a.signType != 0 || a.tickets.isEmpty()) return false;
        double min = Double.MAX_VALUE;
        for (Store.TicketType t : a.tickets) min = Math.min(min, t.price);
        return (ab[0].isEmpty() || min >= Double.parseDouble(ab[0])) && (ab[1].isEmpty() || min <= Double.parseDouble(ab[1]));
    }

    private static Object homeList(Req r) {
        List<Store.Activity> all = query(r);
        int page = r.page();
        JsonArray data = new JsonArray();
        for (Store.Activity a : Req.page(all, page)) data.add(Views.activityItem(r, a));
        JsonArray recommend = new JsonArray();
        boolean unfiltered = r.i("filter", 0) == 0 && r.s("keyword") == null;
        if (page == 1 && all.isEmpty() && unfiltered && r.s("cityId") != null) recommend = recommend(r, r.s("cityId"));
        return Req.Answer.more(data, o("recommend", recommend, "token", r.userOrNull() != null ? 1 : 0));
    }

    /** Other cities' current activities, for a city that has none: up to 3 cities, 3 activities each. */
    static JsonArray recommend(Req r, String exceptCity) {
        Map<String, List<Store.Activity>> byCity = new LinkedHashMap<>();
        List<Store.Activity> all = new ArrayList<>();
        for (Store.Activity a : r.db.activities.values()) if (r.db.listed(a) && !r.db.ended(a) && a.online == 0 && a.cityId != null && !a.cityId.equals(exceptCity)) all.add(a);
        all.sort(Store.NEWEST);
        for (Store.Activity a : all) byCity.computeIfAbsent(a.cityId, k -> new ArrayList<>()).add(a);
        List<Map.Entry<String, List<Store.Activity>>> cities = new ArrayList<>(byCity.entrySet());
        cities.sort((x, y) -> y.getValue().size() - x.getValue().size());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<Store.Activity>> e : cities.subList(0, Math.min(3, cities.size()))) {
            Store.City c = r.db.cities.get(e.getKey());
            if (c == null) continue;
            JsonArray acts = new JsonArray();
            for (Store.Activity a : e.getValue().subList(0, Math.min(3, e.getValue().size()))) acts.add(Views.activityItem(r, a));
            out.add(o("activities", acts, "provinceId", c.provinceId, "cityId", c.cityId, "cityName", c.cityName, "showMore", e.getValue().size() > 3 ? 1 : 0));
        }
        return out;
    }

    /** Activities of one sponsor (type 2), tag (3) or place (4), newest first, ended ones included. */
    private static Object subList(Req r) {
        String id = r.need("id", "缺少id");
        int type = r.i("type", 0);
        String cityId = r.s("cityId");
        List<Store.Activity> l = new ArrayList<>();
        for (Store.Activity a : r.db.activities.values()) {
            if (!r.db.listed(a)) continue;
            boolean in = type == 2 ? id.equals(a.sponsorId) : type == 3 ? a.tagIds.contains(id) && (cityId == null || a.online == 1 || cityId.equals(a.cityId))
                    : type == 4 && id.equals(a.placeId);
            if (in) l.add(a);
        }
        l.sort(Store.NEWEST);
        List<Object> out = new ArrayList<>();
        for (Store.Activity a : Req.page(l, r.page())) out.add(Views.activityItem(r, a));
        return out;
    }

    private static Object search(Req r) {
        String kw = r.s("keyword");
        List<Store.Activity> all = query(r);
        int offset = r.s("step") != null ? Math.max(0, r.i("step", 1) - 1) : (r.page() - 1) * Store.PAGE;
        if (kw != null && offset == 0) r.db.searchCounts.merge(kw, 1, Integer::sum);
        List<Object> list = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + Store.PAGE); i++) list.add(Views.activityItem(r, all.get(i)));
        return o("page", r.page(), "step", String.valueOf(offset + list.size() + 1), "list", arr(list));
    }

    /** The most searched keywords, then the tags with the most current activities. */
    private static Object hotSearches(Req r) {
        List<String> out = new ArrayList<>();
        List<Map.Entry<String, Integer>> kws = new ArrayList<>(r.db.searchCounts.entrySet());
        kws.sort((x, y) -> y.getValue() - x.getValue());
        for (Map.Entry<String, Integer> e : kws) if (out.size() < 8) out.add(e.getKey());
        List<Store.Tag> tags = new ArrayList<>(r.db.tags.values());
        tags.sort(Comparator.comparingInt((Store.Tag t) -> -countTag(r.db, t.id)));
        for (Store.Tag t : tags) if (out.size() < 8 && !out.contains(t.name) && countTag(r.db, t.id) > 0) out.add(t.name);
        return out;
    }
    static int countTag(Store db, String tagId) { int n = 0; for (Store.Activity a : db.activities.values()) if (db.listed(a) && !db.ended(a) && a.tagIds.contains(tagId)) n++; return n; }

    private static Object keywordLink(Req r) {
        String kw = r.need("keyword", "请输入关键词");
        List<Object> tags = new ArrayList<>(), sponsors = new ArrayList<>(), places = new ArrayList<>();
        for (Store.Tag t : r.db.tags.values()) if (has(t.name, kw)) tags.add(Views.tag(r, t));
        for (Store.Sponsor x : r.db.sponsors.values()) if (!x.deleted && has(x.name, kw)) sponsors.add(Views.sponsor(r, x));
        for (Store.Place x : r.db.places.values()) if (has(x.name + x.detail, kw)) places.add(Views.place(r, x));
        return o("tagsMore", tags.size() > 3 ? 1 : 0, "tags", arr(tags.subList(0, Math.min(3, tags.size()))),
                "sponsorsMore", sponsors.size() > 3 ? 1 : 0, "sponsors", arr(sponsors.subList(0, Math.min(3, sponsors.size()))),
                "placesMore", places.size() > 3 ? 1 : 0, "places", arr(places.subList(0, Math.min(3, places.size()))));
    }

    /** The seed's app version is offered when it is newer than the "version" the app sends. */
    private static Object checkVersion(Req r) {
        JsonObject v = r.db.appVersion;
        boolean newer = compare(Store.str(v, "name"), r.s("version")) > 0;
        if (!newer) return Req.Answer.msg(o("version", null, "hotFix", null), "已是最新版本");
        String apk = "app-" + Store.str(v, "name") + ".apk";
        return o("version", o("url", r.base + "file/" + apk, "md5", Store.str(v, "md5") != null ? Store.str(v, "md5") : Pages.md5(Pages.apk(apk)), "fixVer", "",
                "infoCode", Store.str(v, "name"), "title", Store.str(v, "title"), "forceUpdate", v.get("forceUpdate"),
                "needWifi", v.get("needWifi"), "cancelText", "以后再说", "confirmText", "立即更新"), "hotFix", null);
    }
    static int compare(String a, String b) {
        if (b == null) return 1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
    private static int num(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    /** Entrance tiles carry image paths of this stand-in; make them absolute. */
    private static JsonElement absolutize(Req r, JsonElement l) {
        for (JsonElement e : l.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("img")) t.addProperty("img", r.abs(t.get("img").getAsString()));
        }
        return l;
    }
}
