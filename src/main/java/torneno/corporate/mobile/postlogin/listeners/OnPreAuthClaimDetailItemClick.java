/*
 * Reports the pending claim whose pre-auth detail row was tapped.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.entities.EmployeePendingClaims;

public interface OnPreAuthClaimDetailItemClick {
    void onPreAuthClaimItemClicked(EmployeePendingClaims pendingClaim);
}
