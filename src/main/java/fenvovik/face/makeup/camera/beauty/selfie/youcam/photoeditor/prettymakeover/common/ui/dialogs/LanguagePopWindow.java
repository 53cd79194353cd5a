/*
 * A popup that lists six app languages, marks the current one with a check icon, and asks for
 * confirmation before switching. The constructor inflates the layout and sets up the window.
 * bindViews then attaches the shared click and touch listeners to each row, and showAtAnchor
 * places the popup on screen. A row tap in onClick maps the view id to a display name and a stored
 * index, then shows an AlertDialogBuilder dialog. Its positive action saves and applies the index,
 * reports it through ApiRequest, dismisses the popup, reopens home and clears visible adverts. The
 * context must be a FragmentActivity, because onClick casts it to reach the fragment manager.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.lanvaria.library.common.util.Language;
import com.lanvaria.library.common.util.LanguageUtil;
import com.meitu.library.util.device.DeviceUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.AdvertManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.ApiRequest;

public class LanguagePopWindow extends PopupWindow
    implements View.OnClickListener {
    private static final String LOG_TAG = "LanguagesPopWindow";
    private Context context;

    /**
     * 当前选择的语言
     */
    private int languageIndex;

    /**
     * Holds the inflated layout that bindViews searches for rows and check icons.
     */
    private View contentView;

    /**
     * Starts from the language LanguageUtil reports for this context, so that row gets the check
     * mark.
     */
    public LanguagePopWindow(Context context) {
        this(context, LanguageUtil.getLanguage2(context).languageIndex());
    }

    /**
     * One instance serves all six rows and only tints the row being touched.
     */
    private LanguageTouchListener touchListener = new LanguageTouchListener();
    private class LanguageTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int eventCode = event.getAction();
            // DOWN paints the pressed color, and both UP and CANCEL restore the normal color, so a
            // touch that is cancelled does not leave the row highlighted.
            switch (eventCode) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_language_popup_pressed));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_language_popup_bg));
                    break;
            }

            // Returning false leaves the event unconsumed, so the row's own handling still runs
            // and the click listener fires on release.
            return false;
        }
    }


    public LanguagePopWindow(Context context, int languageIndex) {
        super(context);
        this.context = context;
        this.languageIndex = languageIndex;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the size comes from the WRAP_CONTENT calls below rather
        // than from the layout root's params.
        contentView = inflater.inflate(R.layout.pop_window_language_settings, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.main_tips_pop_anim);
        // With a background set and outside touches enabled, a tap outside the popup dismisses it,
        // and being focusable lets it take the back key.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        // Runs after the field is set, because bindViews reads languageIndex to choose the check
        // mark.
        bindViews();
    }

    /**
     * At most one check icon is made visible, the one whose Language value equals languageIndex;
     * if no value matches, none is shown.
     */
    private void bindViews() {
        // English
        contentView.findViewById(R.id.language_en).setOnClickListener(this);
        contentView.findViewById(R.id.language_en).setOnTouchListener(touchListener);
        // Portugues
        contentView.findViewById(R.id.language_pt).setOnClickListener(this);
        contentView.findViewById(R.id.language_pt).setOnTouchListener(touchListener);
        // Espanol
        contentView.findViewById(R.id.language_es).setOnClickListener(this);
        contentView.findViewById(R.id.language_es).setOnTouchListener(touchListener);
        // Русский
        contentView.findViewById(R.id.language_ru).setOnClickListener(this);
        contentView.findViewById(R.id.language_ru).setOnTouchListener(touchListener);
        // 中文-简体
        contentView.findViewById(R.id.language_zh_hans).setOnClickListener(this);
        contentView.findViewById(R.id.language_zh_hans).setOnTouchListener(touchListener);
        // Deutsch
        contentView.findViewById(R.id.language_de).setOnClickListener(this);
        contentView.findViewById(R.id.language_de).setOnTouchListener(touchListener);

        // 设置当前语言的标记
        if (languageIndex == Language.ENGLISH.languageIndex())
            contentView.findViewById(R.id.en_language_iv).setVisibility(View.VISIBLE);
        else if (languageIndex == Language.PT.languageIndex())
            contentView.findViewById(R.id.pt_language_iv).setVisibility(View.VISIBLE);
        else if (languageIndex == Language.ES.languageIndex())
            contentView.findViewById(R.id.es_language_iv).setVisibility(View.VISIBLE);
        else if (languageIndex == Language.RU.languageIndex())
            contentView.findViewById(R.id.ru_language_iv).setVisibility(View.VISIBLE);
        else if (languageIndex == Language.ZH_HANS.languageIndex())
            contentView.findViewById(R.id.zh_language_iv).setVisibility(View.VISIBLE);
        else if (languageIndex == Language.DE.languageIndex())
            contentView.findViewById(R.id.de_language_iv).setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        String toLanguageName = "";
        // These locals shadow the field, so the field only drives the initial check mark. An id
        // outside the six rows leaves index 0.
        int languageIndex = 0;

        Resources resources = context.getResources();
        // Each row maps to a fixed stored index: English 1, Portuguese 2, Spanish 3, Russian 4,
        // Simplified Chinese 5, German 6. For example, tapping language_ru yields the language_ru
        // string and index 4.
        switch (v.getId()) {
            case R.id.language_en:
                toLanguageName = resources.getString(R.string.language_en);
                languageIndex = 1;
                break;
            case R.id.language_pt:
                toLanguageName = resources.getString(R.string.language_pt);
                languageIndex = 2;
                break;
            case R.id.language_es:
                toLanguageName = resources.getString(R.string.language_es);
                languageIndex = 3;
                break;
            case R.id.language_ru:
                toLanguageName = resources.getString(R.string.language_ru);
                languageIndex = 4;
                break;
            case R.id.language_zh_hans:
                toLanguageName = resources.getString(R.string.language_zh_hans);
                languageIndex = 5;
                break;
            case R.id.language_de:
                toLanguageName = resources.getString(R.string.language_de);
                languageIndex = 6;
                break;
            default:

                break;
        }


        // Title, body and confirm label each format the chosen name into their string; the cancel
        // label takes no argument.
        String alertTitle = resources.getString(R.string.alert_title_confirm_change_language, toLanguageName);
        String alertBody = resources.getString(R.string.alert_body_confirm_change_language, toLanguageName);
        String alertYButton = resources.getString(R.string.alert_y_btn_confirm_change_language, toLanguageName);
        String alertCancelButton = resources.getString(R.string.alert_cancel_btn_confirm_change_language);

        // The lambda needs an effectively final copy of the local.
        final int finalLanguageIndex = languageIndex;
        // Only the positive action changes anything, and the popup is dismissed only there. The
        // show call below casts the context to FragmentActivity, which throws ClassCastException
        // for any other context.
        AlertDialogBuilder.create(context)
                .setTitle(alertTitle)
                .setMessage(alertBody)
                .setPositiveText(alertYButton)
                .setNegativeText(alertCancelButton)
                .setOnPositiveClickListener(dialog -> {
                    AppPreferences.setLanguageIndex(context, finalLanguageIndex);
                    LanguageUtil.applyLanguage(context, true);

                    // 调用接口
                    ApiRequest.updateLanguage();

                    dismiss();

                    // 需要重新启动首页
                    ActivityNavigator.openHome(context);

                    AdvertManager.getInstance().clearVisibleAdverts();
                }).show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Pins the popup 16dp from the left at the anchor's top edge, and lifts it when less than
     * 288dp of screen remains below that edge.
     */
    public void showAtAnchor(View anchor) {
        int[] anchorLoc = new int[2];

        // 获取锚点View在屏幕的位置
        anchor.getLocationOnScreen(anchorLoc);
        int screenHeight = DeviceUtils.getScreenHeight(context);
        // anchorLoc[1] is the anchor's top y on screen, so this is the room left below it.
        int distanceY = screenHeight - anchorLoc[1];

        // 288dp is the height reserved for the popup.
        int totalHeight = DeviceUtils.dpToPx(288.0f);
        // Example: on a 1920px screen with the anchor top at 1700px there are 220px of room. If
        // 288dp is 864px, then 220 < 864 and y becomes 1920 - 864 = 1056, which keeps the reserved
        // height on screen.
        if (distanceY < totalHeight) {
            anchorLoc[1] = screenHeight - totalHeight;
        }

        // With NO_GRAVITY, the x and y values are offsets from the top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, DeviceUtils.dpToPx(context, 16.0f), anchorLoc[1]);
    }
}
