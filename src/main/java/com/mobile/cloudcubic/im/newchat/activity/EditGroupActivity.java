/*
 * Shows one chat group's profile in one of three modes chosen by the groupStatus extra: 0 views a
 * group and applies to join it, 1 edits an existing group, and 2 creates a new one. initView
 * depends on the extras stored by onCreateView and on the layout it sets. It then either requests
 * the group's base info or opens member selection. Member lists travel over EventBus as sticky
 * ArrayList<LinkManInfo> posts and come back through onEventMainThread. Saving takes two steps:
 * the avatar upload runs first, and its reply triggers the update or create POST. Every network
 * reply lands in onSuccess, routed by the integer tag passed with its request.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.GroupMemberAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditGroupActivity extends BaseActivity implements View.OnClickListener, GroupMemberAdapter.DeleteListener {
    private SimpleDraweeView groupHeadIv;
    private ImageView editIv;
    private EditText groupNameEt;
    private EditText groupIntroEt;
    /**
     * Members shown in the horizontal strip. The list is replaced by each base-info reply and each
     * EventBus member list, and in create mode its accounts become userAccountList.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    private TextView groupCountTv;
    private RecyclerView groupMemberRecyv;
    private GroupMemberAdapter adapter;
    private ImageView addIv;
    private TextView checkTv;
    /**
     * Mode from the intent: 0 apply, 1 edit, 2 create. The default of -1 matches no case in
     * initView, so no request is made and titleStr stays null.
     */
    private int groupStatus;
    private RelativeLayout groupMemberRela;
    private String groupId;
    private ImageView findGroupinfoImg;
    private TextView mGroupInfoNameTx;
    /**
     * Account of the member last tapped in the strip, kept so the tag-4694 reply can open that
     * person.
     */
    private String mobile;
    private int isEdit;
    private String titleStr;
    /**
     * Paths picked as the new avatar. They are handed back to the picker as its initial selection
     * and uploaded on submit, and the list is empty when nothing was picked.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * Set to false while an upload and save are in flight so repeated taps on tv_check send
     * nothing. onSuccess and onFailure set it back to true.
     */
    private Boolean sumbittype = true;

    @Override
    protected String setTitleString() {
        return titleStr;
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_edit_group);

        groupStatus = getIntent().getIntExtra("groupStatus", -1);
        groupId = getIntent().getStringExtra("id");
        isEdit = getIntent().getIntExtra("isEdit", 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so member lists and "GroupInfo" posts
        // reach this activity only while it is alive.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        groupHeadIv = (SimpleDraweeView) findViewById(R.id.iv_group_head);
        editIv = (ImageView) findViewById(R.id.iv_edit);
        groupNameEt = (EditText) findViewById(R.id.et_group_name);
        groupIntroEt = (EditText) findViewById(R.id.et_group_introduce);
        groupCountTv = (TextView) findViewById(R.id.tv_group_count);
        groupMemberRecyv = (RecyclerView) findViewById(R.id.recyv_group_member);
        addIv = (ImageView) findViewById(R.id.iv_add);
        checkTv = (TextView) findViewById(R.id.tv_check);
        groupMemberRela = (RelativeLayout) findViewById(R.id.rela_group_member);
        findGroupinfoImg = (ImageView) findViewById(R.id.find_groupinfo_iv);
        mGroupInfoNameTx = (TextView) findViewById(R.id.group_info_name_tx);

        checkTv.setOnClickListener(this);
        groupHeadIv.setOnClickListener(this);
        addIv.setOnClickListener(this);

        // The adapter is given this same list instance, so clearing or filling list and then
        // calling notifyDataSetChanged updates the strip.
        adapter = new GroupMemberAdapter(this, list);
        groupMemberRecyv.setAdapter(adapter);
        groupMemberRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupMemberRecyv.addItemDecoration(new RecyvItemDecoration(this, 0, 0, Utils.dp2px(this, 2)));

        groupIntroEt.setHint("请输入群介绍");
        groupNameEt.setHint("请输入群名称");

        switch (groupStatus) {
            case 0:
                groupIntroEt.setEnabled(false);
                groupNameEt.setEnabled(false);
                addIv.setVisibility(View.GONE);
                groupIntroEt.setHint("");
                groupNameEt.setHint("");
                editIv.setVisibility(View.GONE);
                findGroupinfoImg.setVisibility(View.INVISIBLE);
                titleStr = "群组资料";
                checkTv.setText("申请加入");
                mGroupInfoNameTx.setText("群主/管理员");

                setLoadingDiaLog(true);
                // Apply mode adds isapply=1 to the base-info request. The reply comes back tagged
                // 732.
                _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?" + "action=getgroupbaseinfo&isapply=1" + "&groupid=" + groupId, 732, this);
                break;
            case 1:
                titleStr = "编辑群资料";
                checkTv.setText("完成编辑");
                groupMemberRela.setOnClickListener(this);

                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?" + "action=getgroupbaseinfo" + "&groupid=" + groupId, 732, this);
                break;
            case 2:
                titleStr = "设置群资料";
                checkTv.setText("完成创建");
                mGroupInfoNameTx.setText("邀请群成员");
                findGroupinfoImg.setVisibility(View.INVISIBLE);
                // In create mode list is still empty at this point, so the sticky post carries an
                // empty list and member selection opens straight away.
                ArrayList<LinkManInfo> user = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    user.add(list.get(i));
                }
                // A copy is posted rather than list itself. This activity is registered too, and
                // onEventMainThread clears list before adding the received items.
                EventBus.getDefault().postSticky(user);
                Intent selectMemberIntent = new Intent(EditGroupActivity.this, SelectGroupMemberActivity.class);
                startActivity(selectMemberIntent);
                break;
        }
        setTitleContent(titleStr);

        adapter.setListener(this);

        // Shows "0人" at first, because list is only filled later by a reply or an event.
        groupCountTv.setText(list.size() + "人");

    }

    /**
     * Receives member lists posted on EventBus, including this activity's own sticky posts, and
     * replaces the strip contents with them.
     */
    public void onEventMainThread(ArrayList<LinkManInfo> user) {
        list.clear();
        list.addAll(user);
        adapter.notifyDataSetChanged();
        groupCountTv.setText(list.size() + "人");

    }

    /**
     * Only the string "GroupInfo" reloads base info, always without isapply. Other strings are
     * ignored.
     */
    public void onEventMainThread(String string) {
        if (string.equals("GroupInfo")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?" + "action=getgroupbaseinfo" + "&groupid=" + groupId, 732, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group_head:
                // The picker is limited to one image, with minimum size 100000 and a camera
                // option, and the current choice is preselected. Request code 732 is matched in
                // onActivityResult.
                Intent intent = new Intent(this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 1);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);

                // pick images
                startActivityForResult(intent, 732);
                break;
            case R.id.tv_check:
                // The name is required in every mode. In apply mode the field is disabled and
                // filled from the server, so it passes only if the server sent a name.
                if (groupNameEt.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "群组名称不能为空");
                    return;
                }
                switch (groupStatus) {
                    case 0:
                        if (TextUtils.isEmpty(groupId)) {
                            DialogBox.alert(this, "申请异常，请重新再试！");
                            return;
                        }
                        setLoadingDiaLog(true);
                        // The join application sends the current user's name and the group id. Its
                        // reply is tagged 20872.
                        _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=applyjoingroup" + "&username=" + Utils.getUsername(EditGroupActivity.this) + "&groupid=" + groupId, 20872, this);
                        break;
                    case 1:
                    case 2:
                        if (sumbittype) {
                            sumbittype = false;
                            // The loading label only changes when an image was picked. The upload
                            // is started even with an empty mResults, and its reply still leads to
                            // the save step under tag 20840.
                            if (mResults.size() > 0) {
                                setLoadingContent("上传图片中");
                            }
                            setLoadingDiaLog(true);
                            _Volley().volleyUpload(mResults, 20840, this);
                        }
                        break;
                }

                break;
            case R.id.rela_group_member:
                // Only reachable in edit mode, the only mode that sets this click listener. It
                // passes groupId and isEdit on to the member screen.
                Intent groupIntent = new Intent(this, GroupMemberActivity.class);
                groupIntent.putExtra("id", "" + groupId);
                groupIntent.putExtra("isEdit", isEdit);
                startActivity(groupIntent);
                break;
            case R.id.iv_add:
                // Edit mode invites through InviteActivity. Other modes reopen member selection
                // with a copy of the current list.
                if (groupStatus == 1) {
                    Intent inviteIntent = new Intent(this, InviteActivity.class);
                    inviteIntent.putExtra("groupId", groupId);
                    startActivity(inviteIntent);
                } else {
                    ArrayList<LinkManInfo> addUser = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        addUser.add(list.get(i));
                    }
                    EventBus.getDefault().postSticky(addUser);
                    Intent intent1 = new Intent(EditGroupActivity.this, SelectGroupMemberActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        // Every reply re-enables submission and hides the loading dialog, including replies to
        // requests not started from tv_check.
        sumbittype = true;
        setLoadingDiaLog(false);

        JSONObject resultJson = Utils.jsonIsTrue(result);
        if (method == 732) {
            // A non-200 status on base info shows the server message through alertFins.
            if (resultJson.getIntValue("status") != 200) {
                DialogBox.alertFins(this, resultJson.getString("msg"));
                return;
            }
            JSONObject jsonObject = resultJson.getJSONObject("data");
            groupNameEt.setText(jsonObject.getString("groupname"));
            String groupdesc = jsonObject.getString("groupdesc");
            // An empty description is shown as placeholder hint text, so the field value stays
            // empty and the placeholder is never sent back as the description.
            groupIntroEt.setText(groupdesc == null ? "" : groupdesc);
            if (TextUtils.isEmpty(groupdesc)) {
                groupIntroEt.setHint("暂无群介绍");
            }
            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("groupAvatars"), groupHeadIv, R.mipmap.icon_group);
            // The count comes from membercount, not from the strip, so it can exceed the members
            // shown.
            groupCountTv.setText(jsonObject.getIntValue("membercount") + "人");

            list.clear();
            JSONArray rowsArray = jsonObject.getJSONArray("rows");
            if (rowsArray != null) {
                for (int i = 0; i < rowsArray.size(); i++) {
                    JSONObject rowsObject = rowsArray.getJSONObject(i);

                    LinkManInfo linkManInfo = new LinkManInfo();
                    linkManInfo.id = rowsObject.getIntValue("id");
                    linkManInfo.mobile = rowsObject.getString("account");
                    linkManInfo.headUrl = rowsObject.getString("avatars");
                    linkManInfo.name = rowsObject.getString("realName");
                    linkManInfo.membertype = rowsObject.getIntValue("membertype");
                    list.add(linkManInfo);
                    // The check runs after adding, so at most 21 rows are kept. When the 21st row
                    // is added, size becomes 21 and 21 > 20 stops the loop.
                    if (list.size() > 20) {
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (method == 20872) {
            // The join reply's msg is toasted whatever its status.
            ToastUtils.showShortToast(this, resultJson.getString("msg"));
        } else if (method == 357) {
            // Tag 357 is the update or create reply. On success it posts "GroupList", broadcasts
            // "GroupDetails", shows the message and closes the activity.
            if (resultJson.getIntValue("status") != 200) {
                DialogBox.alert(this, resultJson.getString("msg"));
                return;
            }
            EventBus.getDefault().post("GroupList");
            BRConstants.sendBroadcastActivity(this, new String[]{"GroupDetails"});
            ToastUtils.showShortToast(this, resultJson.getString("msg"));
            finish();
        } else if (method == 20840) {
            //编辑或修改
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            // The same three fields go to both actions. Creation also sends the member accounts.
            Map<String, String> cpMap = new HashMap<>();
            switch (groupStatus) {
                case 1:
                    //logo，groupdesc，groupname
                    cpMap.put("groupname", groupNameEt.getText().toString());
                    // The upload reply string is put into logo as it is.
                    cpMap.put("logo", result);
                    cpMap.put("groupdesc", groupIntroEt.getText().toString());
                    _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=updategroupinfo" + "&groupid=" + groupId, 357, cpMap, this);
                    break;
                case 2:
                    //logo，groupdesc，groupname，userAccountList (comma separated accounts)
                    cpMap.put("groupname", groupNameEt.getText().toString());
                    cpMap.put("logo", result);
                    cpMap.put("groupdesc", groupIntroEt.getText().toString());
                    // Joins member accounts with commas, so members A, B and C give "A,B,C" and an
                    // empty list gives "". The isEmpty test also means a member with an empty
                    // account is not preceded by a comma.
                    String userIds = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(userIds)) {
                            userIds = list.get(i).mobile;
                        } else {
                            userIds = userIds + "," + list.get(i).mobile;
                        }
                    }
                    cpMap.put("userAccountList", userIds);
                    _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=creategroup", 357, cpMap, this);
                    break;
            }
        } else if (method == 4694) {
            // Tag 4694 is the friend-detail reply requested by delete for the tapped member.
            if (resultJson.getIntValue("status") != 200) {
                DialogBox.alert(this, resultJson.getString("msg"));
                return;
            }
            final JSONObject resultJA = JSON.parseObject(resultJson.getString("data"));
            final int isfriend = resultJA.getIntValue("isfriend");
            // isfriend 1 opens the Rong conversation-setting URI for a PRIVATE target with
            // boolea=2. Any other value opens UserInfoActivity with the returned name, avatar and
            // secusername.
            if (isfriend == 1) {
                Uri confirmUri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon()
                        .appendPath("conversationSetting").appendPath("PRIVATE")
                        .appendQueryParameter("boolea", "2")
                        .appendQueryParameter("targetId", mobile).build();
                Intent intent = new Intent(Intent.ACTION_VIEW, confirmUri);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("headUrl", resultJA.getString("avatars"));
                intent.putExtra("name", resultJA.getString("realname"));
                intent.putExtra("isfriend", isfriend);
                intent.putExtra("secusername", resultJA.getString("secusername"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        // A failure also re-enables submission, so the user can tap tv_check again.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 here is the picker's request code, a separate channel from the network tag 732.
        if (requestCode == 732 && resultCode == RESULT_OK) {// 单选
            ArrayList<String> result = data.getStringArrayListExtra("selector_results");
            mResults.clear();
            mResults.addAll(result);
            // Only the first path is used. If that file does not exist, the default group portrait
            // is shown instead.
            if (mResults.size() != 0){
                File file = new File(mResults.get(0));
                Uri resUri;
                if (file.exists())
                    resUri = Uri.fromFile(file);
                else
                    resUri = FileUtils.getUriByResId(R.drawable.default_group_portrait);
                DraweeUtils.showThumb(resUri, groupHeadIv);
            }
        }
    }

    @Override
    public void delete(int position) {
        mobile = list.get(position).mobile;
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?"
                        + "action=getfrienddetail&v=1.1"
                        + "&username=" + list.get(position).mobile,
                4694, this);
    }
}
