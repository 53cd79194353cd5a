// Stand-in for the Meitu SDK's MTRtEffectFaceData (face data handed to the real-time renderer): keeps the face count; the rest is for the native renderer.
package com.meitu.core;

import android.graphics.PointF;
import android.graphics.RectF;

public class MTRtEffectFaceData {
    public enum RtEffectGender { UNDEFINE_GENDER, FEMALE, MALE }

    public enum RtEffectRace { UNDEFINE_SKIN_RACE, WHITE_SKIN_RACE, YELLOW_SKIN_RACE, BLACK_SKIN_RACE }

    private int faceCount;

    public void setFaceCount(int count) { faceCount = count; }
    public int getFaceCount() { return faceCount; }
    public void setDetectSize(int w, int h) { }
    public void setFaceID(int i, int id) { }
    public void setFaceRect(int i, RectF rect) { }
    public void setFaceLandmark2D(PointF[] points, int i) { }
    public void setGender(int i, RtEffectGender gender) { }
    public void setAge(int i, int age) { }
    public void setRace(int i, RtEffectRace race) { }
}
