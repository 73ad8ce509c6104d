/*
 * Shows a list of colour strings as oval swatches and reports the tapped colour string to a
 * listener. Each bound row stores its position as the item view's tag, and the adapter, acting as
 * every row's click listener, reads that tag back to pick the string from the public list.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;

import java.util.List;

/*****
 * 颜色选择
 ******/
public class ColorRecyclerAdapter extends RecyclerView.Adapter<ColorRecyclerAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;
    public List<String> list;
    private LayoutInflater inflater; //布局装载器对象
    private ColorListen listen;

    public ColorRecyclerAdapter (Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mine_myposter_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);

        // The plain colour set here is replaced on the next line by the oval drawable, and the
        // fill comes from setColor below; every string must be accepted by Color.parseColor (for
        // example "#ff0000"), or it throws IllegalArgumentException.
        holder.headIv.setBackgroundColor(Color.parseColor(list.get(position)));
        holder.headIv.setBackgroundResource(R.drawable.shape_mine_poster_color_oval);
        // mutate() gives this view its own drawable state, so the stroke and colour changes below
        // do not spread to other rows built from the same resource.
        GradientDrawable colorStroke=(GradientDrawable) holder.headIv.getBackground().mutate();

        // The match is case-sensitive, so "#ffffff" gets the 1px grey outline but "#FFFFFF" does
        // not.
        if (list.get(position).contains("ffffff")) {
            //白色添加边
            colorStroke.setStroke(1,Color.parseColor("#949495"));
        }else {
            // A width-0 stroke clears any outline left on a recycled row that last showed white.
            colorStroke.setStroke(0, Color.parseColor(list.get(position)));
        }
        colorStroke.setColor(Color.parseColor(list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time, so a tap returns the string at that index.
        int position = (int) v.getTag();

        if (listen != null) {
            listen.getColor(list.get(position));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView,headIv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            headIv = itemView.findViewById(R.id.iv_head);
        }
    }

    public void setColorListen(ColorListen listen) {
        this.listen = listen;
    }

    public interface ColorListen {
        void getColor(String color);
    }
}
