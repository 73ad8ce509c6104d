/*
 * Shows one row per commodity where a sign-for count is entered, with ordered qty, shipped qty,
 * confirmed count and remark beside an input. Each bind fills that input with postQty, or with qty
 * when postQty is not positive. A TextWatcher, added once per inflated row, caps typed values at
 * that same limit. The watcher finds the current item through the holder's position field, which
 * getView rewrites on every bind, so a recycled row checks against the item it shows now. When
 * signType is 0 the input is made non-focusable, and whenever an input gains focus its whole text
 * is selected.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 自定义输入数值
 */
public class EditMaterilsSignForConfirmAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * 0 makes the count inputs non-focusable in getView.
     */
    private int signType;

    public EditMaterilsSignForConfirmAdapter(Context mContext, List<CommodityInfo> commodityInfos, int signType) {
        this.mContext = mContext;
        this.commodityInfos=commodityInfos;
        this.signType=signType;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_orderactivity_adapter_materilssignforconfirm_item, null);
            holder.tv_commodity_name=convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_qty_count=convertView.findViewById(R.id.tv_qty_count);
            holder.input_count=convertView.findViewById(R.id.input_count);
            holder.signfor_remark=convertView.findViewById(R.id.signfor_remark);
            holder.tv_commodity_size=convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_check_count=convertView.findViewById(R.id.tv_commodity_check_count);
            // The EditText is tagged with itself so onFocusChange can get it back from the view it
            // receives.
            holder.input_count.setTag(holder.input_count);
            holder.input_count.setSelectAllOnFocus(true);
            holder.input_count.setOnFocusChangeListener(this);
            // Final copies for the anonymous watcher. vh.position is read when text changes, not
            // when the watcher is created, so it follows later binds.
            final EditText ed=holder.input_count;
            final ViewHolder vh=holder;
            holder.input_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is left alone, so the field can be cleared before typing a new
                    // number.
                    if (!TextUtils.isEmpty(s.toString())){
                        float value;
                        try {
                            value=Float.valueOf(s.toString());
                        } catch (NumberFormatException e) {
                            // Text such as "." or "-" that is not yet a number is left as it is.
                            return;
                        }
                        // Limit is postQty when positive, else qty. With postQty 5, typing 7
                        // resets the text to postQty. That setText runs this watcher again, but
                        // the parsed value now equals the limit and is not greater, so it stops.
                        if (commodityInfos.get(vh.position).postQty>0){
                            if (value>commodityInfos.get(vh.position).postQty){
                                ed.setText(""+commodityInfos.get(vh.position).postQty);
                            }
                        }else {
                            if (value>commodityInfos.get(vh.position).qty){
                                ed.setText(""+commodityInfos.get(vh.position).qty);
                            }
                        }
                        Utils.setEditCursorLast(ed);
                    }
                }
            });
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind for the watcher, which was built for whichever item this row
        // showed first.
        holder.position=position;
        // Only signType 0 changes focusability and background here; no other value touches these
        // settings.
        if (signType==0){
            holder.input_count.setFocusable(false);
            holder.input_count.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
        }
        holder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        holder.tv_qty_count.setText("订单数量："+commodityInfos.get(position).qty);
        holder.tv_commodity_size.setText("发货数量："+commodityInfos.get(position).postQty);
        holder.tv_commodity_check_count.setText("已确认数："+commodityInfos.get(position).confirmCount);
        holder.signfor_remark.setText(commodityInfos.get(position).remark);
        // Every bind rewrites the input with the limit, so a redrawn row shows postQty or qty
        // again. The watcher accepts this text because it equals the limit.
        if (commodityInfos.get(position).postQty>0){
            holder.input_count.setText(""+commodityInfos.get(position).postQty);
        }else {
            holder.input_count.setText(""+commodityInfos.get(position).qty);
        }
        return convertView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // setSelectAllOnFocus is also set on the inputs; this explicitly selects the whole
        // Editable when focus arrives.
        if( hasFocus ){
            EditText f=(EditText) v.getTag();
            Selection.selectAll(f.getText());
        }
    }

    /**
     * Holds the row's views plus position, the index the row's watcher reads.
     */
    private class ViewHolder{
        public TextView tv_commodity_name;
        public TextView tv_qty_count;
        public TextView tv_commodity_size;
        public TextView tv_commodity_check_count;
        public EditText input_count;
        public EditText signfor_remark;
        public int position;
    }
    private TextWatcher mIsCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
