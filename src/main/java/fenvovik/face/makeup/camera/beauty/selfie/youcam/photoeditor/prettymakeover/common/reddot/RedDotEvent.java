package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot;

/**
 * Posted on EventBus whenever a red dot was read or added, so screens showing dots refresh them.
 * {@link #getKey()} names the dot that changed (null: any).
 */
public class RedDotEvent {
    private final String key;

    public RedDotEvent() {
        this(null);
    }

    public RedDotEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The dot on home's settings button; read when the settings drawer opens. */
    public static class SettingsRedDot extends RedDot {
    }
}
