/*
 * Builds and keeps the app's makeup catalogue as a lazily created singleton, along with the makeup
 * in use and the user's My Look preset. ensureInitialized runs the first load only once, off the
 * main thread: bundled local makeups are read first, then either the cached config or the bundled
 * group config, and then the server config is requested. applyConfig rebuilds makeupList in a
 * fixed order: None (-1), My Look (-100), the filtered and sorted group makeups, then the local
 * makeups. After that it re-resolves the used makeup and the My Look state from files. Many
 * methods synchronize on the instance because makeupList is rebuilt on worker threads while other
 * threads read it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager;

import android.content.res.AssetManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.StreamUtils;
import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.StringUtils;
import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpLog;
import com.lanvaria.library.plist.PListXMLHandler;
import com.lanvaria.library.plist.PlistParser;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.net.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupConfigData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupLists;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MyLookBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.FlagIndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.MakeupHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.EmptyHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能： 美妆效果管理器
 */
public class MakeUpManager {

	private static final String TAG = "MakeUpManager";

	///存在本地的文件路径
	private static final String GROUP_CONFIG_PATH = "makeup/makeup_group_config.json";

	/**
	 * Created on first use inside getInstance under the class lock, and never replaced afterwards.
	 */
	private static MakeUpManager instance;

	private static final String LOCAL_CONFIG_PATH = "makeup/local_makeups_config.json";

	//自己的美妆效果
	private MakeupBean myLookMakeup;

	/**
	 * Makeup names removed from server and asset group lists. The set is static but is filled by
	 * the constructor, so it is empty until the first getInstance call.
	 */
	private static final Set<String> ASSET_MAKEUP_NAMES = new HashSet<>();

	//美妆效果列表
	private List<MakeupBean> makeupList = new ArrayList<>();

	//当前使用的美妆效果
	private MakeupBean usedMakeup;

	public int position;
	//打包到本地的美妆效果列表
	private List<MakeupBean> localMakeups = new ArrayList<>();

	/**
	 * Set under the lock before any loading starts. Only the first ensureInitialized call loads;
	 * later calls return at once, even while that first load is still running.
	 */
	private boolean initialized;

    //用户自定义的妆容
	private MyLookBean myLook;

	/**
	 * Becomes true only after a server config with at least one group has been applied.
	 */
	private boolean remoteConfigLoaded;

	/**
	 * The registration keeps this instance subscribed, so FlagIndexHolder events reach
	 * onMakeupParseMessage for the life of the process.
	 */
	private MakeUpManager() {
		ASSET_MAKEUP_NAMES.add("Blushed");
		ASSET_MAKEUP_NAMES.add("Freckle");
		EventBus.getDefault().register(this);
    }

    public static MakeUpManager getInstance() {
        synchronized (MakeUpManager.class) {
            if (instance == null) {
                instance = new MakeUpManager();
            }
            return instance;
        }
    }

	private String getMakeupConfigPath() {
		return FileUtils.getDirPath("files") + "makeupConfig";
	}

    /**
     * Returns false for null without touching the file; otherwise returns the result of the write.
     */
    private boolean saveMyLook(MyLookBean myLookBean) {
    	if (myLookBean != null) {
    		String path = getMyLookPath();
    		Logger.d(TAG, "writerMyLookObject :" + path);
    		return FileObjectUtils.writeObject(path, myLookBean);
    	}
    	return false;
    }

    private String getMyLookPath() {
    	return FileUtils.getDirPath("files") + "myLook";
    }

    /**
     * Yields null when the file is missing, unreadable, or holds an object of another type.
     */
    private MyLookBean readMyLook() {
    	Logger.d(TAG, "readMyLookObject :" + getMyLookPath());
    	Object myLookObject = FileObjectUtils.readObject(getMyLookPath());
    	if (myLookObject != null && myLookObject instanceof MyLookBean) {
    		return (MyLookBean) myLookObject;
    	}
    	return null;
    }

    private boolean saveMakeupConfig(MakeupConfigData makeupConfigData) {
    	if (makeupConfigData != null) {
    		String path = getMakeupConfigPath();
    		Logger.d(TAG, "writerMakeupObject :" + path);
    		return FileObjectUtils.writeObject(path, makeupConfigData);
    	}
    	return false;
    }

    // 列表开头固定为“无妆”(-1) 和 “My Look”(-100)
    private void resetMakeupList() {
        makeupList.clear();
        MakeupBean noneMakeup = new MakeupBean();
        noneMakeup.setMakeupId(-1);
        makeupList.add(noneMakeup);

        // A new My Look entry is created on every reset, so any preset linked to the old one is
        // lost until restoreMyLookState or setMyLook attaches it again.
        myLookMakeup = new MakeupBean();
        myLookMakeup.setMakeupId(-100);
        myLookMakeup.setMakeupName("My Look");
        myLookMakeup.setMakeupType("new");
        myLookMakeup.setSubStatus(1);
        myLookMakeup.setAlpha(100);
        makeupList.add(myLookMakeup);
    }

	/**
	 * Must run after the list is rebuilt, because hasMyLookMakeups looks up each preset part by id
	 * in the new list. A saved preset that names an id no longer listed sets myLook to null.
	 */
	private void restoreMyLookState() {
		MyLookBean myLookBean = readMyLook();
		if (myLookBean != null) {
			if (!hasMyLookMakeups(myLookBean)) {
				myLookBean = null;
			}
			myLook = myLookBean;
			myLookMakeup.setMyLookBean(myLook);
		}
		// Carries the stored My Look opacity onto the new My Look entry so the UI shows the
		// strength the user last saved.
		if (usedMakeup != null) {
			if (usedMakeup.getMakeupId() == -100) {
				myLookMakeup.setAlpha(usedMakeup.getAlpha());
			}
		}
	}

	public MakeupBean getMyLookMakeup() {
		return myLookMakeup;
	}

	public boolean isRemoteConfigLoaded() {
		return remoteConfigLoaded;
	}

	/**
	 * Reads the used-makeup file only the first time it is needed. After that it returns the
	 * cached value, filtered through the My Look rules.
	 */
	public synchronized MakeupBean getCurrentMakeup() {
		return resolveUsedMakeup(false);
	}

	public void ensureInitialized() {
		boolean shouldInit = false;
		synchronized (this) {
			if (!initialized) {
				initialized = true;
				shouldInit = true;
			}
		}
		if (shouldInit) {
			Logger.d(TAG, "withoutInitMakeup ...");
			// On the main thread the load moves to the shared executor and this call returns
			// before the list is filled. On any other thread the whole load, including the network
			// request, runs on the caller's thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ThreadPools.getExecutor().execute(() -> {
					loadMakeups();
					requestRemoteConfig();
				});
			} else {
				loadMakeups();
				requestRemoteConfig();
			}
		}
	}

	private void loadMakeups() {
		loadLocalMakeups();
		loadConfig();
	}

	private synchronized void loadLocalMakeups() {
		try {
			AssetManager assets = AppContext.getContext().getAssets();
			String content = StreamUtils.readString(assets.open(LOCAL_CONFIG_PATH));
			if (StringUtils.isNotEmpty(content)) {
				MakeupLists makeupLists = new Gson().fromJson(content, MakeupLists.class);
				if (makeupLists != null && makeupLists.getMakeUpInfos() != null) {
					localMakeups.clear();
					for (MakeupBean makeupBean : makeupLists.getMakeUpInfos()) {
						if (!refreshDownloadState(makeupBean)) {
							makeupBean.setDownloaded(MakeupDownloadChecker.checkDownloaded(BaseApplication.getApplication(), makeupBean));
						}
						makeupBean.setPreviewPhoto("file:///android_asset/makeup/makeup_thumb/preview_" + makeupBean.getMakeupName() + ".jpg");
						if (makeupBean.isDownloaded()) {
							parseLocalMakeup(makeupBean, createPlistParser());
						}
						localMakeups.add(makeupBean);
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	/**
	 * Returns the live list, not a copy. It can be empty or part-filled while the background load
	 * is still running.
	 */
	public List<MakeupBean> getMakeupList() {
		ensureInitialized();
		return makeupList;
	}

	/**
	 * A config cached from the server takes priority. Without one, the bundled config is applied
	 * and the stored etag is reset to empty.
	 */
	private void loadConfig() {
		MakeupConfigData makeupConfigData = readMakeupConfig();
		if (makeupConfigData != null) {
			applyConfig(makeupConfigData);
		} else {
			loadGroupConfigFromAssets();
			AppPreferences.getInstance().putString("makeup_config_etag", "");
		}
	}

	private void loadGroupConfigFromAssets() {
		try {
			AssetManager assets = AppContext.getContext().getAssets();
			String content = StreamUtils.readString(assets.open(GROUP_CONFIG_PATH));
			if (StringUtils.isNotEmpty(content)) {
				MakeupConfigData makeupConfigData = new Gson().fromJson(content, MakeupConfigData.class);
				applyConfig(makeupConfigData);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	/**
	 * The list is rebuilt only when the config has at least one group. The used makeup and My Look
	 * state are re-resolved either way.
	 */
	private synchronized void applyConfig(MakeupConfigData makeupConfigData) {
		if (makeupConfigData != null) {
			List<MakeupGroup> makeUpInfos = makeupConfigData.getMakeUpInfos();
			if (makeUpInfos != null && makeUpInfos.size() > 0) {
				// Runs before the list is cleared because it walks the old entries to mark their
				// red dots read.
				updateRedDots();
				makeupList.clear();
				// Puts None at index 0 and My Look at index 1, the positions other code in this
				// file relies on, for example makeupList.get(0).
				resetMakeupList();
				// 排序
				Collections.sort(makeUpInfos, (o1, o2) -> o1.getOrderId() - o2.getOrderId());

				// One parser is shared by every group makeup parsed in this pass.
				PlistParser sharedParser = createPlistParser();
				for (MakeupGroup makeupGroup : makeUpInfos) {
					List<MakeupBean> assetsInfos = filterAssetMakeups(makeupGroup.getAssetsInfos());
					if (assetsInfos != null && assetsInfos.size() > 0) {
						Collections.sort(assetsInfos, (o1, o2) -> o1.getOrderId() - o2.getOrderId());
						for (MakeupBean catelogItemInfo : assetsInfos) {
							updateDownloadState(catelogItemInfo, sharedParser);
						}
					}
					if (assetsInfos != null) {
						makeupList.addAll(assetsInfos);
					}
				}
				// Local makeups always come after all group makeups. loadLocalMakeups must run
				// before the first applyConfig, as loadMakeups ensures.
				makeupList.addAll(localMakeups);
				// Posted only when the list was actually rebuilt, so listeners can refresh their
				// view of it.
				EventBus.getDefault().post(new EmptyHolder());
			}
			resolveUsedMakeup(true);
			restoreMyLookState();
		}
	}

	/**
	 * Returns null for a null or empty input. Otherwise it returns a new list without the names in
	 * ASSET_MAKEUP_NAMES and leaves the group's own list unchanged.
	 */
	private List<MakeupBean> filterAssetMakeups(List<MakeupBean> assetInfos) {
		if (assetInfos != null && assetInfos.size() > 0) {
			List<MakeupBean> filtered = new ArrayList<>();
			for (MakeupBean bean : assetInfos) {
				if (!ASSET_MAKEUP_NAMES.contains(bean.getMakeupName())) {
					filtered.add(bean);
				}
			}
			return filtered;
		}
		return null;
	}

	/**
	 * A makeup counts as downloaded only when both its material folder and the makeup.plist inside
	 * it exist. Its parameters are parsed only in that case. Returns the same downloaded flag it
	 * stores on the bean.
	 */
	private boolean updateDownloadState(MakeupBean makeupBean, PlistParser sharedParser) {
		String localPath = makeupBean.getLocalMaterialDir();
		String plistPath = localPath + "/makeup.plist";
		boolean isDownload = FileObjectUtils.exists(localPath)
				&& FileObjectUtils.exists(plistPath);

		Logger.d(TAG, "name :" + makeupBean.getMakeupName()
				+ ",plistPath :" + plistPath
				+ ", isDownload :" + isDownload);
		makeupBean.setDownloaded(isDownload);
		if (ASSET_MAKEUP_NAMES.contains(makeupBean.getMakeupName())) {
			makeupBean.setAssets(true);
		}
		if (isDownload) {
			parseLocalMakeup(makeupBean, sharedParser);
		}

		// Every makeup that is named and flagged new registers a red dot, each time its state is
		// refreshed.
		if (!TextUtils.isEmpty(makeupBean.getMakeupName()) && makeupBean.isNew()) {
			RedDotManager.RedDotRegistry.register(new RedDot.Makeup.NewMakeup(makeupBean.getMakeupName()));
		}
		return isDownload;
	}

	private PlistParser createPlistParser() {
		PlistParser sharedParser = new PlistParser();
		PListXMLHandler handler = new PListXMLHandler();
		sharedParser.setHandler(handler);
		return sharedParser;
	}

	private void parseLocalMakeup(MakeupBean makeupBean, PlistParser sharedParser) {
		String localPath = makeupBean.getLocalMaterialDir();
		String plistPath = localPath + "/makeup.plist";
		makeupBean.parserMakeupParams(localPath, plistPath, sharedParser);
	}

	/**
	 * Does nothing when offline. A successful reply with at least one group is saved, applied, and
	 * marks the remote config as loaded. The etag is stored only when the save succeeded, which
	 * keeps the stored etag matched to the cached file.
	 */
	private void requestRemoteConfig() {
		if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
			BusinessUtils.fetchMakeupConfig(new BaseDataCallback<MakeupConfigData>() {
				@Override
				public void onResult(boolean isSuccess, String errType, String errMsg, DataModel<MakeupConfigData> dataModel) {
					if (isSuccess) {
						MakeupConfigData makeupConfigData = dataModel.data;
						if (makeupConfigData != null) {
							List<MakeupGroup> makeupGroupList = makeupConfigData.getMakeUpInfos();
							if (makeupGroupList != null && makeupGroupList.size() > 0) {
								boolean saveSuccess = saveMakeupConfig(makeupConfigData);
								applyConfig(makeupConfigData);
								remoteConfigLoaded = true;
								if (saveSuccess) {
									AppPreferences.getInstance().putString("makeup_config_etag", makeupConfigData.getETag());
									Logger.e(HttpLog.TAG, "requestMakeupRemoteConfig save success");
								}
							}
						}
					}
				}
			});
		}
	}

    /**
     * A My Look preset takes priority unless another makeup was stored. A stored My Look entry
     * without a preset yields null rather than an empty look.
     */
    private MakeupBean resolveUsedMakeup(boolean forceRefresh) {
		// The forced path rereads the file after a rebuild, because the stored makeup may no
		// longer be in the new list. With a preset set, a stored id 5 returns that bean, while
		// null or -100 returns the My Look entry.
		if (forceRefresh) {
			usedMakeup = findUsedMakeup();
		} else if (usedMakeup == null) {
    		usedMakeup = findUsedMakeup();
		}
		if (myLookMakeup != null && myLookMakeup.getMyLookBean() != null
				&& (usedMakeup == null || usedMakeup.getMakeupId() == -100)) {
			return myLookMakeup;
		}
		if (usedMakeup != null && usedMakeup.getMakeupId() == -100) {
			return null;
		}
		return usedMakeup;
	}

    /**
     * Returns the deserialized bean from the file, not the matching list element. It returns it
     * only when its id is in the current list and is not -1, so a stored None, or an id the new
     * config dropped, gives null.
     */
    private MakeupBean findUsedMakeup () {
    	String usedMakeupPath = getUsedMakeupPath();
    	Object usedMakeupObject = FileObjectUtils.readObject(getUsedMakeupPath());
    	if (usedMakeupObject != null && usedMakeupObject instanceof MakeupBean) {
    		MakeupBean usedMakeupBean = (MakeupBean) usedMakeupObject;
			Logger.d(TAG, "findUsedMakeupObject :" + usedMakeupPath
							+ ", name :" + usedMakeupBean.getMakeupName()
							+ ", makeupEffects isEmpty:" +
							makeupList.isEmpty());
    		List<MakeupBean> makeupBeans = makeupList;
    		for (MakeupBean makeupBean: makeupBeans) {
				if (makeupBean.getMakeupId() == usedMakeupBean.getMakeupId() && makeupBean.getMakeupId() != -1) {
					Logger.d(TAG, "findUsedMakeupObject :true");
					return usedMakeupBean;
				}
			}
		}
		return null;
	}

	private MakeupConfigData readMakeupConfig() {
        Object makeupObject = FileObjectUtils.readObject(getMakeupConfigPath());
        if (makeupObject != null && makeupObject instanceof MakeupConfigData) {
        	return (MakeupConfigData) makeupObject;
        }
        return null;
	}

	/**
	 * An empty preset gives false. Every part's makeup id must resolve through findMakeupById, and
	 * the first id that is missing makes the result false.
	 */
	private boolean hasMyLookMakeups(MyLookBean myLookBean) {
		if (myLookBean == null) {
			return false;
		}
		boolean hasMyLookMakeupBean = false;
		if (!myLookBean.partsLookParams.isEmpty()) {
			hasMyLookMakeupBean = true;
			for(Integer key : myLookBean.partsLookParams.keySet()){
				MakeupBean makeupBean = findMakeupById(myLookBean.partsLookParams.get(key).getMakeupId());
				if (makeupBean == null) {
					hasMyLookMakeupBean = false;
					break;
				}
			}
		}
		Logger.d(TAG, "hasMyLookMakeupBean :" + hasMyLookMakeupBean);
		return hasMyLookMakeupBean;
	}

	/**
	 * Uses a fresh parser for each call, unlike the shared parser in applyConfig.
	 */
	public void parseMakeupParams(MakeupBean makeupBean, String makeupThumbUrlPath, String makeupPlistPath) {
		makeupBean.parserMakeupParams(makeupThumbUrlPath, makeupPlistPath, createPlistParser());
	}

	/**
	 * Null is ignored. The in-memory preset and the My Look entry are updated even when the file
	 * write fails.
	 */
	public void setMyLook(MyLookBean bean) {
    	if (bean != null) {
			myLook = bean;
			saveMyLook(bean);
			myLookMakeup.setMyLookBean(bean);
		}
	}

	public MyLookBean getMyLook() {
    	return myLook;
	}

	/**
	 * Can return null while the first load is still filling the list. A linear search returns the
	 * first entry with the given id.
	 */
	public MakeupBean findMakeupById(int id) {
		ensureInitialized();
		synchronized (this) {
			List<MakeupBean> makeupBeans = makeupList;
			for (MakeupBean makeupBean: makeupBeans) {
				if (makeupBean.getMakeupId() == id) {
					return makeupBean;
				}
			}
			return null;
		}
	}

	/**
	 * The in-memory value changes before the write, so the return value reports only whether the
	 * file was saved.
	 */
	public boolean setUsedMakeup(MakeupBean makeupBean) {
    	if (makeupBean != null) {
    		usedMakeup = makeupBean;
			if (makeupBean.getMakeupId() == -100 && myLookMakeup != null) {
				myLookMakeup.setAlpha(makeupBean.getAlpha());
			}
			String path = getUsedMakeupPath();
			Logger.d(TAG, "saveUsedMakeupObject :" + path);
			return FileObjectUtils.writeObject(path, makeupBean);
		}
		return false;
	}

	private String getUsedMakeupPath() {
		return FileUtils.getDirPath("files") + "usedMakeup";
	}

	/**
	 * Also registers red dots as a side effect, through updateDownloadState.
	 */
	public boolean refreshDownloadState(MakeupBean makeupBean) {
    	return updateDownloadState(makeupBean, createPlistParser());
	}

	public void setPosition(int position) {
		this.position = position;
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMakeupParseMessage(FlagIndexHolder makeupIndexHolder) {
    	Logger.d(TAG, "onMakeupParseMessage :" + makeupIndexHolder.index + ", isParseSuccess :" + makeupIndexHolder.enabled);
    	if (!makeupIndexHolder.enabled) {
			Iterator<MakeupBean> iterator = makeupList.iterator();
			while (iterator.hasNext()) {
				MakeupBean makeupBean = iterator.next();
				if (makeupBean.getMakeupId() == makeupIndexHolder.index && makeupBean.isDownloaded()) {
					Logger.d(TAG, "reload makeup :" + makeupIndexHolder.index);
					FileObjectUtils.delete(makeupBean.getLocalMaterialDir());
					makeupBean.setDownloaded(false);
					EventBus.getDefault().post(new MakeupHolder(makeupList.get(0)));
					break;
				}
			}
		}
	}

	/**
	 * Pairs with the red-dot registration in updateDownloadState, so new makeups from a replaced
	 * list are marked read before the rebuild.
	 */
	private void updateRedDots() {
    	if (makeupList == null || makeupList.isEmpty()) {
    		return;
		}
		for (MakeupBean oldMakeupBean: makeupList) {
			if (!TextUtils.isEmpty(oldMakeupBean.getMakeupName())
					&& oldMakeupBean.isNew()) {
				RedDotManager.RedDotRegistry.markRead(oldMakeupBean.getMakeupName());
			}
		}
	}

	/**
	 * Returns a new list. None is always excluded, and My Look appears only when it is downloaded
	 * and has a preset attached.
	 */
	public synchronized ArrayList<MakeupBean> getDownloadedMakeups() {
		ensureInitialized();
		// 收集所有已下载的美妆
		ArrayList<MakeupBean> availableMakeups = new ArrayList<>();
		for (MakeupBean bean : makeupList) {
			// 排除None；MyLook需要有自定义的预设
			boolean allow = bean.isDownloaded()
					&& bean.getMakeupId() != -1;
			if (allow && (bean.getMakeupId() != -100
					|| bean.getMyLookBean() != null))
				availableMakeups.add(bean);
		}
		return availableMakeups;
	}
}
