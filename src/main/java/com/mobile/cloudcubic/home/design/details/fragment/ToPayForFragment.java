/*
 * Shows one project's letter of intent, fetched from the letterInfoHandle endpoint, and drives its
 * submit, delete, edit, reject and review actions. The project id comes from the fragment
 * arguments set by newInstance. getData sends a list request with tag 357, and getDateList fills
 * the views and both adapter lists from the reply. The status code it stores then decides which
 * bottom buttons show and what onClick does. Delete and submit share tag 20872 and reload on
 * success; a "project_topayfor" broadcast with isRefresh true also reloads, so other screens can
 * refresh this one after a change.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.EditLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 意向书
 */
@SuppressLint("HandlerLeak")
public class ToPayForFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener{
    /**
     * id is the project id from the arguments; mToPayForId and activeId come from the last reply;
     * mTopayForStatus is the server status code (0 to 4) that both getDateList and onClick branch
     * on.
     */
    private int id,activeId,mToPayForId, mTopayForStatus;
    private LinearLayout mToPayForLinear,mPartakeEventLinear;
    private TextView mToPayForTx,mCreateDate,mMoneyDate,mReceivableMoney,mPaidMoney,mToPayForInfo,mEventTx;
    private TextView mTopayforContent;
    private PullToRefreshScrollView mScrollView;

    private RecyclerView mRecyclerGird;
    private MeasureOpinionAdapter mAdapter;
    private DesignImgItemAdapter mGridAdapter;
    private RelativeLayout mMeasureRejectRela;
    private View mMeasureRejectIcon,mViewLine;
    private TextView mMeasureRejectTx;
    private ListViewScroll mRejectList;

    private LinearLayout mDeleteLinear,mEditLinear,mExamineLinear;
    private TextView mEditTx,mExamineTx,mSubmitTx;
    private View mEditView,mExamineView;
    /**
     * Handed to the grid adapter by reference, so getDateList must refill this same list and call
     * notifyDataSetChanged rather than assign a new one.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();//文件集合
    /**
     * Opinion rows shared the same way with mAdapter; their count decides whether the opinion
     * header is shown at all.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();
    private BroadCast mBroadReceiver;//消息广播
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The project id is read here and again in executeLoad; it stays 0 when no arguments were
        // set.
        View view = inflater.inflate(R.layout.home_design_details_fragment_topayfor_fragment, container,false);
        Bundle bundle = getArguments();
        if(bundle != null){
            id = bundle.getInt("id");
        }
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // fragment and can call getData while the fragment is not visible.
        mBroadReceiver = new BroadCast();
        getActivity().registerReceiver(mBroadReceiver, new IntentFilter("project_topayfor"));
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Re-reads the arguments only while id is still 0, so a value already set is not
        // overwritten before the fetch.
        if(id==0){
            Bundle bundle = getArguments();
            if(bundle != null) {
                id = bundle.getInt("id");
            }
        }
        getData();
    }
    //获取意向书数据
    private void getData(){
        // The loading dialog is closed in both onSuccess and onFailure, and pull-to-refresh also
        // lands here.
        setLoadingDiaLog(true);
        // Tag 357 routes the reply to getDateList in onSuccess; the project id is sent as
        // projectid.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=list&projectid="+id, 357,this);
    }

    //BroadcastReceiver子类
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate only admits this action, so the check matches
            // whenever the receiver fires; the extra defaults to false, and a broadcast without it
            // is ignored.
            if(intent.getAction().equals("project_topayfor")){ // 校验是否添加修改意向书广播
                boolean isRefresh=intent.getBooleanExtra("isRefresh",false);
                if(isRefresh){
                    getData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; both go through getActivity, so the same
        // activity is used for each.
        getActivity().unregisterReceiver(mBroadReceiver);
    }
    private void initView(View view){
        mToPayForLinear = (LinearLayout) view.findViewById(R.id.topayfor_linear);
        mToPayForTx = (TextView) view.findViewById(R.id.topayfor_tx);
        // Placeholder text shown in place of the letter block when the reply has no letter (id not
        // above 0).
        mToPayForTx.setText("暂无意向书\n请创建");
        mPartakeEventLinear = (LinearLayout) view.findViewById(R.id.partake_event_linear);
        mPartakeEventLinear.setOnClickListener(this);
        mCreateDate = (TextView) view.findViewById(R.id.create_date);
        mMoneyDate = (TextView) view.findViewById(R.id.money_date);
        mReceivableMoney = (TextView) view.findViewById(R.id.receivable_money);
        mPaidMoney = (TextView) view.findViewById(R.id.paid_money);
        mEventTx = (TextView) view.findViewById(R.id.event_tx);
        mToPayForInfo = (TextView) view.findViewById(R.id.topayfor_info);
        mTopayforContent = (TextView) view.findViewById(R.id.topayfor_content);
        mRecyclerGird = (RecyclerView)view.findViewById(R.id.listview_topayfor_rl);

        mMeasureRejectIcon = view.findViewById(R.id.topayfor_reject_icon);
        mMeasureRejectRela =  (RelativeLayout) view.findViewById(R.id.topayfor_reject_rela);
        mMeasureRejectTx =  (TextView) view.findViewById(R.id.topayfor_reject_tx);
        // The header toggles the opinion list open and closed in onClick.
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = (ListViewScroll)view.findViewById(R.id.topayfor_reject_list);
        mAdapter = new MeasureOpinionAdapter(getActivity(),rejectList);
        mRejectList.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH lets pull-down reload data and pull-up only end the refresh, as the two listener
        // methods below do.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
        mViewLine = view.findViewById(R.id.view1);
        mEditView = view.findViewById(R.id.topayfor_edit_view);
        mExamineView = view.findViewById(R.id.topayfor_examine_view);
        mDeleteLinear = (LinearLayout) view.findViewById(R.id.topayfor_delete_linear);//删除
        mEditLinear = (LinearLayout) view.findViewById(R.id.topayfor_edit_linear);//编辑
        mExamineLinear = (LinearLayout) view.findViewById(R.id.topayfor_examine_linear);//审核

        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) view.findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) view.findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = (TextView) view.findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);

        // Three-column image grid; vertical scrolling is turned off so the outer pull-to-refresh
        // scroll view handles all scrolling of the page.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(getActivity(), 3) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGridAdapter = new DesignImgItemAdapter(getActivity(),imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is paged, so a pull-up just ends the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The refresh indicator is ended for every tag, including the delete and submit requests.
        mScrollView.onRefreshComplete();
        if(tag == 357){
            getDateList(result);
        }else if(tag==20872){
            JSONObject typeObject = Utils.jsonIsTrue(result);
            if (typeObject.getIntValue("status") == 200){
                ToastUtils.showShortCenterToast(getActivity(), typeObject.getString("msg"));
                getData();
            }else{
                DialogBox.alert(getActivity(), typeObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // One generic message for any tag; no state is changed, so the view keeps showing the last
        // loaded data.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    //解析意向书数据
    private  void getDateList(String result){
        // A status other than 200 stops here with the server message, leaving all views as they
        // were.
        JSONObject typeObject = Utils.jsonIsTrue(result);
        if (typeObject.getIntValue("status") != 200){
            DialogBox.alert(getActivity(), typeObject.getString("msg"));
            return;
        }
        // The raw result is parsed a second time to read its data object; if that is null, nothing
        // on screen is changed.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if(object != null){
            mToPayForId = object.getIntValue("id");
            activeId = object.getIntValue("activeId");
            // An id above 0 means a letter exists; otherwise only the create button is offered.
            if(mToPayForId >0){
                mToPayForLinear.setVisibility(View.VISIBLE);
                mToPayForTx.setVisibility(View.GONE);
                // Resets the submit text in case the no-letter branch changed it to the create
                // label on an earlier load.
                mSubmitTx.setText("提交");
                if(activeId == 0){//活动名称
                    mPartakeEventLinear.setVisibility(View.GONE);
                }else{
                    mPartakeEventLinear.setVisibility(View.VISIBLE);
                }
                mCreateDate.setText(object.getString("createTime"));//创建时间
                mMoneyDate.setText(object.getString("measurementDate"));//量尺时间
                mReceivableMoney.setText("￥"+object.getString("receivableDeposit"));//应收定金
                mPaidMoney.setText("￥"+object.getString("realprice"));//已付定金
                mEventTx.setText(object.getString("activeName"));//活动名称
                // Hides the remark view for an empty or missing remark; "".equals(null) is false,
                // so a null remark reaches the null check without an exception.
                if("".equals(object.getString("remark")) || object.getString("remark") == null){//意向书备注
                    mTopayforContent.setVisibility(View.GONE);
                }else{
                    mTopayforContent.setVisibility(View.VISIBLE);
                    mTopayforContent.setText(object.getString("remark"));
                }
                // Spaces pad the status text inside its badge background, which is chosen per
                // status below.
                mToPayForInfo.setText(" " + object.getString("statusStr") + " ");//意向书状态
                JSONArray array = JSON.parseArray(object.getString("attachRow"));
                if(array!=null){
                    // The list is cleared only when the array parses, so each reload replaces the
                    // images instead of appending to them.
                    imageRows.clear();
                    for(int i = 0; i< array.size(); i++){
                        JSONObject obj = array.getJSONObject(i);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = obj.getString("path");
                        imageRows.add(entity);
                    }
                }
                mGridAdapter.notifyDataSetChanged();
                JSONArray arrayRows = JSON.parseArray(object.getString("rows"));
                if(arrayRows != null){
                    // Cleared the same way before refilling; rows that are null are skipped.
                    rejectList.clear();
                    for(int i=0;i<arrayRows.size();i++){
                        JSONObject jsonObject = arrayRows.getJSONObject(i);
                        if(jsonObject != null){
                            MeasureOpinion measure = new MeasureOpinion();
                            measure.name = jsonObject.getString("actionUserName");
                            measure.headImg = jsonObject.getString("actionUserAvatars");
                            measure.time = jsonObject.getString("actionUserTime");
                            measure.opinion = jsonObject.getString("description");
                            rejectList.add(measure);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                mTopayForStatus = object.getIntValue("status");
                // With no opinions, both the header and the list are hidden. With some, only the
                // header is forced visible, and the list keeps whatever open or closed state the
                // toggle last gave it.
                if(rejectList.size() > 0){
                    mMeasureRejectRela.setVisibility(View.VISIBLE);
                    mMeasureRejectTx.setText("意见");
                }else{
                    mMeasureRejectRela.setVisibility(View.GONE);
                    mRejectList.setVisibility(View.GONE);
                }

                // Status 0 and 4 give the same buttons: edit, delete and submit shown, review
                // hidden. They differ only in badge colour.
                if(mTopayForStatus == 0){
                    mToPayForInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1,1,1,0,1,0);
                }else if(mTopayForStatus == 1){
                    // Status 1 picks a yellow badge when the status text equals the submitted text
                    // shown here and red otherwise; status 3 uses the same buttons with a green
                    // badge.
                    if(object.getString("statusStr").equals("已提交")){
                        mToPayForInfo.setBackgroundResource(R.drawable.munifameyellow);
                    }else{
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamered);
                    }
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    // Shows edit (labelled as reject) and review, and hides delete and submit.
                    setBottomButton(1,0,0,1,1,1);
                }else if(mTopayForStatus == 2){
                    mToPayForInfo.setBackgroundResource(R.drawable.munifameblue);
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    // Approved state: only the review button, relabelled for reversing the review,
                    // remains; edit, delete and submit are hidden.
                    setBottomButton(0,0,0,1,0,1);
                }else if(mTopayForStatus == 3){
                    mToPayForInfo.setBackgroundResource(R.drawable.munifamegreen);
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1,0,0,1,1,1);
                }else if(mTopayForStatus == 4){
                    mToPayForInfo.setBackgroundResource(R.drawable.munifameorange);
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1,1,1,0,1,0);
                }
            }else{
                mToPayForLinear.setVisibility(View.GONE);
                mToPayForTx.setVisibility(View.VISIBLE);
                mSubmitTx.setText("创建意向书");
                // No letter: only the submit button, relabelled to create one, is shown.
                setBottomButton(0,0,1,0,0,0);
            }
        }
    }
    //隐藏底部按钮
    private void setBottomButton(int editGone,int deleteGone,int submitGone,int examineGone,int margGone,int examineBg){
        if(editGone == 1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        }else{
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if(deleteGone == 1){
            mDeleteLinear.setVisibility(View.VISIBLE);
        }else{
            mDeleteLinear.setVisibility(View.GONE);
        }

        if(submitGone == 1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else{
            mSubmitTx.setVisibility(View.GONE);
        }

        if(examineGone == 1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }

        if(margGone == 1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        }else{
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if(examineBg == 1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.partake_event_linear: // 参与的活动
                // The activity id from the last load is passed on; this row is only shown when
                // activeId is not 0.
                intent = new Intent(getActivity(), TopayForEventDetailsActivity.class);
                intent.putExtra("id",activeId);
                startActivity(intent);
                break;
            case R.id.topayfor_delete_linear: // 意向书删除
                new AlertDialog(getActivity()).builder()
                        .setMsg("确定删除该交定？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Sends the letter id and project id; the reply comes back under
                                // tag 20872, and success reloads the page.
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=delete&id="+mToPayForId + "&projectid="+id, 20872,ToPayForFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    // Cancel only closes the dialog; setCancelable(false) means it cannot be
                    // dismissed any other way.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.topayfor_edit_linear: // 意向书编辑
                // The same button edits in status 0 or 4 and rejects otherwise, matching the label
                // set in getDateList.
                if(mTopayForStatus == 0 || mTopayForStatus == 4 ){
                    intent = new Intent(getActivity(), EditLetterOfIntentActivity.class);
                    intent.putExtra("projectId",id);
                    startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                    // typeId 1 asks for a rejection; isTopayFor 1 is passed along with the project
                    // and letter ids.
                    intent.putExtra("typeId",1);//1驳回2审核3反审核
                    intent.putExtra("projectId",id);
                    intent.putExtra("id", mToPayForId);
                    intent.putExtra("isTopayFor",1);
                    startActivity(intent);
                }
                break;
            case R.id.topayfor_examine_linear: // 意向书审核
                intent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // Status 2 asks for a reverse review (typeId 3); every other status asks for a
                // review (typeId 2).
                if(mTopayForStatus == 2){
                    intent.putExtra("typeId",3);//1驳回2审核3反审核
                }else{
                    intent.putExtra("typeId",2);//1驳回2审核3反审核
                }
                intent.putExtra("projectId",id);
                intent.putExtra("id",mToPayForId);
                intent.putExtra("isTopayFor",1);
                startActivity(intent);
                break;
            case R.id.topayfor_reject_rela:  // 展开收缩意见列表
                // Expanding turns the arrow icon 180 degrees and collapsing turns it back to 0, so
                // the icon always matches the list's visibility.
                if(mRejectList.getVisibility()==View.VISIBLE){
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                }else{
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.topayfor_submit_tx: // 意向书提交
                // With a loaded letter this submits it under tag 20872; with no letter it opens
                // the create screen for the project instead.
                if(mToPayForId >0){
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submit&id=" + mToPayForId + "&projectid="+id, 20872,ToPayForFragment.this);
                }else{
                    intent = new Intent(getActivity(), CreatedLetterOfIntentActivity.class);
                    intent.putExtra("projectId",id);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * The value is stored under "id" and read by onCreate and executeLoad as the project id sent
     * in every request.
     */
    public  static ToPayForFragment newInstance(int position){
        Bundle bundle = new Bundle();
        bundle.putInt("id",position);
        ToPayForFragment fragment = new ToPayForFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }
}
