/*
 * Success takes nothing, and failure delivers an error message string.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnWellnessEventRegistrationDone {
    public void OnWellnessEventRegistrationDone();

    public void OnWellnessEventRegistrationFailed(String errorMessage);
}
