// Stand-in for one analytics service that the startup registers: it writes each event to the log.
package app.core.framework.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventReporter implements EventLogger.Sink {
    public EventReporter(Context context) {
    }

    @Override
    public void onEvent(String eventId, Map<String, String> params) {
        Log.i("EventReporter", eventId + " " + params);
    }
}
