/*
 * Shows a loading dialog that cannot be cancelled; its views exist only after onCreate inflates
 * the layout, and the two setters update the count and message text.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class LoadingProgressDialog extends Dialog {

  private static final String TAG = "ProgressDialog";

  private ProgressBar progressBar;
  private TextView progressText;
  private TextView loadingText;

  public LoadingProgressDialog(@NonNull Context context) {
    super(context);
  }

  public LoadingProgressDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Counts of zero or below are ignored, and a positive count is shown as its decimal string;
   * before onCreate has run the call does nothing.
   */
  public void setProgressText(int count) {
    if (progressBar != null && count > 0) {
      progressText.setText(count + "");
    }
  }

  /**
   * Until the dialog is first shown and onCreate runs, loadingText is null and the text is
   * dropped, so call this after show.
   */
  public void setLoadingText(CharSequence txt) {
    if (loadingText != null) {
      loadingText.setText(txt);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.progress_dialog_layout);
    progressBar = findViewById(R.id.loading_bar);
    progressText = findViewById(R.id.progress_tv);
    loadingText = findViewById(R.id.loading_tv);
    // The back key and outside touches cannot close the dialog, so the caller must dismiss it.
    setCancelable(false);
  }
}
