/*
 * Handles a dialog click. When the context is a MainActivity whose scriptHook is set, it invokes a
 * no-argument method on that hook by reflection. When the hook is null it shows a "Failed" toast.
 */
package app.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lionscribe.hebdate.MainActivity;

final class ReflectiveClickListener
  implements DialogInterface.OnClickListener
{
  private final Context context;
  
  ReflectiveClickListener(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // For any context other than MainActivity the click does nothing.
    if (this.context instanceof MainActivity)
    {
      MainActivity localMainActivity = (MainActivity)this.context;
      if (localMainActivity.scriptHook != null)
      {
        Object localObject = localMainActivity.scriptHook;
        try
        {
          ClassLookup.loadClass("").getMethod("", new Class[0]).invoke(localObject, new Object[0]);
          return;
        }
        catch (Throwable localThrowable)
        {
          // When the invoked method itself throws, reflection wraps the exception. Rethrowing its
          // cause surfaces the original exception unwrapped and undeclared.
          throw rethrow(localThrowable.getCause());
        }
      }
      // This is reached only when scriptHook is null.
      Toast.makeText(localMainActivity, "Failed", Toast.LENGTH_SHORT).show();
    }
  }
  
  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
