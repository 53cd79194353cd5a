/*
 * Checks two pieces of app plumbing against an AppServer that is started before each test and
 * stopped after it. BusinessUtils.fetchProtocol must deliver its callback on the main looper, with
 * parsed ProtocolData on success and a false flag when the server fails the path. ImageLoader must
 * load a PNG written to the cache dir into an ImageView as a BitmapDrawable of the same width and
 * color. Both tests wait through this file's waitFor, which sleeps and drains the main looper
 * until the condition holds.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.imageloader.ImageLoader;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ProtocolData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The app's HTTP requests come back parsed on the main thread; an image file loads into a view. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndImageTest {
    private AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start().useAsAppHost();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void protocolRequestIsParsedOrFailsWithTheServer() throws Exception {
        AtomicReference<DataModel<ProtocolData>> answer = new AtomicReference<>();
        // Null until the callback runs, so it also serves as the done flag for waitFor.
        AtomicReference<Boolean> success = new AtomicReference<>();
        BaseDataCallback<ProtocolData> callback = new BaseDataCallback<ProtocolData>() {
            @Override
            public void onResult(boolean isSuccess, String errorCode, String errorMsg, DataModel<ProtocolData> model) {
                // The callback checks its own thread, so a delivery off the main looper fails the
                // test.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                success.set(isSuccess);
                answer.set(model);
            }
        };
        BusinessUtils.fetchProtocol(0, callback);
        waitFor(() -> success.get() != null);
        assertTrue(success.get());
        ProtocolData data = answer.get().data;
        assertTrue(data.isActive());
        assertEquals(3, data.getVersion());
        // The returned url must begin with this server's base url, which shows the answer came
        // from it.
        assertTrue(data.getUrl().startsWith(server.baseUrl()));
        assertNotNull(server.lastReceived("/protocol/info"));

        // Reset to null so the second wait finishes only on the failing request's callback.
        success.set(null);
        server.failPath("/protocol/info");
        BusinessUtils.fetchProtocol(0, callback);
        waitFor(() -> success.get() != null);
        assertFalse(success.get());
    }

    @Test
    public void imageFileLoadsIntoView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 40x30 solid red image, whose width and one pixel are checked after loading.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect and the red pixels are
            // kept exactly.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().loadImage(app, view, file.getAbsolutePath());
        // Polls until the view holds a BitmapDrawable, which is where the shown bitmap is read
        // from.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s in all, before the assert reports a timeout; each
        // round also runs what is due on the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
