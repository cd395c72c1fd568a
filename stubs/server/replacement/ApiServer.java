/*
 * Stand-in replacement for the app's servers, written for this project. One local HTTP server on
 * 127.0.0.1 answers the app's main API (IMAPIClient), the payment host (IMPayAPIClient, a billing
 * stand-in that never reports a payment by itself) and the statistics collector (/music_stat),
 * from in-memory state seeded by stubs/server/seed.json. It calls out nowhere.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {

    /** The seed read by start(): a path relative to the project root, Maven's working directory. */
    public static final Path SEED = Paths.get("stubs", "server", "seed.json");

    private static final Pattern RESIZE = Pattern.compile("/resize_(\\d+)x(\\d+)_\\d+");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path seed;
    private volatile Store store;
    private volatile Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> audio = new HashMap<>();
    private final String baseUrl;

    private ApiServer(Path seed) throws IOException {
        this.seed = seed;
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(store, baseUrl);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server seeded from stubs/server/seed.json on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        return start(SEED);
    }

    public static ApiServer start(Path seed) throws IOException {
        return new ApiServer(seed);
    }

    /** "http://127.0.0.1:PORT": the API, payment and statistics base URL alike. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Back to the seed: whatever was written since, sign-ins included, is gone. */
    public void reset() throws IOException {
        Store fresh = new Store(seed);
        api = new Api(fresh, baseUrl);
        store = fresh;
    }

    /** The last SMS code sent to this phone number (national number, any area code), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastCodeByPhone.get(phone);
        }
    }

    /** Order numbers of the payments the app started that nobody has marked paid. */
    public List<String> pendingOrders() {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (Store.Order o : store.orders.values()) if (!o.paid) list.add(o.no);
            return list;
        }
    }

    /**
     * A test's own call, the only way a payment is made: the buyer's and the musician's bill records,
     * the buyer's spending and the musician's balance and income show it from then on.
     */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderNo);
            if (o == null || o.paid) return false;
            o.paid = true;
            o.ts = Store.now();
            store.bills.add(0, o);
            store.users.get(o.buyer).buy_sum += o.fee;
            Store.User musician = store.users.get(store.songs.get(o.mid).author);
            musician.balance += o.fee;
            musician.income += o.fee;
            return true;
        }
    }

    /** The songs a listener without a session (known by its device's Android id) likes, newest first. */
    public List<Integer> guestLikes(String device) {
        synchronized (store) {
            Store.User u = store.guests.get(device);
            return u == null ? new ArrayList<>() : new ArrayList<>(u.likes);
        }
    }

    /** The songs the user with this uid has thrown away (disliked). */
    public List<Integer> dislikes(int uid) {
        synchronized (store) {
            return new ArrayList<>(store.users.get(uid).dislikes);
        }
    }

    /** How many requests or error reports for the lyrics of this song the app has sent (E31). */
    public int lyricsRequests(int mid) {
        synchronized (store) {
            return store.lyricsRequests.getOrDefault(mid, 0);
        }
    }

    /** The shows a user keeps as favourites. */
    public List<Integer> favouriteShows(int uid) {
        synchronized (store) {
            return new ArrayList<>(store.users.get(uid).fav_shows);
        }
    }

    /** The decoded JSON of each statistics upload, oldest first. */
    public List<String> statsUploads() {
        synchronized (store) {
            return new ArrayList<>(store.statsUploads);
        }
    }

    /** A playlist as the server holds it (owner, name, desc, cover, mids, tags), or null once deleted. */
    public Map<String, Object> playlist(int pid) {
        synchronized (store) {
            Store.Playlist p = store.playlists.get(pid);
            if (p == null) return null;
            Map<String, Object> m = new HashMap<>();
            m.put("owner", p.owner);
            m.put("name", p.name);
            m.put("desc", p.desc);
            m.put("cover", p.cover);
            m.put("mids", new ArrayList<>(p.mids));
            m.put("tags", new ArrayList<>(p.tags));
            return m;
        }
    }

    /** The ids of the playlists a user has made, oldest first, and of those the user keeps as favourites. */
    public List<Integer> playlistsOf(int uid, boolean favoured) {
        synchronized (store) {
            List<Integer> list = new ArrayList<>();
            if (favoured) {
                list.addAll(store.users.get(uid).fav_playlists);
            } else {
                for (Store.Playlist p : store.playlists.values()) if (p.owner == uid) list.add(p.pid);
            }
            return list;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Paths.get(args[0]) : SEED);
        System.out.println("Replacement server for the radio app at " + server.baseUrl());
        System.out.println("Set the app's debug API url to it; stop with Ctrl-C.");
    }

    /** AES/ECB/PKCS5 with the key "password" zero-padded to 32 bytes, as the app's Encryptor. */
    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("password".getBytes(StandardCharsets.UTF_8), 32), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Api.Fail(400, "无法解密");
        }
    }

    /** One request: method, path without its trailing slash, the query, form or multipart fields. */
    static final class Req {
        String method, path, sid, device;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        String str(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String name) {
            String v = str(name);
            if (v == null || v.isEmpty()) throw new Api.Fail(400, "缺少参数 " + name);
            return v;
        }

        int num(String name) {
            try {
                return Integer.parseInt(need(name).trim());
            } catch (NumberFormatException e) {
                throw new Api.Fail(400, "参数错误 " + name);
            }
        }

        Integer opt(String name) {
            return str(name) == null || str(name).isEmpty() ? null : num(name);
        }

        int num(String name, int otherwise) {
            Integer v = opt(name);
            return v == null ? otherwise : v;
        }

        List<Integer> nums(String name) {
            List<Integer> list = new ArrayList<>();
            for (String v : params.getOrDefault(name, new ArrayList<>())) list.add(Integer.parseInt(v.trim()));
            return list;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (serveMedia(ex, path)) return;
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = path;
            req.sid = ex.getRequestHeaders().getFirst("X-Sid");
            req.device = ex.getRequestHeaders().getFirst("X-Android-Id");
            parseQuery(req, ex.getRequestURI().getRawQuery());
            readBody(req, ex);
            Object body;
            int status = 200;
            try {
                synchronized (store) {
                    body = api.handle(req);
                }
            } catch (Api.Fail f) {
                status = f.status;
                Map<String, Object> error = new HashMap<>();
                error.put("error_code", f.status);
                error.put("msg", f.getMessage());
                body = error;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                Map<String, Object> error = new HashMap<>();
                error.put("error_code", 500);
                error.put("msg", String.valueOf(e));
                body = error;
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Audio, images, uploaded pictures, the baike script and plain web pages. */
    private boolean serveMedia(HttpExchange ex, String path) throws IOException {
        Matcher resize = RESIZE.matcher(path);
        int width = 64, height = 64;
        if (resize.find()) {
            width = Math.min(1024, Math.max(1, Integer.parseInt(resize.group(1))));
            height = Math.min(1024, Math.max(1, Integer.parseInt(resize.group(2))));
            path = path.substring(0, resize.start()) + path.substring(resize.end());
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes;
        String type;
        if (path.startsWith("/audio/") && last.matches("\\d+\\.wav")) {
            int mid = Integer.parseInt(last.substring(0, last.length() - 4));
            boolean hq = path.startsWith("/audio/hq/");
            Store.Song song = store.songs.get(mid);
            if (song == null) return false;
            synchronized (audio) {
                bytes = audio.computeIfAbsent(mid + (hq ? "hq" : ""), k -> Media.wav(mid, hq, song.length));
            }
            type = "audio/wav";
        } else if (path.startsWith("/img/") && last.matches("[0-9a-fA-F]{6}\\.png")) {
            bytes = Media.png(last.substring(0, 6), width, height);
            type = "image/png";
        } else if (path.startsWith("/upload/") && last.matches("\\d+")) {
            synchronized (store) {
                bytes = store.uploads.get(Integer.parseInt(last));
            }
            if (bytes == null) return false;
            type = "application/octet-stream";
        } else if (path.equals("/static/baike.js")) {
            bytes = "window.dorbedorBaike = {loaded: true};\n".getBytes(StandardCharsets.UTF_8);
            type = "application/javascript";
        } else if (path.startsWith("/h5/")) {
            String title = path.substring(4).replace('/', ' ');
            bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            return false;
        }
        send(ex, 200, type, bytes);
        ex.close();
        return true;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void parseQuery(Req req, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(Req req, HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || buf.size() == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(req, buf.toString(StandardCharsets.ISO_8859_1));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(req, buf.toString(StandardCharsets.ISO_8859_1), m.group(1));
        }
    }

    /**
     * Multipart parts: a part with a filename is a file; the others hold the app's values, which its
     * Gson converter wrote as JSON ("\"13800000000\"", 86), so JSON strings are unquoted.
     */
    private static void parseMultipart(Req req, String body, String boundary) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                req.files.put(name.group(1), bytes);
                continue;
            }
            String value = new String(bytes, StandardCharsets.UTF_8);
            try {
                JsonElement json = new JsonParser().parse(value);
                if (json.isJsonPrimitive()) value = json.getAsString();
            } catch (RuntimeException notJson) {
                // a plain value stays as it came
            }
            req.add(name.group(1), value);
        }
    }
}
