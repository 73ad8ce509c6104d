/*
 * Shows a list of departments in which each row can be ticked for selection, opened to see its
 * sub-level, or long-pressed to set or cancel the department as a default. Row taps and the popup
 * action both report a change by posting a SelectedInfo with type 0 on the default EventBus. When
 * a department is being removed, an Integer 1 is posted before it. The list owner sets
 * selectStatus in response. The "next" text opens DeailDepartmentActivity with the department's
 * id, name and module, after reposting any stored SelectListInfo as a sticky event. The popup, its
 * server request and onDismiss all work through the shared longClickItem and itemView.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.coordination.workreport.activity.DeailDepartmentActivity;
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
import java.util.Map;

/**
 * 部门列表
 */
public class DailyDepartmentAdapter extends BaseAdapter implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Held by reference, not copied. The popup's success path writes isdefault and selectStatus
     * back into these same objects.
     */
    private List<DepartmentInfo> list;
    private Context content;
    /**
     * When false, long presses are still consumed, but no popup is shown.
     */
    private boolean canLongClick = true;
    /**
     * Sent to the detail screen as "type" and picks the popup label for the values 1, 2 and 6. It
     * is also sent as the "module" request parameter, except when it is 6.
     */
    private int module;
    private LayoutInflater layoutInflater;
    /**
     * Position of the last long-pressed row. The popup's click handler and the request callback
     * read it later, so a second long press made before the reply arrives points both of them at
     * the new row.
     */
    private int longClickItem;
    /**
     * Row view that was long-pressed. It is shaded grey while the popup shows and set back to
     * white in onDismiss.
     */
    private View itemView;
    /**
     * Optional state supplied from outside. It is reposted as a sticky event before the detail
     * screen opens, so that screen can still receive it after it registers.
     */
    private SelectListInfo selectInfo;

    public DailyDepartmentAdapter(Context context, List<DepartmentInfo> list, boolean canLongClick, int module) {
        this.content = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from list by position, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DepartViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_workreport_depart_item, null);
            viewHolder = new DepartViewHolder();
            viewHolder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            viewHolder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.nextTv = (TextView) convertView.findViewById(R.id.tv_next);
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.iv_next_level);
            viewHolder.checkCb = (CheckBox) convertView.findViewById(R.id.cb_check);
            viewHolder.allView = convertView.findViewById(R.id.all_view);
            viewHolder.lineView = convertView.findViewById(R.id.line_view);
            // The holder is kept in the tag so recycled rows skip findViewById. The long-press
            // popup also reads it back from itemView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DepartViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the last row. For example, with 4 departments the row at
        // position 3 has no line.
        viewHolder.lineView.setVisibility(position == (list.size() - 1) ? View.GONE : View.VISIBLE);
        final DepartmentInfo departmentInfo = list.get(position);
        viewHolder.classifyTv.setText(departmentInfo.name);//部门名称
        // A personCount of 12 shows "(12人)".
        viewHolder.countTv.setText("(" + departmentInfo.personCount + "人)");//人数
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles whatever state the checkbox currently shows. Going from
                // unchecked to checked posts isAdd true and dims the next link.
                boolean isChecked = !viewHolder.checkCb.isChecked();
                viewHolder.checkCb.setChecked(isChecked);
                // On unchecking, the Integer 1 is posted before the SelectedInfo with isAdd false.
                if (!isChecked) {
                    EventBus.getDefault().post(1);
                }
                SelectedInfo selectedInfo = new SelectedInfo();
                selectedInfo.type = 0;
                selectedInfo.isAdd = isChecked;
                selectedInfo.departmentInfo = departmentInfo;
                EventBus.getDefault().post(selectedInfo);
                // A checked department cannot be drilled into: the next text is disabled and shown
                // with the dimmed icon and colour. Unchecking restores the link.
                if (isChecked) {
                    viewHolder.nextTv.setEnabled(false);
                    viewHolder.iconIv.setImageDrawable(content.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    viewHolder.nextTv.setTextColor(content.getResources().getColor(R.color.wuse377));
                } else {
                    viewHolder.nextTv.setEnabled(true);
                    viewHolder.iconIv.setImageDrawable(content.getResources().getDrawable(R.mipmap.icon_common_junior));
                    viewHolder.nextTv.setTextColor(content.getResources().getColor(R.color.buleSky));
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press even when canLongClick is false, so no
                // row click follows it.
                if (canLongClick) {
                    longClickItem = position;
                    showItemPopWindow(v);
                }
                return true;
            }
        });
        // Views are recycled, so the enabled state, icon and colour are reset from selectStatus on
        // every bind. The row tap above changes only the views; the selection screen's SelectedInfo
        // handler sets selectStatus.
        if (departmentInfo.selectStatus) {
            viewHolder.nextTv.setEnabled(false);
            viewHolder.iconIv.setImageDrawable(content.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
            viewHolder.nextTv.setTextColor(content.getResources().getColor(R.color.wuse377));
        } else {
            viewHolder.nextTv.setEnabled(true);
            viewHolder.iconIv.setImageDrawable(content.getResources().getDrawable(R.mipmap.icon_common_junior));
            viewHolder.nextTv.setTextColor(content.getResources().getColor(R.color.buleSky));
        }
        viewHolder.checkCb.setChecked(departmentInfo.selectStatus);
        viewHolder.checkCb.setTag(position);
        // The adapter itself handles next-text clicks. The row position travels in the tag and is
        // read back in onClick.
        viewHolder.nextTv.setOnClickListener(this);
        viewHolder.nextTv.setTag(position);
        return convertView;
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

    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        // The sticky post keeps selectInfo available to subscribers that register after the
        // activity has started.
        if (selectInfo != null) {
            EventBus.getDefault().postSticky(selectInfo);
        }
        Intent intent = new Intent(content, DeailDepartmentActivity.class);
        intent.putExtra("departId", list.get(tag).id);
        intent.putExtra("titleName", list.get(tag).name);
        intent.putExtra("type", module);
        content.startActivity(intent);
    }

    /**
     * A new popup is built on each long press. Its label and server action depend on whether the
     * department is already a default (isdefault == 1).
     */
    private void showItemPopWindow(View v) {
        itemView = v;
        boolean isChecked;
        if (list.get(longClickItem).isdefault == 1) {
            isChecked = true;
        } else {
            isChecked = false;
        }
        LayoutInflater inflater = LayoutInflater.from(content);
        View view = inflater.inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView setTv = (TextView) view.findViewById(R.id.tv_set);
        // Modules 1, 2 and 6 each have a set text and a cancel text. Any other module keeps the
        // layout's own text.
        if (!isChecked) {
            switch (module) {
                case 1:
                    setTv.setText("设置默认可见人员");
                    break;
                case 2:
                    setTv.setText("设置默认抄送人员");
                    break;
                case 6:
                    setTv.setText("设置默认执行人员");
                    break;
            }
        } else {
            switch (module) {
                case 1:
                    setTv.setText("取消设置默认可见人员");
                    break;
                case 2:
                    setTv.setText("取消设置默认抄送人员");
                    break;
                case 6:
                    setTv.setText("取消设置默认执行人员");
                    break;
            }
        }
        // The popup is 160×58 dp, converted to pixels. It is placed a third of the row's width to
        // the right and raised half the row's height from below the row.
        PopupWindow pw = new PopupWindow(view, Utils.dip2px(content, 160f),
                Utils.dip2px(content, 58f));
        pw.setOutsideTouchable(true);
        // The popup is given a background so that setOutsideTouchable can close it on a touch
        // outside.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2);
        pw.setOnDismissListener(this);
        // Copied into a local so the anonymous listener can capture it.
        boolean finalIsChecked = isChecked;
        setTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holder of the long-pressed row, taken from itemView. Its checkbox is updated
                // when the request succeeds.
                DepartViewHolder viewHolder = (DepartViewHolder) itemView.getTag();
                viewHolder.checkCb.setTag(longClickItem);
                Map<String, String> map = new HashMap<>();
                // useridstr is sent empty. Only departidstr carries an id.
                map.put("useridstr", "");
                String path;
                if (module != 6) {
                    map.put("module", module + "");
                }
                map.put("departidstr", list.get(longClickItem).id + "");
                // A department that is already a default gets the cancel action. Otherwise it gets
                // the set action.
                if (finalIsChecked) {
                    path = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser";
                } else {
                    path = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser";
                }
                LoadingDialog mDialog = new LoadingDialog(content, R.style.LodingDialogStyle);
                mDialog.show();
                HttpCilentManager.getInstance().volleyStringRequest_POST(path, 20872, map, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String str, int code) {
                        mDialog.dismiss();
                        JSONObject jsonObject = Utils.jsonIsTrue(str);
                        // A non-200 status shows the message in an alert and leaves the list and
                        // checkbox unchanged.
                        if (jsonObject.getIntValue("status") != 200) {
                            DialogBox.alert(content, jsonObject.getString("msg"));
                            return;
                        }
                        ToastUtils.showShortToast(content, jsonObject.getString("msg"));
                        DepartmentInfo departmentInfo = list.get(longClickItem);
                        // On success, isdefault and selectStatus move together: cancelling sets 0
                        // and false, setting sets 1 and true. The checkbox then shows the new
                        // state.
                        viewHolder.checkCb.setChecked(!finalIsChecked);
                        if (finalIsChecked) {
                            departmentInfo.isdefault = 0;
                            departmentInfo.selectStatus = false;
                        } else {
                            departmentInfo.isdefault = 1;
                            departmentInfo.selectStatus = true;
                        }
                        list.set(longClickItem, departmentInfo);
                        // Same event order as a row tap: the Integer 1 is posted only when
                        // removing, then the SelectedInfo, whose isAdd matches the new state.
                        if (finalIsChecked) {
                            EventBus.getDefault().post(1);
                        }
                        SelectedInfo selectedInfo = new SelectedInfo();
                        selectedInfo.type = 0;
                        selectedInfo.isAdd = !finalIsChecked;
                        selectedInfo.departmentInfo = list.get(longClickItem);
                        EventBus.getDefault().post(selectedInfo);
                    }

                    @Override
                    public void onFailure(Object error, int code) {
                        mDialog.dismiss();
                        Config.setRequestFailure(content, error);
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the reply.
                pw.dismiss();
            }
        });
        // The grey shading stays until onDismiss turns the row white again.
        itemView.setBackgroundColor(content.getResources().getColor(R.color.bg_color_gray));
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(content.getResources().getColor(R.color.white));
    }

    /**
     * If this is never called, or is called with null, no sticky event is posted before
     * navigating.
     */
    public void setSelectInfo(SelectListInfo selectInfo) {
        this.selectInfo = selectInfo;
    }
}
