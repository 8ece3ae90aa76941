/*
 * Uses the same status envelope as the FAQ category reply, but result here is a single FAQDTO
 * instead of a list.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FAQQuestionAnswerResponseDTO {

    @SerializedName("result")
    @Expose
    private FAQDTO result;
    /**
     * The JSON key "isDataAvailable" fills this underscore-prefixed field, which is read back
     * through isDataAvailable(). It is separate from state, and both default to false when absent.
     */
    @SerializedName("isDataAvailable")
    @Expose
    private boolean _isDataAvailable;
    @SerializedName("state")
    @Expose
    private boolean state;
    @SerializedName("error_message")
    @Expose
    private String error_message = "";
    @SerializedName("success_message")
    @Expose
    private String success_message = "";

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

    public FAQDTO getResult() {
        return result;
    }
}
