/*
 * A runnable that moves the main activity on to its next slide each time it runs.
 */
package jim.photoblur.dslrcam;

class MainActivityRefresher implements Runnable {
    final PhotoBlur_MainActivity activity;

    MainActivityRefresher(PhotoBlur_MainActivity photoBlur_MainActivity) {
        activity = photoBlur_MainActivity;
    }

    @Override
    public void run() {
        activity.showNextSlide();
    }
}
