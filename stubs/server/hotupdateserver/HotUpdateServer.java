// Stand-in for the hot-update server that com.zenlavia.packersdk talks to, which can't be had here: JDK HTTP server
// on 127.0.0.1, state in memory.
package hotupdateserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The hot-update server of one app (its app key): answers hotupdate/v4/inquire.json with the plugin version it
 * offers, serves that plugin whole (files/N.apk) and as a patch (files/N.patch, the APK gzipped: the format the
 * stand-in PatchMerger merges), and keeps every form it is sent, by endpoint ("inquire", "rollback", "download",
 * "result").
 * <pre>HotUpdateServer server = HotUpdateServer.start("key"); BaseCmd.BASE_URL = server.baseUrl(); ... server.stop();</pre>
 */
public class HotUpdateServer {
    public static final String PREFIX = "/hotupdate/v4/";

    private final HttpServer http;
    private final String appKey;
    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();
    private int version;
    private byte[] apk;
    private byte[] patch;
    private String patchBase;

    private HotUpdateServer(HttpServer http, String appKey) {
        this.http = http;
        this.appKey = appKey;
    }

    /** Binds 127.0.0.1 on a free port and starts serving the app with that key; nothing is offered yet. */
    public static HotUpdateServer start(String appKey) {
        try {
            HotUpdateServer server = new HotUpdateServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), appKey);
            server.http.createContext(PREFIX, server::serve);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("hot-update server can't start: " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Offers plugin version N (apk; null: nothing, every app is the newest), as a patch for the installed APK whose
     * MD5 is patchBase, or whole only when patchBase is null.
     */
    public synchronized void offer(int version, byte[] apk, String patchBase) {
        this.version = version;
        this.apk = apk;
        this.patch = apk == null ? null : gzip(apk);
        this.patchBase = patchBase;
    }

    /** The forms sent to one endpoint ("inquire", "rollback", "download", "result"), oldest first. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, Collections.emptyList()));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            byte[] reply;
            synchronized (this) {
                reply = path.startsWith("files/") ? file(path.substring(6))
                        : answer(path.replace(".json", ""), form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
            if (reply != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply);
                }
            }
        } finally {
            ex.close();
        }
    }

    private byte[] file(String name) {
        if (apk == null) return null;
        return name.equals(version + ".apk") ? apk : name.equals(version + ".patch") && patchBase != null ? patch : null;
    }

    private byte[] answer(String endpoint, Map<String, String> form) {
        if (!endpoint.matches("inquire|rollback|download|result")) return null;
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(form);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!appKey.equals(form.get("app_key"))) {
            reply.put("return_code", "FAIL");
            reply.put("err_detail", "unknown app_key: " + form.get("app_key"));
        } else {
            reply.put("return_code", "SUCCESS");
            if (endpoint.equals("inquire")) reply.put("return_msg", inquiry(form));
        }
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** return_msg: the offer if its version is newer than the app's plugin_version, else no download. */
    private Map<String, Object> inquiry(Map<String, String> form) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("config", new LinkedHashMap<>());
        if (apk == null || version <= Integer.parseInt(form.getOrDefault("plug_version", "0"))) return msg;
        Map<String, Object> download = new LinkedHashMap<>();
        download.put("uri", baseUrl() + PREFIX.substring(1) + "files/" + version + ".apk");
        download.put("md5", md5(apk));
        if (patchBase != null) {
            Map<String, Object> diff = new LinkedHashMap<>();
            diff.put("uri", baseUrl() + PREFIX.substring(1) + "files/" + version + ".patch");
            diff.put("md5", md5(patch));
            diff.put("base_identification", patchBase);
            download.put("diff", diff);
        }
        msg.put("download", download);
        return msg;
    }

    /** Lower-case hex MD5. */
    public static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
