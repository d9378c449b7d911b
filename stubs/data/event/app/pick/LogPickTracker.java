// Stand-in for the maker's data-pick tracker (data.event.app.pick.LogPickTracker), an analytics service
// that can't be had here: events are queued per session with the current screen, and flush writes the
// queue to the log instead of uploading it.
package data.event.app.pick;

import data.event.app.pick.util.PickLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LogPickTracker {
    private static final LogPickTracker INSTANCE = new LogPickTracker();
    private final List<JSONObject> queue = new ArrayList<>();
    private final Map<String, String> titleOverrides = new HashMap<>();
    private String sessionId;
    private String currentScreenUrl;
    private boolean started;

    private LogPickTracker() {
    }

    public static LogPickTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void initSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void setStarted(boolean started) {
        this.started = started;
    }

    /** Tracking "$StartApp" marks the app started. */
    public synchronized void trackEvent(String event, JSONObject properties) {
        trackScreenEvent(currentScreenUrl, event, properties);
        if ("$StartApp".equals(event)) started = true;
    }

    public synchronized void trackScreenEvent(String screenUrl, String event, JSONObject properties) {
        try {
            JSONObject record = new JSONObject();
            record.put("event", event);
            record.put("session", sessionId);
            record.put("screen", screenUrl);
            record.put("time", System.currentTimeMillis());
            record.put("properties", properties);
            queue.add(record);
        } catch (JSONException e) {
            PickLog.debug("drop " + event + ": " + e.getMessage());
        }
    }

    public synchronized void setCurrentScreenUrl(String url) {
        currentScreenUrl = url;
    }

    /** Screen titles that replace an activity's own, by screen key. */
    public Map<String, String> getTitleOverrides() {
        return titleOverrides;
    }

    public synchronized void flush() {
        for (JSONObject record : queue) {
            PickLog.debug("flush " + record);
        }
        queue.clear();
    }
}
