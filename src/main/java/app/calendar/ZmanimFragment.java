/*
 * Shows a paged table of daily times for one chosen location and lets the user switch locations or
 * save a time as a calendar event. onStart opens the locations database and a name-sorted cursor,
 * picks the location and passes it to selectLocation. selectLocation loads the location, stores it
 * as the last one and refreshes the pager. The pager then hands the location to each page in
 * createItem. While it is open, the cursor also fills the options submenu of locations, and onStop
 * closes it. Each ZmanimPage builds its rows once in initViews, keeping the time views in an array
 * tagged on the table. updateViews recomputes and formats the times, and a tap turns a time into
 * an event.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lionscribe.heb.R;

import java.util.TimeZone;

public final class ZmanimFragment extends DayPagerFragment {
	/**
	 * Open only between onStart and onStop; a null cursor tells onCreateOptionsMenu to add
	 * nothing.
	 */
	private Cursor cursor = null;
	private SQLiteDatabase database = null;
	private int defaultLocationId;
	/**
	 * Null until onStart selects one; set by selectLocation and copied into every page.
	 */
	private Location location;
	private int pendingLocationId = -1;

	public static ZmanimFragment newInstance(int day) {
	  ZmanimFragment fragment = new ZmanimFragment();
		// Reuses an existing arguments Bundle if there is one, otherwise creates and attaches a
		// new one before storing the day.
		Bundle args = fragment.getArguments();
		fragment.setArguments(args == null ? args = new Bundle() : args);
		args.putInt("key_current_day", day);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setHasOptionsMenu(true);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	  final MainApplication application = (MainApplication) getActivity().getApplication();

	  super.onActivityCreated(savedInstanceState);

    application.trackScreen("HebDate ZmanimFragment");
	}

  @Override public final DayItemView createItem(int position, PageRecycler.PageView oldItem) {
    // A recycled page is reused as is, so its rows are built only once.
    ZmanimPage view = (ZmanimPage) oldItem;

    if (view == null) {
      view = new ZmanimPage(this);
    }

    // Reassigned on every call because a recycled page may still hold the previous location.
    view.location = location;
    view.setDay(position);
    return view;
	}

	@Override public final String getLabel() {
	  return "zmanim";
	}

	@Override public final int getViewType() {
	  return 7;
	}

	@Override final String getPrefsKey() {
	  return "preferences_zmanim_view_font_scale";
	}

	@Override
	public final void onStart() {
	  super.onStart();
	  defaultLocationId = BackupFileStore.getDefaultLocation();
		database = MainApplication.getLocationsDbHelper().getReadableDatabase();
		// Rows hold id and name sorted by name; the same cursor later feeds the locations submenu.
		cursor = database.query("table_locations", new String[] { "_id", "locations_name" },
      null, null, null, null, "locations_name");

		int pendingLocationId = BackupFileStore.getLastLocation();
		int defaultLocationId = BackupFileStore.getDefaultLocation();
		long nextLocationId;
		// A location already chosen in this fragment instance overrides the stored last location.
		if (location != null) {
			pendingLocationId = location.id;
		}

		cursor.moveToFirst();
		long currentLocationId = cursor.getInt(0);
		// The loop starts at the first row again, so that row is matched against both ids too.
		cursor.moveToPosition(-1);

		// Prefer the current location, else the default one, else the first in the list.
		while (cursor.moveToNext()) {
			// Example with ids 4, 7, 9, default 7 and pending 9: row 7 sets 7, row 9 sets 9 and
			// breaks. If pending were 12, the result stays 7; with neither id present, it stays
			// the first row's 4.
			if ((nextLocationId = cursor.getInt(0)) == pendingLocationId) {
				currentLocationId = pendingLocationId;
				break;
			}

			if (nextLocationId == defaultLocationId) {
				currentLocationId = defaultLocationId;
			}
		}

		// Also persists the choice as the last location and refreshes the pages.
		selectLocation((int) currentLocationId);
	}

	@Override public final void onStop() {
		super.onStop();
		// Mirrors onStart; clearing the fields makes the menu skip its location list until the
		// next onStart.
		cursor.close();
		cursor = null;
	  database.close();
	  database = null;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	  if (cursor == null) {
	    return;
	  }

	  SubMenu zmanimMenu = menu.addSubMenu(Menu.NONE, R.id.menu_zmanim_location_id, 2,
	      R.string.menu_locations);
	  MenuItem itemDefault, itemPending;
		MenuItem item = zmanimMenu.getItem();
		item.setIcon(R.drawable.ic_menu_compass);
		MenuActions.setShowAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		int order = 1;
		int pendingLocationId = BackupFileStore.getLastLocation();
		int defaultLocationId = BackupFileStore.getDefaultLocation();

		// Placeholder titles are replaced when the cursor reaches the matching row. With default 7
		// and pending 9, the default item takes order 0, the pending item order 1, and other rows
		// start at 2; when both ids match, one item serves both and others start at 1.
		itemDefault = zmanimMenu.add(R.id.menu_zmanim_location_group, defaultLocationId, order - 1, "Default Temp");

		if (pendingLocationId == defaultLocationId) {
			itemPending = itemDefault;
		}
		else {
			itemPending = zmanimMenu.add(R.id.menu_zmanim_location_group, pendingLocationId, order, "Last Temp");
			order++;
		}

		// The stored last location is shown as checked.
		itemPending.setCheckable(true).setChecked(true);

		// Rows matching the default or pending id rename their placeholders instead of adding
		// second items; a null or empty name is shown as "Error".
		if (cursor.moveToFirst()) {
			do {
				final int id = cursor.getInt(0);
				String name = cursor.getString(1);
				if (name == null || name.isEmpty()) {
					name = "Error";
				}

				if (id == defaultLocationId) {
					itemDefault.setTitle(name + " *");
				}
				else if (id == pendingLocationId) {
					itemPending.setTitle(name);
				}
				else {
					zmanimMenu.add(R.id.menu_zmanim_location_group, id, order++, name);
				}
			} while (cursor.moveToNext());
		}

		// Id -1 marks the edit-locations entry, placed after all locations and handled in
		// onOptionsItemSelected. The group is made exclusive-checkable, then this entry alone is
		// made uncheckable.
		item = zmanimMenu.add(R.id.menu_zmanim_location_group, -1, order, R.string.edit_locations);
		zmanimMenu.setGroupCheckable(R.id.menu_zmanim_location_group, true, true);
		item.setCheckable(false);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Item ids in this group are location ids, apart from -1.
		if (item.getGroupId() == R.id.menu_zmanim_location_group) {
		  if (item.getItemId() == -1) {
		    LocationEditor.start(getActivity());
		    // The current activity is closed once the editor has been started.
		    getActivity().finish();
		  }
		  else {
				selectLocation(item.getItemId());
		  }
		  return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Needs the fragment's view to exist and the activity to implement DisplayListener, because
	 * both are cast or dereferenced here.
	 */
	private void selectLocation(int location) {
		this.location = BackupRestoreHelper.loadLocation(location);
		// The id is taken from the loaded location, not from the argument.
		BackupFileStore.setLastLocation(getActivity(), this.location.id);
		DayPager pager = (DayPager) getView().findViewById(R.id.pager);
		// Notifying the adapter makes the pager ask createItem again, which passes the new
		// location to every page.
		pager.getAdapter().notifyDataSetChanged();
		pager.invalidate();
		((DisplayListener) getActivity()).refresh();
	}

	/**
	 * One day's page: a table built once in initViews, refilled by updateViews for its day and
	 * location. Clicks on times add calendar events.
	 */
	public final static class ZmanimPage extends DayItemView implements View.OnClickListener {
		Location location;

		private ZmanimFragment fragment = null;
		private int defaultLocationId;
		private ZmanimTimes times;

		/**
		 * Passed as the alternate index for rows with a single time; createRow tests it as -1.
		 */
		private static final int noSlotIndex = -1;

		private static final int dawnIndex = 0;
		private static final int dawnAltIndex = 1;

		private static final int talisIndex = 2;
		private static final int talisAltIndex = 3;

		private static final int sunriseIndex = 4;
		private static final int shmaIndex = 5;
		private static final int shmaAltIndex = 6;

		private static final int tefillahIndex = 7;
		private static final int tefillahAltIndex = 8;

		private static final int noonIndex = 9;
		private static final int minchahGedolahIndex = 10;
		private static final int minchahGedolahAltIndex = 11;
		private static final int minchahKetanahIndex = 12;
		private static final int minchahKetanahAltIndex = 13;
		private static final int plagIndex = 14;
		private static final int plagAltIndex = 15;

		private static final int sunsetIndex = 16;
		private static final int duskIndex = 17;
		private static final int duskAltIndex = 18;

		private static final int shahZmanitIndex = 19;
		private static final int shahZmanitAltIndex = 20;

		/**
		 * This slot holds the TableRow itself so the whole row can be hidden, while index 22 holds
		 * its time view.
		 */
		private static final int candleLightingRowIndex = 21;
		private static final int candleLightingIndex = 22;

    private static final int unusedIndex = 23;

		public ZmanimPage(ZmanimFragment fragment) {
		  super(fragment.getActivity());
		  this.fragment = fragment;
		}

		/**
		 * Requires the table's tag to hold the view array, as initViews sets first. A two-time row
		 * tags its views with the label's colon replaced, for example "Dawn:" becomes "Dawn #1:"
		 * and "Dawn #2:"; that tag names the calendar event. Only the shah zmanit views get no
		 * click listener.
		 */
		private TableRow createRow(TableLayout tableLayout, int labelId, int primaryIndex,
		    int alternateIndex) {
			final TextView zmanimName, zmanimTime;
			final View[] zmanim = (View[]) tableLayout.getTag();
			TableRow row;
			int layout = R.layout.zmanim_tablerow_two;

			if (alternateIndex == -1) {
				layout = R.layout.zmanim_tablerow_one;
			}

			row = (TableRow) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				    .inflate(layout, null);
			TextView textView = (TextView) row.findViewById(R.id.zmanim_label);
			String zmanimLabel = getResources().getString(labelId);
			textView.setText(zmanimLabel);

			zmanimName = (TextView) row.findViewById(R.id.zmanim_one);
			zmanimName.setTag(R.id.id_key_zmanim_name, alternateIndex == -1 ? zmanimLabel : zmanimLabel.replace(":", " #1:"));

			// The shah zmanit row shows a length of time, so it cannot be added to the calendar.
			if (primaryIndex != shahZmanitIndex) {
				zmanimName.setClickable(true);
				zmanimName.setOnClickListener(this);
			}
			else {
				zmanimName.setClickable(false);
			}
      // Stored by index so updateViews can find the view without keeping a field per row.
      zmanim[primaryIndex] = zmanimName;

			if (alternateIndex != -1) {
				zmanimTime = (TextView) row.findViewById(R.id.zmanim_two);
				zmanimTime.setTag(R.id.id_key_zmanim_name, zmanimLabel.replace(":", " #2:"));
				if (alternateIndex != shahZmanitAltIndex) {
					zmanimTime.setClickable(true);
					zmanimTime.setOnClickListener(this);
				}
				else {
					zmanimTime.setClickable(false);
				}
        zmanim[alternateIndex] = zmanimTime;
			}

			tableLayout.addView(row);
			return row;
		}

		@Override final int getLayoutResId() {
	    return R.layout.zmanim_view;
	  }

		@Override final void initViews() {
      super.initViews();
      findViewById(R.id.location_name).setOnClickListener(this);
      TableLayout tableLayout = (TableLayout) findViewById(R.id.TableLayoutMain);
      // Sized 23 for indices 0 to 22; tagging it on the table shares it with createRow and
      // updateViews.
      final View[] zmanim = new View[23];
      tableLayout.setTag(zmanim);
		  createRow(tableLayout, R.string.zmanim_zman_dawn, dawnIndex, dawnAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_talis, talisIndex, talisAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_sunrise, sunriseIndex, noSlotIndex);
      createRow(tableLayout, R.string.zmanim_zman_shma, shmaIndex, shmaAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_tefillah, tefillahIndex, tefillahAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_noon, noonIndex, noSlotIndex);
      createRow(tableLayout, R.string.zmanim_zman_minchah_gedolah, minchahGedolahIndex,  minchahGedolahAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_minchah_ketanah, minchahKetanahIndex, minchahKetanahAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_plag, plagIndex, plagAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_sunset, sunsetIndex, noSlotIndex);
      createRow(tableLayout, R.string.zmanim_zman_dusk, duskIndex, duskAltIndex);
      createRow(tableLayout, R.string.zmanim_zman_shah_zmanit, shahZmanitIndex, shahZmanitAltIndex);
      // The candle lighting row itself is kept so that it can be hidden.
      TableRow row = createRow(tableLayout, R.string.zmanim_zman_candle_lighting, candleLightingIndex, noSlotIndex);
      zmanim[candleLightingRowIndex] = row;
      rescaleText();
	  }

	  @Override final protected void updateViews() {
	    // Preferences are read on every update, so a change shows on the next refresh.
	    final boolean military = BackupFileStore.getTwentyFourHour();
	    final boolean showSeconds = BackupFileStore.getShowSeconds();

	    defaultLocationId = BackupFileStore.getDefaultLocation();
      super.updateViews();

      // Without a location only the base views update and the times are left as they were.
      if (location == null) {
        return;
      }

      // The previous result is passed back in along with the day and location.
      times = ZmanimCalculator.computeTimes(getContext(), dayHelper, location, times);

      View zmanimShell = findViewById(R.id.layout_zmanim_view);
      // The default location gets a white background and any other a different color, so the two
      // can be told apart.
      zmanimShell.setBackgroundColor(location.id == defaultLocationId ? Color.WHITE : 0xFFFFFFCC);

      TextView view;
      TableLayout tableLayout = (TableLayout) findViewById(R.id.TableLayoutMain);
      View[] zmanim = (View[]) tableLayout.getTag();
      final TextView locationName = (TextView) findViewById(R.id.location_name);
      locationName.setText(location.name);

      // A zero dstMinutes picks the standard-time initials, any other value the DST initials,
      // shown in parentheses.
      final String dstLabel = "(" + getResources().getString(
          times.dstMinutes == 0 ? R.string.standard_time_initials : R.string.dst_time_initials) + ")";
      view = (TextView) findViewById(R.id.zmanim_dst);
      view.setText(dstLabel);

      formatTime((TextView) zmanim[dawnIndex], times.dawnFixed, military, !showSeconds);
      formatTime((TextView) zmanim[dawnAltIndex], times.dawn, military, !showSeconds);
      formatTime((TextView) zmanim[sunriseIndex], times.sunrise, military, !showSeconds);
      formatTime((TextView) zmanim[sunsetIndex], times.sunset, military, !showSeconds);
      formatTime((TextView) zmanim[noonIndex], times.midday, military, !showSeconds);
      formatTime((TextView) zmanim[duskIndex], times.nightfall, military, !showSeconds);
      formatTime((TextView) zmanim[duskAltIndex], times.nightfallLate, military, !showSeconds);
      formatTime((TextView) zmanim[talisIndex], times.morningTwilight, military, !showSeconds);
      formatTime((TextView) zmanim[talisAltIndex], times.sunriseMinus50, military, !showSeconds);
      // The seasonal hour is a length, so it is always 24-hour with seconds: 4500 seconds shows as
      // 1:15:00 with no a or p.
      formatTime((TextView) zmanim[shahZmanitIndex], times.seasonalHour, true, false);
      formatTime((TextView) zmanim[shahZmanitAltIndex], times.seasonalHourLong, true, false);
      formatTime((TextView) zmanim[shmaIndex], times.thirdHour, military, !showSeconds);
      formatTime((TextView) zmanim[shmaAltIndex], times.thirdHourLong, military, !showSeconds);
      formatTime((TextView) zmanim[tefillahIndex], times.fourthHour, military, !showSeconds);
      formatTime((TextView) zmanim[tefillahAltIndex], times.fourthHourLong, military, !showSeconds);
      formatTime((TextView) zmanim[minchahGedolahIndex], times.afterMidday, military, !showSeconds);
      formatTime((TextView) zmanim[minchahGedolahAltIndex], times.afterMiddayLong, military, !showSeconds);
      formatTime((TextView) zmanim[minchahKetanahIndex], times.hourNineHalf, military, !showSeconds);
      formatTime((TextView) zmanim[minchahKetanahAltIndex], times.hourNineHalfLong, military, !showSeconds);
      formatTime((TextView) zmanim[plagIndex], times.hourTenThreeQuarters, military, !showSeconds);
      formatTime((TextView) zmanim[plagAltIndex], times.hourTenThreeQuartersLong, military, !showSeconds);
      // Holds the candle-lighting row only once initViews has stored it.
      boolean visible = zmanim[candleLightingRowIndex] != null;

      if (visible) {
        // -2147483647 means no candle lighting on this day, -2147483646 that it falls after dusk.
        zmanim[candleLightingRowIndex].setVisibility(times.candleLighting == -2147483647 ? View.GONE : View.VISIBLE);

        if (times.candleLighting == -2147483646) {
          ((TextView) zmanim[candleLightingIndex]).setText("After Dusk");
        }
        else if (times.candleLighting != -2147483647) {
          formatTime((TextView) zmanim[candleLightingIndex], times.candleLighting, military, !showSeconds);
        }
      }
	  }

	  /**
	   * seconds counts from the start of the day and may be negative or pass midnight. The tag
	   * keeps the raw offset in milliseconds for onClick. Display wraps it: -60 becomes 86340,
	   * shown as 23:59. Rounding sends 3629 to 1:00, 3630 to 1:01 and 86370 to 0:00.
	   */
	  private static void formatTime(TextView textView, int seconds, boolean military, boolean roundToMinute) {
      // A null view is skipped, so a slot with no view is passed over quietly.
      if (textView == null) {
        return;
      }

      // The tag keeps the offset before wrapping, so a time past midnight still lands on the next
      // day in onClick.
      textView.setTag(R.id.id_key_zmanim_time, Long.valueOf(seconds) * 1000);
      // Java's % keeps the sign of the dividend, so a second add-and-mod is needed to bring
      // negatives into 0..86399.
      seconds %= 86400;
      seconds += 86400;
      seconds %= 86400;

      if (roundToMinute) {
        seconds = ((seconds + 30) / 60) * 60 % 86400;
      }

      int hours = seconds / 3600;
      seconds %= 3600;
      int minutes = seconds / 60;
      seconds %= 60;

      String easyTime = "a";

      if (!military) {
        // 0 becomes 12 with "a", 12 stays 12 with "p", and 13 to 23 become 1 to 11 with "p".
        if (hours >= 12) {
          easyTime = "p";
          if (hours > 12) {
            hours -= 12;
          }
        }
        else if (hours == 0) {
          hours = 12;
        }
      }
      else {
        easyTime = "";
      }

      if (roundToMinute) {
        // Minutes are split into tens and units to pad to two digits: 9 hours and 5 minutes with
        // "a" gives 9:05a.
        textView.setText(String.format("%d:%d%d%s", hours, minutes / 10, minutes % 10, easyTime));
      }
      else {
        textView.setText(String.format("%d:%d%d:%d%d%s", hours, minutes / 10, minutes % 10,
            seconds / 10, seconds % 10, easyTime));
      }
    }

    @Override
    public final void onClick(View view) {
      // Tapping the location name opens the editor and closes this activity.
      if (view.getId() == R.id.location_name) {
        LocationEditor.start(getContext());
        fragment.getActivity().finish();
      }
      else if (!MainApplication.isBlocked()) {
        Toast.makeText(getContext(), R.string.unregistered_disabled_function, Toast.LENGTH_LONG).show();
      }
      else {
        String zmanimName = (String) view.getTag(R.id.id_key_zmanim_name);
        // The event time is the day's start from CalendarMonth.toMillis, plus the tagged offset,
        // minus the location's time-zone offset at that instant. That treats the sum as local
        // clock time; a zone at +2 hours subtracts 7,200,000 ms.
        long millis = CalendarMonth.toMillis(dayHelper.hebrew.absoluteDay, false);
        millis += (Long) view.getTag(R.id.id_key_zmanim_time);
        millis -= TimeZone.getTimeZone(location.timeZone).getOffset(millis);

        // A view without a name tag creates no event.
        if (zmanimName != null) {
          CalendarHelper2.createEvent(getContext(), millis, location.name, zmanimName);
        }
      }
    }
	}
}
