/*
 * Lists past search terms kept as one comma-separated string under the "homesearch_history" key of
 * the SharedPreferences file of the same name. The constructor loads them through
 * initSearchHistory and counts and items come from mObjects. performFiltering swaps mObjects for a
 * lower-cased copy cut to at most mMaxMatch entries and refreshes the list.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * Cap on entries kept by performFiltering; zero or less means no cap.
     */
    private int mMaxMatch;

    /**
     * Starts as the same list object as mOriginalValues and becomes a separate list only after
     * performFiltering.
     */
    private List<String> mObjects;// 获取过滤数据
    private final Object mLock = new Object();
    private ArrayList<String>  mOriginalValues;

    public HomeSearchAdapter(Context context, int num) {
        mContext = context;
        mMaxMatch = num;
        initSearchHistory();
        mObjects = mOriginalValues;
    }

    @Override
    public int getCount() {
        Log.i("cyl","getCount");
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects == null ? 0 : mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent ){
        AutoHolder holder = null;
        if(convertView ==null ){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_homesearch_searchauto_item,parent,false);
            holder = new AutoHolder();
            holder.content = (TextView) convertView.findViewById(R.id.searchauto_tx);
            convertView.setTag(holder);
        }else{
            holder=(AutoHolder)convertView.getTag();
        }

        holder.content.setText(mOriginalValues.get(position));
        return convertView;
    }


    public void initSearchHistory(){
        //联想搜索
        SharedPreferences preferences = mContext.getSharedPreferences("homesearch_history", Context.MODE_PRIVATE);
        String longhistory = preferences.getString("homesearch_history", "");
        // An empty stored string splits into one empty entry, so the loaded list holds one blank
        // item; String.split also drops trailing empty pieces, so "a,b," yields two entries.
        String[] hisArrays = longhistory.split(",");
        mOriginalValues = new ArrayList<String>();
        if (hisArrays.length != 0) {
            for (String s:hisArrays) {
                mOriginalValues.add(s);
            }
        }
    }

    /**
     * 这里表示的过滤规则
     */
    public void performFiltering() {
        int count = mOriginalValues.size();
        ArrayList<String> newValues = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            String value = mOriginalValues.get(i).toLowerCase();
                newValues.add(value);
            // With mMaxMatch 3, after the third value size 3 is greater than 2, so the loop stops
            // with exactly three entries.
            if(mMaxMatch>0){
                if(newValues.size()>mMaxMatch-1){
                    break;
                }
            }
        }
        mObjects= newValues;
        notifyDataSetChanged();
    }

    private class AutoHolder{
        TextView content;
    }
}
