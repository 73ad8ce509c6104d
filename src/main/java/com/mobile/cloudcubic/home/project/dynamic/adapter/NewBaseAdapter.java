package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Generic view-holder adapter: T is the row data, H is the holder stored in the convertView tag.
 */
public abstract class NewBaseAdapter<T,H> extends BaseAdapter {
    protected List<T> list;
    protected Context context;
    protected LayoutInflater mInflat;
    protected ListView mListView;

    public NewBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.mInflat=LayoutInflater.from(context);
    }

    /**
     * Keeps the ListView only for subclasses; this class never reads mListView.
     */
    public NewBaseAdapter(Context context, List<T> list,ListView view) {
        this.context = context;
        this.list = list;
        this.mInflat=LayoutInflater.from(context);
        this.mListView=view;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows; getItem and getView still assume a non-null list.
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
        T data = list.get(position);
        H holder;
        // bindHolder runs once per inflated view. The unchecked cast to H assumes every recycled
        // view came from this adapter.
        if(convertView==null){
            convertView=initConvertView(parent);
            holder=bindHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(H) convertView.getTag();
        }

        // Runs on every call, so subclasses must set every view state they change to avoid stale
        // recycled rows.
        bindViewData(holder, data, position);

        return convertView;
    }

    /**
     * @return
     * @throws
     * @Title: initConvertView
     * @Description: 用来初始化Item布局 ，例如：
     * 1、convertView=mInflat.inflate(R.layout.home_title_item, parent,false);
     * 2、convertView = View.inflate(context, R.layout.home_title_item, null);
     */
    public abstract View initConvertView(ViewGroup parent);

    /**
     * *
     *
     * @param @param  convertView
     * @param @return
     * @return H
     * @throws
     * @Title: bindHolder , 根据自身AdapterType 自己定义
     * @Description: 绑定Holde  ,例如：
     * viewHolder=new HolderView();
     * viewHolder.ivAvatar=(ImageView) convertView.findViewById(R.id.iv_avatar);
     * viewHolder.tvIndex=(TextView) convertView.findViewById(R.id.tv_index);
     */
    public abstract H bindHolder(View convertView);

    /**
     * *
     *
     * @param @param holder
     * @param @param bean
     * @param @param position
     * @return void
     * @throws
     * @Title: bindViewData
     * @Description: 绑定数据 例如
     * Account account = (Account)bean;
     * holder.ivAvatar.setImageResource(account.getSrcId());
     * holder.tvIndex.setText(account.getAeName());
     * 因为将数据对象和该项在列表中的位置传进来，可以方便你来实现当前项的数据显示地交互处理。
     * 例如，项目中要在某项上绑定一个 onClickListener，就可以通过该回调像 voHolder.btnIncome.setTag(position); 这样传递值。
     * 可以在配置按钮的点击事件处理。
     */
    public abstract void bindViewData(H holder, T t, int position);




}
