/*
 * Carries two sum-insured values from the server, SumInsured as text and PolicyTSI as a whole
 * number, each read and replaced through plain accessors.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopupSumInsuredDTO  implements Serializable{
    @Expose
    @SerializedName("SumInsured")
    private String SumInsured;

    /**
     * A primitive long, so a missing key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("PolicyTSI")
    private long PolicyTSI;


    public long getPolicyTSI()
    {
        return PolicyTSI;
    }

    public void setPolicyTSI(long policyTSI)
    {
        this.PolicyTSI = policyTSI;
    }

    public String getSumInsured()
    {
        return SumInsured;
    }

    public void setSumInsured(String sumInsured)
    {
        this.SumInsured = sumInsured;
    }
}
