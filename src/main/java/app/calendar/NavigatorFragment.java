/*
 * Shows a navigator bar of view-switching items. Each item is hidden if the user turned it off in
 * preferences or if the hosting activity does not support its view. Preference keys depend on
 * orientation, so landscape and portrait keep separate choices. Each item stores its view id in a
 * tag, and a click passes that id to the activity, which must implement DisplayListener.
 */
package app.calendar;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lionscribe.heb.R;

public final class NavigatorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * An item's position in this array serves as the preference key suffix and as the argument to
     * DateButtonAdapter.getViewType, so the order here must match both.
     */
    private final int[] menuItemIds = {R.id.imageMenuMonthSecular, R.id.imageMenuMonthLunar, R.id.imageMenuWeek, R.id.imageMenuDay, R.id.imageMenuAgenda, R.id.imageMenuInfo, R.id.imageMenuZmanim};
    public ViewGroup navigatorView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean hasVisibleItems = false;
        this.navigatorView = (ViewGroup) inflater.inflate(R.layout.navigator_fragment, container, false);
        SharedPreferences prefs = BackupFileStore.getPrefs(inflater.getContext());
        // Keys are the prefix plus the item index; for example, the third item in landscape reads
        // preferences_navigator_land_item_2.
        StringBuilder prefix = new StringBuilder(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "preferences_navigator_land_item_" : "preferences_navigator_port_item_");
        int[] supportedViews = ((DisplayListener) getActivity()).getSupportedViews();
        int index = this.menuItemIds.length - 1;
        while (index >= 0) {
            int viewId = DateButtonAdapter.getViewType(index);
            // A missing preference defaults to true, so an item shows unless the user turned it
            // off or the activity does not support its view.
            boolean itemVisible = prefs.getBoolean(new StringBuilder(String.valueOf(prefix)).append(index).toString(), true) && Utils.contains(supportedViews, viewId);
            View item = this.navigatorView.findViewById(this.menuItemIds[index]);
            // The tag is set even on hidden items, so every item carries its view id.
            item.setTag(R.id.navigator_view_id, Integer.valueOf(viewId));
            if (itemVisible) {
                item.setOnClickListener(this);
                hasVisibleItems = true;
            } else {
                item.setVisibility(View.GONE);
            }
            index--;
        }
        // When every item is hidden, the whole bar is hidden instead of showing an empty
        // container.
        if (!hasVisibleItems) {
            this.navigatorView.setVisibility(View.GONE);
        }
        return this.navigatorView;
    }

    @Override
    public final void onClick(View view) {
        Integer viewId = (Integer) view.getTag(R.id.navigator_view_id);
        // Views without the tag are ignored.
        if (viewId != null) {
            ((DisplayListener) getActivity()).showView(viewId.intValue());
        }
    }
}
