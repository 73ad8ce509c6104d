// Stand-in for the chat SDK (io.rong.imlib): base type of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
