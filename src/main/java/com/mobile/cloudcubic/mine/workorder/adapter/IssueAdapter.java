/*
 * Feeds a ListView with one row per ChildOrderInfo, showing only the item's name; each row is
 * inflated once and its child views are cached in a holder kept in the row's tag, so scrolling
 * reuses rows.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

public class IssueAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ChildOrderInfo> questionInfList;

    public IssueAdapter(Context context,List<ChildOrderInfo> questionInfList){
        this.context=context;
        this.questionInfList=questionInfList;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return questionInfList==null?0:questionInfList.size();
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
        QuestionHolder holder;
        if(convertView==null){
            // Inflated without a parent, so layout parameters declared on the row's root are not
            // applied.
            convertView=layoutInflater.inflate(R.layout.mine_similar_issue_item,null);
            holder=new QuestionHolder();
            holder.contentTv=(TextView)convertView.findViewById(R.id.tv_content);
            holder.moreIv=(ImageView)convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        }else{
            holder=(QuestionHolder)convertView.getTag();
        }
        // Only the name is bound; moreIv is looked up but left as the layout defines it.
        holder.contentTv.setText(questionInfList.get(position).name);
        return convertView;
    }

    /**
     * Caches a row's two child views so findViewById runs only when the row is first inflated.
     */
    private class QuestionHolder{
        TextView contentTv;
        ImageView moreIv;
    }
}
