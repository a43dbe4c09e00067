/*
 * In-memory state of the backend stand-in (see StubServer): tables loaded from seed.json, the
 * files it serves, the tokens it issued, the RSA private key, and the JSON and paging helpers
 * the route classes share. Keys starting with "_" are server-side state and never sent.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

final class Db {
    static final Gson G = new Gson();

    final String base;
    final JsonObject set;
    final Map<String, List<JsonObject>> t = new HashMap<>();
    final Map<String, JsonObject> steps = new LinkedHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> privacyAgreed = new HashMap<>();
    final Map<String, Integer> hot = new LinkedHashMap<>();
    /** Seconds that each video plays, by resource id and by file name (the seed's "length"). */
    final Map<String, Long> lengths = new HashMap<>();
    private final PrivateKey key;
    JsonObject lastLogin;
    long seq = 100000;
    long order;

    Db(File dir, String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        set = seed.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
            t.put(e.getKey(), list);
        }
        for (JsonObject a : t("activities")) {
            for (JsonElement sg : arr(a, "stages")) {
                JsonObject stage = sg.getAsJsonObject();
                for (JsonElement st : arr(stage, "steps")) {
                    JsonObject step = st.getAsJsonObject();
                    step.addProperty("stageId", s(stage, "stageId"));
                    step.addProperty("stageName", s(stage, "stageName"));
                    step.addProperty("activityId", i(a, "activityId"));
                    steps.put(s(step, "stepId"), step);
                }
            }
        }
        for (String table : new String[]{"topics", "comments", "stepComments"}) {
            for (JsonObject o : t(table)) order = Math.max(order, l(o, "orderList"));
        }
        for (JsonObject u : t("users")) {
            JsonObject days = new JsonObject();
            List<Integer> ago = new ArrayList<>();
            for (JsonElement e : arr(u, "_checkInDaysAgo")) ago.add(e.getAsInt());
            ago.sort(Comparator.reverseOrder());
            for (int n : ago) days.addProperty(day(-n), rule(streak(days, -n)));
            u.add("_checkIns", days);
        }
        for (Map.Entry<String, JsonElement> e : set.getAsJsonObject("hotWords").entrySet()) {
            hot.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonObject step : steps.values()) lengths(arr(step, "_resources"));
        for (JsonObject c : t("courses")) lengths(arr(c, "_resources"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), make(e.getValue().getAsString(), lengths.getOrDefault(e.getKey(), 1L)));
        }
        try {
            String pem = new String(Files.readAllBytes(new File(dir, "rsa_private_key.txt").toPath()), StandardCharsets.US_ASCII);
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem.replaceAll("\\s", ""))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void lengths(JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            lengths(arr(n, "subResourceList"));
            if (n.has("length")) {
                lengths.put(n.has("resourceId") ? s(n, "resourceId") : s(n, "id"), l(n, "length"));
                lengths.put(s(n, "file"), l(n, "length"));
            }
        }
    }

    List<JsonObject> t(String table) {
        return t.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject find(String table, String idKey, String id) {
        for (JsonObject o : t(table)) if (s(o, idKey).equals(id)) return o;
        return null;
    }

    JsonObject get(String table, String idKey, String id, String what) {
        JsonObject o = find(table, idKey, id);
        if (o == null) throw new StubServer.ApiError(404, what + "不存在");
        return o;
    }

    JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    long nextId() {
        return ++seq;
    }

    long nextOrder() {
        return ++order;
    }

    /** RSA/ECB/PKCS1Padding, Base64 in; null when it can't be decrypted. */
    String decrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    String login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        lastLogin = u;
        return token;
    }

    JsonObject userFor(StubServer.Req r) {
        JsonObject u = null;
        if (r.has("token")) {
            u = tokens.get(r.s("token"));
            if (u == null) throw new StubServer.ApiError(700, "您的账号在别处登陆");
        } else if (r.has("userId")) {
            u = user(r.s("userId"));
        }
        if (u == null) u = lastLogin;
        if (u == null) throw new StubServer.ApiError(700, "请先登录");
        if (r.has("projectId") && projectOf(u, r.s("projectId")) != null) u.addProperty("_current", r.s("projectId"));
        return u;
    }

    /** The user's own entry for a project (flags and train codes), or null. */
    JsonObject projectOf(JsonObject u, String projectId) {
        for (JsonElement e : arr(u, "_projects")) {
            if (s(e.getAsJsonObject(), "projectId").equals(projectId)) return e.getAsJsonObject();
        }
        return null;
    }

    String current(JsonObject u) {
        return s(u, "_current");
    }

    /** A list reply {pager:[...]}: pageNum (0-based) / pageNo or page (1-based) with pageSize, or the
     * anchor/direction pair (orderList, exclusive), or the whole list when no paging key is sent. */
    JsonObject page(StubServer.Req r, List<JsonObject> all, Function<JsonObject, ?> f) {
        int size = (int) (r.has("pageSize") ? r.l("pageSize") : r.has("rows") ? r.l("rows") : r.has("limit") ? r.l("limit") : 10);
        if (size <= 0) size = 10;
        List<JsonObject> out;
        if (r.has("anchor")) {
            long anchor = r.l("anchor");
            boolean up = r.s("direction").equalsIgnoreCase("UP");
            List<JsonObject> sorted = new ArrayList<>(all);
            sorted.sort(Comparator.comparingLong(o -> l(o, "orderList")));
            List<JsonObject> hit = new ArrayList<>();
            for (JsonObject o : sorted) {
                long ol = l(o, "orderList");
                if (up ? ol < anchor : ol > anchor) hit.add(o);
            }
            out = up ? hit.subList(Math.max(0, hit.size() - size), hit.size()) : hit.subList(0, Math.min(size, hit.size()));
        } else if (r.has("pageNum") || r.has("pageNo") || r.has("page") || r.has("pageIndex")) {
            int n = (int) (r.has("pageNum") ? r.l("pageNum") : r.has("pageIndex") ? r.l("pageIndex") : (r.has("pageNo") ? r.l("pageNo") : r.l("page")) - 1);
            int from = Math.max(0, n) * size;
            out = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        } else {
            out = all;
        }
        List<Object> mapped = new ArrayList<>();
        for (JsonObject x : out) mapped.add(f.apply(x));
        return o("pager", arr(mapped));
    }

    // ---- JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The array at k, or a detached empty one (reading never adds keys). */
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    /** The array at k, added when missing, for writing. */
    static JsonArray arrw(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(k, e);
        }
        return e.getAsJsonObject();
    }

    static JsonArray arr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object x : c) a.add(x instanceof JsonElement ? (JsonElement) x : G.toJsonTree(x));
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            Object v = kv[n + 1];
            if (v != null) o.add((String) kv[n], v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
        }
        return o;
    }

    /** Copy without the server-side "_" keys. */
    static JsonObject pub(JsonObject src) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    /** ImageInfo list (NineGridView) from stored picture URLs or served file names; identification is a number derived from the URL. */
    JsonArray images(JsonArray urls) {
        JsonArray a = new JsonArray();
        for (JsonElement e : urls) {
            String u = e.getAsString().startsWith("http") ? e.getAsString() : fileUrl(e.getAsString());
            a.add(o("url", u, "thumbnailUrl", u, "bigImageUrl", u, "identification", Math.abs((long) u.hashCode())));
        }
        return a;
    }

    /** WorkFileEntity list from seed entries "file" or {file, name}; sizes come from the served bytes. */
    JsonArray attachments(JsonArray entries) {
        JsonArray a = new JsonArray();
        for (JsonElement e : entries) {
            String f = e.isJsonObject() ? s(e.getAsJsonObject(), "file") : e.getAsString();
            String name = e.isJsonObject() ? s(e.getAsJsonObject(), "name") : f;
            byte[] b = files.get(f);
            long size = b == null ? 0 : b.length;
            a.add(o("name", name, "title", name, "url", fileUrl(f), "type", f.substring(f.lastIndexOf('.') + 1), "byteSize", size,
                    "size", size < 1024 ? size + "B" : String.format("%.1fKB", size / 1024.0)));
        }
        return a;
    }

    /** NoticeDetailBean-shaped block {content, pictures, attachments} from a seed {content, pictures, attachments}. */
    JsonObject html(JsonObject h) {
        return o("content", s(h, "content"), "title", s(h, "title"), "pictures", images(arr(h, "pictures")), "attachments", attachments(arr(h, "attachments")));
    }

    String fileUrl(String name) {
        return base + "files/" + name;
    }

    /** Keeps an uploaded file and answers the URL it is served at. */
    String keep(StubServer.Upload u) {
        String n = u.fileName == null ? "" : u.fileName;
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.')) : u.type.contains("png") ? ".png" : ".jpg";
        String name = "up/" + nextId() + ext.toLowerCase();
        files.put(name, u.bytes);
        return fileUrl(name);
    }

    JsonArray keepAll(StubServer.Req r) {
        JsonArray urls = new JsonArray();
        for (StubServer.Upload u : r.files) urls.add(keep(u));
        return urls;
    }

    // ---- dates and check-in rule

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Streak length if the day at offset is (or would be) checked in: 1 + checked days right before it. */
    static int streak(JsonObject checkIns, int offset) {
        int n = 1;
        while (checkIns.has(day(offset - n))) n++;
        return n;
    }

    /** Copper for the n-th day of a check-in streak. */
    int rule(int n) {
        JsonArray r = set.getAsJsonArray("checkInCopper");
        return r.get(Math.min(n, r.size()) - 1).getAsInt();
    }

    // ---- generated files

    static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".zip") ? "application/zip" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".txt") ? "text/plain; charset=utf-8"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** kind:arg from the seed's "files": png:RRGGBB, ppt:pages, mp4[:KB] (playing seconds), pdf:text, html:body, txt:text, apk. */
    private static byte[] make(String spec, long seconds) throws IOException {
        String kind = spec.contains(":") ? spec.substring(0, spec.indexOf(':')) : spec;
        String arg = spec.substring(kind.length()).replaceFirst("^:", "");
        switch (kind) {
            case "png":
                return png(Integer.parseInt(arg, 16), 96, 64);
            case "ppt": {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try (ZipOutputStream z = new ZipOutputStream(bo)) {
                    for (int n = 1; n <= Integer.parseInt(arg); n++) {
                        z.putNextEntry(new ZipEntry("slide" + n + ".png"));
                        z.write(png(0x3366CC + n * 0x202000, 160, 120));
                    }
                }
                return bo.toByteArray();
            }
            case "apk": {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try (ZipOutputStream z = new ZipOutputStream(bo)) {
                    z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    z.write("<manifest package=\"cn.com.obdarix.tx\"/>".getBytes(StandardCharsets.UTF_8));
                    byte[] dex = new byte[48 * 1024];
                    new java.util.Random(7).nextBytes(dex);
                    z.putNextEntry(new ZipEntry("classes.dex"));
                    z.write(dex);
                }
                return bo.toByteArray();
            }
            case "mp4":
                return mp4(arg.isEmpty() ? 0 : Integer.parseInt(arg), seconds);
            case "pdf":
                return pdf(arg);
            case "html":
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + arg + "</body></html>").getBytes(StandardCharsets.UTF_8);
            default:
                return arg.getBytes(StandardCharsets.UTF_8);
        }
    }

    static byte[] png(int rgb, int w, int h) throws IOException {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (y / 8 + x / 8) % 2 == 0 ? rgb : (rgb & 0xFEFEFE) >> 1;
                int p = y * (w * 3 + 1) + 1 + x * 3;
                raw[p] = (byte) (c >> 16);
                raw[p + 1] = (byte) (c >> 8);
                raw[p + 2] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bo.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(bo, "IHDR", java.util.Arrays.copyOf(ihdr.array(), 13));
        chunk(bo, "IDAT", idat);
        chunk(bo, "IEND", new byte[0]);
        return bo.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream bo, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        bo.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        bo.write(t);
        bo.write(data);
        bo.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small ISO-BMFF file: ftyp, a moov with an mvhd of the given seconds, an mdat of kb KB of filler. */
    private static byte[] mp4(int kb, long seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108 + 8 + kb * 1024);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) seconds * 1000)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10])
                .putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(2);
        b.putInt(8 + kb * 1024).put("mdat".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < kb * 1024; i++) b.put((byte) (i * 31 % 251));
        return b.array();
    }

    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 40 100 Td (" + text.replaceAll("[^ -~]", "?") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < objs.length; n++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(n + 1).append(" 0 obj\n").append(objs[n]).append("\nendobj\n");
        }
        int at = sb.length();
        sb.append(xref).append("trailer << /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
