// Stand-in for RongCloud IMLib's Message (no SDK can be had here): a text message, its sender, the
// time it was sent and the sender's info when the sender attached it.
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final String content;
    private final long sentTime;
    private final UserInfo senderInfo;

    public Message(String senderUserId, String content, long sentTime, UserInfo senderInfo) {
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
        this.senderInfo = senderInfo;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /**
     * This gives plain text, while the SDK's Message.getContent returns a MessageContent object.
     */
    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** The attached info of the sender, or null. */
    public UserInfo getSenderInfo() {
        return senderInfo;
    }
}
