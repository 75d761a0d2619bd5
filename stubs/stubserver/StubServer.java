// Stand-in for the SDK's own server (passport and billing), which can't be had here: a small HTTP
// and HTTPS server on this machine. The hosts the SDK names reach it through the JVM's
// jdk.net.hosts.file; HTTPS uses the key store the build makes (system property stub.keystore).
// Every answer is computed from the request: accounts per player identity, binds, server codes,
// orders and deliveries, each checked against the signs the SDK makes with its keys.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    private final String secretKey;
    private final String passportKey;
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private int newestVersion;
    private int thirdPaymentLevel = Integer.MAX_VALUE;
    private HttpServer http;
    private HttpsServer https;

    private StubServer(String secretKey, String passportKey) {
        this.secretKey = secretKey;
        this.passportKey = passportKey;
    }

    public static StubServer start(String secretKey, String passportKey) throws Exception {
        StubServer server = new StubServer(secretKey, passportKey);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.http.createContext("/", server);
        server.https.createContext("/", server);
        server.http.start();
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The newest version code of the game; an older app is told to update. */
    public synchronized void setNewestVersion(int versionCode) {
        newestVersion = versionCode;
    }

    /** The role level from which third-party payment is offered. */
    public synchronized void setThirdPaymentLevel(int level) {
        thirdPaymentLevel = level;
    }

    public synchronized String serverCodeOf(String userId) {
        return users.containsKey(userId) ? users.get(userId).get("serverCode") : null;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try (exchange) {
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            JSONObject answer;
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), p);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/en/google_play/")) {
            return billing(path, p);
        }
        String id = p.get("id");
        if (id == null || !md5(id + p.get("timeStamp") + passportKey).equals(p.get("sign"))) {
            return refuse(20001, "sign error");
        }
        Map<String, String> user = users.get(id);
        switch (path) {
            case "/login/autoLogin":
                String identity = p.get("loginType") + ":" + id;
                if (p.get("loginType").equals("FACEBOOK_TYPE")) {
                    identity = "fb:" + id;
                }
                user = accounts.get(identity);
                if (user == null) {
                    user = new HashMap<>();
                    user.put("USER_ID", String.valueOf(100000 + users.size()));
                    user.put("LOGIN_ACCOUNT", p.get("loginType").toLowerCase() + "_" + user.get("USER_ID"));
                    accounts.put(identity, user);
                    users.put(user.get("USER_ID"), user);
                }
                JSONObject data = new JSONObject(user);
                data.put("TIMESTAMP", p.get("timeStamp"));
                data.put("GAME_TOKEN", md5(user.get("USER_ID") + p.get("timeStamp") + secretKey));
                data.put("BIND", user.containsKey("fbid") ? 1 : 0);
                return ok(data);
            case "/login/bind":
                if (user == null) {
                    return refuse(20002, "unknown user");
                }
                if (accounts.containsKey("fb:" + p.get("fbid"))) {
                    return refuse(20003, "This Facebook account is already bound");
                }
                user.put("fbid", p.get("fbid"));
                accounts.put("fb:" + p.get("fbid"), user);
                return ok(new JSONObject());
            case "/server/select":
                if (user == null) {
                    return refuse(20002, "unknown user");
                }
                user.put("serverCode", p.get("serverCode"));
                return ok(new JSONObject());
            case "/game/version":
                boolean update = Integer.parseInt(p.get("versionCode")) < newestVersion;
                return ok(new JSONObject().put("update", update)
                        .put("content", update ? "Version " + newestVersion + " is out. Please update the game." : ""));
            case "/payment/thirdStatus":
                int level = p.get("roleLevel").matches("\\d+") ? Integer.parseInt(p.get("roleLevel")) : 0;
                return ok(new JSONObject().put("status", level >= thirdPaymentLevel ? 1 : 0));
            default:
                return refuse(20404, "unknown request " + path);
        }
    }

    private JSONObject billing(String path, Map<String, String> p) throws Exception {
        if (path.endsWith("/submit")) {
            String sign = md5(secretKey + p.get("gameId") + p.get("serverId") + p.get("loginAccount") + p.get("productId")
                    + p.get("cpOrderId") + p.get("localMoney") + p.get("localCurrency") + p.get("timeStamp"));
            if (!sign.equals(p.get("sign"))) {
                return refuse(30001, "sign error");
            }
            String orderId = "GP" + p.get("gameId") + "-" + (orders.size() + 1);
            orders.put(orderId, p);
            return ok(new JSONObject().put("orderId", orderId));
        }
        String sign = md5(secretKey + p.get("purchaseData") + p.get("dataSignature") + p.get("orderId") + p.get("timeStamp"));
        Map<String, String> order = orders.get(p.get("orderId"));
        if (!sign.equals(p.get("sign"))) {
            return refuse(30001, "sign error");
        }
        if (order == null || !order.get("productId").equals(new JSONObject(p.get("purchaseData")).optString("productId"))) {
            return refuse(30002, "unknown order");
        }
        if (order.put("delivered", "1") != null) {
            return refuse(30003, "order already delivered");
        }
        return ok(new JSONObject().put("orderId", p.get("orderId")));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("result", 1).put("msg", "").put("data", data);
    }

    private static JSONObject refuse(int code, String msg) throws Exception {
        return new JSONObject().put("result", code).put("msg", msg);
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
