/*
 * Startup task that, on app init, runs initOptional and then registers an EventTracker, an
 * EventReporter and an EventRecorder with EventLogger, each built from the Context. The two key
 * strings given to the constructor are kept in fields.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import app.core.framework.analytics.EventLogger;
import app.core.framework.analytics.EventRecorder;
import app.core.framework.analytics.EventReporter;
import app.core.framework.analytics.EventTracker;

public class AnalyticsInitTask extends BaseInitTask {

    private String testKey;
    private String key;

    public AnalyticsInitTask(String testKey, String key) {
        super(AnalyticsInitTask.class.getName());
        this.testKey = testKey;
        this.key = key;
    }

    @Override
    protected void onAppInit(Context context) {
        initAnalytics(context);
    }

    private void initAnalytics(Context ctx) {

        initOptional(ctx);

        // Registration happens in this order, and always after initOptional has returned.
        EventLogger.register(new EventTracker(ctx));
        EventLogger.register(new EventReporter(ctx));
        EventLogger.register(new EventRecorder(ctx));

    }

    private void initOptional(Context ctx) {

    }
}
