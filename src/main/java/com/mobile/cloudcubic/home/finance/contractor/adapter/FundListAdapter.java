/*
 * Binds the caller's ProjectPayment list to reusable rows and reports taps on the check box to the
 * FundBack registered through setFundBack. The adapter never changes isCheck itself, so the
 * listener has to update the item and call notifyDataSetChanged for the box to redraw. Each bind
 * tags the box with the position it now shows, so a recycled row reports its current item.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * Finance list rows: title, three "label：value" lines and a status badge. Rows with
 * isNeedCheck 2 (out of warranty, where the screen selects) show a check box whose taps go by position to the FundBack listener.
 */
public class FundListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ProjectPayment> mList;
    private LayoutInflater layoutInflater;
    private FundBack fundBack;

    public FundListAdapter(Context context, List<ProjectPayment> mList) {
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_contractor_fundlist_item, null);
            vh = new ViewHolder();
            vh.fundCheck = view.findViewById(R.id.fund_view);
            vh.name = (TextView) view.findViewById(R.id.project_payment_name);
            vh.status = (TextView) view.findViewById(R.id.project_payment_status);
            vh.content = (TextView) view.findViewById(R.id.project_payment_content);
            vh.money1 = (TextView) view.findViewById(R.id.project_payment_money1);
            vh.money2 = (TextView) view.findViewById(R.id.project_payment_money2);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        ProjectPayment item = mList.get(position);
        // The tag and listener are reset on every bind because rows are recycled; a stale tag
        // would report another row's position.
        vh.fundCheck.setTag(position);
        vh.fundCheck.setOnClickListener(this);
        // The box is hidden for any isNeedCheck other than 2; inside, isCheck 1 draws the selected
        // image and any other value draws the unchecked one.
        if (item.isNeedCheck == 2) {
            vh.fundCheck.setVisibility(View.VISIBLE);
            vh.fundCheck.setBackgroundResource(item.isCheck == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        } else {
            vh.fundCheck.setVisibility(View.GONE);
        }
        vh.name.setText(item.name);
        // Plain concatenation prints "null" for a missing part, so a label "Amount：" with a null
        // value shows "Amount：null".
        vh.content.setText(item.contentStr + item.content);
        vh.money1.setText(item.money1Str + item.money1);
        vh.money2.setText(item.money2Str + item.money2);
        // An empty statusStr hides the whole badge, and its colours are then left untouched.
        if (TextUtils.isEmpty(item.statusStr)) {
            vh.status.setVisibility(View.GONE);
        } else {
            vh.status.setVisibility(View.VISIBLE);
            vh.status.setText(item.statusStr);
            if (!TextUtils.isEmpty(item.statusfontcolor)) {
                // A colour without a leading '#' gets one, so "14a4f4" becomes "#14a4f4"; a value
                // that is still not a valid colour makes Color.parseColor throw.
                vh.status.setTextColor(Color.parseColor(item.statusfontcolor.startsWith("#") ? item.statusfontcolor : "#" + item.statusfontcolor));
            }
            if (!TextUtils.isEmpty(item.statusbackcolor)) {
                vh.status.setBackgroundColor(Color.parseColor(item.statusbackcolor.startsWith("#") ? item.statusbackcolor : "#" + item.statusbackcolor));
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a FundBack is set; the tag was boxed from an int, so the cast
        // gives back the row position.
        if (v.getId() == R.id.fund_view && fundBack != null) {
            fundBack.getChoise((int) v.getTag());
        }
    }

    public void setFundBack(FundBack fundBack) {
        this.fundBack = fundBack;
    }

    /**
     * Receives the position of the row whose check box was tapped.
     */
    public interface FundBack {
        void getChoise(int position);
    }

    /**
     * Caches the check box and the five text views of a row between binds.
     */
    private class ViewHolder {
        View fundCheck;
        TextView name;
        TextView status;
        TextView content;
        TextView money1;
        TextView money2;
    }
}
