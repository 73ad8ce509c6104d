/*
 * Lists MissionItem entries in a ListView with a check marker, a title, and body text cut down to
 * about four lines. getView reuses rows through a holder kept in the view tag and converts the
 * content with Utils.isContentHtml. It measures that text with the text view's own Paint against
 * the screen width minus dp2px of 28, and truncates it with an ellipsis when it would run past
 * four lines. After each bind it records the row's measured height in a map keyed by item id,
 * which getMeasure exposes to callers.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ReoprtMeasureTextView;

import java.util.LinkedHashMap;
import java.util.List;

public class ChoiseMissionAdapter extends BaseAdapter {
    private Context context;
    private List<MissionItem> list;
    private LayoutInflater inflater;
    /**
     * Insertion-ordered map from item id to row height. Because getView removes an id before
     * putting it back, the most recently bound item always sits last.
     */
    private LinkedHashMap<Integer,Integer> measure = new LinkedHashMap<>();
    public LinkedHashMap<Integer, Integer> getMeasure(){
        return measure;
    }

    public ChoiseMissionAdapter(Context context, List<MissionItem> list) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThisHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.home_workreport_report_choisemission_item,null);
            holder = new ThisHolder();
            holder.checkView = convertView.findViewById(R.id.check_view);
            holder.contentTv = (ReoprtMeasureTextView) convertView.findViewById(R.id.tv_content);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder = (ThisHolder) convertView.getTag();
        }
        MissionItem item = list.get(position);
        // Only isCheck equal to 1 counts as selected; any other value shows the unchecked marker.
        if(item.isCheck == 1){
            holder.checkView.setBackgroundResource(R.drawable.selected_work);
        }else {
            holder.checkView.setBackgroundResource(R.drawable.uncheck_work);
        }

        holder.titleTv.setText(item.title);

        String contentStr = Utils.isContentHtml(item.content).toString();
        Paint paint = holder.contentTv.getPaint();
        float width = paint.measureText(contentStr);
        float maxWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,28);

        StringBuffer buffer = new StringBuffer();
        // Example: with maxWidth 1000 px, text measuring 4500 px exceeds 4000, so characters are
        // appended one at a time until the buffer measures at least 3900 px or the text runs out.
        // The last three characters are then replaced by the ellipsis.
        if(width > maxWidth * 4){
            for(int i = 0; paint.measureText(buffer.toString()) < maxWidth * 3.9F && contentStr.length() > i; i ++){
                buffer.append(contentStr.substring(i,i+1));
            }
            String newStr = buffer.toString();
            // When the buffer already ends in the ellipsis or has three characters or fewer,
            // contentStr keeps the full untruncated text.
            if(!newStr.endsWith("…") && newStr.length() > 3){
                contentStr = newStr.substring(0,newStr.length() - 3) + "…";
            }
        }

        holder.contentTv.setText(contentStr);

        // Removing first moves the id to the end of the insertion order; a plain put on an
        // existing key would keep its old slot.
        measure.remove(item.id);
        measure.put(item.id,convertView.getMeasuredHeight());
        return convertView;
    }

    private class ThisHolder{
        View checkView;
        TextView titleTv;
        ReoprtMeasureTextView contentTv;
    }

}
