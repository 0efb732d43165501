package jim.photoblur.dslrcam;

/**
 * Enum used by {@link ScrollStateListener#onScrollStateChanged(ScrollState)}
 * to show the current state of the HorizontalListView.
 *
 */
public enum ScrollState
{
	/**
	 *  Indicates the view has stopped scrolling.
	 */
	SCROLL_STATE_IDLE,

	/**
	 *  Indicates the user is actively
	 *  scrolling the view (i.e. is currently touching with their finger)
	 */
	SCROLL_STATE_TOUCH_SCROLL,

	/**
	 *  Indicates the user is scrolling using touch,
	 *  and their finger has left the screen (i.e. they have "flung" the contents
	 * of the list.
	 */
	SCROLL_STATE_FLING
}
