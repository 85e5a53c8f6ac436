/*
 * Sends a form-encoded registration request for this device to the server's register endpoint,
 * then reports the outcome. run builds the URL from GeofenceDbHelper's server address and fills
 * the form with the device id, the registration code, the OS API level, the app name and versions,
 * and the default language. It then passes a success flag to
 * RegistrationHelper.RegistrationListener. The request is blocking network I/O made directly
 * inside run.
 */
package app.calendar;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class DeviceRegistrationTask
  implements Runnable
{
  private final Context context;
  private final String deviceUuid;
  private final String registrationCode;
  
  DeviceRegistrationTask(String deviceUuid, String registrationCode, Context context)
  {
    this.deviceUuid = deviceUuid;
    this.registrationCode = registrationCode;
    this.context = context;
  }
  
  @Override
  public final void run()
  {
    // This stays false unless the POST completes with HTTP 200, so a caught IOException or any
    // other status is reported as failure.
    boolean registered = false;
    HttpClient httpClient = new DefaultHttpClient();
    String url = new StringBuilder(String.valueOf(GeofenceDbHelper.getServerUrl())).append("/clientlocation/register").toString();
    HttpPost httpPost = new HttpPost(url);
    try
    {
      // The 10 only presizes the list; eight pairs are added below.
      List<BasicNameValuePair> params = new ArrayList<>(10);
      params.add(new BasicNameValuePair("deviceUuid", this.deviceUuid));
      params.add(new BasicNameValuePair("registrationCode", this.registrationCode));
      params.add(new BasicNameValuePair("", "android"));
      params.add(new BasicNameValuePair("osVersion", Integer.toString(Build.VERSION.SDK_INT)));
      params.add(new BasicNameValuePair("appName", GeofenceDbHelper.getAppName()));
      params.add(new BasicNameValuePair("appVersion", Integer.toString(GeofenceDbHelper.getAppVersionCode())));
      params.add(new BasicNameValuePair("adclientVersion", Integer.toString(GeofenceDbHelper.getAdClientVersion())));
      params.add(new BasicNameValuePair("languageCode", Locale.getDefault().getLanguage()));
      httpPost.setEntity(new UrlEncodedFormEntity(params));
      registered = httpClient.execute(httpPost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // This is reached after a 200 reply, after a non-200 reply, and after a caught IOException, so
    // the listener hears the result in each of those cases.
    RegistrationHelper.RegistrationListener.onRegistrationComplete(this.context, registered);
  }
}
