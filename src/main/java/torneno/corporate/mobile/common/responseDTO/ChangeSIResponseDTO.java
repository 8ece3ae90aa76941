/*
 * Has the same reply shape as the other response wrappers, with a GroupSiDTO as result. With no
 * setters, each field is set only by Gson reading JSON or stays at its default.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeSIResponseDTO {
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
    private GroupSiDTO result;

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

    public GroupSiDTO getResult() {
        return result;
    }

}
