package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;

import java.util.function.BooleanSupplier;

/** Test helper for the filter jobs: waits for background work and the main thread. */
final class FilterKit {
    private FilterKit() {
    }

    /**
     * A new install: the filter hub (a Kotlin object, kept across tests in one sandbox) has not
     * loaded yet and no config was kept, so the panel's load fetches from this test's server.
     */
    static void freshProcess() throws Exception {
        for (String name : new String[] {"started", "ready", "failed"}) {
            java.lang.reflect.Field field = FilterConfigManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        FilterConfigManager.INSTANCE.cleanup();
        for (String path : new String[] {FilterConfigManager.INSTANCE.getEtag(), FilterConfigManager.INSTANCE.getEtag2()}) {
            new java.io.File(path).delete();
        }
    }

    /** Runs what is due on the main looper now, without moving its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main thread run until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited in vain for " + what);
        }
    }
}
