/*
 * Renders housing listing cards in a list: each row shows date, type, status, price, title,
 * labels, collapsible content text and an image grid, and forwards button taps to an
 * OnIsListingListener. getView inflates a row once, keeps its child views in a ViewHolder, and
 * tags each clickable view and the image grid with the row position. onClick and onItemClick read
 * that tag back to find the Housing. The full-text toggle changes the Housing's extend text and
 * image flag before calling the listener, and getView reads both on the next redraw. The listener
 * must be set through setOnListingListener before any tap reaches onClick.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.push.house.HistoryRecordActivity;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ListingsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    private ImageFetcher mImageFetcher;
    private LayoutInflater inflater;
    private List<Housing> housings;
    private OnIsListingListener onCollectListener;
    private int resourceId;
    /**
     * Rebuilt on each image tap from the tapped housing's image URLs and handed to the photo
     * viewer.
     */
    private ArrayList<PicsItems> thedatas;

    /**
     * Constructor
     *
     * @param context The current context.
     */
    public ListingsAdapter(Activity context, List<Housing> s_housings, int layoutId) {
        housings = s_housings;
        mContext = context;
        resourceId = layoutId;
        // Inflater for the row layout given as layoutId in the constructor.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 图片缓存
        mImageFetcher = new ImageFetcher(context, 240);
        // The placeholder drawable shows while an image is still loading.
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
        final Housing hData = (Housing) getItem(position);
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it and look up its children once. A recycled
        // row gets its holder back from the view tag instead.
        if (convertView == null) {
            // Get the coverage view controls
            convertView = inflater.inflate(resourceId, null);

            viewHolder = new ViewHolder();

            viewHolder.daylistings = (TextView) convertView.findViewById(R.id.daylistings);
            viewHolder.monthlistings = (TextView) convertView.findViewById(R.id.monthlistings);
            viewHolder.housetype = (TextView) convertView.findViewById(R.id.housetype);
            viewHolder.copy_tv = (TextView) convertView.findViewById(R.id.copy_tv);
            viewHolder.housestate = (TextView) convertView.findViewById(R.id.housestate);
            viewHolder.houprice = (TextView) convertView.findViewById(R.id.houprice);
            viewHolder.houtitle = (TextView) convertView.findViewById(R.id.houtitle);
            viewHolder.houtype = (TextView) convertView.findViewById(R.id.houtype);
            viewHolder.lable_grid = (LinearLayout) convertView.findViewById(R.id.lable_grid);
            viewHolder.houcontent = (TextView) convertView.findViewById(R.id.houcontent);
            viewHolder.houextend = (TextView) convertView.findViewById(R.id.houextend);
            viewHolder.hou_grid = (GridViewScroll) convertView.findViewById(R.id.hou_grid);

            viewHolder.copy = (RelativeLayout) convertView.findViewById(R.id.copy_rela);
            viewHolder.clicklike = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
            viewHolder.reply = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
            viewHolder.antitrial = (RelativeLayout) convertView.findViewById(R.id.antitrial_rela);
            viewHolder.antitrial_view = convertView.findViewById(R.id.antitrial_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //日期
        viewHolder.daylistings.setText(hData.getDay());
        // The month value gets the 月 suffix appended, so 5 shows as 5月.
        viewHolder.monthlistings.setText(hData.getMonth() + "月");
        //房源
        viewHolder.housetype.setText(hData.getTypeStr());
        //房源状态
        viewHolder.housestate.setText(hData.getStatusStr());

        //价格
        if (hData.getPrice().length() > 0) {
            // For the negotiable-price text, the price is sized at one third of the title's pixel
            // size; a 48px title gives 16, which setTextSize reads as sp.
            if (hData.getPrice().equals("面议")) {
                viewHolder.houprice.setTextSize(Integer.valueOf((int) viewHolder.houtitle.getTextSize() / 3));
                viewHolder.houprice.setText(hData.getPrice());
            } else {
                // 价格最后一个字符单独设置字号
                SpannableStringBuilder style = new SpannableStringBuilder(hData.getPrice());
                // The span covers only the last character at 22px. For "120万" it spans index 3 to
                // 4, the 万. EXCLUSIVE_INCLUSIVE extends the style to text added at the end.
                style.setSpan(new TextAppearanceSpan(null, 0, 22, null, null), hData.getPrice().length() - 1, hData.getPrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.houprice.setText(style);
            }
        } else {
            // An empty price clears the text so a recycled row does not keep the previous
            // listing's price.
            viewHolder.houprice.setText("");
        }

        //标题
        viewHolder.houtitle.setText(hData.getTitle());
        //户型，面积，其他
        viewHolder.houtype.setText(hData.getHouseType() + " " + hData.getArea() + " " + hData.getOther());

        //标签
        viewHolder.lable_grid.removeAllViews();
        // The container was emptied first because rows are recycled. Each label becomes a TextView
        // with a 12 right margin, and the row hides when there are none.
        if (hData.getLableRow().length > 0) {
            viewHolder.lable_grid.setVisibility(View.VISIBLE);
            for (String item : hData.getLableRow()) {
                TextView txt = new TextView(mContext);
                DynamicView.dynamicMarginLinear(0, 0, 12, 0, txt);
                txt.setTextColor(mContext.getResources().getColor(R.color.wuse46));
                txt.setTextSize(11);
                txt.setBackgroundResource(R.drawable.lablecontentbk);
                txt.setText(item);
                viewHolder.lable_grid.addView(txt);
            }
        } else {
            viewHolder.lable_grid.setVisibility(View.GONE);
        }

        //全文
        viewHolder.houextend.setText(hData.getExtend());
        //内容
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.765), ViewGroup.LayoutParams.WRAP_CONTENT, viewHolder.houcontent);
        // The "&092;" sequence is turned into a backslash before HTML handling, and the "" prefix
        // makes the result a String.
        viewHolder.houcontent.setText("" + Utils.isContentHtml(hData.getContent().replace("&092;", "\\")));
        // Measuring with UNSPECIFIED gives the text's natural one-line width, used below to
        // estimate the line count.
        viewHolder.houcontent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //判断全文是否显示
        if (Float.valueOf(viewHolder.houcontent.getMeasuredWidth()) / Float.valueOf((int) (DynamicView.dynamicWidth(mContext) * 0.755)) > 3) {
            // The ratio estimates how many lines the content fills. On a 1080-wide screen the
            // divisor is 815, and a natural width of 3000 gives about 3.68, which is over 3, so
            // the toggle shows.
            viewHolder.houextend.setVisibility(View.VISIBLE);
            if (hData.getExtend().equals("全文")) {
                // The "全文" state means collapsed, so three lines; the other state shows up to 99.
                viewHolder.houcontent.setMaxLines(3);
            } else {
                viewHolder.houcontent.setMaxLines(99);
            }
            // The position tag lets onClick find this row's Housing.
            viewHolder.houextend.setTag(position);
            viewHolder.houextend.setOnClickListener(this);
        } else {
            viewHolder.houextend.setVisibility(View.GONE);
        }

        // Status "3" labels the button as publish. onClick checks the same status to pick
        // onReleaseClick or onCopyClick.
        if (hData.getStatus().equals("3")) {
            viewHolder.copy_tv.setText("发布");
        } else {
            viewHolder.copy_tv.setText("置顶");
        }
        //置顶或发布
        viewHolder.copy.setTag(position);
        viewHolder.copy.setOnClickListener(this);

        // Status "1" shows the antitrial button and hides edit. Any other status shows edit and
        // hides both antitrial views.
        if (hData.getStatus().equals("1")) {
            viewHolder.antitrial.setVisibility(View.VISIBLE);
            viewHolder.antitrial.setTag(position);
            viewHolder.antitrial.setOnClickListener(this);
            viewHolder.clicklike.setVisibility(View.GONE);
        } else {
            viewHolder.clicklike.setVisibility(View.VISIBLE);
            viewHolder.antitrial.setVisibility(View.GONE);
            viewHolder.antitrial_view.setVisibility(View.GONE);
            //编辑房源
            viewHolder.clicklike.setTag(position);
            viewHolder.clicklike.setOnClickListener(this);
        }
        //删除
        viewHolder.reply.setTag(position);
        viewHolder.reply.setOnClickListener(this);

        //图片
        if (hData.getIsImage() == 1 || !Integer.valueOf(position).equals(viewHolder.hou_grid.getTag())) {
            if (hData.getImageRow().length > 0) {
                viewHolder.hou_grid.setVisibility(View.VISIBLE);
                // The tag records which housing the grid shows; onItemClick reads it to look up
                // the images.
                viewHolder.hou_grid.setTag(position);
                // A new gallery adapter is made with square cells 24% of the screen width wide.
                viewHolder.hou_grid.setAdapter(new HouseGalleryImageAdapter(mContext, hData.getImageRow(),
                        R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.24), (int) (DynamicView.dynamicWidth(mContext) * 0.24), R.drawable.ic_launcher));
                viewHolder.hou_grid.setOnItemClickListener(this);
            } else {
                // The tag is set even when the grid is hidden, so an image-less row is not rebound
                // needlessly on the next pass.
                viewHolder.hou_grid.setTag(position);
                viewHolder.hou_grid.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * One instance per inflated row, stored as the row view's tag, so findViewById runs once per
     * row.
     */
    class ViewHolder {
        TextView daylistings;//日期
        TextView monthlistings;//月份
        TextView housetype;//房源类型
        TextView copy_tv;//置顶或者发布
        TextView housestate;//房源状态
        TextView houprice;//价格
        TextView houtitle;//标题
        TextView houtype;//户型
        LinearLayout lable_grid;//标签集合布局
        TextView houcontent;//内容
        TextView houextend;//全文
        GridViewScroll hou_grid;//图片集合

        RelativeLayout copy;//置顶
        RelativeLayout clicklike;//编辑
        RelativeLayout reply;//删除
        RelativeLayout antitrial;//status=1的情况下显示
        View antitrial_view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The parent's tag is the row position set in getView. The position argument is the tapped
        // image's index, passed as the viewer's start position.
        Housing hData = housings.get((int) parent.getTag());
        thedatas = new ArrayList<PicsItems>();
        for (String item : hData.getImageRow()) {
            PicsItems picsItems = new PicsItems();
            picsItems.setImg_url(item);
            thedatas.add(picsItems);
        }
        Intent intent_porirt = new Intent(mContext, PhotoViewActivity.class);
        Bundle bundles = new Bundle();
        bundles.putInt("position", position);
        // The viewer gets the start index and title in a Bundle under "data", and the image list
        // as a separate extra.
        bundles.putString("title", "房圈");
        intent_porirt.putExtra("data", bundles);
        intent_porirt.putExtra("img_data", thedatas);
        mContext.startActivity(intent_porirt);
    }

    @Override
    public void onClick(View v) {
        // Every view that reaches here was given its row position as tag in getView.
        Housing hData = housings.get((int) v.getTag());
        switch (v.getId()) {
            case R.id.antitrial_rela:
                onCollectListener.onAntitrialClick(hData.getId());
                break;
            case R.id.copy_rela://置顶或发布
                if (hData.getStatus().equals("3")) {
                    onCollectListener.onReleaseClick(hData.getId());
                } else {
                    onCollectListener.onCopyClick(hData.getId());
                }
                break;
            case R.id.editor_rela://编辑房源
                // An empty status text shows an alert instead of opening the editor.
                if (hData.getStatusStr().equals("")) {
                    DialogBox.alert(mContext, "房源已审核不能编辑！");
                } else {
                    onCollectListener.onListingClick(hData.getId(), hData.getTypeStr());
                }
                break;
            case R.id.houextend://全文
                if (hData.getExtend().equals("全文")) {
                    hData.setExtend("收起");
                } else {
                    hData.setExtend("全文");
                }
                // Clearing the image flag makes the next getView skip rebinding the image grid for
                // this item while its row's grid still holds it, so only the text area changes; a
                // recycled grid is bound again.
                hData.setIsImage(0);
                // The listener is called after the Housing has changed, so it sees the new extend
                // state.
                onCollectListener.onExtendListingClick(hData.getId());
                break;
            case R.id.delete_rela://删除
                onCollectListener.onDeleteClick(hData.getId());
                break;
            case R.id.houname_img://点击姓名跳转
                // Opens the history record screen, titled with the housing's nickname.
                Intent intent = new Intent(mContext, HistoryRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", hData.getNickName());
                intent.putExtra("data", bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Settings callback interface
     */
    public void setOnListingListener(OnIsListingListener onCollectListener) {
        // Holds one listener; a later call replaces the earlier one.
        this.onCollectListener = onCollectListener;
    }

    /**
     * Customize the callback interface
     */
    public interface OnIsListingListener {
        void onCopyClick(int id);//置顶

        void onListingClick(int id, String housetype);//编辑房源

        void onExtendListingClick(int id);//全文

        void onDeleteClick(int id);//删除

        void onReleaseClick(int id);//发布

        void onAntitrialClick(int id);
    }

}
