/*
 * Wraps a payment reply in a common envelope: success and error messages, a state flag, an
 * isDataAvailable flag and a PaymentReqDataDTO result. Gson fills each field from the key named in
 * its annotation, and plain accessors read or replace them. getResult returns null when the reply
 * carries no result key, since that field has no initializer.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDTO {

    /**
     * This field starts as an empty string, so a reply without the key yields "" from
     * getError_message rather than null. success_message behaves the same way.
     */
    @Expose
    @SerializedName("error_message")
    private String error_message = "";

    @Expose
    @SerializedName("success_message")
    private String success_message = "";

    @Expose
    @SerializedName("state")
    private boolean state;

    /**
     * The field is named _isDataAvailable, but its JSON key is isDataAvailable and its setter is
     * setisDataAvailable.
     */
    @Expose
    @SerializedName("isDataAvailable")
    private boolean _isDataAvailable;

    @Expose
    @SerializedName("result")
    private PaymentReqDataDTO result;


    /**
     * @return The isDataAvailable
     */
    public boolean isDataAvailable() {
        return _isDataAvailable;
    }

    /**
     * @param _isDataAvailable The isDataAvailable
     */
    public void setisDataAvailable(boolean _isDataAvailable) {
        this._isDataAvailable = _isDataAvailable;
    }

    /**
     * @return The error_message
     */
    public String getError_message() {
        return error_message;
    }

    /**
     * @param error_message The error_message
     */
    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    /**
     * @return The result
     */
    public PaymentReqDataDTO getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(PaymentReqDataDTO result) {
        this.result = result;
    }

    /**
     * @return The state
     */
    public boolean isState() {
        return state;
    }

    /**
     * @param state The state
     */
    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * @return The success_message
     */
    public String getSuccess_message() {
        return success_message;
    }

    /**
     * @param success_message The success_message
     */
    public void setSuccess_message(String success_message) {
        this.success_message = success_message;
    }
}
