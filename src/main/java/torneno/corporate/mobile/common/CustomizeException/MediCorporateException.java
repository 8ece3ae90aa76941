package torneno.corporate.mobile.common.CustomizeException;

/**
 * Raised by HttpUtility when a request that reached the server cannot be completed or its
 * response cannot be read.
 */
public class MediCorporateException extends Exception {

    public MediCorporateException(String message) {
        super(message);
    }
}
