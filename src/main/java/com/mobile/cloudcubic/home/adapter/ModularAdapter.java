/*
 * Shows module tiles from parallel arrays read by list position, with names alone setting the item
 * count, so every other array must be at least as long as names. The mode string passed as name
 * switches each tile. In mode "A" an add badge is shown, its icon follows isSelect, and a tap on
 * it reports the tile through IsClick.AddClick. In any other mode the badge is hidden, and a tile
 * tap reports its position through IsClick.click, but only when the mode is "C". A long press
 * reports IsClickc("A") in every mode. setOnClick must be called before the user can touch a tile,
 * because every handler calls the listener without a null check.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

/**
 * 首页-模块管理适配器
 */
public class ModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener{
	private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * ids, dataIds, menucode and pics run parallel to names: getView and the add click read them
     * at the same index as names.
     */
    private int[] ids;
    private int[] dataIds;
    private String[] names;
    private String[] pics;
    private String[] menucode;//菜单编号
    private String name;
    private IsClick onClickListener;
    /**
     * Per-position flag. A 1 shows the already-added icon and any other value shows the add icon,
     * but only 0 lets an add tap through; a value of 2 would show the add icon yet ignore taps.
     * The array is the caller's own reference, so a change the caller makes here shows on the next
     * refresh.
     */
    private int[] isSelect;//是否添加
    private int count;
    
    public ModularAdapter(Context context, int rid, int[] ids, int[] dataIds, String[] menucode, String[] pics, String[] names, int[] isSelect,int count, String name) {
		this.mContext = context;
        this.resourceId = rid;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ids = ids;
        this.dataIds = dataIds;
        this.menucode = menucode;
        this.pics = pics;
        this.isSelect = isSelect;
        this.count = count;
        this.names = names;
        this.name = name;
    }

    public int getCount() {
        return (names == null) ? 0 : names.length;
    }

    /**
     * Returns the position itself, boxed as an Integer, not the tile's data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder=null;
        // Views are recycled, so the child lookups run only on first inflation, and the tag
        // carries the holder to later reuses.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId,null);
            viewHolder = new ViewHolder();
            viewHolder.homerela = (RelativeLayout)convertView.findViewById(R.id.home_item_rela);
            viewHolder.img_rela = (RelativeLayout)convertView.findViewById(R.id.img_rela);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.img_sudo_item);
            viewHolder.img_item = (ImageView)convertView.findViewById(R.id.img_item);
            viewHolder.name = (TextView)convertView.findViewById(R.id.text_sudo_item);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = ((ViewHolder)convertView.getTag());
        }
        
        // The tile's pic string and its icon view are handed to HomeJudgmentIcon, which sets the
        // icon.
        HomeJudgmentIcon.setCloudCubicIcon(mContext,pics[position],viewHolder.img);
        viewHolder.name.setText(names[position]);
        viewHolder.homerela.setOnLongClickListener(this);// 设置长按事件监听
        // name must be non-null here; matching "A" selects the add-badge layout.
        if (name.equals("A")) {
        	viewHolder.img_rela.setVisibility(View.VISIBLE);// 点击添加图标
        	viewHolder.homerela.setBackgroundResource(R.drawable.home_modular); //背景
        	if (isSelect[position] == 1) {// 是否添加
        		viewHolder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);//已添加图标
			}else {
				viewHolder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);//添加图标
			}
            // The position travels in the badge's tag because this one adapter listens for every
            // tile, and onClick reads the tag back to know which index was tapped.
            viewHolder.img_rela.setTag(position);
            viewHolder.img_rela.setOnClickListener(this);
        }else {
        	viewHolder.img_rela.setVisibility(View.GONE);// 点击添加图标隐藏
			viewHolder.homerela.setBackgroundResource(R.drawable.home_itembg);//背景
			// Same tag scheme on the whole tile outside mode "A". onClick casts the tag to
			// Integer, so it must hold the position.
			viewHolder.homerela.setTag(position);
			viewHolder.homerela.setOnClickListener(this);//设置点击事件监听
		}
        return convertView;
    }
    class ViewHolder implements Serializable  {
    	 RelativeLayout homerela;
    	 ImageView img;
    	 RelativeLayout img_rela;
    	 ImageView img_item;
    	 TextView name;
    }
    
    @Override
	public boolean onLongClick(View view) {
    	if (name.equals("C")) {
    		onClickListener.IsClickc("A");
		}else{
			onClickListener.IsClickc("A");
		}
    	// Redraws every tile after the long press is reported. Returning true consumes the event,
    	// so no normal click follows it.
    	notifyDataSetChanged();
		return true;
	}
    
    /**
     * Callback set by the host. IsClickc fires on a long press. AddClick fires on a badge tap and
     * gets the tile's id, dataId, menu code, name and pic, with its position as the last argument.
     * click fires on a tile tap in mode "C".
     */
    public interface IsClick {
		public void IsClickc(String name);
		public void AddClick(int id, int dataId, String menucode, String name, String pic, int count);//点击添加
		public void click(int id);
	}
	
	public void setOnClick(IsClick onClick_){
		onClickListener = onClick_;
	}

	@Override
	public void onClick(View view) {
		// Tiles and badges share this listener, so the action is picked by view id.
		switch (view.getId()) {
		case R.id.home_item_rela://修改模块
            if (name.equals("C")) {
                onClickListener.click((Integer)view.getTag());
            }
			break;
        case R.id.img_rela://点击添加按钮
            int val = (Integer) view.getTag();
            // Only modules not yet added are reported. Example: with val = 2 and isSelect {1,1,0},
            // AddClick gets ids[2], dataIds[2], menucode[2], names[2], pics[2] and 2. The grid
            // then redraws, so a flag the host changed to 1 switches the icon.
            if (isSelect[val] == 0) {
                onClickListener.AddClick(ids[val],dataIds[val], menucode[val] ,names[val], pics[val], val);
                notifyDataSetChanged();
            }
            break;
		default:
			break;
		}
	}
    
}
