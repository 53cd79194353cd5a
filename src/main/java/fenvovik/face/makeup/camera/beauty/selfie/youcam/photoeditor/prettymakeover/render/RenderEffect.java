/*
 * Contract callers follow in order: init once before rendering, render per frame for an int
 * result, then release when rendering ends.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render;

public interface RenderEffect {

    /**
     * 生命周期：等待render 之前初始化资源调用
     */
    void init();

    /**
     * 应用美颜效果
     */
    int render(int textureId, int drawTextureId, int texWidth, int texHeight, int rotation,
               int external);


    /**
     * 生命周期：渲染结束之后释放资源
     */
    void release();
}
