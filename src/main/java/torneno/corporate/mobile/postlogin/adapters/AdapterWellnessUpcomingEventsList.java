package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.net.URLDecoder;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDTO;

/**
 * Lists upcoming wellness events with the same row layout and binding as the past-events list. It
 * also looks up the frame and card containers. Invalidating it leaves Fresco running.
 */
public class AdapterWellnessUpcomingEventsList extends BaseAdapter {

    /**
     * These fields hold the views of the row being built right now. initUI must run before
     * setData, and afterwards they point at the last row built.
     */
    public Context mContext;     //fragment context
    public CardView cardViewParentLayout;
    public TextView tvEventTitle, tvEventDescription, tvEventDate;
    SimpleDraweeView draweeViewPoster;
    FrameLayout mframeParentLayout;
    private List<WellnessEventDTO> eventList;

    public AdapterWellnessUpcomingEventsList(Context paramContext, List<WellnessEventDTO> paramLstWellnessEvents) {
        //Create a List Adapter which will hold all the Wellness Events
        super();
        eventList = paramLstWellnessEvents;
        mContext = paramContext;
        // Fresco must be initialized before the row layout is inflated, because it contains a
        // SimpleDraweeView.
        Fresco.initialize(mContext);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return eventList != null ? eventList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View listView = null;
        // Every call inflates a new row and ignores the recycled view. Because of that, each row
        // starts with no Fresco controller and gets a fresh animation.
        // Fresco is started again if an invalidated past-events list has shut it down.
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            Fresco.initialize(mContext);
        }
        listView = LayoutInflater.from(mContext).inflate(R.layout.item_wellness_event, parent, false);
        try {
            //Initialize the views in the layout item_wellness_event.xml
            initUI(listView);

            //Set data to the views above from the event list
            setData(position);

            //All other view listeners
            setUIListeners(position);

            //Animate the list item
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_list_scroll);
            // This 500 ms replaces the duration declared in anim_list_scroll.
            animation.setDuration(500); // duration in miliseconds
            listView.startAnimation(animation);
        } catch (Exception e) {
            // Failures are logged, and the row is returned with whatever was already filled in.
            FileLog.e("ContentValues", e);
        }
        return listView;
    }

    private void initUI(View layout) {
        // Find the views in the item_wellness_event xml.
        mframeParentLayout = (FrameLayout) layout.findViewById(R.id.frameParentEventLayout);
        cardViewParentLayout = (CardView) layout.findViewById(R.id.cardviewParentEventLayout);
        tvEventTitle = (TextView) layout.findViewById(R.id.tvWellnessEventTitle);
        tvEventDescription = (TextView) layout.findViewById(R.id.tvWellnessEventDescription);
        tvEventDate = (TextView) layout.findViewById(R.id.tvWellnessEventDate);
        draweeViewPoster = (SimpleDraweeView) layout.findViewById(R.id.imgEventPoster_fresco);
    }

    private void setData(int position) {
        try {
            //Get the event at the above int position from the list
            // Here the positon is same as that of index of the list
            WellnessEventDTO dataModelwellnessEvent = eventList.get(position);

            //Set the data for the views from the list object
            tvEventTitle.setText(dataModelwellnessEvent.getEventName());

            //For rich text to str
            String strDescription = Utilities.fromHtml(URLDecoder.decode(Utilities.getString(dataModelwellnessEvent.getEventDesc()), "UTF-8")).toString();
            // The description is URL-decoded as UTF-8 first, then converted from HTML to text. For
            // example, "%3Ci%3ERun%3C%2Fi%3E" becomes "<i>Run</i>", which becomes "Run".
            tvEventDescription.setText(strDescription);

            tvEventDate.setText(dataModelwellnessEvent.getEventStartDate());
            String imgURL = dataModelwellnessEvent.getImageURL();

            // Only a failure shows the user an error message; partial images are only logged.
            ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    QualityInfo qualityInfo = imageInfo.getQualityInfo();
                    FLog.d("Final image received! " +
                                    "Size %d x %d", "Quality level %d, good enough: %s, full quality: %s",
                            imageInfo.getWidth(),
                            imageInfo.getHeight(),
                            qualityInfo.getQuality(),
                            qualityInfo.isOfGoodEnoughQuality(),
                            qualityInfo.isOfFullQuality());
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                    Log.d("Inter img received", "");
                    // Progressive rendering makes this run for each partial scan, not only on
                    // errors.
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    Log.e("Error loading ", id);
                    Utilities.ShowMessage(mContext, "Image Rendering Problem due to Network issue!", Utilities.MESSAGE_TYPE.ERROR);
                }
            };
            // A missing or empty URL shows the bundled sample drawable instead.
            if (imgURL != null && imgURL.length() > 0) {
                Uri uri = Uri.parse(imgURL);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(draweeViewPoster.getController())
                        .setControllerListener(listener)
                        .build();
                draweeViewPoster.setController(controller);
            } else {
                // Fall back to the bundled sample poster
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.sample_event_b))
                        .build();
                // Fresco reads a "res" URI with a resource id as its path as a bundled drawable.
                draweeViewPoster.setImageURI(uri);
            }
        } catch (Exception ex) {
            FileLog.e(this.getClass().getName(), ex);
        }
    }

    private void setUIListeners(int position) {

    }

}
