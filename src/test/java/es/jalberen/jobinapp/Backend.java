package es.jalberen.jobinapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseUser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tests' door to the backend stand-in (stubs/parse-server), with the master key. */
public final class Backend {

    private static final String URL = "http://127.0.0.1:1337/parse";

    public static JSONObject rest(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "jobinapp");
        connection.setRequestProperty("X-Parse-Master-Key", "jobinapp-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        if (code >= 400) throw new IllegalStateException(method + " " + path + ": " + bytes);
        return new JSONObject(bytes.toString("UTF-8"));
    }

    public static void config(String key, Object value) throws Exception {
        rest("PUT", "/config", new JSONObject().put("params", new JSONObject().put(key, value)));
    }

    public static JSONObject date(String iso) throws Exception {
        return new JSONObject().put("__type", "Date").put("iso", iso);
    }

    public static JSONObject pointer(String className, String objectId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    /** Creates a user with these fields and signs in as that user. */
    public static ParseUser signUpAndIn(JSONObject fields) throws Exception {
        String username = "u" + UUID.randomUUID();
        rest("POST", "/users", fields.put("username", username).put("password", "secret"));
        return ParseUser.logIn(username, "secret");
    }

    /** Stores a row and answers its objectId. */
    public static String create(String className, JSONObject fields) throws Exception {
        return rest("POST", "/classes/" + className, fields).getString("objectId");
    }

    /** A jober, as the jober app would have registered him. */
    public static String jober(String name) throws Exception {
        return rest("POST", "/users", new JSONObject().put("username", "j" + UUID.randomUUID()).put("password", "secret")
                .put("Name", name).put("Jober", true).put("Active", true).put("Level", 1).put("Points", 4.0)
                .put("Reviews", 2)).getString("objectId");
    }

    /** A signed-in client with a name and current terms. */
    public static ParseUser client() throws Exception {
        return signUpAndIn(new JSONObject().put("Name", "Clara").put("Active", true)
                .put("Terms", date("2024-02-01T00:00:00.000Z")));
    }

    /** A row of a class, with the master key. */
    public static JSONObject get(String className, String objectId) throws Exception {
        return rest("GET", "/classes/" + className + "/" + objectId, null);
    }

    /** A row as the server holds it now, or an empty one when it can't be read. */
    public static JSONObject row(String className, String objectId) {
        try {
            return get(className, objectId);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The last sign-in code the SMS stand-in wrote to the server's log for this phone. */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getenv().getOrDefault("JOBIN_BACKEND", "/tmp/jobin-backend"), "server.log"));
        Matcher matcher = Pattern.compile("SMS to " + Pattern.quote(phone) + ": .* (\\d{6})").matcher("");
        String code = null;
        for (String line : lines) if (matcher.reset(line).find()) code = matcher.group(1);
        return code;
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds, for 20 seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
