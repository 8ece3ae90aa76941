/*
 * Reports a tap on a pending claim, passing the claim itself.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.entities.EmployeePendingClaims;

public interface PendingClaimClickListeners {
    void OnPendingClaimClick(EmployeePendingClaims pendingClaim);
}
