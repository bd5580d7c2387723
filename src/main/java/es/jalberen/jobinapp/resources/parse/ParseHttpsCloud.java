/*
 * Posts params as a JSON body to the named cloud function on the server, with the app id and
 * client key from string resources and the current user's session token when there is one.
 * doInBackground returns a CloudResponse with "SUCCESS" for status codes below 400 and "ERROR"
 * otherwise, carrying the response body in both cases; any exception gives null instead.
 */
package es.jalberen.jobinapp.resources.parse;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.CloudResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls a cloud function over HTTP with the user's session. onPostExecute gets null when the call
 * could not be made.
 */
public class ParseHttpsCloud extends AsyncTask<Void, Void, CloudResponse> {

    private final String function;
    private final JSONObject params;

    public ParseHttpsCloud(String function, JSONObject params) {
        this.function = function;
        this.params = params;
    }

    @Override
    protected CloudResponse doInBackground(Void... voids) {
        try {
            Context context = Parse.getApplicationContext();
            // The server URL resource is joined directly with the path, so it needs a trailing
            // slash: a value ending in "/parse/" gives ".../parse/functions/" plus the function
            // name.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    context.getString(R.string.parse_server_url) + "functions/" + function).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Parse-Application-Id", context.getString(R.string.parse_app_id));
            connection.setRequestProperty("X-Parse-Client-Key", context.getString(R.string.parse_client_key));
            ParseUser user = ParseUser.getCurrentUser();
            // Without a signed-in user or token the call still goes out, just without a session
            // header.
            if (user != null && user.getSessionToken() != null) {
                connection.setRequestProperty("X-Parse-Session-Token", user.getSessionToken());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream for error codes, so those bodies are
            // read from the error stream; when the server sends no error body that stream is null
            // and the resulting exception makes the task return null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8 only after the stream
            // ends.
            return new CloudResponse(code < 400 ? "SUCCESS" : "ERROR", body.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("ParseHttpsCloud", function + ": " + e.getMessage());
            return null;
        }
    }
}
