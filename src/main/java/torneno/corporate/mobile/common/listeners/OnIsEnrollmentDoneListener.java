/*
 * Single callback taking a boxed Boolean enrollment flag, which can be null.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnIsEnrollmentDoneListener {
    public void OnIsEnrollmentDone(Boolean isEnrolled);
}
