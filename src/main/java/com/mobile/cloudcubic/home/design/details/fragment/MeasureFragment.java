/*
 * Shows one project's measurement record inside the design details screen and drives its review
 * workflow. Three paths reload the record through getData under request code 357: executeLoad,
 * pull-down refresh, and a "design_measure" broadcast whose isRefresh extra is true. onSuccess
 * passes that response to getDateList, which fills the header views, the image grid and the
 * opinion list, then picks the bottom buttons from the record's status. Delete and submit share
 * request code 20872, and a successful reply reloads the record. The broadcast receiver is
 * registered on the host activity in onCreate and unregistered in onDestroy, so the two calls must
 * stay paired.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedMeasureActivity;
import com.mobile.cloudcubic.home.design.details.EditMeasureActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计详情-测量信息
 */
@SuppressLint("HandlerLeak")
public class MeasureFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Project id read from the "id" argument. Every request sends it as projectid, and every
     * started activity gets it as "projectId". It stays 0 until the arguments have been read.
     */
    private int id;
    private LinearLayout mMeasureLinear;
    private TextView mMeasureTx;
    private TextView mMeasureGc;
    private CircleImageView mProjectNameImg;
    private TextView mMeasureDate;
    private TextView mCreateDate;
    private TextView mDesignType;
    private TextView mProjectName;
    private TextView mMeasureInfo;
    private TextView mMeasureContent;
    private View mMeasureRejectIcon;
    private RelativeLayout mMeasureRejectRela;
    private TextView mMeasureRejectTx;
    private RecyclerView mRecyclerGird;
    private DesignImgItemAdapter mGridAdapter;
    private LinearLayout mMeasureNotice;
    private View mViewLine;
    private View mEditView;
    private View mExamineView;
    private LinearLayout mDeleteLinear;
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView mSubmitTx;
    private ListViewScroll mRejectList;
    private MeasureOpinionAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private BroadCast mBroadReceiver;
    private Activity mContext;
    /**
     * Backing list handed to mGridAdapter in onCreate. getDateList clears and refills this same
     * instance, so notifyDataSetChanged is enough and no new adapter is needed.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    /**
     * Backing list for mAdapter, kept the same way as imageRows: the instance is never replaced,
     * only cleared and refilled.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<MeasureOpinion>();
    /**
     * Value of isClient from the last load. When it is 1, the send-reminder entry is hidden.
     */
    private int mIsClient;
    /**
     * A value of 0 or less means the project has no measurement yet. This turns the submit button
     * into a create button and skips the record views.
     */
    private int mMeasureId;//测量id
    /**
     * Server status code from the last load. Codes 0 to 4 pick the button layout, and onClick
     * reads it to choose which screen the edit and examine buttons open.
     */
    private int mMeasureStatus;

    /**
     * Builds the view, reads the project id and registers the refresh receiver. The receiver is
     * registered on mContext so that onDestroy can unregister it from the same context.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_measure_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null)
            id = bundle.getInt("id");
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        mContext.registerReceiver(mBroadReceiver, new IntentFilter("design_measure"));
        initView(view);
        // Three-column grid with vertical scrolling turned off. The image grid lays out at full
        // height, and the outer pull-to-refresh scroll view does all the scrolling.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGridAdapter = new DesignImgItemAdapter(mContext, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        return view;
    }

    /**
     * If onCreate found no arguments, id is still 0 here, so it is read again before loading.
     */
    @Override
    protected void executeLoad() {
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null)
                id = bundle.getInt("id");
        }
        getData();
    }

    /**
     * Single load path shared by first load, pull-down, the broadcast and the reloads after delete
     * or submit. It shows the loading dialog, and the reply arrives in onSuccess or onFailure
     * tagged 357.
     */
    private void getData() {
        this.setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + id, 357, this);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered. It
     * relies on onCreate having run registerReceiver first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * Looks up all views and wires click handling. The fragment itself handles clicks for the
     * opinion header, reminder, delete, edit, examine and submit, and onClick tells them apart by
     * view id.
     */
    private void initView(View view) {
        mMeasureLinear = view.findViewById(R.id.measure_linear);
        mMeasureTx = view.findViewById(R.id.measure_tx);
        mMeasureTx.setText("暂无项目测量\n请创建");
        mMeasureGc = view.findViewById(R.id.project_gc);
        // Label is the configured custom name for the parameter key followed by a full-width
        // colon.
        mMeasureGc.setText(Utils.getCustomName(getActivity(), "custom_params_gcStr") + "：");
        mProjectNameImg = view.findViewById(R.id.project_name_img);
        mMeasureDate = view.findViewById(R.id.measure_date);
        mCreateDate = view.findViewById(R.id.create_date);
        mDesignType = view.findViewById(R.id.design_type);
        mProjectName = view.findViewById(R.id.project_name);
        mMeasureInfo = view.findViewById(R.id.measure_info);
        mMeasureContent = view.findViewById(R.id.measure_content);
        mMeasureRejectIcon = view.findViewById(R.id.measure_reject_icon);
        mMeasureRejectRela = view.findViewById(R.id.measure_reject_rela);
        mMeasureRejectTx = view.findViewById(R.id.measure_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRecyclerGird = view.findViewById(R.id.listview_measure_rl);
        mMeasureNotice = view.findViewById(R.id.measure_notice);
        mMeasureNotice.setOnClickListener(this);

        mViewLine = view.findViewById(R.id.view1);
        mEditView = view.findViewById(R.id.measure_edit_view);
        mExamineView = view.findViewById(R.id.measure_examine_view);
        mDeleteLinear = view.findViewById(R.id.measure_delete_linear);
        mEditLinear = view.findViewById(R.id.measure_edit_linear);
        mExamineLinear = view.findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = view.findViewById(R.id.measure_edit_tx);
        mExamineTx = view.findViewById(R.id.measure_examine_tx);
        mSubmitTx = view.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

        mRejectList = view.findViewById(R.id.measure_reject_list);
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Mode BOTH allows pull-up as well. Pull-up has no further page to load, so
        // onPullUpToRefresh only ends the gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new MeasureOpinionAdapter(mContext, rejectList);
        mRejectList.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * Nothing is paged here, so this only closes the pull-up indicator to keep it from spinning
     * forever.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Reloads only for the "design_measure" action with isRefresh set to true. A broadcast without
     * the extra defaults to false and is ignored.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    /**
     * For any request code, hides the loading dialog and ends the refresh animation first. Code
     * 357 renders the record, and 20872 covers both delete and submit. Any other code, such as 547
     * from the reminder, gets only this cleanup.
     */
    @Override
    public void onSuccess(java.lang.String result, int what) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (what == 357) {
            getDateList(result);
        } else if (what == 20872) {//删除/提交测量
            // Status 200 shows the server message and reloads, so the status label and buttons
            // match the changed record. Any other status shows the message in an alert, and
            // nothing is reloaded.
            com.alibaba.fastjson.JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, object.getString("msg"));
            }
        }
    }

    /**
     * Shared by every request code. It does the same cleanup as onSuccess, then shows the generic
     * failure toast.
     */
    @Override
    public void onFailure(java.lang.Object error, int what) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Checks the envelope status first, then parses the "data" field as an object. A null object
     * leaves every view as it was. A positive id fills the record section, and otherwise the empty
     * state with the create button is shown.
     */
    private void getDateList(String result) {
        com.alibaba.fastjson.JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            // The data field is read out of the raw result as a string and parsed a second time
            // into its own object.
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(result).getString("data"));
            if (null != object) {
                mMeasureId = object.getIntValue("id");
                if (mMeasureId > 0) {
                    mMeasureLinear.setVisibility(View.VISIBLE);
                    mMeasureTx.setVisibility(View.GONE);
                    // The empty state sets this button to create, so it is set back to submit each
                    // time a record exists.
                    mSubmitTx.setText("提交");
                    mIsClient = object.getIntValue("isClient");
                    if (mIsClient == 1) {
                        mMeasureNotice.setVisibility(View.GONE);//客户隐藏
                    } else {
                        mMeasureNotice.setVisibility(View.VISIBLE);//非客户显示
                    }
                    ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(object.getString("Avatars"), mProjectNameImg, R.drawable.userhead_portrait);
                    mMeasureDate.setText(object.getString("measurementDate"));//测量日期
                    mCreateDate.setText(object.getString("createTime"));//创建时间
                    mDesignType.setText(object.getString("designTypeName"));//设计类型
                    mProjectName.setText(object.getString("personnelName"));//提出人
                    // The spaces pad the status text inside its rounded background drawable.
                    mMeasureInfo.setText(" " + object.getString("statusStr") + " ");//状态
                    // A missing or null remark is treated as empty and hides the content.
                    if (android.text.TextUtils.isEmpty(object.getString("remark"))) {
                        mMeasureContent.setVisibility(View.GONE);
                    } else {
                        mMeasureContent.setVisibility(View.VISIBLE);
                        mMeasureContent.setText(object.getString("remark"));
                    }
                    //附件图片
                    JSONArray attachRow = com.alibaba.fastjson.JSON.parseArray(object.getString("attachRow"));
                    if (attachRow != null) {
                        imageRows.clear();
                        for (int i = 0; i < attachRow.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = attachRow.getJSONObject(i);
                            FileProjectDynamic item = new FileProjectDynamic();
                            item.url = jsonObject.getString("path");
                            imageRows.add(item);
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();

                    // Each element of rows becomes one opinion entry with name, avatar, time and
                    // description. Null elements are skipped, and as with images, the list is
                    // rebuilt only when the array is present.
                    JSONArray rows = com.alibaba.fastjson.JSON.parseArray(object.getString("rows"));
                    if (rows != null) {
                        rejectList.clear();
                        for (int i = 0; i < rows.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = rows.getJSONObject(i);
                            if (jsonObject != null) {
                                MeasureOpinion item = new MeasureOpinion();
                                item.name = jsonObject.getString("actionUserName");
                                item.headImg = jsonObject.getString("actionUserAvatars");
                                item.time = jsonObject.getString("actionUserTime");
                                item.opinion = jsonObject.getString("description");
                                rejectList.add(item);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    mMeasureStatus = object.getIntValue("status");
                    // The header appears only when there are opinions. When there are some, the
                    // list's own visibility is left alone, so an expanded or collapsed list keeps
                    // that state across reloads. When there are none, header and list are both
                    // hidden.
                    if (rejectList.size() > 0) {
                        mMeasureRejectRela.setVisibility(View.VISIBLE);
                        mMeasureRejectTx.setText("意见");
                    } else {
                        mMeasureRejectRela.setVisibility(View.GONE);
                        mRejectList.setVisibility(View.GONE);
                    }
                    // Maps status to colours and buttons. For example, status 1 relabels edit as
                    // reject and examine as audit and calls setBottomButton(1,0,0,1,1,1): reject
                    // and audit are shown, delete and submit hidden. Status 0 or 4 shows edit,
                    // delete and submit. Status 2 shows only reverse audit. Any other code leaves
                    // the buttons from the previous load.
                    if (mMeasureStatus == 0) {
                        mMeasureInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        setBottomButton(1, 1, 1, 0, 1, 0);
                    } else if (mMeasureStatus == 1) {
                        // Status 1 uses a yellow background when statusStr is "已提交" and red for
                        // any other text.
                        if (object.getString("statusStr").equals("已提交")) {
                            mMeasureInfo.setBackgroundResource(R.drawable.munifameyellow);
                        } else {
                            mMeasureInfo.setBackgroundResource(R.drawable.munifamered);
                        }
                        mEditTx.setText("驳回");
                        mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                        setBottomButton(1, 0, 0, 1, 1, 1);
                    } else if (mMeasureStatus == 2) {
                        mMeasureInfo.setBackgroundResource(R.drawable.munifameblue);
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                        setBottomButton(0, 0, 0, 1, 0, 1);
                    } else if (mMeasureStatus == 3) {
                        mMeasureInfo.setBackgroundResource(R.drawable.munifamegreen);
                        mEditTx.setText("驳回");
                        mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                        setBottomButton(1, 0, 0, 1, 1, 1);
                    } else if (mMeasureStatus == 4) {
                        mMeasureInfo.setBackgroundResource(R.drawable.munifameorange);
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        setBottomButton(1, 1, 1, 0, 1, 0);
                    }
                } else {
                    // No record: hide the detail block, show the create prompt, and leave submit
                    // (relabelled create) as the only bottom button.
                    mMeasureLinear.setVisibility(View.GONE);
                    mMeasureTx.setVisibility(View.VISIBLE);
                    mSubmitTx.setText("创建测量");
                    setBottomButton(0, 0, 1, 0, 0, 0);
                }
            }
        } else {
            // Non-200 envelope on load: the server message is shown in an alert, and the views
            // keep their previous content.
            DialogBox.alert(getActivity(), obj.getString("msg"));
        }
    }

    /**
     * 参数为1时显示对应按钮，否则隐藏
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int editLinear, int examineLinear) {
        // Each argument equal to 1 shows its views, and any other value hides them. edit and
        // editLinear both drive mEditLinear and mViewLine, and examine and examineLinear both
        // drive mExamineLinear, so the later argument of each pair wins. Every call in this class
        // passes equal values for each pair.
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }

        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (editLinear == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (examineLinear == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Edit and examine read mMeasureStatus, so they act on the status from the last successful
     * load, not on the live server state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.measure_delete_linear://删除
                // The confirm dialog cannot be dismissed by cancel, only by its buttons.
                // Confirming sends delete with the record id and project id under code 20872, and
                // the negative button does nothing.
                new AlertDialog(getActivity()).builder()
                        .setMsg("确定删除该测量？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MeasureFragment.this.setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=delete&id=" + mMeasureId + "&projectid=" + id, 20872, MeasureFragment.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.measure_edit_linear://编辑\驳回
                // Status 0 or 4 (button labelled edit) opens the edit screen with only the project
                // id. Any other status, where the button reads reject, opens the reject/examine
                // screen with typeId 1 plus the record id.
                if (mMeasureStatus == 0 || mMeasureStatus == 4) {
                    Intent intent = new Intent(getActivity(), EditMeasureActivity.class);
                    intent.putExtra("projectId", id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                    intent.putExtra("typeId", 1);
                    intent.putExtra("projectId", id);
                    intent.putExtra("id", mMeasureId);
                    startActivity(intent);
                }
                break;
            case R.id.measure_examine_linear://审核\反审核
                Intent intent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // Status 2 (button labelled reverse audit) sends typeId 3, and every other status
                // sends typeId 2 for audit. Both also pass the project id and record id.
                if (mMeasureStatus == 2) {//反审核
                    intent.putExtra("typeId", 3);
                } else {
                    intent.putExtra("typeId", 2);
                }
                intent.putExtra("projectId", id);
                intent.putExtra("id", mMeasureId);
                startActivity(intent);
                break;
            case R.id.measure_notice://发送提醒
                new AlertDialog(getActivity()).builder()
                        .setMsg("发送测量提醒给相关人员？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MeasureFragment.this.setLoadingDiaLog(true);
                                // Code 547 gets only the shared cleanup in onSuccess. The success
                                // toast on the next line is shown as soon as the request is
                                // queued, before any reply.
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=pushnotice&ispushparent=0&projectid=" + id, 547, MeasureFragment.this);
                                ToastUtils.showShortCenterToast(mContext, R.mipmap.icon_prompt_one_nor, "发送提醒成功");
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.measure_reject_rela://意见列表展开\收起
                // Toggles the opinion list. The arrow icon turns 180 degrees while the list is
                // expanded and back to 0 when it collapses.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.measure_submit_tx://提交\创建测量
                // With an existing record, submit is sent under code 20872 and the reply reloads
                // the view. With none, the create screen opens with the project id.
                if (mMeasureId > 0) {
                    this.setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=submit&id=" + mMeasureId + "&projectid=" + id, 20872, this);
                } else {
                    intent = new Intent(getActivity(), CreatedMeasureActivity.class);
                    intent.putExtra("projectId", id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Stores the project id under "id", the key that onCreate and executeLoad read back.
     */
    public static MeasureFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MeasureFragment fragment = new MeasureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
