/*
 * A list adapter for department rows, or company rows when isCompany is 1, used to pick people for
 * a news item. Each row shows a name, a member count, a checkbox and a "next" link. Tapping a row
 * toggles the checkbox and posts a SelectedInfo on EventBus. The next link posts the sticky
 * selectInfo, then hands the row position to the FindNewsDepartment listener. A long press, when
 * allowed, opens a popup that sets or cancels the row as a default visible entry on the server.
 * The fields longClickItem and itemView hold the pressed row between the long press, the popup's
 * click handler and onDismiss.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class FindNewsDepartmentAdapter extends BaseAdapter implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * A value of 1 makes row taps post SelectedInfo.type 2; any other value posts type 0.
     */
    private int isCompany;
    private List<DepartmentInfo> list;
    private LayoutInflater layoutInflater;
    private Context context;
    private FindNewsDepartment findNewsDepartmentLis;
    /**
     * Posted as a sticky event just before the next link's listener runs; a null value is skipped.
     */
    private SelectListInfo selectInfo;
    private boolean canLongClick = true;//是否可以点击长按
    /**
     * Position of the last long-pressed row; the popup's click and server callback read it when
     * they run, not when the popup opens.
     */
    private int longClickItem;
    /**
     * The last long-pressed row view; its tag holds that row's holder, and onDismiss resets its
     * background.
     */
    private View itemView;
    /**
     * Sent as the "module" request parameter unless it equals 6.
     */
    private int module;

    public FindNewsDepartmentAdapter(Context context, List<DepartmentInfo> list, boolean canLongClick, int module, int isCompany) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        this.isCompany = isCompany;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView and the popup read rows straight from list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartViewHolder holder;
        if (null == convertView) {
            // Inflating with a null parent drops the root's layout params from the XML.
            convertView = layoutInflater.inflate(R.layout.home_workreport_depart_item, null);
            holder = new DepartViewHolder();
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            holder.nextTv = (TextView) convertView.findViewById(R.id.tv_next);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.iv_next_level);
            holder.checkCb = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.allView = convertView.findViewById(R.id.all_view);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (DepartViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the last row and shown again when a view is reused for any
        // other row.
        if (position == list.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        final DepartmentInfo departmentInfo = list.get(position);
        holder.classifyTv.setText(departmentInfo.name);
        // With nothing chosen this shows "(N人)" in the plain colour; otherwise it shows chosen
        // over total, e.g. chonseCount 2 and personCount 5 give "(2/5)" in the highlight colour.
        if (departmentInfo.chonseCount <= 0) {
            holder.countTv.setText("(" + departmentInfo.personCount + "人)");
            holder.countTv.setTextColor(context.getResources().getColor(R.color.wuse40));
        } else {
            holder.countTv.setText("(" + departmentInfo.chonseCount + "/" + departmentInfo.personCount + ")");
            holder.countTv.setTextColor(context.getResources().getColor(R.color.wuse37));
        }

        // The holder is copied to a final local so the anonymous click listener can capture it.
        final DepartViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the checkbox as the view shows it now. The
                // model's selectStatus is written by the selection screen's SelectedInfo handler.
                boolean isChecked = !finalHolder.checkCb.isChecked();
                finalHolder.checkCb.setChecked(isChecked);
                if (!isChecked) {
                    // Unchecking posts the Integer 1 on EventBus before the SelectedInfo below.
                    EventBus.getDefault().post(1);
                }
                SelectedInfo info = new SelectedInfo();
                // Both companyInfo and departmentInfo are set to the same row object; only type
                // tells subscribers which one applies.
                if (isCompany == 1) {
                    info.type = 2;
                } else {
                    info.type = 0;
                }
                info.isAdd = isChecked;
                info.companyInfo = departmentInfo;
                info.departmentInfo = departmentInfo;
                EventBus.getDefault().post(info);
                // A checked row disables and greys the next link; this repeats the styling that
                // getView applies from selectStatus.
                if (isChecked) {
                    finalHolder.nextTv.setEnabled(false);
                    finalHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    finalHolder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
                } else {
                    finalHolder.nextTv.setEnabled(true);
                    finalHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
                    finalHolder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press is always consumed (returns true), even when disabled. When enabled
                // it records the position and opens the popup for this row.
                if (canLongClick) {
                    longClickItem = position;
                    showItemPopWindow(v);
                }
                return true;
            }
        });

        // Binding restyles from the model's selectStatus each time, so a reused view never keeps a
        // previous row's click state.
        if (departmentInfo.selectStatus) {
            holder.nextTv.setEnabled(false);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
        } else {
            holder.nextTv.setEnabled(true);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
        }

        holder.checkCb.setChecked(departmentInfo.selectStatus);
        // Tagged with the row position; the popup's click handler later retags it with
        // longClickItem.
        holder.checkCb.setTag(position);

        // Rows with id 0 hide the next arrow and link, so there is no way to go deeper from them.
        if (departmentInfo.id == 0) {
            holder.iconIv.setVisibility(View.GONE);
            holder.nextTv.setVisibility(View.GONE);
        } else {
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.nextTv.setVisibility(View.VISIBLE);
        }
        // The adapter is the link's click listener; the position stored as the tag tells onClick
        // which row was tapped.
        holder.nextTv.setOnClickListener(this);
        holder.nextTv.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView, unboxed here.
        int position = (int) view.getTag();
        if (null != selectInfo) {
            EventBus.getDefault().postSticky(selectInfo);
        }
        if (null != findNewsDepartmentLis) {
            findNewsDepartmentLis.SelectIntent(position);
        }
    }

    /**
     * Callback that receives the position of the row whose next link was tapped.
     */
    public interface FindNewsDepartment {
        void SelectIntent(int position);
    }

    public void setFindNewsDepartment(FindNewsDepartment findNewsDepartment) {
        this.findNewsDepartmentLis = findNewsDepartment;
    }

    /**
     * 显示设置默认参与人员浮动框
     */
    private void showItemPopWindow(View itemView) {
        this.itemView = itemView;
        // Read once when the popup opens; it picks both the label and which endpoint the click
        // calls.
        final boolean isDefault = list.get(longClickItem).isdefault == 1;
        PopupWindow popupWindow;
        View popview = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView setDefaultTv = (TextView) popview.findViewById(R.id.tv_set);
        if (isDefault) {
            setDefaultTv.setText("取消设置默认可见人员");
        } else {
            setDefaultTv.setText("设置默认可见人员");
        }
        // The popup is 160 by 58 dp. Outside touch plus a transparent background lets a tap
        // outside dismiss it, and it is placed a third of the row's width right and half its
        // height up.
        popupWindow = new PopupWindow(popview, Utils.dip2px(context, 160), Utils.dip2px(context, 58));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(itemView, itemView.getWidth() / 3, -itemView.getHeight() / 2);
        popupWindow.setOnDismissListener(this);
        setDefaultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the holder from the itemView field, which is the row most recently
                // long-pressed.
                final DepartViewHolder holder = (DepartViewHolder) FindNewsDepartmentAdapter.this.itemView.getTag();
                holder.checkCb.setTag(longClickItem);
                HashMap<String, String> params = new HashMap<>();
                // useridstr is always sent empty, and departidstr always carries the row id
                // whatever isCompany is.
                params.put("useridstr", "");
                if (module != 6) {
                    params.put("module", module + "");
                }
                if (isCompany == 1) {
                    params.put("departidstr", list.get(longClickItem).id + "");
                } else {
                    params.put("departidstr", list.get(longClickItem).id + "");
                }
                // isDefault true calls the cancel action; otherwise it calls the set action.
                String url = isDefault ? "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser&datamodel=1" : "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser&datamodel=1";
                final LoadingDialog mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                mDialog.show();
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, params, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String response, int requestCode) {
                        mDialog.dismiss();
                        // Status 200 toasts the server message and flips the row's default state;
                        // any other status shows the message in an alert.
                        JSONObject json = Utils.jsonIsTrue(response);
                        int status = json.getIntValue("status");
                        if (status == 200) {
                            ToastUtils.showShortToast(context, json.getString("msg"));
                            DepartmentInfo info = list.get(longClickItem);
                            // Cancelling clears both isdefault and selectStatus; setting turns
                            // both on, so the next bind shows the matching checkbox and link
                            // state.
                            holder.checkCb.setChecked(!isDefault);
                            if (isDefault) {
                                info.isdefault = 0;
                                info.selectStatus = false;
                            } else {
                                info.isdefault = 1;
                                info.selectStatus = true;
                            }
                            list.set(longClickItem, info);
                            // Cancelling posts the Integer 1 like an uncheck, then a SelectedInfo
                            // of type 0, whatever isCompany is, with isAdd true only when the row
                            // was just set as default.
                            if (isDefault) {
                                EventBus.getDefault().post(1);
                            }
                            SelectedInfo selectedInfo = new SelectedInfo();
                            selectedInfo.type = 0;
                            selectedInfo.isAdd = !isDefault;
                            selectedInfo.departmentInfo = list.get(longClickItem);
                            EventBus.getDefault().post(selectedInfo);
                        } else {
                            DialogBox.alert(context, json.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Object error, int requestCode) {
                        mDialog.dismiss();
                        Config.setRequestFailure(context, error);
                    }
                });
                // The popup closes as soon as the request is sent, not when the response arrives;
                // onDismiss then restores the row's background.
                popupWindow.dismiss();
            }
        });
        // The row stays grey while the popup is open; onDismiss sets it back to white.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    private class DepartViewHolder {
        TextView classifyTv;
        TextView countTv;
        TextView nextTv;
        ImageView iconIv;
        CheckBox checkCb;
        View allView;
        View lineView;
    }

    public void setSelectInfo(SelectListInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

}
