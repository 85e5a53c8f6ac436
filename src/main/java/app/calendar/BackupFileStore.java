/*
 * A preferences screen that also keeps every setting of the "com.lionscribe.hebdate_preferences"
 * store in static fields, and copies that store to and from a backup file. initDefaults fills
 * missing defaults, stores a type string built from the current time, then calls loadPrefs, and
 * the static getters read only what loadPrefs cached, so before it runs they return Java defaults
 * (false, 0, null). Setters write the static field and the store together with commit. While the
 * screen is open every preference change reloads the cache; leaving it writes the backup file, and
 * restorePrefs replaces the whole store from that file through a stream limited to a fixed list of
 * classes.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MenuItem;

import com.lionscribe.heb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackupFileStore extends BasePreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Static cache shared by all callers and instances; it is filled by loadPrefs and by the
	 * setters below, never read from the store directly by the getters.
	 */
	private static boolean showNamesInHebrew, holidayIsrael, showSeconds, twentyFourHour, strictMga, strictMinchahGedolah, zmanimUseElevation, detailsPinchZoom, floatingToolbars, monthShowEventDetails, hideDeclined;
	private static boolean showSecularHolidays, showSefiraInMonthView, monthShowDetailsOtherMonth, monthPinchZoom, monthRightToLeft, monthRtlSecondary;
	private static boolean showHebdateBar, hebdateBarDusk;
	private static String language, defaultCalendar;
	private static int weekStart, detailedView, monthDoubleTapAction, defaultReminder, defaultCellHeight, hebrewTextDirection;
	private static boolean defaultCalendarLunar;
	/**
	 * Time recovered from the stored type string, or the current time when no type string exists;
	 * initDefaults compares it with the current millisecond.
	 */
	private static long defaultTypeTime;
	private static int defaultLocation, lastLocation;

    /**
     * Cleared by onBackPressed after it has written the backup itself, so onDestroy does not write
     * the same file a second time.
     */
    private boolean backupOnDestroy = true;

	/**
	 * Only these class names may be resolved while reading a backup: HashMap for the map from
	 * getAll, HashSet for string sets, and Number because Java serialization also writes the
	 * superclass of Integer, Long and Float.
	 */
	private static final Set<String> BACKUP_CLASSES = new HashSet<String>(Arrays.asList(
		"java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Number",
		"java.lang.Boolean", "java.lang.Float", "java.lang.Integer", "java.lang.Long"));

	/**
	 * Every read and write in this class goes to this one private store, the same name onCreate
	 * hands to the PreferenceManager, so the screen and the static cache see the same values.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE);
	}
	
	public static void initDefaults(MainApplication application) {
		// With readAgain false the framework applies the XML defaults only once, and existing
		// values are never overwritten by them.
		PreferenceManager.setDefaultValues(application, "com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE, R.xml.preferences, false);

		long now = System.currentTimeMillis();
		// The write is skipped only when the cached time equals the current millisecond, so in
		// practice each call recomputes and commits a new type string.
		if (defaultTypeTime != now) {
			defaultTypeTime = now;
			String type = computeTypeString(application, now);
			application.getSharedPreferences("com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE).edit()
				.putString("preferences_default_type_new", type)
				.commit();
		}
		
		// Runs after the commit so loadPrefs reads the freshly written type string back and sets
		// defaultTypeTime from it.
		loadPrefs(application);
	}

	/**
	 * Refreshes every static field from the store, using the given default when a key is absent.
	 * List preferences are stored as strings and parsed with Integer.parseInt, so a non-numeric
	 * value there throws NumberFormatException.
	 */
	private static void loadPrefs(Context context) {
		SharedPreferences prefs = getPrefs(context);

        language = prefs.getString("preferences_language", "");
        weekStart = Integer.parseInt(prefs.getString("preferences_week_starts", "2"));
        holidayIsrael = prefs.getBoolean("preferences_holiday_israel", false);
        showNamesInHebrew = prefs.getBoolean("preferences_show_names_in_hebrew", true);
        showSecularHolidays = prefs.getBoolean("preferences_show_secular_holidays", false);
        showSefiraInMonthView = prefs.getBoolean("preferences_show_sefira_in_monthview", false);
        
        // A three-way value: 1 sets monthRightToLeft, 2 sets monthRtlSecondary, any other value
        // leaves both false. When the newer key is missing, the older boolean key is mapped to "2"
        // for true and "0" for false; for example a stored legacy true gives 2, so only
        // monthRtlSecondary becomes true.
        int monthRightToLeftValue = Integer.parseInt(prefs.getString("preferences_month_right_to_left", prefs.getBoolean("preferences_secular_right_to_left", false) ? "2" : "0"));
        monthRightToLeft = monthRightToLeftValue == 1;
        monthRtlSecondary = monthRightToLeftValue == 2;

        monthPinchZoom = prefs.getBoolean("preferences_month_view_allow_pinch_zoom", true);
        detailsPinchZoom = prefs.getBoolean("preferences_details_view_allow_pinch_zoom", true);
        floatingToolbars = prefs.getBoolean("preferences_floating_toolbars", Boolean.parseBoolean(context.getString(R.string.preferences_floating_toolbars_default)));
        
        monthShowDetailsOtherMonth = prefs.getBoolean("preferences_month_view_show_details_other_month", true);
        // Defaults to on only from API 14 upward.
        showHebdateBar = prefs.getBoolean("preferences_show_hebdatebar", Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        hebdateBarDusk = prefs.getBoolean("preferences_hebdatebar_dusk", true);
        
        showSeconds = prefs.getBoolean("preferences_show_seconds", true);
        // Defaults to the system's 24-hour setting when the user has not chosen.
        twentyFourHour = prefs.getBoolean("preferences_twentyfour_hour", DateFormat.is24HourFormat(context));
        
        strictMga = prefs.getBoolean("preferences_strict_mga", false);
        strictMinchahGedolah = prefs.getBoolean("preferences_strict_minchah_gedolah", false);
        zmanimUseElevation = prefs.getBoolean("preferences_zmanim_use_elevation", true);
        
        defaultCalendarLunar = prefs.getBoolean("preferences_default_calendar_lunar", false);
 
        defaultLocation = prefs.getInt("preferences_default_location", 0);
        // lastLocation falls back to defaultLocation, so defaultLocation has to be read first.
        lastLocation = prefs.getInt("preferences_last_location", defaultLocation);
        
        // Stays null until a calendar has been chosen through setDefaultCalendar or the screen.
        defaultCalendar = prefs.getString("preference_defaultCalendar", null);
        
        monthDoubleTapAction = Integer.parseInt(prefs.getString("preferences_month_view_double_tap_action", "3"));
        monthShowEventDetails = prefs.getBoolean("preferences_month_view_show_event_details", Utils.getBoolRes(context, R.bool.show_details_in_month));
        hideDeclined = prefs.getBoolean("preferences_hide_declined", false);
        
        defaultCellHeight = prefs.getInt("preferences_default_cell_height", 0);
        
        defaultReminder = Integer.parseInt(prefs.getString("preferences_default_reminder", "-1"));

        detailedView = prefs.getInt("preferred_detailedView", 2);
        hebrewTextDirection = prefs.getInt("preferences_hebrew_text_direction", -1);
        
        // Fall back to the older key when the new one is not set yet
        boolean useLegacy = false;
        String backupType = prefs.getString("preferences_default_type_new", "");
        if (backupType.length() == 0) {
        	useLegacy = true;
        	backupType = prefs.getString("preferences_default_type", "");
        }
        
        // With neither key set the current time is used; otherwise parseTypeTime decodes the
        // string and yields 0 when decoding fails.
        if (backupType.length() == 0)
        	defaultTypeTime = System.currentTimeMillis();
        else
        	defaultTypeTime = parseTypeTime(context, backupType, useLegacy);
	}
	
	@Override @SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window delegate is created here only when none exists yet.
		if (windowDelegate == null)
			windowDelegate = WindowDelegate.create(this, null);

		ActionBarHolder actionBar = windowDelegate.getActionBarHolder();
		actionBar.setHomeEnabled(false);
		actionBar.setTitleEnabled(true);
		actionBar.setCustomEnabled(true);
		actionBar.setHomeAsUpEnabled(true);
        	
        PreferenceManager preferenceManager = getPreferenceManager();

        // Must come before addPreferencesFromResource so the XML preferences read and write the
        // shared store instead of the default one.
        preferenceManager.setSharedPreferencesName("com.lionscribe.hebdate_preferences");
        addPreferencesFromResource(R.xml.preferences);

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	 
	    // Below API 14 the language entry is removed from the general category.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    	PreferenceCategory category = (PreferenceCategory)findPreference("general_category");
	    	category.removePreference(findPreference("preferences_language"));
	    }

	    // When the app already runs in Hebrew, the option to show names in Hebrew is removed.
	    if (MainApplication.isHebrew()) {
	    	PreferenceCategory category = (PreferenceCategory)findPreference("general_category");
	    	category.removePreference(findPreference("preferences_show_names_in_hebrew"));
	    }

	    // The bar options stay visible but are disabled below API 14 or when no bar session is
	    // active.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !HebDateBarNotification.isSessionActive()) {
	    	PreferenceCategory category = (PreferenceCategory)findPreference("general_category");
	    	category.findPreference("preferences_show_hebdatebar").setEnabled(false);
	    	category.findPreference("preferences_hebdatebar_dusk").setEnabled(false);
	    }

	    try {
	        PackageManager manager = getPackageManager(); 
	        PackageInfo info = manager.getPackageInfo(getPackageName(), 0); 
	        // Shows the package's versionName, or "?" when the package lookup fails.
	        findPreference("build_version").setSummary(info.versionName);
	    } catch (PackageManager.NameNotFoundException e) {
	        findPreference("build_version").setSummary("?");
	    }
	}

	@Override
	protected void onDestroy() {
		// Writes the backup unless onBackPressed already did; getBackupFile returns null when
		// there is no storage directory, and then nothing is written.
		if (backupOnDestroy) {
			File backupFile = getBackupFile(true);
			if (backupFile != null)
				writePrefsTo(this, backupFile);
		}
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Returns false whatever the superclass returned.
		super.onPreferenceTreeClick(preferenceScreen, preference);

		// Nested screens open in a dialog; its window gets a new drawable built from the
		// activity's background state, so it matches without sharing one drawable instance between
		// two windows.
		if (preference != null && preference instanceof PreferenceScreen && ((PreferenceScreen)preference).getDialog() != null)
			((PreferenceScreen)preference).getDialog().getWindow().getDecorView().setBackgroundDrawable(getWindow().getDecorView().getBackground().getConstantState().newDrawable());

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button is routed through onBackPressed, so it also writes the backup, refreshes
		// widgets and relaunches.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		File backupFile = getBackupFile(true);
		if (backupFile != null)
			writePrefsTo(this, backupFile);

		backupOnDestroy = false;

		WidgetUpdater.update(this);

		HebDateBarNotification.refreshIfChanged(this, true);

		// Relaunch the app from its launch intent
		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Quick responses have two storage forms. When storage is ready they are one string set, with
	 * the resource defaults used if the set is absent; otherwise they are indexed keys, for
	 * example size 2 reads "preferences_quick_responses_0" and "_1", a missing entry comes back
	 * null, and size 0 gives an empty array.
	 */
	public static String[] getQuickResponses(Context context) {
		if (Utils.isStorageReady()) {
			Set<String> backupSet = context.getSharedPreferences("com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE).getStringSet("preferences_quick_responses", null);
			if (backupSet == null)
				return context.getResources().getStringArray(R.array.quick_response_defaults);

			// Array order follows the set's iteration order.
			return backupSet.toArray(new String[0]);
		}

		SharedPreferences prefs = context.getSharedPreferences("com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE);
		int size = prefs.getInt("preferences_quick_responses" + "_size", 0);
		String[] responses = new String[size];
		for (int index = 0; index < size; index++)
			responses[index] = prefs.getString("preferences_quick_responses" + "_" + index, null);

		return responses;
	}

	static String getLanguage() {
		return language;
	}

	static int getWeekStart() {
		return weekStart;
	}

	static boolean getMonthRtlSecondary() {
		return monthRtlSecondary;
	}

	static boolean getMonthRightToLeft() {
		return monthRightToLeft;
	}
	
	public static boolean getShowNamesInHebrew() {
		return showNamesInHebrew;
	}

	public static boolean getHolidayIsrael() {
		return holidayIsrael;
	}

	public static boolean getShowSecularHolidays() {
		return showSecularHolidays;
	}

	public static boolean getShowSefiraInMonthView() {
		return showSefiraInMonthView;
	}
	
	public static boolean getMonthPinchZoom() {
		return monthPinchZoom;
	}

	public static boolean getDetailsPinchZoom() {
		return detailsPinchZoom;
	}
	
	public static boolean getShowHebdateBar() {
		return showHebdateBar;
	}
	
	/**
	 * Updates the cached flag and the store together, so getShowHebdateBar is false at once
	 * without a reload.
	 */
	public static void hideHebdateBar(Context context) {
		showHebdateBar = false;
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("preferences_show_hebdatebar", false);
		editor.commit();
	}
	
	public static boolean getHebdateBarDusk() {
		return hebdateBarDusk;
	}
	
	public static boolean getTwentyFourHour() {
		return twentyFourHour;
	}
	
	public static boolean getShowSeconds() {
		return showSeconds;
	}

	public static boolean getStrictMga() {
		return strictMga;
	}
	
	public static boolean getStrictMinchahGedolah() {
		return strictMinchahGedolah;
	}

	public static boolean getZmanimUseElevation() {
		return zmanimUseElevation;
	}

	public static boolean getFloatingToolbars() {
		return floatingToolbars;
	}

	public static int getMonthDoubleTapAction() {
		return monthDoubleTapAction;
	}

	public static boolean getMonthShowDetailsOtherMonth() {
		return monthShowDetailsOtherMonth;
	}
	
	public static boolean getMonthShowEventDetails() {
		return monthShowEventDetails;
	}

	public static boolean getHideDeclined() {
		return hideDeclined;
	}

	public static int getDefaultCellHeight() {
		return defaultCellHeight;
	}

	/**
	 * Same pattern as the other setters: cache first, then a synchronous commit to the store.
	 */
	public static void setDefaultCellHeight(HostActivity activity, int cellHeight) {
		defaultCellHeight = cellHeight;
		SharedPreferences prefs = getPrefs(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("preferences_default_cell_height", cellHeight);
		editor.commit();
	}

	public static int getDefaultReminder() {
		return defaultReminder;
	}

	public static int getDetailedView() {
		return detailedView;
	}
	
	public static int getHebrewTextDirection() {
		return hebrewTextDirection;
	}
	
	public static void setHebrewTextDirection(Context context, int textDirection) {
		hebrewTextDirection = textDirection;
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("preferences_hebrew_text_direction", textDirection);
		editor.commit();
	}

	public static int getDefaultLocation() {
		return defaultLocation;
	}

	public static void setDefaultLocation(Context context, int location) {
		// Writes only when the value actually changes, so an unchanged location causes no commit
		// and no change callback.
		if (defaultLocation != location) {
			defaultLocation = location;
			SharedPreferences prefs = getPrefs(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("preferences_default_location", location);
			editor.commit();
		}
	}

	public static int getLastLocation() {
		return lastLocation;
	}

	public static void setLastLocation(Context context, int location) {
		if (lastLocation != location) {
			lastLocation = location;
			SharedPreferences prefs = getPrefs(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("preferences_last_location", location);
			editor.commit();
		}
	}

	public static boolean getDefaultCalendarLunar() {
		return defaultCalendarLunar;
	}

	public static String getDefaultCalendar() {
		return defaultCalendar;
	}
	
	public static void setDefaultCalendar(BaseActivity baseActivity, String calendar) {
		defaultCalendar = calendar;
		SharedPreferences prefs = getPrefs(baseActivity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("preference_defaultCalendar", calendar);
		editor.commit();
	}
 
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		loadPrefs(getApplicationContext());
		// Language and Hebrew text direction take effect through configure.
		MainApplication.configure(getApplicationContext());
	}
	
    /**
     * Returns null only when no storage directory is available. The backup directory is created
     * only for writing; if it cannot be made, the later open fails and writePrefsTo returns false.
     */
    private static File getBackupFile(boolean forWriting) {
		File rootDir = Utils.getStorageDir(true);
		if (rootDir == null)
			return null;

		File dir = new File(rootDir, "backup");
		if (dir.exists() == false && forWriting)
			dir.mkdirs();

		return new File(dir, "hebdate.prefs");
	}

	/**
	 * False when there is no storage directory or the write fails.
	 */
	public static boolean backupPrefs(Context context) {
		File backupFile = getBackupFile(true);
		if (backupFile == null)
			return false;

		return writePrefsTo(context, backupFile);
	}

	/**
	 * Serializes the whole map from getAll as one object. The result is true only when writeObject
	 * returned without an exception; every error is printed and turned into false.
	 */
	private static boolean writePrefsTo(Context context, File backupFile) {
		boolean succeeded = false;
		ObjectOutputStream output = null;

		// Serialize the whole preferences map to the backup file
		try {
			output = new ObjectOutputStream(new FileOutputStream(backupFile));
			output.writeObject(context.getSharedPreferences("com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE).getAll());
			succeeded = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed in finally; an error there is printed but does not
			// change the result already set.
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return succeeded;
	}
	
	/**
	 * Passes false so no directory is created; a missing file raises FileNotFoundException in
	 * readPrefsFrom and the method returns false.
	 */
	public static boolean restorePrefs(Context context) {
		File backupFile = getBackupFile(false);
		if (backupFile == null)
			return false;

		return readPrefsFrom(context, backupFile);
	}
	
	private static boolean readPrefsFrom(Context context, File backupFile) {
		boolean succeeded = false;
		ObjectInputStream input = null;
		FileInputStream file = null;

		// Replace all preferences with the entries read from the backup file
		try {
			// resolveClass rejects any class name outside BACKUP_CLASSES before it is loaded, and
			// proxy classes are rejected outright; either surfaces as InvalidClassException, so
			// nothing is committed and false is returned.
			input = new ObjectInputStream(file = new FileInputStream(backupFile)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!BACKUP_CLASSES.contains(name))
						throw new InvalidClassException(name, "Unexpected class in preferences backup");
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in preferences backup");
				}
			};
			SharedPreferences prefs = context.getSharedPreferences("com.lionscribe.hebdate_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			// clear is staged in the same editor as the puts, and Android applies a staged clear
			// before the puts at commit, so the store ends up holding exactly the backup's entries
			// of the types below.
			prefsEditor.clear();
			@SuppressWarnings("unchecked")
			Map<String, ?> entries = (Map<String, ?>)input.readObject();
			for (Map.Entry<String, ?> entry : entries.entrySet()) {
				Object v = entry.getValue();
				String key = entry.getKey();

				// Values of any other type are skipped. Because clear() was staged, those keys end
				// up removed. String sets (the quick responses) are put back as sets.
				if (v instanceof Boolean)
					prefsEditor.putBoolean(key, (Boolean) v);
				else if (v instanceof Float)
					prefsEditor.putFloat(key, (Float) v);
				else if (v instanceof Integer)
					prefsEditor.putInt(key, (Integer) v);
				else if (v instanceof Long)
					prefsEditor.putLong(key, (Long) v);
				else if (v instanceof String)
					prefsEditor.putString(key, ((String) v));
				else if (v instanceof Set)
					prefsEditor.putStringSet(key, (Set<String>) v);
			}

			// Nothing reaches the store before this commit, so any earlier failure leaves the
			// existing preferences untouched.
			prefsEditor.commit();
			succeeded = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The file is closed even when its header could not be read and input stayed null.
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return succeeded;
	}

	/**
	 * Builds the type string from the given time and the device's ANDROID_ID through a helper
	 * loaded reflectively, and returns an empty string when the helper call fails with an
	 * Exception.
	 */
	private static String computeTypeString(MainApplication application, long now) {
		try {
			String type = "";
			String identifier = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			try {
				// A fixed fallback identifier is used when ANDROID_ID is null.
				if (identifier == null)
					identifier = "1234567890";

				String timeString = Long.toString(now);
				try {
					// The helper class is looked up reflectively by name
					Class<?> crypt = ClassLookup.loadClass("o.\uff6e");
					Method cache = crypt.getDeclaredMethod("\u02ca", String.class, String.class, boolean.class);
					type = (String)cache.invoke(null, timeString, identifier, false);
				} catch (Throwable e) {
					// Replaces the reflection wrapper with the helper's own exception; an
					// Exception cause is swallowed by the catch below and leaves type empty, while
					// an Error cause escapes through rethrow.
					throw e.getCause();
				}
			} catch (Exception e) {
			}

			return type;
		} catch (Throwable e) {
			// rethrow lets any remaining Throwable leave this method unchanged without declaring
			// it.
			throw rethrow(e);
		}
	}

	/**
	 * Decodes a stored type string back into a time in milliseconds, choosing the two-argument
	 * helper variant by useLegacy; the helper's result is expected as decimal text, for example
	 * "12345" gives 12345. Returns 0 when the helper throws an Exception or the text does not
	 * parse.
	 */
	private static long parseTypeTime(Context context, String type, boolean useLegacy) {
		try {
			long typeTime = 0;
			String identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			if (identifier == null)
				identifier = "1234567890";
				
			String timeString;

			try {
				Class<?> crypt = ClassLookup.loadClass("o.\uff6e");
				if (useLegacy) {
					Method cache = crypt.getDeclaredMethod("\u02cb", String.class, String.class);
					timeString = (String)cache.invoke(null, type, identifier);
				}
				else {
					Method cache = crypt.getDeclaredMethod("\u02ca", String.class, String.class);
					timeString = (String)cache.invoke(null, type, identifier);
				}
			} catch (Throwable e) {
				try {
					// An Exception cause returns 0 right away; an Error cause escapes through the
					// outer rethrow.
					throw e.getCause();
				} catch (Exception e2) {
					return typeTime;
				}
			}

			try {
				// A null or non-numeric result leaves typeTime at 0.
				typeTime = Long.parseLong(timeString);
			} catch (Exception e2) {
			}

			return typeTime;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Reads straight from the store; unlike the getters above, this value is never cached.
	 */
	public static float getFloatPref(Context context, String key, float dflt) {
		return getPrefs(context).getFloat(key, dflt);
	}
	
	/**
	 * Commits synchronously; if the preference screen is open, its listener then reloads the
	 * static cache.
	 */
	public static void putStringPref(BaseActivity activity, String key, String value) {
		SharedPreferences prefs = getPrefs(activity);
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putIntPref(Context context, String key, int value) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putFloatPref(Context context, String key, float value) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putFloat(key, value);
		editor.commit();
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no ClassCastException occurs; the
		// RuntimeException return type lets callers write throw rethrow(e) to satisfy the
		// compiler.
		throw (T) thrown;
	}

}
