/*
 * Serializable record for one new feature: key, display texts, video and icon references, an index
 * and a router path.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import java.io.Serializable;

public class NewFeatureModel implements Serializable {
    public String key;
    public String name;
    public String title;
    public String content;
    public String video;
    public int index;
    public String router;
    public String icon;
}
