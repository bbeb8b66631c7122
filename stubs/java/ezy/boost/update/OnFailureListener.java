// Stand-in for czy1121/update's OnFailureListener (ezy.boost.update, not served by any registry): told when an update
// check fails.
package ezy.boost.update;

public interface OnFailureListener {
    void onFailure(UpdateError error);
}
