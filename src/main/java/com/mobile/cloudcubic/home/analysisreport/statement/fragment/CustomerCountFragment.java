/*
 * Fragment that shows a ring chart of counts with a four-column legend that toggles slices.
 * setData parses objects with name, backColor and totalCount, adds each one to the ring, and keeps
 * a CollectInfo copy in list with the color stored in countString. signList holds the indexes of
 * visible entries and starts with all of them. The adapter's click callback edits signList, and
 * the ring is then rebuilt from list in its original order.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ExplainAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.view.AnnulusStatisticsView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

public class CustomerCountFragment extends Fragment implements ExplainAdapter.ItemClickListener {

    private AnnulusStatisticsView annulsView;
    private RecyclerView explainRecyv;
    private ExplainAdapter adapter;
    /**
     * Parsed entries in JSON order; the adapter shows these, and click rebuilds the ring from
     * them.
     */
    private ArrayList<CollectInfo> list = new ArrayList<>();
    private ArrayList<Integer> signList = new ArrayList<>();//存储图标显示的占比数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_count_fragment, null);
        annulsView = view.findViewById(R.id.annuls_view);
        explainRecyv = view.findViewById(R.id.recyv_explain);
        // The adapter gets this same list instance, so setData only needs notifyDataSetChanged
        // after refilling it.
        adapter = new ExplainAdapter(getActivity(), list);
        adapter.setClickListener(this);
        explainRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(),0,0,2));
        explainRecyv.setAdapter(adapter);

        String arrays = "";
        try {
            arrays = getArguments().getString("arrays");
        } catch (Exception ex) {

        }

        if (!TextUtils.isEmpty(arrays)) {
            setData(JSON.parseArray(arrays));
        }
        return view;
    }

    public void setData(JSONArray array) {
        annulsView.clearData();
        list.clear();
        signList.clear();
        if (null != array) {
            for (int i = 0; i < array.size(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);

                    String name = obj.getString("name");
                    String backColor = obj.getString("backColor");
                    // totalCount is read as a string and parsed, so a non-integer value such as
                    // "3.5" throws and ends setData.
                    int totalCount = Integer.parseInt(obj.getString("totalCount"));
                    annulsView.addData(name, backColor, totalCount);

                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.name = name;
                    collectInfo.count = totalCount;
                    collectInfo.countString = backColor;
                    list.add(collectInfo);
                } catch (Exception ex) {
                    // Returning here skips filling signList, the redraw and the adapter
                    // notification. Entries added before the bad item remain in list and in the
                    // ring.
                    return;
                }
            }
            for (int j = 0; j < list.size(); j++) {
                signList.add(j);
            }
            annulsView.invalidate();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void click(int position, boolean isSelect) {
        annulsView.clearData();
        // A true isSelect hides the slice. Removing by Integer.valueOf removes the value, not the
        // element at that index: with signList [0,1,2], clicking 2 leaves [0,1].
        if (isSelect) {
            signList.remove(Integer.valueOf(position));
        } else {
            signList.add(position);
        }
        // Rebuilding through addData after clearData makes the largest visible count the
        // highlighted slice again and keeps the slices in list order.
        for (int i = 0; i < list.size(); i++) {
            if (signList.contains(i)) {
                CollectInfo collectInfo = list.get(i);
                annulsView.addData(collectInfo.name, collectInfo.countString, collectInfo.count);
            }
        }
        annulsView.invalidate();
    }


}
