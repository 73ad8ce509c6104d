/*
 * Wires click handling onto the views of template-defined rows. Single-choice rows open a dialog
 * of the children's remarks and return the tapped child's id and remark. Multi-choice rows keep
 * the checked positions in a list owned by that row's listener, so earlier checks show again when
 * the dialog reopens. People rows go through EventBus: this object registers itself, posts the
 * view's tag as a sticky event and opens CustomerPeopleActivity. It then receives CopyPeople
 * events until one with a null stringId arrives, which makes it unregister.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Click handling of the custom (template-defined) rows: pull-down and radio-group single choice,
 * multi choice, picking people, and the decimal-number input filter.
 */
public class CustomViewUtils {

    /**
     * There is only one callback per instance. The latest setSelectPeopleClick call decides where
     * all picked people of this instance are sent.
     */
    private SelectPeople selectPeople;

    public interface SingleClick {
        void select(int id, String value);
    }

    public interface PluralClick {
        void select(int id, String value, ArrayList<Integer> posList);
    }

    public interface SelectPeople {
        void select(String id, String name);
    }

    /**
     * Decimal numbers: digits and one point, at most two decimals.
     */
    public InputFilter getFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: dest before dstart, the new
                // source, then dest after dend. Returning null accepts the edit, and "" rejects
                // it. For example, "12.3" plus "4" gives "12.34", which is accepted. "12.34" plus
                // "5" gives "12.345", which is rejected. A lone "." and an empty field both match.
                String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                return text.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        };
    }

    /**
     * Pull-down single choice: hands back the chosen child's id and remark.
     */
    public void setPullDown(Activity activity, View view, ArrayList<CalendrCustomChildBean> childList, SingleClick click) {
        // The pull-down uses the same list dialog as the radio group.
        setSingleGroupClick(activity, view, childList, click);
    }

    /**
     * Radio-group single choice: hands back the chosen child's id and remark.
     */
    public void setSingleGroupClick(final Activity activity, View view, final ArrayList<CalendrCustomChildBean> childList, final SingleClick click) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are rebuilt on each click, so changes made to childList since wiring
                // are shown. The dialog's which index points straight into childList.
                String[] str = new String[childList.size()];
                for (int i = 0; i < childList.size(); i++) {
                    str[i] = childList.get(i).remark;
                }
                new AlertDialog.Builder(activity).setTitle("请选择").setItems(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.select(childList.get(which).id, childList.get(which).remark);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Multi choice: hands back the remarks joined with '、' and the checked positions in childList.
     */
    public void setPluralGroupClick(final Activity activity, View view, final ArrayList<CalendrCustomChildBean> childList, final PluralClick click) {
        // Created once per wired view, this list outlives each dialog. Checks and unchecks are
        // stored as they are tapped, so closing with cancel keeps them.
        final ArrayList<Integer> posList = new ArrayList<>();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] str = new String[childList.size()];
                boolean[] isSelect = new boolean[childList.size()];
                for (int i = 0; i < childList.size(); i++) {
                    str[i] = childList.get(i).remark;
                    isSelect[i] = posList.contains(i);
                }
                new AlertDialog.Builder(activity).setTitle("请选择").setMultiChoiceItems(str, isSelect, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            if (!posList.contains(which)) posList.add(which);
                        } else {
                            // Integer.valueOf makes this remove the stored position by value.
                            // remove(int) would instead remove by index.
                            posList.remove(Integer.valueOf(which));
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder value = new StringBuilder();
                        for (int i = 0; i < posList.size(); i++) {
                            // posList is in the order the boxes were checked, so the text follows
                            // tap order. For example, checking "C" then "A" gives "C、A". The id
                            // returned is that of the first checked child, or 0 when none is
                            // checked.
                            value.append(i == 0 ? "" : "、").append(childList.get(posList.get(i)).remark);
                        }
                        click.select(posList.size() > 0 ? childList.get(posList.get(0)).id : 0, value.toString(), posList);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Opens the people chooser with the people held in the view's tag; the chosen ids and names
     * come back through {@link #onEventMainThread(CopyPeople)}.
     */
    public void setSelectPeopleClick(final Activity activity, final View view, SelectPeople selectPeople) {
        this.selectPeople = selectPeople;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isRegistered check keeps repeated taps from registering the same object
                // twice.
                if (!EventBus.getDefault().isRegistered(CustomViewUtils.this)) {
                    EventBus.getDefault().register(CustomViewUtils.this);
                }
                if (view.getTag() != null) {
                    // A sticky post lets the chooser get the current selection even though it
                    // subscribes only after this post.
                    EventBus.getDefault().postSticky(view.getTag());
                }
                activity.startActivity(new Intent(activity, CustomerPeopleActivity.class));
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each CopyPeople posted while this object is
     * registered, matching it by method name and event type.
     */
    public void onEventMainThread(CopyPeople people) {
        // The chooser posts the picked people, then an empty entry when it closes.
        if (people.stringId == null) {
            EventBus.getDefault().unregister(this);
            return;
        }
        // Each picked entry is forwarded on its own, so the callback may run several times for one
        // visit to the chooser.
        selectPeople.select(people.stringId, people.name);
    }
}
