package com.lanvaria.library.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * Dialog built by Builder; the two constructors only pass the context and theme on to Dialog.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		/**
		 * Unset fields stay null and are checked in create(); cancelable defaults to true and
		 * canceledOnTouchOutside to false.
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private boolean cancelable = true;
		private DialogInterface.OnDismissListener dismissListener;
		private boolean canceledOnTouchOutside;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// The resource must be plain text. For marked-up strings getText returns a styled
			// CharSequence and the String cast throws ClassCastException. The same holds for every
			// resource-based setter here.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context
					.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context
					.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the dialog dismiss listener
		 */
		public Builder setOnDismissListener(
                DialogInterface.OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public Builder setCancelable(boolean cancel) {
			cancelable = cancel;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CommonDialog dialog = new CommonDialog(context,
					R.style.updateDialog);
			// If canceledOnTouchOutside is true, Dialog also turns cancelable on, so
			// setCancelable(false) has no effect in that case.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			View layout = inflater.inflate(
					R.layout.common_dialog, null);
			// set the dialog title
			if (!TextUtils.isEmpty(title)) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			} else {
				// A null or empty title hides the view so it takes no space. The buttons check
				// only for null, so an empty string still shows a blank button.
				layout.findViewById(R.id.title)
						.setVisibility(View.GONE);
			}
			// set the confirm button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.btn_positive))
                        .setText(positiveText);
				layout.findViewById(R.id.btn_positive)
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The listener runs first and the dialog then always dismisses, so
								// a listener cannot keep it open.
								if (positiveListener != null) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
								dialog.dismiss();
							}
						});
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.btn_positive)
						.setVisibility(View.GONE);
				// A missing negative button stays INVISIBLE and keeps its space, while the
				// positive one is GONE. These params, sized with a_2.b, only matter if it is shown
				// again.
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(com.meitu.library.d.g.a_2.b(context, 200f), com.meitu.library.d.g.a_2.b(context, 40f));
				layout.findViewById(R.id.btn_positive).setLayoutParams(layoutParams);
			}
			// set the cancel button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.btn_negative))
                        .setText(negativeText);
				layout.findViewById(R.id.btn_negative)
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Same order as the positive button: the optional listener gets
								// BUTTON_NEGATIVE, then the dialog dismisses unconditionally.
								if (negativeListener != null) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
								dialog.dismiss();
							}
						});
			} else {
				// if no cancel button just set the visibility to INVISIBLE
				layout.findViewById(R.id.btn_negative).setVisibility(View.INVISIBLE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(message);
			}

			if(dismissListener!=null){
				dialog.setOnDismissListener(dismissListener);
			}
			// The width comes from a_2.b(context, 278f) and the height wraps the content.
			dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
                    com.meitu.library.d.g.a_2.b(context, 278f), ViewGroup.LayoutParams.WRAP_CONTENT)));
			return dialog;
		}
	}
}
