/*
 * Holds a client name and ID, a username, a hospital link and a set of boolean flags. Gson reads
 * each value from its own JSON key, and each has a read-only getter. Every flag is read on its
 * own, and no getter combines two flags. The four strings start empty, so their getters return ""
 * rather than null when a key is missing, while an absent flag reads false. The class is
 * Serializable and has no setters, so its values change only through deserialization.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialNameDetailsDTO implements Serializable {
    @SerializedName("HospitalLink")
    @Expose
    private String HospitalLink = "";
    @SerializedName("ClientName")
    @Expose
    private String ClientName = "";
    @SerializedName("ClientId")
    @Expose
    private String ClientId = "";
    @SerializedName("Username")
    @Expose
    private String Username = "";
    @SerializedName("HasDashboard")
    @Expose
    private boolean HasDashboard;
    @SerializedName("HasProfile")
    @Expose
    private boolean HasProfile;
    @SerializedName("HasLifeInsurance")
    @Expose
    private boolean HasLifeInsurance;
    @SerializedName("HasBenefitSummary")
    @Expose
    private boolean HasBenefitSummary;
    @SerializedName("HasEnrollmentProcess")
    @Expose
    private boolean HasEnrollmentProcess;
    @SerializedName("HasHelpdeskGroup")
    @Expose
    private boolean HasHelpdeskGroup;
    @SerializedName("HasHelpdeskSubmitQuery")
    @Expose
    private boolean HasHelpdeskSubmitQuery;
    @SerializedName("HasClaimsGroup")
    @Expose
    private boolean HasClaimsGroup;
    @SerializedName("HasMyClaims")
    @Expose
    private boolean HasMyClaims;
    @SerializedName("HasClaimIntimation")
    @Expose
    private boolean HasClaimIntimation;
    @SerializedName("HasDocumentCheckList")
    @Expose
    private boolean HasDocumentCheckList;
    @SerializedName("HasDownloadClaimForm")
    @Expose
    private boolean HasDownloadClaimForm;
    @SerializedName("HasDomiPolicy")
    @Expose
    private boolean HasDomiPolicy;
    /**
     * This field is named HasHelpDeskFAQ but is filled from the "HasHospitalSearchGroup" key, so
     * isHasHelpDeskFAQ returns whatever the reply sends under that key.
     */
    @SerializedName("HasHospitalSearchGroup")
    @Expose
    private boolean HasHelpDeskFAQ;
    @SerializedName("HasGeneralHospitalSearch")
    @Expose
    private boolean HasGeneralHospitalSearch;
    @SerializedName("HasCustomizeHospitalSearch")
    @Expose
    private boolean HasCustomizeHospitalSearch;
    /**
     * This key begins with a lowercase h, unlike the other flag keys. Gson matches keys by exact
     * case, so a reply spelling it "HasWellness" leaves the flag false.
     */
    @SerializedName("hasWellness")
    @Expose
    private boolean hasWellness;
    /**
     * Read through isOnline() rather than an isHas... getter; it is false when "IsOnline" is
     * absent.
     */
    @SerializedName("IsOnline")
    @Expose
    private boolean IsOnline;
    @SerializedName("HasDocumentUpload")
    @Expose
    private boolean HasDocumentUpload;

    public boolean isHasDashboard() {
        return HasDashboard;
    }

    public boolean isHasProfile() {
        return HasProfile;
    }

    public boolean isHasBenefitSummary() {
        return HasBenefitSummary;
    }

    public boolean isHasEnrollmentProcess() {
        return HasEnrollmentProcess;
    }

    public boolean isHasHelpdeskGroup() {
        return HasHelpdeskGroup;
    }

    public boolean isHasHelpdeskSubmitQuery() {
        return HasHelpdeskSubmitQuery;
    }

    public boolean isHasClaimsGroup() {
        return HasClaimsGroup;
    }

    public boolean isHasMyClaims() {
        return HasMyClaims;
    }

    public boolean isHasClaimIntimation() {
        return HasClaimIntimation;
    }

    public boolean isHasDocumentCheckList() {
        return HasDocumentCheckList;
    }

    public boolean isHasDownloadClaimForm() {
        return HasDownloadClaimForm;
    }

    public boolean isHasHelpDeskFAQ() {
        return HasHelpDeskFAQ;
    }

    public boolean isHasGeneralHospitalSearch() {
        return HasGeneralHospitalSearch;
    }

    public boolean isHasCustomizeHospitalSearch() {
        return HasCustomizeHospitalSearch;
    }

    /**
     * Returns "" rather than null when the reply has no "HospitalLink" key, because of the field's
     * initializer; an explicit JSON null still yields null.
     */
    public String getHospitalLink() {
        return HospitalLink;
    }

    public boolean isHasWellness() {
        return hasWellness;
    }

    public boolean isHasLifeInsurance() {
        return HasLifeInsurance;
    }

    public boolean isOnline() {
        return IsOnline;
    }

    public boolean isHasDomiPolicy() {
        return HasDomiPolicy;
    }

    public String getClientName() {
        return ClientName;
    }

    public String getClientId() {
        return ClientId;
    }

    public String getUsername() {
        return Username;
    }

    public boolean isHasDocumentUpload() {
        return HasDocumentUpload;
    }
}
