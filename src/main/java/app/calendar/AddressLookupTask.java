/*
 * Resolves a map point to an AddressInfo off the UI thread and shows the result in the owning
 * activity. onPreExecute clears the activity's lookupDone flag, disables its lookup button and
 * shows a progress bar. doInBackground runs lookupAddress on the first GeoPoint. onPostExecute
 * hides the bar, re-enables the button, shows the address lines or a failure message, and stores
 * the result on the activity. The lookup tries the platform Geocoder first, falls back to
 * ReverseGeocoder when that gives no usable result, and then adds elevation.
 */
package app.calendar;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.lionscribe.heb.R;

import java.util.List;
import java.util.Locale;

final class AddressLookupTask extends AsyncTask {
    private AddressMapActivity activity;
    /**
     * Application context used to build the Geocoder on the background thread.
     */
    private Context appContext;

    @Override
    protected final Object doInBackground(Object... objArr) {
        // Only the first point of the arguments is used; a null or empty argument list yields
        // null, which onPostExecute reports as a failure.
        return lookupAddress((GeoPoint[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        AddressInfo addressInfo = (AddressInfo) obj;
        super.onPostExecute(addressInfo);
        TextView textView = (TextView) this.activity.findViewById(R.id.textViewAddress);
        ((ProgressBar) this.activity.findViewById(R.id.progressBarAddress)).setVisibility(View.INVISIBLE);
        // Set on success and failure alike, so the activity can tell the lookup has finished, not
        // whether it found anything.
        this.activity.lookupDone = true;
        if (this.activity.lookupButton != null) {
            this.activity.lookupButton.setEnabled(true);
        }
        if (addressInfo == null) {
            textView.setText("Look up address failed");
        } else {
            textView.setText(addressInfo.addressLine);
        }
        // A null result is stored too, so a failed lookup replaces any earlier address.
        this.activity.addressInfo = addressInfo;
    }

    AddressLookupTask(AddressMapActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    protected final void onPreExecute() {
        TextView textView = (TextView) this.activity.findViewById(R.id.textViewAddress);
        ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.progressBarAddress);
        this.activity.lookupDone = false;
        if (this.activity.lookupButton != null) {
            this.activity.lookupButton.setEnabled(false);
        }
        textView.setText("Looking up address");
        progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    private AddressInfo lookupAddress(GeoPoint... geoPointArr) {
        AddressInfo addressInfo = null;
        if (geoPointArr == null || geoPointArr.length <= 0) {
            return null;
        }
        GeoPoint geoPoint = geoPointArr[0];
        try {
            // Coordinates are in microdegrees, so dividing by one million gives degrees, e.g.
            // 31768319 becomes 31.768319; at most one result is requested.
            List fromLocation = new Geocoder(this.appContext, Locale.getDefault()).getFromLocation(geoPoint.getLatitudeE6() / 1000000.0d, geoPoint.getLongitudeE6() / 1000000.0d, 1);
            if (fromLocation.size() > 0) {
                addressInfo = new AddressInfo();
                Address address = (Address) fromLocation.get(0);
                addressInfo.source = "google";
                addressInfo.locality = address.getLocality();
                // When there is no locality the sub-locality is used; the admin area below falls
                // back to the sub-admin area in the same way.
                if (addressInfo.locality == null) {
                    addressInfo.locality = address.getSubLocality();
                }
                addressInfo.adminArea = address.getAdminArea();
                if (addressInfo.adminArea == null) {
                    addressInfo.adminArea = address.getSubAdminArea();
                }
                addressInfo.countryCode = address.getCountryCode();
                addressInfo.postalCode = address.getPostalCode();
                // Stored coordinates come from the geocoder's address, while the time zone and
                // elevation use the original point.
                addressInfo.longitude = Float.toString((float) address.getLongitude());
                addressInfo.latitude = Float.toString((float) address.getLatitude());
                addressInfo.timeZone = new PlaceResolver().resolve((float) (geoPoint.getLatitudeE6() / 1000000.0d), (float) (geoPoint.getLongitudeE6() / 1000000.0d));
                // Non-empty address lines are joined with newlines, e.g. "12 Main St", "" and
                // "Springfield" give "12 Main St\nSpringfield"; with no lines the text stays
                // empty.
                addressInfo.addressLine = "";
                for (int i = 0; i <= ((Address) fromLocation.get(0)).getMaxAddressLineIndex(); i++) {
                    String addressLine = address.getAddressLine(i);
                    if (addressLine.length() > 0) {
                        if (addressInfo.addressLine.length() > 0) {
                            addressInfo.addressLine = new StringBuilder(String.valueOf(addressInfo.addressLine)).append("\n").toString();
                        }
                        addressInfo.addressLine = new StringBuilder(String.valueOf(addressInfo.addressLine)).append(addressLine).toString();
                    }
                }
            }
        } catch (Exception e) {
            // After an exception, partial data is kept only if the time zone was already resolved.
            if (addressInfo == null || addressInfo.timeZone == null) {
                // The time zone is set just before the lines are built, so a failure while joining
                // lines keeps the fields already filled.
                addressInfo = null;
            }
        }
        // Reached when the Geocoder found nothing or failed before the time zone was set.
        if (addressInfo == null) {
            addressInfo = ReverseGeocoder.lookupLocation((float) (geoPoint.getLatitudeE6() / 1000000.0d), (float) (geoPoint.getLongitudeE6() / 1000000.0d));
        }
        if (addressInfo != null) {
            // A missing elevation is recorded as 0 rather than left unset.
            Float elevationAt = BackupRestoreHelper.elevationAt((float) (geoPoint.getLatitudeE6() / 1000000.0d), (float) (geoPoint.getLongitudeE6() / 1000000.0d));
            if (elevationAt != null) {
                addressInfo.elevation = elevationAt.floatValue();
            } else {
                addressInfo.elevation = 0.0f;
            }
        }
        return addressInfo;
    }
}
