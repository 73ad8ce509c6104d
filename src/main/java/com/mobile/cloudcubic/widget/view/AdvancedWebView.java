/*
 * A plain WebView subclass. Its three constructors pass their arguments straight to WebView, and
 * it adds no behaviour of its own.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * WebView that shows office documents.
 */
public class AdvancedWebView extends android.webkit.WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
