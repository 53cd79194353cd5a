/*
 * Holds a list of function models in one Serializable object; the list passed in is stored as
 * given, not copied.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyKitInfo implements Serializable {

    public ArrayList<BaseFunctionModel> infos;

    public MyKitInfo(ArrayList<BaseFunctionModel> infos){
        this.infos = infos;
    }
}
