/*
 * Binds pending employee claims to ListView rows. Each row shows the patient name, the approved
 * amount and the PAT number on a striped background. The list is held by reference, so getCount
 * and getView read its contents at call time. A listener set through setItemClickListeners gets
 * the tapped row's claim; it is read only when the tap happens, so it can be set after
 * construction.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.postlogin.listeners.PendingClaimClickListeners;

public class AdapterPendingClaims extends BaseAdapter {
	private Context mContext;
	private List<EmployeePendingClaims> lstEmployeePendingClaims;
	private PendingClaimClickListeners claimClickListeners;
	
	public void setItemClickListeners(PendingClaimClickListeners claimClickListeners) {
		this.claimClickListeners = claimClickListeners;
	}
	
	public AdapterPendingClaims(Context mContext, List<EmployeePendingClaims> lstEmployeePendingClaims) {
		this.mContext = mContext;
		this.lstEmployeePendingClaims = lstEmployeePendingClaims;
	}

	@Override
	public int getCount() {
		return lstEmployeePendingClaims.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lstEmployeePendingClaims.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;

		// A recycled row is reused as it is, so every field below is set again and nothing from
		// its earlier claim remains.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_pending_claim, parent, false);
		} else {
			view = convertView;
		}

		try {
			// Both branches set a colour, so a recycled row never keeps its old shade: position 0
			// is white, 1 is gray, 2 is white again.
			if (position % 2 == 0) {
				view.findViewById(R.id.layout_pending_claim)
						.setBackgroundColor(mContext.getResources().getColor(R.color.mediListWhiteBackground));
			} else {
				view.findViewById(R.id.layout_pending_claim)
						.setBackgroundColor(mContext.getResources().getColor(R.color.mediListGrayBackground));
			}

			TextView txtPatientName = (TextView) view.findViewById(R.id.txtPatientName_claimItem);
			TextView txtAmount = (TextView) view.findViewById(R.id.txtAmount_claimItem);
			TextView txtClaimNo = (TextView) view.findViewById(R.id.txtClaimNo_claimItem);

			txtPatientName.setText(lstEmployeePendingClaims.get(position).getPatientName());
			txtAmount.setText("Rs. " + lstEmployeePendingClaims.get(position).getApprovedAmount());
			txtClaimNo.setText(String.valueOf(lstEmployeePendingClaims.get(position).getPATNo()));

			// Each bind replaces the previous listener, and the captured position makes a tap on
			// row 3 report the claim at index 3.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					claimClickListeners.OnPendingClaimClick(lstEmployeePendingClaims.get(position));
				}
			});

		} catch (Exception ex) {
			// Any failure while filling the row is logged under the context's class name, and the
			// row is still returned.
			FileLog.e(mContext.getClass().getName(), ex);
		}

		return view;
	}
}
