/*
 * Shows a list of SignInfo labels as rows, each with a delete control except the first.
 * setAllSelect hands in the caller's selected id and name lists, which the adapter holds by
 * reference and edits when a label is deleted. Deleting a label whose isAllUsable is 1 removes it
 * locally and redraws; any other label is sent as a GET delete request with the context passed as
 * HttpManagerIn, and the local list is left unchanged.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.ArrayList;
import java.util.List;

public class LableAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    private List<SignInfo> general;
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;


    /**
     * The list is kept by reference and must be non-null, since getCount calls size() on it
     * without a check.
     */
    public LableAdapter(Context context, List<SignInfo> signInfoList) {
        this.mContext = context;
        this.general = signInfoList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Either list may be null and onClick skips whichever is; until this is called both are null.
     */
    public void setAllSelect(ArrayList<String> selectId,ArrayList<String> selectName){
        this.selectId = null;
        this.selectName = null;
        this.selectId = selectId;
        this.selectName = selectName;
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_project_dynamic_label_item, null);
            holder.lableTx = (TextView) convertView.findViewById(R.id.lable_tx);
            holder.lableView = convertView.findViewById(R.id.lable_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lableTx.setText(general.get(position).name);
        // Row 0 hides its delete view, gets a different background and no click listener; because
        // the view is GONE, a listener left over from recycling cannot be reached.
        if (position == 0) {
            holder.lableView.setVisibility(View.GONE);
            holder.lableTx.setBackgroundResource(R.drawable.munifametrans_graydashgap);
        } else {
            holder.lableView.setVisibility(View.VISIBLE);
            holder.lableTx.setBackgroundResource(R.drawable.munifametrans_grayborder);
            // The position tag tells onClick which label to delete.
            holder.lableView.setTag(position);
            holder.lableView.setOnClickListener(this);
        }
        return convertView;
    }

    class ViewHolder {
        TextView lableTx;
        View lableView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lable_view://删除标签
                if (general.get((Integer) v.getTag()).isAllUsable == 1) {
                    // The primitive int makes general.remove(tag) remove by index, while the id
                    // and name lists, which hold Strings, are removed by value.
                    int tag = (Integer) v.getTag();
                    if(selectId!=null){
                        selectId.remove(general.get((Integer) v.getTag()).id);
                    }
                    if(selectName!=null){
                        selectName.remove(general.get((Integer) v.getTag()).name);
                    }
                    general.remove(tag);
                    notifyDataSetChanged();
                } else {//删除公共标签
                    // mContext must implement HttpManagerIn or this cast throws
                    // ClassCastException.
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletechonselabel&labelId=" +
                            general.get((Integer) v.getTag()).id, 732, (HttpManagerIn) mContext);
                }
                break;
        }

    }
}
