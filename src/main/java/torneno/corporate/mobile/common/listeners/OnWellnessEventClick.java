package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;

public interface OnWellnessEventClick {

    /**
     * Argument order is string, int, DTO; OnWellnessFeedbackClick puts like last instead.
     */
    public void OnWellnessEventClicked(String str, int like, WellnessEventDetailsResultDTO wellnessEventDetailsResultDTO);
}
