/*
 * An IntentService that ignores the intents it receives. runOnUIThread posts a Runnable to a
 * Handler created with the service, so AsyncHttpRequest callbacks run on the thread that created
 * the service.
 */
package torneno.corporate.mobile.common.Utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

public class GcmIntentService extends IntentService {

	private Handler handler = new Handler();

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Run on UI Thread.
	 * 
	 * @param runnable
	 *            the runnable
	 */
	public void runOnUIThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	}

}
