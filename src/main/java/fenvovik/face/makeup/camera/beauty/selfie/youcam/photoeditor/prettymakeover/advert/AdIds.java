package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

/** The ad positions the advert server knows, with the ids sent as "adId". */
public enum AdIds {
    AppHomepage(1),
    AppWallIcon(2),
    SSPagePlaceholder(3),
    SplashScreen(4),
    PopUpDialog(5);

    private final int adId;

    AdIds(int adId) {
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }
}
