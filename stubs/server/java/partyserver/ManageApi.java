// Stand-in of the app's server (in-memory, for tests and the start command): the organiser's side -
// my published activities, managing one (sign-up switch, message push), the roster with review
// and refund decisions, and funds (income, settlements, balance, withdrawals).
package partyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static partyserver.Views.o;

final class ManageApi {
    private ManageApi() {}

    static void register(PartyServer s) {
        s.on("MyActivity/getMyActivityList", ManageApi::myActivities);
        s.on("MyActivity/getMyActivityManager", ManageApi::manager);
        s.on("MyActivity/openMessagePush", r -> {
            Store.Activity a = own(r, r.s("id"));
            a.messagePush = r.i("type", 1) == 1 ? 1 : 0;
            return Req.Answer.msg(null, a.messagePush == 1 ? "已开启消息推送" : "已关闭消息推送");
        });
        s.on("MyActivity/activitySignOpt", r -> {
            Store.Activity a = own(r, r.s("id"));
            String why = signSwitchRefusal(r.db, a);
            if (why != null) throw Req.refuse(why);
            boolean open = r.i("type", 0) == 1;
            if (open && Store.now() > r.db.signDeadline(a)) throw Req.refuse("报名已截止，请编辑活动修改报名截止时间");
            a.signStopped = !open;
            return Req.Answer.msg(null, open ? "已开启报名" : "已暂停报名");
        });
        s.on("MyActivity/activityJoinOpt", ManageApi::review);
        s.on("MyActivity/toRefundTicket", ManageApi::refundDecision);
        s.on("MyActivity/getPersonDetail", r -> Views.roster(r, ownTicket(r, r.s("id"), r.s("mid"))));
        s.on("MyActivity/getAllJoinList", r -> roster(r, null, t -> t.status == Store.T_CHECKING));
        s.on("MyActivity/getAllRefundList", r -> roster(r, null, t -> t.status == Store.T_REFUNDING));
        s.on("MyActivity/getJoinList", r -> {
            Store.Activity a = own(r, r.s("id"));
            int type = r.i("type", 0);
            return roster(r, a.id, t -> rosterTab(type, t.status));
        });
        s.on("MyActivity/exportList", ManageApi::exportList);
        s.on("Funds/getIncomeInfo", r -> {
            double[] in = income(r.db, r.user(), r.s("aid"));
            // withdrawals come out of the whole balance: no activity has its own, so one activity's balance is its settled income
            return o("balance", round(in[0] - (r.s("aid") == null ? withdrawn(r.db, r.user()) : 0)), "settled", round(in[0]), "settlement", round(in[1]));
        });
        s.on("Funds/getSettleList", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Order o : paidOrders(r.db, r.user(), r.s("aid"))) l.add(settleRecord(r.db, o));
            return Req.page(l, r.page());
        });
        s.on("Funds/getSettleDetail", r -> {
            for (Store.Order o : paidOrders(r.db, r.user(), null)) if (o.no.equals(r.s("id"))) return settleRecord(r.db, o);
            throw Req.refuse("记录不存在");
        });
        s.on("Funds/getBalanceList", r -> Req.page(balanceRecords(r.db, r.user()), r.page()));
        s.on("Funds/getBalanceDetail", r -> {
            for (JsonObject j : balanceRecords(r.db, r.user())) if (j.get("id").getAsString().equals(r.s("id"))) return j;
            throw Req.refuse("记录不存在");
        });
        s.on("Funds/getWithdrawalsInfo", r -> {
            Store.User u = r.user();
            String[] wx = u.third.get(3);
            return o("withdrawals", round(income(r.db, u, null)[0] - withdrawn(r.db, u)), "payeeName", wx == null ? "" : wx[1],
                    "code", withdrawCode(u), "serviceCharge", r.db.withdrawConfig.get("serviceCharge").getAsDouble(),
                    "payHint", Store.str(r.db.withdrawConfig, "payHint"));
        });
        s.on("Funds/withdrawals", ManageApi::withdraw);
    }

    static Store.Activity own(Req r, String id) {
        Store.User u = r.user();
        Store.Activity a = id == null ? null : r.db.activities.get(id);
        if (a == null || a.deleted || !a.uid.equals(u.uid)) throw Req.refuse("活动不存在");
        return a;
    }
    static Store.Ticket ownTicket(Req r, String aid, String ticketId) {
        Store.User u = r.user();
        Store.Ticket t = ticketId == null ? null : r.db.tickets.get(ticketId);
        if (t == null || (aid != null && !aid.equals(t.aid)) || !r.db.activities.get(t.aid).uid.equals(u.uid)) throw Req.refuse("报名记录不存在");
        return t;
    }

    /** tabs: 0 all, 1 pending review, 2 pending refund, 3 checked in, 4 valid, 5 refunded or refused. */
    static boolean rosterTab(int type, int st) {
        switch (type) {
            case 1: return st == Store.T_CHECKING;
            case 2: return st == Store.T_REFUNDING;
            case 3: return st == Store.T_USED || st == 6;
            case 4: return st == Store.T_EFFECTIVE;
            case 5: return st == Store.T_REFUNDED || st == Store.T_CHECK_FAIL;
            default: return true;
        }
    }

    interface TicketFilter { boolean test(Store.Ticket t); }

    static List<Object> roster(Req r, String aid, TicketFilter f) {
        Store.User u = r.user();
        List<Store.Ticket> l = new ArrayList<>();
        for (Store.Ticket t : r.db.tickets.values()) {
            Store.Activity a = r.db.activities.get(t.aid);
            if (a.uid.equals(u.uid) && !a.deleted && (aid == null || aid.equals(t.aid)) && f.test(t)) l.add(t);
        }
        l.sort(Comparator.comparingLong((Store.Ticket t) -> t.buyTime).thenComparing(t -> Long.parseLong(t.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.Ticket t : Req.page(l, r.page())) out.add(Views.roster(r, t));
        return out;
    }

    /** The whole roster of one of my activities as a file: type 1 a sheet (tab-separated, UTF-8), 0 a PDF. */
    private static Object exportList(Req r) {
        Store.Activity a = own(r, r.s("id"));
        List<String> rows = new ArrayList<>();
        List<String> keys = a.signKeys;
        StringBuilder head = new StringBuilder("昵称\t票种\t状态\t报名时间");
        for (String k : keys) head.append('\t').append(Views.label(r.db, k));
        rows.add(head.toString());
        List<Store.Ticket> l = new ArrayList<>(r.db.tickets.values());
        l.sort(Comparator.comparingLong((Store.Ticket t) -> t.buyTime).thenComparing(t -> Long.parseLong(t.id)));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Store.Ticket t : l) {
            if (!t.aid.equals(a.id)) continue;
            Store.User u = r.db.users.get(t.uid);
            StringBuilder row = new StringBuilder(u == null ? "" : u.nickname).append('\t').append(t.name).append('\t')
                    .append(SignUpApi.statusMsg(t)).append('\t').append(f.format(new java.util.Date(t.buyTime * 1000)));
            for (String k : keys) row.append('\t').append(t.info.getOrDefault(k, "").replace('\t', ' ').replace('\n', ' '));
            rows.add(row.toString());
        }
        if (r.i("type", 0) == 1) return new Req.Raw(("\uFEFF" + String.join("\r\n", rows) + "\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/vnd.ms-excel");
        List<String> lines = new ArrayList<>();
        lines.add(a.title);
        for (String row : rows) lines.add(row.replace("\t", "  "));
        return new Req.Raw(Pages.pdf(lines), "application/pdf");
    }

    /** tabs: 0 all (drafts too), 1 ongoing, 2 ended, 3 in review or refused, 4 taking sign-ups. */
    private static Object myActivities(Req r) {
        Store.User u = r.user();
        int type = r.i("type", 0);
        Store db = r.db;
        List<Object> out = new ArrayList<>();
        List<Store.Activity> l = new ArrayList<>();
        for (Store.Activity a : PublishApi.mine(db, u)) {
            boolean in = type == 0 || (type == 1 && db.listed(a) && !db.ended(a)) || (type == 2 && db.listed(a) && db.ended(a))
                    || (type == 3 && !a.draft && (a.status == 0 || a.status == 2))
                    || (type == 4 && db.listed(a) && a.signType == 0 && db.signStatus(a) == 0 && !db.ended(a));
            if (in) l.add(a);
        }
        for (Store.Activity a : Req.page(l, r.page())) out.add(Views.activityItem(r, a));
        return out;
    }

    static String signSwitchRefusal(Store db, Store.Activity a) {
        if (a.draft) return "活动尚未发布";
        if (a.signType != 0) return "该活动不是在线报名";
        if (db.ended(a)) return "活动已结束，不能修改报名状态";
        return null;
    }

    private static Object manager(Req r) {
        Store.Activity a = own(r, r.s("id"));
        Store db = r.db;
        int unreplied = 0, pending = 0;
        for (Store.Comment c : db.comments.values()) if (!c.deleted && c.parentId == null && c.aid.equals(a.id) && db.replies(c).isEmpty()) unreplied++;
        for (Store.Ticket t : db.tickets.values()) if (t.aid.equals(a.id) && (t.status == Store.T_CHECKING || t.status == Store.T_REFUNDING)) pending++;
        String why = signSwitchRefusal(db, a);
        return Views.merge(Views.activityItem(r, a), o("isMessagePush", a.messagePush, "commentRedNum", String.valueOf(unreplied),
                "personRedNum", String.valueOf(pending), "invitationUrl", r.base + "page/invite/" + a.id,
                "applyButton", o("isClose", why == null ? 1 : 0, "statusHint", why == null ? "" : why)));
    }

    /** Approve (type 1) or refuse (0) a sign-up awaiting review; a refused paid ticket is refunded. */
    private static Object review(Req r) {
        Store.Ticket t = ownTicket(r, r.s("id"), r.s("mid"));
        if (t.status != Store.T_CHECKING) throw Req.refuse("该报名已处理（" + SignUpApi.statusMsg(t) + "）");
        boolean pass = r.i("type", 0) == 1;
        Store.Activity a = r.db.activities.get(t.aid);
        long now = Store.now();
        if (pass) {
            t.status = Store.T_EFFECTIVE;
            t.notices.add(new Store.Notice("审核通过", "门票已生效", null, now));
        } else {
            t.status = Store.T_CHECK_FAIL;
            t.notices.add(new Store.Notice("审核未通过", r.s("msg") == null ? "主办方未通过你的报名" : r.s("msg"), t.price > 0 ? "票款将原路退回" : null, now));
        }
        r.db.message(t.uid, "2", pass ? "报名审核通过" : "报名未通过", "“" + a.title + "”" + (pass ? "的报名已通过审核" : "的报名未通过审核"), 302, "查看门票", t.id);
        return Req.Answer.msg(null, pass ? "已通过" : "已拒绝");
    }

    /** Agree (type 1) or refuse (0) a refund request. */
    private static Object refundDecision(Req r) {
        Store.Ticket t = ownTicket(r, r.s("id"), r.s("mid"));
        if (t.status != Store.T_REFUNDING) throw Req.refuse("该门票没有待处理的退款");
        boolean agree = r.i("type", 0) == 1;
        Store.Activity a = r.db.activities.get(t.aid);
        long now = Store.now();
        if (agree) {
            t.status = Store.T_REFUNDED;
            t.notices.add(new Store.Notice("退款成功", "票款 " + Views.money(t.price) + " 元将原路退回", null, now));
        } else {
            String reason = r.need("reason", "请填写拒绝原因");
            t.status = Store.T_EFFECTIVE;
            t.notices.add(new Store.Notice("退款被拒绝", "原因：" + reason, "门票继续有效", now));
        }
        r.db.message(t.uid, "2", agree ? "退款成功" : "退款被拒绝", "“" + a.title + "”的退款申请" + (agree ? "已通过" : "被主办方拒绝"), 303, "查看详情", t.id);
        return Req.Answer.msg(null, agree ? "已同意退款" : "已拒绝退款");
    }

    // ---- funds: paid tickets of my activities; settled once the activity has ended

    static List<Store.Order> paidOrders(Store db, Store.User u, String aid) {
        List<Store.Order> l = new ArrayList<>();
        for (Store.Order o : db.orders.values()) {
            Store.Activity a = db.activities.get(o.aid);
            if (o.paid && o.amount > 0 && a.uid.equals(u.uid) && (aid == null || aid.equals(a.id))) l.add(0, o);
        }
        return l;
    }
    static double kept(Store db, Store.Order o) {
        double v = 0;
        for (String id : o.ticketIds) { Store.Ticket t = db.tickets.get(id); if (Store.holds(t)) v += t.price; }
        return v;
    }
    /** {settled, to be settled} */
    static double[] income(Store db, Store.User u, String aid) {
        double[] v = new double[2];
        for (Store.Order o : paidOrders(db, u, aid)) v[db.ended(db.activities.get(o.aid)) ? 0 : 1] += kept(db, o);
        return v;
    }
    static double withdrawn(Store db, Store.User u) {
        double v = 0;
        for (Store.Withdrawal w : db.withdrawals) if (w.uid.equals(u.uid)) v += w.money;
        return v;
    }
    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static JsonObject settleRecord(Store db, Store.Order o) {
        Store.Activity a = db.activities.get(o.aid);
        return o("typeName", db.ended(a) ? "已结算" : "待结算", "desc", a.title, "number", o.no, "time", String.valueOf(o.paidAt),
                "id", o.no, "type", 0, "price", Views.money(round(kept(db, o))));
    }

    /** Settlements of ended activities (in) and withdrawals (out), newest first. */
    static List<JsonObject> balanceRecords(Store db, Store.User u) {
        List<Object[]> l = new ArrayList<>();
        for (Store.Activity a : PublishApi.mine(db, u)) {
            if (!db.ended(a)) continue;
            double v = income(db, u, a.id)[0];
            if (v > 0) l.add(new Object[]{a.eTime, o("typeName", "活动结算", "desc", a.title, "number", "S" + a.id, "time", String.valueOf(a.eTime),
                    "id", "s" + a.id, "type", 0, "price", "+" + Views.money(round(v)))});
        }
        for (Store.Withdrawal w : db.withdrawals) if (w.uid.equals(u.uid))
            l.add(new Object[]{w.time, o("typeName", "提现", "desc", "提现到微信（手续费 " + Views.money(w.fee) + " 元）", "number", "W" + w.id,
                    "time", String.valueOf(w.time), "id", "w" + w.id, "type", 1, "price", "-" + Views.money(w.money))});
        l.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        List<JsonObject> out = new ArrayList<>();
        for (Object[] x : l) out.add((JsonObject) x[1]);
        return out;
    }

    static String withdrawCode(Store.User u) { return Store.hash("withdraw:" + u.uid).substring(0, 16); }

    private static Object withdraw(Req r) {
        Store.User u = r.user();
        if (!withdrawCode(u).equals(r.s("code"))) throw Req.refuse("提现信息已过期，请刷新后重试");
        if (!u.third.containsKey(3)) throw Req.refuse("请先绑定微信");
        String name = r.need("realName", "请填写真实姓名");
        double money = round(r.d("money", 0));
        double balance = round(income(r.db, u, null)[0] - withdrawn(r.db, u));
        if (money < 1) throw Req.refuse("提现金额不能少于1元");
        if (money > balance) throw Req.refuse("提现金额超过可提现余额");
        double fee = round(Math.max(1, Math.ceil(money * r.db.withdrawConfig.get("serviceCharge").getAsDouble() * 100) / 100));
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = r.db.nextId(); w.uid = u.uid; w.realName = name; w.money = money; w.fee = fee; w.time = Store.now();
        r.db.withdrawals.add(w);
        r.db.message(u.uid, "1", "提现申请已提交", "提现 " + Views.money(money) + " 元，预计1-3个工作日到账", 401, "查看", "");
        return Req.Answer.more(null, o("withdrawals", money, "counterFee", fee));
    }
}
