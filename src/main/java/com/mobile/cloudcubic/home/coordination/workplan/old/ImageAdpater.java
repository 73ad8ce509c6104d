/*
 * Adapter for a three-column grid of images given as an array of path strings. Each cell loads its
 * image through ImagerLoaderUtil, with defaultproject shown as the placeholder. Views are recycled
 * through a ViewHolder kept in the cell's tag, and a cell is sized only when it is first inflated.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

public class ImageAdpater extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private String[] path;
    public ImageAdpater(Context context, String[] paths){
        this.mContext = context;
        this.path=paths;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return path.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the path; callers needing the path must index the array
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.indiv_img);

            //布局动态调整
            int leftMargin = (int) mContext.getResources().getDimension(R.dimen.grid_left);
            int rightMargin = (int) mContext.getResources().getDimension(R.dimen.grid_right);
            // Screen width minus the follow_up_w offset, both margins and two grid_h gaps, split
            // into three square cells. For example, 1080 − 120 − 30 − 30 − 2×15 = 870, giving 290
            // px.
            int w = (mContext.getResources().getDisplayMetrics().widthPixels - (int) mContext.getResources().getDimension(R.dimen.follow_up_w) - leftMargin - rightMargin - ((int) mContext.getResources().getDimension(R.dimen.grid_h)) * 2) / 3;
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(w,w));

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgPath =path[position];

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(imgPath, holder.imageView, R.drawable.defaultproject);

        return convertView;
    }

    class ViewHolder
    {
        public ImageView imageView;
    }

}
