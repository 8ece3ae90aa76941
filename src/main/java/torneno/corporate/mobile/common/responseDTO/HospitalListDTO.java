/*
 * Pairs a list of hospitals with a count, read from the "Results" and "Count" keys, and is
 * Serializable. Count is stored as a separate value, so it need not equal the list's size.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HospitalListDTO implements Serializable {
    @SerializedName("Results")
    @Expose
    private List<HospitalDTO> Results;
    @SerializedName("Count")
    @Expose
    private int Count;

    public HospitalListDTO() {
    }

    public List<HospitalDTO> getResults() {
        return Results;
    }

    public void setResults(List<HospitalDTO> results) {
        Results = results;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
