// Stand-in for the Meitu SDK's MTBrushRender (matte/glow brush GL renderer): keeps its settings, hands the input through.
package com.meitu.render;

import com.meitu.core.MTFilterGLRender;

public class MTBrushRender extends MTFilterGLRender {
    public enum BrushType { Brush_Matte, Brush_Glow }

    private BrushType brushType;
    private String filterPath;
    private String configPath;

    public void a(BrushType brushType, String filterPath, String configPath) {
        this.brushType = brushType;
        this.filterPath = filterPath;
        this.configPath = configPath;
    }
}
