/*
 * Backs an editable list of ProportionInfo rows, each showing Proportion, an editable hirePurchase
 * field, a remark field and three money totals formatted with Utils.mPlanDf. Rows are reused
 * through a ViewHolder kept in the view tag. The hirePurchase field's tag always holds the row it
 * currently shows, so its single watcher can report edits by position to the
 * OperationProportionInfo listener. InputMoney is a standalone InputFilter for a money EditText
 * that drops keystrokes once two characters already follow the decimal point.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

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
 * Description: 创建工作，收款占比
 */
public class WorkersNewsProportionInfoAdapter extends BaseAdapter {
    @SuppressWarnings("unused")
    private Context context;
    private List<ProportionInfo> lists;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOprationListener is called, and text events are ignored while it is
     * null.
     */
    private OperationProportionInfo icallBack = null;

    class ViewHolder {
        public TextView mProportion;
        public EditText mHirepurchase;
        public EditText mProportionSettingEdit;
        public TextView mInstallment;
        public TextView mFixed;
        public TextView mAggregate;
    }

    public WorkersNewsProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_contract_createdreceivablesplan_proportion_item, null);
            holder = new ViewHolder();
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion_tx);
            holder.mHirepurchase = (EditText) convertView.findViewById(R.id.rece_proportion_edit);
            holder.mProportionSettingEdit = (EditText) convertView.findViewById(R.id.proportion_setting_edit);
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);
            // The watcher is added once, at inflation. The tag set here, and set again on reuse,
            // tells the watcher which row the field currently shows.
            holder.mHirepurchase.setTag(position);
            convertView.setTag(holder);
            holder.mHirepurchase.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mHirepurchase.setTag(position);
        }
        holder.mProportion.setText(lists.get(position).Proportion);
        // setText fires the watcher, so binding a row also sends input and end calls for this
        // position to the listener.
        holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        holder.mProportionSettingEdit.setText(lists.get(position).remark);
        holder.mInstallment.setText("" + Utils.mPlanDf.format(lists.get(position).fqMoeny));
        holder.mFixed.setText("" + Utils.mPlanDf.format(lists.get(position).gdMoeny));
        holder.mAggregate.setText("" + Utils.mPlanDf.format(lists.get(position).hjMoeny));
        return convertView;
    }

    /**
     * input is called both before and during each hirePurchase change, first with the old text and
     * then with the new text. end is called after the change. Each call gets the row position.
     */
    public interface OperationProportionInfo {
        void input(int posi, String text);
        void end(int posi, String text);
    }

    /**
     * 设置回调方法
     */
    public void setOprationListener(OperationProportionInfo ical) {
        this.icallBack = ical;
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            // Receives the text as it stood before the change.
            if (icallBack != null)
                icallBack.input((Integer) holder.mHirepurchase.getTag(), s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null)
                icallBack.input((Integer) holder.mHirepurchase.getTag(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null)
                icallBack.end((Integer) holder.mHirepurchase.getTag(), s.toString());
        }
    }

    /**
     * 小数点后两位有效数字
     */
    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Typing "." at the very start rewrites the field with a leading zero, so dest "5"
            // becomes "0.5" through setText. The method then continues to the checks below.
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                money.setText("0" + source + dest);
            }
            // Input is refused only when the text holds a dot with two or more characters after it
            // and the cursor sits within the last two characters. For dest "3.14", the length is 4
            // and the dot is at index 1, so 4 - 1 = 3 > 2. Typing at dstart 2, 3 or 4 gives 4 -
            // dstart < 3 and returns "", so the input is dropped. Typing at dstart 0 or 1 gives 4
            // or 3 and is allowed.
            if (dest.toString().indexOf(".") != -1) {
                if (dest.length() - dest.toString().indexOf(".") > 2 && (dest.length() - dstart < 3))
                    //无效数
                    return "";
            }
            // Returning null tells the framework to keep the source as typed.
            return null;
        }
    }
}
