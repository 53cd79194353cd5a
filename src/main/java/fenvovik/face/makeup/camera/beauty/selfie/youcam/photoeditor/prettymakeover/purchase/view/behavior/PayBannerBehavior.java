package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.behavior;

/** Marks the component that shows the pay page's top banner, for findBehavior lookups. */
public interface PayBannerBehavior {
}
