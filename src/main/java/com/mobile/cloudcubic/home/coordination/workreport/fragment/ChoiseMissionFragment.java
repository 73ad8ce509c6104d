/*
 * Shows a paged, pull-to-refresh list of tasks for one tab, chosen by the "index" argument, and
 * lets the user tick or untick them. Previously chosen task ids come from a comma-separated
 * preference, and rows with a matching id are marked checked when a page arrives. Each change of a
 * row's check state, whether from loading, a page-1 reset or a tap, is posted on the EventBus as
 * the MissionItem itself, so listeners elsewhere can keep their own selection in step. Loading
 * waits until the view exists and the fragment is visible, and runs once; later pages come from
 * pull gestures.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ChoiseMissionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChoiseMissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoiseMissionFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {


    private View contentV;
    private PullToRefreshScrollView pullScrollview;
    private ListViewScroll draftLv;
    /**
     * Set once the first load has started, so the visibility hint and initView together trigger at
     * most one automatic load. Whichever of the two runs second, with the view built and the page
     * visible, starts it.
     */
    private boolean dataisLoad;
    private boolean isVisible;
    private ArrayList<MissionItem> list = new ArrayList<>();
    private ChoiseMissionAdapter adapter;
    /**
     * 1-based page number sent with each request; pull-down resets it to 1, pull-up advances it,
     * and onFailure steps it back.
     */
    private int pageIndex = 1;
    /**
     * Ids of already chosen tasks, rebuilt from the preference in getData and matched against each
     * incoming row in onSuccess.
     */
    private List<ChoiseMissionItem> mlist = new ArrayList<>();
    private int choiseIndex;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        choiseIndex = getArguments().getInt("index", 0);
        // The inflated view is kept across view re-creation: it is detached from its old parent
        // and returned again, so initView and its listeners are set up only once per fragment
        // instance.
        if (contentV != null) {
            ViewGroup parent = (ViewGroup) contentV.getParent();
            if (parent != null) {
                parent.removeView(contentV);
            }
        } else {
            contentV = inflater.inflate(R.layout.home_workreport_choisemission_fragment, null);
            initView(contentV);
        }
        return contentV;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisible && contentV != null && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }

    private void initView(View contentV) {
        pullScrollview = (PullToRefreshScrollView) contentV.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        draftLv = (ListViewScroll) contentV.findViewById(R.id.lv_draft);
        ScrollConstants.setListViewEmpty(draftLv,getActivity());
        adapter = new ChoiseMissionAdapter(getActivity(), list);
        draftLv.setAdapter(adapter);
        draftLv.setOnItemClickListener(this);
        if (isVisible && !dataisLoad) {
            getData();
            dataisLoad = true;
        }

    }

    @Override
    protected void executeLoad() {

    }

    private void getData() {
        String misssionId = SharePreferencesUtils.getBasePreferencesStr(getActivity(), "misssion");
        // With an empty preference, mlist is left as it was. A bad entry stops parsing at that
        // point but keeps the ids already added, so "3,7,x" leaves 3 and 7.
        if (!TextUtils.isEmpty(misssionId)) {
            mlist.clear();
            try {
                String[] split = misssionId.split(",");
                for (String s : split) {
                    ChoiseMissionItem item = new ChoiseMissionItem();
                    item.id = Integer.parseInt(s);
                    mlist.add(item);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        setLoadingDiaLog(true);
        // Request code 732 is what onFailure checks before undoing a pull-up; the result comes
        // back to onSuccess or onFailure on this fragment.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=uniontasklist" + "&tasktabindex=" + choiseIndex, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // Before page 1 replaces the list, every shown item is unchecked and posted, so listeners
        // drop it from their selection.
        if (pageIndex == 1) {
            for (int i = 0; i < list.size(); i++) {
                MissionItem item = list.get(i);
                item.isCheck=0;
                EventBus.getDefault().post(item);
            }
            list.clear();
        }

        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // The old list was already cleared above, so a non-200 status on page 1 leaves the list
        // empty and the adapter is told of it.
        if (jsonObject.getIntValue("status") != 200) {
            adapter.notifyDataSetChanged();
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray rows = data.getJSONArray("rows");

        for (int i = 0; i < rows.size(); i++) {
            JSONObject object = rows.getJSONObject(i);
            MissionItem item = new MissionItem();
            item.id = object.getIntValue("id");
            item.cspId = object.getIntValue("cspId");
            item.content = object.getString("content");
            item.title = object.getString("title");
            item.isComplete = object.getIntValue("taskState");
            item.createTime = object.getString("createTime");
            // A row whose id is in mlist is marked checked and posted; rows with no match are
            // added without any post.
            for (int j = 0; j < mlist.size(); j++) {
                int missionId = mlist.get(j).id;
                if (item.id == missionId) {
                    item.isCheck = 1;
                    EventBus.getDefault().post(item);
                    break;
                }
            }
            list.add(item);

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        // Undoes a pull-up's page increment so the next pull-up asks for the same page again: a
        // failed page 3 sets pageIndex back to 2.
        if (requestCode == 732 && pageIndex > 1)
            pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MissionItem missionItem = list.get(position);
        if (missionItem.isCheck == 1){
            missionItem.isCheck=0;
        }else {
            missionItem.isCheck=1;
        }
        // Posting the flipped item tells listeners its new check state.
        EventBus.getDefault().post(missionItem);
        list.set(position, missionItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once; the loading dialog covers the request instead.
        refreshView.onRefreshComplete();
        pageIndex += 1;
        getData();

    }
}
