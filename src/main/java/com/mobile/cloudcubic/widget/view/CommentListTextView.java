/*
 * Joins a list of CommentInfo entries into one spannable text, one line per entry, in the order
 * nickname, optional talk text and reply target, comment body, then optional find text and icon.
 * Each of these parts except the talk text carries a ClickableSpan that calls the listener with
 * the entry's id. LinkMovementMethod sends taps to the spans. The view's own click listener relies
 * on a flag that a span sets, so that a tap which hit a span is not also reported as onOtherClick.
 * setTalkStr and setIconSize are read only while setData builds the text, so they affect only the
 * next setData.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Comment lines: "nickname [talkStr tonickname] comment [findStr + picture icon]", one line a
 * comment. Each part is tappable and reported to the onCommentListener; a tap elsewhere is
 * onOtherClick.
 */
public class CommentListTextView extends TextView {
    /**
     * Placed between the nickname and the reply target, and given no span, so a tap on it counts
     * as an other click.
     */
    private String mTalkStr = "回复";
    /**
     * Bounds for the gallery icon after the find text; null means a square the size of the current
     * text.
     */
    private Rect mIconSize;
    private onCommentListener mListener;
    /**
     * Set by every span's onClick, even with no listener, and cleared by the view's click
     * listener, which then skips onOtherClick once.
     */
    private boolean mSpanClicked;

    /**
     * Every callback's position argument is the entry's id, not its index in the list passed to
     * setData.
     */
    public interface onCommentListener {
        void onNickNameClick(int position, CommentInfo info);

        void onToNickNameClick(int position, CommentInfo info);

        void onCommentItemClick(int position, CommentInfo info);

        void onFindImgClick(int position);

        void onOtherClick();
    }

    /**
     * The text fields default to empty strings, and setData skips an empty or null part entirely.
     * The setters return this so that calls can be chained.
     */
    public static class CommentInfo {
        private int id;
        private String nickname = "";
        private String tonickname = "";
        private String comment = "";
        private String findStr = "";

        public int getID() {
            return id;
        }

        public CommentInfo setID(int id) {
            this.id = id;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public CommentInfo setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getTonickname() {
            return tonickname;
        }

        public CommentInfo setTonickname(String tonickname) {
            this.tonickname = tonickname;
            return this;
        }

        public String getComment() {
            return comment;
        }

        public CommentInfo setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public String getFindStr() {
            return findStr;
        }

        public CommentInfo setFindStr(String findStr) {
            this.findStr = findStr;
            return this;
        }
    }

    public CommentListTextView(Context context) {
        this(context, null);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A click that follows a span's onClick only resets the flag. Any other click reaches
        // onOtherClick, if a listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpanClicked) {
                    mSpanClicked = false;
                } else if (mListener != null) {
                    mListener.onOtherClick();
                }
            }
        });
    }

    public void setTalkStr(String talkStr) {
        mTalkStr = talkStr;
    }

    public void setIconSize(Rect iconSize) {
        mIconSize = iconSize;
    }

    public void setonCommentListener(onCommentListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole text and all its spans on each call; an empty list leaves the view empty.
     * For example, nickname "Ann", tonickname "Bo" and comment ": hi" give "Ann" + mTalkStr + "Bo:
     * hi", with spans on "Ann", "Bo" and ": hi". A "\n" goes before every entry except the first.
     */
    public void setData(List<CommentInfo> infos) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            final CommentInfo info = infos.get(i);
            if (i > 0) {
                builder.append("\n");
            }
            append(builder, info.nickname, Color.parseColor("#2E8FF6"), new Runnable() {
                @Override
                public void run() {
                    // This runs only from a span's onClick, which checks mListener first.
                    mListener.onNickNameClick(info.id, info);
                }
            });
            // The talk text is added only together with a non-empty reply target.
            if (!TextUtils.isEmpty(info.tonickname)) {
                builder.append(mTalkStr);
                append(builder, info.tonickname, Color.parseColor("#2E8FF6"), new Runnable() {
                    @Override
                    public void run() {
                        mListener.onToNickNameClick(info.id, info);
                    }
                });
            }
            // The comment body uses the view's current text colour instead of the blue used for
            // names.
            append(builder, info.comment, getCurrentTextColor(), new Runnable() {
                @Override
                public void run() {
                    mListener.onCommentItemClick(info.id, info);
                }
            });
            // One runnable serves both the find text and the icon, so a tap on either reports
            // onFindImgClick.
            if (!TextUtils.isEmpty(info.findStr)) {
                Runnable find = new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFindImgClick(info.id);
                    }
                };
                append(builder, info.findStr, Color.parseColor("#2E8FF6"), find);
                Drawable icon = getResources().getDrawable(android.R.drawable.ic_menu_gallery);
                // Without setIconSize, a 42px text size gives bounds of 0,0,42,42.
                icon.setBounds(mIconSize != null ? mIconSize : new Rect(0, 0, (int) getTextSize(), (int) getTextSize()));
                int start = builder.length();
                // The single space is the character the ImageSpan draws over. The transparent
                // clickable span on the same range makes the icon tappable.
                builder.append(" ");
                builder.setSpan(new ImageSpan(icon), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(span(find, Color.TRANSPARENT), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    /**
     * Null or empty text adds neither characters nor a span.
     */
    private void append(SpannableStringBuilder builder, String text, int color, Runnable action) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after this part from joining the span.
        builder.setSpan(span(action, color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * updateDrawState replaces the default link look with the given colour and no underline.
     */
    private ClickableSpan span(final Runnable action, final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mSpanClicked = true;
                if (mListener != null) {
                    action.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }
}
