/*
 * Fills the remark rows of one follow-up entry. Each FollowRemarkBean becomes a row with avatar,
 * user name, time, remould remark, memo, an optional state badge, an optional signature image and
 * an optional image grid. The constructor's type value only picks the colour of each row's circle
 * marker. Rows are recycled through a ListViewHolder kept in the view tag, so getView sets
 * visibility and text on every branch to clear what the previous row left. Tapping the signature
 * opens PhotoViewActivity with that single image, while grid images get their click handling from
 * ImgGridAdapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpDetailsChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;
    private List<FollowRemarkBean> remarks;
    private LayoutInflater mInflater;
    /**
     * 0 selects the orange marker; any other value selects the green one.
     */
    private int type;

    public FollowUpDetailsChildAdapter(Context context, List<FollowRemarkBean> remarks, int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.remarks = remarks;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return remarks == null ? 0 : remarks.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListViewHolder lh = null;
        if (view == null) {
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // resolved against the list.
            view = mInflater.inflate(R.layout.home_project_dynamic_follow_up_details_child_item, null);
            lh = new ListViewHolder();
            lh.mGridView = (MyGridView) view.findViewById(R.id.gridview_follow_up_child_list_item);
            lh.headImg = (CircleImageView) view.findViewById(R.id.head_follow_up_child_list_item);
            lh.nameTv = (TextView) view.findViewById(R.id.name_follow_up_child_list_item);
            lh.timeTv = (TextView) view.findViewById(R.id.time_follow_up_child_list_item);
            lh.rectificationTv = (TextView) view.findViewById(R.id.rectification_follow_up_child_list_item);
            lh.memoTv = (TextView) view.findViewById(R.id.memo_follow_up_list_child_item);
            lh.stateTv = (TextView) view.findViewById(R.id.state_follow_up_child);
            lh.circleView = view.findViewById(R.id.circle_follow_up_item);
            lh.mSignImg = (ImageView) view.findViewById(R.id.sign_img);
            view.setTag(lh);

        } else {
            lh = (ListViewHolder) view.getTag();
        }
        // The colour depends only on type, so every row of one adapter instance gets the same
        // marker.
        if (type == 0) {
            lh.circleView.setBackgroundResource(R.drawable.circle_orange_bg);
        } else {
            lh.circleView.setBackgroundResource(R.drawable.circle_green_bg);
        }
        FollowRemarkBean bean = remarks.get(i);
        // The state is trimmed and compared with two exact literals: the first gets a green badge,
        // the second a red one. Anything else, including null, hides the badge so a recycled row
        // never keeps an old one.
        if (bean.state != null && bean.state.trim().equals("通过")) {
            lh.stateTv.setVisibility(View.VISIBLE);
            lh.stateTv.setText(bean.state);
            lh.stateTv.setBackgroundResource(R.drawable.munifamegreen);
        } else if (bean.state != null && bean.state.trim().equals("不通过")) {
            lh.stateTv.setVisibility(View.VISIBLE);
            lh.stateTv.setText(bean.state);
            lh.stateTv.setBackgroundResource(R.drawable.munifamered);
        } else {
            lh.stateTv.setVisibility(View.GONE);
        }
        // A null user name shows as empty text rather than the previous row's name.
        lh.nameTv.setText(remarks.get(i).userName == null ? "" : remarks.get(i).userName);
        lh.timeTv.setText(remarks.get(i).time);
        // When remouldRemark is null the text is cleared, so a recycled row does not show the
        // previous remark.
        if (remarks.get(i).remouldRemark != null) {
            lh.rectificationTv.setText(remarks.get(i).remouldRemark);
        } else {
            lh.rectificationTv.setText("");
        }
        lh.memoTv.setText(Utils.isContentHtml(remarks.get(i).memo));
        // The row position is stored on the signature image so onClick can find the matching
        // remark; this adapter is the click handler for every row.
        lh.mSignImg.setTag(i);
        lh.mSignImg.setOnClickListener(this);
        // A null or empty imgUrl hides the signature; otherwise it loads with a transparent
        // placeholder and is shown.
        if (TextUtils.isEmpty(remarks.get(i).imgUrl)) {
            lh.mSignImg.setVisibility(View.GONE);
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(remarks.get(i).imgUrl, lh.mSignImg, R.drawable.transparent);
            lh.mSignImg.setVisibility(View.VISIBLE);
        }
        // The avatar loads with the default portrait as its placeholder.
        ImagerLoaderUtil.getInstance(context).displayMyImage(remarks.get(i).avatars, lh.headImg, R.drawable.userhead_portrait);
        // A null or empty imageRows hides the grid. Otherwise a fresh ImgGridAdapter is made on
        // each bind, so a recycled row's grid always holds the current remark's images.
        if (remarks.get(i).imageRows == null || remarks.get(i).imageRows.size() == 0) {
            lh.mGridView.setVisibility(View.GONE);
        } else {

            lh.mGridView.setVisibility(View.VISIBLE);
            lh.mGridView.setAdapter(new ImgGridAdapter(context, remarks.get(i).imageRows));
            lh.mGridView.setOnItemClickListener(FollowUpDetailsChildAdapter.this);
        }

        return view;
    }

    class ListViewHolder {
        private MyGridView mGridView;
        private TextView nameTv;
        private TextView timeTv;
        private TextView rectificationTv;
        private TextView memoTv;
        private TextView stateTv;
        private CircleImageView headImg;
        private View circleView;
        private ImageView mSignImg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_img:
                // Position written by getView for this signature image.
                int posi = (int) v.getTag();
                // The viewer gets a one-element list, which is why the start position below is 0.
                ArrayList<PicsItems> imageRow = new ArrayList<>();
                PicsItems picsItems = new PicsItems();
                picsItems.setImg_url(remarks.get(posi).imgUrl);
                imageRow.add(picsItems);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "查看签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", imageRow);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
