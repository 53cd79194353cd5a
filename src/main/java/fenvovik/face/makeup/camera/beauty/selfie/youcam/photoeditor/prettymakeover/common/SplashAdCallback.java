/*
 * Handles the splash advert request result for the startup activity. On success it caches the
 * first advert's picture URL, end time and replace flag in app preferences under keys suffixed
 * with the current language name, and clears that language's cached splash data when the response
 * holds no adverts. A failed request is only logged.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.text.TextUtils;

import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpLog;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;

class SplashAdCallback extends BaseDataCallback<AdvertInfos> {
    final MakeupStartupActivity activity;

    SplashAdCallback(MakeupStartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSucceed, String requestUrl, String errorMsg, DataModel<AdvertInfos> dataModel) {
        Logger.d(HttpLog.TAG, "onCallback success:" + isSucceed);
        if (isSucceed) {
            String languageName = LanguageUtil.getLanguageName(activity);
            AdvertInfos advertInfos = dataModel.data;
            // On success dataModel.data and its advert list are read without null checks; only the
            // first advert is used.
            if (advertInfos.getAdInfos().size() > 0) {
                ArrayList<AdvertBean> adInfos = advertInfos.getAdInfos();
                AdvertBean advertBean = adInfos.get(0);
                String ad_picture = advertBean.getAdPicture();
                // A replaceAd value of exactly 1 is stored as true; any other value as false.
                boolean replace_ad = advertBean.getReplaceAd() == 1;
                // Skips writing when the picture is empty or equals the URL the activity already
                // holds, so an unchanged advert leaves the stored end time and flag as they were.
                if (!TextUtils.isEmpty(ad_picture) && !ad_picture.equals(activity.splashAdUrl)) {
                    // A language name X gives the key splash_ad_urlX, so each language keeps its
                    // own cached advert.
                    AppPreferences.getInstance().put("splash_ad_url" + languageName, ad_picture);
                    AppPreferences.getInstance().put("splash_ad_end_time" + languageName, advertBean.getEndTime());
                    AppPreferences.getInstance().put("splash_ad_replace_ad" + languageName, replace_ad);
                }
            } else {
                activity.clearSplashCache(languageName);
            }
        }
    }
}
