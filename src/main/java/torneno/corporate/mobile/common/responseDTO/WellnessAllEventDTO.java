/*
 * Wraps the server reply for the full wellness event list. The state and isDataAvailable fields
 * are flags, the two message strings carry text, and result holds the upcoming and past event
 * lists. Gson fills the fields, and result is null when the reply has no result key.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WellnessAllEventDTO {

    @Expose
    @SerializedName("state")
    private boolean state;

    @Expose
    @SerializedName("result")
    private WellnessAllEventTypeDTO result;

    /**
     * A primitive flag, so it is false when the key is missing.
     */
    @Expose
    @SerializedName("isDataAvailable")
    private boolean isDataAvailable;

    /**
     * Starts as an empty string. When Gson builds the object through the implicit no-argument
     * constructor and the key is absent, the getter returns "" rather than null.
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

    public WellnessAllEventTypeDTO getResult() {
        return result;
    }

    public void setResult(WellnessAllEventTypeDTO result) {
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
