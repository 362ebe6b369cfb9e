// Stand-in of the app's server (in-memory, for tests and the start command): one API request -
// its form parameters, the caller identified by the common "token" parameter, and the envelope
// pieces a handler answers with (Answer for data + "more", Raw for a bare body, Refused for a
// non-success status).
package partyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    final Store db;
    final Map<String, String> p;
    final String base;   // "http://127.0.0.1:8765/", from the Host the app called
    final String ip;     // the caller's address

    Req(Store db, Map<String, String> params, String base, String ip) { this.db = db; this.p = params; this.base = base; this.ip = ip; }

    /** A parameter, trimmed; null when absent or empty. */
    String s(String k) { String v = p.get(k); if (v == null) return null; v = v.trim(); return v.isEmpty() ? null : v; }
    String need(String k, String msg) { String v = s(k); if (v == null) throw new Refused(0, msg); return v; }
    int i(String k, int def) { try { String v = s(k); return v == null ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; } }
    long l(String k, long def) { try { String v = s(k); return v == null ? def : (long) Double.parseDouble(v); } catch (NumberFormatException e) { return def; } }
    double d(String k, double def) { try { String v = s(k); return v == null ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; } }
    int page() { return Math.max(1, i("pageId", 1)); }

    Store.User userOrNull() { return db.userByToken(s("token")); }
    /** The logged-in caller; -101 when the token is missing or no longer valid. */
    Store.User user() {
        Store.User u = userOrNull();
        if (u == null) throw new Refused(-101, s("token") == null ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    /** Absolute URL for a path served by this stand-in ("/img/x.png"); other values unchanged. */
    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? base + path.substring(1) : path;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * Store.PAGE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Store.PAGE)));
    }

    static Refused refuse(String msg) { return new Refused(0, msg); }

    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Refused(int status, String msg) { super(msg, null, false, false); this.status = status; }
    }

    /** A success carrying "data" and, for ResponseMore endpoints, "more"; msg optional. */
    static final class Answer {
        final Object data, more; final boolean hasMore; final String msg;
        private Answer(Object data, Object more, boolean hasMore, String msg) { this.data = data; this.more = more; this.hasMore = hasMore; this.msg = msg; }
        static Answer more(Object data, Object more) { return new Answer(data, more, true, "success"); }
        static Answer msg(Object data, String msg) { return new Answer(data, null, false, msg); }
    }

    /** A bare body instead of the JSON envelope (the image captcha). */
    static final class Raw {
        final byte[] body; final String type;
        Raw(byte[] body, String type) { this.body = body; this.type = type; }
    }
}
