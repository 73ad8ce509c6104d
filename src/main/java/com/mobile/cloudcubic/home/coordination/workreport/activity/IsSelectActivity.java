/*
 * Shows, read-only, the companies, departments and people of the current selection in three lists,
 * taken from the latest sticky SelectListInfo event, with a title chosen by type; the confirm
 * button opens AddReportActivity. The event handler swaps the three list fields for the event's
 * lists, and initView hands whatever lists the fields hold at that moment to the adapters. The
 * event therefore has to arrive before initView for its lists to be shown.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.news.adapter.FindNewsDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/*
 *   已选人员显示类
 */
public class IsSelectActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = IsSelectActivity.class.getSimpleName();
    private String titleName;
    private int type;
    private SearchView searchView;
    private TextView checkTv;
    private ListViewScroll companyLv;
    private ListViewScroll departmentLv;
    private ListViewScroll departmentPersonnelLv;
    private FindNewsDepartmentAdapter companyAdapter;
    private DailyDepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;
    private ArrayList<DepartmentInfo> companyInfoList = new ArrayList<>();
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_select_people);
        // A missing type extra defaults to 1, the visible-people title.
        type = getIntent().getIntExtra("type", 1);
        // Type 6 gives the executors title, 1 the visible-people title, and 2 as well as every
        // other value the copy-recipients title.
        switch (type) {
            case 6: //执行人员
                titleName = "已选执行人员";
                break;
            case 1:  //可见人员
                titleName = "已选可见人员";
                break;
            case 2:   //抄送人员
                titleName = "已选抄送人员";
                break;
            default:
                titleName = "已选抄送人员";
                break;
        }
        setTitleString();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * Replaces the field references instead of filling the existing lists; adapters built earlier
     * keep the lists they were given, so they would not show an event that arrives after initView.
     */
    public void onEventMainThread(SelectListInfo info) {
        companyInfoList = info.selectCompanyList;
        departmentInfoList = info.selectDepartmentList;
        personnelInfoList = info.selectPersonnelList;
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        // The search box is hidden; nothing on this screen filters the lists.
        searchView.setVisibility(View.GONE);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        companyLv = (ListViewScroll) findViewById(R.id.lv_company);
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        // Only the company adapter receives the screen type; the department and people adapters
        // get 0 instead.
        companyAdapter = new FindNewsDepartmentAdapter(this, companyInfoList, false, type,1);
        departmentAdapter = new DailyDepartmentAdapter(this, departmentInfoList, false, 0);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, false, 0);
        companyLv.setAdapter(companyAdapter);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerSticky in onCreateView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check://确定
                // Confirming opens AddReportActivity; this activity does not call finish here.
                startActivity(new Intent(this, AddReportActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }
}
