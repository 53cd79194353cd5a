/*
 * Startup task that configures the FileDownloader library. Connections come from a
 * DownloadConnection.Creator wrapped around a client from HttpClientFactory, and at most four
 * network threads run at once.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.client.DownloadConnection;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.client.HttpClientFactory;

public class DownloaderInitTask extends BaseInitTask {

    public DownloaderInitTask() {
        super(DownloaderInitTask.class.getName());
    }

    @Override
    protected void onAppInit(Context context) {
        // Setup uses BaseApplication.a() rather than the passed Context. commit() applies the
        // chained settings.
        com.liulishuo.filedownloader.FileDownloader.setupOnApplicationOnCreate(BaseApplication.a())
                .connectionCreator(new DownloadConnection.Creator(HttpClientFactory.create()))
                .maxNetworkThreadCount(4)
                .commit();
    }
}
