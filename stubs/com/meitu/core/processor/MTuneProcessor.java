// Stand-in for the Meitu SDK's native MTuneProcessor: face reshape GL processor; without the native shaders it draws nothing.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;

public class MTuneProcessor {
    public void init() {
    }

    public void release() {
    }

    public void setFaceData(FaceData faceData, int width, int height) {
    }

    public void setParameterValues(int type, float[] values) {
    }

    public void drawToTexture(int faceId, int a, int rotation, int external, int b) {
    }
}
