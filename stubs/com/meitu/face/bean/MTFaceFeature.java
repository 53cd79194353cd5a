// Stand-in for the Meitu face SDK's MTFaceFeature (one detected face).
package com.meitu.face.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.HashMap;

public class MTFaceFeature {
    public int ID;
    public RectF faceBounds = new RectF();
    public PointF[] facePoints = new PointF[0];
    public float rollAngle;
    public float yawAngle;
    public float pitchAngle;
    public HashMap<String, Float> attributes = new HashMap<>();
}
