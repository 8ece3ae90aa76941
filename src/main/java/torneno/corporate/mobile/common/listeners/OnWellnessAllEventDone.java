/*
 * Success delivers wellness events as a List of WellnessEventDTO, and failure delivers an error
 * message string instead.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.List;

import torneno.corporate.mobile.common.responseDTO.WellnessEventDTO;

public interface OnWellnessAllEventDone {
    public void OnWellnessAllEventDone(List<WellnessEventDTO> lWellnessEvent);

    public void OnWellnessAllEventError(String errorMsg);
}
