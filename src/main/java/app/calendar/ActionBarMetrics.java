/*
 * Reads action bar settings from a Context's resources. The integer resource ids are re-exported
 * as constants, shouldEmbedTabs picks a boolean by the app's target SDK, and getActionBarHeight
 * uses that choice to cap the themed height.
 */
package app.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.lionscribe.heb.R;

public final class ActionBarMetrics
{
  public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
  public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
  public static final int abc_max_action_buttons = R.integer.abc_max_action_buttons;
  public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
  public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
  /**
   * The no-arg constructor leaves this null, so it must be assigned before either method is
   * called.
   */
  public Context context;
  
  public ActionBarMetrics() {}
  
  public ActionBarMetrics(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public final boolean shouldEmbedTabs()
  {
    // Apps targeting API 16 or above read abc_action_bar_embed_tabs; lower targets read the
    // _pre_jb resource instead.
    if (this.context.getApplicationInfo().targetSdkVersion >= 16) {
      return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }
    return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs_pre_jb);
  }
  
  public final int getActionBarHeight()
  {
    TypedArray localTypedArray = this.context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
    // The height comes from the ActionBar style's height attribute, and is 0 when the attribute is
    // unset.
    int i = localTypedArray.getLayoutDimension(R.styleable.ActionBar_height, 0);
    
    Resources localResources = this.context.getResources();
    // When tabs are not embedded, the height is clamped to abc_action_bar_stacked_max_height, e.g.
    // a themed 64 px with a 48 px cap gives 48.
    if (!shouldEmbedTabs()) {
      i = Math.min(i, localResources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
    }
    localTypedArray.recycle();
    return i;
  }
}
