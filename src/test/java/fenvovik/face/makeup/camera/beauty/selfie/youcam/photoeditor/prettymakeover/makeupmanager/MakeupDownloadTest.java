/*
 * Opens the makeup tab against an AppServer that answers normally, then taps Coral, a look that
 * has to be downloaded first. A Downloads subscriber registered on the default EventBus records
 * the id of each MakeupDownloadedEvent; tearDown unregisters it and closes the editor. After the
 * tap the test checks for one zip request and for unpacked files under makeup_download/5001 that
 * match the server's pack byte for byte. It also checks that the zip was removed, one event for
 * 5001 was posted, and the row's download mark and progress bar are gone. openTab, row and tools
 * open the tab, find a listed look's row and read the fragment's private process tools.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpProcessTools;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupDownloadedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;

/** The makeup tab's material download: the list from the server, a tapped look fetched, unpacked in place and used. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupDownloadTest {

    /** The ids of the MakeupDownloadedEvents posted. */
    public static final class Downloads {
        /**
         * A thread-safe list, because EventBus's default mode delivers on the posting thread,
         * which need not be the thread running the test.
         */
        final List<Integer> ids = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(MakeupDownloadedEvent event) {
            ids.add(event.getMakeupId());
        }
    }

    /**
     * Registered inside the test and unregistered in tearDown, so it does not stay on the shared
     * default bus and receive later tests' events.
     */
    private final Downloads downloads = new Downloads();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(downloads);
        EditorRun.close();
    }

    @Test
    public void tappedLookIsDownloadedUnpackedAndUsed() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // Registered before the editor opens, so no event posted by the download is missed.
            EventBus.getDefault().register(downloads);
            MakeupEditActivity editor = EditorRun.open();
            MakeUpFragment tab = openTab(editor);
            View coral = row(tab, "Coral");
            // A VISIBLE download mark means Coral is not on the device yet, which the exists check
            // below confirms.
            assertEquals(View.VISIBLE, coral.findViewById(R.id.iv_down).getVisibility());
            File material = new File(MakeupDownloadChecker.getDownloadDirectory(), "5001");
            assertFalse(material.exists());

            EditorRun.click(coral.findViewById(R.id.rl_item));
            View strength = tab.getView().findViewById(R.id.sb_scale);
            // One wait on the slider covers the download, the unpack and the apply together.
            EditorRun.waitFor("Coral applied", () -> strength.getVisibility() == View.VISIBLE);

            assertNotNull(server.lastReceived("/filterApi/getMakeUpInfo"));
            // Exactly one zip request for 5001, so the look was fetched only once.
            assertEquals(1, server.received("/files/makeup/5001.zip").size());
            File pack = new File(server.dataDir(), "packs/makeup/5001");
            // The download dir is makeup_download under the app's files dir, with one folder per
            // look id.
            assertEquals(new File(editor.getFilesDir(), "makeup_download/5001"), material);
            assertArrayEquals(Files.readAllBytes(new File(pack, "makeup.plist").toPath()),
                    Files.readAllBytes(new File(material, "makeup.plist").toPath()));
            assertArrayEquals(Files.readAllBytes(new File(pack, "400/lips.png").toPath()),
                    Files.readAllBytes(new File(material, "400/lips.png").toPath()));
            // No 5001.zip is left in the download dir once the unpacking is done.
            assertFalse("zip removed", new File(MakeupDownloadChecker.getDownloadDirectory(), "5001.zip").exists());
            // Exactly one event was posted, and only for this look.
            assertEquals(List.of(5001), downloads.ids);
            MakeupBean bean = MakeUpManager.getInstance().findMakeupById(5001);
            assertTrue(MakeupDownloadChecker.checkDownloaded(editor, bean));
            // The row is looked up again instead of reusing the earlier one, whose view may have
            // been rebound.
            coral = row(tab, "Coral");
            assertEquals(View.GONE, coral.findViewById(R.id.iv_down).getVisibility());
            assertEquals(View.GONE, coral.findViewById(R.id.progress_bar).getVisibility());
            // Part 400 is the lips layer, and its plist must come from the unpacked folder.
            MakeupParam lips = tools(tab).getCurrentMakeup().getMakeupParams().get(400);
            assertEquals(new File(material, "400/makeup.plist").getPath(), lips.getPlistPath());
        } finally {
            server.stop();
        }
    }

    private static MakeUpFragment openTab(MakeupEditActivity editor) throws Exception {
        EditorRun.click(editor.findViewById(R.id.btn_makeup));
        EditorRun.frame();
        EditorRun.settle();
        MakeUpFragment tab = EditorRun.find(editor, MakeUpFragment.class);
        assertNotNull("makeup tab shown", tab);
        return tab;
    }

    /** The strip's row of the look named name, once listed. */
    private static View row(MakeUpFragment tab, String name) throws Exception {
        View list = tab.getView().findViewById(R.id.make_up_effect_rv);
        // The row appears only after the list is bound, so its name is polled for before the row
        // is taken.
        EditorRun.waitFor(name + " listed", () -> EditorRun.withText(list, name) != null);
        return EditorRun.rowOf(list, EditorRun.withText(list, name));
    }

    private static MakeUpProcessTools tools(MakeUpFragment tab) throws Exception {
        // makeUpProcessTools is private and is read by reflection, so renaming that field breaks
        // this test.
        java.lang.reflect.Field field = MakeUpFragment.class.getDeclaredField("makeUpProcessTools");
        field.setAccessible(true);
        return (MakeUpProcessTools) field.get(tab);
    }
}
