/*
 * Draws a brush cursor over the crop view: a filled circle with an outline, centred on the
 * inherited translateX and translateY and sized by the radius passed to setPenRadius.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.meitu.library.util.display.DensityUtils;

public class BrushCursorView extends ImageCropView {

  private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint fillPaint;

  /**
   * Circle radius in canvas coordinates, shared by the fill and the outline; it stays 0 until
   * setPenRadius is called.
   */
  private float radius2;

  public BrushCursorView(Context context) {
    super(context);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(0xCCFFFFFF);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0x80FFFFFF);
    fillPaint.setAntiAlias(true);
  }

  @Override
  protected void drawExtras(Canvas canvas) {
    super.drawExtras(canvas);
    // The parent's extras are drawn first, then the fill, then the outline, so the outline stays
    // visible on top of the fill.
    canvas.drawCircle(translateX, translateY, radius2, fillPaint);
    canvas.drawCircle(translateX, translateY, radius2, strokePaint);
  }

  public void setPenRadius(float radius) {
    radius2 = radius;
  }
}
