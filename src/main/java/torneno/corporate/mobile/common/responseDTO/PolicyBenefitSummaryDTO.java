/*
 * Holds a policy's benefit summary as Gson maps it from JSON: the insurer name, the TPA name, a
 * single point of contact and a list of BenefitSummaryDTO salient features. Each accessor passes
 * its value straight through without checks or copies.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyBenefitSummaryDTO {

    @SerializedName("NameOfInsurer")
    @Expose
    private String NameOfInsurer;

    @SerializedName("NameOfTPA")
    @Expose
    private String NameOfTPA;

    @SerializedName("SinglePointofContact")
    @Expose
    private String SinglePointofContact;

    /**
     * This list has no initializer, so it is null when the reply omits SalientFeatures.
     * getSalientFeatures returns the stored list itself, so changes made to it show up in this
     * object.
     */
    @SerializedName("SalientFeatures")
    @Expose
    private List<BenefitSummaryDTO> SalientFeatures;


    public String getSinglePointofContact() {
        return SinglePointofContact;
    }

    public void setSinglePointofContact(String singlePointofContact) {
        SinglePointofContact = singlePointofContact;
    }

    public String getNameOfInsurer() {
        return NameOfInsurer;
    }

    public void setNameOfInsurer(String nameOfInsurer) {
        NameOfInsurer = nameOfInsurer;
    }

    public String getNameOfTPA() {
        return NameOfTPA;
    }

    public void setNameOfTPA(String nameOfTPA) {
        NameOfTPA = nameOfTPA;
    }

    public List<BenefitSummaryDTO> getSalientFeatures() {
        return SalientFeatures;
    }

    public void setSalientFeatures(List<BenefitSummaryDTO> salientFeatures) {
        SalientFeatures = salientFeatures;
    }
}
