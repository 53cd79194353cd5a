/*
 * Picks the localized Play Store help article for the app's current language and opens it in a
 * browser.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs

import android.content.Context
import com.lanvaria.library.common.util.LanguageUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

/**
 * 按应用语言打开谷歌商店帮助页面
 */
object PlayHelpPageOpener {

    @JvmStatic
    fun openGooglePlayHelp(context: Context) {
        val language2 = LanguageUtil.getLanguage2(context)
        val locale = language2.locale
        // Only the language code is matched. German, Spanish, Russian and Portuguese have their
        // own article. Chinese uses the simplified article when the country is exactly CN and the
        // zh-HK one for any other or empty country. Every other language falls back to English.
        val url = when (locale.language) {
            "de" -> {
                //德语帮助链接
                "https://support.google.com/googleplay/answer/7018481?&hl=de"
            }
            "es" -> {
                //西班牙语帮助链接
                "https://support.google.com/googleplay/answer/7018481?&hl=es"
            }
            "ru" ->
                //俄语帮助链接
                "https://support.google.com/googleplay/answer/7018481?&hl=ru"
            "pt" ->
                //葡萄牙语帮助链接
                "https://support.google.com/googleplay/answer/7018481?&hl=pt"
            "zh" -> {
                //中文简体和繁体帮助链接
                if (locale.country == "CN") {
                    "https://support.google.com/googleplay/answer/7018481?hl=zh-Hans&ref_topic=1689236"
                } else {
                    "https://support.google.com/googleplay/answer/7018481?hl=zh-HK&ref_topic=1689236"
                }
            }
            else -> "https://support.google.com/googleplay/answer/7018481?hl=en&ref_topic=1689236"
        }

        ActivityNavigator.openInBrowser(context, url)
    }

}
