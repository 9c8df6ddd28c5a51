// Stand-in for the shop server that the app talks to, which can't be had here: JDK HTTP server on 127.0.0.1.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shop server: serves the app's API under /app-client-web/ (POST, request JSON in "params", reply in the
 * ResponseData envelope), its web pages, images and picture upload, and the merchant site's web login under /sm/.
 * State lives in {@link #state()}.
 * <pre>ShopServer server = ShopServer.start(); ApiImpl.BASE_URL = server.baseUrl(); ... server.stop();</pre>
 */
public class ShopServer {
    public static final String PREFIX = "/app-client-web/";
    static final String SEED = "stubs/server/seed.json";
    static final String PLACEHOLDER = "stubs/server/placeholder.png";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });
    private final ShopState state;
    private final ShopHandler handler;
    private final byte[] placeholder;
    private final Gson gson = new Gson();

    private ShopServer(HttpServer http, ShopState state, byte[] placeholder) {
        this.http = http;
        this.state = state;
        this.handler = new ShopHandler(state);
        this.placeholder = placeholder;
    }

    /** Loads the seed (the file named by -Dseed, else {@link #SEED}), binds 127.0.0.1 on a free port and starts serving. */
    public static ShopServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
            ShopState state = ShopState.load(new String(Files.readAllBytes(Paths.get(System.getProperty("seed", SEED))), StandardCharsets.UTF_8), base);
            ShopServer server = new ShopServer(http, state, Files.readAllBytes(Paths.get(PLACEHOLDER)));
            http.createContext(PREFIX, server::serve);
            http.createContext("/sm/", server::webLogin);
            http.setExecutor(server.pool);
            http.start();
            System.out.println("[shop server] serving " + base);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("shop server can't start: " + e, e);
        }
    }

    public String baseUrl() {
        return state.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS stand-in: every message the server "sent" (phone, text), in order. */
    public Sms sms() {
        return state.sms;
    }

    /** The in-memory state (users, goods, orders, ...), for tests to read and change directly. */
    public ShopState state() {
        return state;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(PREFIX.length());
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder);
            } else if (path.startsWith("upload/") && !path.equals("upload/image.do")) {
                byte[] bytes;
                synchronized (state) {
                    bytes = state.uploads.get(path.substring(7).replaceAll("_[^_/]*$", ""));
                }
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", bytes);
            } else if (path.equals("upload/image.do")) {
                send(ex, 200, "application/json;charset=UTF-8", upload(ex, body).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && handler.serves(path)) {
                answer(ex, path, params(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                String html;
                synchronized (state) {
                    html = state.page(path);
                }
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".apk") ? "application/octet-stream" : "text/html;charset=UTF-8",
                        html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * The merchant site's web login (the host sends its host names here by a proxy setting): the app confirms a
     * scanned login page by a request to the page's address + "/" + the user id; the answer is in the API's envelope.
     */
    private void webLogin(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            JsonObject params = new JsonObject();
            params.addProperty("uid", path.substring(path.lastIndexOf('/') + 1));
            answer(ex, "sm", params);
        } finally {
            ex.close();
        }
    }

    /** The handler's reply to one API request, in the ResponseData envelope, after the network's delay. */
    private void answer(HttpExchange ex, String route, JsonObject params) throws IOException {
        Object reply;
        synchronized (state) {
            reply = handler.handle(route, params);
        }
        latency();
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A phone's network: an answer comes after the screen that asked has drawn (the app relies on it, e.g.
     * AreaListFragment drops a list that comes before the ViewPager has added its page).
     */
    private static void latency() {
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The request JSON: "params" from the query string, else from an urlencoded form body; absent = {}. */
    static JsonObject params(String rawQuery, String contentType, byte[] body) {
        String p = field(rawQuery, "params");
        if (p == null && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            p = field(new String(body, StandardCharsets.UTF_8), "params");
        }
        if (p == null || p.trim().isEmpty()) return new JsonObject();
        return new JsonParser().parse(p).getAsJsonObject();
    }

    private static String field(String encoded, String name) {
        if (encoded == null) return null;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue; // empty names (paths declared with a trailing "?")
            try {
                if (URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** Picture upload: the first file part of a multipart body; plain (un-enveloped) {"status","path"} reply. */
    private String upload(HttpExchange ex, byte[] body) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (type != null && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            file = firstPart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
        if (file == null || file.length == 0) {
            reply.put("status", "1");
            reply.put("msg", "请选择图片");
        } else if (file.length > 5 * 1024 * 1024) {
            reply.put("status", "1");
            reply.put("msg", "文件过大");
        } else {
            synchronized (state) {
                String id = "p" + state.nextId();
                state.uploads.put(id, file);
                reply.put("status", "0");
                reply.put("path", state.base + "upload/" + id + "_size.jpg");
            }
        }
        return gson.toJson(reply);
    }

    private static byte[] firstPart(byte[] body, byte[] delimiter) {
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            int next = indexOf(body, delimiter, headersEnd);
            if (next < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=") || headers.contains("name=\"file\"")) {
                int end = next - 2; // the CRLF before the delimiter
                byte[] part = new byte[Math.max(0, end - headersEnd - 4)];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
