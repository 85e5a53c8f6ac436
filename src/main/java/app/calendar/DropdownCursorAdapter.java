/*
 * Abstract cursor adapter that only inflates views: the collapsed view comes from dropDownLayout
 * and the dropdown rows from dropDownLayoutAlt. Every constructor sets both fields to the same
 * layout, and useCalendarDropdownLayout later changes only the collapsed one. newView is final, so
 * subclasses can change only the dropdown inflation.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lionscribe.heb.R;

public abstract class DropdownCursorAdapter extends BaseCursorAdapter
{
	private LayoutInflater inflater;
	private int dropDownLayout;
	private int dropDownLayoutAlt;

	@Deprecated
	public DropdownCursorAdapter(Context context, int layoutRes, MatrixCursor cursor)
	{
		super(context, cursor);
		this.dropDownLayout = layoutRes;
		this.dropDownLayoutAlt = layoutRes;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public DropdownCursorAdapter(Context context, int layoutRes)
	{
		super(context);
		this.dropDownLayout = layoutRes;
		this.dropDownLayoutAlt = layoutRes;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public DropdownCursorAdapter(BaseActivity context)
	{
		super(context, null, 0);
		dropDownLayout = android.R.layout.simple_dropdown_item_1line;
		dropDownLayoutAlt = android.R.layout.simple_dropdown_item_1line;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// Inflated with attachToRoot false, so the list adds the view to its parent itself.
		return inflater.inflate(dropDownLayout, parent, false);
	}

	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent)
	{
		return inflater.inflate(dropDownLayoutAlt, parent, false);
	}

	/**
	 * Affects only views inflated after the call, since newView just inflates; dropdown rows keep
	 * dropDownLayoutAlt.
	 */
	public final void useCalendarDropdownLayout()
	{
		this.dropDownLayout = R.layout.calendars_dropdown_item;
	}
}
