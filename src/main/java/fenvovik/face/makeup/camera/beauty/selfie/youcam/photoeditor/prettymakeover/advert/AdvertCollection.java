/*
 * Serializable holder for two advert lists, startup entries and share entries, each null until
 * assigned.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertCollection implements Serializable {
    public ArrayList<StartupAdvert> loading_ad;
    public ArrayList<ShareAdvert> share_ad;
}
