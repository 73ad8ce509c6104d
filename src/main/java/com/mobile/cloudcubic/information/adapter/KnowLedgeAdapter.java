/*
 * Backs a list of knowledge-base questions, turning each FianFlowingWater entry into one row. Rows
 * are recycled: a new row is inflated from the caller's layout id only when no convertView is
 * given, and its child views are cached in a ViewHolder kept in the view's tag. Each getView call
 * then rewrites every bound field, including visibility. This matters because a recycled row still
 * shows the previous item's state. The reward-point text drives both the badge visibility and the
 * blank padding in front of the title, so it is set before the title.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 功能描述:知识库适配器<br/>
 */

public class KnowLedgeAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Layout inflated for every new row. It comes from the caller, so the layout must contain all
     * the ids looked up in getView.
     */
    private int resourceId;
    /**
     * Held by reference, not copied, so the rows always reflect the caller's current list
     * contents.
     */
    private List<FianFlowingWater> general;

    public KnowLedgeAdapter(Context context,
                          List<FianFlowingWater> objects, int textViewResourceId) {
        this.mContext = context;
        this.general = objects;
        resourceId = textViewResourceId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The id is just the position, so ids do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FianFlowingWater fan = (FianFlowingWater) getItem(position); // 获取当前项的实例
        View view;
        ViewHolder holder = null;
        // Only a freshly inflated row pays for the findViewById lookups; a recycled row gets the
        // same holder back from its tag.
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.know_title_tx = (TextView) view.findViewById(R.id.know_title_tx);
            holder.lable_txt = (TextView) view.findViewById(R.id.lable_txt);
            holder.qian_tx = (TextView) view.findViewById(R.id.qian_tx);
            holder.know_name_tx = (TextView) view.findViewById(R.id.know_name_tx);
            holder.shuxian_text = (TextView) view.findViewById(R.id.shuxian_text);
            holder.know_jietie_tx = (TextView) view.findViewById(R.id.know_jietie_tx);
            holder.xuans_fen_rela = (RelativeLayout) view.findViewById(R.id.xuans_fen_rela);
            holder.nameimg = (CircleImageView) view.findViewById(R.id.shijian_text);
            holder.know_jine_tx = (TextView) view.findViewById(R.id.know_jine_tx);
            holder.phonepics_img = (ImageView) view.findViewById(R.id.phonepics_img);
            holder.know_shijian_tx = (TextView) view.findViewById(R.id.know_shijian_tx);
            holder.know_xiantiao_tx = (TextView) view.findViewById(R.id.know_xiantiao_tx);
            holder.know_chakan_tx = (TextView) view.findViewById(R.id.know_chakan_tx);
            view.setTag(holder);// 绑定ViewHolder对象
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();// 获取ViewHolder对象
        }
        // State "1" shows the closed marker and "0" clears it. Any other value leaves whatever
        // text the recycled row already held.
        if (fan.getState().equals("1")) {
            holder.know_jietie_tx.setText("[已结贴]");
        } else if (fan.getState().equals("0")) {
            holder.know_jietie_tx.setText("");
        }
        // Must run before the title is set, because the padding branches below measure the length
        // of this text.
        holder.know_jine_tx.setText(fan.getPoint());
        // 按积分位数在标题前留出空白，给积分标签让位
        if (holder.know_jine_tx.getText().length() == 0) {
            holder.know_title_tx.setText(Utils.isContentHtml(fan.getQuestiontitle()));
        } else if (holder.know_jine_tx.getText().length() == 1) {
            // A one-character point of "0" gets no padding, since its badge is hidden further
            // down; "5" gets eight leading spaces.
            if (fan.getPoint().equals("0")) {
                holder.know_title_tx.setText(Utils.isContentHtml(fan.getQuestiontitle()));
            } else {
                holder.know_title_tx.setText("        " + Utils.isContentHtml(fan.getQuestiontitle()));
            }
        } else if (holder.know_jine_tx.getText().length() == 2) {
            // Each extra digit adds three spaces. For example, "25" gives 11 spaces, "300" gives
            // 14 and "1000" gives 17, keeping the title clear of the wider badge.
            holder.know_title_tx.setText("           " + Utils.isContentHtml(fan.getQuestiontitle()));
        } else if (holder.know_jine_tx.getText().length() == 3) {
            holder.know_title_tx.setText("              " + Utils.isContentHtml(fan.getQuestiontitle()));
        } else if (holder.know_jine_tx.getText().length() == 4) {
            holder.know_title_tx.setText("                 " + Utils.isContentHtml(fan.getQuestiontitle()));
        }

        // A zero reward hides the whole point badge; any other value shows it. Both branches set
        // visibility, because a recycled row may carry the opposite state.
        if (fan.getPoint().equals("0")) {
            holder.xuans_fen_rela.setVisibility(View.GONE);

        } else {
            holder.xuans_fen_rela.setVisibility(View.VISIBLE);
        }
        // An empty image path hides the picture. Otherwise the path is turned into a full address
        // by Utils.getImageFileUrl before loading.
        if(fan.getImg_src().equals("")){
            holder.phonepics_img.setVisibility(View.GONE);
        }else{
            holder.phonepics_img.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(holder.phonepics_img.getContext()).displayMyImage(Utils.getImageFileUrl(fan.getImg_src()),holder.phonepics_img);
        }
        holder.know_shijian_tx.setText(fan.getFromnow());
        holder.know_xiantiao_tx.setText(fan.getReplycount());
        holder.know_chakan_tx.setText(fan.getCheckcount());
        holder.know_name_tx.setText(fan.getNickname());
        // Commas become two spaces, so "tile,paint" displays as "tile  paint".
        holder.lable_txt.setText("" + fan.getLabels().replace(",","  "));
        // The label text, its separator and the qian_tx view are hidden or shown together, so a
        // row without labels leaves no stray divider.
        if (holder.lable_txt.getText().toString().equals("")||holder.lable_txt.getText().toString()==null||fan.getLabels().length()==0) {
            holder.lable_txt.setVisibility(View.GONE);
            holder.shuxian_text.setVisibility(View.GONE);
            holder.qian_tx.setVisibility(View.GONE);
        }else{
            holder.lable_txt.setVisibility(View.VISIBLE);
            holder.shuxian_text.setVisibility(View.VISIBLE);
            holder.qian_tx.setVisibility(View.VISIBLE);
        }
        // The avatar is loaded on every bind, whether or not the row was recycled, so it always
        // matches the current item.
        ImagerLoaderUtil.getInstance(holder.phonepics_img.getContext()).displayMyImage(Utils.getImageFileUrl(fan.getAvatars()),holder.nameimg);

        return view;
    }

    /**
     * Caches one row's child views so rebinding a recycled row skips the lookups.
     */
    class ViewHolder {
        TextView know_title_tx;
        TextView lable_txt;
        TextView qian_tx;
        TextView know_name_tx;
        TextView shuxian_text;
        TextView know_jietie_tx;
        RelativeLayout xuans_fen_rela;
        CircleImageView nameimg;
        TextView know_jine_tx;
        ImageView phonepics_img;
        TextView know_shijian_tx;
        TextView know_xiantiao_tx;
        TextView know_chakan_tx;


    }
}
