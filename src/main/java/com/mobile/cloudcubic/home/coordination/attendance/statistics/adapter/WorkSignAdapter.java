/*
 * Lists Sign labels, tinting each text view with the border, fill and font colors carried as
 * strings in its Sign, and placing a spacer after every label except the last.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.Sign;

import java.util.List;

/**
 * 工作标签的adapter
 */
public class WorkSignAdapter extends RecyclerView.Adapter<WorkSignAdapter.SignAdapterHolder> {
    private Context context;
    private List<Sign> signList;

    public WorkSignAdapter(Context context, List<Sign> signList) {
        this.context = context;
        this.signList = signList;
    }

    @Override
    public SignAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignAdapterHolder(LayoutInflater.from(context).inflate(R.layout.
                home_coordination_attendance_statistice_work_sign_item, null));
    }

    @Override
    public void onBindViewHolder(SignAdapterHolder holder, int position) {
        // mutate() gives this view its own drawable state, so changing the stroke and fill does
        // not recolor other labels that share the same background resource. The cast requires the
        // item layout's background to be a GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable) holder.signTv.getBackground().mutate();
        // Color.parseColor throws IllegalArgumentException for an unrecognized string, so each
        // color must be in a form such as "#RRGGBB" or a known color name.
        myGrad.setStroke(1, Color.parseColor(signList.get(position).borderColor));
        myGrad.setColor(Color.parseColor(signList.get(position).backColor));

        holder.signTv.setTextColor(Color.parseColor(signList.get(position).fontColor));
        holder.signTv.setText(signList.get(position).content);
        // Hiding the spacer on the last item leaves no trailing gap after the final label.
        if (position == signList.size() - 1) {
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return signList == null ? 0 : signList.size();
    }

    class SignAdapterHolder extends RecyclerView.ViewHolder{
        TextView signTv;
        Space space;
        public SignAdapterHolder(View itemView) {
            super(itemView);
            signTv = itemView.findViewById(R.id.tv_sign_content);
            space = itemView.findViewById(R.id.space);
        }
    }
}
