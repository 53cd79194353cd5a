package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import com.lanvaria.library.plist.PlistParser;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeupDownloadChecker;

/**
 * One makeup look of the strip (Gson model of the makeup config plus local state). Id -1 is
 * "none", -100 is My Look. A look is paid when its sub status is 2. Its material is unpacked
 * under the download directory in a folder named by its id, with makeup.plist at the top.
 */
public class MakeupBean implements Serializable {

    public static final int[] PART_TYPES = {100, 200, 300, 400};

    private int makeupId;
    private String makeupName;
    private String makeupType;
    private int subStatus;
    private String previewPhoto;
    private String assetsUrl;
    private int orderId;
    private boolean isNew;
    private int alpha = 100;
    private transient boolean downloaded;
    private transient boolean downloading;
    private transient int downloadProgress;
    private boolean assets;
    private MyLookBean myLookBean;
    private HashMap<Integer, MakeupParam> makeupParams = new HashMap<>();
    /** Parts switched off by removeMakeupByType, kept so addMakeupByType can switch them on again. */
    private HashMap<Integer, MakeupParam> removedParams = new HashMap<>();

    public int getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(int makeupId) {
        this.makeupId = makeupId;
    }

    public String getMakeupName() {
        return makeupName;
    }

    public void setMakeupName(String makeupName) {
        this.makeupName = makeupName;
    }

    public String getMakeupType() {
        return makeupType;
    }

    public void setMakeupType(String makeupType) {
        this.makeupType = makeupType;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    /** True for a paid look. */
    public boolean isSubStatus() {
        return subStatus == 2;
    }

    public String getPreviewPhoto() {
        return previewPhoto;
    }

    public void setPreviewPhoto(String previewPhoto) {
        this.previewPhoto = previewPhoto;
    }

    public String getAssetsUrl() {
        return assetsUrl;
    }

    public int getOrderId() {
        return orderId;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        for (MakeupParam param : makeupParams.values()) {
            param.setAlpha(alpha);
        }
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isAssets() {
        return assets;
    }

    public void setAssets(boolean assets) {
        this.assets = assets;
    }

    public MyLookBean getMyLookBean() {
        return myLookBean;
    }

    public void setMyLookBean(MyLookBean myLookBean) {
        this.myLookBean = myLookBean;
    }

    public HashMap<Integer, MakeupParam> getMakeupParams() {
        if (myLookBean != null && !myLookBean.partsLookParams.isEmpty()) {
            HashMap<Integer, MakeupParam> mixed = new HashMap<>();
            for (Integer part : myLookBean.partsLookParams.keySet()) {
                MakeupParam param = myLookBean.partsLookParams.get(part);
                if (param != null) {
                    mixed.put(part, new MakeupParam(param.getMakeupId(), part, param.getMaterialDir(),
                            param.getPlistPath(), alpha));
                }
            }
            return mixed;
        }
        return makeupParams;
    }

    /** Switches a part (brows 100, eyes 200, blusher 300, lips 400) that was switched off back on. */
    public void addMakeupByType(int type) {
        MakeupParam param = removedParams.remove(type);
        if (param != null) {
            makeupParams.put(type, param);
        }
    }

    /** Switches a part off: the look no longer draws it. */
    public void removeMakeupByType(int type) {
        MakeupParam param = makeupParams.remove(type);
        if (param != null) {
            removedParams.put(type, param);
        }
    }

    /** True when the look draws something: a real look with parts, or a My Look with parts. */
    public boolean hasMakeupEffect() {
        return makeupId != -1 && !getMakeupParams().isEmpty();
    }

    /** The folder the material zip is unpacked into. */
    public String getLocalDownloadDir() {
        return MakeupDownloadChecker.getDownloadDirectory() + File.separator + makeupId;
    }

    /** The folder the material is read from (the unpacked download). */
    public String getLocalMaterialDir() {
        return getLocalDownloadDir();
    }

    /**
     * Reads the look's parts: each part type whose folder (brows 100, eyes 200, blusher 300,
     * lips 400) exists under materialDir gets a param; when none exists, the whole material
     * (plistPath) serves every part. The parser is kept for the plist reading of the kernel.
     */
    public void parserMakeupParams(String materialDir, String plistPath, PlistParser parser) {
        makeupParams.clear();
        if (materialDir == null || !new File(plistPath).exists()) {
            return;
        }
        boolean anyPartDir = false;
        for (int part : PART_TYPES) {
            File partDir = new File(materialDir, String.valueOf(part));
            if (partDir.isDirectory()) {
                anyPartDir = true;
                makeupParams.put(part, new MakeupParam(makeupId, part, partDir.getPath(),
                        new File(partDir, "makeup.plist").getPath(), alpha));
            }
        }
        if (!anyPartDir) {
            for (int part : PART_TYPES) {
                makeupParams.put(part, new MakeupParam(makeupId, part, materialDir, plistPath, alpha));
            }
        }
    }

    public MakeupBean copy() {
        MakeupBean bean = new MakeupBean();
        bean.makeupId = makeupId;
        bean.makeupName = makeupName;
        bean.makeupType = makeupType;
        bean.subStatus = subStatus;
        bean.previewPhoto = previewPhoto;
        bean.assetsUrl = assetsUrl;
        bean.orderId = orderId;
        bean.isNew = isNew;
        bean.alpha = alpha;
        bean.downloaded = downloaded;
        bean.downloading = downloading;
        bean.downloadProgress = downloadProgress;
        bean.assets = assets;
        bean.myLookBean = myLookBean;
        for (Integer part : makeupParams.keySet()) {
            MakeupParam p = makeupParams.get(part);
            bean.makeupParams.put(part, new MakeupParam(p.getMakeupId(), p.getType(), p.getMaterialDir(), p.getPlistPath(), p.getAlpha()));
        }
        return bean;
    }
}
