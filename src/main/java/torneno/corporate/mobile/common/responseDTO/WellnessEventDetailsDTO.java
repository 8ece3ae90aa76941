/*
 * Wraps the server reply for a single wellness event's details. It has the same state,
 * isDataAvailable and message fields as WellnessAllEventDTO, but its result is a
 * WellnessEventDetailsResultDTO. Gson fills the fields from the named keys, and result stays null
 * when the reply has none.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WellnessEventDetailsDTO {

    @Expose
    @SerializedName("state")
    private boolean state;

    @Expose
    @SerializedName("result")
    private WellnessEventDetailsResultDTO result;

    /**
     * A primitive flag, so it is false when the reply lacks the key.
     */
    @Expose
    @SerializedName("isDataAvailable")
    private boolean isDataAvailable;

    /**
     * The empty-string default means a reply without this key gives "" from the getter, as long as
     * Gson creates the object through the implicit no-argument constructor.
     */
    @Expose
    @SerializedName("error_message")
    private String error_message = "";

    @Expose
    @SerializedName("success_message")
    private String success_message = "";


    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public WellnessEventDetailsResultDTO getResult() {
        return result;
    }

    public void setResult(WellnessEventDetailsResultDTO result) {
        this.result = result;
    }

    public boolean isDataAvailable() {
        return isDataAvailable;
    }

    public void setDataAvailable(boolean dataAvailable) {
        isDataAvailable = dataAvailable;
    }

    public String getSuccess_message() {
        return success_message;
    }

    public void setSuccess_message(String success_message) {
        this.success_message = success_message;
    }
}
