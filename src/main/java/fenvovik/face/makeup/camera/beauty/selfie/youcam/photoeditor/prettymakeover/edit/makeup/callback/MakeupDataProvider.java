/*
 * Lets makeup code fetch parameter maps by id, MTFaceData, the face count and single parameter
 * values by integer key from a host.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

import com.meitu.face.ext.MTFaceData;

import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;

public interface MakeupDataProvider {

    HashMap<Integer, MakeupParam> getParams(int id);

    MTFaceData getFaceData();

    int getFaceCount();

    int getParamValue(int key);
}
