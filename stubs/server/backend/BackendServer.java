/*
 * Stand-in for the app's own web backend (PHP endpoints under /ap/, /updapter/, /alplay/), which cannot be had here.
 * Routes by path whatever the host (also as an HTTP proxy), answers {"code","message","data"} as the app parses it,
 * reads its content from one data file and keeps the users and comments posted while it runs.
 * Billing (TivsPlay.php) is a plain stand-in: always unpaid; only a test's own setVi makes a member.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A user as login answers it; the password is never sent back. */
    static class User {
        String id, username, email = "", vi = "1";
        transient String password;
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private JsonObject data;
    private int nextId = 1;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    public static BackendServer start(int port, Path data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer b = new BackendServer(http);
        String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace("{server}", b.address());
        b.data = JsonParser.parseString(text).getAsJsonObject();
        http.createContext("/", b::handle);
        http.start();
        return b;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setVi(String username, String vi) {
        User user = users.get(username);
        if (user == null) throw new IllegalArgumentException("no user " + username);
        user.vi = vi;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                String lowerPath = path.toLowerCase();
                if (!"GET".equals(ex.getRequestMethod()) || !lowerPath.matches(".*\\.(png|jpe?g|gif)$")) {
                    ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                    return;
                }
                boolean gif = lowerPath.endsWith(".gif");
                byte[] pic = picture(path.hashCode(), gif);
                ex.getResponseHeaders().set("Content-Type", gif ? "image/gif" : "image/png");
                ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, pic.length);
                ex.getResponseBody().write(pic);
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            byte[] out = GSON.toJson(answer(path, p)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private Object answer(String path, Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        User user = users.get(name);
        switch (path) {
            case "/ap/tilgs.php": // login
            case "/ap/tureg.php": { // register
                String password = p.getOrDefault("password", "");
                if (name.isEmpty() || password.isEmpty()) return reply(400, "用户名和密码不能为空", null);
                if (path.equals("/ap/tilgs.php")) {
                    return user != null && user.password.equals(password)
                            ? reply(200, "登录成功", user) : reply(400, "用户名或密码错误", null);
                }
                if (user != null) return reply(400, "用户名已存在", null);
                user = new User();
                user.id = String.valueOf(nextId++);
                user.username = name;
                user.password = password;
                users.put(name, user);
                return reply(200, "注册成功", user);
            }
            case "/ap/bemail.php":
                if (user == null) return reply(400, "用户不存在", null);
                user.email = p.getOrDefault("email", "");
                return reply(200, "绑定成功", null);
            case "/ap/zx.php": // delete account
                return users.remove(name) == null ? reply(400, "用户不存在", null) : reply(200, "注销成功", null);
            case "/ap/tugx.php": { // check update
                String newest = data.get("newestVersion").getAsString();
                return compare(p.getOrDefault("version", ""), newest) >= 0
                        ? reply(200, "已是最新版本", null) : reply(200, "发现新版本：" + newest, null);
            }
            case "/alplay/aop/test/TivsPlay.php": // billing stand-in
                return reply(400, "未支付", null);
            case "/ap/at.php": {
                JsonObject ts = new JsonObject();
                ts.add("ts", data.get("notice"));
                return reply(200, "成功", ts);
            }
            case "/ap/pd.php":
                return reply(200, "成功", data.get("lessons"));
            case "/ap/i.php": { // videos without their addresses
                JsonArray list = new JsonArray();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    JsonObject o = v.getAsJsonObject().deepCopy();
                    o.remove("url");
                    list.add(o);
                }
                return reply(200, "成功", list);
            }
            case "/ap/spba.php":
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    JsonObject o = v.getAsJsonObject();
                    if (o.get("id").getAsString().equals(p.get("ID"))) {
                        JsonObject vsa = new JsonObject();
                        vsa.add("title", o.get("title"));
                        vsa.add("url", o.get("url"));
                        return reply(200, "成功", vsa);
                    }
                }
                return reply(400, "视频不存在", null);
            case "/ap/mds.php": { // construction helper, paged
                int page, size;
                try {
                    page = Integer.parseInt(p.getOrDefault("page", "").trim());
                    size = Integer.parseInt(p.getOrDefault("pagesize", "").trim());
                } catch (NumberFormatException e) {
                    return reply(400, "参数错误", null);
                }
                if (page < 1 || size < 1) return reply(400, "参数错误", null);
                JsonArray all = data.getAsJsonArray("helper"), slice = new JsonArray();
                long from = (long) (page - 1) * size;
                if (from >= all.size()) return reply(300, "没有更多数据", null);
                for (long i = from; i < Math.min(all.size(), from + size); i++) slice.add(all.get((int) i));
                return reply(200, "成功", slice);
            }
            case "/ap/pja.php":
                return reply(200, "成功", data.get("comments"));
            case "/ap/pj.php": { // post a comment: one per user
                String pjs = p.getOrDefault("pjs", "").trim();
                if (pjs.isEmpty()) return reply(400, "评价内容不能为空", null);
                JsonArray comments = data.getAsJsonArray("comments");
                for (JsonElement c : comments) {
                    if (c.getAsJsonObject().get("username").getAsString().equals(name)) return reply(400, "您已经评价过！", null);
                }
                JsonObject c = new JsonObject();
                c.addProperty("username", name);
                c.addProperty("pjs", pjs);
                JsonArray updated = new JsonArray();
                updated.add(c);
                updated.addAll(comments);
                data.add("comments", updated);
                return reply(200, "评价成功", null);
            }
            case "/updapter/pyb.php":
                return reply(200, "成功", data.get("works"));
            default: { // a calculator's details: its entry over the shared template
                JsonElement entry = data.getAsJsonObject("details").get(path);
                if (entry == null) return reply(400, "未知接口", null);
                String id = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                JsonObject td = new JsonObject();
                for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("detailTemplate").entrySet()) {
                    td.addProperty(f.getKey(), f.getValue().getAsString().replace("{name}", id));
                }
                for (Map.Entry<String, JsonElement> f : entry.getAsJsonObject().entrySet()) td.add(f.getKey(), f.getValue());
                return reply(200, "成功", td);
            }
        }
    }

    /** Compares dotted version numbers ("2.3" < "2.3.1"); parts that are not numbers count as 0. */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A placeholder picture of one colour from the hash: a 64x48 PNG, or a 1x1 one-frame GIF. */
    static byte[] picture(int hash, boolean gif) throws IOException {
        byte r = (byte) (96 + (hash & 0x7f)), g = (byte) (96 + (hash >> 8 & 0x7f)), b = (byte) (96 + (hash >> 16 & 0x7f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (gif) {
            out.write("GIF89a".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[] {1, 0, 1, 0, (byte) 0x80, 0, 0, r, g, b, 0, 0, 0}); // 1x1, 2-colour table
            out.write(new byte[] {0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b}); // one pixel of colour 0
            return out.toByteArray();
        }
        int w = 64, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) z.write(new byte[] {r, g, b});
            }
        }
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(OutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println(start(port, data).address());
    }
}
