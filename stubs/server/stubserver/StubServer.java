// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the paths the
// app's endpoint constants name (base URL + "/" + constant name in lower case), from data.xml and
// from what the app posts, in plain HTTP and in TLS on the same port (the certificate for 127.0.0.1
// in stubs/server/stubserver.p12). Run alone: see README ("Stand-ins").
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {
    /** The key and certificate (for 127.0.0.1) of the TLS side; the run driver and tests trust this file. */
    public static final String KEYSTORE = "stubs/server/stubserver.p12";
    public static final String KEYSTORE_PASSWORD = "stubserver";

    /** The answering server, on a port of its own that only the front below talks to. */
    private final HttpServer http;
    /** The front on the port the app is given: plain HTTP is passed on as is, TLS is opened first. */
    private final ServerSocket front;
    private final SSLSocketFactory tls;
    private final ExecutorService pumps = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver-front");
        t.setDaemon(true);
        return t;
    });
    final Store store;
    private volatile boolean answering = true;

    private StubServer(HttpServer http, ServerSocket front, SSLSocketFactory tls, Store store) {
        this.http = http;
        this.front = front;
        this.tls = tls;
        this.store = store;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        // Without TCP_NODELAY each small answer waits for a delayed ACK (about 40 ms).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ServerSocket front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        StubServer server = new StubServer(http, front, tlsFactory(), Store.load());
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        server.pumps.execute(server::accept);
        return server;
    }

    private static SSLSocketFactory tlsFactory() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, KEYSTORE_PASSWORD.toCharArray());
            // The JDK's own TLS, whatever provider the app's host has put first.
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS classes take their EC parameters, once, from the first security
            // provider; under Robolectric that is Conscrypt, which refuses the JDK's binary curves.
            // They are set up (an engine made) with the JDK's own providers first.
            List<Provider> ahead = new ArrayList<>();
            for (Provider p : Security.getProviders()) {
                if (p.getName().equals("SUN")) {
                    break;
                }
                ahead.add(p);
            }
            synchronized (Security.class) {
                ahead.forEach(p -> Security.removeProvider(p.getName()));
                try {
                    context.createSSLEngine();
                } finally {
                    for (int i = 0; i < ahead.size(); i++) {
                        Security.insertProviderAt(ahead.get(i), i + 1);
                    }
                }
            }
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException("stub server key store " + KEYSTORE, e);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                pumps.execute(() -> serve(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One connection: its first byte tells a TLS handshake (0x16) from an HTTP request. */
    private void serve(Socket s) {
        try {
            s.setTcpNoDelay(true);
            int first = s.getInputStream().read();
            if (first < 0) {
                s.close();
                return;
            }
            byte[] consumed = {(byte) first};
            Socket client = first == 0x16 ? tls.createSocket(s, new ByteArrayInputStream(consumed), true) : s;
            Socket inner = new Socket("127.0.0.1", http.getAddress().getPort());
            inner.setTcpNoDelay(true);
            if (first != 0x16) {
                inner.getOutputStream().write(consumed);
            }
            pumps.execute(() -> pump(client, inner, true));
            pump(inner, client, false);
        } catch (IOException e) {
            close(s);
        }
    }

    /** Copies one direction; the client's end of the request ends the inner side's input, the answer's end closes both. */
    private static void pump(Socket from, Socket to, boolean toInner) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            if (toInner) {
                to.shutdownOutput();
                return;
            }
        } catch (IOException e) {
            // a side closed
        }
        close(from);
        close(to);
    }

    private static void close(java.io.Closeable s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Starts on the port of the system property rikunabi.server.port, else on the port of the app's
     * setting rikunabi.server (default 18080).
     */
    public static StubServer start() throws IOException {
        int port = java.net.URI.create(System.getProperty("rikunabi.server", "http://127.0.0.1:18080")).getPort();
        return start(Integer.getInteger("rikunabi.server.port", port));
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The value the app's setting rikunabi.server takes to talk to this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        close(front);
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
        pumps.shutdownNow();
    }

    /** false: requests are dropped unanswered (the run driver's offline); true: answered again. */
    public void answer(boolean on) {
        answering = on;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("stub server at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!answering) {
            ex.close();
            return;
        }
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                try {
                    flatten(JsonParser.parseString(raw), "", params);
                } catch (JsonParseException e) {
                    // Unreadable JSON: its fields are missing, so the api's "need" refuses it.
                }
            } else {
                parseForm(raw, params);
            }
            // "/login_form_url" and "/loginformurl" are one path: constants of both styles meet.
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replace("_", "").toLowerCase();
            // An api of one method ("pusna/device#delete") comes before the path's api for all.
            Map<String, String> api = store.api(path + "#" + ex.getRequestMethod().toLowerCase());
            api = api != null ? api : store.api(path);
            params.put("#base", "http://" + ex.getRequestHeaders().getFirst("Host"));
            if (api != null && api.containsKey("picture")) {
                // A banner's picture: one solid shape of the size the data file gives ("345x128").
                String[] size = api.get("picture").split("x");
                BufferedImage picture = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(new Color(0x8FB8DE));
                g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", png);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.size());
                try (OutputStream out = ex.getResponseBody()) {
                    png.writeTo(out);
                }
                return;
            }
            String[] answer = api == null ? null : answer(api, params);
            // A few feeds are read as Shift_JIS by the app.
            String charset = api == null ? "UTF-8" : api.getOrDefault("charset", "UTF-8");
            byte[] body = (answer == null ? "not found" : answer[1]).getBytes(charset);
            ex.getResponseHeaders().set("Content-Type", (answer == null ? "text/plain" : answer[0]) + "; charset=" + charset);
            ex.sendResponseHeaders(answer == null ? 404 : answer.length > 2 ? Integer.parseInt(answer[2]) : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A JSON body as fields: {"push":{"token":"x"}} gives push.token=x. */
    private static void flatten(JsonElement json, String prefix, Map<String, String> into) {
        if (json.isJsonObject()) {
            json.getAsJsonObject().entrySet().forEach(e -> flatten(e.getValue(), prefix + e.getKey() + ".", into));
        } else if (json.isJsonPrimitive() && !prefix.isEmpty()) {
            into.put(prefix.substring(0, prefix.length() - 1), json.getAsString());
        }
    }

    /** Returns {content type, body[, HTTP status]} for one request to the api described by the data file. */
    private String[] answer(Map<String, String> api, Map<String, String> params) {
        Map<String, String> vars = new HashMap<>();
        String user = store.userOf(params.get("ssl_access_token"));
        String code = "0";
        for (String fixed : split(api.get("where"))) {
            params.put(fixed.substring(0, fixed.indexOf('=')), fixed.substring(fixed.indexOf('=') + 1));
        }
        // The record the request names by its key, and the kind each listed record must hold.
        for (String a : List.of("one", "having")) {
            if (api.containsKey(a)) {
                params.put("#" + a, api.get(a));
            }
        }
        if (api.containsKey("html")) {
            return new String[] {"text/html", page(api, params)};
        }
        if (api.containsKey("text")) {
            // The fields named, comma separated, of the record the request's key names (404: none).
            List<Map<String, String>> recs = store.find(api.get("kind"), split(api.get("key")), params, user);
            return recs.isEmpty() ? null : new String[] {"text/plain",
                    String.join(",", split(api.get("text")).stream().map(f -> recs.get(0).getOrDefault(f, "")).toList())};
        }
        if ("1".equals(api.get("auth")) && user == null) {
            code = "71";
        }
        String missing = null;
        for (String need : split(api.get("need"))) {
            if (code.equals("0") && isEmpty(params.get(need))) {
                code = api.getOrDefault("refuse", "11");
                missing = need;
            }
        }
        if (code.equals("0")) {
            code = act(api, params, user, vars);
        }
        vars.put("return_code", code);
        if (api.containsKey("http")) {
            // The push server answers by HTTP status alone (0 = 200).
            return new String[] {"application/json", "{}", code.equals("0") ? "200" : code};
        }
        if (api.containsKey("sds")) {
            // The SDK server's envelope: results.status OK, or ERROR and why, with status 400.
            vars.put("status", "OK");
            vars.put("api_version", "1.0");
            vars.put("message", "");
            List.of("results_available", "results_returned", "results_start").forEach(k -> vars.put(k, "1"));
            return code.equals("0") ? new String[] {"application/json", new Render(store, params, user, vars).object(api.get("sds"))}
                    : new String[] {"application/json", "{\"results\":{\"api_version\":\"1.0\",\"status\":\"ERROR\",\"message\":\""
                    + (missing == null ? "not found" : missing + " is missing") + "\"}}", "400"};
        }
        if (!code.equals("0")) {
            // Only the status and the error list: the body of a refused call is left out.
            String xml = "<results><return_code>" + code + "</return_code><toiawase_cd>STUB" + code + "</toiawase_cd>"
                    + (missing == null ? "" : "<error_parameter_list><error_parameter><reason>01</reason><parameter>"
                    + missing + "</parameter></error_parameter></error_parameter_list>") + "</results>";
            return new String[] {"application/xml", xml};
        }
        if (api.containsKey("suggest")) {
            return new String[] {"application/json", suggest(api.get("suggest"), params.getOrDefault("q", ""))};
        }
        if (api.containsKey("json")) {
            return new String[] {"application/json", new Render(store, params, user, vars).json(api.get("json"))};
        }
        return new String[] {"application/xml", new Render(store, params, user, vars).xml(split(api.get("dto")))};
    }

    /**
     * Applies what the api records (sign-in, add, delete, update) and checks its lookups; returns
     * the status code the app reads (0 = done).
     */
    private String act(Map<String, String> api, Map<String, String> params, String user, Map<String, String> vars) {
        synchronized (store) {
            String kind = api.get("kind");
            List<String> keys = split(api.get("key"));
            if (api.containsKey("one") && store.find(api.get("one"), keys, params, user).isEmpty()) {
                return api.getOrDefault("miss", "21");
            }
            // What the user adds is dated: the fields of "day" get the day of the request.
            Map<String, String> dated = new LinkedHashMap<>(params);
            split(api.get("day")).forEach(f -> dated.put(f, java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)));
            switch (api.getOrDefault("do", "")) {
                case "signin": {
                    String token = store.signIn(params.get("a"));
                    if (token == null) {
                        return "71";
                    }
                    vars.put("access_token", token);
                    vars.put("ssl_access_token", token);
                    vars.put("token_secret", "secret-" + token);
                    vars.put("expires", "20991231235959");
                    vars.put("login_kbn", "1");
                    return "0";
                }
                case "sso":
                    // The app opens the web page it asked for with this key and the time signed.
                    vars.put("key_enc", store.keyFor(user));
                    vars.put("regist_time", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
                    return "0";
                case "stamp":
                    // The time of the request (a finished diagnosis) and its answers, kept on the
                    // signed-in user's record (the answers rank the user's types, see Render).
                    vars.put(api.get("now"), new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
                    if (user != null) {
                        store.update("user", List.of("login_id"), Map.of("login_id", user, api.get("now"), vars.get(api.get("now")),
                                "shindan_answer", params.getOrDefault("answer", "")), user);
                    }
                    return "0";
                case "seen":
                    // A page the signed-in user opened, kept with the time (the history lists it)
                    // when the request holds the fields of "when".
                    if (user != null && !Store.holding(List.of(params), api.get("when")).isEmpty()) {
                        store.seen(kind, keys, params, user, api.get("now"), new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
                    }
                    return "0";
                case "signout":
                    store.signOut(params.get("ssl_access_token"));
                    return "0";
                case "add": {
                    if (!keys.isEmpty() && !store.find(kind, keys, params, user).isEmpty()) {
                        return api.getOrDefault("dup", "23");
                    }
                    String many = api.get("split");
                    // One record per code of a list such as "100001_100002", of those the rule
                    // "only" holds for; a request with the fields of "dry" only checks.
                    for (String one : many == null ? new String[] {null} : params.get(many).split("[,_]")) {
                        Map<String, String> fields = new LinkedHashMap<>(dated);
                        if (one != null) {
                            fields.put(many, one);
                        }
                        if (!Store.holding(List.of(store.view(fields, user)), api.get("only")).isEmpty()
                                && (!api.containsKey("dry") || Store.holding(List.of(fields), api.get("dry")).isEmpty())) {
                            vars.putAll(store.add(kind, fields, user, api.get("id")));
                        }
                    }
                    return "0";
                }
                case "del":
                    return store.remove(kind, keys, params, user) == 0 ? api.getOrDefault("miss", "21") : "0";
                case "put":
                    if (store.update(kind, keys, params, user) == 0) {
                        store.add(kind, params, user, api.get("id"));
                    }
                    return "0";
                case "upd":
                    return store.update(kind, keys, params, user) == 0 ? api.getOrDefault("miss", "21") : "0";
                case "flag": {
                    // ins_del_flg style: "1" records the pair, any other value takes it back.
                    if ("1".equals(params.get(api.get("flag")))) {
                        if (store.find(kind, keys, params, user).isEmpty()) {
                            store.add(kind, dated, user, api.get("id"));
                        }
                    } else {
                        store.remove(kind, keys, params, user);
                    }
                    return "0";
                }
                default:
                    return "0";
            }
        }
    }

    /** Search word suggestions: the given fields of records ("kind.field") that hold the word. */
    private String suggest(String fields, String q) {
        String word = q.substring(q.indexOf(':') + 1);
        StringBuilder sb = new StringBuilder();
        for (String field : split(fields)) {
            String[] kf = field.split("\\.");
            for (Map<String, String> rec : store.find(kf[0], List.of(), Map.of(), null)) {
                String v = rec.get(kf[1]);
                if (v != null && !word.isEmpty() && v.contains(word)) {
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"Word\":\"").append(v.replace("\"", "")).append("\"}");
                }
            }
        }
        return "{\"Words\":[" + sb + "]}";
    }

    /** A small HTML page for URLs the app only shows in a WebView; the sign-in page checks ids, a list page removes the user's records. */
    private String page(Map<String, String> api, Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(Render.esc(api.get("html"))).append("</title></head><body><h1>")
                .append(Render.esc(api.get("html"))).append("</h1>");
        // A page of the user's records ("list"): the user of the ssl_access_token its forms send, else
        // the one who signs in on it (the app opens it with no session of its own).
        String token = params.get("ssl_access_token");
        if (api.containsKey("list") && store.userOf(token) == null && params.containsKey("login_id")) {
            String key = store.authKey(params.get("login_id"), params.get("password"));
            token = key == null ? null : store.signIn(key);
        }
        String user = store.userOf(token);
        if ("signin".equals(api.get("do")) || api.containsKey("list") && user == null) {
            String key = params.containsKey("login_id") ? store.authKey(params.get("login_id"), params.get("password")) : null;
            if (key != null) {
                sb.append("<p>ログインしました</p><div id=\"reverse-sso-a\">").append(key).append("</div>");
            } else {
                if (params.containsKey("login_id")) {
                    sb.append("<p id=\"error\">IDまたはパスワードが違います</p>");
                }
                sb.append("<form method=\"post\"><input name=\"login_id\"><input name=\"password\" type=\"password\">")
                        .append("<button type=\"submit\">ログイン</button></form>");
            }
        } else if (api.containsKey("list")) {
            // The record the form posts by its key is removed; each one left has a form that removes it.
            List<String> keys = split(api.get("key"));
            if (keys.stream().allMatch(params::containsKey) && store.remove(api.get("list"), keys, params, user) > 0) {
                sb.append("<p>削除しました</p>");
            }
            for (Map<String, String> rec : store.list(api.get("list"), Map.of(), user, null)) {
                sb.append("<form method=\"post\"><input type=\"hidden\" name=\"ssl_access_token\" value=\"").append(token).append("\">");
                keys.forEach(k -> sb.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(Render.esc(rec.get(k))).append("\">"));
                sb.append("<button type=\"submit\">").append(Render.esc(rec.get(api.get("label")))).append("を削除</button></form>");
            }
        } else {
            List<String> keys = split(api.get("key")).stream().filter(params::containsKey).toList();
            for (Map<String, String> rec : store.find(api.get("kind"), keys, params, null)) {
                rec.forEach((k, v) -> sb.append(k.startsWith("#") ? "" : "<p>" + k + ": " + Render.esc(v) + "</p>"));
            }
        }
        return sb.append("</body></html>").toString();
    }

    static List<String> split(String s) {
        return isEmpty(s) ? List.of() : List.of(s.trim().split("\\s*,\\s*"));
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
