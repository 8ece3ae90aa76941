package torneno.corporate.mobile.common.listeners;

/**
 * Success passes the registration ID; failure passes only an error message.
 */
public interface OnGCMRegistrationListener {

    /**
     * Called when Registration ID is created
     */
    void onGCMRegistrationSuccess(String regID);

    /**
     * Called when problem occur while creating Registration ID
     *
     * @param error the message
     */
    void onGCMRegistrationError(String error);
}
