package torneno.corporate.mobile.prelogin.entities;

/**
 * A country and its dialling code (without "+"), as offered for the mobile number.
 */
public class Country {

    private String name;

    private String code;

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * The text shown in the suggestion list, e.g. "India (+91)".
     */
    @Override
    public String toString() {
        return name + " (+" + code + ")";
    }
}
