/*
 * Turns every RadioButton anywhere in its subtree, including inside nested rows, into one
 * exclusive group. It registers itself as each button's checked listener when inflation finishes
 * and again when a listener is set, so buttons added after the last of these calls are not bound.
 * When a button becomes checked, every other bound button in the tree is unchecked, and then the
 * listener receives the checked button's id.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit in nested rows: checking one unchecks the others and tells
 * the OnCheckedChangeListener the checked button's id.
 */
public class RadioGroupLin extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private OnCheckedChangeListener mListener;
    /**
     * True while uncheckOthers runs, so callbacks caused by that pass are ignored.
     */
    private boolean mUpdating;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupLin group, int checkedId);
    }

    public RadioGroupLin(Context context) {
        super(context);
    }

    public RadioGroupLin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        // Binding again picks up buttons added since inflation. For buttons already bound, it
        // simply replaces their listener with this same object.
        bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons are bound directly, and any other container is searched recursively.
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this);
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, View checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking reports isChecked false and returns here, so only the newly checked button
        // goes on.
        if (!isChecked || mUpdating) {
            return;
        }
        mUpdating = true;
        uncheckOthers(this, buttonView);
        mUpdating = false;
        if (mListener != null) {
            // A button with no id reports View.NO_ID.
            mListener.onCheckedChanged(this, buttonView.getId());
        }
    }
}
