/*
 * Lists the device's album folders in a two-column grid and hands taps to a BucketListener.
 * onCreate builds the AlbumAdapter and calls initData, which empties the shared bucket list and
 * starts BucketLoadTask on a thread pool. AlbumLoader reports through BucketLoadCallback, which
 * appends the buckets on the UI thread; failures become a toast. loadData, the lazy-load hook,
 * compares each folder's modification time with the stored one and reloads everything when any
 * differs. The clicked flag lets the loader ask whether the user has already tapped.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.listener.AlbumItemListener;

public class AlbumBucketFragment extends LazyLoadFragment {

    private AlbumAdapter adapter;
    private BucketListener bucketListener;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place and never
     * replaced.
     */
    private List<AlbumBucket> buckets = new ArrayList<>();

    /**
     * Volatile so a write from a tap is visible to wasClicked callers on other threads, such as
     * the pool thread the loader runs on.
     */
    private volatile boolean clicked = false;
    private boolean paused = false;

    private class BucketItemClickHandler implements AlbumItemListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (buckets == null || bucketListener == null) {
                return;
            }
            clicked = true;
            // A position outside the current list is ignored, though clicked has already been set.
            if (position >= 0 && position < buckets.size()) {
                // No image path is chosen at this level, so null goes in the first slot.
                bucketListener.onBucketChosen(null, buckets.get(position).getName(), buckets.get(position).getDirPath());
            }
        }

        @Override
        public void onCameraClick() {
            if (bucketListener != null) {
                clicked = true;
                bucketListener.onCameraRequested();
            }
        }
    }

    /**
     * Clearing first matters because the callback only appends; without it a reload would list
     * every folder twice.
     */
    private void initData() {
        buckets.clear();
        this.adapter.setItems(buckets);
        this.adapter.notifyDataSetChanged();
        // A new load starts with no tap recorded.
        clicked = false;
        ThreadPools.execute(new BucketLoadTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new AlbumAdapter(this.activity);
        this.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bucket, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_album);
        recyclerView.setHasFixedSize(true);
        // Two columns match the adapter's half-screen tile width.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.adapter.setListener(new BucketItemClickHandler());
        recyclerView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    protected void loadData() {
        try {
            int size = buckets.size();
            boolean changed = false;

            // Example: a bucket with no folder path and path /sdcard/DCIM/Camera/a.jpg gets folder
            // /sdcard/DCIM/Camera, whose time is then compared and stored. Entries with neither
            // path are skipped.
            for (int i = 0; i < size; ++i) {
                if (buckets.get(i).getDirPath() == null) {
                    if (buckets.get(i).getPath() == null) {
                        continue;
                    }
                    buckets.get(i).setDirPath((new File((buckets.get(i)).getPath())).getParent());
                }

                if (buckets.get(i).getDirPath() != null) {
                    File dir = new File((buckets.get(i)).getDirPath());
                    // The OR keeps changed true once any folder differs, while the loop goes on
                    // storing every new time.
                    changed |= (buckets.get(i)).getLastModified() != dir.lastModified();

                    (buckets.get(i)).setLastModified(dir.lastModified());
                }
            }
            // A single changed folder reloads the whole list.
            if (changed) {
                this.initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBucketListener(BucketListener bucketListener) {
        this.bucketListener = bucketListener;
    }

    public interface BucketListener {
        void onCameraRequested();

        void onBucketChosen(String path, String name, String dirPath);
    }

    class BucketLoadCallback implements AlbumLoader.LoadCallback {

        @Override
        public void onLoaded(final List<AlbumBucket> list) {
            // A null result leaves the list as initData cleared it.
            if (list == null) {
                return;
            }
            // Posted to the UI thread because the list is shared with the adapter, and
            // notifyDataSetChanged must run there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (buckets != null && adapter != null) {
                        buckets.addAll(list);
                        adapter.setItems(buckets);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public boolean wasClicked() {
            return clicked;
        }
    }

}

/**
 * Runs AlbumLoader on a pool thread and turns an Exception or OutOfMemoryError into a string
 * resource id. Zero means success. A non-zero id is shown as a toast on the UI thread if the
 * activity is still present and not finishing.
 */
class BucketLoadTask implements Runnable {

    final AlbumBucketFragment fragment;
    int errorResId;

    BucketLoadTask(AlbumBucketFragment fragment) {
        this.fragment = fragment;
        this.errorResId = 0;
    }

    @Override
    public void run() {
        try {
            AlbumLoader.loadBuckets(this.fragment.activity, this.fragment.new BucketLoadCallback());
        } catch (Exception e) {
            e.printStackTrace();
            this.errorResId = R.string.initialize_failed;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            this.errorResId = R.string.out_of_memory;
        }

        if (this.errorResId != 0 && this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.activity.runOnUiThread(new BucketLoadResultPoster(this));
        }

    }

    /**
     * Carries the task so the toast reads its error id and activity on the UI thread.
     */
    class BucketLoadResultPoster implements Runnable {

        final BucketLoadTask task;

        BucketLoadResultPoster(BucketLoadTask loadTask) {
            this.task = loadTask;
        }

        @Override
        public void run() {
            ToastUtil.show(this.task.fragment.activity, this.task.errorResId);
        }
    }

}
