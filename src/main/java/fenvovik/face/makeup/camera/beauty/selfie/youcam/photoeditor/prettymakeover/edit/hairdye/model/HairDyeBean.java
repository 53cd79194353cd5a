package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model;

/**
 * One hair colour of the strip. Id 0 is the "none" entry. The zip lives in assets/hairdye/plist,
 * the preview in assets/hairdye/preview. Purchase state 2 = paid, 3 = unlocked, 4 = one free use.
 */
public class HairDyeBean {

    private int id;
    private String zipName;
    private String plistName;
    private String preview;
    private String name;
    private int purchaseState;

    public HairDyeBean(int id, String zipName, String plistName, String preview, String name, int purchaseState) {
        this.id = id;
        this.zipName = zipName;
        this.plistName = plistName;
        this.preview = preview;
        this.name = name;
        this.purchaseState = purchaseState;
    }

    public int getId() {
        return id;
    }

    public String getZipName() {
        return zipName;
    }

    public String getPlistName() {
        return plistName;
    }

    public String getPreview() {
        return preview;
    }

    public String getName() {
        return name;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }
}
