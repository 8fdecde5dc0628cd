package com.ixbevia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server and message center, over https on this machine (the host
 * names go to 127.0.0.1 through the hosts file beside this class). Answers in the BaseResponse
 * shape {code, msg, data}:
 * <ul>
 * <li>/user/sms/send {phone}: issues a 6-digit code for the phone and prints it as its SMS;</li>
 * <li>/user/login/code {phone, smsCode}: the issued code gives data {userSn, token}, else code
 * 1002 and a message;</li>
 * <li>/message/app/device/token/report {token}: keeps the token;</li>
 * <li>/echo: data {hits} counting its calls (for the client's own calls).</li>
 * </ul>
 * Every request is kept in {@link #requests}. Run on its own (as root for port 443):
 * {@code java stubs/com/ixbevia/stubserver/ApiServer.java [port] [keystore]}; with
 * {@code --keystore-only KEYSTORE} it only makes the self-signed key store the client trusts.
 */
public class ApiServer {

    /** One request as received: method, path, query, body and headers (names in lower case). */
    public static class Hit {
        public String method, path, query, body;
        public final Map<String, String> headers = new ConcurrentHashMap<>();
    }

    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    public final List<Hit> requests = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int echoHits;
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--keystore-only")) {
            keystore(new File(args[1]));
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        new ApiServer().start(port, new File(args.length > 1 ? args[1] : "target/apiserver.jks"));
        System.out.println("API server stand-in on https://127.0.0.1:" + port);
    }

    /** Makes the key store (password changeit) unless it exists. */
    public static File keystore(File file) throws Exception {
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "apiserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.example", "-storetype", "JKS", "-keystore", file.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit",
                    "-ext", "SAN=dns:api.example,dns:test-api.example,dns:message-center.example,dns:localhost,ip:127.0.0.1")
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        return file;
    }

    public void start(int port, File keystoreFile) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore(keystoreFile))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Hit hit = new Hit();
        hit.method = exchange.getRequestMethod();
        hit.path = exchange.getRequestURI().getPath();
        hit.query = exchange.getRequestURI().getRawQuery();
        hit.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        exchange.getRequestHeaders().forEach((k, v) -> hit.headers.put(k.toLowerCase(), v.get(0)));
        requests.add(hit);
        String answer;
        String phone = field(hit.body, "phone");
        switch (hit.path) {
            case "/user/sms/send":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    answer = reply(1001, "手机号格式错误", "null");
                    break;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
                answer = reply(0, "验证码已发送", quote(phone));
                break;
            case "/user/login/code":
                String smsCode = field(hit.body, "smsCode");
                if (phone == null || smsCode == null || !smsCode.equals(codes.get(phone))) {
                    answer = reply(1002, "验证码错误", "null");
                    break;
                }
                codes.remove(phone);
                answer = reply(0, "登录成功", "{\"userSn\":" + quote("U" + phone)
                        + ",\"token\":" + quote(UUID.randomUUID().toString()) + "}");
                break;
            case "/message/app/device/token/report":
                tokens.add(field(hit.body, "token"));
                answer = reply(0, "ok", "true");
                break;
            case "/echo":
                answer = reply(0, "ok", "{\"hits\":" + (++echoHits) + "}");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }
}
