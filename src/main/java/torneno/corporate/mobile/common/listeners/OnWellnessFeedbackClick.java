package torneno.corporate.mobile.common.listeners;

import java.util.ArrayList;

import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventFeedbackDTO;

public interface OnWellnessFeedbackClick {
    /**
     * Here position is the last argument, whereas OnWellnessEventClick takes it second; keep call
     * sites matched to each signature.
     */
    public void OnWellnessFeedbackClicked(ArrayList<WellnessEventFeedbackDTO> lWellnessEventFeedbackDTO, WellnessEventDetailsResultDTO wellnessEventDetailsResultDTO, int position);

}
