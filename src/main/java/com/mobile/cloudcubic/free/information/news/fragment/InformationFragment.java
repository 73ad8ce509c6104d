/*
 * Lazily loaded, paged list of information entries of one type, shown in a ListView inside a
 * pull-to-refresh scroll view. loadData, the pull gestures and matching EventBus events all go
 * through initData, which requests page pageIndex. onSuccess clears the list on page 1 and
 * otherwise appends to it, then notifies the adapter. Pulling down resets to page 1 and pulling up
 * advances one page, which onFailure steps back. Tapping an entry opens its detail screen.
 */
package com.mobile.cloudcubic.free.information.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.free.information.news.adapter.InformationAdapter;
import com.mobile.cloudcubic.free.information.news.bean.InformationInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 消息箱
 */
public class InformationFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView pullScrollview;
    private ListView messageLv;
    private InformationAdapter adapter;
    private ArrayList<InformationInfo> list = new ArrayList<>();
    /**
     * Type id from the arguments: it filters the request, decides which refresh events apply and
     * is passed on as typeId.
     */
    private int id;
    private String title;
    /**
     * 1-based page of the next request; it never drops below 1.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_information_news_message_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            title = bundle.getString("title");
        }
        initView(view);
        // Registered with each new view and unregistered in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        pullScrollview = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        messageLv = (ListView) view.findViewById(R.id.lv_message);
        ScrollConstants.setListViewEmpty(messageLv, getActivity());
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        adapter = new InformationAdapter(getActivity(), list);
        messageLv.setAdapter(adapter);
        messageLv.setOnItemClickListener(this);
    }

    private void initData() {
        setLoadingDiaLog(true);
        String url = "/newmobilehandle/NewsInfos.ashx?action=listv1&typeid=" + id;
        // Results come back to onSuccess or onFailure on this fragment, and the request code is
        // not checked there.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 732, this);
    }

    public void onEventMainThread(Integer integer) {
        // Only events equal to this type's id plus 357 or 358 reload; e.g. with id 4, the values
        // 361 and 362 reload from page 1.
        if (integer == id + 357 || integer == id + 358) {
            pageIndex = 1;
            initData();
        }
    }

    @Override
    protected void loadData() {
        initData();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and the list keeps its current entries.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        // Page 1 replaces the entries, and later pages append to them.
        if (pageIndex == 1) {
            list.clear();
        }
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                InformationInfo informationInfo = new InformationInfo();
                informationInfo.id = object.getIntValue("id");
                // Server names differ from the bean: name fills title, userName fills name, imgUri
                // fills imgUrl and isOverdue fills overStatus.
                informationInfo.title = object.getString("name");
                informationInfo.imgUrl = object.getString("imgUri");
                informationInfo.name = object.getString("userName");
                informationInfo.time = object.getString("createTime");
                informationInfo.status = object.getIntValue("status");
                informationInfo.statusStr = object.getString("statusStr");
                informationInfo.overStatus = object.getIntValue("isOverdue");
                informationInfo.isRead = object.getIntValue("isRead");
                list.add(informationInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Undoes the advance made in onPullUpToRefresh; page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull header is closed at once, and the loading dialog shown by initData covers the
        // wait.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // The page advances before the request, and onFailure steps it back, so a failed
        // load is retried next time.
        pageIndex ++;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parameter id shadows the field, so this.id is the type id, while the entry's own id
        // comes from the tapped row.
        Intent intent = new Intent(getActivity(),AnnounceDetailActivity.class);
        intent.putExtra("id",list.get(position).id);
        intent.putExtra("title",title);
        intent.putExtra("typeId",this.id);
        startActivity(intent);
    }
}
