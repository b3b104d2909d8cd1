// Stand-in for the app's backend: a small HTTP server (JDK httpserver + gson) answering /o2interfaces/<area>/<name>.
package o2server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The core: routing, envelope, static files. Each area is a class o2server.*Api implementing {@link Area},
 * found on the class path and asked to register its paths; a new area is a new file.
 *
 * From a test: {@code StubServer s = new StubServer().start(0); System.setProperty("o2.server", s.baseUrl());
 * ... s.stop();}
 *
 * Every answer is HTTP 200. API answers are the envelope {code, message, result}; a string in it that starts
 * with /img/, /upload/ or /web/ is sent as an absolute URL on the host the request named. /img/* is a
 * placeholder PNG, /upload/* what was uploaded, /web/* the pages an area registered with {@link #page}.
 * Requests are answered one at a time, each holding the lock of {@link #data()}.
 */
public final class StubServer {
    /** An API path: answers with {@link #ok} or {@link #fail}. */
    public interface Api {
        JsonObject answer(Req req);
    }

    /** A web page under a prefix: the HTML, or null when there is no such page. */
    public interface Page {
        String html(Req req);
    }

    /** An area: registers its paths on the server. Implementations are public classes named o2server.*Api. */
    public interface Area {
        void register(StubServer server);
    }

    private static final String API = "/o2interfaces/";
    private static final Pattern LOCAL = Pattern.compile("/(img|upload|web)/");
    private static final Gson GSON = new Gson();
    private static byte[] placeholder;

    private final Data data = new Data();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    public StubServer() {
        for (String name : areaClasses()) {
            try {
                ((Area) Class.forName("o2server." + name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Registers an API path, e.g. "login/login". */
    public void route(String path, Api api) {
        apis.put(path, api);
    }

    /** Registers web pages under a path prefix, e.g. "/web/". */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "o2server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the system property o2.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** The seed and the in-memory state; lock it (synchronized (data)) when changing it from a test. */
    public Data data() {
        return data;
    }

    /** The last SMS code issued to a phone number, or null. */
    public String lastCode(String tel) {
        synchronized (data) {
            return data.smsCodes.get(tel);
        }
    }

    public static JsonObject ok(Object result) {
        return ok(result, "");
    }

    public static JsonObject ok(Object result, String message) {
        JsonObject o = envelope("1", message);
        o.add("result", result instanceof JsonElement ? (JsonElement) result
                : result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
        return o;
    }

    /** A refusal: code "0" with the message the app shows. */
    public static JsonObject fail(String message) {
        JsonObject o = envelope("0", message);
        o.add("result", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject envelope(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** A new object with those keys of src that it has (the same values, not copies). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k));
        }
        return o;
    }

    static void log(String line) {
        System.out.println("[o2server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            Req req = new Req(ex);
            String path = req.path;
            JsonObject answer = null;
            synchronized (data) {
                if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = placeholder();
                } else if (path.startsWith("/upload/") && (body = data.upload(path)) != null) {
                    type = "image/jpeg";
                } else if (path.startsWith(API)) {
                    String name = path.substring(API.length()).replaceAll("/+$", "");
                    Api api = apis.get(name);
                    answer = api != null ? api.answer(req) : fail("接口不存在：" + name);
                    log(req.method + " " + name + " -> " + answer.get("code").getAsString());
                } else {
                    for (Map.Entry<String, Page> e : pages.entrySet()) {
                        String html = path.startsWith(e.getKey()) ? e.getValue().html(req) : null;
                        if (html != null) {
                            type = "text/html; charset=utf-8";
                            body = html.getBytes(StandardCharsets.UTF_8);
                            break;
                        }
                    }
                }
                if (body == null && answer == null) answer = fail("资源不存在：" + path);
                if (answer != null) body = json(answer, req.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = json(fail("服务器内部错误"), "").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(JsonElement e, String base) {
        StringWriter s = new StringWriter();
        try {
            write(new JsonWriter(s), e, base);
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        return s.toString();
    }

    private static void write(JsonWriter w, JsonElement e, String base) throws IOException {
        if (e == null || e.isJsonNull()) {
            w.nullValue();
        } else if (e.isJsonArray()) {
            w.beginArray();
            for (JsonElement x : e.getAsJsonArray()) write(w, x, base);
            w.endArray();
        } else if (e.isJsonObject()) {
            w.beginObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                w.name(m.getKey());
                write(w, m.getValue(), base);
            }
            w.endObject();
        } else {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) w.value(p.getAsBoolean());
            else if (p.isNumber()) w.value(p.getAsNumber());
            else w.value(LOCAL.matcher(p.getAsString()).lookingAt() ? base + p.getAsString() : p.getAsString());
        }
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) img.setRGB(x, y, 0xF0A0A0);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    /** Simple names of the classes o2server.*Api beside this one (in a class folder or a jar). */
    private static List<String> areaClasses() {
        List<String> names = new ArrayList<>();
        URL self = StubServer.class.getResource("StubServer.class");
        try {
            if ("file".equals(self.getProtocol())) {
                Collections.addAll(names, new File(self.toURI()).getParentFile().list());
            } else {
                JarURLConnection c = (JarURLConnection) self.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (e.getName().startsWith("o2server/")) names.add(e.getName().substring(9));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        List<String> areas = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("Api.class") && n.indexOf('$') < 0) areas.add(n.substring(0, n.length() - 6));
        }
        Collections.sort(areas);
        return areas;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }
}
