// Stand-in for the Meitu SDK's MTTuneEffectParam (face reshape parameters for one face).
package com.meitu.core.openglEffect;

public class MTTuneEffectParam {
    public enum Type { MT_EyeLift, MT_NoseLift, MT_MouthLift, MT_FaceLift, MT_EyeBrowLift }

    public int faceID;
    public float[] eyeParam = new float[8];
    public float[] noseParam = new float[8];
    public float[] mouthParam = new float[8];
    public float[] faceParam = new float[8];
    public float[] eyeBrowParam = new float[8];
}
