package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The launcher's routes: a first launch goes through the feature guide and the privacy screens, a later one past them. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    @Test
    public void firstLaunchShowsGuideAndPrivacyThenLaterLaunchesGoPastThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens/routing");
        screens.mkdirs();
        int[] shot = {0};

        List<String> first = AppStart.walk(app, "first", screens, shot);
        assertEquals(Arrays.asList("MakeupStartupActivity", "MakeupFeatureGuideActivity", "ActivityGDPRNotify1",
                "ActivityGDPRNotify2", "MakeupHomeActivity", "MakeupStartupActivity"), first);

        AppStart.laterLaunch(app);
        List<String> later = AppStart.walk(app, "later", screens, shot);
        // Past the guide; the protocol page comes once more to store its version, now that consent is given.
        assertEquals(Arrays.asList("MakeupStartupActivity", "ActivityGDPRNotify1", "MakeupHomeActivity"), later.subList(0, 3));

        AppStart.laterLaunch(app);
        List<String> third = AppStart.walk(app, "third", screens, shot);
        assertEquals(Arrays.asList("MakeupStartupActivity", "MakeupHomeActivity"), third.subList(0, 2));
    }
}
