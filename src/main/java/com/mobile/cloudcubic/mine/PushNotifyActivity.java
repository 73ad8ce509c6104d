/*
 * Shows the user's push notification modules as a list and lets a tap switch one module's
 * notifications on or off. Creating the screen and each toggle reply both issue the same GET with
 * request code 355, and its reply rebuilds the shared list and sets a new adapter. A tap reads the
 * tapped entry's isforbidden flag and posts the opposite setting with code 732. That reply shows
 * the server message and then reloads the list, so a row's icon changes only after the server has
 * answered and the list has been fetched again.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.entity.NotifyEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送通知
 */
public class PushNotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * List view filled by the 355 reply; taps on its rows go to onItemClick.
     */
    private ListViewScroll noTifylist;
    /**
     * Entries from the last 355 reply. The adapter holds this same list object and onItemClick
     * indexes it by row position, so rows and entries stay aligned.
     */
    private List<NotifyEntity> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        noTifylist = (ListViewScroll) findViewById(R.id.gencenter_list);
        noTifylist.setOnItemClickListener(this);
        setLoadingDiaLog(true); // 打开showDialog
        // Code 355 marks the module-list request; onSuccess dispatches on this number.
        _Volley().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getuserforbidden",355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_pushnotify_activity);
    }

    @Override
    protected String setTitleString() {
        return "推送通知";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);// 关闭showDialog
        // Parsed once for both request codes, since both read status or msg from the same
        // top-level object.
        JSONObject object= Utils.jsonIsTrue(result);
        if(method==355){
            if(object.getIntValue("status")==200){
                NotifyEntity notifyEntity;
                // Cleared before refilling so a reload after a toggle replaces the entries instead
                // of appending a second copy of them.
                list.clear();
                // The rows array sits inside the data object; a null array leaves the list empty,
                // and an empty adapter is still set.
                JSONArray array= JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                if(array!=null)
                for(int i=0;i<array.size();i++){
                    JSONObject jsonObject=JSON.parseObject(array.get(i).toString());
                    if(jsonObject!=null){
                        notifyEntity=new NotifyEntity();
                        notifyEntity.id=jsonObject.getString("id");
                        notifyEntity.name=jsonObject.getString("name");
                        notifyEntity.imgpath=jsonObject.getString("imgpath");
                        notifyEntity.lastNoticeDate=jsonObject.getString("lastNoticeDate");
                        // The adapter and onItemClick both test this for 0 and treat any other
                        // value as the other state.
                        notifyEntity.isforbidden=jsonObject.getIntValue("isforbidden");
                        list.add(notifyEntity);
                    }
                }
                noTifylist.setAdapter(new NotifyAdapter(PushNotifyActivity.this,list,R.layout.mine_pushnofity_item));
            }else{
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if(method==732){
            ToastUtils.showShortCenterToast(PushNotifyActivity.this, object.getString("msg"));
            setLoadingDiaLog(true); // 打开showDialog
            _Volley().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getuserforbidden",355,this);
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);// 关闭showDialog
        Config.setRequestFailure(PushNotifyActivity.this,error);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Map<String,String> map=new HashMap<>();
        map.put("moduleId",""+ list.get(position).id);
        // Sends 1 when isforbidden is 0 and 0 otherwise, so each tap asks for the opposite of the
        // state the row currently shows.
        if(list.get(position).isforbidden==0){
            map.put("isopenorclose","1");
        }else{
            map.put("isopenorclose","0");
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose",732,map,this);
    }
    /**
     * Binds each NotifyEntity to a row of the given layout, reusing row views through ViewHolder
     * tags.
     */
    private class NotifyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<NotifyEntity> list;
        private int resourceId;
        private Context context;
        public NotifyAdapter(Context context, List<NotifyEntity> list,int resourceId) {
            this.context = context;
            this.list = list;
            this.resourceId=resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the item id; the entity id is not used here.
            return i;
        }

        class ViewHolder {
            ImageActi rc_left;
            TextView rc_conversation_title;
            TextView rc_conversation_content;
            ImageView rc_conversation_msg_block;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row view is inflated and its children looked up only when no recycled view is
            // supplied; a recycled view already carries its holder in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(resourceId, null);
                holder.rc_left = (ImageActi) view.findViewById(R.id.rc_left);
                holder.rc_conversation_title = (TextView) view.findViewById(R.id.rc_conversation_title);
                holder.rc_conversation_content = (TextView) view.findViewById(R.id.rc_conversation_content);
                holder.rc_conversation_msg_block=(ImageView)view.findViewById(R.id.rc_conversation_msg_block);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Loads the module image into the row, passing the default portrait drawable to the
            // loader.
            ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(i).imgpath, holder.rc_left,  R.drawable.rc_default_portrait);
            holder.rc_conversation_title.setText(list.get(i).name);
            // The second line of the row shows the module's last notice date.
            holder.rc_conversation_content.setText(list.get(i).lastNoticeDate);
            // Open icon for isforbidden 0, closed icon for every other value, matching the test in
            // onItemClick.
            if(list.get(i).isforbidden==0){
                holder.rc_conversation_msg_block.setImageResource(R.mipmap.icon_open_pushnotify);
            }else{
                holder.rc_conversation_msg_block.setImageResource(R.mipmap.icon_close_pushnotify);
            }
            return view;
        }
    }
}
