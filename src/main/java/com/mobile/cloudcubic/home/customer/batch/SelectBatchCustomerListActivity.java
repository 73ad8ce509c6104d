/*
 * Shows, read-only, the list of customers that the caller passes in the serializable "custList"
 * extra. The screen sends no requests of its own, so onSuccess only hides the loading dialog. Each
 * row shows a customer's name, mobile number and project name, built by the inner adapter from
 * that same list.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @descrip：已选的客户列表
 */
public class SelectBatchCustomerListActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    /**
     * Replaced in onCreate by the list from the intent, so the starting value is only used until
     * then.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private CustomerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        // When the extra is missing, an empty list is used instead. The adapter then never gets
        // null, and the empty view set below is shown.
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        if (mList == null) {
            mList = new ArrayList<AllCustomerList>();
        }

        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置listview没数据显示

        // The adapter keeps this same list object, so any change to mList shows up after
        // notifyDataSetChanged.
        mAdapter = new CustomerAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_customerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "已选客户";
    }

    @Override
    protected void onBackClick(View view) { finish(); }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String info, int type) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object arg0, int arg1) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, arg0);
    }

    /**
     * 已选客户列表适配器
     */
    private class CustomerAdapter extends BaseAdapter {
        private Activity mContext;
        private List<AllCustomerList> mList;

        public CustomerAdapter(Activity mContext, List<AllCustomerList> list) {
            super();
            this.mContext = mContext;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A view is inflated once and its TextViews are cached in a ViewHolder stored as the tag.
         * Recycled rows reuse the holder and only get new text.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_batch_customerlist_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.cust_name_tx);//客户名称
                holder.mobile = (TextView) view.findViewById(R.id.cust_phone_tx);//客户电话
                holder.address = (TextView) view.findViewById(R.id.project_address);//楼盘地址
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(mList.get(position).customerName);
            holder.mobile.setText(mList.get(position).customerMobile);
            // The row's address field shows the customer's projectName.
            holder.address.setText(mList.get(position).projectName);
            return view;
        }

        class ViewHolder {
            public TextView name;
            public TextView mobile;
            public TextView address;
        }
    }
}
