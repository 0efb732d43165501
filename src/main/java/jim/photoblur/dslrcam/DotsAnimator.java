/*
 * Moves the bar's highlighted dot one step and turns back at either end, then repaints the bar and
 * posts the bar's animation runnable again after 300 ms.
 */
package jim.photoblur.dslrcam;

class DotsAnimator implements Runnable {
    final PhotoBlur_DotsProgressBar bar;

    DotsAnimator(PhotoBlur_DotsProgressBar dotsProgressBar) {
        bar = dotsProgressBar;
    }

    @Override
    public void run() {
        // move the active dot back and forth between the first and the last dot
        bar.currentDot += bar.step;
        // Going below index 0 resumes at index 1, moving forward.
        if (bar.currentDot < 0) {
            bar.currentDot = 1;
            bar.step = 1;
        } else if (bar.currentDot > bar.dotCount - 1) {
            // With 5 dots, stepping past index 4 turns back to 3. A single dot has no
            // second-to-last index, so it stays at 0 with a forward step.
            if (bar.dotCount - 2 >= 0) {
                bar.currentDot = bar.dotCount - 2;
                bar.step = -1;
            } else {
                bar.currentDot = 0;
                bar.step = 1;
            }
        }
        bar.invalidate();
        bar.handler.postDelayed(bar.animationRunnable, 300);
    }
}
