package app.calendar;

import java.util.ArrayList;

/**
 * Each thread gets its own ArrayList on its first get().
 */
final class ThreadListCache extends ThreadLocal
{
	@Override
	protected final Object initialValue()
	{
		return new ArrayList<>();
	}
}
