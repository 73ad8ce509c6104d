/*
 * Stand-in for the company's backend (the /mobileHandle/...ashx server that the app talks to), which
 * can't be had here and is not rebuilt. A small HTTP/1.1 server on 127.0.0.1 (one request a connection;
 * it takes the UTF-8 that the app writes unencoded into its URLs, as the real server does) answers each request from a
 * data file: GET|POST <path>?action=A is answered with data/<path in lower case>/<A in lower case>.json
 * (a request with no action with data/<path in lower case>.json). A missing file is answered with
 * status 404 and a msg naming it, and is logged. Every request is recorded in order (method, path,
 * action, query and form parameters) for the start and the tests. A form upload with a token to / is the photo
 * cloud's (qiniu), which HostApp points here: it is answered with the key the file is kept under, as the cloud does.
 * -Dbackend.port=N picks the port (else a free one), -Dbackend.data=DIR reads another data folder.
 * Only the tests' HostApp and the start run it; the app's main code knows nothing of it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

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

    private static ServerSocket server;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    private static final AtomicInteger inFlight = new AtomicInteger();

    private Backend() {
    }

    /** Starts the stand-in once per process and returns its address, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = new ServerSocket(Integer.getInteger("backend.port", 0), 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        inFlight.incrementAndGet();
                        new Thread(() -> handle(socket)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "backend");
            accept.setDaemon(true);
            accept.start();
        }
        return "http://127.0.0.1:" + server.getLocalPort();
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
        return inFlight.get();
    }

    /** Answers "path?action=A" (as the data file would be named) with this reply until reset(). */
    public static void answer(String pathAndAction, String reply) {
        answers.put(key(pathAndAction), reply);
    }

    private static String key(String pathAndAction) {
        String s = pathAndAction.toLowerCase();
        return s.replace("?action=", "/");
    }

    private static void handle(Socket socket) {
        try (Socket open = socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = headers.containsKey("content-length") ? readFully(in, Integer.parseInt(headers.get("content-length"))) : new byte[0];
            String method = line[0], target = new String(line[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, params);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parts(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String action = param(params, "action");
            requests.add(new Request(method, path, action, params));

            String name = path.toLowerCase() + (action == null ? "" : "/" + action.toLowerCase());
            String reply = answers.get(name);
            if (reply == null && path.equals("/") && params.containsKey("token")) {
                // the photo cloud's form upload (qiniu, MyApp.config's zone): it answers the key the file is kept under
                JSONObject kept = new JSONObject();
                kept.put("key", params.get("key"));
                reply = kept.toJSONString();
            } else if (reply == null) {
                File file = new File(System.getProperty("backend.data", "stubs/backend/data"), name + ".json");
                if (file.isFile()) {
                    reply = page(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), param(params, "pageIndex"), param(params, "pageSize"));
                } else {
                    System.err.println("backend: no reply for " + method + " " + path + "?action=" + action + " (" + file + ")");
                    JSONObject missing = new JSONObject();
                    missing.put("status", 404);
                    missing.put("msg", "stand-in has no reply " + file.getPath());
                    reply = missing.toJSONString();
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            OutputStream os = socket.getOutputStream();
            os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("backend: " + e);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') line.write(c);
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        for (int at = 0, got; at < n && (got = in.read(buf, at, n - at)) > 0; ) at += got;
        return buf;
    }

    /** A parameter by its name in any case (the app writes both pageIndex and pageindex). */
    private static String param(Map<String, String> params, String name) {
        for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return null;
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

    /** The parts of a multipart form: text parts by value, file parts (a file name or a type) as "file:NAME (N bytes)". */
    private static void parts(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0 || at > head) continue;
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            boolean file = part.substring(0, head).contains("filename=") || part.substring(0, head).toLowerCase().contains("content-type:");
            into.put(name, file ? "file:" + name + " (" + value.length() + " bytes)"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
