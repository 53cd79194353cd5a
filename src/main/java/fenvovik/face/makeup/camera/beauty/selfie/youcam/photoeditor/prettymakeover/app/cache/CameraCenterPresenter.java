/*
 * Runs a photo countdown on a Handler tied to the thread that created the presenter. startTiming
 * posts a task that shows the remaining seconds once a second and then tells the view to end. The
 * timing flag stops a second countdown from starting, and stopTiming, also called from onPause,
 * cancels any pending tick.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import android.os.Handler;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraCenterView;

public class CameraCenterPresenter extends BasePresenter<CameraCenterView> {
    private static final String TAG = "CameraCenterPresenter";
    private boolean timing = false;
    private Handler handler = new Handler();
    private CountdownTask countdownTask;

    public boolean isTiming() {
        return timing;
    }

    public void stopTiming() {
        if (countdownTask != null && countdownTask.getRemaining() >= 0) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }

        timing = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        stopTiming();
    }

    public void startTiming(int seconds) {
        // timing stays true after the countdown finishes, so a new countdown can start only after
        // stopTiming or onPause has reset the flag.
        if (timing) {
            return;
        }

        Logger.debug(TAG, "startTiming :" + seconds);
        timing = true;
        countdownTask = new CountdownTask(seconds);
        countdownTask.start();
    }

    private class CountdownTask implements Runnable {
        private int remainingSeconds = 3;

        public CountdownTask(int seconds) {
            this.remainingSeconds = seconds;
        }

        public int getRemaining() {
            return remainingSeconds;
        }

        public void start() {
            handler.post(this);
        }

        @Override
        public void run() {
            // With 3 seconds, the first three runs show 3, 2 and 1 one second apart. The fourth
            // run sees 0 and ends the view, then the count drops to -1 and nothing is reposted.
            if (remainingSeconds > 0) {
                getView().showTimeView(remainingSeconds);
                handler.postDelayed(this, 1000);
            } else if (remainingSeconds == 0) {
                getView().endTimeView();
            }
            remainingSeconds--;
        }
    }
}
