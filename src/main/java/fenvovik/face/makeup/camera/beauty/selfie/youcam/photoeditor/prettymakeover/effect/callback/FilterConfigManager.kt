package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import com.google.gson.Gson
import com.lanvaria.library.common.util.AppContext
import com.lanvaria.library.common.util.Logger
import com.lanvaria.library.http.DataModel
import com.liulishuo.filedownloader.FileDownloader
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBeanV2
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isSubscribedOrFree
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The filter hub. It keeps the filter config (the packs the server offers, merged with the packs
 * downloaded on this device), fetches it from the server, downloads and deletes packs, and runs
 * the tasks of this package:
 * load: FilterSyncTask -> FilterMergeTask -> FilterRefreshFinalTask (local state), and the fetch
 * -> ConfigFetchTask -> ConfigReadyEventTask (server state); downloads: FilterDownloadListener ->
 * DownloadedFileMoveTask -> DownloadProgressUpdateTask.
 */
object FilterConfigManager {
    const val TAG = "FilterConfigManager"
    private const val PREMIUM = 1
    private const val KEY_DIALOG_SHOWN = "filter_purchase_dialog_shown_"
    private const val KEY_SUBSCRIBE_PACK = "filter_subscribe_pack"

    /** Config files: the one kept before packs had their own directory, and its temp copy. */
    val filterDir: String get() = baseDir() + File.separator + "filter_config_v1.json"
    val tempDir: String get() = baseDir() + File.separator + "filter_config_v1.tmp"
    /** The device's config (downloaded state) and the last config fetched from the server. */
    val etag: String get() = baseDir() + File.separator + "filter_config.json"
    val etag2: String get() = baseDir() + File.separator + "filter_config_server.json"
    private val deletedFile: String get() = baseDir() + File.separator + "filter_deleted.json"

    @Volatile
    var configData: FilterConfigData? = null
    var downloadedFilters: ArrayList<FilterGroup> = ArrayList()

    @Volatile
    private var started = false
    @Volatile
    private var ready = false
    @Volatile
    private var failed = false
    private val gson = Gson()

    fun baseDir(): String {
        val dir = File(AppContext.getContext().filesDir, "filters")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /** The config bundled in the assets: the packs that come with the app ("original", basic). */
    private const val BUNDLED_CONFIG = "filter/filter_config.json"

    fun loadBundledConfig(): FilterConfigData? {
        return try {
            AppContext.getContext().assets.open(BUNDLED_CONFIG).bufferedReader().use {
                gson.fromJson(it, FilterConfigData::class.java)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "loadBundledConfig failed: " + e)
            null
        }
    }

    /**
     * Reads a config file; null when it is missing or unreadable. Before the device has its own
     * config (first run), the device's config is the bundled one.
     */
    fun loadConfig(path: String): FilterConfigData? {
        return try {
            val file = File(path)
            if (!file.isFile) {
                if (path == etag) loadBundledConfig() else null
            } else {
                gson.fromJson(file.readText(), FilterConfigData::class.java)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "loadConfig failed: " + e)
            null
        }
    }

    fun persistConfig(data: FilterConfigData?, path: String) {
        if (data == null) {
            return
        }
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            val temp = File(path + ".part")
            synchronized(this) {
                temp.writeText(gson.toJson(data))
                temp.renameTo(file)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "persistConfig failed: " + e)
        }
    }

    /** Keeps the applied server config as the device's config. */
    fun cacheConfig(data: FilterConfigData) {
        ThreadHelper.runInBackground { persistConfig(data, etag) }
    }

    /**
     * Takes a config from the server: the packs keep what this device knows of them (downloaded,
     * unpacked paths), deleted packs stay out, and the store lists of the given types are rebuilt.
     */
    fun applyConfig(data: FilterConfigData, type: Int) {
        val deleted = getDeletedGroups().map { it.packId }.toSet()
        val merged = ArrayList<FilterGroup>()
        for (group in data.packFilterInfos) {
            val known = findGroup(group.packId)
            if (known != null && known.isDownloaded && group.packId !in deleted) {
                group.isDownloaded = true
                group.filterInfos?.forEach { filter ->
                    known.filterInfos?.firstOrNull { it.filterId == filter.filterId }?.let {
                        filter.cachePath = it.cachePath
                        filter.isDownloaded = it.isDownloaded
                    }
                }
            }
            merged.add(group)
        }
        // Downloaded packs the server no longer lists stay usable.
        for (group in downloadedFilters) {
            if (merged.none { it.packId == group.packId }) {
                merged.add(group)
            }
        }
        data.packFilterInfos = merged
        configData = data
        downloadedFilters = ArrayList(merged.filter { it.isDownloaded })
        FilterGroupManager.updateGroups(type, merged)
        FilterGroupManager.updateGroups(FilterGroupManager.TYPE_ONLINE, downloadedFilters)
        FilterGroupManager.reloadGroups()
    }

    /** Drops what a former load left in memory, before the device's config is read again. */
    fun cleanup() {
        configData = null
        downloadedFilters = ArrayList()
    }

    /** The server config is applied (true) or not yet (false). */
    fun setFetching(ready: Boolean) {
        this.ready = ready
    }

    /** The fetch ended without a config (true) or with one (false). */
    fun notifyConfigResult(failed: Boolean) {
        this.failed = failed
    }

    fun isLoading(): Boolean = started && !ready && !failed

    fun isLoadFailed(): Boolean = failed

    /** Reads the device's config, then fetches the server's; a failed load is tried again. */
    fun load() {
        if (started && !failed) {
            return
        }
        started = true
        ready = false
        failed = false
        ThreadHelper.runInBackground {
            // The device's config is merged (on the main thread) before the server's is applied.
            FilterSyncTask().run()
            EtagResetTask().run()
            BusinessUtils.fetchFilterConfig(object : BaseDataCallback<FilterConfigData>() {
                override fun onResult(isSuccess: Boolean, errorCode: String?, errorMsg: String?, model: DataModel<FilterConfigData>?) {
                    FilterConfigCallback().onResult(isSuccess, errorCode, errorMsg, model)
                    val data = model?.data
                    if (isSuccess && data != null) {
                        persistConfig(data, etag2)
                    }
                    ThreadHelper.runInBackground(ConfigFetchTask())
                }
            })
        }
    }

    fun getFilterGroups(): ArrayList<FilterGroup> {
        // Until the device's config is loaded, the bundled packs are the ones there are.
        return (configData ?: loadBundledConfig())?.packFilterInfos ?: ArrayList()
    }

    fun getGroup(packId: Int): FilterGroup? = findGroup(packId)

    private fun findGroup(packId: Int): FilterGroup? {
        return configData?.packFilterInfos?.firstOrNull { it.packId == packId }
            ?: downloadedFilters.firstOrNull { it.packId == packId }
    }

    /** A premium pack the user has not subscribed to. */
    fun isGroupLocked(packId: Int): Boolean {
        val group = findGroup(packId) ?: return false
        return group.productStatus == PREMIUM && !isSubscribedOrFree(group.productID)
    }

    /** Packs that are not served for download ("original", "get more", bundled) count as present. */
    fun isPackDownloaded(packId: Int): Boolean {
        val group = findGroup(packId) ?: return true
        return group.isDownloaded || group.isLocal
    }

    fun markPurchaseDialogShown(packId: Int) {
        AppPreferences.getInstance().putBoolean(KEY_DIALOG_SHOWN + packId, true)
    }

    fun recordSubscribePack(packId: Int) {
        AppPreferences.getInstance().putInt(KEY_SUBSCRIBE_PACK, packId)
    }

    /** Downloads every filter of the pack; the listener hears when it is done or failed. */
    fun downloadFilterGroup(packId: Int, listener: FilterGroupListener?) {
        val group = findGroup(packId)
        val filters = group?.filterInfos?.filter { !it.isDownloaded && !it.filterPath.isNullOrEmpty() }
        if (group == null || filters.isNullOrEmpty()) {
            listener?.onGroupAdded(group)
            return
        }
        group.isShowLoading = true
        group.loadingProgress = 0
        val remaining = Ref.IntRef()
        remaining.element = filters.size
        val downloadDir = File(baseDir(), "download")
        downloadDir.mkdirs()
        for (filter in filters) {
            filter.isDownloading = true
            FileDownloader.getImpl().create(filter.filterPath)
                .setPath(File(downloadDir, "" + packId + "_" + filter.filterId + ".zip").absolutePath)
                .setListener(FilterDownloadListener(filter, remaining, group, listener))
                .start()
        }
    }

    fun onFilterDownloaded(filter: FilterBeanV2, path: String) {
        filter.cachePath = path
    }

    fun onGroupDownloaded(group: FilterGroup) {
        val deleted = getDeletedGroups()
        if (deleted.removeAll { it.packId == group.packId }) {
            saveDeletedGroups(deleted)
        }
        if (downloadedFilters.none { it.packId == group.packId }) {
            downloadedFilters.add(group)
        }
        // The panel lists the downloaded packs (as deleteGroup takes them out).
        FilterGroupManager.updateGroups(FilterGroupManager.TYPE_ONLINE, downloadedFilters)
        ThreadHelper.runInBackground(FilterRefreshFinalTask())
    }

    /** Removes a downloaded pack's files; it stays out of the device's list until downloaded again. */
    fun deleteGroup(packId: Int) {
        val group = findGroup(packId) ?: return
        File(baseDir(), packId.toString()).deleteRecursively()
        group.isDownloaded = false
        group.isShowLoading = false
        group.loadingProgress = 0
        group.filterInfos?.forEach {
            it.isDownloaded = false
            it.cachePath = null
        }
        downloadedFilters.removeAll { it.packId == packId }
        val deleted = getDeletedGroups()
        if (deleted.none { it.packId == packId }) {
            deleted.add(group)
            saveDeletedGroups(deleted)
        }
        FilterGroupManager.refreshGroup(group)
        FilterGroupManager.updateGroups(FilterGroupManager.TYPE_ONLINE, downloadedFilters)
        FilterGroupManager.reloadGroups()
        ThreadHelper.runInBackground(FilterRefreshFinalTask())
    }

    fun getDeletedGroups(): ArrayList<FilterGroup> {
        return try {
            val file = File(deletedFile)
            if (!file.isFile) {
                ArrayList()
            } else {
                ArrayList(gson.fromJson(file.readText(), Array<FilterGroup>::class.java).toList())
            }
        } catch (e: Exception) {
            ArrayList()
        }
    }

    private fun saveDeletedGroups(groups: List<FilterGroup>) {
        try {
            File(deletedFile).writeText(gson.toJson(groups))
        } catch (e: Exception) {
            Logger.e(TAG, "saveDeletedGroups failed: " + e)
        }
    }
}
