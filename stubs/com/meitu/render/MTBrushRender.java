// Stand-in for the Meitu SDK's MTBrushRender (matte/glow brush GL renderer): hands the input through.
package com.meitu.render;

import com.meitu.core.MTFilterGLRender;

public class MTBrushRender extends MTFilterGLRender {
    public enum BrushType { Brush_Matte, Brush_Glow }

    public void a(BrushType brushType, String filterPath, String configPath) {
    }
}
