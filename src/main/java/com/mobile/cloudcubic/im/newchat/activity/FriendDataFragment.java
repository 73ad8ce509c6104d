/*
 * Shows one user's profile, taken from the targetId and boolea query parameters of the host
 * activity's intent data, and lets the viewer message, delete or add that user. initView requests
 * the user's details under tag 357. onSuccess fills the views, chooses a delete or add button from
 * isfriend, and refreshes RongIM's user cache. Button clicks send a delete request (tag 732, after
 * confirmation) or a friend application (tag 20872), and those replies come back through the same
 * onSuccess. All replies pass one shared status check first.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.model.UserInfo;

public class FriendDataFragment extends DispatchResultFragment implements View.OnClickListener,HttpManagerIn{

    private TextView nameTv;
    private ImageActi headIv;
    private TextView numberTv;
    private TextView sendMessage;
    private TextView deleteTv;
    private String targetId;
    /**
     * A single loading dialog is shown before each request and dismissed in onSuccess or
     * onFailure.
     */
    private LoadingDialog mDialog;
    /**
     * From the detail reply: 1 sets the button to delete, 0 or 3 sets it to add. Any other value
     * leaves both buttons as laid out, and a tap on tv_delete then does nothing.
     */
    private int isfriend;
    /**
     * "1" makes the send-message button just close the screen.
     */
    private String boolea;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_new_chat_friend_data, container, false);
        mDialog=new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        Intent intent = getActivity().getIntent();
        // If targetId is absent, initView is skipped, so the views stay unbound and no request is
        // sent.
        targetId = intent.getData().getQueryParameter("targetId");
        boolea = intent.getData().getQueryParameter("boolea");
        if (targetId != null){
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        nameTv = (TextView) view.findViewById(R.id.tv_name);
        headIv = (ImageActi) view.findViewById(R.id.iv_head);
        numberTv = (TextView) view.findViewById(R.id.tv_content);
        sendMessage = (TextView) view.findViewById(R.id.tv_send_message);
        sendMessage.setOnClickListener(this);
        deleteTv = (TextView) view.findViewById(R.id.tv_delete);
        deleteTv.setOnClickListener(this);
        mDialog.show();
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?"
                        + "action=getfrienddetail&v=1.1"
                        + "&username=" + targetId,
                357, this);
    }

    /**
     * Prefixes Utils.getHost() to any URL that does not contain "http". For example, "/img/a.png"
     * becomes the host followed by "/img/a.png", while a full http URL is returned unchanged.
     */
    private String isAvatars(String url ,String type){
        if (!url.contains("http")){
            return Utils.getHost() + url ;
        }else {
            return url;
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        mDialog.dismiss();
        JSONObject resultJson = Utils.jsonIsTrue(result);
        // The status check runs before the tag dispatch. A non-200 reply to any of the three
        // requests shows alertFins, and no tag handling runs.
        if (resultJson.getIntValue("status") != 200) {
            DialogBox.alertFins(getActivity(), resultJson.getString("msg"));
            return;
        }
        // A delete succeeded: the fragment posts "AddressBook" so listeners can refresh, then
        // closes the host activity.
        if (method == 732) {
            ToastUtils.showShortCenterToast(getActivity(),resultJson.getString("msg"));
            EventBus.getDefault().post("AddressBook");
            getActivity().finish();
        }else if (method == 357){
            JSONObject resultObject = JSON.parseObject(resultJson.getString("data"));
            nameTv.setText(resultObject.getString("realname"));
            numberTv.setText(resultObject.getString("mobile"));
            isfriend = resultObject.getIntValue("isfriend");
            if (isfriend == 1){
                deleteTv.setText("删除好友");
                deleteTv.setTextColor(getResources().getColor(R.color.redLight));
                deleteTv.setBackgroundResource(R.drawable.munifamewhite_border2);
            }else if (isfriend == 3 || isfriend == 0){
                sendMessage.setVisibility(View.GONE);
                deleteTv.setText("添加好友");
                deleteTv.setTextColor(getResources().getColor(R.color.white));
                deleteTv.setBackgroundResource(R.drawable.munifameblue);
            }
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(resultObject.getString("avatars"), headIv,R.drawable.default_portrait);
            String avatars = resultObject.getString("avatars");
            // A null avatar gives a null portrait Uri. A relative path is made absolute through
            // isAvatars before RongIM caches it.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId,resultObject.getString("realname"),avatars == null ? null : Uri.parse(isAvatars(avatars,"private"))));
        }else if (method == 20872){
            ToastUtils.showShortToast(getContext(),resultJson.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        mDialog.dismiss();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_message:
                // With boolea "1" the screen only closes. Otherwise a private chat with targetId
                // opens first, using the shown name as its title.
                if (boolea.equals("1")){
                    getActivity().finish();
                }else {
                    RongIM.getInstance().startPrivateChat(getActivity(), targetId, nameTv.getText().toString());
                    getActivity().finish();
                }
                break;
            case R.id.tv_delete:
                if (isfriend == 1){
                    setHintDialog();
                }else if (isfriend == 3 || isfriend == 0){
                    // Add mode sends a friend application straight away, tagged 20872, and only
                    // its msg is toasted.
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?"
                                    + "action=applyfriend"
                                    + "&username=" + targetId,
                            20872, this);
                }
                break;
        }
    }

    /**
     * 提示对话框
     */
    private void setHintDialog() {
        // The button labelled "确定" is wired as the negative button and sends the delete request
        // with tag 732. "取消" only dismisses the dialog.
        new AlertDialog(getActivity()).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该好友？")
                .setCancelable(false)
                .setNegativeButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.show();
                                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?"
                                                + "action=deletefriend"
                                                + "&username=" + targetId,
                                        732, FriendDataFragment.this);
                            }
                        })
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }


    @Override
    protected void initFragment(Uri uri) {

    }
}
