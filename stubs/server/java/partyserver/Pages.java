// Stand-in of the app's server (in-memory, for tests and the start command): what the API answers
// point at - placeholder images (/img/...), uploaded files (/file/...) and the Qiniu-style form
// upload that stores them, the area file (/area/...), activity and share pages (/page/, /share/).
package partyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static partyserver.Views.o;

final class Pages {
    private Pages() {}

    static void register(PartyServer s) {
        s.get("/img/", r -> {
            String name = r.s("_path");
            boolean wide = name.startsWith("poster");
            return new Req.Raw(Png.placeholder(wide ? 614 : 240, wide ? 286 : 240, name), "image/png");
        });
        s.get("/file/", r -> {
            if (r.s("_path").matches("app-.+\\.apk")) return new Req.Raw(apk(r.s("_path")), "application/vnd.android.package-archive");
            byte[] b = r.db.files.get(r.s("_path"));
            return b == null ? null : new Req.Raw(b, type(r.s("_path")));
        });
        // Unlike AMap, which draws a map for the location, zoom and size it is asked for and needs
        // a valid key, this stub ignores every query parameter and always answers the same 670x320
        // placeholder.
        s.get("/v3/staticmap", r -> new Req.Raw(Png.placeholder(670, 320, "staticmap"), "image/png")); // AMap's static map: a plain picture
        s.get("/area/", r -> {
            byte[] file = areaFile(r.db);
            return new Req.Raw(r.db.areaCut ? java.util.Arrays.copyOf(file, file.length / 2) : file, "application/json; charset=utf-8");
        });
        s.get("/page/activity/", r -> {
            Store.Activity a = r.db.activities.get(r.s("_path"));
            return a == null || a.deleted ? null : html(a.title, details(r, a));
        });
        s.get("/page/invite/", r -> page(r, r.db.activities.get(r.s("_path"))));
        s.get("/share/activity/", r -> page(r, r.db.activities.get(r.s("_path"))));
        s.get("/share/", r -> {                         // sponsor/ tag/ place/ pages
            String[] p = r.s("_path").split("/");
            if (p.length != 2) return null;
            String name = p[0].equals("sponsor") && r.db.sponsors.containsKey(p[1]) ? r.db.sponsors.get(p[1]).name
                    : p[0].equals("tag") && r.db.tags.containsKey(p[1]) ? r.db.tags.get(p[1]).name
                    : p[0].equals("place") && r.db.places.containsKey(p[1]) ? r.db.places.get(p[1]).name : null;
            return name == null ? null : html(name, "<h1>" + esc(name) + "</h1>");
        });
    }

    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    static Req.Raw html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Req.Raw(s.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static Req.Raw page(Req r, Store.Activity a) {
        if (a == null || !r.db.listed(a)) return null;
        return html(a.title, "<img src=\"" + esc(r.abs(a.poster)) + "\" style=\"width:100%\"><h1>" + esc(a.title) + "</h1><p>"
                + esc(Views.address(r.db, a)) + "</p>" + details(r, a));
    }

    /** The detail components the publisher sent (UiComponent: text "t"/"t", picture "p"/"u") as HTML. */
    static String details(Req r, Store.Activity a) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : a.details) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("data") || !e.getAsJsonObject().get("data").isJsonObject()) continue;
            JsonObject d = e.getAsJsonObject().getAsJsonObject("data");
            if (d.has("t") && d.get("t").isJsonObject()) b.append("<p>").append(esc(Store.opt(d.getAsJsonObject("t"), "t")).replace("\n", "<br>")).append("</p>");
            if (d.has("p") && d.get("p").isJsonObject()) b.append("<img style=\"width:100%\" src=\"").append(esc(r.abs(Store.opt(d.getAsJsonObject("p"), "u")))).append("\">");
        }
        return b.toString();
    }

    /** The app's area file (CityModel): provinces, their cities and areas, from the seed. */
    static byte[] areaFile(Store db) {
        Map<String, JsonArray> cities = new LinkedHashMap<>();
        for (Store.City c : db.cities.values()) {
            JsonArray areas = new JsonArray();
            for (String[] a : c.areas) areas.add(o("id", a[0], "name", a[1]));
            cities.computeIfAbsent(c.provinceId, k -> new JsonArray()).add(o("id", c.cityId, "name", c.cityName, "areas", areas));
        }
        JsonArray provinces = new JsonArray();
        for (Map.Entry<String, JsonArray> e : cities.entrySet()) provinces.add(o("name", db.provinces.get(e.getKey()), "id", e.getKey(), "cities", e.getValue()));
        return PartyServer.GSON.toJson(o("ver", db.areaVer, "province", provinces)).getBytes(StandardCharsets.UTF_8);
    }

    /** The update download: a small zip standing in for the APK of that version (its md5 is what checkVersion gives). */
    static byte[] apk(String name) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            java.util.zip.ZipEntry e = new java.util.zip.ZipEntry("assets/version.txt");
            e.setTime(0);   // the same bytes on every call
            z.putNextEntry(e);
            z.write(name.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        return b.toByteArray();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A plain PDF of text lines, 40 a page, in the reader's built-in Chinese font (STSong-Light, UCS-2 text). */
    static byte[] pdf(java.util.List<String> lines) {
        java.util.List<String> objs = new java.util.ArrayList<>();   // object n is objs.get(n - 1)
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add(null);   // the page tree, once the pages are known
        objs.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objs.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R >>");
        objs.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int from = 0; from < Math.max(1, lines.size()); from += 40) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL");
            for (String line : lines.subList(from, Math.min(lines.size(), from + 40))) {
                text.append(" <");
                for (char c : line.toCharArray()) text.append(String.format("%04X", (int) c));
                text.append("> Tj T*");
            }
            text.append(" ET");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + objs.size() + " 0 R >>");
            kids.append(objs.size()).append(" 0 R ");
            pages++;
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.size()];
        for (int i = 0; i < objs.size(); i++) { at[i] = out.length(); out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n"); }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int a : at) out.append(String.format("%010d 00000 n \n", a));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Qiniu form upload: fields token, key, file. Answers {"key","hash"} or {"error"}. */
    static JsonObject upload(Store db, Map<String, byte[]> parts) {
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        // Qiniu checks an upload token by its access-key signature and the deadline in its put
        // policy; this stub only looks the whole token string up in db.uploadTokens and compares
        // the stored expiry with Store.now().
        Long exp = token == null ? null : db.uploadTokens.get(token);
        if (exp == null || exp < Store.now()) return o("error", "invalid upload token");
        byte[] file = parts.get("file");
        if (file == null) return o("error", "file is missing");
        // When no key field is sent, Qiniu names the file after its content hash (its etag); this
        // stub uses the MD5 hex digest of the bytes instead.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : md5(file);
        db.files.put(token.startsWith("party-private:") ? "private/" + key : key, file);
        // The hash Qiniu answers is its own etag of the content, not an MD5; here it is the MD5
        // hex digest.
        return o("key", key, "hash", md5(file));
    }

    /** Keeps the entries of a log group the log client posted ({"__logs__":[{...}]}). */
    static void keepLogs(Store db, String logStore, String project, byte[] body) {
        for (JsonElement e : new com.google.gson.JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("__logs__")) {
            Map<String, String> log = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) log.put(f.getKey(), f.getValue().getAsString());
            log.put("__logstore__", logStore); log.put("__project__", project);
            db.logs.add(log);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return out;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            int dataEnd = next - 2;   // the CRLF before the delimiter
            if (m.find() && dataEnd >= headEnd + 4) out.put(m.group(1), java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd));
            pos = next;
        }
        return out;
    }
    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
