/*
 * Deserializes a contact-details reply through the same five JSON keys and exposes them read-only.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for a ConnectDetailsDTO, like ConnectDetailsResponseDTO. State and messages use the
 * same keys as the other response classes.
 */
public class ConnectResponseDTO {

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
    private ConnectDetailsDTO result;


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

    public ConnectDetailsDTO getResult() {
        return result;
    }

}
