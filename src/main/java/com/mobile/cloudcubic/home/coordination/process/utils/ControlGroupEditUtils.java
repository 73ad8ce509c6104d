/*
 * Supplies the approval form's rows and pickers for the editing screen. Input rows are built by
 * ControlGroupUtils, then their entry in ApprovalProcessActivity's view map is moved into
 * ApprovalProcessEditorActivity's map. Choice, position and date rows are passed through
 * unchanged. Picker answers are written both into the chosen text view and into the editor's
 * hashProcess map, keyed by that view's id.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessEditorActivity;

/**
 * The form rows and pickers of the approval form, for editing an approval: inputs and chosen ids
 * are kept in ApprovalProcessEditorActivity's maps.
 */
public class ControlGroupEditUtils {

    /**
     * Moves whatever is stored under editid at this moment and removes it from the source map. If
     * there is no entry there, null is stored in the editor's map.
     */
    private static void keepEdit(int editid) {
        ApprovalProcessEditorActivity.hashEditView.put(editid, ApprovalProcessActivity.hashEditView.remove(editid));
    }

    public static RelativeLayout getSingleInputGroup(Activity context, int id, int editid, String hint, String text, int max) {
        RelativeLayout relative = ControlGroupUtils.getSingleInputGroup(context, id, editid, hint, text, max);
        keepEdit(editid);
        return relative;
    }

    public static LinearLayout getMultipleLineInputGroup(Activity context, int id, int editid, String hint, String text, int max) {
        LinearLayout linear = ControlGroupUtils.getMultipleLineInputGroup(context, id, editid, hint, text, max);
        keepEdit(editid);
        return linear;
    }

    public static RelativeLayout getMoneySingleInputGroup(Activity context, int id, int editid, String hint, String text, int max) {
        RelativeLayout relative = ControlGroupUtils.getMoneySingleInputGroup(context, id, editid, hint, text, max);
        keepEdit(editid);
        return relative;
    }

    public static RelativeLayout getChoiceGroup(Activity context, int id, int textView, View indicate, String hint, String text) {
        return ControlGroupUtils.getChoiceGroup(context, id, textView, indicate, hint, text);
    }

    public static RelativeLayout getPositionGroup(Activity context, int id, int txId, View indicate, String hint, String text) {
        return ControlGroupUtils.getPositionGroup(context, id, txId, indicate, hint, text);
    }

    public static void showDataTimeDialog(Activity mContext, int id) {
        ControlGroupUtils.showDataTimeDialog(mContext, id);
    }

    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final int id) {
        // Item 0 appears selected at first, but nothing is stored until an item is tapped. The
        // single button only closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("请选择").setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) mContext.findViewById(id)).setText(single_list[which]);
                // The chosen id is stored as text; for example, chiId[2] = 15 stores "15".
                ApprovalProcessEditorActivity.hashProcess.put(id, chiId[which] + "");
                dialog.dismiss();
            }
        }).setPositiveButton("取 消", null).show();
    }

    public static void showMultiselectDialog(final Activity activity, final String[] strArr, final boolean[] paths, final int[] iArr, final int viewId) {
        new AlertDialog.Builder(activity).setTitle("请选择").setMultiChoiceItems(strArr, paths, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int items, boolean isSel) {
                // Writes into the caller's array at once, so a ticked box stays ticked in that
                // array even if the dialog is dismissed without confirming.
                paths[items] = isSel;
            }
        }).setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // For example, names {"A","B","C"} with ticks {true,false,true} and ids {3,5,7}
                // give the text "A、C" and stored ids "3,7". The loop runs over paths, so strArr
                // and iArr must be at least as long.
                String names = "", ids = "";
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i]) {
                        names += (names.equals("") ? "" : "、") + strArr[i];
                        ids += (ids.equals("") ? "" : ",") + iArr[i];
                    }
                }
                // With nothing ticked, the view and the stored ids keep their earlier values.
                if (!names.equals("")) {
                    ((TextView) activity.findViewById(viewId)).setText(names);
                    ApprovalProcessEditorActivity.hashProcess.put(viewId, ids);
                }
            }
        }).show();
    }
}
