/*
 * Binds a list of EventModel entries to list rows, reusing each row's looked-up child views
 * through a ViewHolder stored as the row's tag. Each row shows the event's title, counts, remarks
 * and image, picks a background for the thumb marker, and labels the running or ended state. Its
 * share area opens a share dialog. Its other area either sends a GET request carrying the event's
 * id, with the reply going to the handler given at construction, or sends a user who fails
 * Utils.isUser to the login screen. The context must be an Activity, since getView casts it for
 * sizing and for the login check.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.List;

public class HioDongAdapter extends BaseAdapter{

	private LayoutInflater clutter;
	private int resoiurId;
	private List<EventModel> list;
	private Context context;
	private HttpManagerIn handler;
	
	public HioDongAdapter(Context context,List<EventModel> list, int resoruId, HttpManagerIn handler){
		this.list=list;
		this.resoiurId=resoruId;
		this.context=context;
		this.handler=handler;
		clutter=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only swaps the reference; rows redraw after the caller calls notifyDataSetChanged on this
	 * adapter.
	 */
	public void setdata(List<EventModel> list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView never touches
		// it.
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		final EventModel eventModel=list.get(position);
		View view;
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; a recycled row takes them
		// back from its tag.
		if (convertview == null){
			holder = new ViewHolder();
			view = clutter.inflate(resoiurId, null);
			holder.txt_headtile = (TextView) view.findViewById(R.id.hiodong_headtile);
			holder.txt_leftdate = (TextView) view.findViewById(R.id.txt_leftdate);
			holder.lehappy = (TextView) view.findViewById(R.id.lehappy);
			holder.contimg=(RecyclableImageView) view.findViewById(R.id.hidong_img);
			holder.txt_rightdate=(TextView) view.findViewById(R.id.txt_centerdate);
			holder.hiodong_title=(TextView) view.findViewById(R.id.hiodong_title);
			holder.txt_middtext=(TextView) view.findViewById(R.id.hidong_middtext);
			holder.share_rela=(RelativeLayout) view.findViewById(R.id.share_rela);
			holder.lehappy_rela=(RelativeLayout) view.findViewById(R.id.lehappy_rela);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (ViewHolder) view.getTag();
		}
		holder.txt_headtile.setText(eventModel.getTitle());
		// A missing count is written back into the model as "0", so the entry itself changes and
		// every later bind of it sees "0".
		if(eventModel.gethobbyperson()==null) eventModel.sethobbyperson("0");
		holder.txt_leftdate.setText(eventModel.gethobbyperson());
		holder.txt_rightdate.setText(eventModel.getcommentcount());
		holder.txt_middtext.setText(eventModel.getremarks());
		
		// A value of 0 gets the plain marker; any other value gets the blue one.
		if(eventModel.getIsThump()==0){
			holder.lehappy.setBackgroundResource(R.drawable.clickline);
		}else{
			holder.lehappy.setBackgroundResource(R.drawable.blueclickline);
		}
		
		LinearLayout.LayoutParams layoutparams= (LinearLayout.LayoutParams) holder.contimg.getLayoutParams();
		// The image height comes from Utils.getUISize with factor 0.55 and is set again on every
		// bind, new or recycled.
		layoutparams.height=Utils.getUISize((Activity) context, 0.55);
		holder.contimg.setLayoutParams(layoutparams);
		ImagerLoaderUtil.getInstance(context).displayMyImage(eventModel.getimagePath(),holder.contimg, R.drawable.loadin);
		
		// Each bind sets fresh listeners that capture this row's model, replacing the ones left
		// from the row's earlier use.
		holder.share_rela.setOnClickListener(new View.OnClickListener()  
		{
		    @Override
		    public void onClick(View v) {  

				new ShareUtils(context).builder().getShareDialog(eventModel.getTitle(),eventModel.getremarks()).show();
		    }  
		});
		
		holder.lehappy_rela.setOnClickListener(new View.OnClickListener()  
		{
		    @Override
		    public void onClick(View v) { 
			    if(Utils.isUser((Activity) context)){
				   // The request carries this row's event id and the result is sent to the shared
				   // handler under code 293.
				   HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost()+"/mobileHandle/active/active.ashx?action=acxq&activeid="+eventModel.getid(),293, handler);
			    }else{
					// Stores 5 in the shared static Utils.loginError before opening the login
					// screen.
					Utils.loginError=5;
					context.startActivity(new Intent(v.getContext(),DecorateLoginActivity.class));
				}
		    }  
		});
		
		// Only 1 and 2 set the state label; any other value leaves whatever text the view already
		// holds.
		if(eventModel.getisEnd()==1){
			holder.hiodong_title.setText("(进行中)");
		}else if(eventModel.getisEnd()==2){
			holder.hiodong_title.setText("(已结束)");
		}
		return view;
	}
	
	class ViewHolder implements Serializable{
		public TextView txt_headtile;
        public TextView txt_leftdate;
        public TextView lehappy;
        public TextView hiodong_title;
        public TextView txt_rightdate;
        public TextView txt_middtext;
        public RelativeLayout share_rela,lehappy_rela;
        public RecyclableImageView contimg;
	}
}
