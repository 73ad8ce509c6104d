/*
 * Fills each list row with one cooperating company and opens that company's details when the row
 * is tapped. getView inflates the row layout once per recycled view and keeps its widgets in a
 * ViewHolder tag. It then rebinds the text, picture, stars and click target for the current
 * position. The page id given at construction is passed unchanged to every details screen this
 * adapter opens.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.CompanyDepositdeActivity;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Cooperating companies: picture, name, phone numbers, score stars and counts; a row opens the
 * company's details for the page it was listed on.
 */
public class CoherentAdapter extends BaseAdapter {

    private Context context;
    private List<Coherent> list;
    private int resourceId;
    /**
     * Sent unchanged as "pageid" with every company id this list opens.
     */
    private int pageid;

    public CoherentAdapter(Context context, List<Coherent> list, int resourceId, int pageid) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
        this.pageid = pageid;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.companyImg = (ImageView) convertView.findViewById(R.id.coherent_company_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.coherent_name_tx);
            holder.telTx = (TextView) convertView.findViewById(R.id.coherent_tel_tx);
            holder.complaintTx = (TextView) convertView.findViewById(R.id.coherent_complaint_tx);
            holder.gradeTx = (TextView) convertView.findViewById(R.id.coherent_grade_tx);
            holder.starLinear = (LinearLayout) convertView.findViewById(R.id.coherent_star_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Coherent coherent = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(coherent.CompanyImgUrl, holder.companyImg, R.drawable.defaultproject);
        holder.nameTx.setText(coherent.companyName);
        holder.telTx.setText(coherent.tel);
        holder.complaintTx.setText(coherent.complaintmobile);
        // Joins three numbers into one line, e.g. avgscore 4, goodgrade 12 and commentrecore 30
        // give "4分  好评12  评论30".
        holder.gradeTx.setText(coherent.avgscore + "分  好评" + coherent.goodgrade + "  评论" + coherent.commentrecore);
        // A recycled row still holds the previous company's stars, so they are removed before this
        // company's stars are added.
        holder.starLinear.removeAllViews();
        if (coherent.startImgPath != null) {
            // Adds one 14 dp square ImageView per path, in array order; a null array leaves the
            // row without stars.
            for (String path : coherent.startImgPath) {
                ImageView star = new ImageView(context);
                ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(path), star, R.drawable.xx3);
                holder.starLinear.addView(star, new LinearLayout.LayoutParams(Utils.dp2px(context, 14), Utils.dp2px(context, 14)));
            }
        }
        // The listener is set on every bind and captures this position's company, so a recycled
        // row opens the company it now shows rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompanyDepositdeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", coherent.id);
                bundle.putInt("pageid", pageid);
                // The id and page id travel inside a Bundle stored under "data", not as direct
                // extras.
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView companyImg;
        TextView nameTx, telTx, complaintTx, gradeTx;
        LinearLayout starLinear;
    }
}
