/*
 * Shows the list of incoming friend and group requests. onCreate sets up a list inside a
 * pull-to-refresh scroll view and sends one GET for the requests. It uses a fixed server when the
 * 'isdio' preference is true and Utils.getHost() otherwise. The response comes back through
 * onSuccess or onFailure. onSuccess hands the body to Bind, which turns each row into a SortModel,
 * fills the adapter and sets a click handler. That handler opens ApplyWhetherActivity with the
 * chosen SortModel under SER_KEY.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.adapter.ApplyAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class ApplyActivity extends BaseActivity {
    private ApplyAdapter adapter;
    public ArrayList<SortModel> apply;
    private ListViewScroll apply_list;
    /**
     * Extra key for the SortModel passed on a click; ApplyWhetherActivity reads the same literal,
     * so the two must change together.
     */
    public static final String SER_KEY = "cloudcubic";
    /**
     * Request code given to the GET and handed back to onSuccess and onFailure; neither checks it,
     * as this screen sends only one request.
     */
    private final int LIST_CODE = 291;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The adapter starts with apply, which has not been assigned yet; rows reach the adapter
        // later through setdata in Bind.
        adapter = new ApplyAdapter(this, apply, R.layout.im_friend_item);
        apply_list = (ListViewScroll) findViewById(R.id.friend_list);
        ScrollConstants.setListViewEmpty(apply_list,this);
        mScrollView= (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        // Both pull directions only end the refresh animation without reloading, so new requests
        // appear only when the activity is created again.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        apply_list.setAdapter(adapter);
        registerForContextMenu(apply_list);
        // The loading dialog stays up until onSuccess or onFailure closes it.
        setLoadingDiaLog(true);

        String url;
        boolean isdio = getSharedPreferences("cloudiomain",
                MODE_PRIVATE).getBoolean("isdio", false);
        // Both branches send the same query; only the host differs.
        if (isdio){
            url = "http://m.app-server.example/mobileHandle/friends/friendaddconpeop.ashx?action=acceptmsgalls";
            _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
        }else{
            url = Utils.getHost()+"/mobileHandle/friends/friendaddconpeop.ashx?action=acceptmsgalls";
            _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_friend_activity);
    }

    /**
     * 返回按扭
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 页面跳转的点击
     */
    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * 网络请求成功
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        Bind(result);
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(ApplyActivity.this,result);
    }

    @Override
    protected String setTitleString() {
        return "申请列表";
    }

    /**
     * With status 200, each row of 'rows' becomes a SortModel; any other status shows the server's
     * 'msg' in an alert. For example, a row {"type":"group","groupname":"A"} gives a SortModel
     * with type group and group name A, and the keys it lacks read as null.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        final ArrayList<SortModel> theapply = new ArrayList<SortModel>();

        if (jsonObject.getIntValue("status") == 200) {
            JSONArray rowsArry = jsonObject.getJSONArray("rows");

            if (rowsArry != null && rowsArry.size() > 0) {
                for (int i = 0; i < rowsArry.size(); i++) {
                    // Each element is turned back into text and parsed as its own object; a null
                    // parse result is skipped by the check below.
                    JSONObject jsonObject1 = JSON.parseObject(rowsArry.get(i)
                            .toString());

                    if (jsonObject1 != null) {
                        SortModel sortModel = new SortModel();
                        sortModel.settype(jsonObject1.getString("type"));
                        sortModel.setMessage(jsonObject1.getString("Message"));
                        sortModel.setrealname(jsonObject1.getString("realname"));
                        sortModel.setavatars(jsonObject1.getString("avatars"));
                        sortModel.setusername(jsonObject1.getString("username"));
                        sortModel.setsecusername(jsonObject1
                                .getString("secusername"));
                        sortModel.setgroupid(jsonObject1.getString("groupid"));
                        sortModel.setgroupname(jsonObject1.getString("groupname"));
                        theapply.add(sortModel);
                    }
                }
            }

            // With zero rows the method returns before touching the adapter, so the previous
            // contents, the click handler and the apply field all stay as they were.
            if (theapply.size() > 0) {
                this.apply = theapply;

            } else {
                return;
            }

            adapter.setdata(theapply);
            adapter.notifyDataSetChanged();
            // The listener captures theapply, so position indexes the same list the adapter was
            // just given.
            apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SER_KEY, theapply
                            .get(position));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(ApplyActivity.this,
                            ApplyWhetherActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            DialogBox.alert(ApplyActivity.this,jsonObject.getString("msg"));
        }
    }
}
