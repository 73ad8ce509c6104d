/*
 * Lists SMS templates as checkbox rows and tracks their checked state in checkList, a Boolean list
 * parallel to the template list by index. Each bind tags the row and checkbox with the position; a
 * row tap toggles the checkbox, and every checkbox change lands in onCheckedChanged, which updates
 * checkList and, when a SelectAllListener is set, reports the checked indices and whether all rows
 * are checked.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;

import java.util.ArrayList;

public class TemplateCheckAdatper extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private ArrayList<SmsContentBean> list;
    private LayoutInflater inflater;
    private ArrayList<Boolean> checkList = new ArrayList<>();
    SelectAllListener listener;

    public TemplateCheckAdatper(Context context, ArrayList<SmsContentBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // Reads list.size(), so the list must be non-null here; checkList starts with one false
        // per template and is only changed by set calls afterwards, never resized.
        for (int i = 0; i < list.size(); i++) {
            checkList.add(false);
        }
    }

    @Override
    public int getCount() {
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_check_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.bigView = (RelativeLayout) convertView.findViewById(R.id.real_big_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bigView.setTag(i);
        final ViewHolder finalHolder = holder;
        holder.bigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
            }
        });
        // The tag is set before setChecked because setChecked can fire the listener still attached
        // from the previous bind, and that callback must write to this row's index.
        holder.checkBox.setTag(i);
        holder.checkBox.setChecked(checkList.get(i));
        holder.checkBox.setOnCheckedChangeListener(this);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Rebuilds the whole index list on every change; e.g. flags true, false, true report
        // indices 0 and 2 and isSelectAll false.
        checkList.set((int) compoundButton.getTag(), b);
        if (listener != null) {
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < checkList.size(); i++) {
                if (checkList.get(i)) {
                    list.add(i);
                }
            }
            listener.selectList(list);
            listener.isSelectAll(!checkList.contains(false));
        }
    }

    public void setListener(SelectAllListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        RelativeLayout bigView;
        CheckBox checkBox;
    }

    public interface SelectAllListener {
        void selectList(ArrayList<Integer> list);

        void isSelectAll(boolean isSelectAll);
    }

    /**
     * Only overwrites the flags; it sends no listener callback, and rows show the new state the
     * next time they are bound.
     */
    public void setCheckList(boolean isCheck) {
        for (int i = 0; i < checkList.size(); i++)
            checkList.set(i, isCheck);
    }

}
