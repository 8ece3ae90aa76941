/*
 * Single callback that hands back one string, the claim status form value.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnClaimFormRequestDone {

   public void OnClaimFormGetURLDone(String claimStatusForm);
}
