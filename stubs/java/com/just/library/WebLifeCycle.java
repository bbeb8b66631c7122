// Stand-in for AgentWeb 1.x's WebLifeCycle (com.just.library, not served by any registry): passes the activity's lifecycle on to the web view.
package com.just.library;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
