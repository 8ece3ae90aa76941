/*
 * Binds a list of claim-upload records to list rows. Each row shows the patient name, the
 * admission date as dd-MM-yyyy and how many files are uploaded, on alternating white and gray
 * cards. A tap on a row hands that row's record, with false as the first argument, to the listener
 * given through setItemClickListeners.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.ClaimUploadDocDTO;
import torneno.corporate.mobile.postlogin.listeners.OnClaimUploadDocListeners;

public class AdapterClaimDocUpload extends BaseAdapter {

    private Context mContext;

    private OnClaimUploadDocListeners docClickListeners;
    /**
     * Stored as passed in, so getCount reads its current size and must never see null.
     */
    ArrayList<ClaimUploadDocDTO> claimUploadList;

    /**
     * Must be set before any row is tapped, because the row click handler calls this listener
     * directly, outside getView's try block.
     */
    public void setItemClickListeners(OnClaimUploadDocListeners docClickListeners) {
        this.docClickListeners = docClickListeners;
    }

    public AdapterClaimDocUpload(Context mContext, ArrayList<ClaimUploadDocDTO> claimUploadList) {
        this.mContext = mContext;

        this.claimUploadList = claimUploadList;
    }

    @Override
    public int getCount() {

        return claimUploadList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row is only inflated when none is offered, so every field below is set again
        // on each call.
        if (view == null) {
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_claim_upload, viewGroup, false);
        }
        try {
            CardView mUploadDocCard = (CardView) view.findViewById(R.id.cardDocUpload);
            // Even positions get the white card and odd ones the gray card, so row 0 is white and
            // row 3 is gray.
            if (i % 2 == 0) {
                mUploadDocCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.mediListWhiteBackground));
            } else {
                mUploadDocCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.mediListGrayBackground));
            }

            TextView txtName = (TextView) view.findViewById(R.id.tvPatientName);
            TextView txtDate = (TextView) view.findViewById(R.id.tvDOADate);
            TextView txtCounter = (TextView) view.findViewById(R.id.tvDocCounter);

            txtName.setText(claimUploadList.get(i).getPatientName());
            txtDate.setText(Utilities.getFormattedDateInString(claimUploadList.get(i).getDateOfAdmission(), "dd-MM-yyyy"));
            // The counter is the size of the uploaded-file list, so three files show "3".
            txtCounter.setText(String.valueOf(claimUploadList.get(i).getUploadedFiles().size()));

            // The handler is replaced on every bind, so a recycled row reports the record at its
            // current position i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    docClickListeners.OnClaimUploadDocClick(false, claimUploadList.get(i));
                }
            });

        } catch (Exception e) {
            // Any binding failure is logged under the context's class name, and the row is still
            // returned partly filled.
            FileLog.e(mContext.getClass().getName(), e);
        }
        return view;
    }
}
