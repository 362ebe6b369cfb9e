// Stand-in of the app's server (in-memory, for tests and the start command): joining an activity -
// ticket types, sign-up form, free sign-up and WeChat orders (unpaid until a test marks them paid),
// my tickets and orders, refunds, and the organiser's ticket check.
package partyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static partyserver.Views.o;

final class SignUpApi {
    private SignUpApi() {}

    static void register(PartyServer s) {
        s.on("Activity/getTicketList", r -> {
            Store.Activity a = listed(r, r.s("id"));
            List<Object> l = new ArrayList<>();
            for (Store.TicketType t : a.tickets) l.add(Views.ticketType(r.db, a, t));
            return l;
        });
        s.on("Activity/getSignInfo", r -> Req.Answer.more(signForms(r.db, listed(r, r.s("id"))), o("js", "")));
        s.on("Activity/submitActivity", SignUpApi::submit);
        s.on("Activity/paySuccess", r -> {
            Store.User u = r.user();
            Store.Order o = r.db.orders.get(r.need("orderNo", "缺少订单号"));
            if (o == null || !o.uid.equals(u.uid)) throw Req.refuse("订单不存在");
            return o("status", o.paid ? 2 : 1, "msg", o.paid ? "支付成功，门票已出票" : "正在等待支付结果");
        });
        s.on("Activity/reportActivity", r -> {
            Store.User u = r.user();
            Store.Activity a = listed(r, r.s("id"));
            r.db.reports.add(new String[]{u.uid, a.id, String.valueOf(r.i("type", 0)), r.need("msg", "请填写举报内容")});
            return Req.Answer.msg(null, "举报已提交");
        });
        s.on("myTicket/getMyTicketList", SignUpApi::myTickets);
        s.on("myTicket/getMyOrderList", SignUpApi::myOrders);
        s.on("myTicket/getTicketDetail", SignUpApi::ticketDetail);
        s.on("myTicket/getRefundReasonList", r -> r.db.refundReasons);
        s.on("myTicket/refundTicket", SignUpApi::refund);
        s.on("MyTicket/getRefundDetail", r -> {
            Store.Ticket t = mine(r, r.s("mid"));
            return o("ticketStatus", t.status, "refundStatus", refundable(r.db, t) ? 1 : 0, "statusMsg", statusMsg(t),
                    "sTime", String.valueOf(r.db.activities.get(t.aid).sTime), "eTime", String.valueOf(r.db.activities.get(t.aid).eTime),
                    "notices", Views.notices(t.notices));
        });
        s.on("Ticket/getQRCodeInfo", SignUpApi::scan);
        s.on("Ticket/confirmTicket", SignUpApi::confirm);
    }

    static Store.Activity listed(Req r, String id) {
        Store.Activity a = id == null ? null : r.db.activities.get(id);
        if (!r.db.listed(a)) throw new Req.Refused(1001, "活动不存在或已删除");
        return a;
    }

    static JsonObject field(Store db, String key) {
        for (JsonElement e : db.signFields) if (key.equals(Store.str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        return o("name", key, "label", Views.label(db, key), "type", 100, "need", 0);
    }

    /** SignForm entries for the activity's sign-up keys. */
    static JsonArray signForms(Store db, Store.Activity a) {
        JsonArray out = new JsonArray();
        for (String k : a.signKeys) {
            JsonObject f = field(db, k);
            out.add(o("name", k, "type", f.get("type"), "need", f.get("need"), "tip", Store.opt(f, "tip"), "render", 0,
                    "v", Store.opt(f, "v"), "data", f.get("data"), "label", Store.str(f, "label")));
        }
        return out;
    }

    private static Object submit(Req r) {
        Store.User u = r.user();
        Store db = r.db;
        Store.Activity a = listed(r, r.s("id"));
        if (a.signType != 0) throw Req.refuse("该活动无需在线报名");
        String[] join = Views.joinState(db, a);
        if (!"1".equals(join[1])) throw Req.refuse(join[0]);
        // the form
        Map<String, String> sent = new LinkedHashMap<>();
        try {
            JsonElement j = r.s("signInfo") == null ? null : Views.parse(r.s("signInfo"));
            if (j != null && j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) sent.put(e.getKey(), e.getValue().getAsString().trim());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            throw Req.refuse("报名信息格式不正确");
        }
        Map<String, String> info = new LinkedHashMap<>();
        for (String k : a.signKeys) {
            JsonObject f = field(db, k);
            String v = sent.getOrDefault(k, "");
            String label = Store.str(f, "label");
            if (v.isEmpty() && f.has("need") && f.get("need").getAsInt() == 1) throw Req.refuse("请填写" + label);
            String check = Store.opt(f, "v");
            if (!v.isEmpty() && check.equals("phone") && !UserApi.phoneOk(v)) throw Req.refuse("请填写正确的" + label);
            if (!v.isEmpty() && check.equals("email") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Req.refuse("请填写正确的" + label);
            if (!v.isEmpty() && check.equals("idnum") && !v.matches("\\d{17}[\\dXx]")) throw Req.refuse("请填写正确的" + label);
            info.put(k, v);
        }
        // the tickets: [{"id": ticket type id, "selectCount": n}, ...]
        Map<String, Integer> items = new LinkedHashMap<>();
        try {
            JsonElement j = r.s("ticketInfos") == null ? null : Views.parse(r.s("ticketInfos"));
            if (j != null && j.isJsonArray()) for (JsonElement e : j.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                String id = Store.str(t, "id");
                int n = 0;
                if (t.has("selectCount")) n = t.get("selectCount").getAsInt();
                if (id != null && n > 0) items.merge(id, n, Integer::sum);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            throw Req.refuse("票种信息格式不正确");
        }
        if (items.isEmpty()) throw Req.refuse("请选择票种和数量");
        double amount = 0;
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            Store.TicketType t = db.ticketType(a, e.getKey());
            if (t == null) throw Req.refuse("票种不存在");
            if (t.limit > 0) {
                int held = 0;
                for (Store.Ticket x : db.tickets.values()) if (x.uid.equals(u.uid) && x.typeId.equals(t.id) && x.aid.equals(a.id) && Store.holds(x)) held++;
                if (held + e.getValue() > t.limit) throw Req.refuse("“" + t.name + "”每人限购" + t.limit + "张");
            }
            if (db.remain(a, t) < e.getValue()) throw Req.refuse("“" + t.name + "”余票不足");
            amount += t.price * e.getValue();
        }
        int payType = r.i("payType", 0);
        if (payType != 0 && payType != 2) throw Req.refuse("不支持的支付方式");
        if (payType == 0 && amount > 0) throw Req.refuse("所选门票需要支付，请选择支付方式");
        if (payType == 2 && amount <= 0) throw Req.refuse("免费门票无需支付");
        Store.Order o = new Store.Order();
        o.no = "P" + Store.now() + db.digits(6); o.uid = u.uid; o.aid = a.id; o.payType = payType;
        o.amount = Math.round(amount * 100) / 100.0; o.created = Store.now(); o.signInfo = info; o.items = items;
        db.orders.put(o.no, o);
        if (payType == 0) {
            pay(db, o.no);
            return Req.Answer.msg(o("orderId", o.no, "tickets", o.ticketIds.size()), "报名成功");
        }
        // The prepay id is made up from random hex in this stub, whereas with WeChat Pay the
        // server receives it from WeChat's unified-order call, so the fields returned below cannot
        // start a real payment.
        o.prepayId = "wx" + db.hex(28); o.nonce = db.hex(32);
        String ts = String.valueOf(Store.now());
        JsonObject pay = db.wechatPay;
        String sign = Pages.md5(("appid=" + Store.str(pay, "appId") + "&noncestr=" + o.nonce + "&package=Sign=WXPay&partnerid=" + Store.str(pay, "partnerId")
                + "&prepayid=" + o.prepayId + "&timestamp=" + ts + "&key=" + o.no).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toUpperCase();
        // OrderWechat: the WeChat Pay request fields, and our order number to poll paySuccess with
        return o("orderNo", o.no, "partnerid", Store.str(pay, "partnerId"),
                "prepayid", o.prepayId, "noncestr", o.nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", sign);
    }

    /** Pays an order: issues one ticket per seat, tells the buyer and (if enabled) the publisher. */
    static boolean pay(Store db, String orderNo) {
        Store.Order o = orderNo == null ? null : db.orders.get(orderNo);
        if (o == null || o.paid) return false;
        Store.Activity a = db.activities.get(o.aid);
        o.paid = true; o.paidAt = Store.now();
        boolean check = false;
        for (Map.Entry<String, Integer> e : o.items.entrySet()) {
            Store.TicketType tt = db.ticketType(a, e.getKey());
            for (int i = 0; i < e.getValue(); i++) {
                Store.Ticket t = new Store.Ticket();
                t.id = db.nextId(); t.orderNo = o.no; t.aid = a.id; t.uid = o.uid; t.typeId = tt.id; t.name = tt.name; t.describe = tt.describe;
                t.price = tt.price; t.buyTime = o.paidAt; t.info = o.signInfo;
                do { t.code = db.digits(12); } while (byCode(db, t.code) != null);
                t.status = tt.needCheck == 1 ? Store.T_CHECKING : Store.T_EFFECTIVE;
                check |= tt.needCheck == 1;
                t.notices.add(new Store.Notice(o.amount > 0 ? "支付成功" : "报名成功", tt.name + "，订单号 " + o.no, null, o.paidAt));
                if (tt.needCheck == 1) t.notices.add(new Store.Notice("等待审核", "主办方审核通过后门票生效", null, o.paidAt));
                db.tickets.put(t.id, t);
                o.ticketIds.add(t.id);
            }
        }
        db.message(o.uid, "2", "报名成功", "你已报名“" + a.title + "”" + (check ? "，等待主办方审核" : "，门票已放入“我的门票”"), 301, "查看门票", "");
        if (a.messagePush == 1)
            db.message(a.uid, "2", "新的报名", "“" + a.title + "”有新的报名（" + o.ticketIds.size() + " 张）", 202, "去管理", a.id);
        return true;
    }

    static Store.Ticket byCode(Store db, String code) {
        for (Store.Ticket t : db.tickets.values()) if (t.code.equals(code)) return t;
        return null;
    }
    static Store.Ticket mine(Req r, String id) {
        Store.User u = r.user();
        Store.Ticket t = id == null ? null : r.db.tickets.get(id);
        if (t == null || !t.uid.equals(u.uid)) throw Req.refuse("门票不存在");
        return t;
    }
    static String statusMsg(Store.Ticket t) {
        switch (t.status) {
            case Store.T_CHECKING: return "等待主办方审核";
            case Store.T_EFFECTIVE: return "门票有效";
            case Store.T_USED: return "已验票";
            case Store.T_CHECK_FAIL: return "报名未通过审核";
            case Store.T_REFUNDING: return "退款审核中";
            case Store.T_REFUNDED: return "已退款";
            default: return "";
        }
    }

    /** type: null all, "1" valid, "0" awaiting review, "2" used, "4" refunds. */
    private static Object myTickets(Req r) {
        Store.User u = r.user();
        String type = r.s("type");
        List<Store.Ticket> l = new ArrayList<>();
        for (Store.Ticket t : r.db.tickets.values()) {
            if (!t.uid.equals(u.uid)) continue;
            boolean in = type == null || (type.equals("4") ? t.status == Store.T_REFUNDING || t.status == Store.T_REFUNDED
                    : type.equals("2") ? t.status == Store.T_USED || t.status == 6 : type.equals(String.valueOf(t.status)));
            if (in) l.add(t);
        }
        l.sort(Comparator.comparingLong((Store.Ticket t) -> t.buyTime).thenComparing(t -> Long.parseLong(t.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.Ticket t : Req.page(l, r.page())) out.add(Views.ticket(r, t));
        return out;
    }

    private static Object myOrders(Req r) {
        Store.User u = r.user();
        List<Store.Order> l = new ArrayList<>();
        for (Store.Order o : r.db.orders.values()) if (o.uid.equals(u.uid)) l.add(0, o);
        l.sort(Comparator.comparingLong((Store.Order o) -> o.created).reversed());   // stable: later orders first on ties
        List<Object> out = new ArrayList<>();
        for (Store.Order o : Req.page(l, r.page())) {
            Store.Activity a = r.db.activities.get(o.aid);
            List<String> names = new ArrayList<>();
            int count = 0;
            for (Map.Entry<String, Integer> e : o.items.entrySet()) {
                Store.TicketType t = r.db.ticketType(a, e.getKey());
                names.add((t == null ? "门票" : t.name) + " x" + e.getValue());
                count += e.getValue();
            }
            boolean refunded = o.paid && !o.ticketIds.isEmpty();
            for (String id : o.ticketIds) if (r.db.tickets.get(id).status != Store.T_REFUNDED) refunded = false;
            out.add(o("aid", o.aid, "number", o.no, "price", o.amount, "time", String.valueOf(o.created), "title", a.title,
                    "tickets", Views.arr(names), "totalCount", count, "status", refunded ? 2 : o.paid ? 1 : 0));
        }
        return out;
    }

    private static Object ticketDetail(Req r) {
        Store.Ticket t = mine(r, r.s("id"));
        t.isNew = false;
        JsonObject j = Views.ticket(r, t);
        boolean commented = false;
        for (Store.Comment c : r.db.comments.values()) if (!c.deleted && c.aid.equals(t.aid) && c.uid.equals(t.uid)) commented = true;
        Store.Activity a = r.db.activities.get(t.aid);
        return Views.merge(j, o("shareUrl", r.base + "share/activity/" + t.aid, "shareIcon", r.abs(a.poster), "qrcode", t.code,
                "ticketTip", t.status == Store.T_EFFECTIVE ? "入场时向工作人员出示二维码" : statusMsg(t), "cStatus", commented ? 1 : 0,
                "refundMsg", t.refundMsg, "statusMsg", statusMsg(t)));
    }

    private static Object refund(Req r) {
        Store.Ticket t = mine(r, r.s("id"));
        Store.Activity a = r.db.activities.get(t.aid);
        if (r.s("aid") != null && !r.s("aid").equals(t.aid)) throw Req.refuse("门票与活动不符");
        if (t.status != Store.T_EFFECTIVE && t.status != Store.T_CHECKING) throw Req.refuse("该门票当前不能退票（" + statusMsg(t) + "）");
        if (r.db.ended(a)) throw Req.refuse("活动已结束，不能退票");
        String reason = null;
        for (JsonElement e : r.db.refundReasons) if (Store.opt(e.getAsJsonObject(), "id").equals(r.s("rid"))) reason = Store.str(e.getAsJsonObject(), "name");
        if (reason == null) throw Req.refuse("请选择退票原因");
        t.refundReason = reason; t.refundMsg = r.s("msg");
        long now = Store.now();
        Store.Notice n;
        if (t.price <= 0) {
            t.status = Store.T_REFUNDED;
            n = new Store.Notice("已取消报名", "原因：" + reason, null, now);
        } else {
            t.status = Store.T_REFUNDING;
            n = new Store.Notice("退款申请已提交", "原因：" + reason + (t.refundMsg == null ? "" : "，" + t.refundMsg), "等待主办方处理", now);
            if (a.messagePush == 1) r.db.message(a.uid, "2", "退款申请", "“" + a.title + "”有新的退款申请", 601, "去处理", "");
        }
        t.notices.add(n);
        return o("statusMsg", statusMsg(t), "ticketStatus", t.status, "refundStatus", refundable(r.db, t) ? 1 : 0,
                "notices", o("title", n.title, "content", n.content, "time", String.valueOf(n.time), "hint", n.hint));
    }

    /** refundStatus as the app reads it: 1 when a refund may be asked for (the rules of refund() above). */
    static boolean refundable(Store db, Store.Ticket t) {
        return (t.status == Store.T_EFFECTIVE || t.status == Store.T_CHECKING) && !db.ended(db.activities.get(t.aid));
    }

    /** A ticket code of one of my activities, or an activity / web link. */
    private static Object scan(Req r) {
        Store.User u = r.user();
        String code = r.need("code", "请输入票码").replaceAll("\\s", "");
        Store.Ticket t = byCode(r.db, code);
        if (t == null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/(?:share|page)/activity/(\\d+)").matcher(code);
            if (m.find() && r.db.listed(r.db.activities.get(m.group(1)))) return o("type", 1, "aId", m.group(1));
            if (code.startsWith("http://") || code.startsWith("https://")) return o("type", 2, "url", code);
            throw Req.refuse("无效的票码");
        }
        Store.Activity a = r.db.activities.get(t.aid);
        if (!a.uid.equals(u.uid)) throw Req.refuse("你不是该活动的主办方，无法验票");
        return Views.merge(Views.ticket(r, t), o("type", 0, "extraData", t.id));
    }

    private static Object confirm(Req r) {
        Store.User u = r.user();
        Store.Ticket t = r.db.tickets.get(r.need("id", "缺少门票"));
        if (t == null) throw Req.refuse("门票不存在");
        Store.Activity a = r.db.activities.get(t.aid);
        if (!a.uid.equals(u.uid)) throw Req.refuse("你不是该活动的主办方，无法验票");
        if (t.status == Store.T_USED) throw Req.refuse("该门票已验过");
        if (t.status != Store.T_EFFECTIVE) throw Req.refuse("该门票不能验票（" + statusMsg(t) + "）");
        t.status = Store.T_USED;
        t.notices.add(new Store.Notice("已验票", "欢迎参加“" + a.title + "”", null, Store.now()));
        return o("ticketStatus", t.status);
    }
}
