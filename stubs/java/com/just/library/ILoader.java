// Stand-in for AgentWeb 1.x's ILoader (com.just.library, not served by any registry): loads URLs and HTML into the web view (on the main thread, also when called from a JavaScript interface).
package com.just.library;

public interface ILoader {
    void loadUrl(String url);

    void reload();

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
}
