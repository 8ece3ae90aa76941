/*
 * Keeps one shared holder object in a static field, so any code can store and fetch the same
 * EmployeeClaimDTO through it.
 */
package torneno.corporate.mobile.common.responseDTO;

public class EmployeeClaimSharedData {




        /**
         * Created eagerly when the class loads. getInstance and getEmployeeClaimSharedData both
         * return this field, and setDataSingleToneClass replaces it for every later caller.
         */
        private static EmployeeClaimSharedData employeeClaimSharedData = new EmployeeClaimSharedData();

        private EmployeeClaimDTO employeeClaimDTO;

    private EmployeeClaimSharedData() {
    }
    public static EmployeeClaimSharedData getInstance() {
        return employeeClaimSharedData;
    }

    public static EmployeeClaimSharedData getEmployeeClaimSharedData() {
        return employeeClaimSharedData;
    }

    public static void setDataSingleToneClass(EmployeeClaimSharedData dataSingleToneClass) {
        EmployeeClaimSharedData.employeeClaimSharedData = dataSingleToneClass;
    }

    public EmployeeClaimDTO getEmployeeClaimDTO() {
        return employeeClaimDTO;
    }

    public void setEmployeeClaimDTO(EmployeeClaimDTO employeeClaimDTO) {
        this.employeeClaimDTO = employeeClaimDTO;
    }

}
