// Stand-in for the Meitu face SDK's MTFaceData (detection result): holds the faces it is given, none by default.
package com.meitu.face.ext;

import com.meitu.face.bean.MTFaceFeature;

import java.util.ArrayList;

public class MTFaceData {
    private final ArrayList<MTFaceFeature> features = new ArrayList<>();
    private int detectWidth;
    private int detectHeight;

    public int getFaceCounts() { return features.size(); }
    public ArrayList<MTFaceFeature> getFaceFeautures() { return features; }
    public int getDetectWidth() { return detectWidth; }
    public int getDetectHeight() { return detectHeight; }
    public void setDetectSize(int w, int h) { detectWidth = w; detectHeight = h; }
}
