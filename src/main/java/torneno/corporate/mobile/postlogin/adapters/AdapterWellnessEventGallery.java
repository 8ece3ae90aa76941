/*
 * Shows event pictures as a grid of thumbnails and reports taps on them. The adapter binds one
 * WellnessEventGalleryDTO per row and loads its image URL into a Fresco SimpleDraweeView. Fresco
 * is started in the constructor, before any row can be inflated. RecyclerTouchListener works apart
 * from the adapter: it watches touches on the RecyclerView, finds the row under the finger and
 * passes the row view and its adapter position to a ClickListener, which the host maps back to its
 * own list of pictures.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.WellnessEventGalleryDTO;

/**
 * Grid of a past event's pictures, one square Fresco thumbnail per picture. Taps are reported by
 * the nested RecyclerTouchListener, which the host adds to the RecyclerView.
 */
public class AdapterWellnessEventGallery extends RecyclerView.Adapter<AdapterWellnessEventGallery.MyViewHolder> {

    private Context mContext;
    private ArrayList<WellnessEventGalleryDTO> images;

    public AdapterWellnessEventGallery(Context context, ArrayList<WellnessEventGalleryDTO> images) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.images = images != null ? images : new ArrayList<WellnessEventGalleryDTO>();
        // SimpleDraweeView cannot be inflated before Fresco is set up.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgThumbnail;

        public MyViewHolder(View view) {
            super(view);
            imgThumbnail = (SimpleDraweeView) view.findViewById(R.id.imgWellnessGalleryThumbnail);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wellness_gallery, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Failures such as a bad index or an unparsable URL are logged, not thrown, so one bad
        // entry does not stop the rest of the list from binding.
        try {
            WellnessEventGalleryDTO image = images.get(position);
            holder.imgThumbnail.setImageURI(Uri.parse(Utilities.getString(image.getImageURL())));
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Callbacks for RecyclerTouchListener; position is the adapter position of the touched row.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns taps and long presses on the RecyclerView's rows into ClickListener calls with the
     * row's adapter position. Touches are never consumed, so scrolling still works.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector decides whether a touch sequence is a tap, and onInterceptTouchEvent
            // asks it about each event.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up makes gestureDetector.onTouchEvent report true for
                    // the up event of a tap, which onInterceptTouchEvent turns into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector's own callback, because no event
                    // passed to onInterceptTouchEvent marks the moment a press becomes long.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the && order, the detector is fed an event only when it lands on a row
            // and a listener is set. getChildAdapterPosition can return RecyclerView.NO_POSITION
            // (-1) for a row that is being removed.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves the event to the RecyclerView, so flings and scrolls still go
            // through.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
