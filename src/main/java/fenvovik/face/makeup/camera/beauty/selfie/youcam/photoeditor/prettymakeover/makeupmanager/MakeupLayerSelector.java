package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager;

/**
 * Which face the makeup kernel draws on in the next render pass. Render loops select each face in
 * turn before a pass.
 */
public final class MakeupLayerSelector {
    private static volatile int selectedFace;

    private MakeupLayerSelector() {
    }

    public static void selectFace(int index) {
        selectedFace = index;
    }
}
