/*
 * Binds ImagePath entries to cells in one of two modes chosen by num: mode 1 shows only an image,
 * mode 2 shows an image plus its text. Images are fetched by ImagerLoaderUtil from a fixed host
 * prefix joined with each entry's path, with xx3 as the placeholder. The layout to inflate comes
 * in as resourceId and must contain the views that the chosen mode looks up.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class PingFenAdapter extends BaseAdapter {
    private List<ImagePath> path;//评分的值、名称
    private int resourceId;
    private Context mContext;
    private int num;
    private LayoutInflater inflater;
    public PingFenAdapter(Context mContext, List<ImagePath> path, int resourceId,int num) {
        super();
        this.mContext=mContext;
        this.path=path;
        this.num=num;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return path.size();
    }

    @Override
    public Object getItem(int position) {
        return path.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImagePath data = (ImagePath) getItem(position);
        ViewHolder holder;
        ImageView coherent_img=null;
        TextView textname=null;
        if(convertView==null){
            convertView=inflater.inflate(resourceId, null);
            // Mode 1 looks up pingfen_img, and mode 2 looks up pingfenbig_img and pinglv_tx. Any
            // other num leaves the view without a holder tag, and nothing is bound to it below.
            if(num==1){
                coherent_img=(ImageView) convertView.findViewById(R.id.pingfen_img);
                holder=new ViewHolder(coherent_img);
                convertView.setTag(holder);
            }else if(num==2){
                coherent_img=(ImageView) convertView.findViewById(R.id.pingfenbig_img);
                textname=(TextView)convertView.findViewById(R.id.pinglv_tx);
                holder=new ViewHolder(coherent_img,textname);
                convertView.setTag(holder);
            }
        }else{
            holder=(ViewHolder)convertView.getTag();
            // num is fixed at construction, so the holder read back from the tag always matches
            // the mode that created it.
            if(num==1){
                coherent_img=holder.coherent_img;
            }else if(num==2){
                coherent_img=holder.coherent_img;
                textname=holder.textname;
            }
        }
        if(num==1){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.host.example/"+data.getPath(), coherent_img, R.drawable.xx3);
        }else if(num==2){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.host.example/"+data.getPath(), coherent_img, R.drawable.xx3);
            textname.setText(data.getText());
        }
        return convertView;
    }

    class  ViewHolder{
        ImageView coherent_img;
        TextView textname;
        public ViewHolder(ImageView coherent_img) {
            super();
            this.coherent_img = coherent_img;
        }

        public ViewHolder(ImageView coherent_img, TextView textname) {
            super();
            this.coherent_img = coherent_img;
            this.textname = textname;
        }


    }
}
