/*
 * Declares an abstract notification action: its pending intent, extras, remote inputs, icon and
 * title, plus an empty Extender interface.
 */
package app.calendar;

import android.app.PendingIntent;
import android.os.Bundle;

public class NotificationBase 
{
  public static abstract class Action 
  {
    public abstract PendingIntent getActionIntent();
    
    public abstract Bundle getExtras();
    
    public abstract RemoteInputBase.Input[] getRemoteInputs();
    
    public abstract int getIcon();
    
    public abstract CharSequence getTitle();
    
    public static abstract interface Extender 
    {
      
    }
  }
}
