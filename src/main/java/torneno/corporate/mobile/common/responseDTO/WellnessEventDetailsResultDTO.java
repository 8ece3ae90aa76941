/*
 * Holds the details of one wellness event as Gson reads them from JSON, with each field bound by
 * @SerializedName to its key. The fields are reached only through getters, so a parsed object is
 * read-only to its users, apart from the picture list it hands out. A missing key leaves each
 * string as "" and each boolean as false.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The details of one wellness event. Description is URL-encoded HTML; the dates and times are
 * kept as the server sends them. Pictures is an ArrayList, since the gallery casts it to one.
 */
public class WellnessEventDetailsResultDTO implements Serializable {

    /**
     * The ID is kept as text, unlike the numeric IDs of FAQDTO and PatientDTO.
     */
    @Expose
    @SerializedName("ID")
    private String ID = "";

    @Expose
    @SerializedName("Name")
    private String Name = "";

    @Expose
    @SerializedName("Description")
    private String Description = "";

    @Expose
    @SerializedName("Address")
    private String Address = "";

    @Expose
    @SerializedName("StartDate")
    private String StartDate = "";

    @Expose
    @SerializedName("EndDate")
    private String EndDate = "";

    @Expose
    @SerializedName("FromTime")
    private String FromTime = "";

    @Expose
    @SerializedName("ToTime")
    private String ToTime = "";

    /**
     * An absent flag reads as false, which means registration is not required.
     */
    @Expose
    @SerializedName("RegistrationRequired")
    private boolean RegistrationRequired;

    @Expose
    @SerializedName("EmployeeLike")
    private boolean EmployeeLike;

    @Expose
    @SerializedName("RegistrationStartDate")
    private String RegistrationStartDate = "";

    @Expose
    @SerializedName("RegistrationEndDate")
    private String RegistrationEndDate = "";

    @Expose
    @SerializedName("IsRegistered")
    private boolean IsRegistered;

    /**
     * Starts empty, so getPictures returns an empty list rather than null when the key is missing.
     * An explicit JSON null still replaces it with null.
     */
    @Expose
    @SerializedName("Pictures")
    private List<WellnessEventGalleryDTO> Pictures = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getAddress() {
        return Address;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getFromTime() {
        return FromTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public boolean isRegistrationRequired() {
        return RegistrationRequired;
    }

    public boolean isEmployeeLike() {
        return EmployeeLike;
    }

    public String getRegistrationStartDate() {
        return RegistrationStartDate;
    }

    public String getRegistrationEndDate() {
        return RegistrationEndDate;
    }

    public boolean isRegistered() {
        return IsRegistered;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it or removes from it changes this
     * object.
     */
    public List<WellnessEventGalleryDTO> getPictures() {
        return Pictures;
    }
}
