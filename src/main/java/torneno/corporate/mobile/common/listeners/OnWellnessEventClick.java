package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;

public interface OnWellnessEventClick {

    /**
     * Argument order is string, int, DTO; OnWellnessFeedbackClick puts position last instead.
     */
    public void OnWellnessEventClicked(String eventType, int position, WellnessEventDetailsResultDTO wellnessEventDetailsResultDTO);
}
