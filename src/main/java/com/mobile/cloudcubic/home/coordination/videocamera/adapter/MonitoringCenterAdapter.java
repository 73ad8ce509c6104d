/*
 * Renders one card per Equipment: its image, name, project, end time, remaining days and operator
 * text, plus online and expiry badges, two network icons, and enabled or disabled set-up and
 * recharge icons. Each action view is tagged with its row position and routed to the shared
 * onClick. That handler either passes a restart request to the IntentFace callback or starts the
 * gallery, edit or recharge screen with the device's id and codes. isEdit and isPay decide both
 * the icon drawn in getView and whether onClick acts, so the two checks must stay in step.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.DeviceRechargeActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.EditDeviceActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class MonitoringCenterAdapter extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<Equipment> lists;
    /**
     * Callback for the restart action; it stays null until setInterface is called, and restart
     * taps do nothing until then.
     */
    private IntentFace mFace=null;
    public MonitoringCenterAdapter(Context context, List<Equipment> lists) {
        this.mContext = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero cards.
        return lists==null?0:lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hd = null;
        if(convertView==null){
            hd = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_videocamera_adapter_monitoringcenter_item,null);
            hd.mDeviceImg = (ImageActi) convertView.findViewById(R.id.icon_device_img);
            hd.mDeviceOnlineView = convertView.findViewById(R.id.icon_device_online_view);
            hd.mDeviceOverdueView = convertView.findViewById(R.id.icon_device_overdue_view);
            hd.mDviceView = convertView.findViewById(R.id.icon_device_view);
            hd.mClientTypeView = convertView.findViewById(R.id.client_type_view);
            hd.mClientType1View = convertView.findViewById(R.id.client_type1_view);
            hd.mRestarView = convertView.findViewById(R.id.restar_view);
            hd.mPictureView = convertView.findViewById(R.id.picture_view);
            hd.mSetupView = convertView.findViewById(R.id.setup_view);
            hd.mRechargeView = convertView.findViewById(R.id.recharge_view);
            hd.mDeviceNameTx = (TextView) convertView.findViewById(R.id.device_name_tx);
            hd.mProjectNameTx = (TextView) convertView.findViewById(R.id.project_name_tx);
            hd.mOverTimeTx = (TextView) convertView.findViewById(R.id.over_time_tx);
            hd.mSurplusDaytimeTx = (TextView) convertView.findViewById(R.id.surplus_daytime_tx);
            hd.mMobileClientTypeStrTx = (TextView) convertView.findViewById(R.id.mobile_client_typeStr_tx);
            convertView.setTag(hd);
        }else{
            hd = (ViewHolder) convertView.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(lists.get(position).imgUrl,hd.mDeviceImg,R.mipmap.icon_device_default_back);
        hd.mDeviceNameTx.setText(lists.get(position).name);
        hd.mProjectNameTx.setText(lists.get(position).projectName);
        // A fixed label precedes the deadline, while lastday and op are shown as given.
        hd.mOverTimeTx.setText("结束时间："+lists.get(position).deadline);
        hd.mSurplusDaytimeTx.setText(lists.get(position).lastday);
        hd.mMobileClientTypeStrTx.setText(lists.get(position).op);

        // Order matters: this online check may make mDviceView visible, and the status check below
        // can hide it again.
        if(lists.get(position).isonline==1){
            hd.mDviceView.setVisibility(View.VISIBLE);
            hd.mDeviceOnlineView.setBackgroundResource(R.mipmap.icon_on_line);
        } else{
            hd.mDeviceOnlineView.setBackgroundResource(R.mipmap.icon_off_line);
            hd.mDviceView.setVisibility(View.GONE);
        }

        // Status 1 shows the overdue badge and hides mDviceView even for an online device; status
        // 2 shows the soon-overdue badge and leaves mDviceView as the online check set it; any
        // other status hides the badge.
        if(lists.get(position).status==1){
            hd.mDviceView.setVisibility(View.GONE);
            hd.mDeviceOverdueView.setVisibility(View.VISIBLE);
            hd.mDeviceOverdueView.setBackgroundResource(R.mipmap.icon_overdue);
        }else if(lists.get(position).status==2){
            hd.mDeviceOverdueView.setVisibility(View.VISIBLE);
            hd.mDeviceOverdueView.setBackgroundResource(R.mipmap.icon_soon_overdue);
        }
        else {
            hd.mDeviceOverdueView.setVisibility(View.GONE);
        }

        // A project id of 0 draws the project name in the grey hint colour; any other id uses the
        // title colour.
        if(lists.get(position).projectid==0){
            hd.mProjectNameTx.setTextColor(mContext.getResources().getColor(R.color.Light_Grey_Hint_Label_Prompt));
        }else{
            hd.mProjectNameTx.setTextColor(mContext.getResources().getColor(R.color.Black_Important_text_title));
        }

        // Both network icons are resolved from resource names stored on the item; setIcon supplies
        // a default when a name does not resolve.
        setIcon(mContext,lists.get(position).networktype1icon, hd.mClientTypeView);

        setIcon(mContext, lists.get(position).networktype2icon, hd.mClientType1View);

        // A value of 0 shows the disabled icon; onClick opens the edit screen only when isEdit is
        // above 0, so a negative value shows the enabled icon yet ignores taps.
        if(lists.get(position).isEdit==0){
            hd.mSetupView.setBackgroundResource(R.mipmap.icon_set_up_ban);
        }else{
            hd.mSetupView.setBackgroundResource(R.mipmap.icon_set_up);
        }
        // Same rule as isEdit: 0 shows the disabled recharge icon, and onClick acts only when
        // isPay is above 0.
        if(lists.get(position).isPay==0){
            hd.mRechargeView.setBackgroundResource(R.mipmap.icon_recharge_ban);
        }else{
            hd.mRechargeView.setBackgroundResource(R.mipmap.icon_recharge);
        }
        // Every action view gets its position as a tag on every bind, so a recycled card always
        // points at the row it now shows; mClientTypeView is tagged and listened to, but no case
        // in onClick handles its id.
        hd.mClientTypeView.setTag(position);
        hd.mClientTypeView.setOnClickListener(this);
        hd.mRestarView.setTag(position);
        hd.mRestarView.setOnClickListener(this);
        hd.mPictureView.setTag(position);
        hd.mPictureView.setOnClickListener(this);
        hd.mSetupView.setTag(position);
        hd.mSetupView.setOnClickListener(this);
        hd.mRechargeView.setTag(position);
        hd.mRechargeView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView; a view without one would throw
        // NullPointerException on unboxing, before the switch runs.
        int position=(int)v.getTag();
        switch (v.getId()){
            case R.id.restar_view://重启
                if(mFace!=null){
                    mFace.onVodClick(position);
                }
                break;
            case R.id.picture_view://抓拍
                // The gallery gets the device id and serial code, with empty start and end times.
                mContext.startActivity(new Intent(mContext, GalleryActivity.class).putExtra("id",lists.get(position).id)
                        .putExtra("sn",lists.get(position).deviceCode).putExtra("start_time","" ).putExtra("end_time","" ));
                break;
            case R.id.setup_view://设置
                // Opens the edit screen only for editable devices, passing the id, device name,
                // project name and project id.
                if(lists.get(position).isEdit>0){
                    mContext.startActivity(new Intent(mContext,EditDeviceActivity.class)
                            .putExtra("id",lists.get(position).id).putExtra("deviceName",lists.get(position).name)
                            .putExtra("projectName",lists.get(position).projectName)
                            .putExtra("projectId",lists.get(position).projectid));
                }
                break;
            case R.id.recharge_view://充值
                // Opens the recharge screen only for payable devices, passing the id and device
                // code.
                if(lists.get(position).isPay>0){
                    mContext.startActivity(new Intent(mContext, DeviceRechargeActivity.class)
                            .putExtra("id",lists.get(position).id).putExtra("deviceCode",lists.get(position).deviceCode));
                }
                break;
        }
    }

    public void setInterface(IntentFace mFace) {
        this.mFace = mFace;
    }

    //设置客户端的版本图标
    private void setIcon(Context context , String imgName , View icons) {
        Drawable newicon;
        try {
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
            // Resources.NotFoundException; that lands in the catch, which uses the icon_02 mipmap
            // from the same package instead, so a missing name shows icon_02.
            newicon = context.getResources().getDrawable(context.getResources().getIdentifier(imgName,"mipmap", ProjectDisUtils.getPackName()));
        } catch (Exception e) {
            //设置默认的图片
            newicon = context.getResources().getDrawable(context.getResources().getIdentifier("icon_02","mipmap", ProjectDisUtils.getPackName()));
        }
        icons.setBackgroundDrawable(newicon);
    }

    private class ViewHolder {
        TextView mDeviceNameTx;
        TextView mProjectNameTx;
        TextView mOverTimeTx;
        TextView mSurplusDaytimeTx;
        TextView mMobileClientTypeStrTx;
        ImageActi mDeviceImg;
        View mDeviceOnlineView,mDviceView,mRestarView,mPictureView,mSetupView,mRechargeView,mClientTypeView,mClientType1View;
        View mDeviceOverdueView;
    }

    public interface IntentFace{
        void onVodClick(int position);
    }
}
