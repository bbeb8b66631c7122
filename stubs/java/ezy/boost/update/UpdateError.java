// Stand-in for czy1121/update's UpdateError (ezy.boost.update, not served by any registry): why an update check failed.
package ezy.boost.update;

public class UpdateError extends Throwable {
    /** Not on Wi-Fi while the check was limited to Wi-Fi. */
    public static final int CHECK_NO_WIFI = 2001;
    /** The request could not be sent or its answer not read. */
    public static final int CHECK_NETWORK_IO = 2002;
    /** The server answered with an HTTP status other than 2xx. */
    public static final int CHECK_HTTP_STATUS = 2003;
    /** The app's parser failed on the answer. */
    public static final int CHECK_PARSE = 2004;
    /** No app on the device can open the update's download URL. */
    public static final int UPDATE_NO_HANDLER = 3001;

    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }
}
