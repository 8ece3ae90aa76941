/*
 * Shared singleton holding one download URL string, initialized non-null. Any caller that sets it
 * through getInstance() changes what every later reader sees.
 */
package torneno.corporate.mobile.common.entities;

public class UserPermissionDetails {
    private String downloadURL = "";
    private static UserPermissionDetails data = null;

    public static synchronized UserPermissionDetails getInstance() {
        if (data == null) {
            data = new UserPermissionDetails();
        }
        return data;
    }
    public String getDownloadURL() {
        return downloadURL;
    }
    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
