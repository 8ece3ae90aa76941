/*
 * Single callback that reports enrollment confirmation as a primitive boolean.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnConfirmEnrollmentDone {

    public void OnConfirmEnrollmentDone(boolean isConfirm);
}
