/*
 * Carries sum-insured parameters that Gson maps from JSON: plan and group composition strings, the
 * base and top-up sum insured, a numeric group type and a relation type. Each accessor reads or
 * writes only its own field. The class does no validation or arithmetic, so values arrive exactly
 * as sent.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SIParametersDTO {

    @SerializedName("PlanComposition")
    @Expose
    private String PlanComposition;

    @SerializedName("GroupComposition")
    @Expose
    private String GroupComposition;

    /**
     * Both sums are held as doubles, so whole amounts come back with a fractional part, for
     * example 500000.0 for 500000. Missing keys leave them at 0.0, which cannot be told apart from
     * a real zero.
     */
    @SerializedName("SumInsuredValue")
    @Expose
    private double SumInsuredValue;

    @SerializedName("TopupSumInsuredValue")
    @Expose
    private double TopupSumInsuredValue;

    /**
     * An int code whose values are set by the sender; nothing here limits its range.
     */
    @SerializedName("GroupType")
    @Expose
    private int GroupType;

    @SerializedName("RelationType")
    @Expose
    private String RelationType;

    public String getPlanComposition() {
        return PlanComposition;
    }

    public void setPlanComposition(String planComposition) {
        PlanComposition = planComposition;
    }

    public String getGroupComposition() {
        return GroupComposition;
    }

    public void setGroupComposition(String groupComposition) {
        GroupComposition = groupComposition;
    }

    public double getSumInsuredValue() {
        return SumInsuredValue;
    }

    public void setSumInsuredValue(double sumInsuredValue) {
        SumInsuredValue = sumInsuredValue;
    }

    public double getTopupSumInsuredValue() {
        return TopupSumInsuredValue;
    }

    public void setTopupSumInsuredValue(double topupSumInsuredValue) {
        TopupSumInsuredValue = topupSumInsuredValue;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public String getRelationType() {
        return RelationType;
    }

    public void setRelationType(String relationType) {
        RelationType = relationType;
    }
}
