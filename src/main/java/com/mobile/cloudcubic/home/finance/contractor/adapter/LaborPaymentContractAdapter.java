/*
 * Binds each MachineInfo of a caller-owned list to one bill row, reusing the bean's machine fields
 * as bill fields. getView inflates the row layout only when no recycled view is passed in. It
 * keeps the four TextViews in a ViewHolder stored as the view's tag and refills them from the item
 * at that position.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * Linked bill rows of a payment: title, content, amount due (machineModel) and this payment
 * (machineNumber).
 */
public class LaborPaymentContractAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so after changing this list the owner must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<MachineInfo> mList;
    private LayoutInflater layoutInflater;

    public LaborPaymentContractAdapter(Context context, List<MachineInfo> mList) {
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
        // The id is just the position, so it does not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        // A null view means no recycled row is available; only then are the layout inflated and
        // its views looked up, which are the costly steps.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_contractor_laborpaymentcontract_item, null);
            vh = new ViewHolder();
            vh.title = (TextView) view.findViewById(R.id.contract_title);
            vh.content = (TextView) view.findViewById(R.id.contract_content);
            vh.allPrice = (TextView) view.findViewById(R.id.contract_allprice);
            vh.realPrice = (TextView) view.findViewById(R.id.contract_realprice);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        MachineInfo item = mList.get(position);
        vh.title.setText(item.machineName);
        vh.content.setText(item.machineClassify);
        // Each label is joined straight to its value with nothing added between them, so the label
        // must carry its own colon.
        vh.allPrice.setText("应付：" + item.machineModel);
        vh.realPrice.setText("本次付款：" + item.machineNumber);
        return view;
    }

    private class ViewHolder {
        TextView title;
        TextView content;
        TextView allPrice;
        TextView realPrice;
    }
}
