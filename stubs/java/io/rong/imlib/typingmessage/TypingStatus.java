// Stand-in for the chat SDK (io.rong.imlib): who is typing what kind of message.
package io.rong.imlib.typingmessage;

public class TypingStatus {

    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    /** The MessageTag value of the message type being typed. */
    public String getTypingContentType() {
        return typingContentType;
    }
}
