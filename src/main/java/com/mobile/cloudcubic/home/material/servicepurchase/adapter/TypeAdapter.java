/*
 * Shows each TypeInfo's name as one row of a list, reusing row views through a holder kept in the
 * view's tag. A null list gives no rows. getItem and getItemId return null and 0 for every
 * position, so the item at a position has to be read from typeInfos directly.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
  
    
    List<TypeInfo> typeInfos;
    Context context;
    LayoutInflater layoutInflater;
    
    public TypeAdapter(Context context,List<TypeInfo> typeInfos) {
        
        this.typeInfos=typeInfos;
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        
    }
    
    @Override
    public int getCount() {

        return typeInfos==null ? 0 : typeInfos.size();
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
        
        TypeViewHolder typeViewHolder;
        // The layout is inflated and its TextView looked up only for a new view; a reused view
        // brings its holder in the tag.
        if(convertView==null){
            
            typeViewHolder=new TypeViewHolder();
            convertView=layoutInflater.inflate(R.layout.home_material_addsubcribe_type_item, null);
            typeViewHolder.nameTv=(TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(typeViewHolder);
            
        }else{
            typeViewHolder=(TypeViewHolder) convertView.getTag();
        }
        
        typeViewHolder.nameTv.setText(typeInfos.get(position).name);
        
        return convertView;
    }
    
    /**
     * Holds the single name view of a row.
     */
    private class TypeViewHolder{
        
        TextView nameTv;
        
        
    }

}
