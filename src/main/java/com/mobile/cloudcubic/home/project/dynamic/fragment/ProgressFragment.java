/*
 * Shows a project's construction-progress nodes in a paged, pull-to-refresh list and offers
 * reordering, start-work, node creation, label and status filtering, and a statistics screen.
 * Every request passes this fragment as its callback with an integer code, and onSuccess switches
 * on that code to handle the reply. getData builds the list query from the page counter, the
 * chosen label ids and the status map, and the 357 reply fills lists and sets several flags. The
 * filter dialog, the checkbox listener and the reset and submit buttons all change that shared
 * selection state before calling getData again. A broadcast receiver registered in init reloads
 * page 1, and onDestroy unregisters it and resets the static node id.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.CheckProgressTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks from the toolbar views and the filter dialog in one switch, and handles label
 * checkboxes through onCheckedChanged.
 */
public class ProgressFragment extends SingleBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private int projectId;
    private PullToRefreshScrollView mScrollView;
    private View view;//获取主布局
    private Handler handler = new Handler();
    /**
     * Page number sent as pageIndex. It is reset to 1 for a fresh load and raised by one on each
     * pull-up.
     */
    private int index = 1;
    private RecyclerViewRelease mListView;
    /**
     * Backing list shared with ProgressAdapter, so the adapter sees rows added in onSuccess after
     * notifyDataSetChanged. It is set to null in onDestroy, and the 357 handler recreates it if it
     * is null.
     */
    private List<ProgressNodeBean> lists = new ArrayList<>();

    private ProgressAdapter mAdapter;
    private PBroadcastReceiver receiver;
    private ImageView nocontentImg;
    private TextView mSortSaveTx;
    private TextView mOpenWorkTx;
    private LinearLayout mCreateProgressLinear;
    private LinearLayout mCheckLableLinear;
    private View mProjectStatisticsView;
    /**
     * Static, so every instance shares it; it holds the id of the first row of the first page
     * read, is reset to 0 in onDestroy, and 0 blocks the start-work action.
     */
    public static int cspId = 0;

    private LayoutInflater layoutInflater;
    private View v;
    private AlertDialog alertDialog;
    private android.app.AlertDialog.Builder builder;
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    private TextView mResetTx, mSubmitTx;
    private ListViewScroll mTypeChildList;
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Copied from the projectIsEnd field of every successful list reply. Nothing in this class
     * reads it.
     */
    public int projectIsEnd = 0;
    private ArrayList<String> selectId = new ArrayList<>();//选择的标签id
    private LableFlowLayout flowLayout;
    /**
     * Number of rows held in lists after the last list reply, counted across all loaded pages. For
     * example, a first page of 10 rows and a second of 4 give 14. Zero lets the template choice
     * appear in the create sheet.
     */
    public int speedSize = 0;
    /**
     * Copied from switchOpen in each list reply. Zero shows the start-work button, and any other
     * value hides it.
     */
    private int speedStatus = 0;
    /**
     * Status filter selections, keyed by three fixed status names. getData reads those keys, and
     * the same map object is handed to the filter adapter.
     */
    private HashMap<String, String> stateselectId = new HashMap<>();
    /**
     * Label options from the 732 reply. Each checkbox tag is an index into this list.
     */
    private List<SignInfo> stringList = new ArrayList<>();

    /**
     * Inflates the layout before init, because init looks up its views on the same root view.
     * After init, it wires the five toolbar views to onClick.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_project_progress_fragment, container, false);

        // Reads projectId from the arguments, which must be present, and registers the refresh
        // receiver.
        init();
        mSortSaveTx = (TextView) view.findViewById(R.id.sort_save_tx);
        mOpenWorkTx = (TextView) view.findViewById(R.id.openwork_tx);
        mCreateProgressLinear = (LinearLayout) view.findViewById(R.id.create_progress_linear);
        mCheckLableLinear = (LinearLayout) view.findViewById(R.id.checklable_linear);
        mProjectStatisticsView = view.findViewById(R.id.project_statistics_view);
        mOpenWorkTx.setOnClickListener(this);
        mSortSaveTx.setOnClickListener(this);
        mCreateProgressLinear.setOnClickListener(this);
        mCheckLableLinear.setOnClickListener(this);
        mProjectStatisticsView.setOnClickListener(this);
        return view;
    }

    private void init() {
        context = getContext();
        mListView = (RecyclerViewRelease) view.findViewById(R.id.recycler_refresh);
        projectId = getArguments().getInt("projectId", 0);
        mListView.setLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        // Enables drag reordering. Swaps are reported through onSwap below, and onDelete and
        // onSmoothScrollBy do nothing here.
        mListView.setItemTouchHelper();

        mAdapter = new ProgressAdapter(context, lists, projectId);
        mListView.setDeleteRecyclerListener(new RecyclerViewRelease.DeleteRecyclerListener() {
            @Override
            public void onDelete(RecyclerView.ViewHolder holder) {

            }

            // After any drag, only the save-order button stays visible, so no other action runs
            // until the new order is saved and the 4947 reply restores the buttons.
            @Override
            public void onSwap(int i, int i1) {
                mSortSaveTx.setVisibility(View.VISIBLE);
                mCreateProgressLinear.setVisibility(View.GONE);
                mCheckLableLinear.setVisibility(View.GONE);
                mOpenWorkTx.setVisibility(View.GONE);
            }

            @Override
            public void onSmoothScrollBy(float v, float v1) {

            }
        });
        mListView.setAdapter(mAdapter);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        //刷新
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_progress);
        // Mode BOTH enables both pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // A full refresh reloads the filter modules (code 355), clears every label and status
            // selection, returns to page 1 and drops the dialog reference so the next
            // showSignsDialog builds a fresh dialog.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedulefliter", 355, ProgressFragment.this);
                selectId.clear();

                stateselectId.clear();
                index = 1;
                alertDialog = null;
                getData();
            }

            // Loads the next page. The 357 handler appends its rows because index is no longer 1.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                index = index + 1;
                getData();
            }
        });
        // The fragment itself sends this action after a successful start-work request, so the
        // receiver reloads this list.
        IntentFilter filter = new IntentFilter("ProgressFragmentReceiver");
        receiver = new PBroadcastReceiver();
        context.registerReceiver(receiver, filter);
    }


    /**
     * Requests the filter modules and the first list page together. The 355 success handler calls
     * getData again once the modules are bound.
     */
    @Override
    protected void executeLoad() {
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedulefliter", 355, this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // With no label and no status selected, the list is fetched by GET. In that case every
        // status parameter resolves to an empty string, because the map is empty. Any selection
        // switches to a POST that also sends the label ids.
        if (selectId.size() == 0 && stateselectId.size() == 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedule&projectId=" + projectId +
                    "&pageIndex=" + index + "&pageSize=" + 10 + "&nostart=" + (stateselectId.get("未开工") == null ? "" : stateselectId.get("未开工")) + "&alreadystarted=" +
                    (stateselectId.get("施工中") == null ? "" : stateselectId.get("施工中")) + "&complete=" + (stateselectId.get("已完工") == null ? "" : stateselectId.get("已完工")), 357, this);
        } else {
            // Joins the selected label ids with commas. For example, ["4", "9"] becomes "4,9", and
            // an empty list gives "".
            String str = "";
            for (int m = 0; m < selectId.size(); m++) {
                if (str.equals("")) {
                    str = selectId.get(m);
                } else {
                    str = str + "," + selectId.get(m);
                }
            }
            Map<String, String> quer = new HashMap<>();
            quer.put("labelIdStr", str);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionschedule&projectId=" + projectId +
                    "&pageIndex=" + index + "&pageSize=" + 10 + "&nostart=" + (stateselectId.get("未开工") == null ? "" : stateselectId.get("未开工")) + "&alreadystarted=" + (stateselectId.get("施工中") == null ? "" : stateselectId.get("施工中")) + "&complete=" + (stateselectId.get("已完工") == null ? "" : stateselectId.get("已完工")), 357, quer, this);
        }
    }

    /**
     * Dispatches clicks from the toolbar views and from the reset and submit buttons inside the
     * filter dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_save_tx:
                //节点排序保存
                setLoadingDiaLog(true);
                // Encodes the current on-screen order as id|position pairs with positions starting
                // at 1. For example, rows with ids 12, 7 and 30 give "12|1,7|2,30|3".
                String string = "";
                for (int z = 0; z < lists.size(); z++) {
                    if (TextUtils.isEmpty(string)) {
                        string = lists.get(z).id + "|" + (z + 1);
                    } else {
                        string = string + "," + lists.get(z).id + "|" + (z + 1);
                    }
                }
                Map<String, String> mapParameter = new HashMap<>();
                mapParameter.put("idsorts", string);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=updateconstructionsort", 4947, mapParameter, this);
                break;
            // Reset discards the current dialog and rebuilds it at once with all checkboxes
            // unchecked. It also reloads the filter modules, clears both selections and reloads
            // page 1.
            case R.id.reset_tx:
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedulefliter", 355, this);
                selectId.clear();

                stateselectId.clear();
                // Called after alertDialog was set to null, so this builds a new dialog from the
                // current stringList rather than reusing the old one.
                showSignsDialog();
                index = 1;
                getData();
                break;
            // Submit keeps the selections made in the dialog and reloads from page 1 with them.
            case R.id.submit_tx:
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                index = 1;
                getData();
                break;
            case R.id.openwork_tx:
                // cspId is only non-zero after a successful first-page load has set it.
                if (cspId == 0) {
                    DialogBox.alert(getActivity(), "暂无进度！");
                    return;
                }
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(context).builder().setMsg("请根据实际情况选择开工日期，选择后不得修改。")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar calendar = Calendar.getInstance();
                                DatePickerDialog dialog = new DatePickerDialog(context, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        setLoadingDiaLog(true);
                                        setLoadingContent("开工提交中");
                                        Map<String, String> map = new HashMap<>();
                                        // DatePicker months start at 0, hence the +1. The parts
                                        // are not zero-padded, so the fifth day of the third month
                                        // of year Y is sent as "Y-3-5".
                                        String day = year + "-" + (month + 1) + "-" + dayOfMonth;
                                        map.put("openDate", day);
                                        // The start request goes out for whichever node set cspId,
                                        // which is the first row of the first page read.
                                        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=open&cspId=" + cspId, 20872, map, ProgressFragment.this);
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                // Blocks focus on the picker's child fields so the date cannot be
                                // typed.
                                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//不允许手动输入时间
                                dialog.show();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.create_progress_linear:
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.builder();
                dialog.setTitle("请选择创建进度的方式");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addSheetItem("创建施工进度项", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, AddedProjectNodeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("csId", 0);
                                startActivity(intent);
                            }
                        });

                // Adds the template option only when the last list reply left no rows loaded.
                if (speedSize == 0) {
                        /* 只有没有倒入工程进度项之前才显示这个按钮 */
                    dialog.addSheetItem("选择进度模板", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                        /* 选择进度模板 */
                                    Intent intent = new Intent(new Intent(getActivity(), CheckProgressTemplateActivity.class));
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                }
                            });
                }
                dialog.show();
                break;
            case R.id.checklable_linear:
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("projectids", projectId + "");
                // The 732 reply fills stringList and then opens the filter dialog.
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getprojectconstructionschedulestage", 732, map, this);
                break;
            case R.id.project_statistics_view:
                startActivity(new Intent(getActivity(), ProjectProgressActivity.class).putExtra("projectId", projectId + ""));
                break;
        }
    }

    /**
     * All replies end the loading indicator and any running refresh before the code-specific
     * handling.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonResult;
        switch (code) {
            case 732: // 选择标签
                jsonResult = Utils.jsonIsTrue(result);
                int status = jsonResult.getIntValue("status");
                if (status == 200) {

                    // For code 732, the reply's data is a JSON string holding a rows array of
                    // label objects. Null entries are skipped, and id and title become SignInfo
                    // fields.
                    JSONObject datas = JSON.parseObject(jsonResult.getString("data"));

                    stringList.clear();
                    JSONArray array = JSON.parseArray(datas.getString("rows"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject inforobj = JSON.parseObject(array.get(i).toString());
                            if (inforobj == null) {
                                continue;
                            }
                            SignInfo info = new SignInfo();
                            info.id = inforobj.getString("id");
                            info.name = inforobj.getString("title");

                            stringList.add(info);
                        }
                    }
                    // If the dialog already exists, it is reshown as it was built, so its
                    // checkboxes keep the labels and check states from when it was created.
                    showSignsDialog();
                } else {
                    DialogBox.alert(getActivity(), jsonResult.getString("msg"));
                }
                break;
            case 357: //筛选数据

                jsonResult = Utils.jsonIsTrue(result);
                int status01 = jsonResult.getIntValue("status");
                if (status01 == 200) {
                    if (lists == null) {
                        lists = new ArrayList<>();
                    }
                    // Page 1 replaces the list. Later pages append to it.
                    if (index == 1) {
                        lists.clear();
                    }
                    JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
                    // The data field is parsed from the raw result text, while the status check
                    // uses the object from Utils.jsonIsTrue.
                    projectIsEnd = data.getIntValue("projectIsEnd");
                    speedStatus = data.getIntValue("switchOpen");
                    JSONArray rows = JSON.parseArray(data.getString("rows"));
                    if (rows != null) {
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            // Only the first row of page 1 sets cspId, so loading a later page
                            // keeps the project's first node.
                            if (i == 0 && index == 1) {
                                cspId = obj.getIntValue("id");
                            }
                            ProgressNodeBean nodeBean = new ProgressNodeBean();
                            nodeBean.id = obj.getIntValue("id");
                            nodeBean.status = obj.getIntValue("status");
                            nodeBean.name = obj.getString("name");
                            nodeBean.exception = obj.getString("exception");
                            nodeBean.exceptionColor = obj.getString("exceptionColor");
                            nodeBean.chilCount = obj.getIntValue("chilCount");
                            nodeBean.chilRows = new ArrayList<>();
                            JSONArray chilRows = obj.getJSONArray("chilRows");
                            if (chilRows != null) {
                                for (int j = 0; j < chilRows.size(); j++) {
                                    JSONObject cobj = chilRows.getJSONObject(j);
                                    ChildNode cn = new ChildNode();
                                    cn.id = cobj.getIntValue("id");
                                    cn.name = cobj.getString("name");
                                    cn.exception = cobj.getString("exception");
                                    cn.exceptionColor = cobj.getString("exceptionColor");
                                    cn.status = cobj.getIntValue("status");
                                    cn.chilCount = cobj.getIntValue("chilCount");
                                    nodeBean.chilRows.add(cn);
                                }
                            }
                            lists.add(nodeBean);
                        }
                        // The visibility and empty-state updates below run only when the reply has
                        // a rows array. A reply without one leaves the screen unchanged.
                        speedSize = lists.size();
                        if (speedStatus == 0) {
                            mOpenWorkTx.setVisibility(View.VISIBLE);
                        } else {
                            mOpenWorkTx.setVisibility(View.GONE);
                        }
                        // The placeholder image replaces the list when no rows are loaded at all,
                        // for example when page 1 comes back empty.
                        if (lists.size() == 0) {
                            nocontentImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            nocontentImg.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    DialogBox.alert(context, jsonResult.getString("msg"));
                }
                break;
            case 4947: // 节点排序保存
                jsonResult = Utils.jsonIsTrue(result);
                // The toolbar is restored whatever the status of the save reply, and the server
                // message is shown either way.
                mSortSaveTx.setVisibility(View.GONE);
                mCreateProgressLinear.setVisibility(View.VISIBLE);
                mCheckLableLinear.setVisibility(View.VISIBLE);
                if (speedStatus == 0) {
                    mOpenWorkTx.setVisibility(View.VISIBLE);
                } else {
                    mOpenWorkTx.setVisibility(View.GONE);
                }
                DialogBox.alert(context, jsonResult.getString("msg"));
                break;
            case 20872:  //开工
                jsonResult = Utils.jsonIsTrue(result);
                if (jsonResult.getIntValue("status") == 200) {
                    // On success, this broadcast reaches the receiver registered in init, which
                    // reloads page 1 so the start state is shown.
                    Intent intent = new Intent();
                    intent.setAction("ProgressFragmentReceiver");
                    intent.putExtra("isRefresh", true);
                    getActivity().sendBroadcast(intent);
                    DialogBox.alert(getActivity(), jsonResult.getString("msg"));
                } else {
                    DialogBox.alert(getActivity(), jsonResult.getString("msg"));
                }
                break;
            // The filter modules are bound first and then the list is reloaded, so each successful
            // 355 reply also triggers a list request.
            case 355:
                jsonResult = Utils.jsonIsTrue(result);
                if (jsonResult.getIntValue("status") == 200) {
                    // Replaces mScreenTypeEntity with the new modules. A dialog adapter that
                    // already exists is refreshed in place.
                    mScreenTypeBind(jsonResult);
                    getData();
                } else {
                    ToastUtils.showShortCenterToast(getContext(), jsonResult.getString("msg"));
                }
                break;
        }
    }

    /**
     * Every failure, whatever its code, ends the loading and refresh state and shows one generic
     * toast. index keeps whatever value it was given before the request.
     */
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * 显示高级筛选弹框
     */
    private void showSignsDialog() {
        // The dialog and its views are built only while alertDialog is null. Later calls just show
        // the same instance, and pull-down refresh and reset set it to null so that it gets
        // rebuilt.
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(context);
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new android.app.AlertDialog.Builder(context, R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            // Each label gets its own checkbox, tagged with its index in stringList, so
            // onCheckedChanged can map a toggle back to a label id.
            flowLayout.removeAllViews();
            mTypeChildList = (ListViewScroll) v.findViewById(R.id.typechild_list);
            mTypeAdapter = new AllCustomerScreenAdapter(getActivity(), mScreenTypeEntity, stateselectId);
            mTypeChildList.setAdapter(mTypeAdapter);
            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);
            for (int i = 0; i < stringList.size(); i++) {
                View vv = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox checkBox = (CheckBox) vv.findViewById(R.id.check_sign);
                checkBox.setText(stringList.get(i).name);
                checkBox.setTag(i);
                checkBox.setOnCheckedChangeListener(this);
                flowLayout.addView(vv);
            }
        }
        // AlertDialog installs its own content when first shown, so the custom view is set after
        // show(). The window is then anchored to the bottom at full width.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params_progress = window.getAttributes();
        params_progress.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params_progress);
    }

    //绑定筛选类型数据
    public void mScreenTypeBind(JSONObject result) {
        // Rebuilds the status-filter groups from the screeModule array. Each group holds its
        // options from chilModuleRows, and null entries are skipped at both levels.
        mScreenTypeEntity.clear();
        JSONObject datas = JSON.parseObject(result.getString("data"));
        JSONArray array = JSON.parseArray(datas.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject chilobj = JSON.parseObject(array.get(i).toString());
                if (chilobj == null) {
                    continue;
                }
                AllCustomerEntity mTypeEntity = new AllCustomerEntity();
                mTypeEntity.name = chilobj.getString("name");
                // Every group is given the value 3 and every option starts with state 0.
                mTypeEntity.number = 3;
                mTypeEntity.mScreenList = new ArrayList<>();

                JSONArray screenarray = JSON.parseArray(chilobj.getString("chilModuleRows"));
                if (screenarray != null) {
                    for (int z = 0; z < screenarray.size(); z++) {
                        JSONObject screenobj = JSON.parseObject(screenarray.get(z).toString());
                        if (screenobj == null) {
                            continue;
                        }
                        ChangeScreen mScreen = new ChangeScreen();
                        mScreen.id = screenobj.getIntValue("id");
                        mScreen.name = screenobj.getString("str");
                        mScreen.state = 0;
                        mTypeEntity.mScreenList.add(mScreen);
                    }
                }
                mScreenTypeEntity.add(mTypeEntity);
            }
        }
        // The adapter exists only after showSignsDialog has built the dialog once, so a bind
        // before that only fills the list.
        if (mTypeAdapter != null) {
            mTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads page 1 only when the broadcast carries isRefresh set to true. Other intents with
     * this action are ignored.
     */
    class PBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ProgressFragmentReceiver")) {
                boolean ischeck = intent.getBooleanExtra("isRefresh", false);
                if (ischeck) {
                    index = 1;
                    getData();
                }
            }
        }
    }

    /**
     * Keeps selectId in step with the checkboxes. A check adds the label id at the tag's index,
     * and an uncheck removes the first equal string.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectId.add(stringList.get((int) buttonView.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) buttonView.getTag()).id);
        }
    }

    /**
     * Unregisters the receiver registered in init on the same context. It also resets the static
     * cspId to 0, so a later instance cannot start work until it has loaded its own first page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lists.clear();
        // After this, a late 357 reply would find lists null, and the handler recreates it.
        lists = null;
        context.unregisterReceiver(receiver);
        cspId = 0;
        speedStatus = 0;
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
    }

}
