/*
 * Adapter for the dispatch list, with one row per AllCustomerList record. getView binds company,
 * project, owner, the two dates, an unread marker, staff and role lines, labels, a
 * "position/total" counter and a colored status badge. custTypeInt == 1 selects a reduced row that
 * shows only the creator; any other type shows business, design and service staff, roles and
 * labels. isTextContent is the shared helper that fills or hides each staff TextView.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
 * 工程-->派工列表数据适配器
 */

@SuppressLint("InflateParams")
public class WorkManagementListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllCustomerList> mList;
    private LayoutInflater mInflater;


    public WorkManagementListAdapter(Context context, List<AllCustomerList> mList) {
        super();
        this.mContext = context;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // mList must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_workmanagementlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyName_tx);
            viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
            viewHolder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
            viewHolder.slipTime = (TextView) convertView.findViewById(R.id.sliptime_tx);
            viewHolder.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);
            viewHolder.business = (TextView) convertView.findViewById(R.id.business_tx);
            viewHolder.design = (TextView) convertView.findViewById(R.id.design_tx);
            viewHolder.service = (TextView) convertView.findViewById(R.id.service_tx);
            viewHolder.gc = (TextView) convertView.findViewById(R.id.gc_tx);
            viewHolder.jl = (TextView) convertView.findViewById(R.id.jl_tx);
            viewHolder.ex = (TextView) convertView.findViewById(R.id.ex_tx);
            viewHolder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
            viewHolder.roleLinear = (LinearLayout) convertView.findViewById(R.id.role_linear);
            viewHolder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            viewHolder.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
            viewHolder.mStatusView = (TextView) convertView.findViewById(R.id.status_tx);
            viewHolder.noreadView = convertView.findViewById(R.id.noread_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AllCustomerList customer = mList.get(position);

        // Visibility is set in both branches because recycled rows keep the state of the row they
        // last showed.
        if (TextUtils.isEmpty(mList.get(position).companyname)) {
            viewHolder.companyName.setVisibility(View.GONE);
        } else {
            viewHolder.companyName.setVisibility(View.VISIBLE);
        }

        viewHolder.companyName.setText("派工公司:" + mList.get(position).companyname);
        viewHolder.projectName.setText(mList.get(position).projectName);
        viewHolder.custName.setText("业主姓名：" + mList.get(position).customerName);
        viewHolder.custTime.setText(mList.get(position).time);
        viewHolder.slipTime.setText(mList.get(position).letterTime);

        // isRead must not be null; a value containing "none" hides the unread marker.
        if (mList.get(position).isRead.contains("none")) {
            viewHolder.noreadView.setVisibility(View.GONE);
        } else {
            viewHolder.noreadView.setVisibility(View.VISIBLE);
        }

        // Type 1 hides labels and roles, and shows the creator in the business slot with design
        // and service hidden, or hides the whole staff line when there is no creator.
        if (customer.custTypeInt == 1) {
            viewHolder.lableLinear.setVisibility(View.GONE);
            viewHolder.roleLinear.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mList.get(position).createName)) {
                viewHolder.positionLinear.setVisibility(View.GONE);
            } else {
                viewHolder.positionLinear.setVisibility(View.VISIBLE);
                viewHolder.design.setVisibility(View.GONE);
                viewHolder.service.setVisibility(View.GONE);
                isTextContent("", mList.get(position).createName, viewHolder.business);
            }
        } else {
            // Restored explicitly because a recycled view may come from a type 1 row where these
            // were hidden.
            viewHolder.design.setVisibility(View.VISIBLE);
            viewHolder.service.setVisibility(View.VISIBLE);

            // The staff line is hidden only when all three names are empty; otherwise each name is
            // shown or hidden on its own.
            if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design) &&
                    TextUtils.isEmpty(mList.get(position).service)) {
                viewHolder.positionLinear.setVisibility(View.GONE);
            } else {
                viewHolder.positionLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).business, viewHolder.business);
                isTextContent("", mList.get(position).design, viewHolder.design);
                isTextContent("", mList.get(position).service, viewHolder.service);
            }

            if (TextUtils.isEmpty(mList.get(position).gcName) && TextUtils.isEmpty(mList.get(position).jlName) &&
                    TextUtils.isEmpty(mList.get(position).exName)) {
                viewHolder.roleLinear.setVisibility(View.GONE);
            } else {
                viewHolder.roleLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).gcName, viewHolder.gc);
                isTextContent("", mList.get(position).jlName, viewHolder.jl);
                isTextContent("", mList.get(position).exName, viewHolder.ex);
            }

            // lables must not be null; an empty list hides the label area.
            if (mList.get(position).lables.size() == 0) {
                viewHolder.lableLinear.setVisibility(View.GONE);
            } else {
                viewHolder.lableLinear.setVisibility(View.VISIBLE);
                viewHolder.lableLinear.setLables(mList.get(position).lables);
            }
        }

        // One-based counter, e.g. position 0 with custSum 25 shows "1/25".
        viewHolder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);

        if (TextUtils.isEmpty(mList.get(position).statusStr)) {
            viewHolder.mStatusView.setVisibility(View.GONE);
        } else {
            viewHolder.mStatusView.setVisibility(View.VISIBLE);
            viewHolder.mStatusView.setText(mList.get(position).statusStr);
            // A color string that Color.parseColor cannot parse, or a background that is not a
            // GradientDrawable, is caught and logged, and the badge stays visible with whatever
            // colors it had.
            try {
                // mutate keeps the color change from spreading to other views that share the same
                // background drawable.
                GradientDrawable bg = (GradientDrawable) viewHolder.mStatusView.getBackground().mutate();
                // A missing leading # is added, so "FF0000" becomes "#FF0000"; both colors must
                // not be null.
                if (mList.get(position).statusbackcolor.contains("#")) {
                    bg.setColor(Color.parseColor(mList.get(position).statusbackcolor));
                } else {
                    bg.setColor(Color.parseColor("#" + mList.get(position).statusbackcolor));
                }
                // A zero-width stroke removes any border.
                bg.setStroke(0, 0);

                if (mList.get(position).statusfontcolor.contains("#")) {
                    viewHolder.mStatusView.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
                } else {
                    viewHolder.mStatusView.setTextColor(Color.parseColor("#" + mList.get(position).statusfontcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Empty info clears the text and hides the view; otherwise it shows prefix + info. A prefix
     * equal to "客服：" leaves visibility unchanged, but every call here passes "", so visibility
     * always follows the content.
     */
    private void isTextContent(String position, String info, TextView tView) {
        if (TextUtils.isEmpty(info)) {
            tView.setText("");
            if (!position.equals("客服：")) {
                tView.setVisibility(View.GONE);
            }
        } else {
            tView.setText(position + info);
            if (!position.equals("客服：")) {
                tView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the row's views; it is stored as the convertView tag and read back on reuse.
     */
    class ViewHolder {
        public TextView companyName; //派工公司
        public TextView projectName;//项目名称
        public TextView custName;//业主姓名
        public TextView slipTime;//接单日期
        public TextView custTime;//建档日期
        public TextView business;//商务人员
        public TextView design;//设计
        public TextView service;//客服
        public TextView gc;//工程经理
        public TextView jl;//监理
        public TextView ex;//专家
        public LinearLayout positionLinear;
        public LinearLayout roleLinear;
        public FlowLayout lableLinear;//标签
        public TextView dataRecordTx;//数据区分
        public TextView mStatusView;//状态
        public View noreadView;
    }

}
