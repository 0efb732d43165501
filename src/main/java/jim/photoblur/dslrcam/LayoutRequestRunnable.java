/*
 * Runnable that asks the horizontal list to lay itself out again when run.
 */
package jim.photoblur.dslrcam;

class LayoutRequestRunnable
implements Runnable
{
	final HorizontalListView listView;
	LayoutRequestRunnable(HorizontalListView l)
	{
		this.listView = l;
	}
	@Override
	public void run()
	{
		this.listView.requestLayout();
	}
}
