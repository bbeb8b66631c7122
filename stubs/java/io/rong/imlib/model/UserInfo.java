// Stand-in for RongCloud IMLib's UserInfo (no SDK can be had here): a user's id and name (the
// stand-in's screens show no portraits).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        // portraitUri is dropped; the SDK's UserInfo keeps it.
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
