// Stand-in for the chat SDK (io.rong.imkit): told which key of the emoji panel was pressed.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
