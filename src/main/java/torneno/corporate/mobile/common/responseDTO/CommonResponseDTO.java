/*
 * Generic reply wrapper for calls whose result is a single string. Gson fills all the fields and
 * the getters only read them.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResponseDTO {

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
    private String result;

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

    public String getResult() {
        return result;
    }
}
