/*
 * Static helpers that open a picker for one entry of a List<CustomAttrs> form, write the picked
 * value back into that entry, and notify the given StaffAddAdapter so the row redraws.
 * getDefineTypeIntent chooses the dialog from the field type: a single choice over the entry's
 * childList, a multiple choice stored as comma-joined ids, a contact picker started through a
 * sticky EventBus post, or a date picker. The two choiseSingleData overloads show a fixed string
 * array instead. One stores the chosen index as choiseId and may toggle isShow on the entries that
 * follow; the other stores the id at that index from a parallel array. The list is changed only
 * inside dialog callbacks, so nothing is written until the user confirms or sets a date.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StaffOperation {
    /**
     * 按自定义字段类型弹出选择：3、5单选，4多选，6选择联系人，8选择日期
     *
     * @param type           字段类型
     * @param defineposition 字段在列表中的位置
     */
    public static void getDefineTypeIntent(int type, List<CustomAttrs> customAttrs,
                                           StaffAddAdapter adapter, Context activity, int defineposition) {
        // Types other than 3, 4, 5, 6 and 8 match no case and do nothing. defineposition must be a
        // valid index into customAttrs, and for the choice types the entry's childList must be
        // non-null, because its size() is read first.
        switch (type) {
            case 3://单选框
            case 5://单选框
                // Labels are each child's remark in childList order, so a dialog position is also
                // a childList index.
                String[] choicedata = new String[customAttrs.get(defineposition).childList.size()];
                // A choiceid of -1 tells AlertDialog to check no item; the loop changes it to the
                // index of the child whose id equals the entry's current choiseId. choiceposition
                // is a one-element array so the anonymous listeners can update it, and it starts
                // at 0, so pressing OK without tapping any item saves the first child.
                int choiceid = -1;
                int choiceposition[] = new int[]{0};
                for (int i = 0; i < customAttrs.get(defineposition).childList.size(); i++) {
                    choicedata[i] = customAttrs.get(defineposition).childList.get(i).remark;
                    if (customAttrs.get(defineposition).childList.get(i).id == customAttrs.get(defineposition).choiseId) {
                        choiceid = i;
                        choiceposition[0] = i;
                    }
                }
                AlertDialog.Builder singledialog =
                        new AlertDialog.Builder(activity)
                                .setTitle("请选择")
                                .setSingleChoiceItems(choicedata, choiceid,
                                        new DialogInterface.OnClickListener() {
                                            // A tap only records the position; nothing is saved
                                            // until OK is pressed.
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 保存用户的选择
                                                choiceposition[0] = which;
                                            }
                                        })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomAttrs define = customAttrs.get(defineposition);
                                        // The chosen child's remark becomes the shown text, and
                                        // its id becomes the stored choiseId.
                                        define.inputStr = customAttrs.get(defineposition).childList.get(choiceposition[0]).remark;
                                        define.choiseId = customAttrs.get(defineposition).childList.get(choiceposition[0]).id;
                                        customAttrs.set(defineposition, define);
                                        // For keyId 2006 the entry after this one is recalculated:
                                        // the text of the entry before it and the new choiseId go
                                        // to StaffContentProvider.dataNextMonth, and the result
                                        // becomes the next entry's text. Both neighbouring entries
                                        // must exist, or get throws IndexOutOfBoundsException.
                                        if (define.keyId == 2006) {
                                            CustomAttrs defineNext = customAttrs.get(defineposition + 1);
                                            defineNext.inputStr = StaffContentProvider.dataNextMonth(customAttrs.get(defineposition - 1).inputStr, define.choiseId);
                                            customAttrs.set(defineposition + 1, defineNext);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("取消", null);
                // The dialog is shown and the method returns at once, so the caller sees no change
                // to customAttrs when the call returns.
                singledialog.create().show();
                break;
            case 4://多选框
                // choicedata_3 and checkstatus_3 run in parallel by childList index, and
                // choiceposition_3 holds the indexes that are currently checked, with no
                // duplicates.
                final String choicedata_3[] = new String[customAttrs.get(defineposition).childList.size()];
                final boolean checkstatus_3[] = new boolean[customAttrs.get(defineposition).childList.size()];
                final ArrayList<Integer> choiceposition_3 = new ArrayList<Integer>();
                for (int i = 0; i < customAttrs.get(defineposition).childList.size(); i++) {
                    choicedata_3[i] = customAttrs.get(defineposition).childList.get(i).remark;
                    try {
                        // This matches whole ids within the comma-joined id string, so id 1 does
                        // not match "12,3".
                        if (("," + customAttrs.get(defineposition).choiseIdStr + ",").contains("," + customAttrs.get(defineposition).childList.get(i).id + ",")) {
                            checkstatus_3[i] = true;
                            if (!choiceposition_3.contains(i)) {
                                choiceposition_3.add(i);
                            }
                        } else {
                            checkstatus_3[i] = false;
                            if (choiceposition_3.contains(i)) {
                                // Integer.valueOf makes this remove by value; remove(i) would call
                                // the int overload and drop the element at position i instead.
                                choiceposition_3.remove(Integer.valueOf(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder multiDialog =
                        new AlertDialog.Builder(activity)
                                .setTitle("请选择")
                                .setMultiChoiceItems(choicedata_3, checkstatus_3,
                                        new DialogInterface.OnMultiChoiceClickListener() {
                                            // Mirrors each tap into choiceposition_3. Newly
                                            // checked indexes are appended, so the list holds the
                                            // preset indexes in ascending order followed by later
                                            // taps in click order.
                                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                if (isChecked) {
                                                    if (!choiceposition_3.contains(which)) {
                                                        choiceposition_3.add(which);
                                                    }
                                                } else {
                                                    if (choiceposition_3.contains(which)) {
                                                        choiceposition_3.remove(Integer.valueOf(which));
                                                    }
                                                }
                                            }
                                        })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Joins ids with "," and remarks with the full-width "，"
                                        // in choiceposition_3 order, using the empty ids string to
                                        // spot the first element. For example, with children whose
                                        // ids are 7, 8 and 9, a preset choiseIdStr of "9" and the
                                        // user then checking index 0, the list is [2, 0], giving
                                        // ids "9,7" and text "remark of 9，remark of 7". Confirming
                                        // with nothing checked stores two empty strings.
                                        String ids = "";
                                        String inputStr = "";
                                        for (int i = 0; i < choiceposition_3.size(); i++) {
                                            CalendrCustomChildBean item = customAttrs.get(defineposition).childList.get(choiceposition_3.get(i));
                                            if (TextUtils.isEmpty(ids)) {
                                                ids = item.id + "";
                                                inputStr = item.remark;
                                            } else {
                                                ids += "," + item.id;
                                                inputStr += "，" + item.remark;
                                            }
                                        }
                                        CustomAttrs define = customAttrs.get(defineposition);
                                        define.inputStr = inputStr;
                                        define.choiseIdStr = ids;
                                        customAttrs.set(defineposition, define);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("取消", null);
                multiDialog.create().show();
                break;
            case 6://选择联系人
                // The current ids and text are wrapped in a single CopyPeople and posted sticky,
                // so CustomerPeopleActivity can still read them although it registers after this
                // post. This case writes nothing into customAttrs.
                ArrayList<CopyPeople> patients = new ArrayList<>();
                CopyPeople people = new CopyPeople();
                people.stringId = customAttrs.get(defineposition).choiseIdStr;
                people.name = customAttrs.get(defineposition).inputStr;
                patients.add(people);
                EventBus.getDefault().postSticky(patients);
                Intent customerIntent = new Intent(activity, CustomerPeopleActivity.class);
                // NEW_TASK is needed because activity is only typed as a Context, and starting an
                // activity from a non-Activity context without this flag throws.
                customerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(customerIntent);
                break;
            case 8://选择日期
                // The picker opens on today's date, not on the entry's saved value.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        CustomAttrs define = customAttrs.get(defineposition);
                        // DatePicker months are zero-based, hence the + 1. The parts are joined
                        // with dots and no zero padding, so month index 0 and day 5 in year Y give
                        // "Y.1.5".
                        define.inputStr = i + "." + (i1 + 1) + "." + i2;
                        customAttrs.set(defineposition, define);
                        adapter.notifyDataSetChanged();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking focus on the descendants stops the picker's number fields from taking
                // focus and opening the keyboard, so dates are chosen by scrolling only.
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.show();
                break;
        }
    }

    /**
     * Here choiseId holds an index into items, not an id: the item whose position equals it is
     * preselected, and OK stores the chosen position back. A choiseId outside 0 to items.length -
     * 1 preselects nothing, and pressing OK without a tap then stores 0.
     */
    public static void choiseSingleData(final List<CustomAttrs> customAttrs, final StaffAddAdapter adapter, final String[] items, final String statusStr, final int defineposition, final Context activity) {
        int choiceid = -1;
        final int choiceposition[] = new int[]{0};
        for (int i = 0; i < items.length; i++) {
            if (i == customAttrs.get(defineposition).choiseId) {
                choiceid = i;
                choiceposition[0] = i;
            }
        }
        AlertDialog.Builder singledialog =
                new AlertDialog.Builder(activity)
                        .setTitle(statusStr)
                        .setSingleChoiceItems(items, choiceid,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 保存用户的选择
                                        choiceposition[0] = which;
                                    }
                                })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    CustomAttrs define = customAttrs.get(defineposition);
                                    // keyIds 24, 26 and 28 set the isShow flag of the entries
                                    // directly after this one. Picking index 1 sets 24's next two
                                    // entries to 0, sets 26's next entry to 0 and the two after it
                                    // to 1, and sets 28's next entry to 0; any other index gives
                                    // the opposite values. Every needed entry is read before any
                                    // is changed, so if one is missing the exception is caught
                                    // before anything is modified, and a toast asks the user to
                                    // reopen the dialog.
                                    if (define.keyId == 24) {
                                        CustomAttrs defineNext = customAttrs.get(defineposition + 1);
                                        CustomAttrs defineNext2 = customAttrs.get(defineposition + 2);
                                        if (choiceposition[0] == 1) {
                                            defineNext.isShow = 0;
                                            defineNext2.isShow = 0;
                                        } else {
                                            defineNext.isShow = 1;
                                            defineNext2.isShow = 1;
                                        }
                                        customAttrs.set(defineposition + 1, defineNext);
                                        customAttrs.set(defineposition + 2, defineNext2);
                                    } else if (define.keyId == 26) {
                                        CustomAttrs defineNext = customAttrs.get(defineposition + 1);
                                        CustomAttrs defineNext2 = customAttrs.get(defineposition + 2);
                                        CustomAttrs defineNext3 = customAttrs.get(defineposition + 3);
                                        if (choiceposition[0] == 1) {
                                            defineNext.isShow = 0;
                                            defineNext2.isShow = 1;
                                            defineNext3.isShow = 1;
                                        } else {
                                            defineNext.isShow = 1;
                                            defineNext2.isShow = 0;
                                            defineNext3.isShow = 0;
                                        }
                                        customAttrs.set(defineposition + 1, defineNext);
                                        customAttrs.set(defineposition + 2, defineNext2);
                                        customAttrs.set(defineposition + 3, defineNext3);
                                    } else if (define.keyId == 28) {
                                        CustomAttrs defineNext = customAttrs.get(defineposition + 1);
                                        if (choiceposition[0] == 1) {
                                            defineNext.isShow = 0;
                                        } else {
                                            defineNext.isShow = 1;
                                        }
                                        customAttrs.set(defineposition + 1, defineNext);
                                    }
                                    // The text and position are saved only after the dependent
                                    // entries, inside the same try block.
                                    define.inputStr = items[choiceposition[0]];
                                    define.choiseId = choiceposition[0];
                                    customAttrs.set(defineposition, define);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    ToastUtils.showShortCenterToast(activity, "选项出错，请重新打开尝试");
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", null);
        singledialog.create().show();
    }

    /**
     * Preselection matches choiseId against choiseIds, and on OK the stored choiseId also comes
     * from choiseIds.
     * choiseIds must be at least as long as items.
     */
    public static void choiseSingleData(final List<CustomAttrs> customAttrs, final StaffAddAdapter adapter, final String[] items, final Integer[] choiseIds, final String statusStr, final int defineposition, final Context activity) {
        int choiceid = -1;
        final int choiceposition[] = new int[]{0};
        for (int i = 0; i < items.length; i++) {
            // Null ids are skipped, so an item without an id can never be preselected; if ids
            // repeat, the last match wins.
            if (choiseIds[i] != null && choiseIds[i] == customAttrs.get(defineposition).choiseId) {
                choiceid = i;
                choiceposition[0] = i;
            }
        }
        AlertDialog.Builder singledialog =
                new AlertDialog.Builder(activity)
                        .setTitle(statusStr)
                        .setSingleChoiceItems(items, choiceid,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 保存用户的选择
                                        choiceposition[0] = which;
                                    }
                                })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CustomAttrs define = customAttrs.get(defineposition);
                                define.inputStr = items[choiceposition[0]];
                                // Unlike the other overload, this one toggles no isShow flags,
                                // whatever the entry's keyId.
                                define.choiseId = choiseIds[choiceposition[0]];
                                customAttrs.set(defineposition, define);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("取消", null);
        singledialog.create().show();
    }
}
