/*
 * Every constructor installs LinkMovementMethod, so clickable spans in the text respond to taps
 * however the view was created or inflated.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for styled (spanned) text whose links can be tapped.
 */
public class SpanableTextView extends TextView {

    public SpanableTextView(Context context) {
        super(context);
        // None of the three constructors delegates to another, which is why each one sets the
        // movement method itself.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public SpanableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public SpanableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
