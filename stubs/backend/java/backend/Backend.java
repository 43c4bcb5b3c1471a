package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the real one can't be had). It listens on this machine and is reached as the
 * app's HTTP proxy (http.proxyHost/http.proxyPort), so it takes absolute-form request lines and serves every host:
 * <ul>
 * <li>POST with a JSON body {"modular","method","userKey","params"}: the handler registered for the pair answers
 * {"resultcode":"0","resultdesc":"成功","result":...}; a {@link Fail} gives its code and desc; an unknown pair 9999.</li>
 * <li>multipart POST to a path ending in /upload: stores the "file" part and answers its URL as plain text.</li>
 * <li>GET of an image (under /upload/, or .png/.jpg/.jpeg/.gif): the uploaded bytes, else img/&lt;name&gt; when that
 * file exists, else img/placeholder.png.</li>
 * </ul>
 * The store is stubs/backend/data.json (folder from system property backend.dir, default stubs/backend relative to
 * the working directory), loaded fresh for each Backend. Requests are handled one at a time.
 */
public class Backend {

    private final Path dir;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> uploadBytes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
        try {
            String text = new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8);
            data = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException("backend: cannot read " + dir.toAbsolutePath().resolve("data.json"), e);
        }
        MineApi.register(this);
        TakeoutApi.register(this);
        OrderApi.register(this);
        GroupApi.register(this);
        SayApi.register(this);
    }

    /** A running Backend on 127.0.0.1:port (0 = a free port). */
    public static Backend start(int port) {
        Backend backend = new Backend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::exchange);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The in-memory store (data.json); handlers read and change it. */
    public JSONObject data() {
        return data;
    }

    /** Registers the handler of one modular/method pair (a later registration replaces an earlier one). */
    public void on(String modular, String method, Handler handler) {
        handlers.put(modular + "/" + method, handler);
    }

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] image = image(path);
                if (image == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no page " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", image);
                }
            } else if (path.endsWith("/upload")) {
                String url = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                if (url == null) {
                    send(ex, 400, "text/plain; charset=utf-8", "no file part".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                String reply = api(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            System.err.println("backend: " + trace);
            send(ex, 500, "text/plain; charset=utf-8", trace.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String api(String text) {
        JSONObject request = JSON.parseObject(text);
        String modular = request.getString("modular");
        String method = request.getString("method");
        JSONObject reply = new JSONObject(true);
        Handler handler = handlers.get(modular + "/" + method);
        if (handler == null) {
            reply.put("resultcode", "9999");
            reply.put("resultdesc", "未知接口 " + modular + "/" + method);
        } else {
            Call call = new Call(request.getJSONObject("params"), request.getString("userKey"), this);
            try {
                Object result = handler.handle(call);
                reply.put("resultcode", "0");
                reply.put("resultdesc", "成功");
                reply.put("result", result);
            } catch (Fail fail) {
                reply.put("resultcode", fail.code);
                reply.put("resultdesc", fail.desc);
                if (fail.result != null) {
                    reply.put("result", fail.result);
                }
            }
        }
        return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** Stores the multipart "file" part; returns its URL, or null when there is none. */
    private String upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                byte[] bytes = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                String fileName = headerValue(headers, "filename=\"");
                String ext = fileName != null && fileName.lastIndexOf('.') >= 0
                        ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
                JSONArray uploads = data.getJSONArray("uploads");
                if (uploads == null) {
                    uploads = new JSONArray();
                    data.put("uploads", uploads);
                }
                String name = (uploads.size() + 1) + ext;
                String url = "http://img.example/upload/" + name;
                JSONObject entry = new JSONObject(true);
                entry.put("url", url);
                entry.put("fileName", fileName);
                entry.put("size", bytes.length);
                uploads.add(entry);
                uploadBytes.put("/upload/" + name, bytes);
                return url;
            }
            start = next + 2;
        }
        return null;
    }

    private byte[] image(String path) throws IOException {
        String lower = path.toLowerCase();
        if (!path.contains("/upload/") && !lower.endsWith(".png") && !lower.endsWith(".jpg")
                && !lower.endsWith(".jpeg") && !lower.endsWith(".gif")) {
            return null;
        }
        byte[] uploaded = uploadBytes.get(path.substring(Math.max(0, path.lastIndexOf("/upload/"))));
        if (uploaded != null) {
            return uploaded;
        }
        Path named = dir.resolve("img").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.lastIndexOf('/') < path.length() - 1 && Files.isRegularFile(named)) {
            return Files.readAllBytes(named);
        }
        return Files.readAllBytes(dir.resolve("img").resolve("placeholder.png"));
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(key);
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        return end < 0 ? null : headers.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts on the port given as the first argument (default 8089) and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend listening on 127.0.0.1:" + backend.port()
                + " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port() + ")");
        Thread.currentThread().join();
    }
}
