/*
 * Lets the user choose a widget's theme and whether its date moves on at sunset. The choices are
 * stored in one private preferences file under keys ending in the widget id. onCreate reads the id
 * from the launching intent and fills the spinner from the label array. It preselects the spinner
 * position whose entry in the parallel value array equals the stored theme key, then hands both
 * buttons to ConfigureSaveListener. loadConfig, saveSettings and deleteConfig read and write those
 * keys for any id.
 */
package com.lionscribe.hebdate.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lionscribe.heb.R;

import app.calendar.ConfigureSaveListener;

/**
 * The screen shown when a Hebrew date widget is placed: the widget's theme and whether its date
 * moves on at sunset. The choices are stored per widget id.
 */
public class HebDateAppWidgetConfigure extends Activity {

    private static final String PREFS_NAME = "com.lionscribe.hebdate.appwidget.HebDateAppWidgetConfigure";
    /**
     * Keys are these prefixes plus the id, so widget 42 uses widget_theme_42 and widget_sunset_42.
     */
    private static final String PREF_THEME = "widget_theme_";
    private static final String PREF_SUNSET = "widget_sunset_";

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public Spinner spinner;
    public CheckBox checkBox;

    /**
     * One widget's stored choices: the theme key (null when none was saved) and the sunset flag.
     */
    public static final class WidgetConfig {
        public String themeName;
        public boolean checked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaving with the back button cancels the placing of the widget.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.widget_configure);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The id defaults to INVALID_APPWIDGET_ID when the intent lacks it.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a valid id nothing can be stored, so the screen closes with the RESULT_CANCELED
        // already set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        spinner = (Spinner) findViewById(R.id.widget_theme_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.widget_theme_labels, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        checkBox = (CheckBox) findViewById(R.id.widget_sunset_checkbox);

        // Show the stored choices of a widget that is configured again.
        WidgetConfig config = loadConfig(this, appWidgetId);
        String[] values = getSpinnerValues(this);
        // Label and value arrays must match in order and length. When no value matches, for
        // example with a null theme, the spinner stays on its first entry.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(config.themeName)) {
                spinner.setSelection(i);
            }
        }
        checkBox.setChecked(config.checked);

        ConfigureSaveListener listener = new ConfigureSaveListener(this);
        findViewById(R.id.save_button).setOnClickListener(listener);
        findViewById(R.id.cancel_button).setOnClickListener(listener);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static WidgetConfig loadConfig(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        WidgetConfig config = new WidgetConfig();
        // Null marks a theme that was never saved, and the sunset flag defaults to false.
        config.themeName = prefs.getString(PREF_THEME + appWidgetId, null);
        config.checked = prefs.getBoolean(PREF_SUNSET + appWidgetId, false);
        return config;
    }

    public static void saveSettings(Context context, int appWidgetId, WidgetConfig config) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PREF_THEME + appWidgetId, config.themeName);
        editor.putBoolean(PREF_SUNSET + appWidgetId, config.checked);
        // commit writes synchronously, so a read made right after sees the new values.
        editor.commit();
    }

    public static void deleteConfig(Context context, int appWidgetId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Only this id's two keys are removed, and other widgets' choices stay.
        editor.remove(PREF_THEME + appWidgetId);
        editor.remove(PREF_SUNSET + appWidgetId);
        editor.commit();
    }

    /**
     * The theme keys, in the order of the spinner's labels.
     */
    public static String[] getSpinnerValues(Context context) {
        return context.getResources().getStringArray(R.array.widget_theme_values);
    }
}
