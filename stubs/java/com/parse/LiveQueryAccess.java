/*
 * Part of the stand-in for Parse LiveQuery (not served for this Parse version): a small client of
 * parse-server's LiveQuery protocol over OkHttp's WebSocket. Only the members the app calls.
 */
package com.parse;

import org.json.JSONObject;

/** What the LiveQuery client needs of Parse's own state. */
public final class LiveQueryAccess {

    public static String server() {
        return ParsePlugins.get().configuration().server;
    }

    public static String applicationId() {
        return ParsePlugins.get().configuration().applicationId;
    }

    public static String clientKey() {
        return ParsePlugins.get().configuration().clientKey;
    }

    public static String className(ParseQuery<?> query) {
        return query.getBuilder().getClassName();
    }

    public static Object where(ParseQuery<?> query) {
        return PointerEncoder.get().encode(query.getBuilder().build().constraints());
    }

    public static ParseObject decode(JSONObject object, String className) {
        return ParseObject.fromJSON(object, className, ParseDecoder.get());
    }
}
