/*
 * Stand-in for the merchant backend, which can't be had here: a plain HTTP server on 127.0.0.1 at
 * the ports of the app's host names (api 8082, WeChat store 8083, partner goods 8089, images 80).
 * Each path answers from stubs/backend/answers/<path>.json, or from what a test sets; an answer
 * set with answer(...) is wrapped in the app's JsonBean envelope. It keeps the form fields of every
 * request it got. Without a file or a test's answer a path answers success with no data, so no
 * expiry or payment check is ever passed by default.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {
    private static final int[] PORTS = {8082, 8083, 8089, 80};
    private static final Map<String, String> ANSWERS = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, List<Map<String, String>>> REQUESTS =
            Collections.synchronizedMap(new HashMap<String, List<Map<String, String>>>());
    private static boolean started;

    private BackendStub() {
    }

    /** Starts the servers once for this JVM. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        for (int port : PORTS) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", handler);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in can't listen on 127.0.0.1:" + port, e);
            }
        }
        started = true;
    }

    /** Forgets the answers and requests set so far. */
    public static void reset() {
        ANSWERS.clear();
        REQUESTS.clear();
    }

    /** Answers path with success and the given userObject (JSON text). */
    public static void answer(String path, String userObjectJson) {
        ANSWERS.put(path, "{\"success\":true,\"errorCode\":0,\"msg\":\"\",\"userObject\":" + userObjectJson + "}");
    }

    /** Answers path with a failure carrying msg. */
    public static void fail(String path, int errorCode, String msg) {
        ANSWERS.put(path, "{\"success\":false,\"errorCode\":" + errorCode + ",\"msg\":" + quote(msg) + ",\"userObject\":null}");
    }

    /** Answers path with the body as it is, no envelope. */
    public static void answerRaw(String path, String body) {
        ANSWERS.put(path, body);
    }

    /** The form fields of each request path got, oldest first. */
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = REQUESTS.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<String, String>();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), fields);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        synchronized (REQUESTS) {
            List<Map<String, String>> list = REQUESTS.get(path);
            if (list == null) {
                list = new ArrayList<Map<String, String>>();
                REQUESTS.put(path, list);
            }
            list.add(fields);
        }
        String answer = ANSWERS.get(path);
        if (answer == null) {
            File file = new File(System.getProperty("backend.answers", "stubs/backend/answers"), path + ".json");
            answer = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    : "{\"success\":true,\"errorCode\":0,\"msg\":\"\",\"userObject\":null}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL);

    private static void parseMultipart(String text, Map<String, String> fields) {
        Matcher m = PART.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? "file:" + m.group(3)
                    : new String(m.group(4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            fields.put(m.group(1), value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int len;
        while ((len = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, len);
        }
        return buffer.toByteArray();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
