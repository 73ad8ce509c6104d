/*
 * Backs a ListView of mixed rows: a fixed header of shortcut icons, and news items whose per-item
 * itemType picks the row layout. Data enters through setDataSource as a list of DiaryItem.
 * getItemViewType and getView both read getItemType from the same list entry, so the type set on
 * an entry decides both its recycling pool and its layout. Header rows attach click listeners that
 * launch feature screens, and two of them first check for a logged-in user. Item rows reuse a
 * ViewHolder kept in the view tag, then branch on the item data's type to show text, an image, or
 * both.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.event.LuckDrawActivity;
import com.mobile.cloudcubic.event.PrizeActivity;
import com.mobile.cloudcubic.event.RedActivity;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.information.DecorationDiary;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsMationAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before any data is set; setDataSource replaces it as a whole.
     */
    private ArrayList<DiaryItem> diaryItems;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Returned by getViewTypeCount; ListView requires every getItemViewType result to fall in 0 to
     * 3.
     */
    private final int MEX_ITEM_TYPE=4;
    private static String tag = "HolderAdapter";
    public static final String SER_KEY = "maininfo";
    private Context Context;

    /**
     * The context is used to start activities and is also cast to Activity for the login check and
     * the screen width, so it must be an Activity.
     */
    public NewsMationAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        diaryItems = new ArrayList<DiaryItem>();
    }

    @Override
    public int getCount() {
        return diaryItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default is 0, so a null entry in the list is reported as type 0, the
        // header type.
        int type = super.getItemViewType(position);
        DiaryItem item= diaryItems.get(position);
        if(item!=null){
            type=item.getItemType();
        }
        return type;
    }

    @Override
    public DiaryItem getItem(int position) {
        return diaryItems.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return MEX_ITEM_TYPE;
    }

    /**
     * Reads from the list passed in rather than the field; getView passes the field, so both paths
     * see the same entry.
     */
    public DiaryItem getDIItem(int position, ArrayList<DiaryItem> diaryItems2) {
        return diaryItems2.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list affect
     * this adapter. Nothing here calls notifyDataSetChanged, so callers must refresh the list view
     * themselves.
     */
    public void setDataSource(ArrayList<DiaryItem> diaryItems) {
        this.diaryItems = diaryItems;
    }
    /**
     * Empties the current list in place; if that list came from setDataSource, the caller's list
     * is emptied too.
     */
    public void cleanAll(){
        diaryItems.clear();
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup arg2) {
        // 获取当前数据源
        final DiaryItem diItem = getDIItem(position, diaryItems);
        View view = null;
        // Type 0 builds the header, type 1 builds or recycles a news row, and any other type
        // returns convertView unchanged.
        switch (diItem.getItemType()) {
            case 0:
                // The header is inflated afresh on every call and convertView is not consulted, so
                // listeners are attached to a new view each time this row is drawn.
                view = mInflater.inflate(R.layout.main_news_cloud_head, null);
                // This holder only groups the looked-up views while listeners are attached; it is
                // never stored as a tag.
                ViewHolderhead votehead=new ViewHolderhead();
                votehead.info_diaryimg= (ImageView) view.findViewById(R.id.info_diary);
                votehead.info_picturesimg= (ImageView) view.findViewById(R.id.info_pictures);
                votehead.info_newsimg= (ImageView) view.findViewById(R.id.info_news);
                votehead.info_knowledgeimg= (ImageView) view.findViewById(R.id.info_knowledge);
                votehead.info_red= (ImageView) view.findViewById(R.id.red_diary);
                votehead.info_luck= (ImageView) view.findViewById(R.id.luckdraw_pictures);
                votehead.info_sign= (ImageView) view.findViewById(R.id.sgin_news);
                votehead.info_prize= (ImageView) view.findViewById(R.id.prize_knowledge);
                votehead.info_diaryimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(mContext, DecorationDiary.class);
                        mContext.startActivity(intent);
                    }
                });
                votehead.info_picturesimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.startActivity(new Intent(mContext,MapImageStaggeredActivity.class));
                    }
                });
                votehead.info_newsimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(mContext,NewsActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                votehead.info_knowledgeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Packs the screen title and three tab captions into one Bundle stored
                        // under the "data" extra.
                        Intent intent = new Intent(mContext, QuizKnowLedgeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "知识问答");
                        bundle.putString("left", "最新提问");
                        bundle.putString("center", "等待回答");
                        bundle.putString("right", "我的问答");
                        intent.putExtra("data", bundle);
                        mContext.startActivity(intent);

                    }
                });
                votehead.info_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.startActivity(new Intent(v.getContext(), RedActivity.class));
                    }
                });
                votehead.info_luck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.startActivity(new Intent(v.getContext(), LuckDrawActivity.class));
                    }
                });
                votehead.info_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sign-in and prize screens need a user; when Utils.isUser reports
                        // none, the login screen opens instead.
                        if (Utils.isUser((Activity) mContext)) {
                            mContext.startActivity(new Intent(v.getContext(), SignActivity.class));
                        }else {
                            // Sets the shared static Utils.loginError to 5 before launching login;
                            // the prize branch below sets the same value.
                            Utils.loginError =5;
                            mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                        }

                    }
                });
                votehead.info_prize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isUser((Activity) mContext)) {
                            mContext.startActivity(new Intent(v.getContext(), PrizeActivity.class));
                        }else {
                            Utils.loginError =5;
                            mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                        }
                    }
                });
            break;
            case 1:
                ViewHolder holder = null;
                // A non-null convertView here comes from ListView's pool for type 1, so its tag is
                // the ViewHolder set below during an earlier call.
                if(convertView==null){
                    holder=new ViewHolder();
                    view=mInflater.inflate(R.layout.main_news_infor_item, null);
                    holder.acontimg=(RecyclableImageView)view.findViewById(R.id.infor_contimg);
                    holder.txt_middtext=(TextView)view.findViewById(R.id.infor_middtext);
                    holder.headtile=(TextView)view.findViewById(R.id.infor_headtile);
                    holder.leftname=(TextView)view.findViewById(R.id.infor_leftname);
                    holder.rightdate=(TextView)view.findViewById(R.id.infor_rightdate);
                }else{
                    holder=(ViewHolder) convertView.getTag();
                    view=convertView;
                }
                // The tag is set on both paths, which keeps the holder attached for the next
                // recycle; on the reuse path it stores the same holder again.
                view.setTag(holder);
                if(position<0)
                {
                    break;
                }
                RecyclableImageView  acontimg=holder.acontimg;
                // The cast requires the image's parent in the item layout to be a LinearLayout.
                // Height follows screen width: on a 1080-pixel-wide screen, 1080 × 0.55 = 594,
                // minus 54 gives 540 pixels.
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) acontimg.getLayoutParams();
                int screenWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素）
                params.height=((int) (screenWidth* 0.55f - 54));
                acontimg.setLayoutParams(params);
                // Logs the position and content on every bind; getData must be non-null here, as
                // every later branch also reads it.
                Log.d("pos",position+diItem.getData().content);
                // Each data type sets the visibility of the image and the middle text explicitly,
                // because a recycled row may still hold the state of another type. Type 0 is text
                // only, 1 is image and text, 2 is a single header line, and 3 is an image with a
                // titled picture count.
                switch (diItem.getData().type) {
                    case 0:
                        holder.txt_middtext.setVisibility(View.VISIBLE);
                        // Clearing the bitmap before hiding the view drops any image left from an
                        // earlier bind of this recycled row.
                        holder.acontimg.setImageBitmap(null);
                        holder.acontimg.setVisibility(View.GONE);
                        // The server text arrives entity-escaped, so &lt; and &gt; are restored
                        // before HTML parsing. Removing "amp;" turns "&amp;x" into "&x". It also
                        // removes that substring wherever it appears in plain text.
                        Spanned spanned= Html.fromHtml(diItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));
                        holder.txt_middtext.setText(spanned);
                        // Joining the Spanned with strings calls toString, so the title shows as
                        // plain text without HTML styling. "【" is stripped and the count is
                        // appended; for example, count 12 gives "  Title(12篇)".
                        holder.headtile.setText("  "+ Html.fromHtml(diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【", ""))+"("+diItem.getData().count+"篇)");
                        holder.leftname.setText(diItem.getData().username);
                        holder.rightdate.setText(diItem.getData().timeStr);
                        break;
                    case 1:
                        holder.acontimg.setVisibility(View.VISIBLE);
                        holder.txt_middtext.setVisibility(View.VISIBLE);
                        // Passes ImagePath, the target view and the loadin drawable to the shared
                        // loader instance obtained from the context.
                        ImagerLoaderUtil.getInstance(mContext).displayMyImage(diItem.getData().ImagePath,holder.acontimg, R.drawable.loadin);
                        Spanned spannedcontent= Html.fromHtml(diItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));
                        holder.txt_middtext.setText(spannedcontent);
                        holder.headtile.setText("  "+ Html.fromHtml(diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【","")));
                        holder.leftname.setText(diItem.getData().username);
                        holder.rightdate.setText(diItem.getData().timeStr);
                        break;
                    case 2:
                        holder.txt_middtext.setVisibility(View.VISIBLE);
                        holder.acontimg.setImageBitmap(null);
                        holder.acontimg.setVisibility(View.GONE);
                        // Title and content are joined before HTML parsing, so a tag opened in the
                        // title can extend into the content; the result is then flattened to plain
                        // text in the header line.
                        Spanned spannedqa= Html.fromHtml(diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【","")+diItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));
                        // The middle text ends up GONE for this type, so only the combined header
                        // line is shown.
                        holder.txt_middtext.setVisibility(View.GONE);
                        holder.headtile.setText("  "+spannedqa);
                        holder.leftname.setText(diItem.getData().username);
                        holder.rightdate.setText(diItem.getData().timeStr);
                        break;
                    case 3:
                        holder.acontimg.setVisibility(View.VISIBLE);
                        // The text is cleared and hidden because this type shows only the image
                        // and a titled count.
                        holder.txt_middtext.setText(null);
                        holder.txt_middtext.setVisibility(View.GONE);
                        ImagerLoaderUtil.getInstance(mContext).displayMyImage(diItem.getData().ImagePath,holder.acontimg,R.drawable.loadin);
                        // The picture count is appended after the title; for example, count 8
                        // gives "  Title(8张)".
                        holder.headtile.setText("  "+ Html.fromHtml(diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【",""))+"("+diItem.getData().count+"张)");
                        holder.leftname.setText(diItem.getData().username);
                        holder.rightdate.setText(diItem.getData().timeStr);
                        break;
                }
                break;
            // Types other than 0 and 1 get no layout of their own here.
            default:
                view = convertView;
                break;
        }
        return view;
    }
    /**
     * Fields for the header's shortcut images, looked up by id in getView.
     */
    class ViewHolderhead implements Serializable {
        ImageView info_newsbtn;
        ImageView info_newsimg;
        ImageView info_knowledgeimg;
        ImageView info_diaryimg;
        ImageView info_picturesimg;
        ImageView info_red;
        ImageView info_luck;
        ImageView info_sign;
        ImageView info_prize;

    }
    /**
     * Cached child views of a type-1 row, stored as the row view's tag so that recycling skips
     * findViewById.
     */
    class ViewHolder implements Serializable{
        TextView  txt_middtext;
        RecyclableImageView  acontimg;
        ImageView  arowimg;
        TextView headtile;
        TextView leftname;
        TextView rightdate;
    }

}
