/*
 * Turns gestures on a HorizontalListView into list actions. Down and fling go to the list's own
 * handlers, and scrolls move the content and request a layout. Long presses and confirmed single
 * taps find the touched child and call the item listeners. pointToPosition results are used as
 * child indexes, so adapter positions add firstPosition.
 */
package jim.photoblur.dslrcam;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener{
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView l){
        super();
        listView = l;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        listView.reset();
        // The result is used as a child index; a negative value skips all item handling.
        int touchPosition = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
        if(touchPosition >= 0 && !listView.disabled)
        {
            View item = listView.getChildAt(touchPosition);
            AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
            if(listener != null)
            {
                // Example: with firstPosition 5 and the third visible child touched (index 2), the
                // adapter position is 7.
                int position = listView.firstPosition + touchPosition;
                if(listener.onItemLongClick(listView, item, position, listView.adapter.getItemId(position)))
                {
                    // Haptic feedback is given only when the listener reports that it consumed the
                    // long press.
                    listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Marks touch scrolling and the touch-scroll state before the content moves, so state
        // listeners see the change first.
        listView.setTouchScrolling(true);

        listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);

        listView.reset();

		/* Update the scroll */
        listView.currentX += (int)distanceX;
        listView.scrollBy(Math.round(distanceX));

        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listView.reset();

        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        int touchPosition = listView.pointToPosition((int) e.getX(), (int) e.getY());

        if(touchPosition >= 0 && !listView.disabled)
        {
            View item = listView.getChildAt(touchPosition);

            int position = listView.firstPosition + touchPosition;


            if(listener != null)
            {
                listener.onItemClick(listView, item, position, listView.adapter.getItemId(position));

                return true;
            }
        }

        // Reached when no enabled item handled the tap, including when no item listener is set;
        // the empty-area listener runs, but false is still returned.
        if(listView.emptyClickListener != null && !listView.disabled)
        {
            listView.emptyClickListener.onClick(listView);
        }

        return false;
    }
}
