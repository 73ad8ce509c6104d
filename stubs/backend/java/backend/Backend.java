/*
 * Stand-in for the company's backend (the /mobileHandle/...ashx server that the app talks to), which
 * can't be had here and is not rebuilt. A small HTTP server on 127.0.0.1 answers each request from a
 * data file: GET|POST <path>?action=A is answered with data/<path in lower case>/<A in lower case>.json
 * (a request with no action with data/<path in lower case>.json). A missing file is answered with
 * status 404 and a msg naming it, and is logged. Every request is recorded in order (method, path,
 * action, query and form parameters) for the start and the tests.
 * -Dbackend.port=N picks the port (else a free one), -Dbackend.data=DIR reads another data folder.
 * Only the tests' HostApp and the start run it; the app's main code knows nothing of it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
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

public final class Backend {

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method, path, action;
        public final Map<String, String> params;

        Request(String method, String path, String action, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.action = action;
            this.params = params;
        }

        public String get(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (action == null ? "" : " action=" + action) + " " + params;
        }
    }

    private static HttpServer server;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    private static volatile int inFlight;

    private Backend() {
    }

    /** Starts the stand-in once per process and returns its address, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Forgets the recorded requests and the answers set by answer(). */
    public static void reset() {
        requests.clear();
        answers.clear();
    }

    /** The requests received so far, oldest first. */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The last request with this action (case ignored), or null. */
    public static Request last(String action) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (action.equalsIgnoreCase(all.get(i).action)) return all.get(i);
        }
        return null;
    }

    /** Requests received and not answered yet. */
    public static int inFlight() {
        return inFlight;
    }

    /** Answers "path?action=A" (as the data file would be named) with this reply until reset(). */
    public static void answer(String pathAndAction, String reply) {
        answers.put(key(pathAndAction), reply);
    }

    private static String key(String pathAndAction) {
        String s = pathAndAction.toLowerCase();
        return s.replace("?action=", "/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        inFlight++;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parts(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String action = null;
            for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase("action")) action = e.getValue();
            requests.add(new Request(ex.getRequestMethod(), path, action, params));

            String name = path.toLowerCase() + (action == null ? "" : "/" + action.toLowerCase());
            String reply = answers.get(name);
            if (reply == null) {
                File file = new File(System.getProperty("backend.data", "stubs/backend/data"), name + ".json");
                if (file.isFile()) {
                    reply = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } else {
                    System.err.println("backend: no reply for " + ex.getRequestMethod() + " " + path + "?action=" + action + " (" + file + ")");
                    JSONObject missing = new JSONObject();
                    missing.put("status", 404);
                    missing.put("msg", "stand-in has no reply " + file.getPath());
                    reply = missing.toJSONString();
                }
            }
            reply = page(reply, params.get("pageIndex"), params.get("pageSize"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } finally {
            inFlight--;
        }
    }

    /** The page asked for of a list under data.rows (pages count from 1); the full count in dataRecord. */
    private static String page(String reply, String pageIndex, String pageSize) {
        if (pageIndex == null || pageSize == null || !reply.contains("\"rows\"")) return reply;
        Object parsed = JSON.parse(reply);
        if (!(parsed instanceof JSONObject) || !(((JSONObject) parsed).get("data") instanceof JSONObject)) return reply;
        JSONObject data = ((JSONObject) parsed).getJSONObject("data");
        JSONArray rows = data.getJSONArray("rows");
        if (rows == null) return reply;
        int size = Integer.parseInt(pageSize.trim()), from = Math.max(0, (Integer.parseInt(pageIndex.trim()) - 1) * size);
        data.put("rows", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        if (data.containsKey("dataRecord")) data.put("dataRecord", rows.size());
        return JSON.toJSONString(parsed);
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                into.put(k, v);   // a value with a bare %, as the app may send it
            }
        }
    }

    /** The parts of a multipart form: text parts by value, file parts as "file:NAME (N bytes)". */
    private static void parts(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0 || at > head) continue;
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            boolean file = part.substring(0, head).contains("filename=");
            into.put(name, file ? "file:" + name + " (" + value.length() + " bytes)"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
