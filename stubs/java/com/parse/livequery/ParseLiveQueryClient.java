/*
 * Part of the stand-in for Parse LiveQuery (not served for this Parse version): a small client of
 * parse-server's LiveQuery protocol over OkHttp's WebSocket. Only the members the app calls.
 */
package com.parse.livequery;

import android.util.Log;

import com.parse.LiveQueryAccess;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ParseLiveQueryClient {

    private static final String TAG = "ParseLiveQueryClient";
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static class Factory {
        public static ParseLiveQueryClient getClient() {
            return new ParseLiveQueryClient(LiveQueryAccess.server().replaceFirst("^http", "ws"));
        }
    }

    private final Map<Integer, SubscriptionHandling<? extends ParseObject>> subscriptions = new ConcurrentHashMap<>();
    private final WebSocket socket;
    private int nextRequestId = 1;

    /**
     * Unlike the library's client, which connects when it is first needed and can reconnect, this
     * stub opens the socket and sends connect as soon as it is built, and onFailure only logs.
     */
    private ParseLiveQueryClient(String url) {
        socket = HTTP.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handle(text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
        JSONObject connect = withSession(new JSONObject());
        put(connect, "op", "connect");
        put(connect, "applicationId", LiveQueryAccess.applicationId());
        put(connect, "clientKey", LiveQueryAccess.clientKey());
        send(connect);
    }

    public synchronized <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> handling = new SubscriptionHandling<>(query, nextRequestId++);
        subscriptions.put(handling.requestId, handling);
        JSONObject queryJson = new JSONObject();
        put(queryJson, "className", LiveQueryAccess.className(query));
        put(queryJson, "where", LiveQueryAccess.where(query));
        JSONObject message = withSession(new JSONObject());
        put(message, "op", "subscribe");
        put(message, "requestId", handling.requestId);
        put(message, "query", queryJson);
        send(message);
        return handling;
    }

    public <T extends ParseObject> void unsubscribe(ParseQuery<T> query) {
        for (SubscriptionHandling<? extends ParseObject> handling : subscriptions.values()) {
            if (handling.query == query) {
                subscriptions.remove(handling.requestId);
                JSONObject message = new JSONObject();
                put(message, "op", "unsubscribe");
                put(message, "requestId", handling.requestId);
                send(message);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(String text) {
        try {
            JSONObject message = new JSONObject(text);
            String op = message.getString("op");
            // Server errors are only logged here; the library's SubscriptionHandling also passes
            // them to error and subscribe callbacks, which this stub does not offer.
            if ("error".equals(op)) Log.e(TAG, text);
            SubscriptionHandling<ParseObject> handling =
                    (SubscriptionHandling<ParseObject>) subscriptions.get(message.optInt("requestId", -1));
            if (handling == null || !message.has("object")) return;
            SubscriptionHandling.Event event = SubscriptionHandling.Event.valueOf(op.toUpperCase(java.util.Locale.ROOT));
            JSONObject object = message.getJSONObject("object");
            handling.dispatch(event, LiveQueryAccess.decode(object, object.optString("className")));
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "handle: " + e.getMessage());
        }
    }

    private JSONObject withSession(JSONObject message) {
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null) put(message, "sessionToken", user.getSessionToken());
        return message;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void send(JSONObject message) {
        socket.send(message.toString());
    }
}
