/*
 * Startup task with a caller-given priority. It initializes preferences, dialogs, image
 * segmentation, MtSecret, the Skia image loader and the device level on its own path, then posts a
 * country lookup to the UI thread. The lookup tries SIM data first and then the time zone. It
 * writes the continent flag, the saved flag and the country name only on the first result, and the
 * country code on every result.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.meitu.core.MteApplication;
import com.meitu.core.imageloader.MteSkiaImageLoader;
import com.meitu.countrylocation.Localizer;
import com.meitu.countrylocation.LocationBean;
import com.meitu.library.application.BaseApplication;
import com.meitu.secret.MtSecret;

import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.DeviceLevel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.ImageSegmentExecutor;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;

public class MtSdkInitTask extends AppContextTask {
    public MtSdkInitTask(int priority) {
        super(MtSdkInitTask.class.getName(), false);
        setPriority(priority);
    }

    private void locateCountry(final Context pContext) {

        // Lookup sources in the order they are tried: SIM first, then time zone.
        Localizer.Type[] locatePriority = new Localizer.Type[] {
                Localizer.Type.SIM, Localizer.Type.TIMEZONE,
        };
        com.meitu.countrylocation.f config = new com.meitu.countrylocation.f();
        config.c(5000);

        com.meitu.countrylocation.d_2 locationClient = new com.meitu.countrylocation.d_2(pContext, config, locatePriority);
        locationClient.a(new com.meitu.countrylocation.e_2() {

            @Override
            public void a(Localizer.Type type, String tag, LocationBean bean) {
                // The continent flag, the saved flag and the country name are written only once;
                // later results skip this block. The Asia test ignores case.
                if (!AppPreferences.isLocationSaved(pContext)) {
                    AppPreferences.setAsiaUser(pContext, bean.getContinent_en().equalsIgnoreCase("Asia"));
                    AppPreferences.setLocationSaved(pContext, true);
                    AppPreferences.setCountryName(pContext, bean.getCountry_en());
                }
                Logger.debug("MTSDKInitTask", "onSuccessed Country_code :" + bean.getCountry_code()+", Continent :"+bean.getContinent_en());
                // The country code is overwritten on every result, so it can differ from the
                // country name saved the first time.
                AppPreferences.setCountryCode(pContext, bean.getCountry_code());
            }

            @Override
            public void a() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void a(double latitude, double longitude) {

            }
        });
        locationClient.f();
    }

    @Override
    protected void onAppInit(Context context) {

        // Preferences are set up first because the later location callback writes into them.
        AppPreferences.initPreferences(context);

        MteApplication.getInstance().init(BaseApplication.a());

        DialogUtil.init(BaseApplication.a());

        ImageSegmentExecutor.init(BaseApplication.a());
        MtSecret.a(context);
        new MteSkiaImageLoader().init(context);
        DeviceLevel.init();

        // The country lookup is handed to the UI thread, after every init above has already run on
        // this path.
        ThreadHelper.runOnUiThread(() -> locateCountry(context));

    }

}
