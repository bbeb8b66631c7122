// Stand-in for czy1121/update's UpdateError (ezy.boost.update, not served by any registry): why an update check failed.
package ezy.boost.update;

public class UpdateError extends Throwable {

    UpdateError(String message) {
        super(message);
    }
}
