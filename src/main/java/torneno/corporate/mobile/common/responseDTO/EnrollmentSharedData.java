package torneno.corporate.mobile.common.responseDTO;

/**
 * Holds one EmployeeDTO per process, shared by every caller of getInstance.
 */
public class EnrollmentSharedData {
    private static EnrollmentSharedData enrollmentSharedData;
    //our data members
    private EmployeeDTO employeeDTO;
    static {
        // Built eagerly when the class loads, so getInstance returns non-null until
        // setDataSingleToneClass is passed null.
        enrollmentSharedData = new EnrollmentSharedData();
    }

    //private constructor to control object creation
    private EnrollmentSharedData() {

    }

    //our dataSingleToneClass object provider
    public static EnrollmentSharedData getInstance() {
        return enrollmentSharedData;
    }

    protected static void demoMethod() {
        System.out.println("demoMethod for dataSingleToneClass");
    }

    /**
     * @return the enrollmentSharedData
     */
    public static EnrollmentSharedData getEnrollmentSharedData() {
        // Same field that getInstance returns.
        return enrollmentSharedData;
    }

    /**
     * @param dataSingleToneClass the enrollmentSharedData to set
     */
    public static void setDataSingleToneClass(
            EnrollmentSharedData dataSingleToneClass) {
        // Replaces the instance that every later getInstance and getEnrollmentSharedData call
        // returns.
        enrollmentSharedData = dataSingleToneClass;
    }

    /**
     * @return the employeeDTO
     */
    public EmployeeDTO getEmployeeDTO() {
        // Null until setEmployeeDTO is called.
        return employeeDTO;
    }

    /**
     * @param employeeDTO the employeeDTO to set
     */
    public void setEmployeeDTO(EmployeeDTO employeeDTO) {
        this.employeeDTO = employeeDTO;
    }
}
