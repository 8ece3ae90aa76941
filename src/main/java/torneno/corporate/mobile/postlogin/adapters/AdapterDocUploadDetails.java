/*
 * Shows a list of file-name strings as rows, each with a document icon and a white or gray
 * background by position. Nothing reacts to taps on the rows.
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

public class AdapterDocUploadDetails extends BaseAdapter {

    private Context mContext;

    /**
     * One row per entry, and the text is shown unchanged.
     */
    ArrayList<String> lstFile;

    public AdapterDocUploadDetails(Context mContext, ArrayList<String> lstFile) {
        this.mContext = mContext;
        this.lstFile = lstFile;
    }

    @Override
    public int getCount() {

        return lstFile.size();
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
        // Inflates a row only when no recycled view is passed in.
        if (view == null) {
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_upload_doc_details, viewGroup, false);
        }
        try {
            // The icon is set on every bind, even when the row is recycled.
            view.findViewById(R.id.ivDocIcon).setBackground(mContext.getResources().getDrawable(R.drawable.ic_file_document));

            // Parity picks the background: position 2 is white and position 5 is gray.
            if (i % 2 == 0) {
                view.findViewById(R.id.layoutParent).setBackgroundColor(mContext.getResources().getColor(R.color.mediListWhiteBackground));
            } else {
                view.findViewById(R.id.layoutParent).setBackgroundColor(mContext.getResources().getColor(R.color.mediListGrayBackground));
            }
            TextView txtFileName = (TextView) view.findViewById(R.id.tvDocName);

            txtFileName.setText(lstFile.get(i));


        } catch (Exception e) {
            // Errors are logged with the context's class name, and the row is returned as far as
            // it got.
            FileLog.e(mContext.getClass().getName(), e);
        }
        return view;
    }
}
