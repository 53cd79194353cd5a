// Stand-in for the Meitu SDK's FaceData (native face landmarks): a plain list of the faces the code adds.
package com.meitu.core.types;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class FaceData {
    public enum MTGender {
        UNDEFINE_GENDER(0), FEMALE(1), MALE(2);
        public final int id;
        MTGender(int id) { this.id = id; }
    }

    public enum MTRace {
        UNDEFINE_SKIN_RACE(0), WHITE_SKIN_RACE(1), YELLOW_SKIN_RACE(2), BLACK_SKIN_RACE(3);
        public final int id;
        MTRace(int id) { this.id = id; }
    }

    private static class Face {
        int id, gender, age, race;
        float left, top, width, height;
        float[] points;
    }

    private final ArrayList<Face> faces = new ArrayList<>();
    private int detectWidth;
    private int detectHeight;

    public long nativeInstance() {
        return 0L;
    }

    /** Adds a face; bounds and points are in the units the caller uses (normalized or pixels). */
    public void addMTFaceFeatureToFaceData(long instance, int w, int h, int id, float left, float top, float width,
            float height, float[] points, float roll, float yaw, float pitch, int gender, int age, int race) {
        detectWidth = w;
        detectHeight = h;
        Face f = new Face();
        f.id = id; f.left = left; f.top = top; f.width = width; f.height = height;
        f.points = points == null ? new float[0] : points.clone();
        f.gender = gender; f.age = age; f.race = race;
        faces.add(f);
    }

    public int getFaceCount() { return faces.size(); }
    public int getDetectWidth() { return detectWidth; }
    public int getDetectHeight() { return detectHeight; }
    public void setDetectWidth(int w) { detectWidth = w; }
    public void setDetectHeight(int h) { detectHeight = h; }
    public int getFaceID(int i) { return faces.get(i).id; }
    public int getAge(int i) { return faces.get(i).age; }

    public MTGender getGender(int i) {
        for (MTGender g : MTGender.values()) if (g.id == faces.get(i).gender) return g;
        return MTGender.UNDEFINE_GENDER;
    }

    public MTRace getRace(int i) {
        for (MTRace r : MTRace.values()) if (r.id == faces.get(i).race) return r;
        return MTRace.UNDEFINE_SKIN_RACE;
    }

    private boolean normalized(Face f) {
        return f.width <= 1f && f.height <= 1f;
    }

    public RectF getNormalizedFaceRect(int i) {
        Face f = faces.get(i);
        if (normalized(f) || detectWidth == 0 || detectHeight == 0) return new RectF(f.left, f.top, f.left + f.width, f.top + f.height);
        return new RectF(f.left / detectWidth, f.top / detectHeight, (f.left + f.width) / detectWidth, (f.top + f.height) / detectHeight);
    }

    public Rect getFaceRect(int i, int imageWidth, int imageHeight) {
        RectF r = getNormalizedFaceRect(i);
        return new Rect((int) (r.left * imageWidth), (int) (r.top * imageHeight), (int) (r.right * imageWidth), (int) (r.bottom * imageHeight));
    }

    /** Landmarks as ratios of the detect size (the second argument, the landmark set, is not used here). */
    public ArrayList<PointF> getFaceLandmarkRatio(int i, int type) {
        Face f = faces.get(i);
        ArrayList<PointF> list = new ArrayList<>();
        boolean norm = normalized(f) || detectWidth == 0 || detectHeight == 0;
        for (int j = 0; j + 1 < f.points.length; j += 2) {
            list.add(norm ? new PointF(f.points[j], f.points[j + 1])
                    : new PointF(f.points[j] / detectWidth, f.points[j + 1] / detectHeight));
        }
        return list;
    }
}
