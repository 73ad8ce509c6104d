/*
 * Fragment that shows a bar chart of per-field rates read from its arguments. onCreateView
 * inflates the layout, reads an integer type and a JSON array string, and passes the parsed array
 * to setData. It then sets the caption text according to the type. setData clears the histogram
 * and adds one bar per object from its filedName and Rate strings. Both known types read the same
 * keys, so the type only changes the caption.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.view.HistogramView;

@SuppressWarnings("ResourceType")
public class CustomerArrivalFragment extends Fragment {

    private HistogramView histogramView;
    private TextView explainTv;

    /**
     * Type codes matched against the "type" argument. Any other value adds no bars and leaves the
     * caption as the layout sets it.
     */
    public final int ARRIVAL = 1;
    public final int PERCENTAGE = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_arrrival_fragment, null);
        histogramView = view.findViewById(R.id.hist_view);
        explainTv = view.findViewById(R.id.tv_explain);

        int type = 0;
        String arrays = "";
        // With no arguments bundle this call throws, so the catch keeps type 0 and an empty
        // string, and no data is set.
        try {
            type = getArguments().getInt("type");
            arrays = getArguments().getString("arrays");
        } catch (Exception ex) {

        }

        if (!TextUtils.isEmpty(arrays)) {
            setData(JSON.parseArray(arrays), type);
        }
        switch (type) {
            case ARRIVAL:
                explainTv.setText("到店率");
                break;
            case PERCENTAGE:
                explainTv.setText("客户占比");
                break;
        }
        return view;
    }

    public void setData(JSONArray array, int type) {

        histogramView.clearData();
        if (null != array) {
            for (int i = 0; i < array.size(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    switch (type) {
                        case ARRIVAL:
                            histogramView.addData(obj.getString("filedName"), obj.getString("Rate"));
                            break;
                        case PERCENTAGE:
                            histogramView.addData(obj.getString("filedName"), obj.getString("Rate"));
                            break;
                    }
                } catch (Exception ex) {
                    // A malformed item ends the loop, and bars added before it stay in the
                    // histogram.
                    break;
                }
            }
        }

    }

}
