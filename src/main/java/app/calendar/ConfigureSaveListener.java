/*
 * Handles the buttons of the widget configuration screen: the save button stores the chosen theme
 * and checkbox state in the widget's config and refreshes that widget, and any other clicked view
 * cancels. Either way the activity returns a result that carries the widget id, then finishes.
 */
package app.calendar;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.appwidget.HebDateAppWidgetConfigure;

public final class ConfigureSaveListener implements View.OnClickListener {
	
	private HebDateAppWidgetConfigure configureActivity;
	
    public ConfigureSaveListener(HebDateAppWidgetConfigure configure) {
        this.configureActivity = configure;
    }

    @Override
    public final void onClick(View view) {

    	HebDateAppWidgetConfigure configure = this.configureActivity;
    	int resultCode = Activity.RESULT_CANCELED;
    	if ( view.getId() == R.id.save_button) {
            Context context = configure;
            // Starts from the saved config, so fields this screen does not edit keep their stored
            // values.
            HebDateAppWidgetConfigure.WidgetConfig config = HebDateAppWidgetConfigure.loadConfig(context, configure.appWidgetId);
            int selectedItemPosition = configure.spinner.getSelectedItemPosition();
            // A position of -1 means nothing is selected and keeps the loaded theme; otherwise the
            // spinner position is used as an index into getSpinnerValues.
            if (selectedItemPosition >= 0) {
                config.themeName = HebDateAppWidgetConfigure.getSpinnerValues(configure)[selectedItemPosition];
            }
            config.checked = configure.checkBox.isChecked();
            // Saving comes before updateWidget so that the refresh reads the new settings.
            HebDateAppWidgetConfigure.saveSettings(context, configure.appWidgetId, config);
            HebDateWidgetProvider.updateWidget(context, AppWidgetManager.getInstance(context), configure.appWidgetId);
            resultCode = Activity.RESULT_OK;
        }
        Intent resultValue = new Intent();
        // "appWidgetId" is the key that AppWidgetManager.EXTRA_APPWIDGET_ID names, and the widget
        // host reads it from the result.
        resultValue.putExtra("appWidgetId", configure.appWidgetId);
        configure.setResult(resultCode, resultValue);
        configure.finish();
    }
}
