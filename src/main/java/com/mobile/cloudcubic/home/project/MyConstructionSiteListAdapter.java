/*
 * Binds a list of AllCustomerList records into ListView rows, reusing each inflated row through a
 * ViewHolder kept in the row's tag. getView reads every field straight from the list at the given
 * position. It hides the role row and the label flow when they have nothing to show, and sends
 * each optional text through isTextContent so empty values collapse. getItemViewType splits rows
 * into two types by paiDanStatu, though both types inflate the same layout.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * @Description:项目我的工地的listview adapter
 */
@SuppressLint("InflateParams")
public class MyConstructionSiteListAdapter extends BaseAdapter {
    private List<AllCustomerList> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public MyConstructionSiteListAdapter(Context context, List<AllCustomerList> mList) {
        this.mContext = context;
        this.mList = mList;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, whatever the position, so callers must read row data from the list
        // passed to the constructor rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns; ListView keeps a separate recycle pool
        // per type, so a row built for one type is only reused for that type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // paiDanStatu 2 gives type 0; any other value, for example 0 or 1, gives type 1.
        if (mList.get(position).paiDanStatu == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent the layout params on the XML root are not applied; the
            // class-level SuppressLint silences the lint warning about this.
            convertView = mInflater.inflate(R.layout.home_project_construction_sitelist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
            viewHolder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
            viewHolder.gc = (TextView) convertView.findViewById(R.id.gc_tx);
            viewHolder.jl = (TextView) convertView.findViewById(R.id.jl_tx);
            viewHolder.business = (TextView) convertView.findViewById(R.id.business_tx);
            viewHolder.design = (TextView) convertView.findViewById(R.id.design_tx);
            viewHolder.service = (TextView) convertView.findViewById(R.id.service_tx);
            viewHolder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
            viewHolder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            viewHolder.progressDay = (TextView) convertView.findViewById(R.id.progress_day);
            viewHolder.blanceTimeStatus = (TextView) convertView.findViewById(R.id.blanceTime_status);
            viewHolder.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
            // Keeping the holder in the tag lets recycled rows skip every findViewById above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.projectName.setText(mList.get(position).projectName);
        viewHolder.custName.setText("客户:" + mList.get(position).customerName);
        // The role row is hidden only when business, design and service are all null or empty; if
        // any one has text, the row shows and isTextContent hides each empty child on its own.
        if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design) && TextUtils.isEmpty(mList.get(position).service)) {
            viewHolder.positionLinear.setVisibility(View.GONE);
        } else {
            viewHolder.positionLinear.setVisibility(View.VISIBLE);

            isTextContent("", mList.get(position).business, viewHolder.business);
            isTextContent("", mList.get(position).design, viewHolder.design);
            isTextContent("", mList.get(position).service, viewHolder.service);

        }

        // These two are set outside the role branch, so they show or hide regardless of whether
        // the role row is visible.
        isTextContent("", mList.get(position).gcName, viewHolder.gc);
        isTextContent("", mList.get(position).jlName, viewHolder.jl);
        // lables must not be null; an empty list hides the flow layout instead of passing it no
        // labels.
        if (mList.get(position).lables.size() == 0) {
            viewHolder.lableLinear.setVisibility(View.GONE);
        } else {
            viewHolder.lableLinear.setVisibility(View.VISIBLE);
            viewHolder.lableLinear.setLables(mList.get(position).lables);
        }

        // A slash is appended to the value, so a dayOrTime of "12" is shown as "12/".
        viewHolder.progressDay.setText(mList.get(position).dayOrTime + "/");
        viewHolder.blanceTimeStatus.setText(mList.get(position).blanceTime);
        // custType is a hex colour without the leading '#', so "FF0000" becomes "#FF0000";
        // Color.parseColor throws IllegalArgumentException on a malformed value, and a null
        // custType leaves the text colour as it was on the reused row.
        if (mList.get(position).custType != null) {
            viewHolder.blanceTimeStatus.setTextColor(Color.parseColor("#" + mList.get(position).custType));
        }
        // position is zero-based, so the fifth row with custSum 30 shows "5/30".
        viewHolder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);

        return convertView;
    }

    /**
     * 判断字段是否为空
     *
     * @param title
     * @param str
     * @param view
     */
    private void isTextContent(String title, String str, TextView view) {
        // A null value hides the view but keeps its old text; an empty string also clears the
        // text; any other value is shown.
        if (str == null) {
            view.setVisibility(View.GONE);
        } else if (str.equals("")) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(str);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the child views of one row so getView can refill them on reuse.
     */
    class ViewHolder {
        public TextView custName;//客户名称
        public TextView projectName;//项目名称
        public TextView gc;//工长
        public TextView jl;
        public TextView business;//商务
        public TextView design;//设计
        public TextView service;//服务
        public LinearLayout positionLinear;//岗位布局
        public FlowLayout lableLinear;//标签
        public TextView progressDay;//项目进度天数
        public TextView blanceTimeStatus; //结算时间和项目状态
        public TextView dataRecordTx; // 序号/总数

    }

}
