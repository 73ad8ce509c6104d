/*
 * Turns an array of drawable ids into a row of star cells, one cell per element in array order;
 * e.g. an array of five ids yields five cells.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

/**
 * A row of rating stars: one cell per drawable id given (a filled or an empty star).
 */
public class RathingAdapter extends BaseAdapter {

    private Context context;
    private int[] stars;
    private int resourceId;

    public RathingAdapter(Context context, int[] stars, int resourceId) {
        this.context = context;
        this.stars = stars;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        return stars == null ? 0 : stars.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id itself, boxed as an Integer.
        return stars[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
        }
        ((ImageView) convertView.findViewById(R.id.rathing_img)).setImageResource(stars[position]);
        return convertView;
    }
}
