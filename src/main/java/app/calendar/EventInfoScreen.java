/*
 * Holds the activity and flags that the screen's listeners share, and gives them helpers to close
 * the options menu, start an activity or change a child view's visibility.
 */
package app.calendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The event info screen, which the first commit does not hold: only the state its button and
 * dialog listeners set and read, and the calls they make.
 */
abstract class EventInfoScreen {
    final Activity activity;
    boolean menuOpen;
    boolean keepAlive;
    boolean pendingDialog;
    boolean dialogOpen;

    EventInfoScreen(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return this.activity;
    }

    /**
     * Told of every click on the screen's button.
     */
    abstract void onClicked();

    static void notifyClick(EventInfoScreen host) {
        host.onClicked();
    }

    void hideMenu() {
        // Clears the flag together with closing the menu, so the two stay in step.
        this.menuOpen = false;
        this.activity.closeOptionsMenu();
    }

    void launch(Intent intent) {
        this.activity.startActivity(intent);
    }

    static void setChildVisibility(Activity activity, int id, int visibility) {
        View child = activity.findViewById(id);
        // findViewById returns null when no view has that id, so an absent child is skipped.
        if (child != null) {
            child.setVisibility(visibility);
        }
    }
}
