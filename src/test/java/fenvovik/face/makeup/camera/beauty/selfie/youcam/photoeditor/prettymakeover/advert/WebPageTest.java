/*
 * Opens the page activity on an address and a title, checks that the web view loaded that address
 * and the title view shows the title, then hands links straight to the web view's own client and
 * checks what happens after each one. A store page link starts a market intent, a social link
 * stays in the web view, an intent link starts an intent for the package it names, and the app's
 * own scheme starts the camera screen and closes the page. The camera's permissions and a mounted
 * card are set up only just before that last link, so the earlier links run without them.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;

/** advert.WebActivity: shows a url and routes the links a page follows. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void showsTheUrlAndRewritesStoreSocialAppAndIntentLinks() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.URL_KEY, "https://www.example.com/page").putExtra(WebActivity.TITLE_KEY, "News");
        // setup() runs create, start and resume, so the page has already loaded its address by the
        // time the view is read.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.advert_web);
        assertEquals("https://www.example.com/page", shadowOf(web).getLastLoadedUrl());
        assertEquals("News", ((TextView) page.findViewById(R.id.advert_title)).getText().toString());
        // The test calls this client itself, in place of a page following a link, and reads the
        // result from the activity or the web view.
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.app");
        // getNextStartedActivity takes the intent off the queue, so each later check sees only
        // what the latest link started.
        assertEquals("market://details?id=com.example.app", shadowOf(page).getNextStartedActivity().getDataString());

        // Twitter is not installed: the page stays in the web view.
        client.shouldOverrideUrlLoading(web, "https://twitter.com/example");
        // The shadow records only loadUrl calls, so this passes only if the client loads the link
        // into the view itself.
        assertEquals("https://twitter.com/example", shadowOf(web).getLastLoadedUrl());

        // The package and scheme travel in the link's fragment, after the marker that ends the
        // path.
        client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        Intent other = shadowOf(page).getNextStartedActivity();
        // The started intent must name the package given in the link.
        assertEquals("com.example.scanner", other.getPackage());
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A device with a mounted card and room on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three counts are total, free and available blocks for the card, so the storage check
        // sees free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        client.shouldOverrideUrlLoading(web, "glowcam://zipai");
        assertEquals(MakeupCameraActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Starting the camera also ends the page.
        assertTrue(page.isFinishing());
    }
}
