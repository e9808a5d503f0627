package com.evvilio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the Fusion server (login check, orders) and the TFZ server (sign-in, billing, role
 * data, password change, customer-service settings, QR image), which are not part of this program.
 * One HTTP server on 127.0.0.1:18350; JSON in, JSON out. Started by the tests and by the start.
 */
public class StubServer {
    static final int PORT = 18350;
    static final String DIR = "stubs/server/";

    static class Account {
        String userId, username, password;
    }

    private static HttpServer server;
    private static String billing = "unpaid";
    private static final List<JSONObject> roles = new ArrayList<>();
    private static final Map<String, Account> byDevice = new HashMap<>();
    private static final Map<String, Account> byToken = new HashMap<>();
    private static int nextUser = 10001;
    private static long nextOrder = 1;

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (Exception e) {
            throw new IllegalStateException("stub server can't bind 127.0.0.1:" + PORT, e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        server.start();
    }

    public static synchronized void setBilling(String status) {
        billing = status;
    }

    public static synchronized List<JSONObject> roleData() {
        return new ArrayList<>(roles);
    }

    public static synchronized void reset() {
        billing = "unpaid";
        roles.clear();
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.equals("/tfz/qr.png")) file(ex, "qr.png", "image/png");
                else if (path.equals("/tfz/service.html")) file(ex, "service.html", "text/html; charset=utf-8");
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject in;
            try {
                in = new JSONObject(read(ex.getRequestBody()));
            } catch (Exception e) {
                in = null;
            }
            JSONObject out = in == null ? fail(1, "请求格式错误") : answer(path, in);
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject in) throws Exception {
        JSONObject out = new JSONObject().put("code", 0);
        String token = in.optString("token");
        Account acc = byToken.get(token);
        switch (path) {
            case "/fusion/login/check": {
                String uid = in.optString("uid");
                if (acc == null || !acc.userId.equals(uid)) return fail(2, "登录校验失败");
                return out.put("ukey", in.optString("channel_id") + "_" + uid).put("token", newToken());
            }
            case "/fusion/order/create": {
                if (in.optString("product_id").isEmpty()) return fail(3, "商品编号为空");
                if (in.optInt("price", 0) <= 0) return fail(3, "价格错误");
                String orderId = "F" + System.currentTimeMillis() + "-" + (nextOrder++);
                return out.put("order_id", orderId).put("pay_extra", in.optString("extension"));
            }
            case "/tfz/init": {
                if (in.optString("game_id").isEmpty()) return fail(4, "游戏编号为空");
                Properties p = new Properties();
                try (InputStream s = new FileInputStream(DIR + "customer_service.properties")) {
                    p.load(new InputStreamReader(s, StandardCharsets.UTF_8));
                }
                for (String k : new String[]{"gm_phone", "gm_qq", "gm_url", "wechat_mp", "wechat_mp_img"}) {
                    out.put(k, p.getProperty(k, ""));
                }
                return out;
            }
            case "/tfz/login": {
                String device = in.optString("device_id");
                if (device.isEmpty()) return fail(5, "设备编号为空");
                Account a = byDevice.get(device);
                if (a == null) {
                    a = new Account();
                    a.userId = String.valueOf(nextUser++);
                    a.username = "tfz" + a.userId;
                    byDevice.put(device, a);
                }
                String t = newToken();
                byToken.put(t, a);
                return out.put("user_id", a.userId).put("username", a.username).put("token", t)
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("has_password", a.password != null);
            }
            case "/tfz/logout":
                byToken.remove(token);
                return out;
        }
        if (!path.matches("/tfz/(pay|role|password)")) return fail(404, "未知接口 " + path);
        if (acc == null) return fail(6, "登录已失效，请重新登录");
        switch (path) {
            case "/tfz/pay":
                if (in.optString("order_id").isEmpty()) return fail(7, "订单号为空");
                return out.put("status", billing);
            case "/tfz/role": {
                roles.add(in); // recorded as sent, so tests see a refused data type too
                int type = in.optInt("data_type", 0);
                if (type < 1 || type > 5) return fail(8, "数据类型错误");
                return out;
            }
            case "/tfz/password": {
                String newPwd = in.optString("new_password");
                if (newPwd.isEmpty()) return fail(9, "新密码为空");
                if (acc.password != null && !acc.password.equals(in.optString("old_password"))) {
                    return fail(9, "原密码错误");
                }
                acc.password = newPwd;
                return out;
            }
        }
        return out;
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void file(HttpExchange ex, String name, String type) throws Exception {
        File f = new File(DIR + name);
        if (!f.isFile()) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
