/*
 * Shows a project's score categories in a pull-to-refresh list. executeLoad, pull-down refresh and
 * an EventBus String "ScoreRefresh" all request the comment list for the project id taken from the
 * arguments. onSuccess clears and refills the speed list that the adapter shares, turning each row
 * into a Speed with its id, name, average grade rounded to one decimal, person and comment totals,
 * and star image paths. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroyView.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ScoreAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.Speed;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 评分
 */
@SuppressLint("HandlerLeak")
public class ScoreFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private ScoreAdapter adapter;
    /**
     * Shared by reference with the adapter; onDestroyView sets it to null and later code recreates
     * it when needed.
     */
    private List<Speed> speed = new ArrayList<>();
    /**
     * Project id from the "id" argument; it is also passed to the adapter.
     */
    private int id;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_project_dynamic_project_score_fragment, container, false);

        Bundle bundle = getArguments();

        if (bundle != null)
            id = bundle.getInt("id");

        // Registration lets onEventMainThread receive posted Strings; onDestroyView must
        // unregister it.
        EventBus.getDefault().register(this);

        initView(rootView);


        return rootView;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=" + id
                , 357, this);
    }


    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // Recreates the list if a previous onDestroyView set it to null before the view was built
        // again.
        if (speed == null) speed = new ArrayList<>();
        adapter = new ScoreAdapter(getContext(), speed, R.layout.home_project_dynamic_project_score_item, id);
        gencenter_list.setAdapter(adapter);

        gencenter_list.setOnItemClickListener(this);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=" + id, 357,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // No paging exists, so pull-up only ends the refresh gesture.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public static ScoreFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ScoreFragment fragment = new ScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 收到 "ScoreRefresh" 事件后重新加载数据
     */
    public void onEventMainThread(String refreshState){
        // Any String posted on the default bus arrives here; only "ScoreRefresh" reloads, and it
        // does so without turning on the loading dialog.
        if (refreshState.equals("ScoreRefresh")){
            _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=" + id, 357,this);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleanup is done when the view is destroyed, which matches the registration made while
        // building the view in onCreate.
        super.onDestroyView();
        speed.clear();
        speed = null;
        EventBus.getDefault().unregister(this);
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onSuccess(String result, int requestFrom) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // requestFrom is not checked, so every successful response is parsed as the score list; a
        // non-200 status changes nothing on screen.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            if (speed == null) speed = new ArrayList<>();
            // The list is cleared before the data is checked, so the old rows are dropped even
            // when "data" is missing.
            speed.clear();
            JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
            if (jsonObject2 != null) {
                JSONArray jsonArray = jsonObject2.getJSONArray("rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each row is turned back into a string and parsed again to get a
                        // JSONObject.
                        String item = jsonArray.get(i).toString();
                        JSONObject jsonItem = JSON.parseObject(item);
                        List<ImagePath> litImgPath = new ArrayList<ImagePath>();
                        if (jsonItem != null) {
                            // This local id shadows the project-id field inside the loop and holds
                            // the row's own id.
                            int id = jsonItem.getIntValue("id");
                            String name = jsonItem.getString("name");
                            String avgGrade = jsonItem.getString("avgGrade");
                            String totalPerson = jsonItem.getString("totalPerson");
                            String totalcomment = jsonItem.getString("totalcomment");
                            // Star image entries are optional; each non-null entry adds one path
                            // and text pair.
                            JSONArray imgArray = jsonItem.getJSONArray("myavgstartimgpath");
                            if (imgArray != null) {
                                for (int j = 0; j < imgArray.size(); j++) {
                                    JSONObject imgItem = JSON.parseObject(imgArray.get(j).toString());
                                    ImagePath imgPath;
                                    if (imgItem != null) {
                                        imgPath = new ImagePath(imgItem.getString("path"), imgItem.getString("text"));
                                        litImgPath.add(imgPath);
                                    }
                                }
                            }
                            // Example: an avgGrade of "4.25" rounds HALF_UP to 4.3 and is stored
                            // as "4.3"; an avgGrade of "5" becomes "5.0" through floatValue.
                            BigDecimal b = new BigDecimal(Double.valueOf(avgGrade));
                            speed.add(new Speed(id, name, String.valueOf(b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()), totalPerson, totalcomment, litImgPath));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestFrom) {
        // A failed request keeps the current rows and only shows a short toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
