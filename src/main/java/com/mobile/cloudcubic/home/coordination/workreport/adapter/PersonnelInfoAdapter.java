/*
 * Backs a person-picker list: each row shows a person's avatar, name and company, with a check box
 * that mirrors selectStatus. Tapping a row flips the box and broadcasts the change over EventBus.
 * A long press, when allowed, records the row in longClickItem and itemView and opens a popup. The
 * popup sets or clears that person as a default for the current module with a POST request. On
 * success the same list item is updated in place and the same EventBus messages as a tap are
 * posted, so the listening screen handles both paths alike.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 添加人员界面Adapter
 */
public class PersonnelInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, HttpManagerIn {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<PersonnelInfo> list;
    private boolean canLongClick = true;//是否可以长按
    /**
     * Position of the row last long-pressed; the popup's click handler and the request callback
     * read it later, so a second long press before the response arrives changes which item they
     * update.
     */
    private int longClickItem;//长按的item
    /**
     * Module code sent to the server and used to choose the popup label; only 1, 2 and 6 have
     * labels.
     */
    private int module;
    /**
     * Row view of the open popup; its tag holds the holder whose check box the request updates,
     * and onDismiss resets its background.
     */
    private View itemView;
    private int isNews;// 用于区分人员数据，0是旧版的，1是新建日历接口

    /**
     * Leaves isNews at 0, so requests use the module parameter form rather than typeid.
     */
    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> list, boolean canLongClick, int module) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> list, boolean canLongClick, int module ,int isNews) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        this.isNews = isNews;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PersonnelViewHolder holder = null;

        final PersonnelViewHolder finalHolder;
        // Rows are recycled: a new row is inflated and its holder stored in the tag only when no
        // old view is passed in.
        if (view == null) {
            holder = new PersonnelViewHolder();
            view = layoutInflater.inflate(R.layout.home_coordination_attendance_personnel_item, null);
            holder.headIv = view.findViewById(R.id.iv_head);
            holder.nameTv = view.findViewById(R.id.tv_name);
            holder.departmentTv = view.findViewById(R.id.tv_department);
            holder.checkCb = view.findViewById(R.id.cb_check);
            finalHolder = holder;
            view.setTag(holder);
        } else {
            holder = (PersonnelViewHolder) view.getTag();
            finalHolder = holder;
        }
        PersonnelInfo personnelInfo = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(personnelInfo.headUrl, finalHolder.headIv, R.drawable.userhead_portrait);
        finalHolder.nameTv.setText(personnelInfo.userName);
        finalHolder.departmentTv.setText(personnelInfo.companyName);
        finalHolder.checkCb.setTag(position);
        // The listener is registered before setChecked, so restoring a recycled row's state fires
        // onCheckedChanged, which does nothing; binding therefore posts no events.
        finalHolder.checkCb.setOnCheckedChangeListener(this);
        finalHolder.checkCb.setChecked(personnelInfo.selectStatus);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap flips the check box and posts the change; the selection screen's
                // SelectedInfo handler writes selectStatus back to the list item.
                boolean isAdd = !finalHolder.checkCb.isChecked();
                finalHolder.checkCb.setChecked(isAdd);
                //取消选中时刷新
                if (!isAdd)
                    EventBus.getDefault().post(1);
                // The live list item itself is sent, not a copy, so changes the receiver makes
                // show up in this list.
                SelectedInfo selectedInfo = new SelectedInfo();
                selectedInfo.type = 1;
                selectedInfo.isAdd = isAdd;
                selectedInfo.personnelInfo = list.get(position);
                EventBus.getDefault().post(selectedInfo);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (canLongClick) {
                    longClickItem = position;
                    showItemPopWindow(view);
                }
                // Returning true consumes the long press even when canLongClick is false, so the
                // tap listener does not also fire.
                return true;
            }
        });
        return view;
    }

    /**
     * 长按时弹出选项
     *
     * @param itemView 长按的item
     */
    private void showItemPopWindow(final View itemView) {
        // Saved so the popup's click handler and onDismiss can reach the row after this method
        // returns.
        this.itemView = itemView;
        // Whether the person is already a default decides the endpoint, the label and how the item
        // is updated on success.
        final boolean isDefault = list.get(longClickItem).isdefault == 1;
        View personView = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView setTv = (TextView) personView.findViewById(R.id.tv_set);
        // Fixed 160 by 58 dp popup, converted to pixels for the current screen.
        final PopupWindow popupWindow = new PopupWindow(personView,
                Utils.dip2px(context, 160), Utils.dip2px(context, 58));
        popupWindow.setOutsideTouchable(true);
        personView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonnelViewHolder holder = (PersonnelViewHolder) PersonnelInfoAdapter.this.itemView.getTag();
                holder.checkCb.setTag(longClickItem);
                HashMap<String, String> setParams = new HashMap<>();
                setParams.put("useridstr", list.get(longClickItem).id + " ");
                // New calendar data (isNews 1) sends the module as typeid; the older form sends it
                // as module, except module 6, which sends neither.
                if(isNews == 1) {
                    setParams.put("typeid", module + "");
                }else{
                    if(module!=6){
                        setParams.put("module", module + "");
                    }
                }
                setParams.put("departidstr", "");
                String url;
                // Both forms hit the same handler; isNews 1 adds datamodel=1, and isDefault picks
                // cancel versus set.
                if(isNews == 1){
                    if (isDefault) {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser" + "&datamodel=1";
                    } else {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser" + "&datamodel=1";
                    }
                }else {
                    if (isDefault) {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser";
                    } else {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser";
                    }
                }
                Log.e("personnel", "onClick: " + setParams + "" );
                final LoadingDialog loadingDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                loadingDialog.show();
                // 20872 is passed as the request code; the anonymous listener below handles the
                // reply, not the adapter's own onSuccess.
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, setParams, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String response, int requestCode) {
                        loadingDialog.dismiss();
                        JSONObject jsonObject = Utils.jsonIsTrue(response);
                        int status = jsonObject.getIntValue("status");
                        // Any status other than 200 is shown as an alert with the server message
                        // and leaves the item unchanged.
                        if (status != 200) {
                            DialogBox.alert(context, jsonObject.getString("msg"));
                        } else {
                            ToastUtils.showShortToast(context, jsonObject.getString("msg"));
                            PersonnelInfo info = list.get(longClickItem);
                            // The box follows the new default state: setting a default also
                            // selects the person, and clearing it deselects them.
                            holder.checkCb.setChecked(!isDefault);
                            if (isDefault) {
                                info.isdefault = 0;
                                info.selectStatus = false;
                            } else {
                                info.isdefault = 1;
                                info.selectStatus = true;
                            }
                            // Stores the same object back at longClickItem, read when the response
                            // arrives rather than when the popup was clicked.
                            list.set(longClickItem, info);
                            //取消默认的时候刷新
                            if (isDefault)
                                EventBus.getDefault().post(1);
                            // Posts the same SelectedInfo a row tap would, with isAdd true when a
                            // default was just set.
                            SelectedInfo selectedInfo = new SelectedInfo();
                            selectedInfo.type = 1;
                            selectedInfo.isAdd = !isDefault;
                            selectedInfo.personnelInfo = list.get(longClickItem);
                            EventBus.getDefault().post(selectedInfo);
                        }
                    }

                    @Override
                    public void onFailure(Object error, int requestCode) {
                        loadingDialog.dismiss();
                        // On failure the loading dialog is closed and the error is handed to
                        // Config; the list is not changed.
                        Config.setRequestFailure(context, error);
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the
                // response, which is why the callbacks rely on longClickItem and the captured
                // holder.
                popupWindow.dismiss();
            }
        });
        // The label names the action a tap will take; for modules other than 1, 2 and 6 the
        // layout's own text stays.
        if (!isDefault) {
            switch (module) {
                case 1://可见人员
                    setTv.setText("设置默认可见人员");
                    break;
                case 2://抄送人员
                    setTv.setText("设置默认抄送人员");
                    break;
                case 6://执行人员
                    setTv.setText("设置默认执行人员");
                    break;
            }
        } else {
            switch (module) {
                case 1://可见人员
                    setTv.setText("取消设置默认可见人员");
                    break;
                case 2://抄送人员
                    setTv.setText("取消设置默认抄送人员");
                    break;
                case 6://执行人员
                    setTv.setText("取消设置默认执行人员");
                    break;
            }
        }
        // A transparent background is set because on older Android versions a PopupWindow without
        // one ignores outside touches, so setOutsideTouchable would not close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The offsets place the popup a third of the way across the row, with its top at the row's
        // vertical middle; for a 900 by 120 px row that is 300 px right and 60 px up from the
        // row's bottom.
        popupWindow.showAsDropDown(itemView, itemView.getWidth()/3, -itemView.getHeight() / 2);
        popupWindow.setOnDismissListener(this);
        // The row stays gray while the popup is open; onDismiss turns it white again.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));
    }

    /**
     * Does nothing; selection changes are handled by the row click instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onDismiss() {
        // Sets white, not any earlier background, on the row saved by the last long press.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void onSuccess(String str, int requestCode) {
        JSONObject jsonObject = Utils.jsonIsTrue(str);
        int state = jsonObject.getIntValue("status");
        if (state != 200) {
            DialogBox.alert(context, jsonObject.getString("msg"));
        } else {
            ToastUtils.showShortToast(context, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object failureMsg, int requestCode) {
        Config.setRequestFailure(context, failureMsg);
    }

    /**
     * Cached in each row's tag so that recycled rows skip findViewById.
     */
    private class PersonnelViewHolder {
        public ImageView headIv;
        public TextView nameTv;
        public TextView departmentTv;
        public CheckBox checkCb;
    }

}
