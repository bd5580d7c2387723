/*
 * Part of the stand-in for Parse LiveQuery (not served for this Parse version): a small client of
 * parse-server's LiveQuery protocol over OkHttp's WebSocket. Only the members the app calls.
 */
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionHandling<T extends ParseObject> {

    public enum Event { CREATE, ENTER, UPDATE, LEAVE, DELETE }

    public interface HandleEventsCallback<T extends ParseObject> {
        void onEvents(ParseQuery<T> query, Event event, T object);
    }

    final ParseQuery<T> query;
    final int requestId;
    private final List<HandleEventsCallback<T>> callbacks = new ArrayList<>();

    SubscriptionHandling(ParseQuery<T> query, int requestId) {
        this.query = query;
        this.requestId = requestId;
    }

    public SubscriptionHandling<T> handleEvents(HandleEventsCallback<T> callback) {
        callbacks.add(callback);
        return this;
    }

    void dispatch(Event event, T object) {
        for (HandleEventsCallback<T> callback : callbacks) callback.onEvents(query, event, object);
    }
}
