/*
 * Lets a Timer, which runs its tasks on a background thread, post the given runnable to a Handler
 * each time it fires, so the work runs on that handler's thread.
 */
package jim.photoblur.dslrcam;

import android.os.Handler;

import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {
    final PhotoBlur_MainActivity activity;
    private final Handler localHandler;
    private final Runnable runnable;

    HandlerTimerTask(PhotoBlur_MainActivity photoBlur_MainActivity, Handler handler, Runnable runnable2) {
        activity = photoBlur_MainActivity;
        localHandler = handler;
        runnable = runnable2;
    }

    @Override
    public void run() {
        this.localHandler.post(this.runnable);
    }
}
