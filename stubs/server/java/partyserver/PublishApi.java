// Stand-in of the app's server (in-memory, for tests and the start command): publishing - upload
// tokens, poster templates, sign-up field types, detail components, the sponsor of the last
// activity, publish / draft / edit / copy, and the caller's sponsors.
package partyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import static partyserver.Views.o;

final class PublishApi {
    private PublishApi() {}
    static final String POSTERS_VERSION = String.valueOf(Store.now());

    static void register(PartyServer s) {
        s.on("Tool/uploadToken", r -> {   // Qiniu's token shape, access key:sign:policy; "private" 1 uploads to the private space
            r.user();
            boolean priv = r.i("private", 0) == 1;
            long exp = Store.now() + Store.UPLOAD_TTL;
            String policy = java.util.Base64.getUrlEncoder().encodeToString(PartyServer.GSON.toJson(o("scope", priv ? "party-private" : "party", "deadline", exp))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String token = (priv ? "party-private:" : "party:") + r.db.hex(28) + ":" + policy;
            r.db.uploadTokens.put(token, exp);
            return o("domain", r.base + (priv ? "file/private/" : "file/"), "expired", exp, "token", token);
        });
        s.on("Publish/getPosterTypeList", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : r.db.posterTypes) l.add(o("id", Store.str(e.getAsJsonObject(), "id"), "name", Store.str(e.getAsJsonObject(), "name")));
            return Req.Answer.more(l, o("lastTime", POSTERS_VERSION));
        });
        s.on("Publish/getPosterList", r -> {
            String id = r.need("id", "缺少海报分类");
            List<Object> l = new ArrayList<>();
            for (JsonElement e : r.db.posterTypes) if (id.equals(Store.str(e.getAsJsonObject(), "id")))
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("posters")) l.add(r.abs(p.getAsString()));
            return Req.Answer.more(Req.page(l, r.page()), o("lastTime", POSTERS_VERSION));
        });
        s.on("Publish/getSignType", r -> {
            JsonArray required = new JsonArray(), custom = new JsonArray();
            for (JsonElement e : r.db.signFields) {
                JsonObject f = e.getAsJsonObject();
                (f.has("need") && f.get("need").getAsInt() == 1 ? required : custom).add(o("name", Store.str(f, "name"), "label", Store.str(f, "label")));
            }
            return o("required", required, "custom", custom);
        });
        s.on("Publish/getEditComponent", r -> r.db.editComponents);
        s.on("Publish/getLastSponsor", r -> {
            Store.User u = r.user();
            Store.Sponsor sp = u.lastSponsorId == null ? null : r.db.sponsors.get(u.lastSponsorId);
            if (sp == null || sp.deleted) for (Store.Sponsor x : r.db.sponsors.values()) if (!x.deleted && x.uid.equals(u.uid)) sp = x;
            List<String> keys = new ArrayList<>();
            for (Store.Activity a : r.db.activities.values()) if (a.uid.equals(u.uid) && !a.signKeys.isEmpty()) keys = a.signKeys;
            if (keys.isEmpty()) keys = defaultKeys(r.db);
            return Req.Answer.more(sp == null ? null : Views.sponsor(r, sp), PartyServer.GSON.toJson(keys));
        });
        s.on("Publish/pulishActivity", PublishApi::publish);
        s.on("Publish/getEditActivityInfo", PublishApi::editInfo);
        s.on("Organizer/getSponsorList", r -> {
            Store.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (Store.Sponsor x : r.db.sponsors.values()) if (!x.deleted && x.uid.equals(u.uid)) l.add(0, Views.sponsor(r, x));
            return l;
        });
        s.on("Organizer/optSponsor", PublishApi::saveSponsor);
        s.on("Organizer/delSponsor", r -> {
            Store.Sponsor sp = ownSponsor(r, r.need("id", "缺少主办方"));
            sp.deleted = true;
            return Req.Answer.msg(null, "已删除");
        });
    }

    static List<String> defaultKeys(Store db) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : db.signFields) if (e.getAsJsonObject().has("need") && e.getAsJsonObject().get("need").getAsInt() == 1) l.add(Store.str(e.getAsJsonObject(), "name"));
        return l;
    }

    static Store.Sponsor ownSponsor(Req r, String id) {
        Store.User u = r.user();
        Store.Sponsor sp = r.db.sponsors.get(id);
        if (sp == null || sp.deleted || !sp.uid.equals(u.uid)) throw Req.refuse("主办方不存在");
        return sp;
    }

    private static Object saveSponsor(Req r) {
        Store.User u = r.user();
        String id = r.s("id");
        Store.Sponsor sp = id == null ? null : ownSponsor(r, id);
        String name = r.need("nickname", "请填写主办方名称");
        if (name.length() > 30) throw Req.refuse("主办方名称不能超过30个字");
        String phone = UserApi.checkPhone(r, "phone");
        boolean known = phone.equals(u.phone) || (sp != null && phone.equals(sp.phone));
        if (!known) {
            if (r.s("smsCode") == null) throw new Req.Refused(2, "请先验证联系电话");
            UserApi.checkSms(r.db, phone, r.s("smsCode"), false);
        }
        if (sp == null) { sp = new Store.Sponsor(); sp.id = r.db.nextId(); sp.uid = u.uid; sp.created = Store.now(); r.db.sponsors.put(sp.id, sp); }
        sp.name = name; sp.phone = phone;
        if (r.s("avatar") != null) sp.img = r.s("avatar");
        sp.desc = r.s("desc") == null ? "" : r.s("desc");
        return Req.Answer.msg(Views.sponsor(r, sp), "保存成功");
    }

    /** type 0 publish, 1 save draft, 2 edit a published activity, 3 publish a copy. */
    private static Object publish(Req r) {
        Store.User u = r.user();
        Store db = r.db;
        int type = r.i("type", 0);
        boolean draft = type == 1;
        String id = r.s("id");
        Store.Activity a = null;
        if (id != null && type != 3) {
            a = db.activities.get(id);
            if (a == null || a.deleted || !a.uid.equals(u.uid)) throw Req.refuse("活动不存在");
            if (type == 2 && a.draft) type = 0;
            if (draft && !a.draft) throw Req.refuse("已发布的活动不能存为草稿");
        }
        if (type == 2 && a == null) throw Req.refuse("缺少要编辑的活动");
        if (!draft && (u.phone == null || u.phone.isEmpty())) throw Req.refuse("请先绑定手机号");
        String title = r.s("title");
        if (title == null) throw Req.refuse("请填写活动标题");
        if (!draft) {
            if (title.length() < 5) throw Req.refuse("活动标题不能少于5个字");
            if (title.length() > 60) throw Req.refuse("活动标题不能超过60个字");
            if (r.s("poster") == null) throw Req.refuse("请上传活动海报");
        }
        long sTime = r.l("sTime", 0), eTime = r.l("eTime", 0);
        int online = r.i("online", -1);
        if (!draft) {
            if (sTime <= 0 || eTime <= 0) throw Req.refuse("请设置活动时间");
            if (sTime >= eTime) throw Req.refuse("结束时间必须晚于开始时间");
            if (eTime <= Store.now()) throw Req.refuse("结束时间不能早于当前时间");
            if (online != 0 && online != 1) throw Req.refuse("请设置活动地点");
        }
        int signType = r.i("signType", 0);
        if (signType < 0 || signType > 2) throw Req.refuse("报名方式不正确");
        // tickets
        List<Store.TicketType> tickets = new ArrayList<>();
        if (signType == 0 && r.s("signTickets") != null) {
            try {
                for (JsonElement e : Views.parse(r.s("signTickets")).getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    Store.TicketType tt = new Store.TicketType();
                    tt.id = Store.str(t, "id");
                    tt.name = Store.opt(t, "name").trim();
                    tt.describe = Store.opt(t, "describe");
                    tt.price = t.has("price") ? t.get("price").getAsDouble() : 0;
                    if (t.has("isFree") && t.get("isFree").getAsInt() == 1) tt.price = 0;
                    tt.total = t.has("tNum") ? t.get("tNum").getAsInt() : 0;
                    tt.limit = t.has("lNum") ? t.get("lNum").getAsInt() : 0;
                    tt.needCheck = t.has("needCheck") ? t.get("needCheck").getAsInt() : 0;
                    if (!draft && tt.name.isEmpty()) throw Req.refuse("请填写票种名称");
                    if (tt.price < 0 || tt.total < 0 || tt.limit < 0) throw Req.refuse("票种的价格和数量不能为负");
                    tickets.add(tt);
                }
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                throw Req.refuse("票种信息格式不正确");
            }
        }
        if (!draft && signType == 0 && tickets.isEmpty()) throw Req.refuse("请至少设置一种门票");
        List<String> keys = new ArrayList<>();
        try {
            if (r.s("signKeys") != null) for (JsonElement e : Views.parse(r.s("signKeys")).getAsJsonArray()) keys.add(e.getAsString());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            throw Req.refuse("报名信息格式不正确");
        }
        if (signType == 0 && keys.isEmpty()) keys = defaultKeys(db);
        JsonArray details = new JsonArray();
        try {
            if (r.s("details") != null) details = Views.parse(r.s("details")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw Req.refuse("活动详情格式不正确");
        }
        String sponsorId = r.s("sponsorId");
        if (sponsorId != null) ownSponsor(r, sponsorId);
        int canSign = r.i("canSign", 1);
        long signEnd = canSign == 1 ? 0 : r.l("signEndTime", 0);
        if (!draft && signType == 0 && canSign != 1 && (signEnd <= 0 || signEnd > eTime)) throw Req.refuse("报名截止时间不能晚于活动结束时间");
        // an edit keeps the ticket types already sold
        if (a != null && !a.draft) {
            for (Store.TicketType old : a.tickets) {
                int sold = db.sold(a, old.id);
                Store.TicketType now = null;
                for (Store.TicketType t : tickets) if (old.id.equals(t.id)) now = t;
                if (sold > 0 && now == null) throw Req.refuse("“" + old.name + "”已有人报名，不能删除");
                if (sold > 0 && now.total > 0 && now.total < sold) throw Req.refuse("“" + old.name + "”的数量不能少于已报名的 " + sold + " 张");
                if (sold > 0 && now.price != old.price) throw Req.refuse("“" + old.name + "”已有人报名，不能修改价格");
            }
        }
        for (Store.TicketType t : tickets) if (t.id == null || t.id.isEmpty() || a == null || db.ticketType(a, t.id) == null) t.id = db.nextId();
        if (a == null) { a = new Store.Activity(); a.id = db.nextId(); a.uid = u.uid; a.created = Store.now(); db.activities.put(a.id, a); }
        else if (a.draft && !draft) a.created = Store.now();
        a.draft = draft; a.status = 1;
        a.title = title; a.poster = r.s("poster"); a.sponsorId = sponsorId;
        a.sTime = sTime; a.eTime = eTime; a.signType = signType; a.signKeys = keys; a.tickets = tickets;
        a.signOther = signType == 2 ? r.s("signOther") : null;
        a.feeOption = signType == 0 ? (tickets.stream().anyMatch(t -> t.price > 0) ? 2 : 1) : r.i("feeOption", 1);
        a.online = online == 1 ? 1 : 0; a.canSign = canSign; a.signEnd = signEnd;
        a.extraData = r.s("extraData"); a.from = r.s("from"); a.details = details;
        if (sponsorId != null) u.lastSponsorId = sponsorId;
        if (a.online == 0) locate(r, a); else { a.placeId = null; a.cityId = null; a.provinceId = null; a.lat = null; a.lng = null; }
        if (!draft) db.message(u.uid, "1", "活动已发布", "“" + a.title + "”已发布，快去分享吧", 201, "查看活动", a.id);
        return Req.Answer.msg(o("shareUrl", r.base + "share/activity/" + a.id, "id", a.id, "content", r.base + "page/activity/" + a.id,
                "price", Views.price(db, a), "signInfo", SignUpApi.signForms(db, a)), draft ? "草稿已保存" : "发布成功");
    }

    /** Offline: resolves the map's province/city/area names to the seed's ids and keeps a place. */
    private static void locate(Req r, Store.Activity a) {
        Store db = r.db;
        a.provinceName = r.s("province") == null ? "" : r.s("province");
        a.cityName = r.s("city") == null ? "" : r.s("city");
        a.areaName = r.s("area") == null ? "" : r.s("area");
        a.street = r.s("street") == null ? "" : r.s("street");
        a.lat = r.s("lat"); a.lng = r.s("lng");
        Store.City c = db.findCity(a.cityName);
        if (c == null) c = db.findCity(a.areaName);
        if (c == null) c = db.findCity(a.provinceName);
        a.cityId = c == null ? null : c.cityId; a.provinceId = c == null ? null : c.provinceId;
        a.areaId = null;
        if (c != null) for (String[] area : c.areas) if (area[1].equals(a.areaName) || area[0].equals(a.areaName)) a.areaId = area[0];
        String detail = (a.provinceName + " " + (a.cityName.equals(a.provinceName) ? "" : a.cityName) + " " + (a.areaName.equals(a.cityName) ? "" : a.areaName) + " " + a.street).replaceAll("\\s+", " ").trim();
        String name = !a.street.isEmpty() ? a.street : !a.areaName.isEmpty() ? a.areaName : detail;
        if (name.isEmpty()) { a.placeId = null; return; }
        for (Store.Place p : db.places.values()) if (p.detail.equals(detail) && p.name.equals(name)) { a.placeId = p.id; return; }
        Store.Place p = new Store.Place();
        p.id = db.nextId(); p.name = name; p.detail = detail; p.lat = a.lat; p.lng = a.lng;
        p.cityId = a.cityId; p.provinceId = a.provinceId; p.areaId = a.areaId;
        db.places.put(p.id, p);
        a.placeId = p.id;
    }

    /** PublishParty of one of my activities, to edit (2) or copy (3). */
    private static Object editInfo(Req r) {
        Store.User u = r.user();
        Store.Activity a = r.db.activities.get(r.need("id", "缺少活动"));
        if (a == null || a.deleted || !a.uid.equals(u.uid)) throw Req.refuse("活动不存在");
        JsonArray tickets = new JsonArray();
        for (Store.TicketType t : a.tickets) tickets.add(Views.ticketType(r.db, a, t));
        Store.Sponsor sp = a.sponsorId == null ? null : r.db.sponsors.get(a.sponsorId);
        JsonElement other = a.signOther == null ? null : Views.jsonOrText(a.signOther);
        return o("id", a.id, "title", a.title, "poster", r.abs(a.poster), "details", a.details, "extraData", a.extraData,
                "signKeys", Views.arr(a.signKeys), "signOther", other, "signOtherTemp", other != null && other.isJsonObject() ? other : null,
                "signType", a.signType, "feeOption", a.feeOption, "signTickets", tickets, "lng", a.lng, "lat", a.lat,
                "province", a.provinceName, "city", a.cityName, "area", a.areaName, "street", a.street, "from", a.from,
                "isRecommend", 0, "online", a.online, "canSign", a.canSign, "sTime", a.sTime, "eTime", a.eTime, "signEndTime", a.signEnd,
                "sponsor", sp == null || sp.deleted ? null : Views.sponsor(r, sp));
    }

    static List<Store.Activity> mine(Store db, Store.User u) {
        List<Store.Activity> l = new ArrayList<>();
        for (Store.Activity a : db.activities.values()) if (a.uid.equals(u.uid) && !a.deleted) l.add(a);
        l.sort(Store.NEWEST);
        return l;
    }
}
