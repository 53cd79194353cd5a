/*
 * Fetches the makeup material list over HTTP, downloads makeup packages, and keeps a JSON cache of
 * effect entities through MakeupCacheStore. One instance is shared through getInstance. A download
 * has FileDownloader write a zip named after the makeup id. On completion, a background task
 * unzips it into the bean's local folder, deletes the zip, updates the bean's state and posts a
 * MakeupDownloadedEvent, then reports to the listener on the UI thread. Cached effects are read,
 * merged and rewritten as a whole list under the instance lock, and EffectEntityComparator sets
 * their display order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvaria.library.common.util.LanguageUtil;
import com.meitu.library.d.h.b_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.MakeupCacheStore;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeUpEffectEntity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeUpThemeEntity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupDownloadedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeupDownloadChecker;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.material.MaterialUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeUpResourceManager {
  public static final int CATEGORY_LIP = 4;
  public static final int CATEGORY_EYE = 8;
  public static final int CATEGORY_FACE = 12;
  public static final int CATEGORY_CHEEK = 16;
  public static final int CATEGORY_HAIR = 32;
  public static final int CATEGORY_BROW = 48;
  public static final String MAKEUP_LIST_ASSET_PATH = "makeup/makeup_list.json";

  /**
   * Parallel to LOCAL_NAME_RES_IDS by position: filter id 403 sits at index 4, and index 4 there
   * is make_up_local_403.
   */
  public static final int[] FILTER_IDS =
      new int[] {
    0, 400, 401, 402, 403, 404, 405, 406, 407, 408, 409
  };

  public static final int[] LOCAL_NAME_RES_IDS =
      new int[] {
        R.string.make_up_local_0,
        R.string.make_up_local_400,
        R.string.make_up_local_401,
        R.string.make_up_local_402,
        R.string.make_up_local_403,
        R.string.make_up_local_404,
        R.string.make_up_local_405,
        R.string.make_up_local_406,
        R.string.make_up_local_407,
        R.string.make_up_local_408,
        R.string.make_up_local_409
      };

  /**
   * Created eagerly, and the private constructor keeps it the only instance.
   */
  private static final MakeUpResourceManager sInstance = new MakeUpResourceManager();

  public static MakeUpResourceManager getInstance() {
    return sInstance;
  }
  private int currentType = MakeUpResourceManager.CATEGORY_LIP;
  private final OkHttpClient httpClient = new OkHttpClient();
  private boolean loading = false;

  // 记录效果
  private ArrayList<MakeUpEffectEntity> effectEntities;
  // 记录主题列表的效果
  private ArrayList<MakeUpThemeEntity> themeEntities;
  private MakeUpResourceManager.CompletionCallback callback;

  private MakeUpResourceManager() {}

  // Requests the material list JSON from the server; returns null on failure.
  private String fetchMaterialList(@NonNull Context context) {
    String language = LanguageUtil.getLanguageCode();
    String regionFlag;
    // The flag ("1" or "2") and the language code are format arguments of the URL string resource.
    if (AppPreferences.isPrimaryRegion(context)) {
      regionFlag = "1";
    } else {
      regionFlag = "2";
    }
    String url;
    if (DialogUtil.isDebug()) {
      // The debug URL takes the current time in milliseconds as a third argument, so each debug
      // request URL differs.
      url = context.getString(R.string.make_up_material_list_debug, regionFlag, language,
          String.valueOf(System.currentTimeMillis()));
      Log.v("MakeUpResoureMgr", "\u7d20\u6750\u5217\u8868\u6570\u636e url\uff1a" + url);
    } else {
      url = context.getString(R.string.make_up_material_list, regionFlag, language);
    }
    Request request = new Request.Builder().url(url).build();
    try {
      // execute() blocks the calling thread until the response arrives, which Android forbids on
      // the main thread. A non-2xx response or an IOException both yield null.
      Response response = httpClient.newCall(request).execute();
      if (response.isSuccessful()) {
        return response.body().string();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void downloadMakeup(
      @NonNull Context context,
      @NonNull MakeupBean makeupBean,
      MakeUpResourceManager.MakeupDownloadListener listener) {
    // The zip goes to the download directory under the makeup id, e.g. id 12 becomes ".../12.zip".
    FileDownloader.getImpl().create(makeupBean.getAssetsUrl()).setPath(
            MakeupDownloadChecker.getDownloadDirectory() +
                    File.separator +
                    makeupBean.getMakeupId() +
                    ".zip").setListener(new FileDownloadListener() {
      @Override
      protected void completed(BaseDownloadTask task) {
        // Keeps the unzip and file deletion off the thread that delivers this callback.
        ThreadHelper.runInBackground(() -> {
          boolean valid = MaterialUtils.unzip(task.getTargetFilePath(), makeupBean.getLocalDownloadDir());
          // The zip is deleted whether or not the unzip succeeded.
          new File(task.getTargetFilePath()).delete();
          // Progress 100 marks a good unzip and -1 a failure. The downloaded flag comes from
          // refreshDownloadState, and the success or failure choice below follows that flag, not
          // the unzip result.
          makeupBean.setDownloadProgress(valid ? 100 : -1);
          makeupBean.setDownloading(false);
          makeupBean.setDownloaded(
                  MakeUpManager.getInstance().refreshDownloadState(makeupBean));
          // Posted before the listener runs, for success and failure alike.
          EventBus.getDefault().post(new MakeupDownloadedEvent(makeupBean.getMakeupId()));
          ThreadHelper.runOnUiThread(
                  () -> {
                    if (listener != null) {
                      if (makeupBean.isDownloaded()) {
                        listener.onSuccess(makeupBean);
                      } else {
                        listener.onFailure(makeupBean);
                      }
                    }
                  });
        });
      }

      @Override
      protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Multiplies before dividing so the int result keeps precision: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        makeupBean.setDownloadProgress((int) (soFarBytes * 100 / totalBytes));
        if (null != listener) {
          listener.onProgress(makeupBean);
        }
      }

      // Unlike completion, failure is reported straight from this callback, not posted to the UI
      // thread.
      @Override
      protected void error(BaseDownloadTask task, Throwable e) {
        makeupBean.setDownloaded(false);
        makeupBean.setDownloadProgress(-1);
        makeupBean.setDownloading(false);
        if (null != listener) {
          listener.onFailure(makeupBean);
        }
      }
    }).start();
  }

  /**
   * Shares the instance lock with loadEffectCache. An entity already present (by equals) is
   * removed and appended again, so a re-saved effect moves to the end of the stored list. A null
   * argument writes nothing.
   */
  private synchronized void saveEffect(@NonNull Context context, MakeUpEffectEntity entity) {
    if (context == null || entity == null) {
      return;
    }
    List<MakeUpEffectEntity> entities = loadEffectCache(context);
    if (null == entities) {
      entities = new ArrayList<>();
    }
    if (entities.contains(entity)) {
      entities.remove(entity);
    }
    entities.add(entity);
    MakeupCacheStore.saveEffectCache(context, new Gson().toJson(entities));
    entities.clear();
  }

  /**
   * If the b_2.l check on the path fails, the file counts as modified. Otherwise any difference
   * between its lastModified and the value stored for that path counts.
   */
  private boolean isFileModified(@NonNull Context context, String path) {
    File file;
    if (b_2.l(path)) {
      file = new File(path);
      long lastModified = file.lastModified();
      long savedModified = MakeupCacheStore.getLastModified(context, path);
      return savedModified != lastModified;
    }
    return true;
  }

  /**
   * Returns null when nothing is cached; saveEffect substitutes an empty list.
   */
  private synchronized List<MakeUpEffectEntity> loadEffectCache(@NonNull Context context) {
    String cache = MakeupCacheStore.getEffectCache(context);
    if (!TextUtils.isEmpty(cache)) {
      return new Gson()
          .fromJson(cache, new TypeToken<ArrayList<MakeUpEffectEntity>>() {}.getType());
    }
    return null;
  }

  /**
   * Parses only the first element with a non-empty "list" string. For
   * [{"list":""},{"list":"[...]"}] the second is parsed and later elements are ignored. A missing
   * "list" key throws and ends the loop, giving an empty list.
   */
  private List<MakeUpEffectEntity> parseEffectList(@NonNull Context context, @NonNull String effectString) {
    try {
      JSONArray array = new JSONArray(effectString);

      int length = array.length();
      for (int i = 0; i < length; i++) {
        JSONObject obj = array.getJSONObject(i);

        String effectList = obj.getString("list");

        if (TextUtils.isEmpty(effectList)) {
          continue;
        }

        return new Gson()
            .fromJson(effectList, new TypeToken<ArrayList<MakeUpEffectEntity>>() {}.getType());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return new ArrayList<>();
  }

  /**
   * Linear search returning -1 for an unknown id. getLocalName indexes its array directly, so
   * callers must check for -1 first.
   */
  private int indexOfFilterId(int filterId) {
    for (int i = 0; i < FILTER_IDS.length; i++) {
      if (FILTER_IDS[i] == filterId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Without a context the caller's fallback name is returned.
   */
  private String getLocalName(Context context, int effectIndex, String defaultName) {
    if (context != null) {
      return context.getString(LOCAL_NAME_RES_IDS[effectIndex]);
    }
    return defaultName;
  }

  /**
   * Sort order is filter id 0 first, then recommend == 1, then nulls last, then local before
   * remote, then by mIndex.
   */
  public static class EffectEntityComparator implements Comparator<MakeUpEffectEntity> {
    public EffectEntityComparator() {}

    @Override
    public int compare(MakeUpEffectEntity entity1, MakeUpEffectEntity entity2) {
      // Filter id 0 outranks everything, including null, and two zero-id entries compare equal.
      if (entity1 != null && entity1.mFilterId == 0) {
        return entity2 != null && entity2.mFilterId == 0 ? 0 : -1;
      } else if (entity2 != null && entity2.mFilterId == 0) {
        return 1;
      } else if (entity1 != null
          && entity1.recommend == 1
          && entity2 != null
          && entity2.recommend != 1) {
        return -1;
      } else if (entity1 != null
          && entity1.recommend != 1
          && entity2 != null
          && entity2.recommend == 1) {
        return 1;
      } else if (entity1 == null) {
        return 1;
      } else if (entity2 == null) {
        return -1;
      } else if (entity1.is_Local && !entity2.is_Local) {
        return -1;
      } else if (!entity1.is_Local && entity2.is_Local) {
        return 1;
      } else {
        // Same tier and same local flag: ascending mIndex.
        return Integer.compare(entity1.mIndex, entity2.mIndex);
      }
    }
  }

  public interface CompletionCallback {
    void onComplete();
  }

  /**
   * onProgress fires on the download callback thread. onSuccess or onFailure after an unzip arrive
   * on the UI thread, but onFailure from a download error arrives on the callback thread.
   */
  public interface MakeupDownloadListener {
    void onSuccess(MakeupBean bean);

    void onFailure(MakeupBean bean);

    void onProgress(MakeupBean bean);
  }
}
