/*
 * Screen for picking a parent node of a progress template. It loads one level of nodes (request
 * 355) for the template id and parent id from the intent, then shows the path text and the rows
 * through Bind. onItemClick keeps at most one row checked. Pulling down reloads the same level,
 * and pulling up only ends the refresh. Confirming posts an Intent with action "AddProgressNode"
 * over EventBus, which AddProgressNodeActivity.onEventMainThread reads, and then removes this
 * activity through SysApplication.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.GetProgressNodeAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
   选择上级进度节点界面
 */
public class GetProgressNodeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;//内容view
    private TextView mCompanyNameTx;//节点路径
    private ListViewScroll department_list;//节点数据list
    /**
     * Rows of the current level, shared with the adapter. Bind clears and refills the list and
     * onItemClick flips checkId flags in place, each followed by notifyDataSetChanged.
     */
    private List<TemplateNode> mDepartList = new ArrayList<TemplateNode>();
    private GetProgressNodeAdapter mDepartAdapter;
    private String mTitleName;//标题名称
    private int tempateId;//进度模板Id
    private int parentId;//父节点Id
    /**
     * 0 means nothing is chosen, which onIntentClick rejects.
     */
    private int selectId = 0;//选中的节点Id
    /**
     * Taken from the chosen row's leve and sent back as currentLevel.
     */
    private int currentLevel;//节点等级
    private String selectName;//选中的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//加入Activity栈中进行管理
        tempateId = getIntent().getIntExtra("tempateId",0);
        parentId = getIntent().getIntExtra("parentId",0);
        mTitleName = getIntent().getStringExtra("name");
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        setOperationContent("选择");
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        // Pull-down repeats the initial query. A parentId of 0 or less becomes an empty parentid
        // value, so parentId 0 gives "&parentid=" with nothing after it.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&ischonse=1&tempateid="+tempateId+"&parentid=" + (parentId > 0 ? String.valueOf(parentId) : ""), 355, GetProgressNodeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling up loads nothing and only ends the refresh.
                mScrollView.onRefreshComplete();
            }
        });
        department_list = (ListViewScroll)findViewById(R.id.deparment_list);
        ScrollConstants.setListViewTextEmpty(department_list,this,"当前进度无子节点，请返回");
        mDepartAdapter = new GetProgressNodeAdapter(GetProgressNodeActivity.this, mDepartList,tempateId);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(GetProgressNodeActivity.this);
        setLoadingDiaLog(true);
        // Both branches build the same URLs as the pull-down handler: a positive parentId lists
        // that node's children, and otherwise the parent value is left empty.
        if(parentId > 0)
        {
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&ischonse=1&tempateid="+tempateId+"&parentid="+parentId, 355,GetProgressNodeActivity.this);
        }
        else
        {
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&ischonse=1&tempateid="+tempateId+"&parentid=", 355, GetProgressNodeActivity.this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_getprogressnode_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // selectId stays 0 until a row is checked, and unchecking a row resets it to 0.
        if(selectId == 0)
        {
            ToastUtils.showShortToast(GetProgressNodeActivity.this, "请选择一个节点");
            return;
        }
        //返回选中的节点
        Intent intent = new Intent();
        // These extras and the action must match what AddProgressNodeActivity reads, including the
        // "prentNodeId" spelling.
        intent.putExtra("prentNodeId",selectId);
        intent.putExtra("currentLevel",currentLevel);
        intent.putExtra("name",selectName);
        intent.setAction("AddProgressNode");
        EventBus.getDefault().post(intent);
        // No activity result is set, so the EventBus post above is the only channel back to the
        // form.
        SysApplication.getInstance().removeActivity(GetProgressNodeActivity.class);
    }

    @Override
    protected String setTitleString() {
        return "选择上级节点";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull indicator is reset for every response, whether it came from the first load or a
        // pull-down.
        mScrollView.onRefreshComplete();
        if (requestCode == 355)//节点列表
        {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(GetProgressNodeActivity.this, error);
    }

    /**
     * Parses a 355 response. On status 200 it replaces the rows with the data's rows array and
     * shows nodePath. Otherwise it shows the message with DialogBox.alertFins, and because
     * clearing happens only on success, the old rows stay in place.
     */
    public void Bind(String result)
    {
        JSONObject resultObject = Utils.jsonIsTrue(result);
        if(resultObject.getIntValue("status") == 200)
        {
            mDepartList.clear();
            JSONObject object = JSON.parseObject(resultObject.getString("data"));
            mCompanyNameTx.setText(object.getString("nodePath"));
            JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
            if(jsonArray != null && jsonArray.size() > 0)
            {
                for(int i =0; i < jsonArray.size(); i++)
                {
                    // Each element is re-parsed from its string form. Null results are skipped,
                    // and fields missing from a row read as 0 or null.
                    JSONObject jsonobj = JSON.parseObject(jsonArray.get(i).toString());
                    if(jsonobj != null)
                    {
                        TemplateNode departmentData = new TemplateNode();
                        departmentData.id = jsonobj.getIntValue("id");
                        departmentData.name = jsonobj.getString("name");
                        departmentData.leve = jsonobj.getIntValue("leve");
                        departmentData.chilCount = jsonobj.getIntValue("chilCount");
                        // New rows start unchecked, so a reload clears every check mark.
                        departmentData.checkId =0;
                        mDepartList.add(departmentData);
                    }
                }
            }
            // With no rows the list view is hidden; the adapter is only notified when there is
            // something to show.
            if(mDepartList.size() == 0)
            {
                department_list.setVisibility(View.GONE);
            }
            else
            {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }

        }
        else
        {
            DialogBox.alertFins(GetProgressNodeActivity.this,resultObject.getString("msg"));
        }
    }

    /**
     * Keeps a single choice: tapping the checked row clears the selection, and tapping any other
     * row unchecks all rows and checks that one. For example, with rows of ids 5 and 9, tapping 5
     * gives selectId 5, tapping 9 gives 9 and unchecks 5, and tapping 9 again gives 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateNode departmentData = mDepartList.get(position);
        if(departmentData.checkId ==1)
        {
            departmentData.checkId = 0;
            selectId = 0;
            currentLevel = 0;
            selectName = "";
        }
        else
        {
            for(int i = 0;i <mDepartList.size(); i++)
            {
                mDepartList.get(i).checkId = 0;
            }
            departmentData.checkId = 1;
            selectId = departmentData.id;
            selectName = departmentData.name;
            currentLevel = departmentData.leve;
        }
        mDepartList.set(position,departmentData);
        mDepartAdapter.notifyDataSetChanged();
    }
}
