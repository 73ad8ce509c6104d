/*
 * Fragment that draws two rate series on a line chart with a horizontal legend. The arguments hold
 * a JSON array of two arrays: the first fills abandonList and the second fills signList, and each
 * item carries name, rate, projectType and lineColor. The first item of each series also adds one
 * legend entry to explainList, named from its projectType. After parsing, the chart gets a title
 * from the two legend names and one point per index pairing both series, labeled with the signList
 * name.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.home.analysisreport.statement.view.LineChartView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

public class CustomerSignFragment extends Fragment {

    private LineChartView lineChartView;
    private RecyclerView explainRecyv;

    /**
     * abandonList and signList hold series 0 and series 1, and their elements are paired by index
     * when the chart is filled.
     */
    private ArrayList<CollectInfo> abandonList = new ArrayList<>();
    /**
     * Legend entries, shared with the adapter; countString holds the line color string.
     */
    private ArrayList<CollectInfo> explainList = new ArrayList<>();
    private ArrayList<CollectInfo> signList = new ArrayList<>();
    private ExplainAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_sign_fragment, null);
        lineChartView = view.findViewById(R.id.line_chart_view);
        explainRecyv = view.findViewById(R.id.recyv_explain);
        adapter = new ExplainAdapter(getActivity(), explainList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(), 14, 14, 8));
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

    public void setData(JSONArray array1) {
        lineChartView.clearData();
        explainList.clear();
        abandonList.clear();
        signList.clear();
        if (null != array1) {
            for (int i = 0; i < array1.size(); i++) {
                try {
                    JSONArray array = array1.getJSONArray(i);
                    // Only elements 0 and 1 are used; later elements are read and skipped.
                    if (i == 0) {
                        if (null != array) {
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject obj = array.getJSONObject(j);
                                CollectInfo collectInfo = new CollectInfo();
                                collectInfo.name = obj.getString("name");
                                String rate = obj.getString("rate");
                                // count keeps the truncated whole part for the legend, e.g. "37.8"
                                // gives 37, while floatCountStr keeps "37.8" for the chart.
                                collectInfo.count = (int) Float.parseFloat(rate);
                                collectInfo.floatCountStr = rate;
                                collectInfo.projectType = obj.getIntValue("projectType");
                                abandonList.add(collectInfo);

                                // Only the first item of series 0 makes a legend entry, because
                                // after it explainList has one element.
                                if (explainList.size() == 0) {
                                    CollectInfo collectInfo2 = new CollectInfo();
                                    collectInfo2.count = collectInfo.count;
                                    // A projectType other than 4 or 5 leaves the legend name
                                    // unset.
                                    switch (collectInfo.projectType) {
                                        case 4:
                                            collectInfo2.name = "弃单率";
                                            break;
                                        case 5:
                                            collectInfo2.name = "签单率";
                                            break;
                                    }
                                    collectInfo2.countString = obj.getString("lineColor");
                                    explainList.add(collectInfo2);
                                }

                            }
                        }
                    } else if (i == 1) {
                        if (null != array) {
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject obj = array.getJSONObject(j);
                                CollectInfo collectInfo = new CollectInfo();
                                collectInfo.name = obj.getString("name");
                                String rate = obj.getString("rate");
                                collectInfo.count = (int) Float.parseFloat(rate);
                                collectInfo.projectType = obj.getIntValue("projectType");
                                collectInfo.floatCountStr = rate;
                                signList.add(collectInfo);

                                // The size check lets series 1 add one entry after the one from
                                // series 0. If series 0 is empty, the first two items of series 1
                                // both become legend entries.
                                if (explainList.size() < 2) {
                                    CollectInfo collectInfo2 = new CollectInfo();
                                    collectInfo2.count = collectInfo.count;
                                    switch (collectInfo.projectType) {
                                        case 4:
                                            collectInfo2.name = "弃单率";
                                            break;
                                        case 5:
                                            collectInfo2.name = "签单率";
                                            break;
                                    }
                                    collectInfo2.countString = obj.getString("lineColor");
                                    explainList.add(collectInfo2);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure returns before the adapter notification and the chart
                    // filling, and the lists keep the items already added.
                    return;
                }
            }

            adapter.notifyDataSetChanged();

            // Points are added only when both series have the same length. For example, 12 and 12
            // items fill the chart, while 12 and 11 leave it empty after clearData.
            if (abandonList.size() == signList.size()) {
                // The title needs two legend entries; with fewer, the chart is filled without a
                // title.
                if (explainList.size() > 1) {
                    lineChartView.setTitle(explainList.get(0).name + ": ", explainList.get(1).name + ": ");
                }
                for (int i = 0; i < signList.size(); i++) {
                    lineChartView.add(signList.get(i).name, abandonList.get(i).floatCountStr, signList.get(i).floatCountStr);
                }
            }

        }
    }


}
