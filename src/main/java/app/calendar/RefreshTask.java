package app.calendar;

/**
 * Runnable that, when run, updates the helper of the given RefreshOwner.
 */
final class RefreshTask implements Runnable
{
	private boolean animate;
	private RefreshOwner owner;

	@Override
	public final void run()
	{
		owner.helper.update();
	}

	RefreshTask(RefreshOwner owner, boolean animate)
	{
		this.owner = owner;
		this.animate = animate;
	}
}
