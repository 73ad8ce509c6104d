/*
 * Shows a monitoring centre with two tabs. One is a paged list of projects fetched with
 * action=projectList, and the other is a paged list of camera devices fetched with action=list.
 * Every list load goes through pageData as request code 355, and onSuccess passes the reply to
 * interactionBind or Bind depending on baseType. Deletions are sent as code 357, and a successful
 * delete reloads page 1. Opening a device's settings sends an in-app broadcast back to this
 * activity's receiver, which shows a loading dialog and starts a P2P password check. The check
 * ends either on an acknowledgement broadcast or on a 20-second timeout. While the activity is in
 * front it also manages the music stream volume, and on destroy it puts back the level it found at
 * startup.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.entity.Account;
import com.mobile.cloudcubic.home.coordination.camera.global.AccountPersist;
import com.mobile.cloudcubic.home.coordination.camera.global.FList;
import com.mobile.cloudcubic.home.coordination.camera.global.NpcCommon;
import com.mobile.cloudcubic.home.coordination.camera.thread.P2PListener;
import com.mobile.cloudcubic.home.coordination.camera.thread.SettingListener;
import com.mobile.cloudcubic.home.coordination.camera.utils.T;
import com.mobile.cloudcubic.home.coordination.camera.widget.HeaderView;
import com.mobile.cloudcubic.home.coordination.camera.widget.NormalDialog;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the two tab buttons (onClick) and for row taps in either
 * list (onItemClick). onSuccess and onFailure are the callbacks for requests issued through
 * _Volley() with this activity as the target.
 */
@SuppressLint("HandlerLeak")
public class VideoListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener{

    private Button genleft,genright;
    /**
     * Pull-down reloads page 1 of the current tab and pull-up loads the next page. Both success
     * and failure end the refresh animation.
     */
    private PullToRefreshScrollView mScrollView;// 视频显示的列表

    /**
     * Holds the project adapter or a SignListAdapter, depending on which tab last loaded. The
     * adapter is swapped by the tab buttons and by Bind.
     */
    private SideslipListView gencenter_list;
    private List<ProjectGen> projectGen;
    private ProjectGenAdapter adapter;
    /**
     * Set to 1 by the project tab and 2 by the device tab. onSuccess uses it to decide whether a
     * code 355 reply is parsed as projects or as devices.
     */
    private int baseType = 1;

    /**
     * myvolume is the music level read in init and put back in onDestroy. mCurrentVolume starts at
     * the maximum, is applied on every resume, and is updated from the actual level on every
     * pause.
     */
    AudioManager mAudioManager;//音量
    int mCurrentVolume;
    int mMaxVolume;
    int myvolume;
    /**
     * 加载框
     */
    NormalDialog dialog;
    /**
     * The device whose settings password check is running. The ack handler uses it to open the
     * settings screen or to retry the check.
     */
    private Contact next_contact;
    /**
     * True only between onResume and onPause. Password-check acknowledgements that arrive while it
     * is false are dropped.
     */
    boolean isActive;
    /**
     * Set when the user cancels the loading dialog and cleared when a new check starts. While it
     * is set, check results are ignored.
     */
    boolean isCancelLoading;
    private int isConnect;//是否连接
    /**
     * Stays 0 until the first pull-down refresh and is never cleared afterwards. From then on Bind
     * asks FList for defence state instead of searching for local devices.
     */
    private int isPullRefresh;//下拉刷新

    /*设备列表*/
    public static List<Contact> ctslist = new ArrayList<>();
    /**
     * count1 counts password checks started and count2 counts timeout runs. A timeout acts only
     * when the two are equal, which means it belongs to the most recent check.
     */
    int count1 = 0;
    int count2 = 0;
    /**
     * Row adapter for the device tab. Each row's three action views share this adapter as their
     * click listener and carry their row position as a tag.
     */
    private class SignListAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context mContext;
        private List<Contact> repair;
        private int resourceId;

        /**
         * Keeps the passed list itself rather than a copy, so rows always read the current
         * contents of ctslist.
         */
        public SignListAdapter(Context context, List<Contact> objects, int resource) {
            mContext = context;
            repair = objects;
            resourceId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return repair.size();
        }

        @Override
        public Object getItem(int position) {
            return repair.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since contacts are only reached by index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            Contact contact = (Contact) getItem(position); //获取当前项的实例
            // Rows are inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.user_icon = (HeaderView) convertView.findViewById(R.id.user_icon);
                holder.net_contact = (LinearLayout) convertView.findViewById(R.id.net_contact);
                holder.pwd_contact = (LinearLayout) convertView.findViewById(R.id.pwd_contact);
                holder.edit_contact = (LinearLayout) convertView.findViewById(R.id.edit_contact);
                holder.contactname_list = (TextView) convertView.findViewById(R.id.contactname_list);
                holder.contactstate_list = (TextView) convertView.findViewById(R.id.contactstate_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.user_icon.updateImage(contact.contactId,false);
            holder.contactname_list.setText(contact.contactName);
            // Only onlinestate 1 shows as online; any other value is shown as offline.
            if (contact.onlinestate == 1) {
                holder.contactstate_list.setText("在线");
                holder.contactstate_list.setBackgroundResource(R.drawable.munifameblue);
            } else {
                holder.contactstate_list.setText("离线");
                holder.contactstate_list.setBackgroundResource(R.drawable.munifamegray);
            }
            // Listeners and position tags are set on every bind, because a recycled row may still
            // carry the tag of another position. onClick reads the tag back to find the contact.
            holder.net_contact.setOnClickListener(this);
            holder.net_contact.setTag(position);
            holder.pwd_contact.setOnClickListener(this);
            holder.pwd_contact.setTag(position);
            holder.edit_contact.setOnClickListener(this);
            holder.edit_contact.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the boxed Integer set in getView, and it indexes the same list the row
            // was bound from.
            int position = (int) v.getTag();
            Contact contact = repair.get(position);
            switch (v.getId()) {
                // Editing is refused only for public devices. Unlike the network and password
                // actions, it does not check isMyContact.
                case R.id.edit_contact:
                    if(contact.isPublic ==1){
                        DialogBox.alert(mContext, "公共设备不能修改");
                    }else {
                        DeviceEditor(contact);
                    }
                    break;
                // Checks run in order: public devices are refused, then devices without
                // isMyContact == 1 are refused. After that, a device already on its AP Wi-Fi gets
                // a prompt to change the phone's network.
                case R.id.net_contact:
                    if(contact.isPublic ==1){
                        DialogBox.alert(mContext, "公共设备不能修改");
                    }else if(contact.isMyContact == 1){//配网是否有权限
                        if (contact.isConnectApWifi) {
                            T.showShort(mContext, R.string.change_phone_net);
                        } else {
                            // Type 11 devices go straight to EditContactActivity with
                            // isModifyNvrPwd. Every other type goes through DeviceSettingClick and
                            // the password-check broadcast.
                            if (contact.contactType == 11){
                                Intent intent = new Intent(mContext, EditContactActivity.class);
                                intent.putExtra("contact", contact);
                                intent.putExtra("isModifyNvrPwd", true);
                                mContext.startActivity(intent);
                            }else{
                                DeviceSettingClick(contact);
                            }
                        }
                    }else{
                        DialogBox.alert(mContext, "没有修改权限");
                    }
                    break;
                // The password action follows the same public and permission rules as the network
                // action, then opens EditContactActivity with isWeakPwd.
                case R.id.pwd_contact:
                    if(contact.isPublic ==1){
                        DialogBox.alert(mContext, "公共设备不能修改");
                    }else if(contact.isMyContact == 1){
                        Intent intent = new Intent(mContext, EditContactActivity.class);
                        intent.putExtra("contact", contact);
                        intent.putExtra("isWeakPwd", true);
                        mContext.startActivity(intent);
                    }else{
                        DialogBox.alert(mContext, "没有修改权限");
                    }
                    break;
            }
        }
        /**
         * Caches the row's child views so findViewById runs once per inflated row instead of once
         * per bind.
         */
        class ViewHolder {
            /**
             * 头像
             */
            HeaderView user_icon;


            /**
             * 编辑
             */
            LinearLayout edit_contact;

            /**
             * 网络配置
             */
            LinearLayout net_contact;
            /**
             * 修改密码
             */
            LinearLayout pwd_contact;
            /**
             * 联系人名称
             */
            TextView contactname_list;
            /**
             * 联系人状态
             */
            TextView contactstate_list;

        }
    }
    /**
     * 请求异常
     */
    @Override
    public void onFailure(Object msg, int code) {
        // Hides the loading dialog and stops the pull animation before reporting, so a failed
        // request leaves the screen usable.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 提示请求异常
        Config.setRequestFailure(VideoListActivity.this, msg);
    }

    /**
     * One-based page number. It is reset to 1 by tab switches and by pull-down, and it is
     * incremented only by pull-up.
     */
    private int page_index = 1;

    /**
     * Rows per request, sent as pagesize.
     */
    private final int page_size = 20;

    /**
     * 0 for the project tab and 1 for the device tab. It decides which list row taps and swipe
     * deletes read from.
     */
    private int tabindex = 0;

    /**
     * Base list URL of the current tab. pageData appends paging to a local copy, so this value
     * never accumulates parameters.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The P2P layer is initialised before any device checks or broadcasts can reach it.
        P2PHandler.getInstance().p2pInit(this, new P2PListener(), new SettingListener());
        SysApplication.getInstance().addActivity(this);
        // An intent title, when present, replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        genleft = ((Button) findViewById(R.id.genleft_btn));
        genright = ((Button) findViewById(R.id.genright_btn));
        gencenter_list = ((SideslipListView) findViewById(R.id.gencenter_list));
        genleft.setText("项目监控");
        genright.setText("演示监控");
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);

        gencenter_list.setOnItemClickListener(this);
        projectGen = new ArrayList<>();
        // The project adapter is created once and reattached when the user returns to the project
        // tab, so its list survives tab switches.
        adapter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);

        gencenter_list.setAdapter(adapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // Sets up the swipe menu, the volume values and the account before the first request goes
        // out.
        init();
        url = "/mobileHandle/camera/camera.ashx?action=projectList";
        // The first load is page 1 of the project tab, which matches the initial tabindex 0 and
        // baseType 1.
        pageData(url, page_size, page_index);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down (refresh) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true
        );
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Setting this once switches every later Bind from searching local devices to
                // reading defence state.
                isPullRefresh = 1;
                initData(tabindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The argument 3 tells initData to advance to the next page instead of resetting
                // to page 1.
                initData(3);
            }
        });

        // Many actions are registered, but onReceive acts only on ENTER_DEVICE_SETTINGA,
        // ACK_RET_CHECK_PASSWORD and P2P_REJECT; the rest are received and ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.GET_FRIENDS_STATE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.LOCAL_DEVICE_SEARCH_END");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_GET_REMOTE_DEFENCE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.SETTING_WIFI_SUCCESS");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.DIAPPEAR_ADD");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ADD_CONTACT_SUCCESS");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.DELETE_DEVICE_ALL");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_GET_BIND_ALARM_ID");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_SET_BIND_ALARM_ID");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_SET_BIND_ALARM_ID");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_GET_BIND_ALARM_ID");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.SEARCH_AP_DEVICE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTINGA");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.CALL_DEVICE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.NET_WORK_TYPE_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_GET_NVR_IPC_LIST");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_GET_NVR_IPC_LIST");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_SET_REMOTE_DEFENCE");
        intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void onSuccess(String data, int code) {
        //对返回数据进行处理
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        //查看视频监控列表
        if (code == 355) {

            if (baseType == 1) {
                JSONObject json = Utils.jsonIsTrue(data);
                if (json.getIntValue("status") == 200) {
                    interactionBind(data);
                } else {
                    DialogBox.alert(this, json.getString("msg"));
                }
            } else {
                JSONObject json = Utils.jsonIsTrue(data);
                if (json.getIntValue("status") == 200) {
                    Bind(data);
                } else {
                    DialogBox.alert(this, json.getString("msg"));
                }
            }

        } else if (code == 357) {//删除设备
            // Code 357 is a delete. On success the current tab is reloaded from page 1 before the
            // message is shown.
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                initData(tabindex);
                DialogBox.alert(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }

    }

    /**
     * Supplies the layout that onCreate's findViewById calls depend on.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_videolist_main);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "监控中心";
    }

    /**
     * 消息广播
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts a settings password check. It remembers the contact, opens a cancelable
            // loading dialog, sends checkPassword and schedules the 20-second timeout.
            if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTINGA")) {
                Contact contact = (Contact) intent.getSerializableExtra("contact");
                next_contact = contact;
                // A new dialog is created for each check. Its cancel listener only raises
                // isCancelLoading; the check itself keeps running.
                dialog = new NormalDialog(VideoListActivity.this);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isCancelLoading = true;
                    }
                });
                dialog.showLoadingDialog2();
                dialog.setCanceledOnTouchOutside(false);
                // Cleared after the dialog is shown, so a cancel from an earlier check does not
                // block this one.
                isCancelLoading = false;
                P2PHandler.getInstance().checkPassword(contact.contactId, contact.contactPassword);
                // Every check posts its own timeout, and count1 is raised to match. The runnable
                // uses the two counters to tell stale timeouts from the current one.
                myHandler.postDelayed(runnable, 20 * 1000);
                count1++;
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD")) {
                if (!isActive) {
                } else {
                    // A missing result reads as -1, which matches no branch and leaves the dialog
                    // open until the timeout.
                    int result = intent.getIntExtra("result", -1);
                    if (!isCancelLoading) {
                        // Only result 9997 opens the device settings (EditContactActivity), using
                        // next_contact saved when the check began rather than anything carried by
                        // this broadcast.
                        if (result == 9997) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            Intent intent1 = new Intent();
                            intent1.setClass(VideoListActivity.this, EditContactActivity.class);
                            intent1.putExtra("contact", next_contact);
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else if (result == 9999) {//密码不对
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            T.showShort(VideoListActivity.this, R.string.password_error);

                        } else if (result == 9998) {//重新校验密码
                            if (next_contact != null) {
                                P2PHandler.getInstance().checkPassword(next_contact.contactId,
                                        next_contact.contactPassword);
                            }
                        } else if (result == 9996) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            T.showShort(VideoListActivity.this, R.string.insufficient_permissions);
                        }
                    }
                }

            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT")) {
                String error = intent.getStringExtra("error");
                T.showShort(VideoListActivity.this, error);
            }
        }
    };

    /**
     * 校验密码超时处理
     */
    Runnable runnable = new Runnable() {
        // Example: two checks start, so count1 is 2. The first timeout makes count2 1, which does
        // not match, so nothing happens. The second makes count2 2, which matches, so the dialog
        // is dismissed if it is still showing.
        public void run() {
            count2++;
            if (count2 == count1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    T.showShort(VideoListActivity.this, R.string.time_out);
                }
            }
        }
    };

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the activity,
     * and it runs the timeout there.
     */
    Handler myHandler = new Handler();

    /**
     * Returns false when there is no active account or its three_number equals 0517401. Otherwise
     * it copies three_number into NpcCommon.mThreeNum.
     */
    private boolean verifyLogin() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(
                this);
        if (account == null || account.three_number.equals("0517401")) {
            return false;
        }
        NpcCommon.mThreeNum = account.three_number;
        return true;
    }

    /**
     * Starts the app's main service by action, restricted to this package so no other app can
     * handle the intent.
     */
    private void connect() {
        Intent intent = new Intent("com.mobile.cloudcubic.home.coordination.videocamera.service.MAINSERVICE");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    void init() {
        // Only menus whose view type is 2 get an item, a single delete button. Every other view
        // type gets an empty menu.
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 2:
                        createMenu2(menu);
                        break;
                }
            }

            private void createMenu2(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Converts 100 dp to pixels so the button has the same physical width on every
                // screen density.
                deleteItem.setWidth(dp2px(100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        gencenter_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                                   int index) {
                        // Index 0 is the only menu item, the delete button.
                        switch (index) {
                            case 0:
                                // On the device tab the row indexes ctslist and deletes by device
                                // id, with public devices refused. On the project tab it indexes
                                // projectGen and deletes by projectid.
                                if (tabindex != 0) {
                                    final Contact pro = ctslist.get(position);
                                    if (pro.isPublic == 1) {
                                        DialogBox.alert(VideoListActivity.this, "公共设备不能删除");
                                    } else {
                                        AlertDialog alertDialog = new AlertDialog(
                                                VideoListActivity.this).builder();
                                        alertDialog
                                                .setTitle("["
                                                        + getResources().getString(
                                                        R.string.activity_name) + "]")
                                                .setMsg("您确定要删除该设备？")
                                                .setCancelable(false)
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The request is sent only after the user confirms,
                                                        // and its reply comes back to onSuccess as code 357.
                                                        _Volley().volleyRequest_GET(
                                                                "/mobileHandle/camera/camera.ashx?action=delete&id="
                                                                        + pro.id, 357,
                                                                VideoListActivity.this);
                                                    }
                                                })
                                                .setNegativeButton("取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).show();
                                    }
                                } else {
                                    AlertDialog alertDialog = new AlertDialog(
                                            VideoListActivity.this).builder();
                                    alertDialog
                                            .setTitle("["
                                                    + getResources().getString(
                                                    R.string.activity_name) + "]")
                                            .setMsg("您确定要删除该设备？")
                                            .setCancelable(false)
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    _Volley().volleyRequest_GET(
                                                            "/mobileHandle/camera/camera.ashx?action=delete&projectid="
                                                                    + projectGen.get(position).getProjectId(), 357,
                                                            VideoListActivity.this);
                                                }
                                            })
                                            .setNegativeButton("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }).show();
                                }

                                break;
                        }
                        return false;
                    }
                });

        // Example: with a maximum of 15 and a current level of 7, myvolume becomes 7 and
        // mCurrentVolume 15. The first resume raises the stream to 15, and onDestroy puts it back
        // to 7.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        myvolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mMaxVolume;
        // Fills NpcCommon.mThreeNum before the network check and the service start that follow.
        verifyLogin();
        NpcCommon.verifyNetwork(this);
        connect();
        // Unless mThreeNum equals 0517401, the active account is rewritten with empty email and
        // phone. A new Account is created and stored when none exists.
        if (!NpcCommon.mThreeNum.equals("0517401")) {
            try {
                Account account = AccountPersist.getInstance().getActiveAccountInfo(this);
                if (account == null) {
                    account = new Account();
                }
                account.email = "";
                account.phone = "";

                AccountPersist.getInstance().setActiveAccount(this, account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Resources r = getResources();
        switch (view.getId()) {
            case R.id.genleft_btn:// 项目监控
                // Each tab button swaps its own and the other button's colours and backgrounds to
                // mark the selected tab.
                genleft.setTextColor(r.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(r.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                tabindex = 0;
                page_index = 1;
                baseType = 1;
                // The project adapter is restored here because Bind may have replaced it with a
                // device adapter.
                gencenter_list.setAdapter(adapter);
                url = "/mobileHandle/camera/camera.ashx?action=projectList";
                initData(tabindex);
                break;
            case R.id.genright_btn://演示监控
                genleft.setTextColor(r.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(r.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                tabindex = 1;
                page_index = 1;
                baseType = 2;
                // The device tab does not set an adapter here; Bind installs a SignListAdapter
                // once the reply arrives.
                url = "/mobileHandle/camera/camera.ashx?action=list";
                initData(tabindex);
                break;

            default:
                break;
        }

    }

    /**
     * 加载列表数据，3 为加载下一页
     */
    private void initData(int i) {
        // Only 3 means "next page". Any other value, such as tabindex 0 or 1, reloads page 1,
        // which also makes the binders clear their lists.
        if (i == 3) {
            page_index = page_index+1;
            //此处向分页传值
            pageData(url, page_size, page_index);
        } else {
            page_index = 1;
            pageData(url, page_size, page_index);
        }
    }

    /**
     * 向服务器端获取数据
     *
     * @param url
     * @param size
     * @param page
     */
    private void pageData(String url, int size, int page) {
        setLoadingDiaLog(true);
        // Example: url "...action=list", page 2 and size 20 give
        // "...action=list&pageIndex=2&pagesize=20". This changes only the parameter and not the
        // field.
        url = url + "&pageIndex=" + page + "&pagesize=" + size;
        _Volley().volleyRequest_GET(url, 355,
                VideoListActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the activity as able to act on password-check acknowledgements.
        isActive = true;
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        // Applies the remembered music level, which is the maximum on the first resume and the
        // level saved at the last pause after that.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        //返回时刷新列表
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 2;
            initData(tabindex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // Remembers any volume change the user made while the screen was in front, so the next
        // resume restores it.
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioManager != null) {
            // Puts back the level found when init ran, undoing this screen's volume changes.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, myvolume, 0);
        }
        // Pairs with the registration in onCreate; the receiver is removed when the activity is
        // destroyed.
        unregisterReceiver(mReceiver);
    }

    /**
     * 绑定项目列表
     *
     * @param jsonData
     */
    private void interactionBind(String jsonData) {
        // The data field is itself a JSON string, so it is parsed a second time to reach
        // totalCount and rows.
        JSONObject json = JSON.parseObject(jsonData);
        JSONObject data = JSON.parseObject(json.getString("data"));
        Utils.TOTALCOUNT = data.getIntValue("totalCount");
        // Page 1 replaces the list, and later pages append to it.
        if (page_index == 1) {
            projectGen.clear();
        }
        JSONArray company = data.getJSONArray("rows");

        ProjectGen mPrice;
        if (company != null && company.size() > 0) {
            for (int i = 0; i < company.size(); i++) {
                // Each row is converted back to text and reparsed. Null rows are skipped, and a
                // missing or empty rows array adds nothing.
                JSONObject job = JSON.parseObject(company.get(i).toString());
                if (job != null) {
                    mPrice = new ProjectGen(job.getIntValue("projectId"), job.getString("projectname"),
                            job.getString("propertyName"), job.getString("floorCode"), job.getString("roomCode"),
                            job.getString("imgPath"), job.getString("projectType"), "", job.getString("clientname"),
                            job.getString("contactMobile"), job.getString("projectaddress"),
                            job.getIntValue("CurrentProjectStatus"), job.getString("companyname"));
                    mPrice.setCompanyCode(job.getString("companyCode"));
                    // A non-empty serial number stops onItemClick from opening the project's
                    // camera list.
                    mPrice.seriaNo = job.getString("serialNumber");
                    projectGen.add(mPrice);  //把新增的数据添加到列表中
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设备表
     *
     * @param jsonData
     */
    public void Bind(String jsonData) {
        JSONObject json = JSON.parseObject(jsonData);
        // Checks status again even though onSuccess has already required 200.
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray usernames = JSON.parseArray(data.getString("rows"));

            // Page 1 clears the shared static ctslist, and later pages append to it.
            if (page_index == 1) {
                ctslist.clear();
            }
            if (usernames != null && usernames.size() > 0) {
                for (int i = 0; i < usernames.size(); i++) {
                    JSONObject jrg = JSON.parseObject(usernames.get(i).toString());
                    if (jrg != null) {
                        Contact tContact = new Contact();
                        tContact.id = jrg.getIntValue("id");
                        tContact.contactName = jrg.getString("contactname");
                        tContact.contactId = jrg.getString("contactid");
                        tContact.contactPassword = jrg.getString("contactpassword");
                        tContact.contactType = jrg.getIntValue("contactpasstype");
                        tContact.messageCount = jrg.getIntValue("messagecount");
                        // Copied through unchanged. The row adapter shows only 1 as online and
                        // everything else as offline.
                        tContact.onlinestate = jrg.getIntValue("onlinestate");
                        tContact.isMyContact = jrg.getIntValue("isMyContact");
                        tContact.activeUser = "10000001";
                        tContact.isPublic = jrg.getIntValue("ispublic");
                        tContact.userPassword = "YOUR_USER_PASSWORD";
                        ctslist.add(tContact);
                    }
                }
            }
            if (isConnect == 0) {
                isConnect = 1;
            }
            FList instance = new FList();
            FList fListInstance = instance.getInstance();
            // Refreshes online state for each load. It then runs a local device search until the
            // first pull-down and a defence-state query after it.
            fListInstance.updateOnlineState();
            if (isPullRefresh == 0) {
                fListInstance.searchLocalDevice();
            } else {
                fListInstance.getDefenceState();
            }

            // A new SignListAdapter replaces whatever adapter the list held, which is how the
            // device tab takes over the shared list view.
            gencenter_list.setAdapter(new SignListAdapter(this, ctslist, R.layout.home_coordination_videocamera_list_device_item));
        }
    }

    private int dp2px(int dp) {
        // Example: 100 dp at a density of 2.0 gives 200 pixels. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 设备编辑
     *
     * @param contact
     */
    private void DeviceEditor(Contact contact) {
        Intent searchIntent = new Intent();
        searchIntent.setClass(VideoListActivity.this, EditContactActivity.class);
        searchIntent.putExtra("contact", contact);
        // Opens the editor for the device with isEditorWifiPwd false.
        searchIntent.putExtra("isEditorWifiPwd", false);
        startActivity(searchIntent);

    }

    private void toMonitor(Contact contact) {
        // Opens live view only when FList returns null for the unset-password check and the device
        // has a non-empty id and password. Otherwise the tap does nothing.
        if ((FList.getInstance().isContactUnSetPassword(contact.contactId) == null)
                && (contact.contactId != null
                && !contact.contactId.equals("") && contact.contactPassword != null && !contact.contactPassword
                .equals(""))) {
            Intent intent = new Intent();
            intent.setClass(VideoListActivity.this, ApMonitorActivity_my.class);
            intent.putExtra("contact", contact);
            intent.putExtra("connectType", 0);
            // The monitor screen is started with NEW_TASK and connectType 0.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 设备设置
     *
     * @param contact
     */
    private void DeviceSettingClick(Contact contact) {
        // A type 0 device whose id parses to more than 256 is silently ignored. A null or
        // non-numeric id on a type 0 device is reported as a username error.
        if (contact.contactType == 0) {
            try {
                if (Integer.valueOf(contact.contactId) > 256) {
                    return;
                }
            } catch (NumberFormatException e) {
                T.showShort(VideoListActivity.this, R.string.username_error);
                return;
            }
        }

        // This id check runs for every device type. For type 0, a null or non-numeric id has
        // already been rejected by the parse above.
        if (contact.contactId == null || contact.contactId.equals("")) {
            T.showShort(VideoListActivity.this, R.string.username_error);
            return;
        }
        if (contact.contactPassword == null || contact.contactPassword.equals("")) {
            T.showShort(VideoListActivity.this, R.string.password_error);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        intent.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTINGA");
        intent.setPackage(getPackageName());
        // The broadcast is limited to this package and is handled by this activity's own receiver,
        // which begins the password check.
        sendBroadcast(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // On the project tab a row opens that project's camera list only when it has no serial
        // number. On the device tab the row's contact from ctslist is passed to toMonitor.
        if (tabindex == 0) {
            ProjectGen projectGen1 = projectGen.get(position);
            if (projectGen1.seriaNo == null || projectGen1.seriaNo.equals("")) {
                Intent intent = new Intent(VideoListActivity.this, ProjectVideoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectGen1.getProjectId());
                bundle.putString("code", projectGen1.getCompanyCode());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        } else {//单个设备
            Contact contact = ctslist.get(position);
            toMonitor(contact);
            return;
        }
    }
}
