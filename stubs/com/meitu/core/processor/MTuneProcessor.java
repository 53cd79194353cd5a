// Stand-in for the Meitu SDK's native MTuneProcessor: face reshape GL processor; keeps its parameters, draws nothing.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;

public class MTuneProcessor {
    private FaceData faceData;
    private final float[][] params = new float[8][];

    public void init() {
    }

    public void release() {
        faceData = null;
    }

    public void setFaceData(FaceData faceData, int width, int height) {
        this.faceData = faceData;
    }

    public void setParameterValues(int type, float[] values) {
        if (type >= 0 && type < params.length) params[type] = values;
    }

    public void drawToTexture(int faceId, int a, int rotation, int external, int b) {
    }
}
