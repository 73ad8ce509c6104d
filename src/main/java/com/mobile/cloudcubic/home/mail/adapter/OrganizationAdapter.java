/*
 * Renders the organization entries that SeeOrganizationActivity puts into a shared list. Each row
 * shows the entry's name, a count label built from its id, and an image with a rounded background.
 * The adapter keeps the caller's list object rather than a copy, so the caller's edits appear
 * after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 按组织架构查看 适配器
 */
public class OrganizationAdapter extends BaseAdapter {

    /**
     * The same list object the activity fills; final so the adapter can never lose sight of it.
     */
    private final List<OrganizationBean> mList;
    private Context context;
    private LayoutInflater inflater;

    public OrganizationAdapter(Context context, List<OrganizationBean> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only with a newly inflated row and is then kept as the view's tag
        // for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_mail_organization_item, parent, false);
            holder.classificationName = (TextView) convertView.findViewById(R.id.id_classification_name);
            holder.imgView = (ImageActi) convertView.findViewById(R.id.id_img);
            holder.personCount = (TextView) convertView.findViewById(R.id.id_person_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrganizationBean bean = mList.get(position);
        holder.classificationName.setText(bean.name);
        // The label is the id with the suffix 人 appended; e.g. id "12" shows "12人".
        holder.personCount.setText(bean.id + "人");
        // On JELLY_BEAN_MR2 and later the background is set with setBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            CircularBeadDrawable drawable = new CircularBeadDrawable(R.color.white, 5);
            drawable.setRoundBg(R.color.wuse40);
            holder.imgView.setBackground(drawable);
        } else {
            // Earlier SDK versions take the older setBackgroundDrawable call.
            CircularBeadDrawable drawable = new CircularBeadDrawable(R.color.white, 5);
            drawable.setRoundBg(R.color.wuse40);
            holder.imgView.setBackgroundDrawable(new CircularBeadDrawable(R.color.white, 5));
        }
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView classificationName, personCount;
        private ImageActi imgView;
    }

}
