package jim.photoblur.dslrcam;

public interface ScrollStateListener
{
	/**
	 * Callback for state change events on the HorizontalListView.
	 *
	 * @param newState
	 *  - The new scroll state
	 */
	public void onScrollStateChanged(ScrollState newState);
}
