/*
 * Answers every binder transaction the same way, whatever its code. It echoes the caller's first
 * int, then writes the "openudid" string from the service's private preferences, or null if none
 * is stored.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

import com.lionscribe.adclient.OpenUDID.OpenUDID_service;

public final class OpenUdidBinder extends Binder {
	private OpenUDID_service service;

	public OpenUdidBinder(OpenUDID_service _service) {
		service = _service;
	}

	@Override
	public final boolean onTransact(final int code, Parcel data, Parcel reply, int flags) {
		final SharedPreferences preferences = service.getSharedPreferences("com_lionscribe_adclient_openudid_prefs", Context.MODE_PRIVATE);
		// The reply holds the int first and the string second, so readers must read them in that
		// order.
		reply.writeInt(data.readInt());
		reply.writeString(preferences.getString("openudid", null));

		return true;
	}
}
