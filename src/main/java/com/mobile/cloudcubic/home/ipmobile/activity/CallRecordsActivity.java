/*
 * Lists call records page by page, filters them by a search keyword or by a role picked on another
 * screen, and plays each call's recording. Every request uses type 357. The first page comes from
 * a plain GET, and searches, role filters and further pages go out as POSTs. keyWord, rolePhone
 * and pageIndex hold the active filter and page between these calls. getDateList replaces callList
 * on page 1 and appends to it on later pages. The adapter calls setUrl and stopPlay, which share
 * one MediaPlayer that onDestroy releases.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallRecordsAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通话记录
 */
public class CallRecordsActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2, CallRecordsAdapter.PlayRecord {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listViewScroll;
    /**
     * The server sets this in getDateList; until a reply arrives it stays 1, so the operation
     * button does nothing.
     */
    private int accessRight = 1;//为0的时候显示查看，可以筛选
    private SearchView searchView;
    private String keyWord;
    /**
     * Set only from the picker result in onActivityResult; a search or a pull-down clears it.
     */
    private String rolePhone;
    private ArrayList<CallRecords> callList = new ArrayList<>();
    private CallRecordsAdapter callRecordsAdapter;
    /**
     * One player serves every row, so starting one recording stops the one already playing.
     */
    private MediaPlayer mediaPlayer;//播放录音
    /**
     * Pages are counted from 1; page 1 replaces the list and higher pages add to it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPlayer = new MediaPlayer();//播放器

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        listViewScroll = (ListViewScroll) findViewById(R.id.lv_record);
        ScrollConstants.setListViewEmpty(listViewScroll, CallRecordsActivity.this);
        callRecordsAdapter = new CallRecordsAdapter(this, callList);
        listViewScroll.setAdapter(callRecordsAdapter);
        callRecordsAdapter.setPlayListen(this);//播放录音

        // Both pull directions are on: pull-down reloads page 1 and pull-up fetches the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                // A new search starts again from page 1 and drops any role filter, so the two
                // filters are never combined.
                pageIndex = 1;
                rolePhone = null;
                // Any "&keyword=" text is removed from what the SearchView hands over, leaving
                // only the typed words.
                keyWord = keyword.replace("&keyword=", "");
                HashMap<String, String> map = new HashMap<>();
                map.put("keyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex, Config.pageSize, 357, map, CallRecordsActivity.this);
            }
        });

        setLoadingDiaLog(true);
        // The first load has no filter and no body.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_callrecord_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "通话记录";
    }

    @Override
    protected void onIntentClick(View view) {
        // Only users the server gave accessRight 0 can open the picker. Request code 16 is matched
        // in onActivityResult.
        if (accessRight == 0) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 23);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 16);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setOperationContent("数据加载中");
        pageIndex = 1;
        setLoadingDiaLog(true);
        // Reloading uses a plain GET with no keyword, so pull-down drops any active search or role
        // filter and clears both.
        keyWord = null;
        rolePhone = null;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setOperationContent("数据加载中");
        // The page number goes up before the request and is rolled back in onFailure, so a
        // failed load is asked for again on the next pull.
        pageIndex++;
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        // Paging keeps the last search keyword and the rolePhone filter from onActivityResult;
        // keyWord may be null before any search.
        map.put("keyWord", keyWord);
        if (rolePhone != null) {
            map.put("rolePhone", rolePhone);
        }
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex, Config.pageSize, 357, map, this);
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 357) {//通话记录
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                getDateList(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a page above 1 is rolled back, so pageIndex never goes below 1 after a failed first
        // load.
        if (type == 357 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(CallRecordsActivity.this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 256 from the picker counts. Its "type" extra becomes rolePhone and any
        // search keyword is cleared, so the list is filtered by role alone.
        if ((requestCode == 16) && (resultCode == 256)) {
            setOperationContent("数据加载中");
            pageIndex = 1;
            setLoadingDiaLog(true);
            HashMap<String, String> map = new HashMap<>();
            keyWord = null;
            rolePhone = data.getStringExtra("type");
            // This value is used for later pages too, until a search or a pull-down clears it.
            map.put("rolePhone", rolePhone);
            _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex, Config.pageSize, 357, map, this);
        }
    }

    /**
     * 展示数据
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // onSuccess already checked the status; this second check also covers any other caller.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject da = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (da != null) {
            // If the first page fails, the old rows stay; later pages never clear.
            if (pageIndex == 1) {
                callList.clear();
            }
            accessRight = da.getIntValue("accessRight");
            if (accessRight == 0) {
                // This turns on the operation button that onIntentClick uses to open the role
                // picker.
                setOperationContent("查看");
            }
            JSONArray dataArray = JSON.parseArray(da.getString("group"));
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(dataArray.get(i).toString());
                    if (obj != null) {
                        CallRecords callRecords = new CallRecords();
                        callRecords.id = obj.getIntValue("id");
                        // The access right is read from the page's data object, not from the
                        // record, so every record on a page gets the same value.
                        callRecords.accessRight = da.getIntValue("accessRight");
                        callRecords.url = obj.getString("url");
                        callRecords.duration = obj.getString("duration");
                        callRecords.createTime = obj.getString("createTime");
                        callRecords.level = obj.getIntValue("level");
                        callRecords.contactMobile = obj.getString("contactMobile");
                        callRecords.name = obj.getString("name");
                        callRecords.companyName = obj.getString("companyName");
                        callRecords.callType = obj.getIntValue("callType");

                        // Each record gets zero, one or two labels, type first and flow second.
                        // Each label is added only when its name is not empty, so a record with
                        // only flowNameStr gets a single label.
                        callRecords.lables = new ArrayList<>();

                        FlowLayoutEntity flowLayoutEntity = new FlowLayoutEntity();
                        flowLayoutEntity.lable = obj.getString("typeName");
                        flowLayoutEntity.backColor = obj.getString("color");
                        flowLayoutEntity.textColor = obj.getString("fontColor");
                        if (!TextUtils.isEmpty(obj.getString("typeName"))) {
                            callRecords.lables.add(flowLayoutEntity);
                        }

                        FlowLayoutEntity flowLayoutEntity1 = new FlowLayoutEntity();
                        flowLayoutEntity1.lable = obj.getString("flowNameStr");
                        flowLayoutEntity1.backColor = obj.getString("colorFlow");
                        flowLayoutEntity1.textColor = obj.getString("fontColorFlow");
                        if (!TextUtils.isEmpty(obj.getString("flowNameStr"))) {
                            callRecords.lables.add(flowLayoutEntity1);
                        }

                        callList.add(callRecords);
                    }
                }
            }
            callRecordsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUrl(final int position, String url) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset() puts the player back in its idle state, which setDataSource needs even after
            // a stop or a completed track.
            mediaPlayer.reset();
            setOperationContent("获取录音中");
            setLoadingDiaLog(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // Preparing runs in the background; the loading dialog shown above is closed in
            // onPrepared or onError.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setLoadingDiaLog(false);
                    mediaPlayer.start();
                    // The row view is found by using the item position as the child index of the
                    // list view.
                    LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(position);
                    ImageView imageView = (ImageView) linearLayout.findViewById(R.id.record_img);
                    imageView.setImageResource(R.drawable.animation_list_ipmobile_record_play);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setLoadingDiaLog(false);
                    CallRecords callRecords = callList.get(position);
                    // Setting isPlay back to 0 makes the adapter draw the row as idle again when
                    // it is notified.
                    callRecords.isPlay = 0;
                    callList.set(position, callRecords);
                    callRecordsAdapter.notifyDataSetChanged();
                    ToastUtils.showShortCenterToast(CallRecordsActivity.this, "播放失败");
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(position);
                    ImageView imageView = (ImageView) linearLayout.findViewById(R.id.record_img);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    // The animation started in onPrepared is stopped before the row is redrawn as
                    // idle.
                    animationDrawable.stop();

                    CallRecords callRecords = callList.get(position);
                    callRecords.isPlay = 0;
                    callList.set(position, callRecords);
                    callRecordsAdapter.notifyDataSetChanged();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            setLoadingDiaLog(false);
            CallRecords callRecords = callList.get(position);
            callRecords.isPlay = 0;
            callList.set(position, callRecords);
            callRecordsAdapter.notifyDataSetChanged();
            ToastUtils.showShortCenterToast(CallRecordsActivity.this, "播放失败");
        }
    }

    @Override
    public void stopPlay(int position) {
        // The row is reset only when something is playing, so a call when the player is idle
        // changes nothing.
        if (mediaPlayer.isPlaying()) {
            CallRecords callRecords = callList.get(position);
            callRecords.isPlay = 0;
            callList.set(position, callRecords);
            callRecordsAdapter.notifyDataSetChanged();

            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁播放器
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
