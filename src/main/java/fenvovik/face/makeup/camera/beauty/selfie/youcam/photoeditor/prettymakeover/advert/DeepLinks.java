/*
 * Holds URI string constants, five under the airbrush scheme and one under mzxj; no code here
 * reads them.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

public class DeepLinks {

    public static final String MEIYAN_URI = "airbrush://meiyan";
    public static final String VIDEO_URI = "airbrush://video";
    public static final String MAGIC_URI = "airbrush://magic";
    public static final String ZIPAI_URI = "airbrush://zipai";
    public static final String MZXJ_URI = "mzxj://";
    public static final String FEEDBACK_URI = "airbrush://feedback";
}
