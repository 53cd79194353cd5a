/*
 * Shows a vertical list of help videos from this app's resources, scrolls to the one the caller
 * asked for, and plays it. While the list is dragged or settling, each visible item is prepared.
 * When scrolling stops, the item most in view plays. Pausing the activity pauses the visible
 * items, resuming plays the most visible again, and destroying releases the visible holders.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.library.common.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.VideoHelp;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.VideoHelpAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.VideoHelpLayoutManager;

public class MakeupVideoHelpActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Carries the video index used as the first VideoHelp argument, not a list position;
     * scrollToInitialPosition converts between the two.
     */
    public static final String EXTRA_FROM_KEY = "EXTRA_FROM";

    private RecyclerView mRecyclerView;

    private VideoHelpLayoutManager mLayoutManager;

    /**
     * Filled with 27 entries whose indexes run from 26 down to 0, so list position equals 26 minus
     * the index.
     */
    private List<VideoHelp> mVideoHelps = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_help;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.rl_btn_video_help_cancel).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_video_help);
        // Declares that the RecyclerView's own size does not depend on adapter changes, and with
        // no item animator, items are not animated on change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mLayoutManager = new VideoHelpLayoutManager(this);
        // vertical orientation
        mLayoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Each entry pairs an index with an android.resource URI under this package.
        String path = "android.resource://" + getPackageName() + "/";
        mVideoHelps.add(new VideoHelp(26, Uri.parse(path + "2131623973")));
        mVideoHelps.add(new VideoHelp(25, Uri.parse(path + "2131623975")));
        mVideoHelps.add(new VideoHelp(24, Uri.parse(path + "2131623945")));
        mVideoHelps.add(new VideoHelp(23, Uri.parse(path + "2131623967")));
        mVideoHelps.add(new VideoHelp(22, Uri.parse(path + "2131623940")));
        mVideoHelps.add(new VideoHelp(21, Uri.parse(path + "2131623959")));
        mVideoHelps.add(new VideoHelp(20, Uri.parse(path + "2131623953")));
        mVideoHelps.add(new VideoHelp(19, Uri.parse(path + "2131623949")));
        mVideoHelps.add(new VideoHelp(18, Uri.parse(path + "2131623946")));
        mVideoHelps.add(new VideoHelp(17, Uri.parse(path + "2131623944")));
        mVideoHelps.add(new VideoHelp(16, Uri.parse(path + "2131623954")));
        mVideoHelps.add(new VideoHelp(15, Uri.parse(path + "2131623951")));
        mVideoHelps.add(new VideoHelp(14, Uri.parse(path + "2131623952")));
        mVideoHelps.add(new VideoHelp(13, Uri.parse(path + "2131623942")));
        mVideoHelps.add(new VideoHelp(12, Uri.parse(path + "2131623960")));
        mVideoHelps.add(new VideoHelp(11, Uri.parse(path + "2131623939")));
        mVideoHelps.add(new VideoHelp(10, Uri.parse(path + "2131623957")));
        mVideoHelps.add(new VideoHelp(9, Uri.parse(path + "2131623962")));
        mVideoHelps.add(new VideoHelp(8, Uri.parse(path + "2131623961")));
        mVideoHelps.add(new VideoHelp(7, Uri.parse(path + "2131623943")));
        mVideoHelps.add(new VideoHelp(6, Uri.parse(path + "2131623947")));
        mVideoHelps.add(new VideoHelp(5, Uri.parse(path + "2131623956")));
        mVideoHelps.add(new VideoHelp(4, Uri.parse(path + "2131623955")));
        mVideoHelps.add(new VideoHelp(3, Uri.parse(path + "2131623950")));
        mVideoHelps.add(new VideoHelp(2, Uri.parse(path + "2131623958")));
        mVideoHelps.add(new VideoHelp(1, Uri.parse(path + "2131623941")));
        mVideoHelps.add(new VideoHelp(0, Uri.parse(path + "2131623948")));
        VideoHelpAdapter adapter = new VideoHelpAdapter(this, mVideoHelps);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollListener());

        scrollToInitialPosition();
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_btn_video_help_cancel) {
            finish();
        }
    }

    /**
     * 滚动到初始位置
     */
    private void scrollToInitialPosition() {
        Intent intent = getIntent();
        int lastPosition = mVideoHelps.size() - 1;
        // The index is mirrored into a position. For example, extra 26 gives position 0, extra 0
        // gives 26, and a missing extra defaults to 26, which also gives 0. The extra must lie in
        // 0 to 26 for the position to fall in the list.
        int position = lastPosition - intent.getIntExtra(EXTRA_FROM_KEY, lastPosition);
        mRecyclerView.scrollToPosition(position);
        // Posted so the scroll has been laid out and a holder can exist at that position.
        mRecyclerView.post(() -> playItem(position));
    }

    private void playMostVisibleItem() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();
        // A fully visible item always wins. Otherwise the visible heights of the video views in
        // the first and last partly visible items are compared.
        if (position != -1) {
            playItem(position);
        } else {
            View firstView = mLayoutManager.findViewByPosition(firstVisiblePos);
            View lastView = mLayoutManager.findViewByPosition(lastVisiblePos);
            Rect bounds = new Rect();

            int firstPlayerViewHeight = 0;
            if (firstView != null) {
                View firstSurfaceView = firstView.findViewById(R.id.vv_show_help);
                firstSurfaceView.getLocalVisibleRect(bounds);
                firstPlayerViewHeight = Math.abs(bounds.bottom - bounds.top);
            }

            int lastPlayerViewHeight = 0;
            if (lastView != null) {
                View lastSurfaceView = lastView.findViewById(R.id.vv_show_help);
                lastSurfaceView.getLocalVisibleRect(bounds);
                lastPlayerViewHeight = Math.abs(bounds.bottom - bounds.top);
            }
            // Ties go to the last item. For example, 120 px showing in the first and 300 px in the
            // last plays the last; if neither view is found, both heights are 0 and the last
            // plays.
            position = lastPlayerViewHeight >= firstPlayerViewHeight ? lastVisiblePos : firstVisiblePos;
            playItem(position);

        }
    }

    private void playItem(int position) {
        VideoHelpAdapter.VideoHelpViewHolder holder = (VideoHelpAdapter.VideoHelpViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        // A position with no laid-out holder plays nothing.
        if (holder != null) {
            holder.itemView.post(() -> holder.play());
        }
    }

    private void prepareVisibleItems() {
        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();

        // With no visible items both positions are -1, so the loop checks position -1, finds no
        // holder and prepares nothing.
        for (int i = firstVisiblePos; i <= lastVisiblePos; i ++) {
            prepareItem(i);
        }
    }

    private void prepareItem(int position) {
        VideoHelpAdapter.VideoHelpViewHolder holder = (VideoHelpAdapter.VideoHelpViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.post(() -> {
                holder.prepare();
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();
        Log.w("dev_test", "onDestroy firstPosition=" + firstVisiblePos + "--lastPosition=" + lastVisiblePos);
        // Only holders still visible are released here.
        for (int i = firstVisiblePos; i <= lastVisiblePos; i ++) {
            VideoHelpAdapter.VideoHelpViewHolder holder = (VideoHelpAdapter.VideoHelpViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.release();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i ++) {
            VideoHelpAdapter.VideoHelpViewHolder holder = (VideoHelpAdapter.VideoHelpViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the visible-item queries see the resumed layout.
        mRecyclerView.post(() -> playMostVisibleItem());
    }

    /**
     * Registered in initData. The override receives the new scroll state and calls super first.
     * Any state other than 1 or 2 starts playback of the most visible item, and states 1 and 2
     * only prepare the items in view.
     */
    private class ScrollListener extends RecyclerView.s {
        @Override
        public void a(RecyclerView recyclerView, int newState) {
            super.a(recyclerView, newState);
            // 1 = dragging, 2 = settling
            if (newState != 1 && newState != 2) {
                playMostVisibleItem();
            } else {
                prepareVisibleItems();
            }
        }
    }
}
