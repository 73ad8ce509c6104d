// Stand-in for the chat SDK (io.rong.imlib): one stored message of a conversation.
package io.rong.imlib.model;

public class Message {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;
    private final String senderUserId;

    public Message(Conversation.ConversationType conversationType, String targetId, MessageContent content,
                   String senderUserId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
        this.senderUserId = senderUserId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }
}
