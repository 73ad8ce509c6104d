// Stand-in for the chat SDK (io.rong.imlib), which no registry serves. It is a small in-process
// chat service: connect() opens a session for the token, sendMessage() stores the message in its
// conversation and tells the registered listeners, and the conversations with their unread
// counts live in memory. There is no network and no other party: what is sent is what is stored.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static TypingStatusListener typingStatusListener;

    /** Conversations, the one with the latest message first. */
    private final List<Conversation> conversations = new ArrayList<>();
    private ConnectionStatusListener connectionStatusListener;
    private ConnectionStatusListener.ConnectionStatus connectionStatus =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private OnReceiveMessageListener onReceiveMessageListener;
    private RongIM.OnReceiveUnreadCountChangedListener unreadCountListener;
    private List<Conversation.ConversationType> unreadCountTypes = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is only kept and never told anything here, unlike the SDK, which reports the
     * typing status of the other side.
     */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Opens the session of the user the token stands for; an empty token is refused. */
    public void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        // The token itself becomes the user id and the session opens at once with no network,
        // unlike the SDK, which connects to its server and reports the user id the server ties to
        // the token.
        currentUserId = token;
        setConnectionStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void disconnect() {
        setConnectionStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    private void setConnectionStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatus != status) {
            connectionStatus = status;
            if (connectionStatusListener != null) {
                connectionStatusListener.onChanged(status);
            }
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    /** Registers the unread listener for the given types and tells it the current count. */
    public void setOnReceiveUnreadCountChangedListener(RongIM.OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadCountListener = listener;
        unreadCountTypes = Arrays.asList(types);
        notifyUnreadCount();
    }

    /** Stores the message in its conversation, which moves to the top and counts it as unread. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               OperationCallback callback) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
        } else {
            conversations.remove(conversation);
        }
        conversations.add(0, conversation);
        // A sent message is stored here, counted as unread and handed to the receive listener,
        // unlike the SDK, where it goes to the server and unread counts and that listener cover
        // messages from others.
        Message message = new Message(type, targetId, content, currentUserId);
        conversation.getMessages().add(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        if (onReceiveMessageListener != null) {
            onReceiveMessageListener.onReceived(message, 0);
        }
        notifyUnreadCount();
        if (callback != null) {
            callback.onSuccess();
        }
        return message;
    }

    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && TextUtils.equals(conversation.getTargetId(), targetId)) {
                return conversation;
            }
        }
        return null;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            return false;
        }
        conversation.setUnreadMessageCount(0);
        notifyUnreadCount();
        return true;
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null) {
            return false;
        }
        conversations.remove(conversation);
        notifyUnreadCount();
        return true;
    }

    /** Keeps the groups' names and portraits in the group info cache. */
    public void syncGroup(List<Group> groups, OperationCallback callback) {
        // Groups only fill the local info cache, unlike the SDK, which sends the user's groups to
        // its server.
        for (Group group : groups) {
            RongIM.getInstance().refreshGroupInfoCache(group);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyUnreadCount() {
        if (unreadCountListener == null) {
            return;
        }
        int count = 0;
        for (Conversation conversation : conversations) {
            if (unreadCountTypes.contains(conversation.getConversationType())) {
                count += conversation.getUnreadMessageCount();
            }
        }
        unreadCountListener.onMessageIncreased(count);
    }

    public enum ErrorCode {
        /** The call was given a value it cannot use. */
        PARAMETER_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            /**
             * Only three of the SDK's statuses exist here, keeping the SDK's numbers.
             */
            CONNECTED(0), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }
}
