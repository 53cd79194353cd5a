/*
 * Shows the images of one album folder in a GridView and hands a tapped image to an
 * ImageSelectListener after checking its file and shape. The folder id and path come from saved
 * state or from the arguments set by newInstance. onCreate builds the progress dialog and adapter;
 * initData then clears the list and loads on a pool thread, resolving the id from the path when it
 * is missing. Each load carries a generation number so only the newest one publishes. loadData,
 * the lazy-load hook, and updateBucket start new loads. After the first resume, a folder that is
 * gone or empty sends the user back.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.library.util.display.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;

@SuppressLint("ValidFragment")
public class AlbumGridFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Keys used both for the creation arguments and for saved instance state.
     */
    public static final String BUCKET_ID = "mBucketId";
    public static final String BUCKET_PATH = "mBucketPath";

    protected int thumbSize;
    protected int thumbSpacing;
    private String bucketId;
    private String bucketPath;
    private AlbumGridAdapter gridAdapter;
    private ImageSelectListener selectListener;
    private ProgressDialog progressDialog;

    private List<AlbumImage> images = new ArrayList<>();
    /**
     * Starts at -1, a value no load stores from a real folder, so the first loadData normally sees
     * a difference and reloads.
     */
    private long lastModified = -1;
    /**
     * Lets onResume skip the folder check on the resume right after creation.
     */
    private boolean firstResume = true;
    // Incremented by every initData; only the load started last may publish its results.
    private int loadGeneration = 0;

    private class GridViewHolder {
        ImageView thumb;
        long itemId;
    }

    /**
     * Reads the images field on every call, so replacing the list in initData's callback takes
     * effect on the next notify.
     */
    private class AlbumGridAdapter extends BaseAdapter {

        private int itemHeight = 0;
        private RelativeLayout.LayoutParams itemLayoutParams;

        public AlbumGridAdapter() {
            // Tile height is a quarter of the display width, e.g. 270px on a 1080px-wide display;
            // the width follows the grid column.
            itemHeight = DensityUtils.getDisplayWidth() / 4;
            // One params object is built here and handed to every thumbnail.
            itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return images.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            GridViewHolder holder;
            // New views get a tagged holder and recycled ones reuse theirs, so findViewById runs
            // once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.album_grid_item, null);
                holder = new GridViewHolder();
                holder.thumb = (ImageView) convertView.findViewById(R.id.album_thumb);
                holder.thumb.setLayoutParams(itemLayoutParams);
                holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // Reapplies the shared params if a recycled thumbnail's height differs from the tile
            // height.
            if (holder.thumb.getLayoutParams().height != itemHeight) {
                holder.thumb.setLayoutParams(itemLayoutParams);
            }
            ImageLoader.getInstance().display(convertView.getContext(), holder.thumb, images.get(i).getPath());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    private void initData() {
        // Without a folder path nothing can be loaded, so the list and the dialog stay as they
        // are.
        if (bucketPath == null) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
            // Looked up only after show, once the dialog has built its content views; the message
            // text is then coloured black.
            TextView messageText = (TextView) progressDialog.findViewById(android.R.id.message);  //android.R.id.message是进度对话框的进度消息
            messageText.setTextColor(getResources().getColor(android.R.color.black));
        }
        // Empties the grid right away so the old folder's images are not shown while the new ones
        // load.
        images.clear();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        // The id and path are copied now, so a later updateBucket cannot change what this load
        // reads.
        final int generation = ++loadGeneration;
        final String startId = bucketId;
        final String startPath = bucketPath;
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String id = startId;
                // A folder opened by path alone gets its id from AlbumLoader.
                if (id == null) {
                    id = AlbumLoader.getBucketId(startPath, activity);
                }
                final String resolvedId = id;
                final java.util.List<AlbumImage> loaded = AlbumLoader.loadImages(activity, resolvedId);
                // The time is recorded when the load completes, so a loadData arriving in the
                // meantime can still see the old value.
                final long modified = (new File(startPath)).lastModified();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: updateBucket for folder A sets generation 1, then for B
                            // sets 2; when A's load finishes, 1 differs from 2 and its result is
                            // dropped.
                            if (generation != loadGeneration) {
                                return;
                            }
                            // A resolved id fills in a missing one but never overwrites an id set
                            // since.
                            if (bucketId == null) {
                                bucketId = resolvedId;
                            }
                            lastModified = modified;
                            // An empty or null result keeps the already-cleared list, yet the time
                            // is still stored and the dialog closed.
                            if (loaded != null && !loaded.isEmpty()) {
                                images = loaded;
                                if (gridAdapter != null) {
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins, and the creation arguments fill only the values it left null; the
        // arguments must be set, as newInstance does.
        if (savedInstanceState != null) {
            bucketId = savedInstanceState.getString(BUCKET_ID);
            bucketPath = savedInstanceState.getString(BUCKET_PATH);
        }
        if (bucketId == null) {
            bucketId = getArguments().getString(BUCKET_ID);
        }
        if (bucketPath == null) {
            bucketPath = getArguments().getString(BUCKET_PATH);
        }
        thumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        // The user cannot dismiss the dialog, so only a finished load or onDestroyView closes it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait_a_moment));

        gridAdapter = new AlbumGridAdapter();
        // The first load starts before any view exists; onCreateView later attaches the same
        // adapter.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_grid, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.album_grid);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that is still showing so it does not outlive the view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
        Uri uri = images.get(position).getUri();
        // Maps the content Uri to a file path; a path that does not exist ends in the not-found
        // alert.
        String fileRealPath = AlbumLoader.getRealPath(activity, uri);

        if (FileObjectUtils.isFileExists(fileRealPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header for width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileRealPath, options);

            // A cancelled decode, or a width or height of 0 or -1, means the file could not be
            // read as an image.
            boolean mightRatioBroken = options.mCancel ||
                    options.outWidth == 0 ||
                    options.outHeight == 0 ||
                    (options.outWidth == -1 || options.outHeight == -1);

            if (!mightRatioBroken) {
                // Width over height: 4000x1000 gives 4.0 and 1000x4000 gives 0.25, both outside
                // the range, so both go to the confirm dialog; 3000x4000 gives 0.75 and is
                // selected at once.
                double ratio = (options.outWidth * 1.0) / options.outHeight;
                if (ratio > 3.5 || ratio < 0.2857142857142857) {
                    showConfirmDialog(getString(R.string.toast_image_aspect_ratio_too_big), position);
                    return;
                }

                if (selectListener != null) {
                    selectListener.onImageSelected(images.get(position), position);
                }
                // Redraws the grid after a selection.
                gridAdapter.notifyDataSetChanged();
            } else {
                showAlert(getString(R.string.toast_image_damaged_please_choose_again));
            }
        } else {
            showAlert(getString(R.string.toast_selected_image_not_exist));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the folder was just loaded; later, a folder that
        // vanished or emptied while the user was away closes this screen.
        if (!isBucketAvailable() && !firstResume) {
            activity.onBackPressed();
        }
        firstResume = false;
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUCKET_ID, bucketId);
        outState.putString(BUCKET_PATH, bucketPath);
        super.onSaveInstanceState(outState);
    }

    public static AlbumGridFragment newInstance(String bucketID, String bucketRealPath) {
        AlbumGridFragment bf = new AlbumGridFragment();
        Bundle args = new Bundle(2);
        args.putString(BUCKET_ID, bucketID);
        args.putString(BUCKET_PATH, bucketRealPath);
        bf.setArguments(args);
        return bf;
    }

    /**
     * An existing directory counts only if it has at least one entry, and an existing plain file
     * always counts; an empty folder returns false.
     */
    private boolean isBucketAvailable() {
        final File dir = new File(bucketPath);
        if (!dir.exists()) {
            return false;
        } else {
            if (dir.isDirectory()) {
                return dir.listFiles() != null && dir.listFiles().length != 0;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void loadData() {
        // With no path the time is 0, so a first call still differs from -1 and moves on to
        // initData, which returns at once.
        long modifiedTime = 0;
        if (bucketPath != null) {
            modifiedTime = (new File(bucketPath)).lastModified();
        }
        if (lastModified != modifiedTime) {
            lastModified = modifiedTime;
            initData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 更新桶
     *
     * @param bucketID   桶ID
     * @param bucketPath 桶地址
     */
    public void updateBucket(String bucketID, String bucketPath) {
        // Both fields change before initData, so the new load copies the new pair, and any load
        // still running for the old folder is discarded by its generation.
        bucketId = bucketID;
        this.bucketPath = bucketPath;
        initData();
    }

    /**
     * Receives the chosen image and its grid position.
     */
    public interface ImageSelectListener {
        void onImageSelected(AlbumImage img, int position);
    }

    private void showAlert(String content) {
        new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * OK selects the image at that position anyway; Cancel only closes the dialog.
     */
    private void showConfirmDialog(final String content, final int id) {
        DialogUtil.showDialog(activity, null, content, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                if (selectListener != null) {
                    selectListener.onImageSelected(images.get(id), id);
                }
                gridAdapter.notifyDataSetChanged();
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, null, false);
    }

    public void setSelectListener(ImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
