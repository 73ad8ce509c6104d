/*
 * Edits the receivable-proportion rows of a design contract. Each row shows a proportion label, an
 * editable installment field and remark, and three amounts (installment, fixed and total)
 * formatted through Utils.mPlanDf. Text typed into the installment field is reported by row
 * position to an OperationProportionInfo listener. The TextWatcher for that field is attached once
 * per inflated row, and the position tag it reads is refreshed on every bind. InputMoney is a
 * separate filter for money fields: it prefixes a leading decimal point with 0 and limits typing
 * after the point.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 设计合同收款比例设置适配器
 *
 */
public class NewsProportionInfoAdapter extends BaseAdapter {

    private List<ProportionInfo> lists;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Stays null until setOprationListener is called; the watcher checks it, so changes before
     * then aren't reported.
     */
    private OperationProportionInfo icallBack = null;

    public NewsProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_contract_createdreceivablesplan_proportion_item, null);
            holder = new ViewHolder();
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion_tx);
            holder.mHirepurchase = (EditText) convertView.findViewById(R.id.rece_proportion_edit);
            holder.mProportionSettingEdit = (EditText) convertView.findViewById(R.id.proportion_setting_edit);
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);
            // The watcher reads the position from this tag, so the tag is set when the row is
            // created and refreshed on every reuse.
            holder.mHirepurchase.setTag(position);
            convertView.setTag(holder);
            AttTextWatcher watcher = new AttTextWatcher(holder);
            holder.mHirepurchase.addTextChangedListener(watcher);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // This must come before the setText below, because setText fires the watcher, which
            // should report this row's position and not the previous row's.
            holder.mHirepurchase.setTag(position);
        }
        holder.mProportion.setText(lists.get(position).Proportion);
        // Binding the stored hirePurchase fires input and end on the listener, just like a user
        // edit.
        holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        holder.mProportionSettingEdit.setText(lists.get(position).remark);
        holder.mInstallment.setText("" + Utils.mPlanDf.format(lists.get(position).fqMoeny));
        holder.mFixed.setText("" + Utils.mPlanDf.format(lists.get(position).gdMoeny));
        holder.mAggregate.setText("" + Utils.mPlanDf.format(lists.get(position).hjMoeny));
        return convertView;
    }

    /**
     * input gets the text before and after each change, and end gets the text once the change is
     * applied.
     */
    public interface OperationProportionInfo {
        void input(int position, String content);

        void end(int position, String content);
    }

    public void setOprationListener(OperationProportionInfo callBack) {
        this.icallBack = callBack;
    }

    class ViewHolder {
        public TextView mProportion;
        public EditText mHirepurchase, mProportionSettingEdit;
        public TextView mInstallment, mFixed, mAggregate;
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (icallBack != null)
                icallBack.input((Integer) holder.mHirepurchase.getTag(), s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The pre-change text also goes through input, so each edit produces two input calls:
            // the old text, then the new.
            if (icallBack != null)
                icallBack.input((Integer) holder.mHirepurchase.getTag(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // end fires after the edit has been applied, with the field's final text.
            if (icallBack != null)
                icallBack.end((Integer) holder.mHirepurchase.getTag(), s.toString());
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * InputFilter for money fields. It keeps the EditText so it can rewrite the whole text when a
     * point is typed first.
     */
    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // A "." typed at the very start (dstart and dend both 0) makes the filter set the
            // field's text to "0" + "." + the existing text, so "5" becomes "0.5".
            if (source.toString().equals(".")) {
                if (dstart == 0 && dend == 0) {
                    money.setText("0" + source + dest);
                }
            }
            // With a point already present, input is refused by returning "" when at least two
            // characters follow the point and the insertion point is no more than two characters
            // from the end. For dest "12.34" (length 5, point at 2), 5 - 2 = 3 > 2. Typing at the
            // end (5 - 5 = 0 < 3) or right after the point (5 - 3 = 2 < 3) is refused. Typing at
            // the start (5 - 0 = 5) is allowed.
            if (dest.toString().indexOf(".") != -1) {
                if (dest.length() - dest.toString().indexOf(".") > 2 && dest.length() - dstart < 3) {
                    return "";
                }
            }
            // Returning null keeps the typed source unchanged, per the InputFilter contract.
            return null;
        }
    }

}
