/*
 * Renders PaymentDetails rows as name, content and an optional status TextView. Colours come from
 * hex strings in the row and are applied through parse only when they are non-empty. The status
 * view is hidden or shown on every call, so a recycled row matches its current item.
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
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;

import java.util.List;

/**
 * Label/value rows of a finance details screen; the value takes its colour (links are blue)
 * and a row with a status text shows it as a badge.
 */
public class PaymentDetailsAdapter extends BaseAdapter {
    /**
     * Shared with the owning screen, which clears and refills it, then calls notifyDataSetChanged.
     */
    private List<PaymentDetails> mList;
    private LayoutInflater layoutInflater;

    public PaymentDetailsAdapter(Context context, List<PaymentDetails> mList) {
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
            view = layoutInflater.inflate(R.layout.home_finance_contractor_paymentdetails_item, null);
            vh = new ViewHolder();
            vh.name = (TextView) view.findViewById(R.id.details_name);
            vh.content = (TextView) view.findViewById(R.id.details_content);
            vh.status = (TextView) view.findViewById(R.id.details_status);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        PaymentDetails item = mList.get(position);
        vh.name.setText(item.name);
        // An empty colour is skipped, so parse is never handed a lone "#", which Color.parseColor
        // would reject.
        if (!TextUtils.isEmpty(item.namecolor)) {
            vh.name.setTextColor(parse(item.namecolor));
        }
        vh.content.setText(item.content);
        if (!TextUtils.isEmpty(item.contentcolor)) {
            vh.content.setTextColor(parse(item.contentcolor));
        }
        // Only statusStr decides visibility; the int status field is not read here.
        if (TextUtils.isEmpty(item.statusStr)) {
            vh.status.setVisibility(View.GONE);
        } else {
            vh.status.setVisibility(View.VISIBLE);
            vh.status.setText(item.statusStr);
            // The badge colour is applied only when both statusStr and statuscolor are non-empty.
            if (!TextUtils.isEmpty(item.statuscolor)) {
                vh.status.setTextColor(parse(item.statuscolor));
            }
        }
        return view;
    }

    /**
     * Accepts colours with or without a leading hash: "FF3366" becomes "#FF3366", and "#FF3366"
     * passes unchanged. Color.parseColor throws IllegalArgumentException for anything that is not
     * a valid colour, and parse does not catch it.
     */
    private static int parse(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    private class ViewHolder {
        TextView name;
        TextView content;
        TextView status;
    }
}
