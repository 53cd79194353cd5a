/*
 * Route path constants, one string per page. Nested pages repeat their parent's path as a prefix,
 * as in "/ToolsFragment/CutFragment". Two values break the leading-slash pattern: AIRBRUSH_SCHEME
 * is a scheme prefix, and EDIT_ACTIVITY has no leading slash.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.feature.router.path;

/**
 * Holds only compile-time string constants; nothing here is computed or instantiated.
 */
public class RoutePaths {
    // 染发页面
    public static final String HAIR_DYE_FRAGMENT = "/HairDyeFragment";
    // 染发微调页面
    public static final String HAIR_DYE_FINE_TUNE_FRAGMENT = "/HairDyeFragment/HairDyeFineTuneFragment";
    /**
     * A top-level path of a single segment, not nested under another route.
     */
    public static final String SCALE_FRAGMENT = "/ScaleFragment";
    // 修型详情页面
    public static final String SCULPT_FRAGMENT = "/SculptFragment";
    // 美颜滤镜详情页面
    public static final String EDIT_FILTER_FRAGMENT = "/EditFilterFragment";
    // 素材滤镜详情页面
    public static final String MY_KIT_FILTER_COMPONENT = "/MyKitFilterComponent";
    /**
     * Sits at the top level beside MY_KIT_FILTER_COMPONENT rather than nested under it.
     */
    public static final String MY_KIT_MAKEUP_COMPONENT = "/MyKitMakeupComponent";
    /**
     * Unlike the other constants, this is a scheme prefix ending in "://", not a path.
     */
    public static final String AIRBRUSH_SCHEME = "Airbrush://";
    // 工具详情页面
    public static final String TOOLS_FRAGMENT = "/ToolsFragment";
    // 工具旋转详情页面
    public static final String TOOLS_ROTATION_FRAGMENT = "/ToolsFragment/RotationFragment";
    // 裁剪工具详情页面
    public static final String TOOLS_CUT_FRAGMENT = "/ToolsFragment/CutFragment";
    // 色调增强页面
    public static final String TOOLS_ENHANCE_FRAGMENT = "/ToolsFragment/EnhanceFragment";
    // 模糊页面
    public static final String TOOLS_BLUR_FRAGMENT = "/ToolsFragment/BlurFragment";
    // 暗角页面
    public static final String TOOLS_VIGNETTE_FRAGMENT = "/ToolsFragment/VignetteFragment";
    // 背景虚化页面
    public static final String TOOLS_BOKEH_FRAGMENT = "/ToolsFragment/BokehFragment";
    // 光影页面
    public static final String TOOLS_RELIGHT_FRAGMENT = "/ToolsFragment/EditRelightFragment";
    //  调色页面
    public static final String TOOLS_COLORS_FRAGMENT = "/ToolsFragment/ColorsFragment";
    // 棱镜页面
    public static final String TOOLS_PRISM_FRAGMENT = "/ToolsFragment/PrismFragment";
    // 橡皮擦页面
    public static final String TOOLS_ERASER_FRAGMENT = "/ToolsFragment/EraserFragment";
    // makeup页面
    public static final String MAKE_UP_FRAGMENT = "/MakeUpFragment";
    // magic美颜页面
    public static final String BEAUTY_MAGIC_FRAGMENT = "/BeautyMagicFragment";
    // 磨皮页面
    public static final String SMOOTH_FRAGMENT = "/SmoothFragment";
    // 祛痘页面
    public static final String ACNE_FRAGMENT = "/AcneFragment";
    // 祛皱页面
    public static final String REMOVE_WRINKLE_FRAGMENT = "/RemoveWrinkleFragment";
    // 美白页面
    public static final String WHITEN_FRAGMENT = "/WhitenFragment";
    // 亮肤页面
    public static final String BRIGHTEN_FRAGMENT = "/BrightenFragment";
    // 黑眼圈页面
    public static final String BLACK_EYE_FRAGMENT = "/BlackEyeFragment";
    // 肤色页面
    public static final String SKIN_FRAGMENT = "/SkinFragment";
    // 祛油去光页面
    public static final String MATTE_FRAGMENT = "/MatteFragment";
    /**
     * A top-level path, not nested under SCULPT_FRAGMENT or TOOLS_FRAGMENT.
     */
    public static final String RESHAPE_FRAGMENT = "/ReshapeFragment";
    // 闪耀页面
    public static final String GLITTER_FRAGMENT = "/GlitterFragment";
    // 增高页面
    public static final String HEIGHTEN_FRAGMENT = "/HeightenFragment";
    /**
     * The only value without a leading slash, so it does not follow the path form of the others.
     */
    public static final String EDIT_ACTIVITY = "EditActivity";
}
