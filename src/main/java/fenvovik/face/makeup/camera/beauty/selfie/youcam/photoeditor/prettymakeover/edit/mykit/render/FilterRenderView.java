/*
 * Binds a FilterRenderer to a surface view: v() returns a new one built with c, and both setters
 * forward their value to d, then call w().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render;

import android.content.Context;

import androidx.annotation.FloatRange;

import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;
import com.meitu.parse.FilterData;

public class FilterRenderView extends d_2<FilterRenderer> {

    public FilterRenderView(Context context, MTGLSurfaceView surfaceView) {
        super(context, surfaceView, null);
    }

    public void updateFilter(FaceData faceData, FilterData filterData) {
        d.setFilterData(faceData,filterData);
        w();
    }

    /**
     * FloatRange is only a lint annotation; values outside 0 to 1 pass through unchecked.
     */
    public void setIntensity(@FloatRange(from = 0.0, to = 1.0) float mIntensity){
        d.setIntensity(mIntensity);
        w();

    }

    @Override
    protected FilterRenderer v() {
        return new FilterRenderer(c);
    }
}
