/*
 * Binds Housing entries into feed rows showing the poster's avatar and contact details, a price,
 * labels, expandable content, collect state, a comment count and an image grid. Each clickable
 * view stores its row position as its tag, and the shared onClick reads that tag back and forwards
 * the entry's id or fields to the OnIsCollectListener. Taps in an image grid open
 * PhotoViewActivity with all of that entry's images. The isCollect flag, fixed at construction,
 * adds a copy button and a supply or demand badge to every row. Whether a row's image grid gets a
 * new adapter depends on the entry's isImage value and on the position stored in the grid's tag.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.push.house.ExpandableTextView;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 房圈列表适配器
 * 
 * 
 */
public class HousingReAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Housing> housings;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Must be set through setOnCollectListener before any row can be clicked, because onClick
     * calls it directly.
     */
    private OnIsCollectListener onCollectListener;
    private boolean isCollect;// 是否为具体房源收藏
    private int resourceId;
    /**
     * Passed to each row's ExpandableTextView together with its content.
     */
    private ListView lis;
    private ImageFetcher mImageFetcher;
    /**
     * Rebuilt from scratch on every image grid tap.
     */
    private ArrayList<PicsItems> thedatas;// 图片item集合

    public HousingReAdapter(Activity context, List<Housing> housings, int resourceId, ListView lis,
            boolean isCollect) {
        this.housings = housings;
        this.mContext = context;
        this.lis = lis;
        this.isCollect = isCollect;
        this.resourceId = resourceId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageFetcher = new ImageFetcher(mContext, 240);// 头像加载
        mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public int getCount() {
        return housings.size();
    }

    @Override
    public Object getItem(int position) {
        return housings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the position is out of range or the list is null, the passed-in view is returned
        // unchanged and unbound.
        if (position < 0 || housings == null || position >= housings.size())
            return convertView;
        final Housing entity = (Housing) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.houname_img = (CircleImageView) convertView.findViewById(R.id.houname_img);
            holder.hounickname = (TextView) convertView.findViewById(R.id.hounickname);
            holder.houmobile = (TextView) convertView.findViewById(R.id.houmobile);
            holder.housetype = (TextView) convertView.findViewById(R.id.housetype);
            holder.houprice = (TextView) convertView.findViewById(R.id.houprice);
            holder.houtitle = (TextView) convertView.findViewById(R.id.houtitle);
            holder.houtype = (TextView) convertView.findViewById(R.id.houtype);
            holder.lable_grid = (LinearLayout) convertView.findViewById(R.id.lable_grid);
            holder.houcontent = (ExpandableTextView) convertView.findViewById(R.id.houcontent);
            holder.houextend = (TextView) convertView.findViewById(R.id.houextend);
            holder.hou_grid = (GridViewScroll) convertView.findViewById(R.id.hou_grid);
            holder.houcreatime = (TextView) convertView.findViewById(R.id.houcreatime);
            holder.clicklike = (RelativeLayout) convertView.findViewById(R.id.clicklike_rela);
            holder.reply = (RelativeLayout) convertView.findViewById(R.id.reply_rela);
            holder.clicklike_dis = convertView.findViewById(R.id.clicklike_dis);
            holder.copy_view = convertView.findViewById(R.id.copy_view);
            holder.supplyAndDemand = convertView.findViewById(R.id.supplyAndDemand);
            holder.collectis = (TextView) convertView.findViewById(R.id.collectis);
            holder.replynum = (TextView) convertView.findViewById(R.id.replynum);
            holder.copy = (RelativeLayout) convertView.findViewById(R.id.copy_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 头像加载
        ImagerLoaderUtil.getInstance(holder.houname_img.getContext()).displayMyImage(entity.getAvatars(),
                holder.houname_img,R.drawable.userhead_portrait);
        // Avatar, collect, reply and copy views all carry the row position, which onClick uses as
        // an index into housings.
        holder.houname_img.setTag(position);
        holder.houname_img.setOnClickListener(this);

        holder.hounickname.setText(entity.getRealName());
        holder.houmobile.setText(entity.getMobile());
        holder.housetype.setText(entity.getTypeStr());
        // An empty price clears the price view, so a recycled row does not show the previous
        // entry's price.
        if (entity.getPrice().length() > 0) {
            // The literal 面议 is shown as plain text at a third of the title's text size. Any other
            // non-empty price gets a span on its last character only.
            if (entity.getPrice().equals("面议")) {
                holder.houprice.setTextSize(Integer.valueOf(((int) holder.houtitle.getTextSize()) / 3));
                holder.houprice.setText(entity.getPrice());
            } else {
                // For a 4-character price the span covers index 3 to 4, drawing that last
                // character at the mobile text's size while the rest keeps the price view's own
                // style.
                SpannableStringBuilder spanText = new SpannableStringBuilder(entity.getPrice());
                spanText.setSpan(
                        new TextAppearanceSpan(null, Typeface.NORMAL,
                                Integer.valueOf((int) holder.houmobile.getTextSize()), null, null),
                        entity.getPrice().length() - 1, entity.getPrice().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.houprice.setText(spanText);
            }
        } else {
            holder.houprice.setText("");
        }
        holder.houtitle.setText(entity.getTitle());
        holder.houtype.setText(entity.getHouseType() + " " + entity.getArea() + " " + entity.getOther());
        // Labels are added as new TextViews, so the old ones are removed first; otherwise a
        // recycled row would keep the previous entry's labels.
        holder.lable_grid.removeAllViews();
        if (entity.getLableRow().length > 0) {
            holder.lable_grid.setVisibility(View.VISIBLE);
            for (String theStr : entity.getLableRow()) {
                TextView textview = new TextView(mContext);
                DynamicView.dynamicMarginLinear(0, 0, 12, 0, textview);
                textview.setTextColor(mContext.getResources().getColor(R.color.wuse46));
                textview.setTextSize(11);
                textview.setBackgroundResource(R.drawable.lablecontentbk);
                textview.setText(theStr);
                holder.lable_grid.addView(textview);
            }
        } else {
            holder.lable_grid.setVisibility(View.GONE);
        }
        // 内容加载
        holder.houcontent.setText(
                "" + Utils.isContentHtml(entity.getContent().replace("/&092;", "\\")), lis, entity.getExtend());
        // Each "/&092;" in the content becomes a backslash before Utils.isContentHtml runs, and
        // the entry's stored extend state is passed in. The listener writes any change back to the
        // entity, so a recycled row restores the right expanded or collapsed state.
        holder.houcontent.setOnExtendListener(new ExpandableTextView.OnIsExtend() {
            @Override
            public void onClick(String isExtend) {
                entity.setExtend(isExtend);
            }
        });
        holder.houcreatime.setText(entity.getCreatetime());
        // An isCollect value of 0 means the entry is not collected; any other value shows the
        // collected icon and the cancel text.
        if (entity.getIsCollect() == 0) {
            holder.clicklike_dis.setBackgroundResource(R.drawable.collection);
            holder.collectis.setText("收藏");
        } else {
            holder.clicklike_dis.setBackgroundResource(R.drawable.collection02);
            holder.collectis.setText("取消收藏");
        }
        // isCollect is set only in the constructor, so every row takes the same branch and no else
        // branch is needed to reset recycled rows. In this mode the type text is hidden and the
        // badge is shown instead.
        if (isCollect) {
            holder.copy.setVisibility(View.VISIBLE);
            holder.copy_view.setVisibility(View.VISIBLE);
            holder.copy.setTag(position);
            holder.copy.setOnClickListener(this);
            holder.housetype.setVisibility(View.GONE);
            holder.supplyAndDemand.setVisibility(View.VISIBLE);
            // A release type of 0 shows the forhoure badge; any other value shows the requirements
            // badge.
            if (entity.getRelase_type() == 0) {
                holder.supplyAndDemand.setBackgroundResource(R.drawable.forhoure);
            } else {
                holder.supplyAndDemand.setBackgroundResource(R.drawable.requirements);
            }
        }
        holder.clicklike.setTag(position);
        holder.clicklike.setOnClickListener(this);
        holder.reply.setTag(position);
        holder.reply.setOnClickListener(this);
        holder.replynum.setText("" + entity.getCommentCount());
        // 图片加载
        if (entity.getIsImage() == 1 || !Integer.valueOf(position).equals(holder.hou_grid.getTag())) {
            if (entity.getImageRow().length > 0) {
                holder.hou_grid.setVisibility(View.VISIBLE);
                // onItemClick reads this tag to find the entry. It is set on both branches so the
                // position check above matches on the next bind.
                holder.hou_grid.setTag(position);
                // Cells are square at 24% of the screen width, with loadin as the failure image;
                // HouseGalleryImageAdapter shows at most three of them.
                holder.hou_grid.setAdapter(new HouseGalleryImageAdapter(mContext, entity.getImageRow(),
                        R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.24),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.24), R.drawable.loadin));
                holder.hou_grid.setOnItemClickListener(this);
            } else {
                holder.hou_grid.setTag(position);
                holder.hou_grid.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener has its row position as its tag; the view id decides
        // which callback receives the entry.
        final Housing entity = housings.get((Integer) v.getTag());
        switch (v.getId()) {
        case R.id.houname_img:
            // Passes the entry's creator id and nickname to onHisoryClick.
            onCollectListener.onHisoryClick(entity.getCreateby(), entity.getNickName());
            break;
        case R.id.clicklike_rela:// 收藏
            // Passes the current collect value, so the listener decides whether to collect or
            // uncollect; the adapter does not flip the value itself.
            onCollectListener.onCollectClick(entity.getId(), entity.getIsCollect());
            break;
        case R.id.reply_rela:// 评论
            onCollectListener.onClick(entity.getId());
            break;
        case R.id.copy_rela:// 转化
            onCollectListener.onCopyClick(entity.getId());
            break;
        case R.id.houextend:// 全文或收起
            // Toggles between the two literals; any value other than 全文 becomes 全文.
            if (entity.getExtend().equals("全文")) {
                entity.setExtend("收起");
            } else {
                entity.setExtend("全文");
            }
            // Turns isImage off for every entry, which stops later binds of the same row from
            // refreshing its image grid; setting it on the entity again afterwards changes nothing.
            for (int i = 0; i < housings.size(); i++) {
                housings.get(i).setIsImage(0);
            }
            entity.setIsImage(0);
            onCollectListener.onExtendClick(entity.getId());
            break;
        default:
            break;
        }
    }

    class ViewHolder {
        CircleImageView houname_img;
        TextView hounickname;
        TextView houmobile;
        TextView housetype;
        TextView houprice;
        TextView houtitle;
        TextView houtype;
        LinearLayout lable_grid;
        ExpandableTextView houcontent;
        TextView houextend;
        GridViewScroll hou_grid;
        TextView houcreatime;
        RelativeLayout clicklike;
        RelativeLayout reply;
        View clicklike_dis;
        TextView collectis;
        TextView replynum;
        RelativeLayout copy;
        View supplyAndDemand;
        View copy_view;

    }

    /**
     * Required before rows are clicked, since every row click goes through this listener.
     */
    public void setOnCollectListener(OnIsCollectListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    /**
     * Callbacks for row actions; each receives values from the clicked entry, never the view or
     * its position.
     */
    public interface OnIsCollectListener {
        public void onCollectClick(int id, int isCollect);

        public void onHisoryClick(int createby, String nickname);

        public void onExtendClick(int id);

        public void onClick(int id);

        public void onCopyClick(int id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is a row's hou_grid, whose tag holds the row position set in getView; position is
        // the tapped cell's index within that grid.
        final Housing entity = housings.get((Integer) parent.getTag());
        thedatas = new ArrayList<PicsItems>();
        // Wraps every image URL of the entry, including any beyond the three shown cells, so the
        // viewer can page through all of them while opening at the tapped position.
        for (String str : entity.getImageRow()) {
            PicsItems item = new PicsItems();
            item.setImg_url(str);
            thedatas.add(item);
        }
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle data = new Bundle();
        data.putInt("position", position);
        data.putString("title", "房圈");
        intent.putExtra("data", data);
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }
}
