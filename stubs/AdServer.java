/*
 * Stand-in for the SDK's ad server (not the real service): a small HTTP + HTTPS server on
 * 127.0.0.1 ports 80 and 443 that answers the SDK's endpoints from a JSON data file, keeps the
 * user's score in memory and appends every POSTed body (inflated) to a log file.
 *
 * Run: java stubs/AdServer.java stubs/ads.json <post-log> <keystore.p12>
 * The keystore (password "changeit", names of stubs/hosts in its certificate) is made with
 * keytool when it is missing; clients trust it with -Djavax.net.ssl.trustStore.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Main parses the data file once with the nested Json reader into the static data map, then routes
 * every request on both servers to handle. GETs under /files/ are served raw from the files folder
 * beside the data file, POSTs go to logPost, and any other request goes to answer, which picks
 * sections of data by path and is written back through Json.write. Error answers carry a nonzero
 * ret and a msg, while an exception becomes a 500 plain-text reply. score changes the data map's
 * score object in place, so it and logPost are synchronized.
 */
public class AdServer {
    static Map<String, Object> data;
    static File filesDir;
    static File postLog;

    public static void main(String[] args) throws Exception {
        File dataFile = new File(args[0]);
        data = asMap(new Json(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).value());
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        postLog = new File(args[1]);
        File keystore = new File(args[2]);
        if (!keystore.exists()) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit", "-dname", "CN=api.adnetwork.example",
                    "-ext", "SAN=dns:api.adnetwork.example,dns:api.adserver.example,dns:ads.adservice.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        http.createContext("/", AdServer::handle);
        https.createContext("/", AdServer::handle);
        http.start();
        https.start();
        System.out.println("AdServer ready");
    }

    static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                File file = new File(filesDir, path.substring(7));
                if (path.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, Object> answer;
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = logPost(path, exchange.getRequestBody());
            } else {
                answer = answer(path, query);
            }
            send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    static Map<String, Object> answer(String path, Map<String, String> query) {
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (path) {
            case "/v1/ad/list/push":
                return section(answer, "push", "config", "expire_time");
            case "/v1/ad/list/banner":
                return section(answer, "banner");
            case "/v1/ad/list/pop":
                return section(answer, "pop");
            case "/v1/ad/list/offer":
                return section(answer, "offer", "app");
            case "/v1/ad/view":
                Object ad = findAd(query.get("ad_id"));
                if (ad == null) return error(answer, 2, "广告不存在");
                answer.put("ret", 0);
                answer.put("ad", ad);
                return answer;
            case "/v1/store/score/get":
            case "/v1/store/score/add":
            case "/v1/store/score/spend":
                return score(answer, path.substring(path.lastIndexOf('/') + 1), query.get("score"));
            default:
                return error(answer, 404, "unknown path " + path);
        }
    }

    /** Copies the data file's sections; a data file without the first one answers ret 1. */
    static Map<String, Object> section(Map<String, Object> answer, String... keys) {
        if (!data.containsKey(keys[0])) return error(answer, 1, "no " + keys[0] + " data");
        answer.put("ret", 0);
        for (String key : keys) {
            if (data.containsKey(key)) answer.put(key, data.get(key));
        }
        return answer;
    }

    static Object findAd(String id) {
        for (String list : new String[] {"push", "banner", "pop", "offer"}) {
            Object ads = data.get(list);
            if (!(ads instanceof List)) continue;
            for (Object ad : (List<?>) ads) {
                if (String.valueOf(asMap(ad).get("ad_id")).equals(id)) return ad;
            }
        }
        return null;
    }

    static synchronized Map<String, Object> score(Map<String, Object> answer, String action, String amount) {
        Map<String, Object> score = asMap(data.get("score"));
        long balance = ((Number) score.get("score")).longValue();
        long change = 0;
        try {
            change = amount == null ? 0 : Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return error(answer, 3, "积分数值无效");
        }
        if ("add".equals(action)) {
            balance += change;
        } else if ("spend".equals(action)) {
            if (change > balance) return error(answer, 4, "积分不足");
            balance -= change;
        }
        score.put("score", balance);
        score.put("last_update", System.currentTimeMillis() / 1000);
        answer.put("ret", 0);
        answer.put("score", score);
        return answer;
    }

    static synchronized Map<String, Object> logPost(String path, InputStream body) throws Exception {
        byte[] raw = body.readAllBytes();
        String text;
        try (InputStream in = new InflaterInputStream(new java.io.ByteArrayInputStream(raw))) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.util.zip.ZipException e) {
            text = new String(raw, StandardCharsets.UTF_8);
        }
        try (OutputStream out = new FileOutputStream(postLog, true)) {
            out.write((path + " " + text.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", 0);
        return answer;
    }

    static Map<String, Object> error(Map<String, Object> answer, int ret, String msg) {
        answer.put("ret", ret);
        answer.put("msg", msg);
        return answer;
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** A small JSON reader and writer: objects, arrays, strings, numbers, booleans and null. */
    static final class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                skip();
                if (text.charAt(pos) == '}') { pos++; return map; }
                while (true) {
                    skip();
                    String key = (String) value();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                    if (text.charAt(pos++) == '}') return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                skip();
                if (text.charAt(pos) == ']') { pos++; return list; }
                while (true) {
                    list.add(value());
                    skip();
                    if (text.charAt(pos++) == ']') return list;
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (text.charAt(pos) != '"') {
                    char ch = text.charAt(pos++);
                    if (ch == '\\') {
                        char esc = text.charAt(pos++);
                        if (esc == 'u') { sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; }
                        else sb.append(esc == 'n' ? '\n' : esc == 't' ? '\t' : esc);
                    } else sb.append(ch);
                }
                pos++;
                return sb.toString();
            }
            int start = pos;
            while (pos < text.length() && ",}] \n\r\t".indexOf(text.charAt(pos)) < 0) pos++;
            String word = text.substring(start, pos);
            if (word.equals("true")) return Boolean.TRUE;
            if (word.equals("false")) return Boolean.FALSE;
            if (word.equals("null")) return null;
            return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private void expect(char c) {
            if (text.charAt(pos++) != c) throw new IllegalArgumentException("expected " + c + " at " + pos);
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder sb = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(write(item));
                }
                return sb.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder sb = new StringBuilder("\"");
                for (char ch : ((String) value).toCharArray()) {
                    if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                    else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
                }
                return sb.append('"').toString();
            }
            return String.valueOf(value);
        }
    }
}
