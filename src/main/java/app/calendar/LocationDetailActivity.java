/*
 * Lets the user create or edit one saved location, covering its name, signed coordinates,
 * elevation, candle-lighting value, time zone and daylight-saving rule. onCreate loads the
 * location named by the LOCATION_ID extra, or starts a new one, and fills the text fields,
 * hemisphere radios and spinners from it. A map screen started from the map button can send back
 * coordinates, elevation, a name and a zone through onActivityResult, which overwrites the form.
 * save checks each field in turn, copies it into the shared location object, then updates its row
 * or inserts a new one. On success the done and save handlers set result 1, run a backup and
 * finish.
 */
package app.calendar;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lionscribe.heb.R;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;

public class LocationDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Shared by onCreate and save. save writes each field here before checking the next one, so a
	 * rejected save leaves the earlier fields already changed in this object, though not in the
	 * database.
	 */
	private Location location;
	
	private EditText nameEdit;
	
	private EditText elevationEdit;
	
	private EditText candleLightingEdit;
	
	private EditText longitudeEdit;
	
	private RadioGroup longitudeRadios;
	
	private EditText latitudeEdit;
	
	private RadioGroup latitudeRadios;
	
	private Spinner timeZoneSpinner;
	
	private Spinner dstSpinner;
	
	private Spinner dstStartDaySpinner;
	
	private Spinner dstStartMonthSpinner;
	
	private Spinner dstStartWhichSpinner;
	
	private Spinner dstEndDaySpinner;
	
	private Spinner dstEndMonthSpinner;
	
	private Spinner dstEndWhichSpinner;
	
	/**
	 * Holds the custom DST rule spinners. It is visible only while the DST type spinner is at
	 * position 1.
	 */
	private LinearLayout daylightLayout;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_detail_activity);
		
		ActionBarHolder ab = getActionBarHolder();
		ab.setTitleEnabled(false);
		ab.setHomeAsUpEnabled(true);
		ab.setHomeEnabled(true);
		ab.setCustomEnabled(true);
		setTitle(R.string.location_detail_title);
		
		Location location = null;
		int locationId = 0;
		// A missing extra gives 0, so the load is skipped. A non-positive id or a failed load
		// falls through to a fresh Location.
		if((locationId = getIntent().getIntExtra("LOCATION_ID", 0)) > 0) {
			location = BackupRestoreHelper.loadLocation(locationId);
		}
		
		if(location == null) {
			// New locations start with candle lighting 18 and the America/New_York zone. Every
			// other field keeps Location's own defaults.
			location = new Location();
			location.candleLighting = 18;
			location.timeZone = "America/New_York";
		} 
		this.location = location;
		
		nameEdit = (EditText)findViewById(R.id.editTextLocationName);
		
		latitudeEdit = (EditText)findViewById(R.id.editTextLatiitude);
		latitudeRadios = (RadioGroup)findViewById(R.id.radioLatitude);
		
		longitudeEdit = (EditText)findViewById(R.id.editTextLongitude);
		longitudeRadios = (RadioGroup)findViewById(R.id.radioLongitude);
		
		candleLightingEdit = (EditText)findViewById(R.id.editTextCandleLighting);
		elevationEdit = (EditText)findViewById(R.id.editTextElevation);
		timeZoneSpinner = (Spinner)findViewById(R.id.spinnerTimeZone);
		dstSpinner = (Spinner)findViewById(R.id.spinnerDST);
		daylightLayout = (LinearLayout)findViewById(R.id.layoutDaylightInfo);
		
		dstStartWhichSpinner = (Spinner)findViewById(R.id.spinnerDSTStartWhich);
		dstStartDaySpinner = (Spinner)findViewById(R.id.spinnerDSTStartDay);
		dstStartMonthSpinner = (Spinner)findViewById(R.id.spinnerDSTStartMonth);
		dstEndWhichSpinner = (Spinner)findViewById(R.id.spinnerDSTEndWhich);
		dstEndDaySpinner = (Spinner)findViewById(R.id.spinnerDSTEndsDay);
		dstEndMonthSpinner = (Spinner)findViewById(R.id.spinnerDSTEndsMonth);
		
		if(MainApplication.isQnx()) {
			// The map button is hidden here, and onClick also refuses the map lookup under the
			// same condition.
			findViewById(R.id.buttonMap).setVisibility(View.INVISIBLE);
		}
		// The listener is set before the adapter and the selection below, so the later
		// setSelection on this spinner reaches onItemSelected and the daylight block matches the
		// loaded DST type.
		dstSpinner.setOnItemSelectedListener(this);
		
		TimeZoneAdapter tza = new TimeZoneAdapter(this, location.timeZone, System.currentTimeMillis());
		tza.refresh();
		tza.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeZoneSpinner.setAdapter(tza);
		// Picks the stored zone if the adapter lists it, otherwise the device zone, otherwise the
		// first entry.
		selectTimeZone(location.timeZone);
		
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] weekdayText = symbols.getWeekdays();
		// getWeekdays returns eight entries with index 0 empty, so copying 1 to 7 gives a
		// Sunday-first list where spinner position 0 is Sunday.
		weekdayText = new String[] {
			weekdayText[1],
			weekdayText[2],
			weekdayText[3],
			weekdayText[4],
			weekdayText[5],
			weekdayText[6],
			weekdayText[7]
		};
		
		String[] monthText = symbols.getMonths();
		// getMonths returns thirteen entries, and the last is empty in Gregorian locales. Copying
		// 0 to 11 keeps January at position 0 through December at 11.
		monthText = new String[] {
			monthText[0],
			monthText[1],
			monthText[2],
			monthText[3],
			monthText[4],
			monthText[5],
			monthText[6],
			monthText[7],
			monthText[8],
			monthText[9],
			monthText[10],
			monthText[11]
		};
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, 
				R.array.dst_types, 
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstSpinner.setAdapter(adapter);
		
		// Each spinner gets its own adapter instance, even when the backing array is the same.
		adapter = ArrayAdapter.createFromResource(
				this, 
				R.array.dst_week_numbers, 
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstStartWhichSpinner.setAdapter(adapter);
		
		adapter = ArrayAdapter.createFromResource(
				this, 
				R.array.dst_week_numbers, 
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstEndWhichSpinner.setAdapter(adapter);
		
		ArrayAdapter<String> sadapter = new ArrayAdapter<String>(
				this, 
				android.R.layout.simple_spinner_item, 
				weekdayText);
		sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstStartDaySpinner.setAdapter(sadapter);
		
		sadapter = new ArrayAdapter<String>(
				this, 
				android.R.layout.simple_spinner_item, 
				weekdayText);
		sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstEndDaySpinner.setAdapter(sadapter);
		
		sadapter = new ArrayAdapter<String>(
				this, 
				android.R.layout.simple_spinner_item, 
				monthText);
		sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstStartMonthSpinner.setAdapter(sadapter);
		
		sadapter = new ArrayAdapter<String>(
				this, 
				android.R.layout.simple_spinner_item, 
				monthText);
		sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstEndMonthSpinner.setAdapter(sadapter);
		
		nameEdit.setText(location.name);
		// "#.####" keeps at most four decimals and drops trailing zeros. For example, -33.86882
		// shows as 33.8688 with South checked, because the sign lives only in the radio.
		latitudeEdit.setText(new DecimalFormat("#.####").format(Math.abs(location.latitude)));
		latitudeRadios.check(
				location.latitude < 0 ? R.id.radioButtonSouth : R.id.radioButtonNorth);
	
		longitudeEdit.setText(new DecimalFormat("#.####").format(Math.abs(location.longitude)));
		longitudeRadios.check(
				location.longitude < 0 ? R.id.radioButtonWest : R.id.radioButtonEast);
		
		elevationEdit.setText(String.valueOf(location.elevation));
		candleLightingEdit.setText(Byte.toString(location.candleLighting));
		
		// The stored byte values are used directly as spinner positions, the same indices save
		// writes back.
		dstSpinner.setSelection(location.dstType);
		dstStartWhichSpinner.setSelection(location.startWhich);
		dstStartDaySpinner.setSelection(location.startDay);
		dstStartMonthSpinner.setSelection(location.startMonth);
		dstEndWhichSpinner.setSelection(location.endWhich);
		dstEndDaySpinner.setSelection(location.endDay);
		dstEndMonthSpinner.setSelection(location.endMonth);
	}
	
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_menu_edit_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.action_cancel:
		// Cancel and the home arrow both behave as back, so nothing is saved.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_done:
			// If save fails, it has already shown an error dialog, and the screen stays open.
			if(save()) {
				setResult(1);
				BackupRestoreHelper.backup(getApplicationContext());
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override public void onClick(View view) {
		if(view.getId() == R.id.buttonSave) {
			if(save()) {
				setResult(1);
				BackupRestoreHelper.backup(getApplicationContext());
				finish();
			}
		} else if(view.getId() == R.id.buttonCancel) {
			finish();
		} else if(view.getId() == R.id.buttonMap) {
			// A failed install check shows the same toast as the QNX case.
			if(MainApplication.isQnx() || !hasMapsApp()) {
				Toast.makeText(this, R.string.location_detail_map_not_supported, Toast.LENGTH_LONG).show();
			} else {
				int latitude;
				try {
					// The map screen takes micro-degrees as ints. For example, 40.5 becomes
					// 40500000, and unparsable text becomes 0.
					latitude = (int)(Float.parseFloat(latitudeEdit.getText().toString()) * 1000000.0);
				} catch(NumberFormatException e) {
					latitude = 0;
				}
				
				// The value is clamped to 0 through 90000000 before the radio adds the sign. A
				// typed negative therefore becomes 0, and 95 becomes 90000000.
				latitude = Math.max(Math.min(latitude, 90000000), 0);
				if(latitudeRadios.getCheckedRadioButtonId() == R.id.radioButtonSouth) {
					latitude = -latitude;
				}
				
				int longitude;
				try {
					longitude = (int)(Float.parseFloat(longitudeEdit.getText().toString()) * 1000000.0);
				} catch(NumberFormatException e) {
					longitude = 0;
				}
				
				// The same clamp applies with a 180-degree limit, and West makes the value
				// negative.
				longitude = Math.max(Math.min(longitude, 180000000), 0);
				if(longitudeRadios.getCheckedRadioButtonId() == R.id.radioButtonWest) {
					longitude = -longitude;
				}
				
				try {
					Intent intent = new Intent(getApplicationContext(), AddressMapActivity.class);
					intent.putExtra("LATITUDE", latitude);
					intent.putExtra("LONGITUDE", longitude);
					// Request code 2 is what onActivityResult matches. Any failure to start the
					// activity shows the not-supported toast.
					startActivityForResult(intent, 2);
				} catch(Exception e) {
					Toast.makeText(this, R.string.location_detail_map_not_supported, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
		// Only dstSpinner registers this listener. Position 1 reveals the custom rule fields, and
		// any other position hides them.
		daylightLayout.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {}
	
	@Override protected void onActivityResult(int request, int result, Intent data) {
		// The result is applied only for request 2 with result code 98. The returned coordinates
		// are float degrees, not the micro-degree ints sent.
		if(request == 2 && result == 98 && data != null) {
			float latitude = data.getFloatExtra("LATITUDE", 0.0f);
			float longitude = data.getFloatExtra("LONGITUDE", 0.0f);
			float elevation = data.getFloatExtra("ELEVATION", 0.0f);
			String name = data.getStringExtra("NAME");
			String timezoneID = data.getStringExtra("TIMEZONE");
			// The returned name fills the field only when the user has left it empty.
			if(nameEdit.getText().toString().length() == 0) {
				nameEdit.setText(name);
			}
			
			latitudeEdit.setText(new DecimalFormat("#.####").format(Math.abs(latitude)));
			latitudeRadios.check(latitude < 0 ? R.id.radioButtonSouth : R.id.radioButtonNorth);
			
			longitudeEdit.setText(new DecimalFormat("#.####").format(Math.abs(longitude)));
			elevationEdit.setText(String.valueOf(elevation));
			
			longitudeRadios.check(longitude < 0 ? R.id.radioButtonWest : R.id.radioButtonEast);
			// A zone id of three characters or fewer, or a missing one, keeps the current spinner
			// choice.
			if(timezoneID != null && timezoneID.length() > 3) {
				selectTimeZone(timezoneID);
			}
		}
		
		super.onActivityResult(request, result, data);
	}
	
	/**
	 * Returns true only after a row was updated or inserted. Each invalid field shows a dialog,
	 * takes focus and returns false before the database is opened.
	 */
	private boolean save() {
		Location location = this.location;
		
		// Location Name
		location.name = nameEdit.getText().toString();
		if(location.name.length() <= 0) {
			showError("Please enter a valid location name.");
			nameEdit.requestFocus();
			return false;
		}
		
		// Unparsable text becomes -1.0 so the range check below rejects it.
		try { location.latitude = Float.parseFloat(latitudeEdit.getText().toString()); }
		catch(NumberFormatException e) {
			location.latitude = -1.0f;
		}
		
		// The magnitude is checked before the hemisphere sign is applied. Typing "-10" is
		// rejected, and the sign must come from the radio.
		if(location.latitude < 0 || location.latitude > 90) {
			showError("Latitude must be a value between 0.0 & 90.0");
			latitudeEdit.requestFocus();
			return false;
		}
		
		if(latitudeRadios.getCheckedRadioButtonId() == R.id.radioButtonSouth) {
			location.latitude = -location.latitude;
		}
		
		try { location.longitude = Float.parseFloat(longitudeEdit.getText().toString()); }
		catch(NumberFormatException e) {
			location.longitude = -1.0f;
		}
		
		if(location.longitude < 0 || location.longitude > 180) {
			showError("Longitude must be a value between 0.0 & 180.0");
			longitudeEdit.requestFocus();
			return false;
		}
		
		if(longitudeRadios.getCheckedRadioButtonId() == R.id.radioButtonWest) {
			location.longitude= -location.longitude;
		}
		
		try { location.elevation = Float.parseFloat(elevationEdit.getText().toString()); }
		catch(NumberFormatException e) {
			location.elevation = -1.0f;
		}
		
		// Zero is allowed, while empty or unparsable text fails through the -1.0 fallback.
		if(location.elevation < 0) {
			showError("ElevationMeters must be a value of 0 or above!");
			elevationEdit.requestFocus();
			return false;
		}
		
		// parseByte throws for anything outside -128 to 127, so "200" becomes -1 and gets the
		// candle-lighting error rather than overflowing.
		try { location.candleLighting = Byte.parseByte(candleLightingEdit.getText().toString()); }
		catch(NumberFormatException e) {
			location.candleLighting = -1;
		}
		
		// Accepted values are 1 through 99.
		if(location.candleLighting <= 0 || location.candleLighting > 99) {
			showError("Candle Lighting must be a value between 1 & 99.");
			candleLightingEdit.requestFocus();
			return false;
		}
		
		// The cast relies on the spinner holding TimeZoneAdapter entries. selectTimeZone always
		// set a position, so an item is selected whenever the adapter has entries.
		location.timeZone = ((TimeZoneAdapter.TimeZoneEntry)timeZoneSpinner.getSelectedItem()).id;
		location.dstType = (byte)dstSpinner.getSelectedItemPosition();
		location.startWhich = (byte)dstStartWhichSpinner.getSelectedItemPosition();
		location.startDay = (byte)dstStartDaySpinner.getSelectedItemPosition();
		location.startMonth = (byte)dstStartMonthSpinner.getSelectedItemPosition();
		location.endWhich = (byte)dstEndWhichSpinner.getSelectedItemPosition();
		location.endDay = (byte)dstEndDaySpinner.getSelectedItemPosition();
		location.endMonth = (byte)dstEndMonthSpinner.getSelectedItemPosition();
		
		boolean success = false;
		SQLiteDatabase db = MainApplication.getLocationsDbHelper().getWritableDatabase();
		// An existing id updates its row by _id. If the update matches no rows, success stays
		// false and the record is inserted instead.
		if(location.id > 0) {
			ContentValues values = new ContentValues();
			values.put("locations_name", location.name);
			values.put("locations_type", location.type);
			values.put("locations_latitude", location.latitude);
			values.put("locations_longitude", location.longitude);
			values.put("locations_elevation", location.elevation);
			values.put("locations_time_zone", location.timeZone);
			values.put("locations_candle_lighting", location.candleLighting);
			values.put("locations_dst_type", location.dstType);
			values.put("locations_start_which", location.startWhich);
			values.put("locations_start_day", location.startDay);
			values.put("locations_start_month", location.startMonth);
			values.put("locations_end_which", location.endWhich);
			values.put("locations_end_day", location.endDay);
			values.put("locations_end_month", location.endMonth);
			success = db.update("table_locations", values, "_id=" + location.id, null) > 0;
		}
		
		if(!success) {
			// The new id is stored in location, so a second save from this screen updates that row
			// instead of inserting again.
			int id = BackupRestoreHelper.insertLocation(
					db,
					location.name,
					location.type,
					location.latitude,
					location.longitude,
					location.elevation,
					location.timeZone,
					location.candleLighting,
					location.dstType,
					location.startWhich,
					location.startDay,
					location.startMonth,
					location.endWhich,
					location.endDay,
					location.endMonth);
			location.id = id;
			// A non-positive id from the insert counts as failure.
			success = id > 0;
		}
		
		// The database is closed on both the update and insert paths before returning.
		db.close();
		return success;
	}
	
	private void showError(String message) {
		// The dialog is cancelable, and its single Ok button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Error");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setNegativeButton("Ok", null);  
		builder.show();
	}
	
	private void selectTimeZone(String timezoneID) {
		TimeZoneAdapter tza = (TimeZoneAdapter)timeZoneSpinner.getAdapter();
		int position;
		// The lookup goes through the static timeZoneMap and then the adapter position, so the id
		// must be in both.
		TimeZoneAdapter.TimeZoneEntry entry = TimeZoneAdapter.timeZoneMap.get(timezoneID);
		if(entry == null) {
			position = -1;
		} else {
			position = tza.getPosition(entry);
		}
		
		if(position < 0) {
			// If the requested id is unknown or not listed, the device's current zone is tried
			// next.
			timezoneID = Time.getCurrentTimezone();
			entry = TimeZoneAdapter.timeZoneMap.get(timezoneID);
			if(entry == null) {
				position = -1;
			} else {
				position = tza.getPosition(entry);
			}
		}
		
		if(position < 0) {
			// If neither zone is listed, the first entry is used, so the spinner never has a
			// negative selection.
			position = 0;
		}
		
		timeZoneSpinner.setSelection(position);
	}
	
	private boolean hasMapsApp() {
		try {
			// Finding the package means an installed maps app. NameNotFoundException means it is
			// absent, and the map button then only shows a toast.
			getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	} 
}
