/*
 * An IntentException that carries an integer code, stored in mCode; the message and Intent pass to
 * the superclass.
 */
package app.calendar;

import android.content.Intent;

public final class CodedIntentException
  extends IntentException
{
  private final int mCode;
  
  CodedIntentException(int paramInt, String paramString, Intent paramIntent)
  {
    super(paramString, paramIntent);
    this.mCode = paramInt;
  }
}
