/*
 * Lazily loads the people tied to one record, chosen by the id and type arguments, and shows their
 * names and avatars in a five-column grid. loadData sends a single unpaged request. onSuccess
 * appends each row to the list and notifies the adapter. It then shows either the grid or the
 * empty-state view, depending on whether the list holds any entries.
 */
package com.mobile.cloudcubic.free.information.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.adapter.ReadConditionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

public class ReadConditionFragment extends LazyFragment {
    private RecyclerView readRecyv;
    private ReadConditionAdapter adapter;
    private ArrayList<CopyPeople> list = new ArrayList<>();
    private int id;
    private int type;
    private FrameLayout noContent;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.free_information_news_read_condition_fragment, null);
        Bundle bundle = getArguments();
        // Without arguments getInt throws, the catch swallows it, and id and type stay 0.
        try {
            id = bundle.getInt("id");//请求接口的id
            type = bundle.getInt("type");
        } catch (Exception e) {
        }
        initView(fragment);
        return fragment;
    }

    private void initView(View view) {
        noContent = (FrameLayout) view.findViewById(R.id.view_no_content);
        readRecyv = (RecyclerView) view.findViewById(R.id.recyv_read);
        adapter = new ReadConditionAdapter(getActivity(), list);
        readRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Nested scrolling is off so an enclosing scrolling parent carries the scroll for the
        // grid.
        readRecyv.setNestedScrollingEnabled(false);
        readRecyv.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and neither the grid nor the empty view changes
        // visibility.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CopyPeople people = new CopyPeople();
                // Rows map into CopyPeople: name goes to name and avatars goes to headUrl.
                people.name = object.getString("name");
                people.headUrl = object.getString("avatars");
                list.add(people);
            }
            adapter.notifyDataSetChanged();
        }
        // The empty view shows when rows are missing or the list ends up with no entries; e.g. an
        // empty rows array hides the grid.
        if (jsonArray == null || list.size() == 0) {
            readRecyv.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
        } else {
            readRecyv.setVisibility(View.VISIBLE);
            noContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failed request only hides the loading dialog and shows a toast; visibility is left as
        // it was.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void loadData() {
        setLoadingDiaLog(true);
        // id and type go on the query string, and 732 is the request code handed back to the
        // callbacks.
        String url = "/newmobilehandle/NewsInfos.ashx?action=readylist&id=" + id + "&type=" + type;
        _Volley().volleyRequest_GET(url, 732, this);
    }
}
