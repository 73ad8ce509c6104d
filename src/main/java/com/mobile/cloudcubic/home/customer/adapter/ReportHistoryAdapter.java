/*
 * Binds a list of ReportHistory records to rows that show the creation time, expected meeting
 * time, arrival time, arrival mode, reminder person and remark, plus a store marker chosen by each
 * record's isExpired and isReach values. The adapter itself is the click listener for the reminder
 * and remark rows, the store marker and the close text inside the explain dialog. Each row stores
 * its list position as a view tag so onClick can look the record back up. Tapping the reminder or
 * remark row opens a bottom-aligned dialog through showExplainView, and onClick then fills that
 * dialog's text fields. Tapping an active store marker asks for confirmation, then posts a request
 * that sets isReach to 0, and the hosting activity receives the response.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 报备历史记录适配器
 */
public class ReportHistoryAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Obtained once from the activity in the constructor and reused for every newly inflated row.
     */
    private LayoutInflater inflater;
    /**
     * 初始化适配器
     *
     * @param context 上下文
     * @param list    集合
     */
    public ReportHistoryAdapter(Activity context, List<ReportHistory> list, int projectId) {
        this.mContext = context;
        this.mList = list;
        // Used only to append to the edit request URL when a store visit is cancelled.
        this.projectId = projectId;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Activity mContext;

    private int projectId;

    /**
     * 集合
     */
    private List<ReportHistory> mList;

    @Override
    public int getCount() {
        // The list is kept as the same reference passed to the constructor, so the count follows
        // whatever the caller puts in it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // only run for newly inflated rows.
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters on the XML root are not applied.
            convertView = inflater.inflate(R.layout.home_customer_news_reporthistory_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mRemindingPeopleLinear = (LinearLayout) convertView.findViewById(R.id.reminding_people_linear);
            viewHolder.mRemarkLinear = (LinearLayout) convertView.findViewById(R.id.remark_linear);
            viewHolder.mReportTimeTx = (TextView) convertView.findViewById(R.id.report_time_tx);
            viewHolder.mActualTimeTx = (TextView) convertView.findViewById(R.id.actual_time_tx);
            viewHolder.mReachTimeTx = (TextView) convertView.findViewById(R.id.reach_time_tx);
            viewHolder.mWayToStoreTx = (TextView) convertView.findViewById(R.id.way_to_store_tx);
            viewHolder.mRemindingPeopleTx = (TextView) convertView.findViewById(R.id.reminding_people_tx);
            viewHolder.mRemarkTx = (TextView) convertView.findViewById(R.id.remark_tx);
            viewHolder.mStoreView = convertView.findViewById(R.id.store_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each value follows its Chinese label; string concatenation turns a null field into the
        // text null after the label.
        viewHolder.mReportTimeTx.setText("创建时间：" +
                mList.get(position).createTime);
        viewHolder.mActualTimeTx.setText("预计见面时间：" +
                mList.get(position).treasureDate);
        viewHolder.mReachTimeTx.setText("到店时间：" +
                mList.get(position).reachDate);
        viewHolder.mWayToStoreTx.setText("到店方式：" +
                mList.get(position).reachState);
        viewHolder.mRemindingPeopleTx.setText("提醒人：" +
                mList.get(position).userName);
        viewHolder.mRemarkTx.setText("备注：" +
                mList.get(position).remark);
        // Tags and listeners are set on every bind because a recycled row would otherwise keep the
        // position of the record it showed before; onClick casts these tags back to int.
        viewHolder.mRemindingPeopleLinear.setTag(position);
        viewHolder.mRemindingPeopleLinear.setOnClickListener(this);
        viewHolder.mRemarkLinear.setTag(position);
        viewHolder.mRemarkLinear.setOnClickListener(this);
        // isExpired is checked first: an expired record always shows the marker, and the listener
        // left by a recycled row is cleared, so tapping it does nothing.
        if (mList.get(position).isExpired == 1) {
            viewHolder.mStoreView.setVisibility(View.VISIBLE);
            viewHolder.mStoreView.setOnClickListener(null);
            viewHolder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
                    R.mipmap.icon_customer_store_not_expired)));
        } else {
            // Only a record that has not expired and has isReach 1 gets a clickable marker, tagged
            // with its position for the cancel dialog.
            if (mList.get(position).isReach == 1) {
                viewHolder.mStoreView.setVisibility(View.VISIBLE);
                viewHolder.mStoreView.setTag(position);
                viewHolder.mStoreView.setOnClickListener(this);
                viewHolder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
                        R.mipmap.icon_customer_store)));
            } else {
                // Clearing the background and hiding the view stops a recycled row from showing
                // the marker of the record it held before.
                viewHolder.mStoreView.setBackgroundResource(0);
                viewHolder.mStoreView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so getView does not look them up again when the row is reused.
     */
    class ViewHolder {
        public LinearLayout mRemindingPeopleLinear;   //提醒人布局
        public LinearLayout mRemarkLinear;    //备注布局
        public TextView mReportTimeTx;   //报备时间
        public TextView mActualTimeTx;   //预计见面时间
        public TextView mReachTimeTx;    //到达时间
        public TextView mWayToStoreTx;    //到店方式
        public TextView mRemindingPeopleTx;    //提醒人
        public TextView mRemarkTx;    //备注
        public View mStoreView;   //到店标识
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The row and marker cases read the list position from the tag set
        // in getView, and tv_under closes the dialog that showExplainView last opened.
        switch (v.getId()) {
            case R.id.reminding_people_linear: {
                int position = (int) v.getTag();
                // showExplainView must run first, because it inflates the dialog and assigns
                // mReportRemarkTx and contentTv, which the next lines write into.
                showExplainView();
                mReportRemarkTx.setText("提醒人");
                contentTv.setText(mList.get(position).userName);
                break;
            }
            case R.id.remark_linear: {
                int position = (int) v.getTag();
                showExplainView();
                contentTv.setText(mList.get(position).remark);
                break;
            }
            case R.id.store_view: {
                final int position = (int) v.getTag();
                // For example, a record with isReach 1 gets the confirmation dialog, while a
                // record with isReach 0 leaves the tap with no effect.
                if (mList.get(position).isReach != 0) {
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(mContext).builder()
                            .setTitle(mContext.getString(R.string.activity_name))
                            .setMsg("取消到店，您确认要进行此操作吗？").setPositiveButton("确认",
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The request body carries the record id as treasureId and
                                    // isReach 0 to mark the store visit as cancelled.
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("treasureId", mList.get(position).id + "");
                                    hashMap.put("isReach", "0");
                                    // The hosting activity must implement HttpManagerIn, or this
                                    // cast throws ClassCastException; the activity receives the
                                    // result under request code 732, and this call does not change
                                    // the list here.
                                    HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + projectId, 732, hashMap, (HttpManagerIn) mContext);
                                }
                            }).setNegativeButton("取消", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            }
            case R.id.tv_under:
                // alertDialog refers to the dialog most recently built by showExplainView.
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * Each showExplainView call overwrites these fields, so they only ever hold the views of the
     * latest dialog.
     */
    private TextView contentTv;//说明内容
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private TextView mReportRemarkTx;   //描述

    //客户说明
    @SuppressWarnings("deprecation")
    private void showExplainView() {
        // Builds a new dialog on each call: it inflates the explain layout and routes clicks on
        // the close text back to this adapter's onClick.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_customer_customer_explain, null);
        mReportRemarkTx = (TextView) view.findViewById(R.id.remark_tx);
        contentTv = (TextView) view.findViewById(R.id.tv_explain_content);
        TextView under = (TextView) view.findViewById(R.id.tv_under);
        under.setOnClickListener(this);
        builder = new AlertDialog.Builder(mContext, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier.
        alertDialog.setContentView(view);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the bottom-anchored window to the full screen width so the dialog sits like a
        // sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
