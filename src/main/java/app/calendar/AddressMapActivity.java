/*
 * Shows a map centred on the start point and handles two clicks. A map tap starts an
 * AddressLookupTask on the current centre. The select button packs the centre and any look-up
 * result into the result intent and finishes. PlaceResolver's shared server is set from the
 * preferences before any look-up can run.
 */
package app.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.lionscribe.heb.R;

/**
 * The map picker. It opens at LATITUDE / LONGITUDE (micro-degrees); a tap on the map moves the
 * point there and looks up its address, elevation and time zone. The select button returns
 * result 98 with the point in degrees (LATITUDE, LONGITUDE) and the look-up's ELEVATION, NAME
 * ("country, state, city") and TIMEZONE.
 */
public class AddressMapActivity extends BaseActivity implements View.OnClickListener {
    boolean lookupDone;
    View lookupButton;
    AddressInfo addressInfo;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_map_activity);
        PlaceResolver.server = BackupFileStore.getPrefs(this).getString("preferences_lookup_server", PlaceResolver.DEFAULT_SERVER);
        lookupButton = findViewById(R.id.buttonSelect);
        mapView = (MapView) findViewById(R.id.mapView);
        // Missing extras default to 0, so the map then opens at latitude 0, longitude 0.
        mapView.setMapCenter(new GeoPoint(getIntent().getIntExtra("LATITUDE", 0), getIntent().getIntExtra("LONGITUDE", 0)));
        mapView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mapView) {
            new AddressLookupTask(this).execute(new GeoPoint[] { mapView.getMapCenter() });
        } else if (view.getId() == R.id.buttonSelect) {
            GeoPoint point = mapView.getMapCenter();
            Intent data = new Intent();
            // Micro-degrees to float degrees: 31780000 becomes 31.78.
            data.putExtra("LATITUDE", point.getLatitudeE6() / 1000000f);
            data.putExtra("LONGITUDE", point.getLongitudeE6() / 1000000f);
            if (addressInfo != null) {
                data.putExtra("ELEVATION", addressInfo.elevation);
                // Empty parts are dropped: US, CA and Fresno give "US, CA, Fresno", and with no
                // state, "US, Fresno".
                data.putExtra("NAME", join(join(addressInfo.countryCode, addressInfo.adminArea), addressInfo.locality));
                data.putExtra("TIMEZONE", addressInfo.timeZone);
            }
            // The result code is 98, not RESULT_OK, so the caller must check for 98.
            setResult(98, data);
            finish();
        }
    }

    /**
     * If both parts are null or empty, second is returned as it is, so the result may itself be
     * null or empty.
     */
    private static String join(String first, String second) {
        if (first == null || first.length() == 0)
            return second;
        if (second == null || second.length() == 0)
            return first;
        return first + ", " + second;
    }
}
