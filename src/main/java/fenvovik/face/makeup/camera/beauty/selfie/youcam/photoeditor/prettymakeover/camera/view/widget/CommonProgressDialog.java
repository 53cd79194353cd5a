/*
 * Shows a small modal progress dialog whose image view plays a frame animation while the dialog is
 * visible. Builder collects a theme, the cancel flags and an optional gravity and offset; build
 * then inflates the layout into a fixed 120 by 90 dp content area and keeps the image view in the
 * dialog. show and dismiss ignore repeated calls by checking isShowing, start or stop the
 * animation on the image view's message queue, and log any Throwable from the window calls instead
 * of throwing it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CommonProgressDialog extends Dialog {
    private static final String TAG = "CommonProgressDialog";

    /**
     * Set only by Builder.build. Dialogs made through the constructors directly leave it null, and
     * show and dismiss then skip the animation.
     */
    private ImageView animationView;

    /**
     * CommonProgressDialog使用步骤：
     * 1、new Builder（）
     * 2、.setCancelable()
     * 3、.setCanceledOnTouchOutside()
     * 4、.setPosition()
     * 5、.setTheme()
     * 6、.build() 创建对象
     */

    public CommonProgressDialog(Context context) {
        super(context);
    }

    public CommonProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        // Dismissing a hidden dialog does nothing, so calling dismiss twice is harmless.
        if (isShowing()) {
            try {
                // The stop is posted to the view's queue. The background of iv_dialog must be an
                // AnimationDrawable, and that cast runs later, outside this try block.
                if (animationView != null)
                    animationView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) animationView.getBackground()).stop();
                        }
                    });

                // Window errors here, for example when the owning activity is already gone, are
                // caught below and logged at warn level.
                super.dismiss();
            } catch (Throwable w) {
                Log.w(TAG, w);
            }
        }
    }

    @Override
    public void show() {
        try {
            if (!isShowing()) {
                // The animation start is posted so that it runs after the dialog's view is
                // attached.
                super.show();
                if (animationView != null)
                    animationView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) animationView.getBackground()).start();
                        }
                    });
            }
        } catch (Throwable w) {
            Log.w(TAG, w);
        }

    }

    /**
     * Defaults are not cancelable, not cancelled on an outside touch, a theme chosen at build
     * time, and no position unless setPosition is called.
     */
    public static class Builder {
        private Context context;
        private boolean canceledOnTouchOutside = false;
        private boolean cancelable = false;

        private int themeResId;
        private int gravity;
        private int offsetX;
        private int offsetY;

        /**
         * Set by setPosition; only then does build change the window gravity and offsets.
         */
        private boolean hasPosition = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            themeResId = theme;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPosition(int gravity, int x, int y) {
            hasPosition = true;
            this.gravity = gravity;
            offsetX = x;
            offsetY = y;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public CommonProgressDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A theme id of zero or less falls back to updateDialog_disable_dim. The fallback is
            // written into the builder, so later builds from the same builder reuse it.
            if (themeResId <= 0) {
                themeResId = R.style.updateDialog_disable_dim;
            }
            CommonProgressDialog dialog = new CommonProgressDialog(context, themeResId);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            View view = inflater.inflate(R.layout.dialog_progress, null);
            dialog.animationView = view.findViewById(R.id.iv_dialog);
            // The content size is fixed at 120 by 90 dp, converted to pixels for this context.
            dialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 120.0f), DensityUtils.dip2px(context, 90.0f)));
            if (hasPosition) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                //设置对话框的显示位置
                window.setGravity(gravity);
                // Offsets are measured from the chosen gravity; for example, Gravity.TOP with y =
                // 100 places the dialog 100 px below the top edge.
                wl.x = offsetX;
                wl.y = offsetY;
                //设置对话框的最终位置
                window.setAttributes(wl);
            }
            return dialog;
        }
    }
}
