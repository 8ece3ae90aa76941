/*
 * Pairs a numeric PolicySI with a SumInsured string and a list of TopupSumInsuredDTO entries. Gson
 * fills these fields, and the object can also pass through Java serialization.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SumInsuredDTO implements Serializable {

    @SerializedName("PolicySI")
    @Expose
    private long PolicySI;

    @SerializedName("SumInsured")
    @Expose
    private String SumInsured;

    /**
     * The list starts as an empty ArrayList, so getTopupList is non-null when the key is absent.
     * setTopupList(null) can still make it null.
     */
    @SerializedName("TopupList")
    @Expose
    private List<TopupSumInsuredDTO> TopupList = new ArrayList<>();

    public long getPolicySI() {
        return PolicySI;
    }

    public void setPolicySI(long policySI) {
        PolicySI = policySI;
    }

    public String getSumInsured() {
        return SumInsured;
    }

    public void setSumInsured(String sumInsured) {
        SumInsured = sumInsured;
    }

    public List<TopupSumInsuredDTO> getTopupList() {
        return TopupList;
    }

    public void setTopupList(List<TopupSumInsuredDTO> topupList) {
        TopupList = topupList;
    }
}
