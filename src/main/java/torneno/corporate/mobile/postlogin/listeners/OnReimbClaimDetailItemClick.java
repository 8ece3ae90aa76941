/*
 * Reports the pending claim whose Reimb detail row was tapped.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.entities.EmployeePendingClaims;

public interface OnReimbClaimDetailItemClick {
    void onReimbClaimItemClicked(EmployeePendingClaims pendingClaim);
}
