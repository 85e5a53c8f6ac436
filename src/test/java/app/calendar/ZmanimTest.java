package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lionscribe.hebdate.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZmanimTest {
    private MainApplication app;
    private MainActivity activity;

    @Before
    public void startOnADevice() {
        app = Device.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LocationEditor openEditor() {
        LocationEditor.start(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LocationEditor editor = Robolectric.buildActivity(LocationEditor.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Row text of the place with this name, -1 when the list does not hold it. */
    private static int rowOf(ListView list, String name) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            String text = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
            if (text.equals(name) || text.equals(name + " *"))
                return i;
        }
        return -1;
    }

    private static String textOf(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void savedPlacesListMarksHomeAndSetsAnotherAsHome() {
        LocationEditor editor = openEditor();
        ListView list = editor.getListView();
        assertEquals(app.getString(com.lionscribe.heb.R.string.new_location), textOf(list, 0));
        assertEquals("US, NY, New York *", textOf(list, rowOf(list, "US, NY, New York")));
        int london = rowOf(list, "UK, London");
        list.performItemClick(list.getChildAt(london), london, list.getAdapter().getItemId(london));
        editor.onContextItemSelected(new RoboMenuItem(4));
        assertEquals(BackupFileStore.getDefaultLocation(), (int) list.getAdapter().getItemId(london));
        assertEquals(BackupFileStore.getLastLocation(), (int) list.getAdapter().getItemId(london));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void placeIsDeletedAfterConfirmation() {
        LocationEditor editor = openEditor();
        ListView list = editor.getListView();
        int count = list.getAdapter().getCount();
        int paris = rowOf(list, "France, Paris");
        list.performItemClick(null, paris, list.getAdapter().getItemId(paris));
        editor.onContextItemSelected(new RoboMenuItem(3));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(count, list.getAdapter().getCount());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(count - 1, list.getAdapter().getCount());
        assertEquals(-1, rowOf(list, "France, Paris"));
    }
}
