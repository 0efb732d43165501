package jim.photoblur.dslrcam;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Shows the adapter's items side by side in one row, dragged and flung sideways by touch. Only the
 * items in view are children: child 0 is adapter position firstPosition.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	ListAdapter adapter;
	final GestureDetector gestureDetector;
	/**
	 * One observer for the view's life, so the one unregistered in setAdapter is the one
	 * registered.
	 */
	private final HorizontalDataObserver dataObserver = new HorizontalDataObserver(this);
	private final Scroller scroller;

	/** Scroll position wanted, in pixels from the start of the row; 0 shows the first item at the left. */
	int currentX;
	/** Scroll position the children are placed at; scrollBy moves them to follow currentX. */
	private int shownX;
	/** Largest scroll position; unknown (MAX_VALUE) until the last item has been laid out. */
	private int maxX = Integer.MAX_VALUE;
	/** Adapter position of child 0. */
	int firstPosition;
	/** Set by the data observer: every child is built again from the adapter at the next layout. */
	boolean dataChanged;
	/** True once the last item has been laid out and maxX holds the real end of the row. */
	boolean dirty;
	/** Set by a touch that stopped a fling: that touch clicks nothing. */
	boolean disabled;
	/** Gets taps that hit no item. */
	View.OnClickListener emptyClickListener;
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	/** Child shown pressed under the finger, or null. */
	private View pressedChild;

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a)
	{
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = a;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// The new adapter's end is unknown, so onLayout sets maxX back to MAX_VALUE.
		dirty = false;
		clearState();
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		// this row has no selection
		return null;
	}

	@Override
	public void setSelection(int position)
	{
		// this row has no selection
	}

	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		// AdapterView refuses click listeners; here it gets the taps that miss every item.
		emptyClickListener = l;
	}

	/** Back to the start of the row with no children; the caller requests the layout. */
	void clearState()
	{
		scroller.forceFinished(true);
		currentX = 0;
		shownX = 0;
		firstPosition = 0;
		// Does not request a layout itself; callers do.
		removeAllViewsInLayout();
	}

	/** Takes the pressed look off the child pressed by handleDown. */
	void reset()
	{
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			pressedChild = null;
		}
	}

	void setCurrentScrollState(ScrollState state)
	{
		scrollState = state;
	}

	/** While the finger drags the row, the parent must not take the touch over. */
	void setTouchScrolling(boolean scrolling)
	{
		getParent().requestDisallowInterceptTouchEvent(scrolling);
	}

	/** Child index under the point (view coordinates), or -1. */
	int pointToPosition(int x, int y)
	{
		Rect r = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(r);
			if (r.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/** Moves the children dx pixels to the left at once; the next layout fills the edges. */
	void scrollBy(int dx)
	{
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-dx);
		}
		// After this, shownX is the position the children sit at; clampAndScroll passes currentX -
		// shownX so the two meet.
		shownX += dx;
		invalidate();
	}

	boolean handleDown(MotionEvent e)
	{
		// A touch during a fling only stops the row.
		disabled = scrollState == ScrollState.SCROLL_STATE_FLING;
		// Stops the row where it is; onLayout reads no more positions from the scroller.
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		reset();
		int index = pointToPosition((int) e.getX(), (int) e.getY());
		if (!disabled && index >= 0) {
			pressedChild = getChildAt(index);
			pressedChild.setPressed(true);
		}
		// The down is always taken, even one that hits no item or stops a fling.
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A fling to the left (negative velocity) moves the row on to later items.
		scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		// The scroller is read only in onLayout, so each step of the fling needs a layout pass.
		requestLayout();
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuilt from position 0 at the same scroll position; items before the view are
			// dropped again below.
			removeAllViewsInLayout();
			firstPosition = 0;
			dataChanged = false;
		}
		if (!dirty) {
			maxX = Integer.MAX_VALUE;
		}
		if (scroller.computeScrollOffset()) {
			currentX = scroller.getCurrX();
		}
		clampAndScroll();

		// Add items on the right until the view is full or the adapter has no more.
		int position = firstPosition + getChildCount();
		// With no children, item 0's left edge goes at scroll position 0: shownX 120 puts it at
		// -120.
		int x = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : -shownX;
		while (x < getWidth() && position < adapter.getCount()) {
			x = addItem(position++, x, -1).getRight();
		}
		if (position == adapter.getCount()) {
			// Example: shownX 300 and the last right edge at 500 in a 400-wide view: the row is
			// 800 long, so maxX is 400. A row shorter than the view gives 0.
			maxX = Math.max(0, shownX + x - getWidth());
			dirty = true;
			// currentX may lie past the end just found, so clamp again.
			clampAndScroll();
		}
		// Add items on the left while there is room before the first one.
		while (firstPosition > 0 && getChildAt(0).getLeft() > 0) {
			View child = addItem(--firstPosition, getChildAt(0).getLeft(), 0);
			// Placed with its left edge where the old first child starts, then shifted its own
			// width left; the width is known only once addItem has measured it.
			child.offsetLeftAndRight(-child.getWidth());
		}
		// Drop the items that are out of view.
		while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
			removeViewInLayout(getChildAt(0));
			// Keeps child 0 at adapter position firstPosition.
			firstPosition++;
		}
		while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}

		if (!scroller.isFinished()) {
			// requestLayout has no effect inside a layout pass; ask again for the next frame.
			post(new LayoutRequestRunnable(this));
		} else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
			// The fling is over, so the next touch is not taken as stopping one.
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	/** Keeps currentX within the row, ending a fling at either end, and moves the children there. */
	private void clampAndScroll()
	{
		if (currentX < 0 || currentX > maxX) {
			// Example: currentX -40 becomes 0, and 900 with maxX 400 becomes 400.
			currentX = Math.max(0, Math.min(currentX, maxX));
			scroller.forceFinished(true);
		}
		scrollBy(currentX - shownX);
	}

	/** Adds the item at that adapter position as child index (-1: last) with its left edge at x. */
	private View addItem(int position, int x, int index)
	{
		// No view is reused: every item added is built anew by the adapter.
		View child = adapter.getView(position, null, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// Width is unlimited so each item takes its own; height is the view's exact height, and
		// the item is then centred vertically.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
		int top = (getHeight() - child.getMeasuredHeight()) / 2;
		child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		return child;
	}
}
