// Stand-in for the Meitu SDK's MTFilterGLRender (native GL filter renderer): keeps its face data and hands the input through.
package com.meitu.core;

import com.meitu.core.types.FaceData;
import com.meitu.parse.FilterData;

public class MTFilterGLRender {
    protected FaceData faceData;

    public void setFaceData(FaceData faceData) { this.faceData = faceData; }
    public FaceData getFaceData() { return faceData; }
    public void setFilterData(FilterData filterData) { }
    public void changeUniformValue(int filterId, String key, float[] values, int type) { }
    public void glRelease() { }

    /** (srcFramebuffer, srcTexture, dstFramebuffer, dstTexture, width, height): no native filter, so the source texture is handed back. */
    public int renderToTexture(int a, int b, int c, int d, int width, int height) {
        return b;
    }
}
