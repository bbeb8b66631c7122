// Stand-in for LitePal 1.x's UpdateOrDeleteCallback (LitePal is not served by any registry): told
// how many rows an async update changed.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
