/*
 * Switches the user between their own companies. The list from mycompanylist loads on create and
 * on pull-down with code 355. A choice made either by tapping a row or through the adapter's
 * onChoise callback sends the same chonsecompany request with code 20872. onSuccess routes by
 * code, and a 200 reply to the choose request returns result code 291 and closes the screen. While
 * the list is parsed, the row whose isChonse is 1 fills the header with its company name and role.
 * onIntentClick opens ChoseAllCompanyActivity, and with initChoise equal to 1 both back paths stay
 * on screen and show 请选择一个公司.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.home.adapter.ChoseNewsCompanyAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的切換公司
 */
public class ChoseNewsCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ChoseNewsCompanyAdapter editionAdapter;
    /**
     * The adapter is built with this same instance, so setComapany clears and refills it rather
     * than replacing it.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Header texts: setComapany writes the company name and the role of the row marked isChonse 1
     * into them.
     */
    private TextView choiseCompany,positionTx;
    private int mInitChoise;//判斷是否是初始化
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("所有公司");
        mInitChoise = getIntent().getIntExtra("initChoise", 0);
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // alloperationRela and alloperationBtn receive the same width, from dip2px(this, 80), with
        // WRAP_CONTENT height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        choiseCompany = (TextView) findViewById(R.id.choise_company_tx);
        positionTx = (TextView) findViewById(R.id.position_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Unlike ChoseAllCompanyActivity, this uses the four-argument constructor with 1 and the
        // home_chosenewscompany_child_item layout.
        editionAdapter = new ChoseNewsCompanyAdapter(this, R.layout.home_chosenewscompany_child_item, editionlist, 1);
        gencenter_list.setAdapter(editionAdapter);
        // Row taps go to onItemClick, which sends the same request as the adapter's onChoise, so
        // either path switches company.
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoseNewsCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int companyid, String companyName, String companyCode) {
                ChoseNewsCompanyActivity.this.setLoadingDiaLog(true);
                Map<String, String> pathParams = new HashMap<>();
                pathParams.put("branchOfficeInfo", companyid + "");
                pathParams.put("companycode", companyCode);
                HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany",
                        20872, pathParams, ChoseNewsCompanyActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompanylist", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_chosenewscompany_activity);
    }

    @Override
    protected void onBackClick(View view) {
        if (mInitChoise == 1) {
            DialogBox.alert(this, "请选择一个公司");
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // Started with startActivity rather than for a result, so this screen stays open
        // underneath and gets no callback from it.
        startActivity(new Intent(this, ChoseAllCompanyActivity.class));
    }

    @Override
    protected String setTitleString() {
        return "切换公司";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes editionlist directly. For example, tapping row 0 whose id is 7 sends
        // branchOfficeInfo "7" together with that row's companyCode.
        ChoseNewsCompanyActivity.this.setLoadingDiaLog(true);
        Map<String, String> pathParams = new HashMap<>();
        pathParams.put("branchOfficeInfo", editionlist.get(position).id + "");
        pathParams.put("companycode", editionlist.get(position).companyCode);
        HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany",
                20872, pathParams, ChoseNewsCompanyActivity.this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompanylist", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The list comes in a single response, so pull-up only ends the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            ChoseNewsCompanyActivity.this.setComapany(result);
        } else if (requestCode == 20872) {
            JSONObject jsStr = Utils.jsonIsTrue(result);
            // Status 200 on the choose request hands result code 291 to the caller and closes; any
            // other status shows msg and keeps the list for another try.
            if (jsStr.getIntValue("status") == 200) {
                setResult(291, new Intent());
                finish();
                return;
            }
            DialogBox.alert(this, jsStr.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not forwarded to super, so only the initChoise check decides whether the screen
        // closes; other keys fall through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mInitChoise == 1) {
                    DialogBox.alert(this, "请选择一个公司");
                } else {
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Parses the user's company list into GroupEdition rows without branches. A status other than
     * 200 shows msg through alertFins and returns before clearing, so earlier rows remain.
     */
    private void setComapany(String result) {
        JSONObject jsStr = Utils.jsonIsTrue(result);
        if (jsStr.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsStr.getString("msg"));
            return;
        }
        editionlist.clear();
        JSONObject dataObj = JSON.parseObject(jsStr.getString("data"));
        JSONArray array = JSON.parseArray(dataObj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject itemObj = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.id = itemObj.getIntValue("id");
                edition.company = itemObj.getString("companyName");
                edition.departmentaName = itemObj.getString("departmentaName");
                edition.roleName = itemObj.getString("roleName");
                edition.companyCode = itemObj.getString("companyCode");
                edition.parentId = itemObj.getIntValue("parentId");
                edition.isChonse = itemObj.getIntValue("isChonse");
                // For example, rows with isChonse 0, 1, 0 give three rows, and the header shows
                // the second row's company and role. If several rows are marked, the last one
                // wins. If none is marked, the header keeps its earlier text.
                if(edition.isChonse == 1){
                    choiseCompany.setText(edition.company);
                    positionTx.setText(edition.roleName);
                }
                // Every load starts with no row checked.
                edition.ischeck = false;
                // Always an empty list here, so rows on this screen carry no branch entries.
                edition.chilCompanyList = new ArrayList<>();
                editionlist.add(edition);
            }

        }
        // Runs even when rows was missing, so an empty reply clears the visible list.
        editionAdapter.notifyDataSetChanged();
    }
}
