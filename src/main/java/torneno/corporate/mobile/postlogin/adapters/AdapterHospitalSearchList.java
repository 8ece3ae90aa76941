/*
 * Lists hospitals from a search result, showing each one's name, address and phone, with a call
 * button and a directions button per row. A call click is handed to an OnClickHospitalCallListener
 * set from outside, so the screen decides how to call. A directions click opens a navigation
 * intent built from the hospital's name and address. refreshList swaps in a new result list and
 * redraws.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnClickHospitalCallListener;
import torneno.corporate.mobile.common.responseDTO.HospitalDTO;
import torneno.corporate.mobile.common.responseDTO.HospitalListDTO;

/**
 * An AdapterHospitalSearchList class is used for display hospital list in
 * custome view.
 * 
 *
 */
public class AdapterHospitalSearchList extends BaseAdapter {

	/** The mContext. */
	private Context mContext;

	/** The list hospital dt os. */
	private List<HospitalDTO> listHospitalDTOs;

	/** An object of OnClickHospitalCallListener. */
	OnClickHospitalCallListener listener;

	/**
	 * Instantiates a new adapter hospital search list.
	 * 
	 * @param context
	 *            the context
	 * @param hospitalListDTO
	 *            the hospital list dt o
	 */
	public AdapterHospitalSearchList(Context context, HospitalListDTO hospitalListDTO) {
		this.mContext = context;
		// A null result object leaves the list null, which getCount reports as zero rows.
		if (hospitalListDTO != null) {
			this.listHospitalDTOs = hospitalListDTO.getResults();
		}
	}

	/**
	 * To listen click event of call button on list item.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public void setListener(OnClickHospitalCallListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Null-safe count: no list yields an empty view rather than an exception.
		return listHospitalDTOs != null ? listHospitalDTOs.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return listHospitalDTOs.get(position);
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
	public View getView(final int position, View convrtView, ViewGroup parent) {
		View view;

		if (convrtView == null) {
			// A recycled row is reused when the list offers one, so every field and listener below
			// is set again for the current position.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_hospital_details, parent, false);
		} else {
			view = convrtView;
		}

		try {
			final HospitalDTO hospital = listHospitalDTOs.get(position);

			TextView txtHospitalName = (TextView) view.findViewById(R.id.txtHospitalName);
			TextView txtHospitalAdd = (TextView) view.findViewById(R.id.txtHospitalAdd);
			EditText txtHospContact = (EditText) view.findViewById(R.id.txtHospContact);
			ImageView imgCall = (ImageView) view.findViewById(R.id.imgHospCall);
			ImageView imdDirection = (ImageView) view.findViewById(R.id.imgHospDirection);

			// Listeners are reassigned on every bind so a recycled row acts on the hospital now at
			// this position, not the one it showed before.
			imgCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// call method
					if (AdapterHospitalSearchList.this.listener != null) {
						// With no listener set, the click does nothing.
						AdapterHospitalSearchList.this.listener.OnClickHospitalCall(hospital);
					}
				}
			});
			
			imdDirection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try {	
						
						String strHospitalName = Utilities.getString(hospital.getName());
						// '#' is removed from the address because in a URI it would begin the
						// fragment and cut off the rest of the query.
						String address = Utilities.getString(hospital.getAddress()).replace("#", "");
						
						// The google.navigation: query is handled by a navigation app; with none
						// installed, startActivity throws ActivityNotFoundException and a toast is
						// shown instead.
						Intent searchAddress = new Intent(Intent.ACTION_VIEW,
								Uri.parse("google.navigation:q="+ strHospitalName +" "+ address));
						mContext.startActivity(searchAddress);	
						
					} catch (ActivityNotFoundException anf) {
						anf.printStackTrace();
						Toast.makeText(mContext,"Corresponding App not found!", Toast.LENGTH_SHORT).show();
					} catch (Exception ne) {
						ne.printStackTrace();
					}
				}
			});
			
			// Text fields are only set for a non-null entry, so a recycled row keeps its old texts
			// for a null hospital.
			if (hospital != null) {
				txtHospitalName.setText(hospital.getName());
				txtHospitalAdd.setText(hospital.getAddress());
				txtHospContact.setText(hospital.getPhone());
			}
		} catch (Exception e) {
			// Any failure while binding is logged under the context's class name and the row is
			// still returned.
			FileLog.e(mContext.getClass().getName(), e);
		}
		return view;
	}

	/**
	 * Refresh list.
	 * 
	 * @param listHospitalDTOs
	 *            the list hospital dt os
	 */
	public void refreshList(List<HospitalDTO> listHospitalDTOs) {
		// Replaces the whole list, null included, and notifies the list view to rebuild its rows.
		this.listHospitalDTOs = listHospitalDTOs;
		notifyDataSetChanged();
	}
}
