package app.calendar;

import java.util.ArrayList;

/**
 * Each thread gets its own ArrayList on its first get().
 */
final class ThreadArrayList extends ThreadLocal
{
	@Override
	protected final Object initialValue()
	{
		return new ArrayList<>();
	}
}
