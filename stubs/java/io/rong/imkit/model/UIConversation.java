// Stand-in for the chat SDK (io.rong.imkit): a conversation as the conversation list shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {

    /**
     * Keeps only type, target id and title; the SDK's class also holds the unread count and latest
     * message.
     */
    private final Conversation.ConversationType conversationType;
    private final String conversationTargetId;
    private final String uiConversationTitle;

    public UIConversation(Conversation.ConversationType conversationType, String conversationTargetId,
                          String uiConversationTitle) {
        this.conversationType = conversationType;
        this.conversationTargetId = conversationTargetId;
        this.uiConversationTitle = uiConversationTitle;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }
}
