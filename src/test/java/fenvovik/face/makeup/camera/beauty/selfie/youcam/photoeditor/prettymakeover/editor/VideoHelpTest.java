/*
 * Opens MakeupVideoHelpActivity the way a tool's help does, with EXTRA_FROM_KEY 11. It checks that
 * the row for that tool sits at adapter position 15, that its VideoView holds the bundled acne
 * clip and has started, that pausing the activity pauses the clip, and that the cancel button
 * finishes the screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.editor;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The tutorial list as a tool's help opens it (EXTRA_FROM = the tool's number). */
@RunWith(RobolectricTestRunner.class)
public class VideoHelpTest {
    @Test
    public void helpOpensAtTheToolsVideoAndPlaysIt() {
        // AcneFragment's help: EXTRA_FROM 11, the acne video (R.raw.beauty_help_acne), 16th of 27.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupVideoHelpActivity.class)
                .putExtra(MakeupVideoHelpActivity.EXTRA_FROM_KEY, 11);
        // setup runs create, start and resume, so the list is laid out and the video started
        // before the checks.
        ActivityController<MakeupVideoHelpActivity> controller = Robolectric.buildActivity(MakeupVideoHelpActivity.class, intent).setup();
        MakeupVideoHelpActivity activity = controller.get();
        EditorKit.idle();

        RecyclerView list = activity.findViewById(R.id.rv_video_help);
        // Position 15 is the 16th entry. The holder is null unless that row is laid out, so a
        // non-null holder shows the list scrolled to it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(15);
        assertNotNull(holder);
        assertEquals("Acne", ((TextView) holder.itemView.findViewById(R.id.tv_video_help_title)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) holder.itemView.findViewById(R.id.vv_show_help));
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.beauty_help_acne, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Pausing the activity must pause the playing clip too.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        Finger.tap(activity.findViewById(R.id.rl_btn_video_help_cancel));
        assertTrue(activity.isFinishing());
    }
}
