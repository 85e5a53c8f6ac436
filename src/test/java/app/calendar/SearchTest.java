/*
 * Drives the search screen end to end under Robolectric. Setup inserts three events into the
 * calendar provider, opens the main activity, fires its search menu item and builds SearchActivity
 * from the intent that was started. Each test types a query through submit, which presses the
 * keyboard's search action. It reads the results back by building every adapter row and taking its
 * text1. Every change must be followed by settle, because results appear only after both the main
 * looper and the content worker's looper have run.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;
import com.lionscribe.hebdate.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    private MainApplication app;
    private SearchActivity search;
    /**
     * Advanced one hour on each addEvent, so the events get strictly increasing start times; the
     * expected lists follow that insertion order.
     */
    private long start = System.currentTimeMillis();

    @Before
    public void openSearchFromTheMenu() {
        // Supplies the application whose content resolver addEvent writes to, so it must run
        // before the events are inserted.
        app = Device.start();
        addEvent("Team meeting");
        addEvent("Dentist");
        addEvent("Meeting notes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The menu action only records the started intent; SearchActivity exists only once it is
        // built from that intent on the next line.
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_search, 0);
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
    }

    private void addEvent(String title) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title);
        // The first event starts one hour after the test began, the second two hours after, and so
        // on.
        values.put(CalendarContract.Events.DTSTART, start += DateUtils.HOUR_IN_MILLIS);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * Runs the main thread's work, the content requests it sent and their replies.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The worker is null until some content request has created it, so its looper is idled
        // only when one exists.
        if (AsyncContentExecutor.worker != null)
            shadowOf(AsyncContentExecutor.worker.getLooper()).idle();
        // A second main-thread pass runs the replies the worker posted back; without it the result
        // list would stay stale.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String text) {
        TextView field = (TextView) search.findViewById(R.id.search_query);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private List<String> shown() {
        ListView list = (ListView) search.findViewById(R.id.search_results);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        return titles;
    }

    @Test
    public void partOfATitleShowsTheMatchingEvents() {
        submit("meet");
        // "Meeting notes" matches despite its capital M and "Dentist" is left out, so the expected
        // matching is case-insensitive on part of the title.
        assertEquals(Arrays.asList("Team meeting", "Meeting notes"), shown());
    }

    @Test
    public void anEventAddedWhileShownAppears() {
        submit("meet");
        // Inserted after the results are already shown; the settle alone must bring it into the
        // list, with no new submit.
        addEvent("Meet the teacher");
        settle();
        assertEquals(Arrays.asList("Team meeting", "Meeting notes", "Meet the teacher"), shown());
    }

    @Test
    public void anEmptyQueryShowsNothing() {
        submit("meet");
        submit("");
        assertEquals(0, shown().size());
    }

    @Test
    public void aSearchIntentSearchesItsQueryAndQuotesAreText() {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "dent");
        // Replaces the activity from setup with one built straight from an ACTION_SEARCH intent;
        // its query "dent" matches only Dentist.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        assertEquals(Arrays.asList("Dentist"), shown());
        // The quotes must be matched as literal title text, so the list empties even though
        // "Dentist" alone matched.
        submit("Dentist' OR '1'='1");
        assertEquals(0, shown().size());
    }
}
