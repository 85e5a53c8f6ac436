/*
 * Creates a device-local calendar through the Calendar provider, but only when the provider lists
 * no calendars at all. addLocalCalendar first checks for existing calendars. It then builds one
 * batch that inserts the calendar row and, on API 15 and above, a calendar color plus eleven event
 * colors, and applies it in a single applyBatch call. Every failure is caught and reported as a
 * false result rather than thrown.
 */
package app.calendar;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.format.Time;

import com.lionscribe.heb.R;

import java.util.ArrayList;

@TargetApi(15)
public final class LocalCalendarCreator {

  private Context context;

  public LocalCalendarCreator(Context context) {

    this.context = context;

  }

  /**
   * Returns true only when no calendar existed and the batch applied without an exception; returns
   * false when any calendar already exists.
   */
  public final boolean addLocalCalendar() {

    boolean success = false;

    if (!hasLocalCalendar()) {

      try {

        // The same empty account name and LOCAL type go into the calendar row, every color row and
        // the query parameters, so all inserted rows belong to one account.
        Account localAccount = new Account("", "LOCAL");
        String LOCAL_CALENDAR_NAME = context.getString(R.string.local_calendar);

        success = createLocalCalendar(localAccount, LOCAL_CALENDAR_NAME);

      } catch (Exception e) {
        e.getMessage();
        success = false;
      }

    }

    return success;

  }


  private boolean createLocalCalendar(Account localAccount, String LOCAL_CALENDAR_NAME) {

    boolean success = true;

    // The calendar takes the device's time zone at the moment of creation.
    String calTimeZone = Time.getCurrentTimezone();

    ArrayList<ContentProviderOperation> operationList =
           new ArrayList<>();

    // Both the calendar insert and the color inserts go to account-scoped sync-adapter URIs built
    // by appendAccountParams.
    Uri calendarUri = appendAccountParams(CalendarContract.Calendars.CONTENT_URI, localAccount);

    ContentValues calValues = new ContentValues();

    calValues.put(CalendarContract.Calendars.ACCOUNT_NAME, localAccount.name);
    calValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, localAccount.type);
    calValues.put("name", localAccount.name);
    calValues.put("ownerAccount", localAccount.name);
    calValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, LOCAL_CALENDAR_NAME);
    calValues.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFFFF0000);
    calValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
    calValues.put(CalendarContract.Calendars.VISIBLE, 1);
    calValues.put("ownerAccount", localAccount.name);
    calValues.put("sync_events", 1);
    calValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, calTimeZone);
    calValues.put("selected", 0);

    // The reminder, attendee and availability columns are only written on API 14 and above.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

      calValues.put("maxReminders", 5);
      calValues.put("allowedReminders", "0,1,2");
      calValues.put("allowedAttendeeTypes", "0,1,2");
      calValues.put("allowedAvailability", "0,1,2");
      calValues.put("canModifyTimeZone", 1);
      calValues.put("calendar_color", 0xFFFF0000);

    }

    operationList.add(ContentProviderOperation.newInsert(calendarUri)
                    .withValues(calValues)
                    .build());

    // The Colors table is only used from API 15, matching the class's target level.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

      Uri colorURI = appendAccountParams(CalendarContract.Colors.CONTENT_URI, localAccount);

      operationList.add(ContentProviderOperation.newInsert(colorURI)
                      .withValue(CalendarContract.Colors.ACCOUNT_NAME, localAccount.name)
                      .withValue(CalendarContract.Colors.ACCOUNT_TYPE, localAccount.type)
                      .withValue(CalendarContract.Colors.COLOR_TYPE, CalendarContract.Colors.TYPE_CALENDAR)
                      .withValue(CalendarContract.Colors.COLOR_KEY, 1)
                      .withValue(CalendarContract.Colors.COLOR, 0xFFFF0000)
                      .withYieldAllowed(true)
                      .build());

      // Index 0 is left unused so that each event color's key equals its array index, from 1 to
      // 11.
      int[] colors = new int[12];
      colors[1] = -5980676;
      colors[2] = -8722497;
      colors[3] = -2380289;
      colors[4] = -30596;
      colors[5] = -272549;
      colors[6] = -18312;
      colors[7] = -12134693;
      colors[8] = -1973791;
      colors[9] = -11238163;
      colors[10] = -11421879;
      colors[11] = -2350809;


      for (int x = 1; x < 12; x++) {
        operationList.add(ContentProviderOperation.newInsert(colorURI)
                        .withValue(CalendarContract.Colors.ACCOUNT_NAME, localAccount.name)
                        .withValue(CalendarContract.Colors.ACCOUNT_TYPE, localAccount.type)
                        .withValue(CalendarContract.Colors.COLOR_TYPE, CalendarContract.Colors.TYPE_EVENT)
                        .withValue(CalendarContract.Colors.COLOR_KEY, x)
                        .withValue(CalendarContract.Colors.COLOR, colors[x])
                        .withYieldAllowed(true)
                        .build());
      }

    }

    try {

      // Any exception from the batch, including a rejected operation, turns the result into false.
      context.getContentResolver().applyBatch(CalendarContract.AUTHORITY,
                                              operationList);

    } catch (Exception e) {
      success = false;
    }


    return success;

  }


  /**
   * Marks the request as coming from a sync adapter for the given account, which the provider
   * requires before it accepts inserts of calendars and account colors.
   */
  private static Uri appendAccountParams(Uri uri, Account localAccount) {

    Uri.Builder uriBuilder = uri.buildUpon();
    uriBuilder.appendQueryParameter("caller_is_syncadapter", "true");
    uriBuilder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, localAccount.name);
    uriBuilder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, localAccount.type);

    return uriBuilder.build();

  }

  /**
   * Counts every calendar the provider returns, of any account, not only local ones. Any
   * exception, including one from a null cursor, is swallowed and reads as no calendar, so
   * addLocalCalendar would then try to create one.
   */
  private boolean hasLocalCalendar() {

    boolean ret = false;

    try {
      ContentResolver resolver = context.getContentResolver();

      Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);

      if (cursor.getCount() > 0) {
        ret = true;
      }
      cursor.close();

    } catch (Exception ex) {
    }

    return ret;
  }

}
