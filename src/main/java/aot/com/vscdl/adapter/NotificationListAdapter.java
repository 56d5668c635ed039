/*
 * Backs a ListView of notifications, showing each message split into a title and a body with its
 * date and a 12-hour time. Unread rows appear bold in black, read rows normal in gray. addItem,
 * updateList and clear change the items and redraw the list. Tapping a row's delete area opens a
 * dialog whose button removes that notification from Table_Notification_messages by its rowId and
 * drops it from items. It then calls checkListDataPresent, which a subclass supplies.
 */
package aot.com.vscdl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.models.NotificationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class is used to show the Notification List
 */
public abstract class NotificationListAdapter extends BaseAdapter {
	
	private ArrayList<NotificationModel> items = new ArrayList<NotificationModel>();
	private Context context;
	
	public NotificationListAdapter(Context context) {
		this.context = context;
	}

	public void addItem(NotificationModel item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever an earlier item is removed.
		return position;
	}

	public void updateList(int position, NotificationModel notificationModel) {
		// Replaces in place. The position must lie in 0..size-1 or ArrayList.set throws
		// IndexOutOfBoundsException.
		items.set(position, notificationModel);
		notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final NotificationModel notificationModel = items.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.notification_one_row, null);
		v.setTag(notificationModel);
		final TextView textMessage = (TextView) v.findViewById(R.id.textMessage);
		TextView textDateTime = (TextView) v.findViewById(R.id.textDateTime);
		LinearLayout layoutDeleteMsg = (LinearLayout) v.findViewById(R.id.layoutDeleteMsg);
		final TextView textMessageTitle = (TextView) v.findViewById(R.id.textMessageTitle);
		Typeface tfl = Typeface.createFromAsset(context.getAssets(), "fonts/" + "Helvetica-Normal.ttf");

		try {
			String message_str = notificationModel.message;
			// The message is split on colons. "Delay:Route 5 is late" gives the title "Delay" and
			// the body "Route 5 is late", and text after a second colon is not shown. A message
			// with no colon has one part, so value[1] throws and the catch shows the whole message
			// as the body.
			String value[] = message_str.split(":");
			textMessage.setText(value[1]);
			textMessage.setTypeface(tfl);
			textMessageTitle.setText(value[0]);
			textMessageTitle.setTypeface(tfl);
		}
		catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			textMessage.setText(notificationModel.message);
		}

		textDateTime.setText(notificationModel.date+ "  " +dateFormat(notificationModel.time));
		textDateTime.setTypeface(tfl);

		// "0" in isRead, in any letter case, marks the notification as unread. Any other value
		// styles it as read.
		if (notificationModel.isRead.equalsIgnoreCase("0")) {
			textMessage.setTypeface(tfl, Typeface.BOLD);
			textMessage.setTextColor(context.getResources().getColor(R.color.black));
			textMessageTitle.setTypeface(tfl, Typeface.BOLD);
			textMessageTitle.setTextColor(context.getResources().getColor(R.color.black));
			textDateTime.setTypeface(tfl, Typeface.BOLD);
			textDateTime.setTextColor(context.getResources().getColor(R.color.black));
		}
		else
		{
			textMessage.setTypeface(tfl, Typeface.NORMAL);
			textMessage.setTextColor(context.getResources().getColor(R.color.Gray));
			textMessageTitle.setTypeface(tfl, Typeface.NORMAL);
			textMessageTitle.setTextColor(context.getResources().getColor(R.color.Gray));
			textDateTime.setTypeface(tfl, Typeface.NORMAL);
			textDateTime.setTextColor(context.getResources().getColor(R.color.Gray));
		}

		layoutDeleteMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
							// The position is fixed when this row is built. After a delete,
							// notifyDataSetChanged rebuilds the rows, so the remaining listeners
							// get current positions.
							openDialog1(view,notificationModel ,position);
			}
		});

		return v;
	}

	/**
	 * Converts a 24-hour "HH:mm:ss" time to "hh:mm a". For example, "14:05:00" becomes "02:05 PM",
	 * with the AM/PM marker taken from the default locale. Any parse failure prints its trace and
	 * returns "-".
	 */
	public String dateFormat(String time){

		String start_time="-";
		try {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			Date date = df.parse(time);
			SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
			start_time = outputFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return start_time;
	}
	public void openDialog1(View v, final NotificationModel notificationModel , final int position)
	{
		final Dialog d=new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialogbrand_layout);

		d.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isDataDeleted;
				DBAdapter myDbHelper;
				myDbHelper = new DBAdapter(context);
				myDbHelper.open();
				// The database row is deleted first and then the in-memory item. The delete's
				// result is only printed, so items changes whatever that result is.
				isDataDeleted = myDbHelper.deleteTableRow("Table_Notification_messages","Message_Id" , Integer.toString(notificationModel.rowId));
				items.remove(position);
				notifyDataSetChanged();
				d.dismiss();
				// Called after the removal and redraw, so an implementation reading getCount sees
				// the list without the deleted row.
				checkListDataPresent();

				System.out.println(isDataDeleted);

			}
		});
		d.show();
	}

	public abstract void checkListDataPresent();

	 /**
	  * Shows the same dialog layout with a transparent window that closes on an outside touch.
	  * left_margin and top_margin become the window's x and y. No click handler is set on the
	  * dialog's views here.
	  */
	 public void showDialog(Context c, int left_margin, int top_margin){
		final Dialog alertdialog = new Dialog(c);
		alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertdialog.setContentView(R.layout.dialogbrand_layout);
		alertdialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams WMLP = alertdialog.getWindow().getAttributes();
		WMLP.gravity = Gravity.NO_GRAVITY;
		WMLP.x = left_margin;   //x position
		WMLP.y = top_margin;

		alertdialog.show();
	}
	
}
