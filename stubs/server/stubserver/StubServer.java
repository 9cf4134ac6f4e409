package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service): one process serving JSON over HTTP on
 * localhost. A POST to any path is dispatched on its last segment, the method name that the app's
 * string resources (R.string.method_*) name; GET /files/... serves the files it holds. Data lives
 * in memory in {@link Store}, loaded from the seed files in stubs/server/seed. Each area of the app
 * registers its endpoints from its own class (listed in AREAS). Port: system property stub.port,
 * else environment STUB_PORT, else 8089 (the port the app's string resources name).
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8089;
    static final String[] AREAS = {
            "stubserver.AuthEndpoints", "stubserver.QueryEndpoints", "stubserver.MedicalEndpoints",
            "stubserver.DependentEndpoints", "stubserver.ExpenseEndpoints", "stubserver.TravelEndpoints",
            "stubserver.ApprovalEndpoints", "stubserver.FoodEndpoints", "stubserver.CampusEndpoints",
            "stubserver.PolicyEndpoints", "stubserver.DirectoryEndpoints", "stubserver.PushEndpoints",
            "stubserver.LetterEndpoints"};

    /** One endpoint: returns a String (sent as is), a JsonElement (sent as JSON) or byte[]. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** One request as the endpoint sees it. */
    public static class Call {
        public final String method;
        public final String raw;
        public final byte[] bytes;
        public final JsonObject body;
        /** The body read as strict JSON; null when it is not JSON. */
        final JsonElement json;
        final Map<String, String> headers = new HashMap<>();
        public final Store store;

        Call(String method, byte[] bytes, Store store) {
            this.method = method;
            this.bytes = bytes;
            this.raw = new String(bytes, StandardCharsets.UTF_8);
            this.store = store;
            this.json = readJson(raw);
            this.body = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The body field as text (null when absent or JSON null). */
        public String str(String key) {
            if (body == null || !body.has(key) || body.get(key).isJsonNull()) return null;
            JsonElement e = body.get(key);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int integer(String key, int dflt) {
            String s = str(key);
            try {
                return s == null ? dflt : (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The employee the request speaks for: by EmpCode, else EmpID, else the AuthToken header. */
        public JsonObject employee() {
            JsonObject e = store.employee(str("EmpCode"));
            if (e == null) e = store.employeeById(str("EmpID"));
            if (e == null) e = store.employeeByToken(header("AuthToken"));
            return e;
        }
    }

    /** A body read as strict JSON, as the service reads it; null when it is not (unquoted text, images). */
    public static JsonElement readJson(String text) {
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            JsonElement e = new Gson().getAdapter(JsonElement.class).read(reader);
            return reader.peek() == JsonToken.END_DOCUMENT ? e : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public final Store store;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private final Gson gson = new Gson();

    public StubServer(File root) throws IOException {
        store = new Store(root);
        for (String area : AREAS) {
            try {
                Method register = Class.forName(area).getMethod("register", StubServer.class);
                register.invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that area's endpoints are not written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    public void on(String method, Endpoint endpoint) {
        endpoints.put(method.toLowerCase(), endpoint);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /**
     * Serves on the port of a running server, which hands its requests to this one from now on: a
     * request of the old one's last moments is answered, never left on a half-closed connection.
     */
    public StubServer takeOver(StubServer running) {
        http = running.http;
        running.http = null;
        http.removeContext("/");
        http.createContext("/", this::serve);
        return this;
    }

    public boolean running() {
        return http != null;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getPath(), "UTF-8");
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            String method = path.substring(path.lastIndexOf('/') + 1);
            Endpoint endpoint = endpoints.get(method.toLowerCase());
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no endpoint " + method).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] in;
            try (InputStream is = ex.getRequestBody()) {
                in = is.readAllBytes();
            }
            Call call = new Call(method, in, store);
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            // A body sent as JSON that is not strict JSON is refused, as the service refuses it.
            String type = call.header("Content-Type");
            if (type != null && type.startsWith("application/json") && in.length > 0 && call.json == null) {
                send(ex, 400, "text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (store) {
                out = endpoint.handle(call);
            }
            if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = out instanceof JsonElement ? out.toString() : gson.toJson(out);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static int port() {
        String p = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        return p == null ? DEFAULT_PORT : Integer.parseInt(p);
    }

    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : "stubs/server");
        new StubServer(root).start(port());
        System.out.println("stubs/server listening on http://localhost:" + port() + "/");
    }
}
