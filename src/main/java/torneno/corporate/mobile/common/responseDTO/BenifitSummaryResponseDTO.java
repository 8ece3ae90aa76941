/*
 * Wraps a server reply whose result is a PolicyBenefitSummaryDTO. Gson fills the state flag, both
 * messages, the data-available flag and the result from their JSON keys, and callers read them
 * through getters only, since the class has no setters.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BenifitSummaryResponseDTO {
    @Expose
    @SerializedName("state")
    private boolean state;

    @Expose
    @SerializedName("error_message")
    private String error_message = "";

    @Expose
    @SerializedName("isDataAvailable")
    private boolean _isDataAvailable;

    @Expose
    @SerializedName("success_message")
    private String success_message = "";

    @Expose
    @SerializedName("result")
    private PolicyBenefitSummaryDTO result;

    public boolean isState() {
        return state;
    }

    public String getErrorMessage() {
        return error_message;
    }

    public boolean isDataAvailable() {
        return _isDataAvailable;
    }

    public String getSuccessMessage() {
        return success_message;
    }

    public PolicyBenefitSummaryDTO getResult() {
        return result;
    }

}
