/*
 * Serializable configuration pairing a version string with a list of new feature entries.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import java.io.Serializable;
import java.util.List;

public class NewFeatureConfig implements Serializable {
    public String version;

    public List<NewFeatureModel> newFeatures;
}
