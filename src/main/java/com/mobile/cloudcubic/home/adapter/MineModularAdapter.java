/*
 * Shows HomeModular entries with the layout resource passed to the constructor and switches
 * between normal and edit display through the isLong string. In mode "A" each row shows a delete
 * overlay whose tap reports DeleteClick; otherwise the row itself is tappable and reports click
 * only while isLong is "C". A long press asks the listener for mode "A" through IsClickc and
 * redraws the rows. exchange moves one entry and hands the reordered list back through getList.
 * setLong and setOnClick must be called before rows are drawn or touched, because getView and the
 * handlers call methods on isLong and the listener.
 */
package com.mobile.cloudcubic.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class MineModularAdapter extends BaseAdapter implements View.OnLongClickListener,View.OnClickListener{
	//点击
	private MineModularClick onClickListener;
	private Context mContext;
	/**
	 * Mode string: "A" shows delete overlays, "C" lets row taps through, and any other value shows
	 * normal rows whose taps do nothing.
	 */
	private String isLong;
	private LayoutInflater inflater;
	private int resourceId;
	private ArrayList<HomeModular> modulars;
    //设置数据
    public void setList(ArrayList<HomeModular> modulars){
        // Kept by reference; this same list is the one exchange reorders and passes to getList.
        this.modulars=modulars;
    }
    public void setLong(String str){
    	this.isLong=str;
    }
	public MineModularAdapter(Context context,int resourceId){
		mContext=context;
		this.resourceId=resourceId;
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return modulars==null?0:modulars.size();
	}

	@Override
	public Object getItem(int position) {
		return modulars==null||modulars.size()==0?null:modulars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no holder is
		// needed.
		View row = inflater.inflate(resourceId,null);
		RelativeLayout layout=(RelativeLayout)row.findViewById(R.id.home_item_rela);
		RelativeLayout layoutSudu=(RelativeLayout)row.findViewById(R.id.img_rela);
		ImageView sudoImage=(ImageView)row.findViewById(R.id.img_sudo_item);
		ImageView itemImage=(ImageView)row.findViewById(R.id.img_item);
		TextView sudoText=(TextView)row.findViewById(R.id.text_sudo_item);
		layout.setVisibility(View.VISIBLE);
		HomeModular modular=modulars.get(position);
		HomeJudgmentIcon.setCloudCubicIcon(sudoImage.getContext(), modular.iconStr, sudoImage);
		sudoText.setText(modular.name);
		layout.setOnLongClickListener(this);
		if(isLong.equals("A")){
			layoutSudu.setVisibility(View.VISIBLE);
			// In edit mode an entry with an empty name gets a plain white background and a
			// transparent overlay, while named entries get the framed background and the delete
			// icon.
			if (modular.name.equals("")) {
				layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				itemImage.setBackgroundResource(R.drawable.transparent);
			} else {
				layout.setBackgroundResource(R.drawable.home_modular);
				itemImage.setBackgroundResource(R.drawable.icon_delete_nor);
			}
			// The position tag lets onClick report which entry's delete area was tapped.
			layoutSudu.setTag(position);
			layoutSudu.setOnClickListener(this);
		}else{
			layoutSudu.setVisibility(View.GONE);
			layout.setBackgroundResource(R.drawable.home_itembg);
			layout.setTag(position);
			layout.setOnClickListener(this);
		}
		return row;
	}
	
	
	@Override
	public boolean onLongClick(View v) {
		if(isLong.equals("C"))
			onClickListener.IsClickc("A");
		else
			onClickListener.IsClickc("A");
			// notifyDataSetChanged runs after either branch so rows redraw in the mode now held by
			// isLong; returning false leaves the long click unconsumed.
			notifyDataSetChanged();
		return false;
	}
	/**
	 * 调用点击接口
	 */
    public void setOnClick(MineModularClick mineModularClick){
    	this.onClickListener=mineModularClick;
    }
    /**
     * 设置接口
     */
    public interface MineModularClick{
    	void click(int position);
    	void IsClickc(String type);
     	void DeleteClick(int postion);
     	void getList(ArrayList<HomeModular> modulars);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.home_item_rela:
		if(isLong.equals("C")){
			// The tag is the Integer position set on the row in getView.
			int mPosition = (Integer) v.getTag();
			onClickListener.click(mPosition);
		}
		break;
		case R.id.img_rela://点击删除按钮
			int mPosition = (Integer) v.getTag();
			onClickListener.DeleteClick(mPosition);
			break;
		}
	}
	/**
	 * list 集合移动
	 * @param icType 起始位置
	 * @param poType 目标位置
	 */
  public  void exchange(int icType,int poType){
	  HomeModular mIc =(HomeModular)getItem(icType);
	  // Moving forward inserts a copy after the target, then removes the original: [a,b,c,d,e]
	  // with 1 to 3 becomes [a,b,c,d,b,e], then [a,c,d,b,e].
	  if(icType<poType){
		  modulars.add(poType+1, mIc);
		  modulars.remove(icType);
	  }else{
		  modulars.add(poType, mIc);
		  modulars.remove(icType+1);
	  }
	  // The listener receives the same list object after the move; the adapter does not refresh
	  // its views here.
	  onClickListener.getList(modulars);
  }
}
