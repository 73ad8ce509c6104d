/*
 * Opens pickers for rows of a custom form, held as a list of CustomAttrs, and writes the user's
 * answer back into the row at a given position. getDefineTypeIntent chooses, by row type, a
 * single-choice dialog, a multi-choice dialog, a date picker or a people-picker screen. The two
 * choiseSingleData overloads show a single-choice list built from labels the caller passes in.
 * Each confirm handler changes the CustomAttrs in place, puts it back into the same list slot and
 * calls notifyDataSetChanged. The list passed in must therefore be the one that adapter displays.
 * Every method returns at once; results arrive later in click callbacks.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description:自定义控件操作
 */
public class CustomerOperation {
    /**
     * DIY自定义控件处理点击
     */
    public static void getDefineTypeIntent(final int type, final List<CustomAttrs> mAttributesList, final DefinedAddAdapter definedAddAdapter, final Context mContext, final int position) {
        // Types 3 and 5 share one single-choice dialog over childList. Types not handled in this
        // chain do nothing.
        if (type == 3 || type == 5) {//单选  控件后面箭头
            // One-element arrays let the anonymous listeners change a value that the final local
            // cannot hold.
            final int choiseId[] = new int[1];
            choiseId[0] = 0;
            // -1 tells setSingleChoiceItems to show no item checked. This happens when no child id
            // equals the stored choiseId.
            int current = -1;
            //str 为要选择的项
            String[] str = new String[mAttributesList.get(position).childList.size()];
            for (int i = 0; i < mAttributesList.get(position).childList.size(); i++) {
                str[i] = mAttributesList.get(position).childList.get(i).remark;
                // The match is by child id, not index. Example: children with ids 5, 7 and 9 and a
                // choiseId of 7 give current = 1.
                if (mAttributesList.get(position).childList.get(i).id == mAttributesList.get(position).choiseId) {
                    choiseId[0] = i;
                    current = i;
                }
            }
            // The selection only takes effect on the positive button; cancel leaves the row
            // untouched. If the user confirms without tapping, choiseId[0] still holds the matched
            // index, or 0 when nothing matched.
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("请选择")
                    .setSingleChoiceItems(str, current, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //选中项放在数组中
                            choiseId[0] = which;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //修改数据
                            CustomAttrs customAttrs = mAttributesList.get(position);
                            // The row shows the child's remark and keeps the child's id, not its
                            // index.
                            customAttrs.inputStr = mAttributesList.get(position).childList.get(choiseId[0]).remark;
                            customAttrs.choiseId = mAttributesList.get(position).childList.get(choiseId[0]).id;
                            // set stores the same object already changed in place;
                            // notifyDataSetChanged makes the adapter redraw the row.
                            mAttributesList.set(position, customAttrs);
                            definedAddAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", null).create();
            dialog.show();
        } else if (type == 4) {//多选  控件后面箭头
            //str 为要选择的项，selectedList为选中的项
            final ArrayList<Integer> selectedList = new ArrayList<Integer>();
            String[] str = new String[mAttributesList.get(position).childList.size()];
            // isSelect gives the dialog its initial checks. selectedList mirrors them as indexes,
            // in ascending order at first.
            boolean[] isSelect = new boolean[mAttributesList.get(position).childList.size()];
            for (int i = 0; i < mAttributesList.get(position).childList.size(); i++) {
                str[i] = mAttributesList.get(position).childList.get(i).remark;
                // choiseIdStr is matched by whole ids against each child id, so id 1 does not
                // match "12,3". If it is null, that item simply starts unchecked.
                try {
                    // Wrapping both sides in commas makes the match whole-id. Example: ",12,3,"
                    // contains ",3," but not ",1,".
                    if (("," + mAttributesList.get(position).choiseIdStr + ",").contains("," + mAttributesList.get(position).childList.get(i).id + ",")) {
                        isSelect[i] = true;
                        if (!selectedList.contains(i))
                            selectedList.add(i);
                    } else {
                        isSelect[i] = false;
                        if (selectedList.contains(i))
                            selectedList.remove(Integer.valueOf(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener keeps selectedList in step with taps. A newly checked index is
            // appended, so the list's order is the order of the taps.
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("请选择").setMultiChoiceItems(str, isSelect, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    //选中项放在数组中
                    if (isChecked) {
                        if (!selectedList.contains(which))
                            selectedList.add(which);//添加数据
                    } else {
                        if (selectedList.contains(which))
                            selectedList.remove(Integer.valueOf(which));
                    }
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //修改数据
                    String idlist = "", stringlist = "";
                    // Ids are joined with an ASCII comma and names with a full-width comma.
                    // Example: a pre-checked index 1 (id 7, "B") followed by a tapped index 0 (id
                    // 5, "A") gives "7,5" and "B，A".
                    for (int i = 0; i < selectedList.size(); i++) {
                        CalendrCustomChildBean sb = mAttributesList.get(position).childList.get(selectedList.get(i));
                        // idlist starts empty, so only the first id goes in without a leading
                        // separator.
                        if (TextUtils.isEmpty(idlist)) {
                            idlist += sb.id;
                            stringlist = sb.remark;
                        } else {
                            idlist += "," + sb.id;
                            stringlist += "，" + sb.remark;
                        }
                    }
                    CustomAttrs customAttrs = mAttributesList.get(position);
                    customAttrs.inputStr = stringlist;
                    // With nothing checked, both strings are saved as empty.
                    customAttrs.choiseIdStr = idlist;
                    mAttributesList.set(position, customAttrs);
                    definedAddAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton("取消", null).create();
            dialog.show();
        } else if (type == 8) {
            // The picker opens on the current day, not on any date already stored in the row.
            Calendar c = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                    CustomAttrs customAttrs = mAttributesList.get(position);
                    // DatePicker months are zero-based, hence +1. Parts are not zero-padded, so
                    // single-digit months and days stay one digit.
                    customAttrs.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                    mAttributesList.set(position, customAttrs);
                    definedAddAdapter.notifyDataSetChanged();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            //禁止直接输入日期
            dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            dialog.show();
        } else if (type == 6) {//选人逻辑
            // Wraps the row's current ids and names in a one-element list. Posting it sticky keeps
            // it for the people screen to pick up after it starts; this method does not write the
            // result back.
            ArrayList<CopyPeople> copyPeople = new ArrayList<>();
            CopyPeople copyPeople1 = new CopyPeople();
            copyPeople1.stringId = mAttributesList.get(position).choiseIdStr;
            copyPeople1.name = mAttributesList.get(position).inputStr;
            copyPeople.add(copyPeople1);
            EventBus.getDefault().postSticky(copyPeople);
            Intent checkPeople = new Intent(mContext, CustomerPeopleActivity.class);
            // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
            // from a non-Activity context requires this flag.
            checkPeople.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(checkPeople);
        }
    }

    /**
     * @param mAttributesList       传进来的每一个控件
     * @param definedAddAdapter     控件适配器
     * @param strs                  选项的值
     * @param title                 标题
     * @param jPosition             控件位置
     * @param mContext              上下文
     * @Description 选择选项，没有提交的值
     */
    public static void choiseSingleData(final List<CustomAttrs> mAttributesList, final DefinedAddAdapter definedAddAdapter,
                                        final String[] strs, String title, final int jPosition, Context mContext) {
        // This overload treats choiseId as an index into strs. Example: a choiseId of 2 with four
        // labels pre-checks the third label.
        final int[] whichPosition = {0};
        int current = -1;
        for (int i = 0; i < strs.length; i++) {
            if (i == mAttributesList.get(jPosition).choiseId) {
                whichPosition[0] = i;
                current = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(strs, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //选择之后将其他不要的数据隐藏掉
                        try {
                            // The next steps reach rows after jPosition. A missing row throws
                            // IndexOutOfBoundsException, which the catch turns into a toast. In
                            // that case the selection itself is not saved.
                            CustomAttrs customAttrs23 = mAttributesList.get(jPosition);
                            // For keyId 24, choosing option index 1 hides the next two rows; any
                            // other index shows them.
                            if (customAttrs23.keyId == 24) {
                                CustomAttrs customAttrsC = mAttributesList.get(jPosition + 1);
                                CustomAttrs customAttrsC2 = mAttributesList.get(jPosition + 2);
                                if (whichPosition[0] == 1) {
                                    customAttrsC.isShow = 0;
                                    customAttrsC2.isShow = 0;
                                } else {
                                    customAttrsC.isShow = 1;
                                    customAttrsC2.isShow = 1;
                                }
                                mAttributesList.set(jPosition + 1, customAttrsC);
                                mAttributesList.set(jPosition + 2, customAttrsC2);
                            } else if (customAttrs23.keyId == 26) {
                                CustomAttrs customAttrsC = mAttributesList.get(jPosition + 1);
                                CustomAttrs customAttrsC2 = mAttributesList.get(jPosition + 2);
                                CustomAttrs customAttrsC3 = mAttributesList.get(jPosition + 3);
                                if (whichPosition[0] == 1) {
                                    customAttrsC.isShow = 0;
                                    customAttrsC2.isShow = 1;
                                    customAttrsC3.isShow = 1;
                                } else {
                                    customAttrsC.isShow = 1;
                                    customAttrsC2.isShow = 0;
                                    customAttrsC3.isShow = 0;
                                }
                                mAttributesList.set(jPosition + 1, customAttrsC);
                                mAttributesList.set(jPosition + 2, customAttrsC2);
                                mAttributesList.set(jPosition + 3, customAttrsC3);
                            } else if (customAttrs23.keyId == 28) {
                                CustomAttrs customAttrsC = mAttributesList.get(jPosition + 1);
                                if (whichPosition[0] == 1) {
                                    customAttrsC.isShow = 0;
                                } else {
                                    customAttrsC.isShow = 1;
                                }
                                mAttributesList.set(jPosition + 1, customAttrsC);
                            }
                            customAttrs23.inputStr = strs[whichPosition[0]];
                            // The index itself is stored, which matches how the pre-check above
                            // reads choiseId.
                            customAttrs23.choiseId = whichPosition[0];
                            mAttributesList.set(jPosition, customAttrs23);
                            definedAddAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * @param mAttributesList       传进来的每一个控件
     * @param definedAddAdapter     控件适配器
     * @param strs                  选项的值
     * @param intergers             选项的主键id
     * @param title                 标题
     * @param position              控件位置
     * @param mContext              上下文
     * @Description 选择选项，没有提交的值
     */
    public static void choiseSingleData(final List<CustomAttrs> mAttributesList, final DefinedAddAdapter definedAddAdapter,
                                        final String[] strs, final Integer[] intergers, String title, final int position, Context mContext) {
        // strs and intergers are parallel arrays: entry i of each describes one option, so
        // intergers must be at least as long as strs.
        final int[] whichPosition = {0};
        int current = -1;
        for (int i = 0; i < strs.length; i++) {
            // The pre-check compares choiseId to the ids in intergers, which confirm stores.
            if (intergers[i] != null && intergers[i] == mAttributesList.get(position).choiseId) {
                whichPosition[0] = i;
                current = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(strs, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomAttrs customAttrs = mAttributesList.get(position);
                        customAttrs.inputStr = strs[whichPosition[0]];
                        // Stores the option's id, not its index. The id is unboxed into the int
                        // field.
                        customAttrs.choiseId = intergers[whichPosition[0]];
                        mAttributesList.set(position, customAttrs);
                        definedAddAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }
}
