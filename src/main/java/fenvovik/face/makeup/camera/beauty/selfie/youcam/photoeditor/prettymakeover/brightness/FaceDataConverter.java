/*
 * Copies detected face data from a FaceData into an MTRtEffectFaceData for the real-time effect
 * renderer. It copies the face count, the detect size and, for each face, its ID, normalized rect,
 * 2D landmark ratios, gender, age and race. The filled object is then set on the renderer when one
 * is given. applyFaceData is the entry point that builds a fresh target for each call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.graphics.PointF;

import com.meitu.core.MTRtEffectFaceData;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.FaceData;

import java.util.ArrayList;

public class FaceDataConverter {
     /**
      * 用于setImage时直接由faceData构造并设置进去
      */
     public static void applyFaceData(FaceData faceData, MTRtEffectRender rtRender) {
          if (faceData == null) {
               return;
          }
          MTRtEffectFaceData lastFaceData = new MTRtEffectFaceData();
          copyFaceData(faceData, lastFaceData, rtRender);
     }
     public static void copyFaceData(FaceData srcData, MTRtEffectFaceData valStr, MTRtEffectRender rtRender) {
          if (srcData == null) {
               return;
          }

          if (valStr == null) {
               return;
          }

          // The count and detect size are set before the loop, and the loop writes indices 0 to
          // faceCount-1; a count of 0 still sets an empty face data on the renderer.
          valStr.setFaceCount(srcData.getFaceCount());
          valStr.setDetectSize(srcData.getDetectWidth(), srcData.getDetectHeight());

          int faceCount = srcData.getFaceCount();

          for (int i = 0; i < faceCount; i++) {
               valStr.setFaceID(i, srcData.getFaceID(i));
               valStr.setFaceRect(i, srcData.getNormalizedFaceRect(i));

               // The landmark list is converted to an array sized exactly to the list.
               ArrayList<PointF> point = srcData.getFaceLandmarkRatio(i, 2);
               valStr.setFaceLandmark2D(point.toArray(new PointF[point.size()]), i);

               // Gender values other than FEMALE or MALE map to UNDEFINE_GENDER.
               if (srcData.getGender(i) == FaceData.MTGender.FEMALE) {
                    valStr.setGender(i, MTRtEffectFaceData.RtEffectGender.FEMALE);
               } else if (srcData.getGender(i) == FaceData.MTGender.MALE) {
                    valStr.setGender(i, MTRtEffectFaceData.RtEffectGender.MALE);
               } else {
                    valStr.setGender(i, MTRtEffectFaceData.RtEffectGender.UNDEFINE_GENDER);
               }

               int age = srcData.getAge(i);
               // An age of 0 is skipped, so that face's age is not set on the target.
               if (age != 0) {
                    valStr.setAge(i, srcData.getAge(i));
               }

               // Race values outside the three listed map to UNDEFINE_SKIN_RACE.
               if (srcData.getRace(i) == FaceData.MTRace.YELLOW_SKIN_RACE) {
                    valStr.setRace(i, MTRtEffectFaceData.RtEffectRace.YELLOW_SKIN_RACE);
               } else if (srcData.getRace(i) == FaceData.MTRace.BLACK_SKIN_RACE) {
                    valStr.setRace(i, MTRtEffectFaceData.RtEffectRace.BLACK_SKIN_RACE);
               } else if (srcData.getRace(i) == FaceData.MTRace.WHITE_SKIN_RACE) {
                    valStr.setRace(i, MTRtEffectFaceData.RtEffectRace.WHITE_SKIN_RACE);
               } else {
                    valStr.setRace(i, MTRtEffectFaceData.RtEffectRace.UNDEFINE_SKIN_RACE);
               }
          }

          // A null renderer still lets valStr be filled, so callers can pass null to just copy the
          // data.
          if (rtRender != null) {
               rtRender.setFaceData(valStr);
          }
     }
}
