/*
 * Holds the fully qualified names of two custom permissions as string constants that code can
 * refer to.
 */
package torneno.corporate.mobile;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "torneno.corporate.mobile.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "torneno.corporate.mobile.permission.MAPS_RECEIVE";
    }
}
