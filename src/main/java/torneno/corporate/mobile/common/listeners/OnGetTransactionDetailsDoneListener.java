/*
 * Success delivers transaction details as a String-to-String map; failure comes without any
 * detail.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.Map;

public interface OnGetTransactionDetailsDoneListener {

    public void onGetTransactionDetailsDone(Map<String, String> transactionDetails);
    public void onGetTransactionDetailsFailure();
}
