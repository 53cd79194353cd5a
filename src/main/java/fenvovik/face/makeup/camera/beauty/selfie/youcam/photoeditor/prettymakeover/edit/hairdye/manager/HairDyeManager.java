/*
 * Turns a hair dye bean into a HairDyeParam and extracts the bean's material package on first use.
 * The zip named by the bean is fetched from hairdye/plist/ to a per-id path under the .hair
 * directory and unpacked there. Later calls reuse that folder, but the bean's plist must exist at
 * a fixed subpath inside it. The manager is a lazily created singleton with no other state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.manager;

import android.content.Context;

import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.Logger;
import com.meitu.library.d.h.b_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairDyeBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairDyeParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.material.MaterialUtils;

public class HairDyeManager {

    private static final String hairDir = FileUtils.getDirPath(".hair");
    private static final String plistDir = "hairdye/plist/";
    private static final String TAG = "HairDyeManager";
    private static HairDyeManager instance;

    private HairDyeManager() {
    }

    public static HairDyeManager getInstance() {
        if (instance == null) {
            synchronized (HairDyeManager.class) {
                // Checked again inside the class lock so two threads that both pass the outer
                // check still create only one instance.
                if (instance == null) {
                    instance = new HairDyeManager();
                }
            }
        }
        return instance;
    }

    public HairDyeParam createParam(Context context, HairDyeBean hairDyeBean) {
        // Id 0 counts as no dye. Like every failure here it returns null, so callers must check
        // the result.
        if (hairDyeBean == null || hairDyeBean.getId() == 0) {
            return null;
        }

        // The id is appended directly: id 12 gives folder hairDir + "12" and zip hairDir +
        // "12.zip".
        String baseHairDyePath = hairDir + hairDyeBean.getId();
        if (!FileObjectUtils.exists(baseHairDyePath)) {
            String zipFileName = hairDyeBean.getZipName() + ".zip";
            String zipPath = baseHairDyePath + ".zip";
            // copy the zip from assets, then unpack it into the target folder
            if (!b_2.a(context, plistDir + zipFileName, zipPath) || !MaterialUtils.unzip(zipPath, baseHairDyePath)) {
                Logger.logError(TAG, "parserHairDyeBeanToHairDyeParam error...-> baseHairDyePath :" + baseHairDyePath);
                return null;
            }
        }

        String hairDyeMtdataPath = baseHairDyePath + "/MakeUpMaterial/SmallPartPlist/MakeUpPart/HairPlist/" + hairDyeBean.getPlistName();
        if (!FileObjectUtils.exists(hairDyeMtdataPath)) {
            // Deleting the whole folder makes the next call fail the existence check above and
            // extract again, instead of reusing an incomplete folder.
            FileObjectUtils.delete(baseHairDyePath);
            Logger.logError(TAG, "hairDyeMtdataPath is :" +  ", don't isExist...");
            return null;
        }

        return new HairDyeParam(baseHairDyePath, hairDyeMtdataPath, 50);
    }
}
