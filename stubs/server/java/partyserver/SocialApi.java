// Stand-in of the app's server (in-memory, for tests and the start command): follows (activity 1,
// sponsor 2, tag 3, place 4), comments and the organiser's replies, and the message centre.
package partyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static partyserver.Views.o;

final class SocialApi {
    private SocialApi() {}

    static void register(PartyServer s) {
        s.on("UserFollow/follow", SocialApi::follow);
        s.on("UserFollow/getFollowList", SocialApi::followList);
        s.on("Message/commentActivity", SocialApi::comment);
        s.on("Message/getActivityCommentList", r -> {
            Store.Activity a = SignUpApi.listed(r, r.s("id"));
            return commentPage(r, c -> c.aid.equals(a.id));
        });
        s.on("Message/myCommentList", r -> {         // my own comments; type 1: only those answered
            Store.User u = r.user();
            int type = r.i("type", 0);
            return commentPage(r, c -> c.uid.equals(u.uid) && (type != 1 || !r.db.replies(c).isEmpty()));
        });
        s.on("Message/myMessages", r -> {            // comments on my activities (one when id is given)
            Store.User u = r.user();
            String aid = r.s("id");
            int type = r.i("type", 0);
            return commentPage(r, c -> {
                Store.Activity a = r.db.activities.get(c.aid);
                if (a == null || !a.uid.equals(u.uid) || (aid != null && !aid.equals(a.id))) return false;
                return type == 0 || (type == 1 && r.db.replies(c).isEmpty()) || (type == 2 && c.select == 1);
            });
        });
        s.on("Message/replyComment", SocialApi::reply);
        s.on("Message/deleteComment", SocialApi::delete);
        s.on("Message/setMessageSelect", r -> {
            Store.Comment c = ownComment(r, r.s("id"), r.s("cid"));
            c.select = "1".equals(r.s("type")) ? 1 : 0;
            return Req.Answer.msg(null, c.select == 1 ? "已精选" : "已取消精选");
        });
        s.on("NoticeMessage/getMsgCenter", SocialApi::messageCentre);
        s.on("NoticeMessage/getMsgList", r -> {
            Store.User u = r.user();
            String cat = r.need("id", "缺少消息类型");
            List<Store.Message> l = new ArrayList<>();
            for (Store.Message m : r.db.messages) if (m.uid.equals(u.uid) && m.cat.equals(cat)) l.add(0, m);
            List<Object> out = new ArrayList<>();
            for (Store.Message m : Req.page(l, r.page())) {
                m.read = true;
                out.add(o("title", m.title, "content", m.content, "time", m.time, "detail", o("type", m.type, "tip", m.tip, "params", m.params)));
            }
            return out;
        });
    }

    static String checkTarget(Store db, int type, String id) {
        boolean ok = type == 1 ? db.listed(db.activities.get(id)) : type == 2 ? db.sponsors.containsKey(id) && !db.sponsors.get(id).deleted
                : type == 3 ? db.tags.containsKey(id) : type == 4 && db.places.containsKey(id);
        if (!ok) throw Req.refuse("关注的对象不存在");
        return id;
    }

    private static Object follow(Req r) {
        Store.User u = r.user();
        int type = r.i("type", 0);
        String id = checkTarget(r.db, type, r.need("id", "缺少关注对象"));
        boolean on = r.i("opt", 1) == 1;
        boolean had = r.db.follows(u, type, id);
        if (on && !had) { Store.Follow f = new Store.Follow(); f.uid = u.uid; f.type = type; f.target = id; f.time = Store.now(); r.db.follows.add(f); }
        if (!on) r.db.follows.removeIf(f -> f.uid.equals(u.uid) && f.type == type && f.target.equals(id));
        return Req.Answer.msg(null, on ? "已关注" : "已取消关注");
    }

    private static Object followList(Req r) {
        Store.User u = r.user();
        int type = r.i("type", 1);
        List<Store.Follow> l = new ArrayList<>();
        for (Store.Follow f : r.db.follows) if (f.uid.equals(u.uid) && f.type == type) l.add(0, f);
        List<Object> out = new ArrayList<>();
        for (Store.Follow f : l) {
            Store db = r.db;
            if (type == 1 && db.listed(db.activities.get(f.target))) out.add(Views.activityItem(r, db.activities.get(f.target)));
            if (type == 2 && !db.sponsors.get(f.target).deleted) out.add(Views.sponsor(r, db.sponsors.get(f.target)));
            if (type == 3) out.add(Views.tag(r, db.tags.get(f.target)));
            if (type == 4) out.add(Views.place(r, db.places.get(f.target)));
        }
        return Req.page(out, r.page());
    }

    interface Filter { boolean test(Store.Comment c); }

    /** Top-level comments passing the filter, newest first, each with its replies. */
    static List<Object> commentPage(Req r, Filter f) {
        List<Store.Comment> l = new ArrayList<>();
        for (Store.Comment c : r.db.comments.values()) if (!c.deleted && c.parentId == null && f.test(c)) l.add(c);
        l.sort(Comparator.comparingLong((Store.Comment c) -> c.time).thenComparing(c -> Long.parseLong(c.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : Req.page(l, r.page())) out.add(Views.comment(r, c, true));
        return out;
    }

    private static Object comment(Req r) {
        Store.User u = r.user();
        Store.Activity a = SignUpApi.listed(r, r.s("id"));
        String content = r.need("content", "请输入评论内容");
        if (content.length() > 500) throw Req.refuse("评论不能超过500字");
        Store.Comment c = new Store.Comment();
        c.id = r.db.nextId(); c.aid = a.id; c.uid = u.uid; c.content = content; c.time = Store.now();
        r.db.comments.put(c.id, c);
        if (!a.uid.equals(u.uid)) r.db.message(a.uid, "3", "新的评论", u.nickname + " 评论了“" + a.title + "”：" + content, 701, "去回复", "");
        return Req.Answer.msg(null, "评论成功");
    }

    /** A top-level comment on one of the caller's activities. */
    static Store.Comment ownComment(Req r, String aid, String cid) {
        Store.User u = r.user();
        Store.Comment c = cid == null ? null : r.db.comments.get(cid);
        if (c == null || c.deleted || c.parentId != null) throw Req.refuse("评论不存在");
        Store.Activity a = r.db.activities.get(c.aid);
        if ((aid != null && !aid.equals(c.aid)) || !a.uid.equals(u.uid)) throw Req.refuse("只有主办方可以管理该评论");
        return c;
    }

    private static Object reply(Req r) {
        Store.Comment c = ownComment(r, r.s("id"), r.s("cid"));
        String content = r.need("content", "请输入回复内容");
        Store.User u = r.user();
        Store.Comment x = new Store.Comment();
        x.id = r.db.nextId(); x.aid = c.aid; x.uid = u.uid; x.parentId = c.id; x.content = content; x.time = Store.now();
        r.db.comments.put(x.id, x);
        if (r.i("addToSelect", 0) == 1) c.select = 1;
        Store.Activity a = r.db.activities.get(c.aid);
        if (!c.uid.equals(u.uid)) r.db.message(c.uid, "3", "主办方回复了你", "“" + a.title + "”：" + content, 201, "查看活动", a.id);
        return Req.Answer.msg(o("id", x.id), "回复成功");
    }

    /** pid given: delete that reply; else the comment cid (the organiser, or its author). */
    private static Object delete(Req r) {
        Store.User u = r.user();
        String pid = r.s("pid"), cid = r.need("cid", "缺少评论");
        Store.Comment c = r.db.comments.get(pid != null ? pid : cid);
        if (c == null || c.deleted) throw Req.refuse("评论不存在");
        Store.Activity a = r.db.activities.get(c.aid);
        if (!a.uid.equals(u.uid) && !c.uid.equals(u.uid)) throw Req.refuse("无权删除该评论");
        c.deleted = true;
        return Req.Answer.msg(null, "已删除");
    }

    /** The seed's categories: fixed ones always, others once they hold a message. */
    private static Object messageCentre(Req r) {
        Store.User u = r.userOrNull();      // the message centre is open to everyone; a guest has no messages
        List<Object> out = new ArrayList<>();
        for (JsonElement e : r.db.messageCategories) {
            JsonObject cat = e.getAsJsonObject();
            String id = Store.str(cat, "id");
            Store.Message last = null;
            int unread = 0;
            for (Store.Message m : r.db.messages) if (u != null && m.uid.equals(u.uid) && m.cat.equals(id)) { last = m; if (!m.read) unread++; }
            int fixed = cat.has("fixed") ? cat.get("fixed").getAsInt() : 0;
            if (last == null && fixed != 1) continue;
            out.add(o("id", id, "icon", r.abs(Store.str(cat, "icon")), "title", Store.str(cat, "title"),
                    "tip", last == null ? "暂无消息" : last.content, "num", String.valueOf(unread), "time", last == null ? 0 : last.time, "type", fixed));
        }
        return out;
    }
}
