/*
 * Shows a list of CopyPeople received as a sticky EventBus event, under a title taken from the
 * className extra. onCreateView registers for sticky events, onEventMainThread stores the
 * delivered list, initView hands that list to a CopyPeopleAdapter, and onDestroy unregisters. The
 * network callbacks and the operation button do nothing.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.CopyPeopleAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 抄送人
 * */
public class PeopleActivity extends BaseActivity {

    private ListView peopleLv;
    private CopyPeopleAdapter adapter;
    private List<CopyPeople> list = new ArrayList<>();
    private String titleName;//头部标题

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_people);
        titleName = getIntent().getStringExtra("className");
        if (!TextUtils.isEmpty(titleName)) {
            setTitleString();
        }
        // Registering as sticky delivers an event that was posted before this screen started.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Replaces the field, not its contents. The adapter keeps the list it was built with in
     * initView, so an event arriving after that does not change what is shown.
     */
    public void onEventMainThread(ArrayList<CopyPeople> event) {
        this.list = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        peopleLv = (ListView) findViewById(R.id.lv_people);
        adapter = new CopyPeopleAdapter(this, list);
        peopleLv.setAdapter(adapter);
    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    public void onSuccess(String json, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
