/*
 * Lists report drafts, each showing its type, author, time, content and head image, with a delete
 * icon on every row. Rows are split into two view types by itemType, yet both types inflate the
 * same layout and bind the same fields. Tapping a delete icon records that row's position in
 * currentSel and shows a small shared popup. The popup's delete button sends a GET delete request
 * for the draft's id; on status 200 the draft is removed from the list and the view is refreshed.
 * The popup and currentSel are single shared state, so only the most recently tapped icon is acted
 * on.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class DraftAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ReportInfo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * deleteTv, popupWindow and popupView are created together on the first popup and reused after
     * that.
     */
    private TextView deleteTv;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Position from the last tapped delete icon. The request URL and the success callback both
     * read it.
     */
    private int currentSel;

    public DraftAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null) {
            return 1;
        }
        // Positive itemType gives type 1, while zero or negative gives type 0. For example,
        // itemType 2 maps to type 1.
        if (list.get(position).itemType > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values getItemViewType returns, 0 and 1, so the list view keeps a
        // separate recycle pool for each.
        return 2;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        DraftHolder0 holder0 = null;
        DraftHolder1 holder1 = null;
        ReportInfo reportInfo = list.get(position);
        if (convertView != null) {
            if (getItemViewType(position)!=0) {
                holder1 = (DraftHolder1) convertView.getTag();
            } else {
                holder0 = (DraftHolder0) convertView.getTag();
            }
        }
        // A new row is inflated and tagged on every call, replacing any holder read from
        // convertView above. Each bind therefore starts from fresh views.
        if (getItemViewType(position)!=0) {
            holder1 = new DraftHolder1();
            convertView = inflater.inflate(R.layout.home_workreport_draft_item, null);
            holder1.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder1.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder1.classTv = (TextView) convertView.findViewById(R.id.tv_class);
            holder1.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder1.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
            holder1.delectIv = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder1);
        } else {
            holder0 = new DraftHolder0();
            convertView = inflater.inflate(R.layout.home_workreport_draft_item, null);
            holder0.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder0.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder0.classTv = (TextView) convertView.findViewById(R.id.tv_class);
            holder0.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder0.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
            holder0.delectIv = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder0);
        }

        // Both branches bind the same fields. The delete icon gets this adapter as its listener
        // and its position as its tag.
        if (getItemViewType(position)!=0) {
            holder1.classTv.setText(reportInfo.missionTitle);//报告类型
            holder1.nameTv.setText(reportInfo.userName);//用户姓名
            holder1.timeTv.setText(reportInfo.time);//时间
            holder1.contentTv.setText(reportInfo.content);//日志内容
            //加载头像
            ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, holder1.headIv, R.drawable.userhead_portrait);
            holder1.delectIv.setOnClickListener(this);
            holder1.delectIv.setTag(position);
        } else {
            holder0.classTv.setText(reportInfo.missionTitle);//报告类型
            holder0.nameTv.setText(reportInfo.userName);//用户姓名
            holder0.timeTv.setText(reportInfo.time);//时间
            holder0.contentTv.setText(reportInfo.content);//日志内容
            //加载头像
            ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, holder0.headIv, R.drawable.userhead_portrait);
            holder0.delectIv.setOnClickListener(this);
            holder0.delectIv.setTag(position);
        }

        return convertView;
    }

    private class DraftHolder0 {
        TextView classTv;
        TextView timeTv;
        TextView startTimeTv;
        TextView endTimeTv;
        TextView nameTv;
        TextView titleTv;
        ImageView headIv;
        TextView contentTv;
        ImageView delectIv;
    }

    private class DraftHolder1 {
        TextView classTv;
        TextView timeTv;
        TextView startTimeTv;
        TextView endTimeTv;
        TextView nameTv;
        TextView titleTv;
        ImageView headIv;
        TextView contentTv;
        ImageView delectIv;
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the row icons and the popup button, told apart by view id.
        switch (view.getId()) {
            case R.id.iv_delete://删除图标点击
                // Unboxes the Integer position set as the icon's tag in getView.
                currentSel = (int) view.getTag();
                showItemPopWindow(view);
                break;
            case R.id.tv_delete://删除按钮
                LoadingDialog dialog = new LoadingDialog(context);
                dialog.show();
                // The draft's id is sent as a query parameter on the delete action.
                String url = "/newmobilehandle/newcalenderprogramme.ashx?action=delete&id=" + (list.get(currentSel).id);
                HttpCilentManager.getInstance().volleyRequest_GET(url, 732, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String str, int code) {
                        dialog.dismiss();
                        Log.e("onSuccess", "onSuccess: " + list.get(currentSel).id);
                        // The server message is shown as a toast whatever the status is.
                        ToastUtils.showShortToast(context, Utils.jsonIsTrue(str).getString("msg"));
                        // Removal is by index, so currentSel must still point at the same draft
                        // when the response arrives. A non-200 reply leaves the draft listed.
                        if (Utils.jsonIsTrue(str).getIntValue("status") == 200) {
                            list.remove(currentSel);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object error, int code) {
                        dialog.dismiss();
                        Config.setRequestFailure(context, error);
                        // On failure the draft was not deleted on the server, so its row stays.
                    }
                });
                // The popup closes right after the request is sent, before any reply.
                popupWindow.dismiss();
                break;
        }
    }

    private void showItemPopWindow(View v) {
        // Built once and reused for every row. The delete button routes back to this adapter's
        // onClick.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            popupView = inflater.inflate(R.layout.draft_delete, null);
            deleteTv = (TextView) popupView.findViewById(R.id.tv_delete);
            deleteTv.setOnClickListener(this);
            popupWindow = new PopupWindow(popupView, Utils.dip2px(context, 100f),
                    Utils.dip2px(context, 40f));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupView.setMinimumHeight(popupView.getHeight());
            popupView.setMinimumWidth(popupView.getWidth());
        }
        // Shown below the tapped icon, shifted left by a third of the icon's width.
        popupWindow.showAsDropDown(v, -v.getWidth() / 3, 0);
    }
}
