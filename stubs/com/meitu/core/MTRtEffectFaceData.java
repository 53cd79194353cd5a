// Stand-in for the Meitu SDK's MTRtEffectFaceData (face data handed to the real-time renderer): keeps what it is given.
package com.meitu.core;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.HashMap;

public class MTRtEffectFaceData {
    public enum RtEffectGender { UNDEFINE_GENDER, FEMALE, MALE }

    public enum RtEffectRace { UNDEFINE_SKIN_RACE, WHITE_SKIN_RACE, YELLOW_SKIN_RACE, BLACK_SKIN_RACE }

    private int faceCount;
    private int detectWidth;
    private int detectHeight;
    private final HashMap<Integer, Object[]> faces = new HashMap<>();

    private Object[] face(int i) {
        Object[] f = faces.get(i);
        if (f == null) { f = new Object[6]; faces.put(i, f); }
        return f;
    }

    public void setFaceCount(int count) { faceCount = count; }
    public int getFaceCount() { return faceCount; }
    public void setDetectSize(int w, int h) { detectWidth = w; detectHeight = h; }
    public void setFaceID(int i, int id) { face(i)[0] = id; }
    public void setFaceRect(int i, RectF rect) { face(i)[1] = rect; }
    public void setFaceLandmark2D(PointF[] points, int i) { face(i)[2] = points; }
    public void setGender(int i, RtEffectGender gender) { face(i)[3] = gender; }
    public void setAge(int i, int age) { face(i)[4] = age; }
    public void setRace(int i, RtEffectRace race) { face(i)[5] = race; }
}
