/*
 * Persists a single integer in app preferences that records the highest promotion dialog type
 * shown, and gates later dialogs on it. shouldShowDialog both decides and, on a yes, records the
 * type through saveDialogShowStatus. The decisions rely on the type values being ordered 2 < 5 <
 * 10.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences

/**
 * 对话框状态
 */
object DialogShowStatus {
    /**
     * 默认对话框展示状态
     */
    const val NORMAL_TYPE_NULL = 0

    /**
     * 展示普通推广对话框
     */
    const val NORMAL_TYPE_DIALOG_SHOW = 2

    const val TP_TYPE_DIALOG_SHOW = 5

    const val AI_MIX_MATCH_LIST_DIALOG_SHOW = 10

    private const val KEY_DIALOG_SHOW_STATUS = "dialog_show_status"

    /**
     * 存储当前App推广对话框展示状态
     */
    @JvmStatic
    fun saveDialogShowStatus(VipUser: Boolean, saveType: Int) {
        // Any other type, including NORMAL_TYPE_NULL, writes nothing, and a subscriber's AI list
        // request also leaves the stored value unchanged.
        when (saveType) {
            NORMAL_TYPE_DIALOG_SHOW -> {
                AppPreferences.getPreferences().putInt(KEY_DIALOG_SHOW_STATUS, saveType)
            }
            TP_TYPE_DIALOG_SHOW -> {
                AppPreferences.getPreferences().putInt(KEY_DIALOG_SHOW_STATUS, saveType)
            }
            AI_MIX_MATCH_LIST_DIALOG_SHOW -> {
                if (!VipUser) {
                    AppPreferences.getPreferences().putInt(KEY_DIALOG_SHOW_STATUS, saveType)
                }
            }
        }
    }

    /**
     * 当前推广对话框是否需要展示，需要展示时同时记录展示状态
     */
    @JvmStatic
    fun shouldShowDialog(VipUser: Boolean, showType: Int): Boolean {
        val preference = AppPreferences.getPreferences()
        // With no saved key, or after resetDialogShowStatus removes it, this reads 0, so a
        // non-subscriber's first normal or TP request passes.
        val dialogSavedStatus: Int = preference.getInt(KEY_DIALOG_SHOW_STATUS, NORMAL_TYPE_NULL)
        var shouldShow = false
        when (showType) {
            NORMAL_TYPE_DIALOG_SHOW -> {
                // Example: saved 0 gives 2 > 0, true, and 2 is stored; a second call then sees 2 >
                // 2, false.
                shouldShow = !VipUser && showType > dialogSavedStatus
            }
            TP_TYPE_DIALOG_SHOW -> {
                shouldShow = VipUser || showType > dialogSavedStatus
            }
            AI_MIX_MATCH_LIST_DIALOG_SHOW -> {
                shouldShow = true
            }
        }
        if (shouldShow) {
            saveDialogShowStatus(VipUser, showType)
        }
        return shouldShow
    }

    /**
     * 重置Dialog展示状态
     */
    @JvmStatic
    fun resetDialogShowStatus() {
        AppPreferences.getPreferences().remove(KEY_DIALOG_SHOW_STATUS)
    }
}
