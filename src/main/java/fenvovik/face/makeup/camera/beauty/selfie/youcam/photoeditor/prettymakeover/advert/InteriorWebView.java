/*
 * A WebView set up entirely in its constructor, which exists only in the context-plus-attributes
 * form used for layout inflation. It adds a thin horizontal progress bar as a child pinned to the
 * top, and turns on JavaScript, zoom with hidden on-screen controls, wide viewport, DOM storage,
 * database, geolocation and app cache. A chrome client drives the progress bar from page-load
 * progress and leaves the three JavaScript dialogs to the default handling. A download listener
 * sends each download to FileDownloader, named after the URL's last path segment, with toasts to
 * report start or failure.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lanvaria.library.common.net.FileDownloader;
import com.lanvaria.library.common.util.ToastUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

@SuppressLint("SetJavaScriptEnabled")
public class InteriorWebView extends WebView {

    public static final String TAG = "adwebview";

    private ProgressBar progressBar;

    @SuppressLint("NewApi")
    public InteriorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Overlay scrollbars are drawn over the content, so they take no layout width.
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params give full width, a 3-pixel height and position (0, 0), so the bar
        // sits across the top edge over the page.
        AbsoluteLayout.LayoutParams layoutReportFeedback = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(layoutReportFeedback);
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // zoom out view
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        // setDisplayZoomControls exists only from API 11, so the guard keeps older devices from
        // calling it; pinch zoom stays on while the buttons are hidden.
        if (Build.VERSION.SDK_INT >= 11) {
            getSettings().setDisplayZoomControls(false);
        }
        // Enable database.
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setAppCacheEnabled(true);
        // From API 19 the view renders with a software layer instead of hardware acceleration.
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and any lower value shows it again, so a later page
                // load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // Returning false from alert, confirm and prompt lets the WebView apply its default
            // handling for each dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return false;
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Context context = getContext();
                // A null or empty URL only produces a toast and returns before any string
                // handling.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(context, R.string.link_not_correct);
                    return;
                }
                try {
                    // The file name is the text after the last '/', so a path ending in
                    // "files/app.apk" gives "app.apk"; with no '/', lastIndexOf returns -1 and the
                    // whole URL is used.
                    String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                    // Only URLs ending in ".apk", with case-sensitive matching, get a
                    // DownloadInStallBroadcastReceiver; all others pass null.
                    FileDownloader.download(getContext(), url, fileName, url.endsWith(".apk") ? new FileDownloader.DownloadInStallBroadcastReceiver() : null);
                    ToastUtil.show(context,R.string.downloading);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context,R.string.download_failed);
                }
            }
        });
    }
}
