/*
 * Splits wellness events into an upcoming list and a past list, both of WellnessEventDTO, filled
 * by Gson from the matching JSON keys. Neither list has a default, so either one is null when its
 * key is absent.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WellnessAllEventTypeDTO {

    /**
     * Public as well as reachable through the getter and setter, so other code can read or replace
     * it directly.
     */
    @Expose
    @SerializedName("UpcomingEvents")
    public List<WellnessEventDTO> UpcomingEvents;

    @Expose
    @SerializedName("PastEvents")
    private List<WellnessEventDTO> PastEvents;

    public List<WellnessEventDTO> getUpcomingEvents() {
        return UpcomingEvents;
    }

    public void setUpcomingEvents(List<WellnessEventDTO> upcomingEvents) {
        UpcomingEvents = upcomingEvents;
    }

    public List<WellnessEventDTO> getPastEvents() {
        return PastEvents;
    }

    public void setPastEvents(List<WellnessEventDTO> pastEvents) {
        PastEvents = pastEvents;
    }
}
