// Stand-in for RongCloud IMLib's Conversation (no SDK can be had here): one user's conversation with
// a target, holding its messages in memory (see RongIMClient).
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Oldest first. */
    public List<Message> getMessages() {
        return messages;
    }

    public long getSentTime() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getSentTime();
    }

    public enum ConversationType {
        /**
         * Only four conversation types exist here; the SDK's ConversationType also has others,
         * such as CHATROOM and CUSTOMER_SERVICE.
         */
        PRIVATE, DISCUSSION, GROUP, SYSTEM;

        /** The lower-case name used in rong:// URIs. */
        public String getName() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }
}
