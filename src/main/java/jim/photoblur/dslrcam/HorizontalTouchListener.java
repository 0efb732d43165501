/*
 * Forwards every touch event on the view to the list's gesture detector and reports whether the
 * detector consumed it.
 */
package jim.photoblur.dslrcam;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalTouchListener(HorizontalListView v){
        listView = v;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
