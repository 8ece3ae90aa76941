package torneno.corporate.mobile.common.Utils;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;

/**
 * Helpers for URIs returned by the file picker.
 */
public class FetchPath {

    /**
     * True for a content URI whose data only its provider can give (documents, downloads, media,
     * Drive, Photos): it must be read with ContentResolver.openInputStream. False for file URIs
     * and for content URIs whose path is itself an existing file.
     */
    public static boolean isAuthorityUri(Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())
                || uri.getAuthority() == null)
            return false;
        String path = uri.getPath();
        return path == null || !new File(path).isFile();
    }
}
