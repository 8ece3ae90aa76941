/*
 * Holds one event picture as Gson reads it from JSON: its ID as text and its image address, each
 * "" when its key is absent.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a wellness event.
 */
public class WellnessEventGalleryDTO implements Serializable {

    @Expose
    @SerializedName("ID")
    private String ID = "";

    @Expose
    @SerializedName("ImageURL")
    private String ImageURL = "";

    public String getID() {
        return ID;
    }

    public String getImageURL() {
        return ImageURL;
    }
}
