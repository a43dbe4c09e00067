/*
 * Stand-in for the app's backend: every path of ServerAPI and XiaobenApi
 * (cn.com.obdarix.tx.business.baseandcommon) that the app calls, served on 127.0.0.1 with
 * com.sun.net.httpserver and Gson. State lives in memory, loaded at start from
 * stubs/server/seed.json; every reply is computed from that state and the request, and POSTs
 * change what later GETs return. Files the app shows or downloads are generated at start and
 * served under files/; uploaded images are kept and served the same way.
 *
 * In tests:  StubServer s = StubServer.start(0); String base = s.baseUrl(); ... s.stop();
 * Alone:     javac -d /tmp/srv -cp gson-2.10.1.jar $(find stubs/server -name '*.java')
 *            java -cp /tmp/srv:gson-2.10.1.jar stubserver.StubServer 8080   (from the project root)
 * The seed and the RSA private key are read from stubs/server (or the folder named by the system
 * property tx.stubserver.dir).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StubServer {

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** A non-200 answer: code and status both carry it. */
    static class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    static class Upload {
        String name, fileName, type;
        byte[] bytes;
    }

    /** One request: query, form, multipart fields and JSON body merged in p. */
    static class Req {
        String method, path, arg;
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        JsonObject json;
        Db db;
        private JsonObject me;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String need(String k, String message) {
            if (!has(k)) throw new ApiError(400, message);
            return s(k);
        }

        /** The signed-in user (token, then userId, then the last login); 700 when none. */
        JsonObject me() {
            if (me == null) me = db.userFor(this);
            return me;
        }
    }

    final Db db;
    private final HttpServer http;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> raw = new HashSet<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        db = new Db(dir(), base);
        UserRoutes.register(this);
        StudyRoutes.register(this);
        ForumRoutes.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL ending with "/", e.g. http://127.0.0.1:53211/ */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.baseUrl());
    }

    static File dir() {
        String d = System.getProperty("tx.stubserver.dir");
        if (d != null) return new File(d);
        for (File f = new File("").getAbsoluteFile(); f != null; f = f.getParentFile()) {
            File c = new File(f, "stubs/server");
            if (new File(c, "seed.json").isFile()) return c;
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dtx.stubserver.dir");
    }

    void get(String path, Route r) {
        routes.put("GET " + path, r);
    }

    void post(String path, Route r) {
        routes.put("POST " + path, r);
    }

    /** XiaobenApi: reply written as is, without the OpenResponse envelope. */
    void raw(String method, String path, Route r) {
        routes.put(method + " " + path, r);
        raw.add(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Req r = parse(ex, path);
            Route route = routes.get(r.method + " " + path);
            String key = path;
            int slash = path.lastIndexOf('/');
            if (route == null && slash > 0) {
                key = path.substring(0, slash) + "/*";
                route = routes.get(r.method + " " + key);
                r.arg = path.substring(slash + 1);
            }
            if (route == null) {
                reply(ex, 404, Db.G.toJson(envelope(404, "no such endpoint: " + r.method + " " + path, null)));
                return;
            }
            String json;
            synchronized (db) {
                JsonElement body;
                try {
                    Object data = route.run(r);
                    body = raw.contains(key) ? Db.G.toJsonTree(data) : envelope(200, "success", data);
                } catch (ApiError e) {
                    body = envelope(e.code, e.getMessage(), e.data);
                }
                json = Db.G.toJson(body);
            }
            reply(ex, 200, json);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, Db.G.toJson(envelope(500, String.valueOf(e), null)));
        }
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : Db.G.toJsonTree(data));
        return o;
    }

    private static void reply(HttpExchange ex, int http, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b = db.files.get(name);
        if (b == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Math.min(b.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
            if (from == b.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", Db.mime(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : b.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            // Files over 1 MB go out at about 1 MB/s, as over a slow link, so a download is seen in progress.
            for (int at = from; !head && at < b.length; at += 16384) {
                os.write(b, at, Math.min(16384, b.length - at));
                if (b.length > 1 << 20) Thread.sleep(16);
            }
        } catch (IOException | InterruptedException gone) {
            ex.close(); // the client stopped reading (a paused download)
        }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.db = db;
        r.method = ex.getRequestMethod();
        r.path = path;
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json") && body.length > 0) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            }
        } else if (body.length > 0) {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data and multipart/mixed (OkHttp's default) with form-data dispositions. */
    private void multipart(Req r, byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.name = name;
                u.fileName = fileName;
                u.bytes = content;
                u.type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                r.files.add(u);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
