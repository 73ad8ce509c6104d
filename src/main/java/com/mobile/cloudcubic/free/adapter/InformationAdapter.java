/*
 * Binds a list of Information records to RecyclerView rows that all use one item layout. Each row
 * shows the name and content passed through Utils.isContentHtml, a line with the author and
 * creation time, and a status badge. The same list goes to the RecycleAdapter constructor and is
 * kept here for binding. Row clicks are registered through the base class's setOnClickListener.
 * onClick then reads the position back from the view's tag and forwards it to onItem when a
 * listener is set.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Information;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class InformationAdapter extends RecycleAdapter{

    private Context mContext;
    private List<Information> entitylist;

    public InformationAdapter(Context context, List<Information> entitylist) {
        super(context, entitylist);
        this.mContext = context;
        this.entitylist = entitylist;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.free_information_information_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewtype) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Name and content go through Utils.isContentHtml before display, while the author and
        // time line is plain concatenation with two spaces between the parts.
        vh.decorationName.setText(Utils.isContentHtml(entitylist.get(position).name));
        vh.decorationContent.setText(Utils.isContentHtml(entitylist.get(position).content));
        vh.decorationTime.setText(entitylist.get(position).userName + "  " + entitylist.get(position).createTime);
        setOnClickListener(vh.view,position);
        // The badge is reset to wrap-content width and 22dp height on every bind. The unread
        // branch shrinks it to a fixed 40x15dp icon, and a recycled row would otherwise keep that
        // size for a text badge.
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.WRAP_CONTENT,Utils.dip2px(mContext,22),vh.informationState);
        // The badge states are checked in order: pending review (isExmine == 1) first, then unread
        // (isRead == 0), then expired (isgq == 1). For example, an unread item that is also
        // expired shows the unread icon, not the expired label.
        if (entitylist.get(position).isExmine == 1){//待审核
            vh.informationState.setBackgroundResource(R.drawable.munifamered);
            vh.informationState.setText(" 待审核 ");
        }else if (entitylist.get(position).isRead == 0){//未读
            vh.informationState.setText("");
            DynamicView.dynamicSizeLinear(Utils.dip2px(mContext,40),Utils.dip2px(mContext,15),vh.informationState);
            vh.informationState.setBackgroundResource(R.mipmap.icon_news_noread);
        }else if (entitylist.get(position).isgq == 1){//已过期
            vh.informationState.setText(" 已过期 ");
            vh.informationState.setBackgroundResource(R.drawable.munifameblue);
        }else {//已读
            vh.informationState.setText("");
            // Background 0 clears any badge drawable left on a recycled row, so read items show
            // nothing.
            vh.informationState.setBackgroundResource(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                if (onItem != null){
                    // The tag is cast to Integer, so every clicked view must carry its row
                    // position as an Integer tag.
                    onItem.onItemClick((Integer) v.getTag());
                }
                break;
        }
    }

    /**
     * Holds the row root and its four text views, each looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView decorationName;
        TextView decorationContent;
        TextView decorationTime;
        TextView informationState;
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            decorationName = (TextView) view.findViewById(R.id.information_name);
            informationState = (TextView) view.findViewById(R.id.information_state);
            decorationContent = (TextView) view.findViewById(R.id.information_content);
            decorationTime = (TextView) view.findViewById(R.id.information_time);
        }
    }
}
