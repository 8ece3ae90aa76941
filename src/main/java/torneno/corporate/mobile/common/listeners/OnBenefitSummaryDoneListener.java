/*
 * Single callback handing over a PolicyBenefitSummaryDTO; its method repeats the interface name.
 */
package torneno.corporate.mobile.common.listeners;

import torneno.corporate.mobile.common.responseDTO.PolicyBenefitSummaryDTO;

public interface OnBenefitSummaryDoneListener {
    public void OnBenefitSummaryDoneListener(PolicyBenefitSummaryDTO policyBenefitSummaryDTO);
}
