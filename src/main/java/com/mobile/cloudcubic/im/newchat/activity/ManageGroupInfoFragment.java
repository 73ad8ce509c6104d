/*
 * Shows a chat group's details screen and acts on it. It loads group info from the server, fills
 * the header and a horizontal member strip, and pushes group and member data into RongIM's caches.
 * It also handles dismissing or leaving the group, opening the group chat and looking up a tapped
 * member. The group id comes from the targetId query parameter of the hosting activity's data URI,
 * and nothing is loaded when that parameter is absent. Every server call reports to onSuccess,
 * which branches on the request code: 357 for group info, 732 for dismiss or quit, and 20872 for a
 * member lookup. A receiver registered in onCreateView and unregistered in onDestroy reloads group
 * info whenever a GroupDetails broadcast arrives.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.im.newchat.adapter.GroupMemberAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.mobile.cloudcubic.zxing.GroupCodeActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ManageGroupInfoFragment extends DispatchResultFragment implements View.OnClickListener, HttpManagerIn, GroupMemberAdapter.DeleteListener {
    /**
     * Shown before the group-info and dismiss/quit requests, and dismissed at the top of both
     * onSuccess and onFailure.
     */
    private LoadingDialog mDialog;
    private BroadCast mBroadReceiver;
    /**
     * Members shown in the strip. The adapter holds this same list, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();

    private ImageActi groupHeadIv;
    private ImageView arrowImg;
    private TextView groupNameTv;
    private TextView groupIntroduceTv;
    private TextView groupCountTv;
    private TextView sendMessageTv;
    private TextView proposerTv;
    private TextView clearRecordsTv;
    private RelativeLayout groupMemberRela;
    private RelativeLayout groupCodeRela;

    /**
     * projectid, usertype and isEdit come from the latest group-info reply and are read later by
     * the click handlers. Before that reply they are 0, so the project link and the dismiss/quit
     * action do nothing.
     */
    private int projectid;
    private int usertype;
    private int isEdit;
    /**
     * A query parameter from the activity's URI. The value "1" makes the send-message button just
     * close the screen.
     */
    private String boolea;
    private String targetId;
    /**
     * Account of the member last passed to delete. The 20872 reply branch reads it, so it must be
     * set before that request is sent.
     */
    private String mobile;
    private ImageView addIv;
    private RecyclerView groupMemberRecyv;
    private GroupMemberAdapter adapter;

    public ManageGroupInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_new_chat_manage_group_info, container, false);
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        mBroadReceiver = new BroadCast();
        // This registration is paired with the unregister call in onDestroy.
        getActivity().registerReceiver(mBroadReceiver, new IntentFilter("GroupDetails"));
        Intent intent = getActivity().getIntent();
        // getData() is dereferenced directly, so the activity must be started with a data URI.
        // targetId is the group id used in every request and RongIM call below.
        targetId = intent.getData().getQueryParameter("targetId");
        boolea = intent.getData().getQueryParameter("boolea");
        // Without a targetId, no view is wired and no request is made, so the inflated layout
        // stays empty.
        if (targetId != null) {
            initView(view);
        }
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
    }

    private void initView(View view) {
        groupHeadIv = view.findViewById(R.id.iv_group_head);
        arrowImg = view.findViewById(R.id.arrow_img);
        groupNameTv = view.findViewById(R.id.et_group_name);
        groupIntroduceTv = view.findViewById(R.id.et_group_introduce);
        groupCountTv = view.findViewById(R.id.tv_group_count);
        sendMessageTv = view.findViewById(R.id.tv_send_message);
        proposerTv = view.findViewById(R.id.tv_proposer);
        clearRecordsTv = view.findViewById(R.id.tv_clear_records);
        groupMemberRela = view.findViewById(R.id.rela_group_member);
        groupCodeRela = view.findViewById(R.id.rela_group_code);
        addIv = view.findViewById(R.id.iv_group_member);
        addIv.setOnClickListener(this);
        groupNameTv.setOnClickListener(this);
        sendMessageTv.setOnClickListener(this);
        proposerTv.setOnClickListener(this);
        clearRecordsTv.setOnClickListener(this);
        groupMemberRela.setOnClickListener(this);
        groupCodeRela.setOnClickListener(this);

        groupMemberRecyv = view.findViewById(R.id.recyv_group_member);
        adapter = new GroupMemberAdapter(getActivity(), list);
        groupMemberRecyv.setAdapter(adapter);
        // Members scroll in a single horizontal row.
        groupMemberRecyv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        groupMemberRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(), 0, 0, Utils.dp2px(getActivity(), 2)));

        // The adapter's delete callback comes back to delete(int) below.
        adapter.setListener(this);

        mDialog.show();
        // Code 357 routes the reply to the group-info branch of onSuccess. The broadcast receiver
        // sends the same request.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + targetId, 357, this);
    }

    /**
     * Rebuilt from list on each group-info reply and handed to RongIM through the members provider
     * set there.
     */
    private List<UserInfo> userInfo;

    /**
     * Prefixes the app host onto relative paths; any value already containing "http" is used as
     * is, and a missing or empty one gives an empty path. The type argument is not used.
     */
    private String isAvatars(String head, String type) {
        if (TextUtils.isEmpty(head)) {
            return "";
        }
        if (!head.contains("http")) {
            return Utils.getHost() + head;
        } else {
            return head;
        }
    }

    @Override
    public void onSuccess(String t, int requestCode) {
        mDialog.dismiss();
        // Parsed before branching; each branch checks for status 200 before using the data.
        JSONObject object = Utils.jsonIsTrue(t);
        if (requestCode == 357) {
            if (object.getIntValue("status") != 200) {
                DialogBox.alertFins(getActivity(), object.getString("msg"));
                return;
            }
            JSONObject js = object.getJSONObject("data");

            projectid = js.getIntValue("projectid");
            // A positive projectid marks a project group: the arrow appears, and tapping the name
            // opens the project summary.
            if (projectid > 0) {
                arrowImg.setVisibility(View.VISIBLE);
            } else {
                arrowImg.setVisibility(View.GONE);
            }
            groupNameTv.setText(js.getString("groupname"));

            String desc = js.getString("groupdesc");
            // An empty or missing description shows the placeholder text.
            groupIntroduceTv.setText(TextUtils.isEmpty(desc) ? "暂无群介绍" : desc);
            isEdit = js.getIntValue("isedit");
            // isedit 1 reveals the add-member icon and posts "EditGroup" on EventBus; any other
            // value hides the icon.
            if (isEdit == 1) {
                addIv.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("EditGroup");
            } else {
                addIv.setVisibility(View.GONE);
            }
            usertype = js.getIntValue("usertype");
            // usertype 1 labels the action as dismissing the group, and 2 or 3 as leaving it.
            // Other values keep the layout's label, and onClick uses the same mapping.
            switch (usertype) {
                case 1:
                    proposerTv.setText("解散群");
                    break;
                case 2:
                case 3:
                    proposerTv.setText("退出群");
                    break;
                default:
                    break;
            }
            // The tag keeps the full portrait URL for RongIM, the group code screen and the
            // send-message provider. It holds a fixed default when the value is empty, the value
            // itself when Utils.mIncluteDomainUrl accepts it, and otherwise the value with the app
            // host prefixed.
            if (TextUtils.isEmpty(js.getString("groupAvatars"))) {
                groupHeadIv.setTag("http://m.groupchat.example/images/defaultgroupportrait.png");
            } else {
                if(Utils.mIncluteDomainUrl(js.getString("groupAvatars"))){
                    groupHeadIv.setTag(js.getString("groupAvatars"));
                }else{
                    groupHeadIv.setTag(Utils.getHost()+js.getString("groupAvatars"));
                }
            }
            // The loader receives the raw value, not the tag, together with R.mipmap.icon_group.
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(js.getString("groupAvatars"), groupHeadIv, R.mipmap.icon_group);

            // Updates RongIM's cached name and portrait for this group from the values just set on
            // screen.
            RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, groupNameTv.getText().toString(), Uri.parse(String.valueOf(groupHeadIv.getTag()))));

            groupCountTv.setText(js.getIntValue("membercount") + "人");
            // Cleared before parsing, so a reload triggered by the broadcast replaces the members
            // instead of appending to them.
            list.clear();
            JSONArray array = js.getJSONArray("rows");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    LinkManInfo linkManInfo = new LinkManInfo();
                    linkManInfo.id = object1.getIntValue("id");
                    linkManInfo.mobile = object1.getString("account");
                    linkManInfo.headUrl = object1.getString("avatars");
                    linkManInfo.name = object1.getString("realName");
                    linkManInfo.membertype = object1.getIntValue("membertype");
                    list.add(linkManInfo);
                    // The loop stops once list holds more than 20 entries, so at most 21 members
                    // are kept. With 30 rows, rows 0 to 20 are added and the rest are skipped.
                    if (list.size() > 20) {
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // A new list on each reply, so the provider below returns the latest members. Each
            // UserInfo uses the account as its id and isAvatars for its portrait.
            userInfo = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String uri = list.get(i).mobile;
                String des = list.get(i).name;
                UserInfo userinfo = new UserInfo(uri, des, Uri.parse(isAvatars(list.get(i).headUrl, "private")));
                userInfo.add(userinfo);
            }
            // The provider ignores the requested group id s and always answers with this
            // fragment's members.
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                    iGroupMemberCallback.onGetGroupMembersResult(userInfo);
                }
            });
        } else if (requestCode == 732) {
            // Shared by dismiss and quit. On success, "GroupList" is posted on EventBus and the
            // screen closes.
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), object.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(getActivity(), object.getString("msg"));
            EventBus.getDefault().post("GroupList");
            getActivity().finish();
        } else if (requestCode == 20872) {
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), object.getString("msg"));
                return;
            }
            // data is read as text and then parsed again into an object.
            JSONObject linkman = JSON.parseObject(object.getString("data"));
            int friend = linkman.getIntValue("isfriend");
            // isfriend 1 opens the private conversation settings for the stored mobile through the
            // Rong URI. Any other value opens UserInfoActivity with the reply's profile fields.
            if (friend == 1) {
                Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon()
                        .appendPath("conversationSetting")
                        .appendPath("PRIVATE")
                        .appendQueryParameter("boolea", "2")
                        .appendQueryParameter("targetId", mobile)
                        .build();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("headUrl", linkman.getString("avatars"));
                intent.putExtra("name", linkman.getString("realname"));
                intent.putExtra("isfriend", friend);
                intent.putExtra("secusername", linkman.getString("secusername"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mDialog.dismiss();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_group_name:
                // The group name is stored through Config.setCameraProjectAddress before the
                // project opens. CLEAR_TOP closes activities above an existing
                // ProjectSummaryActivity in the task and uses that one.
                if (projectid > 0) {
                    Config.setCameraProjectAddress(getActivity(), groupNameTv.getText().toString());
                    Intent intent = new Intent(getActivity(), ProjectSummaryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("projectId", projectid);
                    startActivity(intent);
                }
                break;
            case R.id.iv_group_member:
                Intent intent = new Intent(getContext(), InviteActivity.class);
                intent.putExtra("groupId", targetId);
                startActivity(intent);
                break;
            case R.id.rela_group_code:
                Intent intent2 = new Intent(getActivity(), GroupCodeActivity.class);
                intent2.putExtra("mGroupId", targetId);
                // The full portrait URL is passed from the tag, and a bundle holding num 2 goes
                // under the "data" extra.
                intent2.putExtra("portrait", String.valueOf(groupHeadIv.getTag()));
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                intent2.putExtra("data", bundle);
                startActivity(intent2);
                break;
            case R.id.rela_group_member: //群成员
                Intent intent1 = new Intent(getActivity(), GroupMemberActivity.class);
                intent1.putExtra("id", "" + targetId);
                startActivity(intent1);
                break;
            case R.id.tv_proposer:
                switch (usertype) {
                    case 1:  //解散群组
                        // The negative button is labelled confirm and sends the request; the
                        // positive button is labelled cancel and only closes the dialog. Both the
                        // dismiss and quit requests reply with code 732.
                        new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要解散该群组？")
                                .setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.show();
                                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=dismissgroup&groupid=" + targetId, 732, ManageGroupInfoFragment.this);
                            }
                        }).setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                        break;
                    case 2:  //退出群组
                    case 3:
                        new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要退出该群组？")
                                .setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.show();
                                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=quitgroup&groupid=" + targetId, 732, ManageGroupInfoFragment.this);
                            }
                        }).setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_send_message:
                // When the screen was opened with boolea "1", closing it is all this button does.
                if ("1".equals(boolea)) {
                    getActivity().finish();
                    return;
                }
                RongIM.getInstance();
                // Registers a provider that answers every group id with this group's name and the
                // tag portrait. It falls back to the default portrait when the tag string is
                // empty.
                RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                    @Override
                    public Group getGroupInfo(String groupId) {
                        if (TextUtils.isEmpty(String.valueOf(groupHeadIv.getTag()))) {
                            return new Group(targetId, groupNameTv.getText().toString(), Uri.parse("http://m.groupchat.example/images/defaultgroupportrait.png"));
                        } else {
                            return new Group(targetId, groupNameTv.getText().toString(), Uri.parse(String.valueOf(groupHeadIv.getTag())));
                        }
                    }
                }, true);

                ArrayList<Group> groups = new ArrayList<>();
                if (TextUtils.isEmpty(String.valueOf(groupHeadIv.getTag()))) {
                    groups.add(new Group(targetId, groupNameTv.getText().toString(), Uri.parse("http://m.groupchat.example/images/defaultgroupportrait.png")));
                } else {
                    groups.add(new Group(targetId, groupNameTv.getText().toString(), Uri.parse(String.valueOf(groupHeadIv.getTag()))));
                }
                // The chat opens without waiting for this sync, whose callbacks do nothing.
                RongIM.getInstance().getRongIMClient().syncGroup(groups, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                // An exception from refreshing the cache or starting the chat is only logged, and
                // the screen closes either way.
                try {
                    RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, groupNameTv.getText().toString(), Uri.parse(String.valueOf(groupHeadIv.getTag()))));
                    RongIM.getInstance().startGroupChat(getActivity(), targetId, groupNameTv.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void delete(int position) {
        // mobile must be stored before the request, because the 20872 reply branch reads it, not
        // the reply, to build its intent.
        mobile = list.get(position).mobile;
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + list.get(position).mobile, 20872, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(mBroadReceiver);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-requests group info with code 357, so the screen and RongIM's caches are rebuilt
            // from the fresh reply.
            if (intent.getAction().equals("GroupDetails")) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + targetId, 357, ManageGroupInfoFragment.this);
            }
        }
    }
}
