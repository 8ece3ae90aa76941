/*
 * Shows notifications as a list, one row with a title and a detail text per entry. Rows alternate
 * between a gray and a white background by position, and a null entry shows placeholder text.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.postlogin.entities.NotificationData;

/**
 * An AdapterNotificationList class is used for display notification details in
 * list form.
 * 
 * 
 */
public class AdapterNotificationList extends BaseAdapter {

	/** The notification data. */
	public ArrayList<NotificationData> notificationData;

	/** The notification list context. */
	public Context mContext;

	/**
	 * Instantiates a new adapter notification list.
	 * 
	 * @param context
	 *            the context
	 * @param NotificationData
	 *            the notification data
	 */
	public AdapterNotificationList(Context context,
			ArrayList<NotificationData> NotificationData) {
		// The list is kept as given, so changes to it appear on the next redraw.
		this.notificationData = NotificationData;
		this.mContext = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// One row per entry; the list must not be null when the count is read.
		return notificationData.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return notificationData.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convrtView, ViewGroup parent) {
		View view;
		// A new row is inflated on every call; the recycled view is not used.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_notification_details, parent, false);

		try {
			NotificationData localNotificationData = notificationData
					.get(position);
			TextView mNotificationTitleTv = (TextView) view
					.findViewById(R.id.tvNotificationHeading);
			TextView mNotificationDataTv = (TextView) view
					.findViewById(R.id.tvNotificationDetails);

			// Odd positions get the gray background and even ones the white, e.g. rows 0 and 2 are
			// white, row 1 is gray.
			if (position % 2 != 0)
				view.findViewById(R.id.layout_notification)
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.mediListGrayBackground));
			else
				view.findViewById(R.id.layout_notification)
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.mediListWhiteBackground));

			if (localNotificationData != null) {
				mNotificationTitleTv.setText(localNotificationData.getTitle());
				mNotificationDataTv.setText(localNotificationData.getData());
			} else {
				// A null entry still gets a row, showing "NA" as the title and "-" as the detail.
				mNotificationTitleTv.setText("NA");
				mNotificationDataTv.setText("-");
			}

		} catch (Exception e) {
			// Binding errors are logged and the partly filled row is still returned.
			FileLog.e("ContentValues", e);
		}
		return view;
	}

}
