package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.ToastUtil;

import java.net.URISyntaxException;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;

/**
 * Handles clicks for the go-home button and for the follow-us button that loadPage shows.
 */
public class WebActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String FROM_KEY = "from";
    /**
     * Values of the FROM_KEY extra; only HOME_AD4 changes behaviour here, by showing the follow-us
     * button.
     */
    public static final String HOME_AD4 = "home_ad4";
    public static final String SHARE_AD = "share_ad";
    public static final String OUT_PUSH = "out_push";
    public static final String ID_KEY = "id";
    /**
     * Assigned in loadPage, not bindViews, so it stays null until loadPage has run.
     */
    private InteriorWebView webView;
    /**
     * One Toast reused by showToast, so a new message replaces the visible text instead of queuing
     * another toast.
     */
    private Toast toast;

    /**
     * Matched with startsWith, so the scheme, host and case must match exactly; the profile path
     * follows the trailing slash.
     */
    private static final String INSTAGRAM_HTTP = "http://www.instagram.com/";
    private static final String INSTAGRAM_HTTPS = "https://www.instagram.com/";
    private static final String TWITTER_HTTP = "http://twitter.com/";
    private static final String TWITTER_HTTPS = "https://twitter.com/";
    private static final String FACEBOOK_HTTP = "http://www.facebook.com/";
    private static final String FACEBOOK_HTTPS = "https://www.facebook.com/";

    public static final String PLAY_STORE_HTTP = "http://play.google.com/store/apps/";
    public static final String PLAY_STORE_HTTPS = "https://play.google.com/store/apps/";

    /**
     * Hidden layout that onReceivedError makes visible.
     */
    private View errorView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_advert_web;
    }

    @Override
    protected void initWidgets() {
        bindViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage();
    }

    protected void bindViews() {
        // The follow-us button is not wired here; loadPage wires it only for HOME_AD4.
        findViewById(R.id.btn_go_home).setOnClickListener(this);
        errorView = findViewById(R.id.rl_load_error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go_home:
                // A non-empty data URI means the screen was opened from a link, so it first starts
                // the home activity; CLEAR_TOP with SINGLE_TOP reuses an existing home instance
                // and clears the activities above it. Without a data URI it simply finishes and
                // returns to the caller.
                if (!TextUtils.isEmpty(getIntent().getDataString())) {
                    Intent intent = new Intent(this, MakeupHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_follow_us_on_facebook:
                // An empty URL makes openFacebookLink use the default page id.
                openFacebookLink("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Throws if loadPage never ran, since webView is still null.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the page history; only when there is none does the default handling
            // run, which can close the screen.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses the web view together with the activity; onResume resumes it after super.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @JavascriptInterface
    protected void loadPage() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL_KEY);
        intent.getIntExtra(ID_KEY, 0);
        String from = intent.getStringExtra(FROM_KEY);
        webView = findViewById(R.id.advert_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //handle market links
                if (url.startsWith("market://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtil.show(WebActivity.this, R.string.open_failed);
                    }
                } else if (url.startsWith(PLAY_STORE_HTTP) || url.startsWith(PLAY_STORE_HTTPS)) {
                    // The URL is trimmed before replacing, and both prefixes are tried because
                    // only one can match.
                    String marketUrl = url.trim().
                            replace(PLAY_STORE_HTTP, "market://")
                            .replace(PLAY_STORE_HTTPS, "market://");
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                    } catch (Exception e) {
                        ToastUtil.show(WebActivity.this, R.string.open_failed);
                    }
                } else if (url.equals("glowcam://zipai")) {
                    // These custom URLs must match exactly. Two of them start a screen before
                    // finishing, while video and magic only finish.
                    ActivityLauncher.startCamera(WebActivity.this);
                    finish();
                } else if (url.equals("glowcam://meiyan")) {
                    ActivityLauncher.startAlbum(WebActivity.this);
                    finish();
                } else if (url.equals("glowcam://video")) {
                    finish();
                } else if (url.equals("glowcam://magic")) {
                    finish();
                } else if (url.equals("glowcam://feedback")) {
                    DialogUtil.openFeedback(WebActivity.this);
                    finish();
                } else if (url.startsWith(INSTAGRAM_HTTP) || url.startsWith(INSTAGRAM_HTTPS)) {
                    openInstagramLink(url);
                } else if (url.startsWith(TWITTER_HTTP) || url.startsWith(TWITTER_HTTPS)) {
                    openTwitterLink(url);
                } else if (url.startsWith(FACEBOOK_HTTP) || url.startsWith(FACEBOOK_HTTPS)) {
                    openFacebookLink(url);
                } else if (url.contains("mzxj://")) {
                    handleMzxj();
                } else if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.getIntent(url);
                        // only let web pages open browsable activities
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // An explicit component or selector would send the intent straight to that
                        // target without matching the browsable category, so both are cleared.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        WebActivity.this.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        // Only Instagram-related URLs get a not-installed message; other unhandled
                        // intent URIs fail silently.
                        if (url.contains("Instagram") || url.contains("instagram")) {
                            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
                        }
                    } catch (RuntimeException e) {
                        ToastUtil.show(WebActivity.this, R.string.open_failed);
                    }
                } else {
                    // Any other URL, including plain http and https links, stays inside this web
                    // view.
                    view.loadUrl(url);
                }
                return true;
            }
        });


        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(from) && from.equals(HOME_AD4)) {
                findViewById(R.id.tv_follow_us_on_facebook).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_follow_us_on_facebook).setOnClickListener(this);
            }

            String title = intent.getStringExtra(TITLE_KEY);
            if (!TextUtils.isEmpty(title)) {
                TextView t = findViewById(R.id.advert_title);
                t.setText(title);
            }
            webView.loadUrl(url);
            // before Android 4.2 every public method would be reachable from page scripts
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Exposes this activity to page scripts under the name js_share_to_facebook.
                webView.addJavascriptInterface(this, "js_share_to_facebook");
            }
            // software rendering on Android 6.0
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    private void handleMzxj() {
    }

    private void openTwitterLink(String url) {
        if (DialogUtil.isAppInstalled(this.getApplicationContext(), "com.twitter.android")) {
            String uriPath = "";
            if (url.startsWith(TWITTER_HTTP)) {
                uriPath = "twitter://user?screen_name=" + url.replace(TWITTER_HTTP, "");
            } else if (url.startsWith(TWITTER_HTTPS)) {
                uriPath = "twitter://user?screen_name=" + url.replace(TWITTER_HTTPS, "");
            }
            Uri uri = Uri.parse(uriPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.twitter.android");
            try {
                startActivity(intent);
            } catch (Exception e) {
                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    private void openFacebookLink(String url) {
        // Ignores the URL except to check for SamplePortugueseFanPage, which selects the regional
        // page id. Either id is formatted into facebook_app_attention_url. There is no web
        // fallback, only a not-installed toast.
        if (DialogUtil.isAppInstalled(this.getApplicationContext(), "com.facebook.katana")) {
            String defaultPageId = "YOUR_FACEBOOK_PAGE_ID";
            Uri uri = Uri.parse(getString(R.string.facebook_app_attention_url, defaultPageId));
            if (!TextUtils.isEmpty(url) && url.contains("SamplePortugueseFanPage")) {
                String pageId = "YOUR_FACEBOOK_REGIONAL_PAGE_ID";
                uri = Uri.parse(getString(R.string.facebook_app_attention_url, pageId));

            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.facebook.katana");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
        }
    }

    private void openInstagramLink(String url) {
        if (DialogUtil.isAppInstalled(this.getApplicationContext(), "com.instagram.android")) {
            String uriPath = "";
            if (url.startsWith(INSTAGRAM_HTTP)) {
                uriPath = "https://instagram.com/_u/" + url.replace(INSTAGRAM_HTTP, "");
            } else if (url.startsWith(INSTAGRAM_HTTPS)) {
                uriPath = "https://instagram.com/_u/" + url.replace(INSTAGRAM_HTTPS, "");
            }
            Uri uri = Uri.parse(uriPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.instagram.android");
            try {
                startActivity(intent);
            } catch (Exception e) {
                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    private void showTwitterAttention() {
        // Opens the fixed twitter_app_attention_url in the Twitter app, or shows a not-installed
        // toast when the app is absent or cannot be started.
        if (DialogUtil.isAppInstalled(getApplicationContext(), "com.twitter.android")) {
            Uri uri = Uri.parse(getString(R.string.twitter_app_attention_url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.twitter.android");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
        }
    }


    public void showJsMessage(String msg) {
        final String js = msg;
        // Shows the given text after a fixed prefix as a long toast, separate from the shared
        // toast field.
        Toast.makeText(WebActivity.this, "js内容是     " + js, Toast.LENGTH_LONG).show();

    }

    private void showToast(String msg) {
        // The first call creates the toast; later calls update that same instance, so a quick
        // series of messages shows only the latest one.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
