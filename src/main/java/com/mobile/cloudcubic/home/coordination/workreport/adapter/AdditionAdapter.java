/*
 * Feeds a ListView with form rows, each a title and an edit field, whose setup depends only on the
 * row position: mood text, a number-only amount, and a disabled time field. The AdditionInfo list
 * decides how many rows exist, but getView never reads its elements. Views are reused through a
 * holder stored in the view's tag, so each position has to reset the properties it relies on.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AdditionInfo;

import java.util.List;

public class AdditionAdapter extends BaseAdapter {
    private Context context;
    private List<AdditionInfo> list;
    private LayoutInflater inflater;



    public AdditionAdapter(Context context, List<AdditionInfo> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders, so callers cannot look up data or stable ids
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use of a view inflates the layout and caches both children in the holder;
        // later calls reuse them without findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_workreport_addition_item,null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentEt = (EditText) convertView.findViewById(R.id.et_content);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        switch (position){
            // Recycled rows keep earlier settings, so each case sets enabled state again; input
            // type is set in cases 0 and 1, so a view reused from row 1 gets text input back.
            case 0:
                holder.contentEt.setEnabled(true);
                holder.contentEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                holder.titleTv.setText("今日心情");
                holder.contentEt.setHint("请输入文字");
                // Gravity is reset to START because a recycled view may carry other alignment.
                holder.contentEt.setGravity(Gravity.START);
                break;
            case 1:
                holder.contentEt.setEnabled(true);
                holder.titleTv.setText("金额");
                holder.contentEt.setHint("请输入数字");
                holder.contentEt.setGravity(Gravity.START);
                holder.contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                holder.titleTv.setText("时间");
                holder.contentEt.setHint("请选择时间");
                // The time row is disabled so the field takes no typed input, matching its "please
                // select time" hint.
                holder.contentEt.setEnabled(false);
                break;
            case 3:
                break;
        }
        return convertView;
    }


    private class ViewHolder{
        TextView titleTv;
        EditText contentEt;
    }


}
