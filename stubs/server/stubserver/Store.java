package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The stand-in backend's data: every seed file's top-level keys (stubs/server/seed/*.json) merged
 * into one JSON object that the endpoints read and change in memory, plus the files it serves
 * (stubs/server/files at the start, then what the app uploads).
 */
public class Store {
    public final JsonObject data = new JsonObject();
    private final Map<String, byte[]> files = new HashMap<>();

    Store(File root) throws IOException {
        File[] seeds = new File(root, "seed").listFiles((d, n) -> n.endsWith(".json"));
        if (seeds != null) {
            java.util.Arrays.sort(seeds);
            for (File f : seeds) {
                JsonObject o = JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) data.add(e.getKey(), e.getValue());
            }
        }
        Path fileRoot = new File(root, "files").toPath();
        if (Files.isDirectory(fileRoot)) {
            try (Stream<Path> walk = Files.walk(fileRoot)) {
                for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    files.put(fileRoot.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
                }
            }
        }
    }

    /** The array under key, made empty when absent. */
    public JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The next id of a sequence (1000, 1001, ...). */
    public int nextId(String sequence) {
        JsonObject seq = data.has("_sequences") ? data.getAsJsonObject("_sequences") : new JsonObject();
        data.add("_sequences", seq);
        int next = seq.has(sequence) ? seq.get(sequence).getAsInt() + 1 : 1000;
        seq.addProperty(sequence, next);
        return next;
    }

    public JsonObject find(String listKey, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(listKey)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.trim().equalsIgnoreCase(o.get(field).getAsString())) return o;
        }
        return null;
    }

    public JsonObject employee(String empCode) {
        return find("employees", "EmpCode", empCode);
    }

    public JsonObject employeeById(String empId) {
        return find("employees", "EmpID", empId);
    }

    public JsonObject employeeByToken(String token) {
        return find("employees", "AuthToken", token);
    }

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public byte[] file(String path) {
        return files.get(path);
    }
}
