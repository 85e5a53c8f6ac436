package app.calendar;

public abstract class ContentHostActivity extends BaseActivity
{
	private AsyncContentHandler contentHandler;

	/**
	 * Created on the first call. It is synchronized so that concurrent callers share one instance.
	 */
	public final synchronized AsyncContentHandler getContentHandler()
	{
		if (contentHandler == null)
			contentHandler = createContentHandler();

		return contentHandler;
	}

	/**
	 * A subclass that wants its query replies returns its own AsyncContentHandler here.
	 */
	protected AsyncContentHandler createContentHandler()
	{
		return new AsyncContentHandler(this);
	}
}
