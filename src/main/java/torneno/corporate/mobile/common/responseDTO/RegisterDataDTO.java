package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper whose result is a plain String. A JSON object or array under "result" makes
 * Gson fail with JsonSyntaxException, while a number or boolean is read as its text. There are no
 * setters, so values come only from parsing.
 */
public class RegisterDataDTO {

    //error message info
    @SerializedName("error_message")
    @Expose
    private String error_message="";

    //success message any
    @SerializedName("success_message")
    @Expose
    private String success_message="";

    //is data available in json response node
    @SerializedName("isDataAvailable")
    @Expose
    private boolean _isDataAvailable;

    //is execute result flag information
    @SerializedName("state")
    @Expose
    private boolean state;

    //actual result data
    @SerializedName("result")
    @Expose
    private String result;


    /**
     * @return The state
     */
    public boolean isState() {
        return state;
    }

    /**
     * @return The errorMessage
     */
    public String getErrorMessage() {
        return error_message;
    }

    /**
     * @return The isDataAvailable
     */
    public boolean isDataAvailable() {
        return _isDataAvailable;
    }

    /**
     * @return The successMessage
     */
    public String getSuccessMessage() {
        return success_message;
    }
}
