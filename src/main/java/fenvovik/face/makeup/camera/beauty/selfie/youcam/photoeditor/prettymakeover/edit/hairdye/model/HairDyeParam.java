package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model;

/**
 * What a hair colour needs to render: its unpacked folder, its material plist and its strength
 * (0..100).
 */
public class HairDyeParam {

    private final String basePath;
    private final String mtdataPath;
    private int alpha;

    public HairDyeParam(String basePath, String mtdataPath, int alpha) {
        this.basePath = basePath;
        this.mtdataPath = mtdataPath;
        this.alpha = alpha;
    }

    public String getBasePath() {
        return basePath;
    }

    public String getMtdataPath() {
        return mtdataPath;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
