/*
 * Shows a list of copy recipients handed over as a sticky EventBus ArrayList of people. The
 * subscription starts in onCreateView and ends in onDestroy. initView builds the adapter from
 * whatever list the field points to at that moment, and a later event only reassigns the field
 * without reaching the adapter.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasureCopyPeopleAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeasureCopyPeopleActivity extends BaseActivity {
    private MeasureCopyPeopleAdapter adapter;
    private ListView peopleLv;

    /**
     * Starts empty, so the list shows nothing unless an event is delivered before initView runs.
     */
    private List<MeasurePeopleInfo> list = new ArrayList<>();

    @Override
    protected String setTitleString() {
        return "抄送人";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_measure_peoples);
        // Sticky registration also delivers an ArrayList that was already posted sticky, not only
        // future posts.
        EventBus.getDefault().registerSticky(this);
    }


    public void onEventMainThread(ArrayList<MeasurePeopleInfo> arrayList) {
        list = arrayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        peopleLv = (ListView) findViewById(R.id.lv_people);
        adapter = new MeasureCopyPeopleAdapter(this, list);
        peopleLv.setAdapter(adapter);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String jsonStr, int requestCode) {

    }

    @Override
    public void onFailure(Object jsonStr, int requestCode) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, pairing with the sticky registration.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
