package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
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
 * Lists past wellness events. Each row shows the title, the start date, a description decoded from
 * URL-encoded HTML, and a poster loaded through Fresco.
 */
public class AdapterWellnessPastEventsList extends BaseAdapter {

    /**
     * These fields hold the views of the row being built right now. initUI must run before
     * setData, and afterwards they point at the last row built.
     */
    public Context mContext;     //fragment context
    public TextView tvEventTitle, tvEventDescription, tvEventDate;
    SimpleDraweeView draweeViewPoster;
    private List<WellnessEventDTO> eventList;

    public AdapterWellnessPastEventsList(Context paramContext, List<WellnessEventDTO> eventList) {
        //Create a List Adapter which will hold all the Wellness Events
        super();
        this.eventList = eventList;
        mContext = paramContext;
        // Fresco must be initialized before item_wellness_event is inflated, because that layout
        // contains a SimpleDraweeView.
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
        // The recycled view is not reused. Every call inflates a new row, so the animation always
        // runs on a fresh view.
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
            // This 500 ms replaces whatever duration anim_list_scroll declares.
            animation.setDuration(500); // duration in miliseconds
            listView.startAnimation(animation);
        } catch (Exception e) {
            FileLog.e("ContentValues", e);
        }
        return listView;
    }

    private void initUI(View layout) {
        // Find the views in the item_wellness_event xml.
        tvEventTitle = (TextView) layout.findViewById(R.id.tvWellnessEventTitle);
        tvEventDescription = (TextView) layout.findViewById(R.id.tvWellnessEventDescription);
        tvEventDate = (TextView) layout.findViewById(R.id.tvWellnessEventDate);
        draweeViewPoster = (SimpleDraweeView) layout.findViewById(R.id.imgEventPoster_fresco);
    }

    private void setData(int position) {
        try {
            //Get the event at the above int position from the list
            //Here the positon is same as that of index of the list
            WellnessEventDTO dataModelwellnessEvent = this.eventList.get(position);

            //Set the data for the views from the list object
            tvEventTitle.setText(dataModelwellnessEvent.getEventName());

            //For rich text to str
            String strDescription = Utilities.fromHtml(URLDecoder.decode(Utilities.getString(dataModelwellnessEvent.getEventDesc()), "UTF-8")).toString();
            // Decoding runs first as UTF-8, then the HTML becomes plain text. For example,
            // "%3Cb%3EYoga%3C%2Fb%3E" becomes "<b>Yoga</b>", which becomes "Yoga".
            tvEventDescription.setText(strDescription);

            tvEventDate.setText(dataModelwellnessEvent.getEventStartDate());
            String imgURL = dataModelwellnessEvent.getImageURL();

            // Only a failure shows the error message to the user; a partial scan is only logged.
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
                    // With progressive rendering on, this runs for each partial scan of a
                    // progressive image.
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    Log.e("Error loading ", id);
                    Utilities.ShowMessage(mContext, "Image Rendering Problem due to Network issue!", Utilities.MESSAGE_TYPE.ERROR);
                }
            };
            // A null or empty URL uses the bundled drawable.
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
                // A "res" URI whose path is the resource id is how Fresco loads a bundled
                // drawable.
                draweeViewPoster.setImageURI(uri);
            }
        } catch (Exception ex) {
            FileLog.e(this.getClass().getName(), ex);
        }
    }

    private void setUIListeners(int position) {

    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        // After this, Fresco cannot load images until Fresco.initialize runs again, as getView
        // does before it inflates the next row.
        Fresco.shutDown();
    }

}
