/*
 * Drives FilterConfigManager's load against an AppServer that first fails the config path and then
 * answers it. Before the server starts as the app host, setUp clears the manager's static flags
 * and kept files through FilterKit.freshProcess, so nothing cached carries over; tearDown stops
 * the server. The test calls load twice. The first call must end in the failed state with no
 * getEtag2 file written. The second must clear that state, write both files and leave bundled and
 * server groups visible through FilterGroupManager.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The filter config: a failed fetch takes the failure path, the next load fetches, merges and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FilterConfigTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The reset must come before any load, or state kept by an earlier test in the same
        // sandbox could satisfy the waits below without a fetch.
        FilterKit.freshProcess();
        server = AppServer.start().useAsAppHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the groups' order, so the toString comparison of a single-entry list below is exact.
     */
    private static List<String> names(ArrayList<FilterGroupBean> groups) {
        List<String> names = new ArrayList<>();
        for (FilterGroupBean g : groups) {
            names.add(g.name);
        }
        return names;
    }

    @Test
    public void failedFetchIsRetriedAndTheServerConfigIsMerged() throws Exception {
        FilterConfigManager config = FilterConfigManager.INSTANCE;
        server.failPath("/filterApi/getFilterInfo");
        config.load();
        // load() returns before the fetch ends, so the failure is polled for; FilterKit.waitFor
        // also runs the main looper between polls.
        FilterKit.waitFor("the failed fetch", config::isLoadFailed);
        assertFalse(new File(config.getEtag2()).exists());
        assertTrue(config.isLoadFailed());

        server.clearFailures();
        config.load();
        // Waiting on isLoading as well as on group 101 keeps the asserts below from running while
        // the load is still in progress.
        FilterKit.waitFor("the server config", () -> !config.isLoading() && config.getGroup(101) != null);
        assertFalse(config.isLoadFailed());
        // Two requests in all, one from each load() call.
        assertEquals(2, server.received("/filterApi/getFilterInfo").size());
        assertTrue(new File(config.getEtag2()).isFile());
        // The getEtag file is waited for rather than asserted at once, because the condition above
        // does not cover it.
        FilterKit.waitFor("the device config", () -> new File(config.getEtag()).isFile());
        // The merged groups: the bundled ones and the server's packs.
        List<String> groups = names(FilterGroupManager.getVisibleGroups());
        assertTrue(groups.toString(), groups.contains("Basic"));
        // The store's VIP and free pages list the server's packs.
        assertEquals("[Glow]", names(FilterGroupManager.getGroupsByType(1)).toString());
        // containsAll lets type 2 hold other groups besides Film and Sunset.
        assertTrue(names(FilterGroupManager.getGroupsByType(2)).containsAll(java.util.Arrays.asList("Film", "Sunset")));
    }
}
