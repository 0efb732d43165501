package jim.photoblur.dslrcam;

/**
 * Simple callback interface
 */
public interface ActionCallback
{
	/**
	 * Action to run when the callback fires.
	 */
	public void invoke();
}
