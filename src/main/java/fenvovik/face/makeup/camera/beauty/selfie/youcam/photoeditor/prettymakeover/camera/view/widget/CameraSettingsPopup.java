/*
 * Builds and shows a camera settings popup whose switches and buttons read their starting state
 * from ImageConfig and BeautyConfig and write each change straight back to them. The constructor
 * inflates and wires the views, sizes the window from measured label widths, then fills in the
 * selected picture-quality text, so the views must exist before setupWindow and updateQualityText
 * run. Switch changes are saved in their change listeners. Blur, vignette and grid-line clicks go
 * through onClick to a toggle method that flips the stored flag, swaps the icon and sends the new
 * state and a localized message to the OnSettingChangedListener. A quality choice stores grade 0,
 * 1 or 2 and then switches the option row by re-clicking the expand icon.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextPaint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.NetworkHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.ToggleCycler;

public class CameraSettingsPopup extends PopupWindow implements View.OnClickListener {

    private ImageView imageQualityIcon;
    private LinearLayout imageQualityContainer;
    private RelativeLayout shutterSoundLayout;
    private SwitchCompat autoSaveSwitch;
    private SwitchCompat shutterSoundSwitch;
    private SwitchCompat saveOriginalSwitch;
    private ImageView vignetteIcon;
    private TextView normalQualityText;
    /**
     * Shows the label of the stored quality grade. It is also a click target that expands or
     * collapses the option row, and setQualityText sets its minimum width.
     */
    private TextView selectedQualityText;
    private TextView middleQualityText;
    private TextView highQualityText;
    private TextView imageQualityLabel;
    private ImageView gridLineIcon;
    private ImageView blurIcon;
    /**
     * Receives every blur, vignette and grid-line change. It is called without a null check, so
     * the listener passed to the constructor must not be null whenever those buttons can be
     * clicked.
     */
    private OnSettingChangedListener listener;
    private View contentView;
    private Resources resources;
    private Activity activity;
    /**
     * Red-dot badge beside the shutter sound row. It is shown only while RedDotManager says the
     * TakePhotoSound dot should show, and it is hidden and marked read once the switch is toggled.
     */
    private ImageView shutterSoundIcon;
    /**
     * Window width in pixels set by setupWindow and capped at the screen width; getPopupWidth
     * reads it back.
     */
    private int popupWidth;

    public CameraSettingsPopup(Activity activity, OnSettingChangedListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.resources = activity.getResources();
        // Order matters here: initViews creates contentView, which setupWindow attaches, and it
        // creates selectedQualityText, which updateQualityText writes to.
        initViews(activity);
        setupWindow(activity);
        updateQualityText();
    }

    /**
     * Each callback gets the state just stored in BeautyConfig and a localized string describing
     * it, for example open_blur or close_blur.
     */
    public interface OnSettingChangedListener {
        void onBlurChanged(boolean enabled, String message);
        void onDarckCornerChanged(boolean enabled, String message);
        void onGlidLineChanged(boolean enabled, String message);
    }

    private void initViews(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so this view tree belongs to the popup; setupWindow makes it
        // the window content.
        contentView = inflater.inflate(R.layout.camera_popup_window, null, false);

        imageQualityContainer = contentView.findViewById(R.id.image_qua_container);

        shutterSoundLayout = contentView.findViewById(R.id.rl_shutter_sound);

        autoSaveSwitch = contentView.findViewById(R.id.sw_auto_save);
        // The listener is attached before setChecked. If the stored value is true, that first
        // setChecked fires the listener and writes the same value back to ImageConfig.
        autoSaveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> ImageConfig.setAutoSavePhoto(activity, isChecked));
        autoSaveSwitch.setChecked(ImageConfig.isAutoSavePhoto(activity));

        shutterSoundSwitch = contentView.findViewById(R.id.sw_shutter_sound);
        shutterSoundIcon = contentView.findViewById(R.id.shutter_sound_iv);
        // Here the stored state is applied before the listener is attached, so opening the popup
        // neither hides the red dot nor marks it read; only a user toggle does.
        shutterSoundSwitch.setChecked(ImageConfig.isOpenCameraSound(activity));
        shutterSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ViewUtils.setVisible(false, new View[]{shutterSoundIcon});
            RedDotManager.RedDotRegistry.markRead(RedDot.TakePhotoSound.class.getName());
            ImageConfig.setOpenCameraSound(activity, isChecked);
        });

        saveOriginalSwitch = contentView.findViewById(R.id.sw_save_original);
        saveOriginalSwitch.setChecked(ImageConfig.isSaveOriPhoto(activity));
        saveOriginalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> ImageConfig.setSaveOriPhoto(activity, isChecked));

        imageQualityIcon = contentView.findViewById(R.id.iv_image_quality);
        highQualityText = contentView.findViewById(R.id.tv_high);
        normalQualityText = contentView.findViewById(R.id.tv_normal);
        middleQualityText = contentView.findViewById(R.id.tv_middle);
        imageQualityLabel = contentView.findViewById(R.id.tv_image_qua);
        selectedQualityText = contentView.findViewById(R.id.tv_img_qua_selected);
        // Sets the label for the stored grade and a minimum width that fits the widest of the
        // three quality labels.
        setQualityText(ImageConfig.getPictureQualityGrade(activity), selectedQualityText);

        blurIcon = contentView.findViewById(R.id.b_blur);
        FrameLayout blurLayout = contentView.findViewById(R.id.b_blur_layout);
        blurLayout.setOnClickListener(this);
        gridLineIcon = contentView.findViewById(R.id.b_grid_line);
        FrameLayout gridLineLayout = contentView.findViewById(R.id.b_grid_line_layouy);
        gridLineLayout.setOnClickListener(this);
        // These icons reflect the stored flags when the popup is created; the toggle methods keep
        // them in step after that.
        if (BeautyConfig.isBlurEnabled(activity)) {
            blurIcon.setImageResource(R.drawable.ic_blur_selected);
        } else {
            blurIcon.setImageResource(R.drawable.ic_blur);
        }
        if (BeautyConfig.isGridLineEnabled(activity)) {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines_selected);
        } else {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines);
        }
        vignetteIcon = contentView.findViewById(R.id.b_dark_corner);
        FrameLayout vignetteLayout = contentView.findViewById(R.id.b_dark_corner_layout);
        vignetteLayout.setOnClickListener(this);
        if (BeautyConfig.isDarkCornerEnabled(activity)) {
            vignetteIcon.setImageResource(R.drawable.ic_vignette_selected);
        } else {
            vignetteIcon.setImageResource(R.drawable.ic_vignette);
        }

        imageQualityIcon.setOnClickListener(this);
        imageQualityLabel.setOnClickListener(this);
        selectedQualityText.setOnClickListener(this);
        highQualityText.setOnClickListener(this);
        normalQualityText.setOnClickListener(this);
        middleQualityText.setOnClickListener(this);

        // The shutter sound row is made visible only when the sound is not forced; otherwise its
        // visibility stays as the layout defines it. The red dot inside the row follows
        // RedDotManager.
        if (!NetworkHelper.isShutterSoundForced(activity)) {
            ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.TakePhotoSound.class), new View[]{shutterSoundIcon});
            shutterSoundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored blur flag, stores its inverse, updates the icon and notifies the listener.
     * Example: a stored false gives newState true, the ic_blur_selected icon and the open_blur
     * string. The state lives in BeautyConfig rather than in this popup, so a change made
     * elsewhere to that flag is picked up on the next click.
     */
    private void toggleBlur() {
        boolean newState = !BeautyConfig.isBlurEnabled(activity);
        BeautyConfig.setBlurEnabled(activity, newState);
        String message;
        if (newState) {
            blurIcon.setImageResource(R.drawable.ic_blur_selected);
            message = resources.getString(R.string.open_blur);
        } else {
            blurIcon.setImageResource(R.drawable.ic_blur);
            message = resources.getString(R.string.close_blur);
        }
        listener.onBlurChanged(newState, message);
    }

    /**
     * Same flip, store and notify sequence as toggleBlur, for the dark-corner flag, reported
     * through onDarckCornerChanged.
     */
    private void toggleVignette() {
        boolean newState = !BeautyConfig.isDarkCornerEnabled(activity);
        BeautyConfig.setDarkCornerEnabled(activity, newState);
        String message;
        if (newState) {
            vignetteIcon.setImageResource(R.drawable.ic_vignette_selected);
            message = resources.getString(R.string.open_vignette);
        } else {
            vignetteIcon.setImageResource(R.drawable.ic_vignette);
            message = resources.getString(R.string.close_vignette);
        }
        listener.onDarckCornerChanged(newState, message);
    }

    /**
     * Same sequence for the grid-line flag, using the gridlines_on and gridlines_off strings.
     */
    private void toggleGridLines() {
        boolean newState = !BeautyConfig.isGridLineEnabled(activity);
        BeautyConfig.setGridLineEnabled(activity, newState);
        String message;
        if (newState) {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines_selected);
            message = resources.getString(R.string.gridlines_on);
        } else {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines);
            message = resources.getString(R.string.gridlines_off);
        }
        listener.onGlidLineChanged(newState, message);
    }

    /**
     * Maps stored grade 0, 1 or 2 to its label. Any other grade leaves the text as setQualityText
     * left it during initViews, which for grade 3 is the higher label.
     */
    private void updateQualityText() {
        int qualityGrade = ImageConfig.getPictureQualityGrade(activity);
        if (qualityGrade == 0) {
            selectedQualityText.setText(resources.getString(R.string.setting_image_quality_lower));
        }
        if (qualityGrade == 1) {
            selectedQualityText.setText(resources.getString(R.string.setting_image_quality_normal));
        }
        if (qualityGrade == 2) {
            selectedQualityText.setText(resources.getString(R.string.setting_image_quality_higher));
        }
    }

    /**
     * Dispatches by view id. The three quality header views share one branch. Each quality option
     * stores its grade, then calls performClick on the icon, which re-enters this method through
     * that shared branch and switches the option row.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.b_blur_layout:
                toggleBlur();
                break;
            case R.id.b_dark_corner_layout:
                toggleVignette();
                break;
            case R.id.b_grid_line_layouy:
                toggleGridLines();
                break;
            case R.id.tv_image_qua:
            case R.id.tv_img_qua_selected:
            case R.id.iv_image_quality:
                // ToggleCycler.nextToggle() decides the direction. False expands the option row,
                // shows the collapse icon and highlights the label; true collapses the row and
                // restores the normal label colour.
                if(!ToggleCycler.nextToggle()) {
                    imageQualityIcon.setImageResource(R.drawable.ic_collapse);
                    imageQualityContainer.setVisibility(View.VISIBLE);
                    imageQualityLabel.setTextColor(resources.getColor(R.color.color_fd8146));
                    setQualityText(ImageConfig.getPictureQualityGrade(activity), selectedQualityText);
                    break;
                }
                imageQualityIcon.setImageResource(R.drawable.ic_expand);
                imageQualityContainer.setVisibility(View.GONE);
                imageQualityLabel.setTextColor(resources.getColor(R.color.guide_normal_text));
                selectedQualityText.setVisibility(View.VISIBLE);
                setQualityText(ImageConfig.getPictureQualityGrade(activity), selectedQualityText);
                break;
            case R.id.tv_high:
                // Grade 2 is shown as the higher label, 1 as normal and 0 as lower, matching
                // setQualityText.
                ImageConfig.setPictureQualityGrade(activity, 2);
                selectedQualityText.setVisibility(View.VISIBLE);
                setQualityText(ImageConfig.getPictureQualityGrade(activity), selectedQualityText);
                // Re-enters onClick through the iv_image_quality case, so the row expands or
                // collapses by the same ToggleCycler result as a direct tap on the icon.
                imageQualityIcon.performClick();
                break;
            case R.id.tv_middle:
                ImageConfig.setPictureQualityGrade(activity, 1);
                selectedQualityText.setVisibility(View.VISIBLE);
                setQualityText(ImageConfig.getPictureQualityGrade(activity), selectedQualityText);
                imageQualityIcon.performClick();
                break;
            case R.id.tv_normal:
                ImageConfig.setPictureQualityGrade(activity, 0);
                selectedQualityText.setVisibility(View.VISIBLE);
                setQualityText(ImageConfig.getPictureQualityGrade(activity), selectedQualityText);
                imageQualityIcon.performClick();
                break;
        }
    }

    /**
     * Reflects the switch, whose listener stores each change as the save-original preference.
     */
    public boolean isSaveOriginalChecked() {
        return saveOriginalSwitch.isChecked();
    }

    /**
     * Sizes the popup so its widest row fits. That row is either the longer of the two auto-save
     * labels or the widest quality label plus the quality title, whichever is larger. Example:
     * auto-save widths 90 and 100, quality labels 40, 60 and 50, and a title of 80 give max(100,
     * 60 + 80) = 140; adding 138 for padding gives 278, which goes through DensityUtils.dp2px and
     * is then capped at the screen width.
     */
    private void setupWindow(Activity activity) {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Text is measured with a fresh TextPaint at size 14 rather than with the views' own
        // paints, so the result depends only on the strings.
        TextPaint paint = new TextPaint();
        paint.setTextSize(14f);

        float autoSaveWidth = Math.max(paint.measureText(resources.getString(R.string.auto_save_ori_photo)), paint.measureText(resources.getString(R.string.autosave)));
        float pictureQualityWidth = paint.measureText(resources.getString(R.string.picture_quality_setting));
        float highQualityWidth = paint.measureText(resources.getString(R.string.setting_image_quality_higher));
        float normalQualityWidth = paint.measureText(resources.getString(R.string.setting_image_quality_normal));
        float lowQualityWidth = paint.measureText(resources.getString(R.string.setting_image_quality_lower));
        float maxWidth = Math.max(highQualityWidth, Math.max(normalQualityWidth, lowQualityWidth));
        float contentWidth = Math.max(autoSaveWidth, maxWidth + pictureQualityWidth);
        float paddingAndMargins = 138.0f;
        popupWidth = DensityUtils.dp2px(contentWidth + paddingAndMargins);
        // Keeps the popup no wider than the screen width that DensityUtils reports.
        popupWidth = popupWidth >= DensityUtils.getScreenWidth() ? DensityUtils.getScreenWidth() : popupWidth;
        setContentView(contentView);
        setWindowLayoutMode(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(1);
        setWidth(popupWidth);
        // With outside touches allowed and focus taken, the popup receives input and can be closed
        // by a tap outside it.
        setOutsideTouchable(true);
        setFocusable(true);
        // Both branches set the same rounded background; setElevation exists only from Lollipop,
        // so the shadow is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(resources.getDrawable(R.drawable.round_corner_bg));
            setElevation(10.0f);
        } else {
            setBackgroundDrawable(resources.getDrawable(R.drawable.round_corner_bg));
        }
    }

    /**
     * Writes the label for a grade and gives the view a minimum width equal to the widest of the
     * three labels plus its padding and horizontal margins, so the view keeps its size when the
     * grade changes. Grades 2 and 3 both show the higher label. A value outside 0 to 3 keeps the
     * current text but still resets the minimum width.
     */
    private void setQualityText(int qualityGrade, TextView textView) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(14f);
        float highQualityWidth = paint.measureText(resources.getString(R.string.setting_image_quality_higher));
        float normalQualityWidth = paint.measureText(resources.getString(R.string.setting_image_quality_normal));
        float lowQualityWidth = paint.measureText(resources.getString(R.string.setting_image_quality_lower));
        float maxWidth = Math.max(lowQualityWidth, Math.max(normalQualityWidth, highQualityWidth));
        maxWidth = DensityUtils.dp2px(maxWidth);

        switch (qualityGrade) {
            case 2:
            case 3:
                textView.setText(resources.getString(R.string.setting_image_quality_higher));
                break;
            case 1:
                textView.setText(resources.getString(R.string.setting_image_quality_normal));
                break;
            case 0:
                textView.setText(resources.getString(R.string.setting_image_quality_lower));
                break;
        }
        // The view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        textView.setMinWidth((int) maxWidth + textView.getPaddingLeft()
                + textView.getPaddingRight() + params.leftMargin + params.rightMargin);
        textView.invalidate();
        textView.requestLayout();
    }

    /**
     * Width computed in setupWindow, already capped at the screen width.
     */
    public int getPopupWidth() {
        return popupWidth;
    }

    /**
     * Reflects the switch, whose listener stores each change in ImageConfig.
     */
    public boolean isAutoSaveChecked() {
        return autoSaveSwitch.isChecked();
    }
}
