/*
 * Converts face-detection results (MTFaceFeature lists or an MTFaceData) into the core FaceData
 * type, with helpers that read age, gender and race from each feature's string-keyed attribute
 * map. convert wraps fillFaceData with the detector's own width and height and pixel coordinates.
 * fillFaceData appends each face to a supplied or new FaceData through its native instance.
 * getGender and getRace pick the attribute with the highest score.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.FaceData.MTGender;
import com.meitu.core.types.FaceData.MTRace;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;

import java.util.ArrayList;

public class FaceDataConverter {
    public static final int NO_VALUE = -1;
    public static final int GENDER_MALE_ID = 0;
    public static final int GENDER_FEMALE_ID = 1;
    public static final int RACE_OTHER_ID = 2;
    public static final int UNDEFINED_ID = -1;
    public static final int MIN_ID = 0;
    public static final int MAX_ID = 1;

    public static int getAge(MTFaceFeature feature) {
        // A missing age attribute yields 20; otherwise the float is truncated, e.g. 27.9 gives 27.
        Float MTFACE_ATTR_AGET = (Float)feature.attributes.get("MTFACE_ATTR_AGE");
        return null == MTFACE_ATTR_AGET ? 20 : MTFACE_ATTR_AGET.intValue();
    }

    public static MTGender getGender(MTFaceFeature feature) {
        // Entries are ordered male then female, and the index of the larger entry selects the
        // result.
        Float[] GENDER = new Float[]{(Float)feature.attributes.get("MTFACE_ATTR_GENDER_male"), (Float)feature.attributes.get("MTFACE_ATTR_GENDER_female")};
        Float[] values = GENDER;
        int count = GENDER.length;

        int i;
        // If either score is absent the gender is UNDEFINE_GENDER, before any comparison is made.
        for(i = 0; i < count; ++i) {
            Float i1 = values[i];
            if(null == i1) {
                return MTGender.UNDEFINE_GENDER;
            }
        }

        values = GENDER;
        count = GENDER.length;
        i = 0;

        // Strict less-than keeps the earlier index on ties, so male 0.5 and female 0.5 give MALE,
        // while 0.3 and 0.7 give FEMALE.
        for(int j = 1; j < count; ++j) {
            if(values[i].floatValue() < values[j].floatValue()) {
                i = j;
            }
        }

        switch(i) {
            case 0:
                return MTGender.MALE;
            case 1:
                return MTGender.FEMALE;
            default:
                return MTGender.UNDEFINE_GENDER;
        }
    }

    public static MTRace getRace(MTFaceFeature feature) {
        // Index 0 is white, 1 yellow and 2 black; one missing score gives UNDEFINE_SKIN_RACE, and
        // ties keep the earlier index.
        Float[] RACE = new Float[]{(Float)feature.attributes.get("MTFACE_ATTR_RACE_white"), (Float)feature.attributes.get("MTFACE_ATTR_RACE_yellow"), (Float)feature.attributes.get("MTFACE_ATTR_RACE_black")};
        Float[] values = RACE;
        int count = RACE.length;

        int i;
        for(i = 0; i < count; ++i) {
            Float i1 = values[i];
            if(null == i1) {
                return MTRace.UNDEFINE_SKIN_RACE;
            }
        }

        values = RACE;
        count = RACE.length;
        i = 0;

        for(int j = 1; j < count; ++j) {
            if(values[i].floatValue() < values[j].floatValue()) {
                i = j;
            }
        }

        switch(i) {
            case 0:
                return MTRace.WHITE_SKIN_RACE;
            case 1:
                return MTRace.YELLOW_SKIN_RACE;
            case 2:
                return MTRace.BLACK_SKIN_RACE;
            default:
                return MTRace.UNDEFINE_SKIN_RACE;
        }
    }

    /**
     * A null list returns the given or new FaceData without setting the detect size. Otherwise
     * faces are added in list order to whatever the FaceData already holds.
     */
    public static FaceData fillFaceData(ArrayList<MTFaceFeature> faceDatas, FaceData faceData, int w, int h, boolean normalize) {
        if(faceData == null) {
            faceData = new FaceData();
        }

        if(faceDatas == null) {
            return faceData;
        } else {
            faceData.setDetectWidth(w);
            faceData.setDetectHeight(h);

            for(int i = 0; i < faceDatas.size(); ++i) {
                MTGender sex = MTGender.UNDEFINE_GENDER;
                MTRace race = MTRace.UNDEFINE_SKIN_RACE;
                if(((MTFaceFeature)faceDatas.get(i)).attributes.containsKey("MTFACE_ATTR_GENDER_male") && ((MTFaceFeature)faceDatas.get(i)).attributes.containsKey("MTFACE_ATTR_GENDER_female")) {
                    float male = ((MTFaceFeature)faceDatas.get(i)).attributes.get("MTFACE_ATTR_GENDER_male").floatValue();
                    float female = ((MTFaceFeature)faceDatas.get(i)).attributes.get("MTFACE_ATTR_GENDER_female").floatValue();
                    // Gender is set only when both scores exist and are non-negative; a tie
                    // resolves to MALE because female must be strictly greater.
                    if(male >= 0.0F && female >= 0.0F) {
                        sex = female > male?MTGender.FEMALE:MTGender.MALE;
                    }
                }

                int age;
                // A missing or negative age is passed as -1.
                if(((MTFaceFeature)faceDatas.get(i)).attributes.containsKey("MTFACE_ATTR_AGE") && ((MTFaceFeature)faceDatas.get(i)).attributes.get("MTFACE_ATTR_AGE").floatValue() >= 0.0F) {
                    float skinpoints = ((MTFaceFeature)faceDatas.get(i)).attributes.get("MTFACE_ATTR_AGE").floatValue();
                    age = (int)skinpoints;
                } else {
                    age = -1;
                }

                // Points are flattened into x,y pairs, so 68 landmarks become 136 floats.
                float[] points = new float[((MTFaceFeature)faceDatas.get(i)).facePoints.length * 2];

                for(int j = 0; j < ((MTFaceFeature)faceDatas.get(i)).facePoints.length; ++j) {
                    if(normalize) {
                        // Normalized mode divides by the detect size, e.g. x 360 with w 720
                        // becomes 0.5. The bounds below are scaled the same way.
                        points[j * 2 + 0] = ((MTFaceFeature)faceDatas.get(i)).facePoints[j].x / (float)w;
                        points[j * 2 + 1] = ((MTFaceFeature)faceDatas.get(i)).facePoints[j].y / (float)h;
                    } else {
                        points[j * 2 + 0] = ((MTFaceFeature)faceDatas.get(i)).facePoints[j].x;
                        points[j * 2 + 1] = ((MTFaceFeature)faceDatas.get(i)).facePoints[j].y;
                    }
                }

                if(normalize) {
                    faceData.addMTFaceFeatureToFaceData(faceData.nativeInstance(), w, h, ((MTFaceFeature)faceDatas.get(i)).ID, ((MTFaceFeature)faceDatas.get(i)).faceBounds.left / (float)w, ((MTFaceFeature)faceDatas.get(i)).faceBounds.top / (float)h, ((MTFaceFeature)faceDatas.get(i)).faceBounds.width() / (float)w, ((MTFaceFeature)faceDatas.get(i)).faceBounds.height() / (float)h, points, ((MTFaceFeature)faceDatas.get(i)).rollAngle, ((MTFaceFeature)faceDatas.get(i)).yawAngle, ((MTFaceFeature)faceDatas.get(i)).pitchAngle, sex.id, age, race.id);
                } else {
                    faceData.addMTFaceFeatureToFaceData(faceData.nativeInstance(), w, h, ((MTFaceFeature)faceDatas.get(i)).ID, ((MTFaceFeature)faceDatas.get(i)).faceBounds.left, ((MTFaceFeature)faceDatas.get(i)).faceBounds.top, ((MTFaceFeature)faceDatas.get(i)).faceBounds.width(), ((MTFaceFeature)faceDatas.get(i)).faceBounds.height(), points, ((MTFaceFeature)faceDatas.get(i)).rollAngle, ((MTFaceFeature)faceDatas.get(i)).yawAngle, ((MTFaceFeature)faceDatas.get(i)).pitchAngle, sex.id, age, race.id);
                }
            }

            return faceData;
        }
    }

    public static FaceData convert(MTFaceData faceData) {
        if(faceData == null) {
            return null;
        } else {
            FaceData result = new FaceData();
            // Uses unnormalized pixel coordinates, and a null input gives null rather than an
            // empty FaceData.
            fillFaceData(faceData.getFaceFeautures(), result, faceData.getDetectWidth(), faceData.getDetectHeight(), false);
            return result;
        }
    }
}
