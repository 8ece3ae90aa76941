/*
 * Holds one hospital of a search result as Gson reads it from JSON, with each field bound by
 * @SerializedName to the key of the same name.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hospital of a search result. Phone may hold several numbers separated by "/".
 */
public class HospitalDTO implements Serializable {

    /**
     * The "" defaults stay when the JSON leaves a key out, so the getters then return "" instead
     * of null.
     */
    @Expose
    @SerializedName("Name")
    private String Name = "";

    @Expose
    @SerializedName("Address")
    private String Address = "";

    @Expose
    @SerializedName("Phone")
    private String Phone = "";

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }
}
