package app.calendar;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
  
  DeviceRegistrationTask(String paramString1, String paramString2, Context paramContext)
  {
    this.deviceUuid = paramString1;
    this.registrationCode = paramString2;
    this.context = paramContext;
  }
  
  @Override
  public final void run()
  {
    boolean bool = false;
    HttpClient localHttpClient = new DefaultHttpClient();
    String localString = new StringBuilder(String.valueOf(GeofenceDbHelper.getServerUrl())).append("/clientlocation/register").toString();
    HttpPost localHttpPost = new HttpPost(localString);
    try
    {
      List<BasicNameValuePair> localList = new ArrayList<>(10);
      localList.add(new BasicNameValuePair("deviceUuid", this.deviceUuid));
      localList.add(new BasicNameValuePair("registrationCode", this.registrationCode));
      localList.add(new BasicNameValuePair("", "android"));
      localList.add(new BasicNameValuePair("osVersion", Integer.toString(Build.VERSION.SDK_INT)));
      localList.add(new BasicNameValuePair("appName", GeofenceDbHelper.getAppName()));
      localList.add(new BasicNameValuePair("appVersion", Integer.toString(GeofenceDbHelper.getAppVersionCode())));
      localList.add(new BasicNameValuePair("adclientVersion", Integer.toString(GeofenceDbHelper.getAdClientVersion())));
      localList.add(new BasicNameValuePair("languageCode", Locale.getDefault().getLanguage()));
      localHttpPost.setEntity(new UrlEncodedFormEntity(localList));
      bool = localHttpClient.execute(localHttpPost).getStatusLine().getStatusCode() == 200;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    RegistrationHelper.RegistrationListener.onRegistrationComplete(this.context, bool);
  }
}
