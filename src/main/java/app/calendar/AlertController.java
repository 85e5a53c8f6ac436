/*
 * Holds the state and resources for an alert dialog. The constructor reads layout resource ids
 * from the theme's alert dialog style, and ButtonHandler turns queued button and dismiss messages
 * into calls on the dialog. AlertParams carries the settings collected before the dialog is built.
 * SimpleChoiceAdapter supplies list rows whose ids are their positions. Only the constructor with
 * arguments sets the handlers, context and layouts; the no-argument one leaves them unset.
 */
package app.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lionscribe.heb.R;

import java.lang.ref.WeakReference;

public final class AlertController
{
	private boolean forceInverse;

	Button buttonNegative;
	Button buttonNeutral;
	Button buttonPositive;
	ButtonController buttonHandler;
	public int checkedItem;

	Context context;
	DialogHandle dialogHandle;
	public Drawable icon;
	public ImageView iconView;
	private int buttonPanelLayoutResId;

	private int buttonCount;

	private int multiChoiceLayoutResId;
	int layoutResId;
	ButtonHandler handler;
	public BaseAdapter adapter;
	public ListView listView;

	public TextView messageView;
	TextView titleView;
	ScrollView scrollView;
	public int listItemLayoutResId;
	public View customView;
	public CharSequence message;
	private int singleChoiceLayoutResId;
	public int listLayoutResId;
	public int selectedPosition;
	Window window;

	public AlertController(Context context, DialogHandle dialogHandle, Window window)
	{
		this.forceInverse = false;
		this.checkedItem = 0;
		// No list row is selected at start, since -1 lies outside every valid position.
		this.selectedPosition = -1;
		this.buttonCount = 0;
		this.buttonHandler = new ButtonController(this);
		this.context = context;
		this.dialogHandle = dialogHandle;
		this.window = window;
		handler = new ButtonHandler(dialogHandle);
		// Reads attributes from the style named by alertDialogStyle in the current theme; each
		// getResourceId below yields 0 when the attribute is absent, so a 0 layout id means the
		// theme gave none.
		TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
		layoutResId = typedArray.getResourceId(R.styleable.AlertDialog_android_layout, 0);
		buttonPanelLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
		listLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_listLayout, 0);
		multiChoiceLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
		singleChoiceLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
		listItemLayoutResId = typedArray.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
		// The TypedArray must be recycled after the last read and not touched afterwards.
		typedArray.recycle();
	}

	final static class ButtonHandler extends Handler
	{

		/**
		 * Weak, so a queued message does not keep the dialog alive; get() can return null once the
		 * dialog is collected, and listeners then receive that null.
		 */
		private WeakReference<DialogInterface> dialogRef;

		public ButtonHandler(DialogHandle dialogHandle)
		{
			this.dialogRef = new WeakReference<DialogInterface>(dialogHandle);
		}

		@Override
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// For the buttons, obj must be an OnClickListener and what is passed as the button.
			case DialogInterface.BUTTON_NEUTRAL:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_POSITIVE:
				((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
				return;
			// Code 1 dismisses the DialogInterface carried in obj, not the weakly held one.
			case 1:
				((DialogInterface) msg.obj).dismiss();
				return;
			// Any other code is ignored.
			default:
				return;
			}
		}
	}

	public static final class AlertParams
	{
		public View view;
		private int viewSpacingLeft;
		private int viewSpacingTop;
		private boolean checked;
		public int checkedItem;
		public CharSequence title;
		public ContextThemeWrapper context;
		private boolean cancelable;

		public boolean cancelableFlag;
		public LayoutInflater inflater;
		public ListItemsSpec.ListItemsInfo items;
		public ButtonSpec negativeButton;
		public ButtonSpec positiveButton;
		public Drawable icon;
		
		public AlertParams()
		{
			
		}
		
		/**
		 * Unlike the empty constructor, this sets checkedItem to -1 (nothing checked) and both
		 * cancelable flags to true, and looks up the inflater through the given context.
		 */
		public AlertParams(ContextThemeWrapper context)
		{
			this.viewSpacingLeft = 0;
			this.viewSpacingTop = 0;
			this.checked = false;
			this.checkedItem = -1;
			this.cancelable = true;
			this.context = context;
			this.cancelableFlag = true;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}


	public static final class SimpleChoiceAdapter extends ArrayAdapter<CharSequence>
	{
		public SimpleChoiceAdapter(ContextThemeWrapper context, int layoutResId)
		{
			// Each row is inflated from layoutResId and its text goes into the view with id
			// android.R.id.text1, which that layout must contain.
			super(context, layoutResId, android.R.id.text1);
		}

		/**
		 * Ids are positions, so getItemId(3) returns 3; an id stays with its row only while no
		 * items are inserted or removed before it.
		 */
		@Override
		public final boolean hasStableIds()
		{
			return true;
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}
	}

	/**
	 * Leaves every field at its Java default: handlers and context stay null, layout ids are 0,
	 * and selectedPosition is 0 rather than -1.
	 */
	public AlertController()
	{
	}

}
