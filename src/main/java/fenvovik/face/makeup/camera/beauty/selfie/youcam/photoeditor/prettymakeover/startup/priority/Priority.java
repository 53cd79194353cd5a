/*
 * Startup task priorities, each ten times the next, from HIGHEST at 10000 down to LOWEST at 1.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.priority;

public class Priority {
    public static final int HIGHEST = 10000;
    public static final int HIGH = 1000;
    public static final int MEDIUM = 100;
    public static final int LOW = 10;
    public static final int LOWEST = 1;
}
