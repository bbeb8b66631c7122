// Stand-in for AgentWeb 1.x's IEventHandler (com.just.library, not served by any registry): goes back in the web view's history.
package com.just.library;

public interface IEventHandler {
    /** Goes back one page; false when there is no page to go back to. */
    boolean back();
}
