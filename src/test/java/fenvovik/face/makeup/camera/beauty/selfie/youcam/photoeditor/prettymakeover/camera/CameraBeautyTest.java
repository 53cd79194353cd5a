/*
 * Opens the camera screen through CameraKit, keeps the beauty parameter object the preview renders
 * with, and taps rows of the beauty and filter panels. Each tap is checked in two places: on the
 * render side (the beauty parameters or the filter stage) and in BeautyConfig. The first test then
 * closes the screen and opens a new one, to show that the stored values are applied again.
 * CameraKit.close runs after each test as well, so every test opens a new camera screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.MTRtEffectRender;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.MTFilterRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The beauty panel (items and levels) and the filter panel (a filter and its strength). */
@RunWith(RobolectricTestRunner.class)
public class CameraBeautyTest {
    @After
    public void closeCamera() {
        CameraKit.close();
    }

    private static String label(ViewGroup list, int row) {
        // The row's label text, used to check which item or mode a row shows.
        return ((TextView) list.getChildAt(row).findViewById(R.id.magic_des_tv)).getText().toString();
    }

    @Test
    public void beautyLevelsReachThePreviewAndStayStoredForTheNextCamera() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // The test keeps this one object and reads its fields after every tap, so the panel's
        // changes must land on it.
        MTRtEffectRender.AnattaParameter live = CameraKit.liveBeauty(camera);
        // The saved smoothing (level 2 of the defaults) is on the preview from the start, no tone.
        assertEquals(0.3f, live.blurAlpha, 0.001f);
        assertFalse(live.faceColorSwitch);

        CameraKit.click(camera, R.id.rl_camera_magic_container);
        MagicFragment panel = camera.getContainer().getComponent(MagicFragment.class);
        assertTrue("the first tap opens the panel", panel != null && panel.isVisible());
        ViewGroup list = (ViewGroup) CameraKit.view(camera, R.id.magic_recycler_view);
        // Five beauty items, smoothing first.
        assertEquals(5, list.getChildCount());
        assertEquals(camera.getString(R.string.edit_main_smooth), label(list, 0));

        // Smoothing: two taps, level 2 -> 4.
        CameraKit.tap(list.getChildAt(0));
        CameraKit.tap(list.getChildAt(0));
        // blurAlpha rises by 0.4 over the two levels.
        assertEquals(0.7f, live.blurAlpha, 0.001f);
        assertEquals("the stored level after the second tap", 4, BeautyConfig.getSmoothLevel(camera));
        // Skin tone: one tap, "whiten" mode; smoothing keeps its level.
        CameraKit.tap(list.getChildAt(3));
        assertEquals(camera.getString(R.string.beauty_magic_skin_whiten), label(list, 3));
        // The tone tap sets faceColorAlpha to 0.75 and stores mode 1, while blurAlpha keeps the
        // 0.7 from the smoothing taps.
        assertEquals(0.75f, live.faceColorAlpha, 0.001f);
        assertEquals(0.7f, live.blurAlpha, 0.001f);
        assertEquals(1, BeautyConfig.getAdjustSkinMode(camera));
        // Brighten (effect 11) lights the eyes, not the teeth; a second tap turns it off again.
        CameraKit.tap(list.getChildAt(1));
        assertTrue(live.brightEyeSwitch);
        assertFalse(live.whiteTeethSwitch);
        // Taps go on, off, on: the third tap leaves brighten on, the state checked on the new
        // screen below.
        CameraKit.tap(list.getChildAt(1));
        assertFalse(live.brightEyeSwitch);
        assertFalse("stored off", BeautyConfig.isEnlightEyesOn(camera));
        CameraKit.tap(list.getChildAt(1));
        // Lets the last tap's work finish before the screen closes.
        CameraKit.settle();

        // A new camera screen applies the saved smoothing and tone each to its own effect, and
        // brighten (on) and whiten (off) each to its own.
        CameraKit.close();
        camera = CameraKit.open().get();
        live = CameraKit.liveBeauty(camera);
        // The values come from the stored config, because the panel is not opened on this screen.
        assertEquals(0.7f, live.blurAlpha, 0.001f);
        assertEquals(0.75f, live.faceColorAlpha, 0.001f);
        assertTrue(live.brightEyeSwitch);
        assertFalse(live.whiteTeethSwitch);
    }

    @Test
    public void pickedFilterAndItsStrengthReachTheFilterStage() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        CameraKit.click(camera, R.id.rl_camera_filter_container);
        CameraKit.settle();
        // The filter panel is a child fragment of the container, tagged with its class name.
        FilterFragment filters = (FilterFragment) camera.getContainer().getChildFragmentManager()
                .findFragmentByTag(FilterFragment.class.getName());
        View root = filters.getView();
        ViewGroup list = root.findViewById(R.id.rv_camera_filter_container);
        CameraKit.tap(CameraKit.rowWithText(list, "Basic"));
        CameraKit.settle();
        // Each try calls CameraKit.pass(16) before looking for the row, until the pack's filters
        // show up.
        CameraKit.waitFor("the Basic pack opened", () -> {
            CameraKit.pass(16);
            return CameraKit.rowWithText(list, "Warm") != null;
        });
        View warm = CameraKit.rowWithText(list, "Warm");
        // The tap goes on the row's icon, not on the row itself.
        CameraKit.tap(warm.findViewById(R.id.iv_filter_icon));
        CameraKit.settle();

        MTFilterRendererProxy stage = CameraKit.filterStage(camera);
        assertEquals(1001, stage.getFilterId());
        assertTrue("the filter's own plist entry is loaded", stage.w);
        // The stage and the stored config agree on the picked id.
        assertEquals(1001, BeautyConfig.getFilterId(camera));
        assertEquals("Warm", ((TextView) CameraKit.view(camera, R.id.tv_filter_info)).getText().toString());
        SeekBar strength = root.findViewById(R.id.sb_filter);
        // The stage renders the filter at the strength its bar shows.
        assertEquals(80, strength.getProgress());
        assertEquals(80, stage.getAlpha());

        // The user drags the strength to 40.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
        strength.setProgress(40);
        drag.onProgressChanged(strength, 40, true);
        drag.onStopTrackingTouch(strength);
        CameraKit.settle();
        assertEquals(40, stage.getAlpha());
        // The strength is stored under the filter's own id.
        assertEquals(40, BeautyConfig.getFilter(1001, camera));
        assertEquals("40", ((TextView) CameraKit.view(camera, R.id.tv_filter_info)).getText().toString());
    }
}
