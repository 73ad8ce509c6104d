/*
 * Binds each RewardAndPunishment record to a row with its label, amount, party, remark, time, a
 * coloured status badge and a grid of image thumbnails. It shares the activity's list by reference
 * and reads it on every getView. Each image grid stores its row position as a tag, so a tap on a
 * thumbnail can find that row's images for preview. Flinging a grid pauses the image loader.
 * Tapping the row opens the details screen for that record's id.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.List;

public class RewardAndPunishmentListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    private Context context;
    private LayoutInflater mInflater;
    private List<RewardAndPunishment> list;
    /**
     * Set only through setFollowListens; onClick does nothing while it is null.
     */
    private FollowListens listens;
    private int projectId;

    public RewardAndPunishmentListAdapter(Context context, List<RewardAndPunishment> list, int projectId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, so each branch below sets visibility both ways; otherwise a recycled
        // row would keep the previous record's badge or grid.
        final RewardAndPunishment message = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_inspection_news_rewardandpunishmentlist_item, null);
            holder = new ViewHolder();
            holder.typeTv = (TextView) convertView.findViewById(R.id.reward_type_tx);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.reward_money_tx);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tx);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tx);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.remark_tx);
            holder.dateTv = (TextView) convertView.findViewById(R.id.time_tx);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        holder.typeTv.setText(message.typeStr);
        holder.moneyTv.setText(message.money);
        // Type 2 gets one amount colour and every other type gets the other, matching the label
        // chosen in Bind.
        if (message.type == 2) {
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.wuse37));
        } else {
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.wuse388));
        }
        holder.statusTv.setText(message.statusStr);
        holder.nameTv.setText(message.name);
        holder.remarkTv.setText(message.remark);
        holder.dateTv.setText(message.time);

        // An empty or null statusStr hides the badge.
        if (TextUtils.isEmpty(message.statusStr)) {// 状态
            holder.statusTv.setVisibility(View.GONE);
        } else {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(message.statusStr);
            GradientDrawable backDrawable = null;
            try {
                // mutate() gives this row its own drawable, so recolouring one badge does not
                // recolour others that share the background resource. The cast and parseColor sit
                // in a try block, so a colour that is unset or cannot be parsed leaves the badge's
                // current colours as they are.
                backDrawable = (GradientDrawable) holder.statusTv.getBackground().mutate();
                backDrawable.setColor(Color.parseColor(message.statusback));
                backDrawable.setStroke(0, 0);
                holder.statusTv.setTextColor(Color.parseColor(message.statusfont));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (message.imageRows != null && message.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams gridVParams = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            // Width is the screen width minus 30dp, divided by 3.8 and multiplied by 3. For
            // example, a width of 1080 with a 30dp margin of 90 pixels gives 990 / 3.8 * 3, which
            // is about 781 pixels.
            gridVParams.width = (int) ((DynamicView.dynamicWidth((Activity) context) - Utils.dp2px(context, 30)) / 3.8 * 3);
            holder.mGridView.setLayoutParams(gridVParams);// 图片

            holder.mGridView.setAdapter(new RewardImgGridAdapter(context, message.imageRows));
            // The position tag lets onItemClick map a thumbnail tap back to this row's images.
            holder.mGridView.setTag(Integer.valueOf(position));
            holder.mGridView.setOnItemClickListener(this);
            holder.mGridView.setOnScrollListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);// 图片
        }
        // A new listener on each bind captures this position, so a reused row opens the record it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RewardDetailsActivity.class).putExtra("projectId", projectId).putExtra("id", list.get(position).id));
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the grid's position tag to find the row, then passes that row's imageRows and the
        // tapped index to the previewer.
        FileLoaderUtil.getInstance(context).mFindFile(list.get(((Integer) parent.getTag()).intValue()).imageRows, position, "详情预览");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // Forwards the clicked view's Integer tag to the follow listener when one is set.
                if (listens != null) listens.onClickFollow(((Integer) v.getTag()).intValue());
                break;
        }
    }

    public interface FollowListens {
        void onClickFollow(int id);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 2 is AbsListView.SCROLL_STATE_FLING: image loading pauses during a fling and resumes
        // when the grid goes idle or is scrolled by touch.
        if (scrollState == 2) {
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    public void setFollowListens(FollowListens listens) {
        this.listens = listens;
    }

    /**
     * Caches a row's child views in its tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        private TextView typeTv, moneyTv, statusTv, nameTv, remarkTv, dateTv;
        private MyGridView mGridView;
    }

}
