/*
 * Reply wrapper whose result is a list of ClaimUploadDocDTO records, with the same state, message
 * and data-available fields as the other wrappers.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimUploadResponseDTO {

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
    private ArrayList<ClaimUploadDocDTO> result;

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

    public ArrayList<ClaimUploadDocDTO> getResult() {
        return result;
    }

}
