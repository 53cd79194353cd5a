/*
 * Draws a band of particles taken from a sprite sheet of 5 rows by 23 columns of 12 dp cells,
 * moving them from left to right as an animation progress value rises. The constructor derives a
 * particle count from the bounds and gives each particle a random vertical position, a random
 * starting offset to the left of x = 0 and a random sprite row. Each draw picks the sheet column
 * from progress, so all particles show the same frame, and moves every particle by the same
 * distance.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meitu.library.util.display.DensityUtils;

import java.util.Random;

public class ParticleSpriteDrawer {
    private Bitmap bitmap;

    /**
     * SpriteiImage的宽度
     */
    public static final int spriteWidth = DensityUtils.dp2px(12.0f);
    /**
     * SpriteiImage的高度
     */
    public static final int spriteHeight = DensityUtils.dp2px(12.0f);
    /**
     * SpriteiImage的列数
     */
    public static final int COLUMNS = 23;
    /**
     * SpriteiImage的行数
     */
    public static final int ROWS = 5;

    private Rect srcRect;
    private Rect dstRect;

    private RectF bounds;
    /**
     * Replaced in the constructor by a count derived from the bounds, which is at least 1.
     */
    private int count = 20;

    private int[] offsetsX;
    private int[] startsY;
    private int[] rowIndices;

    /**
     * 构造函数
     *
     * @param bitmap 动画从SpriteiImage
     * @param bounds 粒子效果显示区域
     */
    public ParticleSpriteDrawer(Bitmap bitmap, RectF bounds) {
        srcRect = new Rect();
        dstRect = new Rect();
        this.bitmap = bitmap;
        this.bounds = bounds;

        // Example: bounds with left 0, right 360 and height 200, a density value of 2 and 24 px
        // sprites give 360 * 200 / 2 / 24 / 24 / 20 = 3.125, which truncates to 3.
        count = (int) ((bounds.left + bounds.right) * bounds.height() / DensityUtils.getDensity() / spriteWidth / spriteHeight / (float) 20);
        count = count <= 0 ? 1 : count;

        offsetsX = new int[count];
        startsY = new int[count];
        rowIndices = new int[count];

        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // Bounds height must exceed spriteHeight, because nextInt throws
            // IllegalArgumentException for a bound of zero or less. The result keeps each sprite
            // inside the vertical bounds.
            startsY[i] = (int) bounds.top + random.nextInt((int) (bounds.height() - spriteHeight));
            // With n = left + right, offsets lie between -n and -1, so every particle starts to
            // the left of x = 0.
            offsetsX[i] = random.nextInt((int) (bounds.left + bounds.right)) - (int) (bounds.left + bounds.right);
            rowIndices[i] = random.nextInt(ROWS);
        }
    }

    /**
     * 计算源矩阵
     *
     * @param index    第几个粒子
     * @param progress 动画进度
     */
    private void computeSrcRect(int index, float progress) {
        // Progress 0.5 gives column 11, so srcRect starts 11 sprite widths into the sheet.
        int columnIndex = (int) (progress * 23);

        srcRect.left = spriteWidth * columnIndex;
        srcRect.right = srcRect.left + spriteWidth;
        srcRect.top = rowIndices[index] * spriteHeight;
        srcRect.bottom = srcRect.top + spriteHeight;
    }

    /**
     * 计算划出矩阵（将源一块区域画到目的一块区域里）
     *
     * @param index    第几个粒子
     * @param progress 动画进度
     */
    private void computeDstRect(int index, float progress) {
        // The shift grows from 0 to 2n as progress goes from 0 to 1. With n = 360, a particle
        // starting at -200 is at 160 when progress is 0.5.
        int offsetX = (int) (progress * 2.0f * (bounds.left + bounds.right));
        dstRect.left = offsetsX[index] + offsetX;
        dstRect.right = dstRect.left + spriteWidth;

        dstRect.top = startsY[index];
        dstRect.bottom = dstRect.top + spriteHeight;
    }

    /**
     * 绘制粒子
     *
     * @param canvas   画布
     * @param progress 动画进度
     */
    public void draw(Canvas canvas, float progress) {
        // srcRect and dstRect are shared scratch rects, so both are recomputed just before each
        // drawBitmap, and no objects are allocated per frame.
        for (int i = 0; i < count; i++) {
            computeSrcRect(i, progress);
            computeDstRect(i, progress);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }
    }

}
