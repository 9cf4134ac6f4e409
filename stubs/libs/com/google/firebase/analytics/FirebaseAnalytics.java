// Stand-in for Firebase Analytics (not served by the registries): keeps the events the app logs
// in memory instead of sending them to the analytics service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<String> events = new ArrayList<>();
    private String userId;

    public static final class Event {
        public static final String LOGIN = "login";
        public static final String APP_OPEN = "app_open";
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(name);
        }
    }

    public void setUserId(String id) {
        userId = id;
    }
}
