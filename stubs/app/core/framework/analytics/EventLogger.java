// Stand-in for the analytics SDK's event logger: the one sink hub that every screen's analytics call goes to.
package app.core.framework.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class EventLogger {
    /** An analytics service that receives each logged event. */
    public interface Sink {
        void onEvent(String eventId, Map<String, String> params);
    }

    private static final List<Sink> SINKS = new ArrayList<>();

    private EventLogger() {
    }

    public static synchronized void register(Sink sink) {
        SINKS.add(sink);
    }

    public static void log(String eventId) {
        logEvent(eventId);
    }

    public static void logWithParam(String eventId, String key, String value) {
        logEvent(eventId, key, value);
    }

    public static void logEventWithParam(String eventId, String key, String value) {
        logEvent(eventId, key, value);
    }

    public static void logEvent(String eventId) {
        dispatch(eventId, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventId, String key, String value) {
        dispatch(eventId, Collections.singletonMap(key, value));
    }

    private static synchronized void dispatch(String eventId, Map<String, String> params) {
        for (Sink sink : SINKS) {
            sink.onEvent(eventId, params);
        }
    }
}
