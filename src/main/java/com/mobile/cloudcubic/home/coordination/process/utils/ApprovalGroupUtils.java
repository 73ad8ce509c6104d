/*
 * Builds filled-in rows for a repeating group of an approval form. Each method asks
 * ControlGroupUtils for the blank row, finds the text or input view by the id passed in, and
 * writes the group entry's value into it. The row is returned for the caller to add. Input rows
 * stay editable, while getGroup turns a choice row into a display-only one.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The rows of a repeating group of an approval form: the form's rows (hint typeStr) showing the
 * group entry's value contentStr.
 */
public class ApprovalGroupUtils {

    /**
     * Read-only row: label and value.
     */
    public static RelativeLayout getGroup(Activity context, int id, int textView, View indicate, String hint, String typeStr, String contentStr) {
        // Reuses the choice row so that the label and value look the same as an editable choice.
        RelativeLayout relative = getChoiceGroup(context, id, textView, indicate, hint, typeStr, contentStr);
        // Removing the click listener stops the row from opening a picker.
        relative.setOnClickListener(null);
        return relative;
    }

    public static RelativeLayout getSingleInputGroup(Activity context, int id, int editid, String hint, String typeStr, int max, String contentStr) {
        // The edit id passed in must match a view inside the row the helper builds. If none
        // matches, findViewById returns null and the next call throws.
        RelativeLayout relative = ControlGroupUtils.getSingleInputGroup(context, id, editid, hint, typeStr, max);
        ((EditText) relative.findViewById(editid)).setText(contentStr);
        return relative;
    }

    public static LinearLayout getMultipleLineInputGroup(Activity context, int id, int editid, String hint, String typeStr, int max, String contentStr) {
        LinearLayout linear = ControlGroupUtils.getMultipleLineInputGroup(context, id, editid, hint, typeStr, max);
        ((EditText) linear.findViewById(editid)).setText(contentStr);
        return linear;
    }

    public static RelativeLayout getChoiceGroup(Activity context, int id, int textView, View indicate, String hint, String typeStr, String contentStr) {
        RelativeLayout relative = ControlGroupUtils.getChoiceGroup(context, id, textView, indicate, hint, typeStr);
        ((TextView) relative.findViewById(textView)).setText(contentStr);
        return relative;
    }

    public static RelativeLayout getPositionGroup(Activity context, int id, int txId, View indicate, String hint, String typeStr, String contentStr) {
        RelativeLayout relative = ControlGroupUtils.getPositionGroup(context, id, txId, indicate, hint, typeStr);
        ((TextView) relative.findViewById(txId)).setText(contentStr);
        return relative;
    }

    /**
     * Works like the single input, but for the money variant of the row.
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity context, int id, int editid, String hint, String typeStr, int max, String contentStr) {
        RelativeLayout relative = ControlGroupUtils.getMoneySingleInputGroup(context, id, editid, hint, typeStr, max);
        ((EditText) relative.findViewById(editid)).setText(contentStr);
        return relative;
    }
}
