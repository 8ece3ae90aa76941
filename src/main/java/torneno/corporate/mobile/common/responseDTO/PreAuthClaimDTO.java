/*
 * Wraps a pre-authorisation claim reply in an envelope of error and success messages, a state
 * flag, an isDataAvailable flag and an EmployeeClaimDTO result. Gson fills each field from its
 * annotated key, and plain accessors read or replace it.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreAuthClaimDTO {

    /**
     * Both messages default to an empty string, so an omitted key gives "" instead of null.
     */
    @SerializedName("error_message")
    @Expose
    private String error_message="";

    @SerializedName("success_message")
    @Expose
    private String success_message="";

    @SerializedName("state")
    @Expose
    private boolean state;

    /**
     * Here the field has no leading underscore. Its getter is isDataAvailable, its setter is
     * setDataAvailable, and the JSON key is isDataAvailable.
     */
    @SerializedName("isDataAvailable")
    @Expose
    private boolean isDataAvailable;

    /**
     * result stays null when the reply has no result key.
     */
    @SerializedName("result")
    @Expose
    private EmployeeClaimDTO result;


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

    public EmployeeClaimDTO getResult() {
        return result;
    }

    public void setResult(EmployeeClaimDTO result) {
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
