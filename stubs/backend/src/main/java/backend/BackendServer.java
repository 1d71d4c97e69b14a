// Stand-in for the app's backend server (not in this repository): a plain JDK HTTP server on
// 127.0.0.1 keeping its state in memory. It answers the ApiService paths (POST /api/..., JSON body,
// reply {code, msg, data}), serves uploaded files at GET /cos/<path> from the folder that the
// COS upload stand-in writes to (system property cos.dir), and the article editor page at GET /article/add.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Api api;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new Api(store, url() + "/cos/");
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The next request to this path fails, as a lost connection would: HTTP 503 with no body. */
    public void failNext(String path) {
        failing.add(path);
    }

    /** The code the last sendSmsCode (or pay-password SMS) made for this phone. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** A read-only copy of a stored table (user, essay, video, issue, answer, praise, orderRecord...). */
    public List<Map<String, Object>> table(String name) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.rows(name)) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(r)));
            return Collections.unmodifiableList(out);
        }
    }

    /** Adds a row as the operators' console would (an ad, a new app version: data no app call makes); answers its id. */
    public int insert(String name, Map<String, Object> row) {
        synchronized (store) {
            return Store.num(store.insert(name, new LinkedHashMap<>(row)).get("id"));
        }
    }

    /** Takes a row out again, as the operators' console would. */
    public void delete(String name, int id) {
        synchronized (store) {
            store.remove(name, r -> Store.num(r.get("id")) == id);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (failing.remove(path)) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        if (path.startsWith("/cos/")) {
            File dir = new File(System.getProperty("cos.dir", System.getProperty("java.io.tmpdir") + "/cos-stand-in"));
            File f = new File(dir, URLDecoder.decode(path.substring(5), "UTF-8"));
            if (f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                out = Files.readAllBytes(f.toPath());
                String guess = URLConnection.guessContentTypeFromName(f.getName());
                type = guess != null ? guess : "application/octet-stream";
            } else {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } else if (path.equals("/article/add")) {
            // the article editor page of PublicArticleActivity (its script calls the /api paths)
            out = BackendServer.class.getResourceAsStream("/backend/article.html").readAllBytes();
            type = "text/html;charset=UTF-8";
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply;
            synchronized (store) {
                reply = api.call(path, body, ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestHeaders().getFirst("token"));
            }
            if (reply == null) {
                status = 404;
                reply = "{\"code\":404,\"msg\":\"no such path\"}";
            }
            out = reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
