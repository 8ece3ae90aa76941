/*
 * Logs an exception's string form at error level and always returns false.
 */
package torneno.corporate.mobile.common.Utils;

import android.util.Log;

public class FileLog {

    public static boolean e(String TAG, Exception paramException) {
        Log.e(TAG, paramException.toString());
        return false;
    }
}
