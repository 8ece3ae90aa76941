/*
 * Gson-mapped pair of a member label and an int Allowed count, read from the JSON keys Member and
 * Allowed. Allowed stays 0 when its key is absent, since it is a primitive.
 */
package torneno.corporate.mobile.common.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanMembers implements Serializable {

    @Expose
    @SerializedName("Allowed")
    private int Allowed;

    @Expose
    @SerializedName("Member")
    private String Member;

    public int getAllowed() {
        return Allowed;
    }

    public void setAllowed(int allowed) {
        Allowed = allowed;
    }

    public String getMember() {
        return Member;
    }

    public void setMember(String member) {
        Member = member;
    }
}
