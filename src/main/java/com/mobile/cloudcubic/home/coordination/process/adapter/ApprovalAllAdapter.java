/*
 * Fills a list row for each Approval entry, reusing rows through a ViewHolder that is kept as the
 * view tag. The avatar is looked up by drawable resource name from the entry's urlHead, and the
 * colour of the content text comes from its isColor code.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class ApprovalAllAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so getCount, getItem and getView always read the list's
     * current contents.
     */
    private List<Approval> material;
    private int resourceId;

    public ApprovalAllAdapter(Activity pContext,
                              List<Approval> material, int pResource) {
        this.material = material;
        this.mContext = pContext;
        resourceId = pResource;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return material.size();
    }

    public Object getItem(int position) {
        return material.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the index, so an id changes when items are inserted or removed before
        // it.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse. The holder built here rides
        // on the view tag and is fetched back on later calls.
        if (convertView == null) {
            LayoutInflater mLayoutInflater = inflater;
            convertView = mLayoutInflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.approvalCircle = (CircleImageView) convertView.findViewById(R.id.approval_circle);
            holder.approvalName = (TextView) convertView.findViewById(R.id.approval_name);
            holder.approvalTime = (TextView) convertView.findViewById(R.id.approval_time);
            holder.approvalContent = (TextView) convertView.findViewById(R.id.approval_content);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Drawable drawable;
        try {
            // If urlHead names no drawable, getIdentifier returns 0 and getDrawable throws. The
            // catch then loads the drawable named ic_launcher instead, so every row gets an image.
            drawable =  mContext.getResources().getDrawable(
                    mContext.getResources().getIdentifier(material.get(position).urlHead, "drawable", ProjectDisUtils.getPackName()));
        } catch (Exception e) {
            drawable =  mContext.getResources().getDrawable(
                    mContext.getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName()));
        }
        holder.approvalCircle.setImageDrawable(drawable);
        holder.approvalName.setText(material.get(position).name);
        // Codes 0 to 3 each pick one colour resource. Any other value leaves the text colour
        // untouched, so a recycled row keeps the colour of the item it showed before.
        if(material.get(position).isColor==0){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse38));
        }else if(material.get(position).isColor==1){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse37));
        }else if(material.get(position).isColor==2){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        }else if(material.get(position).isColor==3){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse39));
        }
        holder.approvalContent.setText(material.get(position).content);
        holder.approvalTime.setText(material.get(position).time);
        return convertView;
    }

    class ViewHolder {
        CircleImageView approvalCircle;
        TextView approvalName;
        TextView approvalTime;
        TextView approvalContent;
    }
}
