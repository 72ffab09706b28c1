// Stand-in for the app's servers (api.example and the image, download and market hosts): one
// local HTTP server on 127.0.0.1, reached through the JVM's http proxy settings, answering from
// in-memory state seeded from stubs/data/server.json. Nothing is forwarded off this machine.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * start() starts the server once (free port, daemon worker threads) and returns its port;
 * useAsProxy() also points http.proxyHost/http.proxyPort at it; reset() reloads the seed data and
 * forgets logins; stop() shuts it down. Files are read relative to the working directory
 * (stubs/data/server.json, stubs/assets/php).
 */
public class ApiServer {

    private static final File STUBS = new File("stubs");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static JsonObject state;
    /** session id -> uid */
    private static final Map<String, Integer> sessions = new HashMap<String, Integer>();
    /** user name -> uid */
    private static final Map<String, Integer> users = new HashMap<String, Integer>();

    public static synchronized int start() throws IOException {
        if (server == null) {
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-api");
                    t.setDaemon(true);
                    return t;
                }
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** Starts the server if needed and sends every plain-HTTP request of this JVM to it. */
    public static int useAsProxy() throws IOException {
        int port = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public static synchronized void reset() throws IOException {
        String json = new String(Files.readAllBytes(new File(STUBS, "data/server.json").toPath()), StandardCharsets.UTF_8);
        state = GSON.fromJson(json, JsonObject.class);
        sessions.clear();
        users.clear();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- HTTP ----

    private static class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String cookie;
        /** Sent at about 20 KB/s, so that a download can be seen running and paused. */
        boolean paced;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            }
            Map<String, String> q = params(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            synchronized (ApiServer.class) {
                reply = answer(host, uri.getRawPath(), q, cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid"));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream os = ex.getResponseBody();
        if (reply.paced) {
            for (int at = 0; at < reply.body.length; at += 2048) {
                os.write(reply.body, at, Math.min(2048, reply.body.length - at));
                os.flush();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } else {
            os.write(reply.body);
        }
        os.close();
    }

    private static Reply answer(String host, String path, Map<String, String> q, String sid) throws IOException {
        if (host.equals("api.example") && path.equals("/index.php")) {
            return api(q, sid);
        }
        if ((host.equals("market.example") || host.equals("marketapi.example"))
                && "android".equals(q.get("m")) && "download".equals(q.get("a"))) {
            for (JsonObject app : allApps()) {
                if (str(app, "id").equals(q.get("aid")) && str(app, "token").equals(q.get("token"))) {
                    return file("application/vnd.android.package-archive", "stand-in apk " + str(app, "packageName") + " " + str(app, "version"), 256 * 1024);
                }
            }
            return notFound();
        }
        Reply download = download("http://" + host + path);
        if (download != null) {
            return download;
        }
        if (path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)$")) {
            return png("http://" + host + path);
        }
        return notFound();
    }

    // ---- api.example/index.php?m=..&a=.. ----

    private static Reply api(Map<String, String> q, String sid) {
        String route = q.get("m") + "/" + q.get("a");
        switch (route) {
            case "Mcpeonlinebox/map":
                return json(state.get("maps"));
            case "Mcpeonlinebox/create":
                return createRoom(q, sid);
            case "Mcpeonlinebox/lists":
                return roomList(q);
            case "Mcpeonlinebox/history":
                return history(q, sid);
            case "wodeshijie/online":
                return onlineList(q);
            case "wodeshijie/onlineView":
                for (JsonObject s : list("servers")) {
                    if (str(s, "aid").equals(q.get("id"))) {
                        return json(s);
                    }
                }
                return notFound();
            case "contribute/service":
                return contribute(q);
            case "Article/lists":
            case "Article/search":
                return articleList(q);
            case "Article/view":
                for (JsonObject a : list("articles")) {
                    if (str(a, "aid").equals(q.get("aid"))) {
                        return json(a);
                    }
                }
                return notFound();
            case "Android/lists":
                return packageList(q);
            case "Android/subZhuanji": {
                JsonArray apps = state.getAsJsonObject("zhuanji").getAsJsonArray(q.get("typeid"));
                return json(page(apps == null ? new ArrayList<JsonObject>() : objects(apps), q));
            }
            case "Pocketmine/version": {
                JsonObject answer = new JsonObject();
                answer.addProperty("url", pluginFor(q.get("v")));
                return json(answer);
            }
            case "Pocketmine/plugins":
                return json(state.get("plugins"));
            case "User/login":
                return login(q);
            default:
                return notFound();
        }
    }

    /** a=create: servername, mapid, version (a key of roomVersions), type, gamemode, playernum. */
    private static Reply createRoom(Map<String, String> q, String sid) {
        for (String name : new String[]{"servername", "mapid", "version", "type", "gamemode", "playernum"}) {
            if (empty(q.get(name))) {
                return status(0, "缺少参数" + name);
            }
        }
        boolean mapFound = false;
        for (JsonObject map : list("maps")) {
            mapFound |= str(map, "id").equals(q.get("mapid"));
        }
        if (!mapFound) {
            return status(0, "地图不存在");
        }
        JsonObject versions = state.getAsJsonObject("roomVersions");
        if (!versions.has(q.get("version"))) {
            return status(0, "不支持的版本");
        }
        int tag = 0;
        int port = 0;
        for (JsonObject room : list("rooms")) {
            tag = Math.max(tag, room.get("tagID").getAsInt());
            port = Math.max(port, room.get("port").getAsInt());
        }
        Integer uid = sessions.get(sid);
        JsonObject room = new JsonObject();
        room.addProperty("tagID", tag + 1);
        room.addProperty("serverName", q.get("servername"));
        room.addProperty("serverip", str(state, "roomip"));
        room.addProperty("port", String.valueOf(port + 1));
        room.addProperty("cur_player_num", "0");
        room.addProperty("max_player_num", q.get("playernum"));
        room.addProperty("version", str(versions, q.get("version")));
        room.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        room.addProperty("type", q.get("type"));
        room.addProperty("status", "1");
        room.addProperty("mapid", q.get("mapid"));
        room.addProperty("gamemode", q.get("gamemode"));
        room.addProperty("uid", uid == null ? 0 : uid);
        state.getAsJsonArray("rooms").add(room);

        JsonObject data = new JsonObject();
        data.addProperty("tagID", tag + 1);
        data.addProperty("serverip", str(room, "serverip"));
        data.addProperty("port", str(room, "port"));
        JsonObject answer = statusObject(1, "开服成功");
        answer.add("data", data);
        return json(answer);
    }

    /** a=lists: version '' (all) or a key of roomVersions; newest room first. */
    private static Reply roomList(Map<String, String> q) {
        String version = q.get("version");
        List<JsonObject> rooms = new ArrayList<JsonObject>();
        for (JsonObject room : sorted(list("rooms"), "tagID")) {
            if (empty(version) || str(room, "version").equals(str(state.getAsJsonObject("roomVersions"), version))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"tagID", "serverName", "serverip", "port", "cur_player_num",
                        "max_player_num", "version", "time", "type", "status"}) {
                    row.add(key, room.get(key));
                }
                rooms.add(row);
            }
        }
        return json(page(rooms, q));
    }

    /** a=history: the rooms created by the user of the session cookie. */
    private static Reply history(Map<String, String> q, String sid) {
        Integer uid = sessions.get(sid);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject room : sorted(list("rooms"), "tagID")) {
            if (uid != null && room.get("uid").getAsInt() == uid) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(room, "tagID"));
                row.addProperty("servername", str(room, "serverName"));
                row.addProperty("serverip", str(room, "serverip"));
                row.addProperty("port", str(room, "port"));
                row.addProperty("playernum", str(room, "max_player_num"));
                row.addProperty("surplus_player_num", String.valueOf(
                        room.get("max_player_num").getAsInt() - room.get("cur_player_num").getAsInt()));
                row.addProperty("version", str(room, "version"));
                row.addProperty("time", str(room, "time"));
                row.addProperty("type", str(room, "type"));
                rows.add(row);
            }
        }
        return json(page(rows, q));
    }

    /** m=wodeshijie&a=online: type '' or a key of onlineTypes, version '' or a version prefix. */
    private static Reply onlineList(Map<String, String> q) {
        String type = q.get("type");
        String version = q.get("version");
        String typeName = empty(type) ? "" : str(state.getAsJsonObject("onlineTypes"), type);
        List<JsonObject> servers = new ArrayList<JsonObject>();
        for (JsonObject s : sorted(list("servers"), "aid")) {
            boolean typeOk = empty(type) || (!typeName.isEmpty() && str(s, "type").toLowerCase().contains(typeName.toLowerCase()));
            boolean versionOk = empty(version) || str(s, "version").startsWith(version);
            if (typeOk && versionOk) {
                servers.add(s);
            }
        }
        return json(page(servers, q));
    }

    /** m=contribute&a=service (POST): an accepted server joins a=online. */
    private static Reply contribute(Map<String, String> q) {
        for (String name : new String[]{"name", "ip", "port", "version", "type", "support", "description"}) {
            if (empty(q.get(name))) {
                return status(0, "缺少" + name);
            }
        }
        if (!q.get("support").matches("\\d+")) {
            return status(0, "支持人数须为数字");
        }
        int aid = 0;
        for (JsonObject s : list("servers")) {
            aid = Math.max(aid, s.get("aid").getAsInt());
        }
        JsonObject s = new JsonObject();
        s.addProperty("aid", String.valueOf(aid + 1));
        s.addProperty("title", q.get("name"));
        s.addProperty("shorttitle", q.get("name"));
        s.addProperty("litpic", "");
        s.addProperty("type", q.get("type"));
        s.addProperty("version", q.get("version"));
        s.addProperty("ip", q.get("ip"));
        s.addProperty("port", q.get("port"));
        s.addProperty("players", 0);
        s.addProperty("support", Integer.parseInt(q.get("support")));
        s.addProperty("status", "1");
        s.addProperty("servicedesc", q.get("description"));
        s.addProperty("serviceqq", q.containsKey("serviceQQ") ? q.get("serviceQQ") : "");
        s.addProperty("qq", q.containsKey("qq") ? q.get("qq") : "");
        s.addProperty("senddate", String.valueOf(System.currentTimeMillis() / 1000));
        s.add("imgurls", new JsonArray());
        state.getAsJsonArray("servers").add(s);
        return status(1, "提交成功");
    }

    /**
     * m=Article&a=lists / a=search: newest first; a=search keeps titles holding keyword; any other
     * parameter naming an article field (e.g. typeid=38302) must equal it. Rows leave out body.
     */
    private static Reply articleList(Map<String, String> q) {
        String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : sorted(list("articles"), "pubdate")) {
            boolean ok = str(a, "title").contains(keyword);
            for (Map.Entry<String, String> p : q.entrySet()) {
                if (!p.getKey().matches("m|a|page|pageSize|pagesize|keyword") && a.has(p.getKey())) {
                    ok &= str(a, p.getKey()).equals(p.getValue());
                }
            }
            if (ok) {
                JsonObject row = new JsonObject();
                for (Map.Entry<String, JsonElement> field : a.entrySet()) {
                    if (!field.getKey().equals("body")) {
                        row.add(field.getKey(), field.getValue());
                    }
                }
                rows.add(row);
            }
        }
        return json(page(rows, q));
    }

    /** m=Android&a=lists: the packages of did, highest versionCode first. */
    private static Reply packageList(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : sorted(list("packages"), "versionCode")) {
            if (empty(q.get("did")) || str(p, "did").equals(q.get("did"))) {
                rows.add(p);
            }
        }
        return json(page(rows, q));
    }

    /** The phar url of the first plug-in whose version is the game version or a prefix of it. */
    private static String pluginFor(String gameVersion) {
        for (JsonObject plugin : list("plugins")) {
            String v = str(plugin, "version");
            if (gameVersion != null && (gameVersion.equals(v) || gameVersion.startsWith(v + "."))) {
                return str(plugin, "url");
            }
        }
        return "";
    }

    /** m=User&a=login (POST name, password): any non-empty pair signs in; uid is kept per name. */
    private static Reply login(Map<String, String> q) {
        String name = q.get("name");
        if (empty(name) || empty(q.get("password"))) {
            JsonObject answer = statusObject(0, "用户名和密码不能为空");
            answer.addProperty("uid", -1);
            return json(answer);
        }
        Integer uid = users.get(name);
        if (uid == null) {
            uid = 10001 + users.size();
            users.put(name, uid);
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        JsonObject answer = statusObject(1, "登录成功");
        answer.addProperty("uid", uid);
        Reply reply = json(answer);
        reply.cookie = "sid=" + sid + "; Path=/";
        return reply;
    }

    // ---- files ----

    /** A file the state links to: PHP archives, plug-in phars (paced), game apks, article videos. */
    private static Reply download(String url) throws IOException {
        for (JsonElement archive : state.getAsJsonArray("phpArchives")) {
            if (archive.getAsString().equals(url)) {
                // The archive is built fresh on each request from stubs/assets/php as a one-entry
                // tarball named php, so every URL listed in phpArchives yields the same contents
                // rather than a distinct PHP build.
                byte[] php = Files.readAllBytes(new File(STUBS, "assets/php").toPath());
                return new Reply(200, "application/gzip", tarGz("php", php, new File(STUBS, "assets/php").lastModified() / 1000));
            }
        }
        for (JsonObject plugin : list("plugins")) {
            if (str(plugin, "url").equals(url)) {
                // The phar is not a real phar archive: after a PHP open tag, a one-line comment
                // and __HALT_COMPILER(), it carries only letter filler up to 64 KB.
                Reply phar = file("application/octet-stream", "<?php // stand-in phar " + str(plugin, "name") + " for " + str(plugin, "version") + "\n__HALT_COMPILER();", 64 * 1024);
                phar.paced = true;
                return phar;
            }
        }
        for (JsonObject app : allApps()) {
            if (str(app, "wlink").equals(url)) {
                return file("application/vnd.android.package-archive", "stand-in apk " + str(app, "packageName") + " " + str(app, "version"), 256 * 1024);
            }
        }
        for (JsonObject article : list("articles")) {
            if (str(article, "video").equals(url)) {
                // The article video is a text line padded to 64 KB and sent as video/mp4; it holds
                // no MP4 data.
                return file("video/mp4", "stand-in video of article " + str(article, "aid"), 64 * 1024);
            }
        }
        return null;
    }

    /** size bytes: the text, then filler. */
    private static Reply file(String type, String text, int size) {
        byte[] head = text.getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            body[i] = i < head.length ? head[i] : (byte) ('a' + i % 26);
        }
        return new Reply(200, type, body);
    }

    /** A one-file gzip tarball: the file at name, mode 0755. */
    private static byte[] tarGz(String name, byte[] data, long mtime) throws IOException {
        byte[] header = new byte[512];
        put(header, 0, name);
        put(header, 100, "0000755");
        put(header, 108, "0000000");
        put(header, 116, "0000000");
        put(header, 124, String.format("%011o", data.length));
        put(header, 136, String.format("%011o", mtime));
        put(header, 148, "        ");
        header[156] = '0';
        put(header, 257, "ustar");
        put(header, 263, "00");
        int sum = 0;
        for (byte b : header) {
            sum += b & 0xff;
        }
        put(header, 148, String.format("%06o", sum));
        header[154] = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(header);
        gz.write(data);
        gz.write(new byte[(512 - data.length % 512) % 512]);
        gz.write(new byte[1024]);
        gz.close();
        return out.toByteArray();
    }

    private static void put(byte[] header, int at, String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, header, at, b.length);
    }

    /** A small PNG whose colour follows the image URL. */
    private static Reply png(String url) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // Each image path answered here gets the same kind of generated 48x48 checkerboard of
        // 8-pixel squares instead of the real picture. The colour is the low 24 bits of the URL's
        // String.hashCode, so a given URL always gets the same colour.
        int rgb = new Color(url.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- helpers ----

    /** {next, data}: page (from 1) of pagesize/pageSize items; without a size, all of them. */
    private static JsonObject page(List<JsonObject> items, Map<String, String> q) {
        String size = q.containsKey("pagesize") ? q.get("pagesize") : q.get("pageSize");
        int n = empty(size) ? Math.max(items.size(), 1) : Integer.parseInt(size);
        int page = empty(q.get("page")) ? 1 : Integer.parseInt(q.get("page"));
        int from = Math.min((page - 1) * n, items.size());
        int to = Math.min(from + n, items.size());
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("next", to < items.size());
        answer.add("data", data);
        return answer;
    }

    private static List<JsonObject> list(String key) {
        return objects(state.getAsJsonArray(key));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The game packages and the apps of every collection. */
    private static List<JsonObject> allApps() {
        List<JsonObject> apps = list("packages");
        for (Map.Entry<String, JsonElement> collection : state.getAsJsonObject("zhuanji").entrySet()) {
            apps.addAll(objects(collection.getValue().getAsJsonArray()));
        }
        return apps;
    }

    /** Highest number in key first. */
    private static List<JsonObject> sorted(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
            }
        });
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject statusObject(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Reply status(int status, String msg) {
        return json(statusObject(status, msg));
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** a=1&b=x%20y&flag -> {a:1, b:"x y", flag:""} */
    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String cookie(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
