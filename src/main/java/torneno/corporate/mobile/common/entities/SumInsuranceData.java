/*
 * Plain holder of two strings with no JSON mapping. Both stay null until a setter fills them.
 */
package torneno.corporate.mobile.common.entities;

public class SumInsuranceData {
    private String strSI;
    private String strTopUp;

    public String getStrSI() {
        return strSI;
    }

    public void setStrSI(String strSI) {
        this.strSI = strSI;
    }

    public String getStrTopUp() {
        return strTopUp;
    }

    public void setStrTopUp(String strTopUp) {
        this.strTopUp = strTopUp;
    }
}
