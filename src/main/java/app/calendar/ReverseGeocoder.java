/*
 * Turns a latitude and longitude into an AddressInfo. It sends an HTTP GET to
 * PlaceResolver.server's geocode endpoint and reads the XML reply with a pull parser, copying
 * element text into fields of the first Result element. It returns null when the reply reports an
 * error, finds no match, or when any exception occurs.
 */
package app.calendar;

import java.io.InputStream;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class ReverseGeocoder {
	//
	// Obtain human-readable address from latitude & longitude
	static AddressInfo lookupLocation(float lat, float lon) {
		AddressInfo info = null;
		InputStream xmlStream = null;
		try {
			// Coordinates are joined with '+', only one result is requested, and the device's
			// default locale is sent along.
			String q = PlaceResolver.server + "/geocode?location=" + lat
					+ "+" + lon + "&gflags=R&flags=T&count=1" + "&locale="
					+ Locale.getDefault() + "&appid=YOUR_APP_ID";
			HttpGet request = new HttpGet(q);
			BasicHttpParams httpParams = new BasicHttpParams();
			// Both the connect timeout and the read timeout are 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			xmlStream = httpClient.execute(request).getEntity().getContent();

			XmlPullParserFactory pfact = XmlPullParserFactory.newInstance();
			pfact.setNamespaceAware(true);
			XmlPullParser xpp = pfact.newPullParser();
			xpp.setInput(xmlStream, null);

			boolean moreToParse = true;
			int event = xpp.getEventType();
			// Holds the name of the element being read; it is reset to "" at each end tag so that
			// whitespace between elements matches no field.
			String tag = null;
			while (moreToParse && event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					if (tag.equalsIgnoreCase("Result")) {
						// A Result element starts a fresh AddressInfo; parsing stops at the end of
						// the first one.
						info = new AddressInfo();
						info.source = "yahoo";
					}
					break;
				case XmlPullParser.END_TAG:
					tag = "";
					if (xpp.getName().equalsIgnoreCase("Result")) {
						moreToParse = false;
					}
					break;
				case XmlPullParser.TEXT:
					final String xtext = xpp.getText().trim();
					if (tag.equalsIgnoreCase("Error")) {
						// Any Error value other than "0" discards the result.
						if (!xtext.equals("0")) {
							info = null;
							moreToParse = false;							
						}
					} else if (tag.equalsIgnoreCase("Found")) {
						// A Found count of "0" means no address matched.
						if (xtext.equals("0")) {
							info = null;
							moreToParse = false;
						}
					} else if (tag.equalsIgnoreCase("line1")) {
						info.addressLine = xtext;
					} else if (tag.indexOf("line") == 0 && tag.length() == 5) {
						if (xtext.length() > 0) {
							info.addressLine += "\n" + xtext;
						}
					} else if (tag.equalsIgnoreCase("latitude")) {
						info.latitude = xtext;
					} else if (tag.equalsIgnoreCase("longitude")) {
						info.longitude = xtext;
					} else if (tag.equalsIgnoreCase("city")) {
						info.locality = xtext;
					} else if (tag.equalsIgnoreCase("statecode")) {
						info.adminArea = xtext;
					} else if (tag.equalsIgnoreCase("countrycode")) {
						info.countryCode = xtext;
					} else if (tag.equalsIgnoreCase("postal")) {
						info.postalCode = xtext;
					} else if (tag.equalsIgnoreCase("timezone")) {
						info.timeZone = xtext;
					}
						
					break;
				}
				event = xpp.next();
			}
		} catch (Exception e) {
			// Network, parse and field errors all end up here and produce null.
			info = null;
		} finally {
			if (xmlStream != null) {
				try {
					xmlStream.close();
				} catch (Exception e) {
				}
			}
		}
		return info;
	}
}
