/*
 * Loads one delay request by its id and project id, shows its details, and offers actions that
 * depend on its status. onCreate reads the intent extras and builds nodeUrl. initView binds the
 * widgets, and getData sets up the node list and sends the first GET with flag 355. onSuccess
 * routes each reply by its flag: 355 goes to Bind, which fills the views, sets mDelayStatus and
 * picks the bottom buttons; 732 handles a delete and 20872 a submit. The details reload on
 * pull-down, on the EventBus string "ProgressDelayDeclaration", and after a successful submit. The
 * path array is shared by Bind, GalleryAdapter and onItemClick.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:进度延期申请
 */

public class ProgressDelayDeclarationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Only pull-down does any work; pull-up just ends the refresh indicator.
     */
    private PullToRefreshScrollView mScrollView;
    private TextView disname, delaydaynum, changeCostTx;    //  --name
    private TextView status, contentrem;    // --content

    private GridViewScroll discipline;  // --picture
    private TextView disciptime;    // 时间
    private CircleImageView changeAvhead;   //发起人头像
    private TextView changeNameTx;  //发起人名字
    private RelativeLayout procedureRela;   //审批流程入口
    private TextView procedureNameTx;   //流程节点名称
    /**
     * Built once in onCreate and reused by every reload, so the delay id and project id cannot
     * change for the life of the screen.
     */
    private String nodeUrl;
    /**
     * Both ids default to 0 when the extra is missing, and 0 then goes into every request URL.
     */
    private int projectId;
    private int delayId;
    private View mArrowsIcon;
    private MyExpandListView mExpandListview;
    /**
     * Created in getData and handed to ProgressExpandAdapter. Bind clears and refills this same
     * instance, so the adapter sees the change; assigning a new list here would leave the adapter
     * on the old one.
     */
    private List<ProgressNodeBean> lists;
    private ProgressExpandAdapter mAdapter;
    private TextView mNodeCountTx;
    private View mMeasureRejectIcon;
    private RelativeLayout mMeasureRejectRela;
    private TextView mMeasureRejectTx;
    private ListViewScroll mRejectList;
    /**
     * Shared with mOpinionAdapter by reference. Bind clears it before adding, so it never holds
     * more than one opinion.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();
    private MeasureOpinionAdapter mOpinionAdapter;
    private View mViewLine;     //底部编辑View
    private View mEditView;     //底部编辑icon
    private TextView mEditTx;   //底部编辑text
    private View mExamineView;  //底部审核icon
    private TextView mExamineTx; //底部审核text
    private LinearLayout mDeleteLinear;   //底部删除view
    private LinearLayout mEditLinear;     //底部编辑view
    private LinearLayout mExamineLinear;  //底部审核view
    /**
     * Set by Bind from the "status" field and read by onClick to choose the target screen. It
     * stays 0 until the first successful load.
     */
    private int mDelayStatus;     //延期状态
    private TextView mSubmitTx;   //底部提交Button
    /**
     * Starts true, so the first tap on the arrow collapses the node list.
     */
    private boolean isShowNode = true;
    private int isFree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive posted strings; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        delayId = getIntent().getIntExtra("id", 0);
        isFree = getIntent().getIntExtra("isFree", 0);
        // Example: delayId 12 and projectId 5 give
        // "...action=details&designschemeitemdelay=12&projectId=5".
        nodeUrl = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=details&designschemeitemdelay=" + delayId + "&projectId=" + projectId;

        // initView must run first, because getData uses mExpandListview and mArrowsIcon.
        initView();
        getData();
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        disname = (TextView) findViewById(R.id.disname_tx);
        delaydaynum = (TextView) findViewById(R.id.delaydaynum_tx);
        changeCostTx = (TextView) findViewById(R.id.change_cost_tx);
        status = (TextView) findViewById(R.id.status_tx);
        contentrem = (TextView) findViewById(R.id.contentrem_tx);

        discipline = (GridViewScroll) findViewById(R.id.discipline_grid);
        disciptime = (TextView) findViewById(R.id.disciptime_tx);
        changeAvhead = (CircleImageView) findViewById(R.id.change_avhead);
        changeNameTx = (TextView) this.findViewById(R.id.change_name_tx);
        procedureRela = (RelativeLayout) this.findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) this.findViewById(R.id.procedure_name_tx);
        // The cast requires the grid's parent to be a LinearLayout. The width is 80% of the
        // dynamic width, for example 1080 gives 864.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) discipline.getLayoutParams();
        params.width = (int) (DynamicView.dynamicWidth(this) * 0.80);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        discipline.setLayoutParams(params);

        mNodeCountTx = (TextView) findViewById(R.id.extemsion_node_count);
        mArrowsIcon = findViewById(R.id.extension_arrows_icon);
        mExpandListview = (MyExpandListView) findViewById(R.id.extension_expand_listview);

        //驳回或拒绝
        mMeasureRejectIcon = findViewById(R.id.extension_reject_icon);
        mMeasureRejectRela = (RelativeLayout) findViewById(R.id.extension_reject_rela);
        mMeasureRejectTx = (TextView) findViewById(R.id.extension_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = (ListViewScroll) findViewById(R.id.extension_reject_list);
        // The adapter keeps the rejectList instance, which Bind later fills.
        mOpinionAdapter = new MeasureOpinionAdapter(this, rejectList);
        mRejectList.setAdapter(mOpinionAdapter);

        //底部按钮
        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.extension_edit_view);
        mExamineView = findViewById(R.id.extension_examine_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.extension_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.extension_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.extension_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) findViewById(R.id.extension_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.extension_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.extension_submit_tx);
        mSubmitTx.setOnClickListener(this);

        //------------------refreshScrollView主界面
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//刷新
                // Sends the same detail request with flag 355, so the reply goes through Bind;
                // onSuccess and onFailure end the refresh.
                ProgressDelayDeclarationActivity.this.setLoadingDiaLog(true);
                ProgressDelayDeclarationActivity.this._Volley().volleyRequest_GET(nodeUrl, 355, ProgressDelayDeclarationActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is nothing to page in, so the indicator is closed at once instead of being
                // left spinning.
                mScrollView.onRefreshComplete();
            }
        });

        discipline.setOnItemClickListener(this);
        procedureRela.setOnClickListener(this);
    }

    /**
     * EventBus calls this on the main thread for every String event posted. Only the exact value
     * "ProgressDelayDeclaration" triggers a reload.
     */
    public void onEventMainThread(String url) {
        if (url.equals("ProgressDelayDeclaration")) { //延期申请更新信息
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(nodeUrl, 355, this);
        }
    }

    private void getData() {
        lists = new ArrayList<>();
        // lists must exist before Bind runs, since Bind clears it without a null check.
        mAdapter = new ProgressExpandAdapter(this, mExpandListview, lists, 0);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(nodeUrl, 355, this);
        // The arrow listener is set here rather than in initView, after the adapter is attached.
        mArrowsIcon.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_delaydeclaration_activity);
    }

    @Override
    protected String setTitleString() {
        return "延期说明";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {//返回
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog and the pull indicator are closed for every flag before the reply is
        // dispatched.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Flags: 355 is the detail load, 732 a delete and 20872 a submit. Any other flag is
        // ignored.
        if (flag == 355) {//延期详情
            Bind(result);
        } else if (flag == 732) { //删除
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Broadcasts "project_delay" so other screens can react, then shows the server
                // message through DialogBox.alertFins.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 20872) { //提交
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                // Reloads the details so the status badge and the buttons show the state after
                // submit. The loading dialog is not shown again for this reload.
                _Volley().volleyRequest_GET(nodeUrl, 355, this);
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Every failure, whatever its flag, is passed to Config.setRequestFailure.
        Config.setRequestFailure(this, error);
    }

    //成功绑定数据
    private void Bind(String result) {
        // Views are filled only when status is 200; any other status shows the server's msg
        // instead.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            disname.setText(data.getString("reasonTypeStr"));
            // The cost row is always hidden on this screen.
            changeCostTx.setVisibility(View.GONE);
            // Example: day "3" and delayDateTypeStr "天" give "延期3天".
            delaydaynum.setText("延期" + data.getString("day") + data.getString("delayDateTypeStr")); //时间
            //字体变色
            SpannableStringBuilder builder = new SpannableStringBuilder(delaydaynum.getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
            // The span starts at index 2 to skip the two-character "延期" prefix, so only the number
            // and the unit are colored. For "延期3天" (length 4) that colors characters 2 to 3.
            builder.setSpan(colorSpan, 2, delaydaynum.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            delaydaynum.setText(builder);
            // The approval-process entry is shown only when myWorkFlowId is not 0.
            if (data.getIntValue("myWorkFlowId") == 0) procedureRela.setVisibility(View.GONE); //流程隐藏
            else procedureRela.setVisibility(View.VISIBLE); //流程显示
            //照片
            JSONArray mainAray = JSON.parseArray(data.getString("imageRows"));
            // path is rebuilt on every load with one slot per image row. A row that parses to null
            // leaves its slot null.
            path = new String[mainAray.size()];
            if (mainAray.size() > 0) {
                for (int j = 0; j < mainAray.size(); j++) {
                    JSONObject itemObj = JSON.parseObject(mainAray.get(j).toString());
                    if (itemObj != null) {
                        path[j] = itemObj.getString("path");
                    }
                }
            }
            // A new adapter is set because path is a new array each time.
            discipline.setAdapter(new GalleryAdapter(this, path));
            // The spaces pad the status text inside its badge background.
            status.setText(" " + data.getString("statusStr") + " ");
            contentrem.setText(data.getString("remark"));
            disciptime.setText(data.getString("createTime"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("avatars"), changeAvhead, R.drawable.userhead_portrait);
            changeNameTx.setText(data.getString("userName"));
            procedureNameTx.setText(data.getString("nodeName"));

            //意见
            mDelayStatus = data.getIntValue("status");
            // Only statuses 3 and 4 show an opinion, built from the actionUser fields. The header
            // is made visible here, but the list itself opens only through the header's click
            // toggle.
            if (mDelayStatus == 3 || mDelayStatus == 4) {
                rejectList.clear();
                MeasureOpinion opinion = new MeasureOpinion();
                opinion.name = data.getString("actionUserName");
                opinion.headImg = data.getString("actionUserAvatars");
                opinion.time = data.getString("actionUserTime");
                opinion.opinion = data.getString("description");
                rejectList.add(opinion);
                mOpinionAdapter.notifyDataSetChanged();
                mMeasureRejectRela.setVisibility(View.VISIBLE);
                mMeasureRejectTx.setText("意见");
            } else {
                // Other statuses hide both the header and the list.
                mMeasureRejectRela.setVisibility(View.GONE);
                mRejectList.setVisibility(View.GONE);
            }


            //状态背景
            if (mDelayStatus == 0) {
                status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (mDelayStatus == 1) {
                if (data.getString("statusStr").equals("已提交"))
                    status.setBackgroundResource(R.drawable.munifameyellow);
                else status.setBackgroundResource(R.drawable.munifamered);
            } else if (mDelayStatus == 2) {
                status.setBackgroundResource(R.drawable.munifameblue);
            } else if (mDelayStatus == 3) {
                status.setBackgroundResource(R.drawable.munifamegreen);
            } else if (mDelayStatus == 4) {
                status.setBackgroundResource(R.drawable.munifameorange);
            }

            //gone:0, visible:1
            if (mDelayStatus == 0) {
                setBottomButton(0, 0, 0, 0, 0, 0);
            } else if (mDelayStatus == 1) {
                // Status 1 relabels edit as refuse and examine as agree, and gives examine white
                // text on the wuse37 color.
                mEditTx.setText("拒绝延期");
                mEditView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                mExamineTx.setText("同意延期");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));

                // With no workflow, (1,0,0,1,1,1) shows edit and examine and hides delete and
                // submit. With a workflow, every button is hidden.
                if (data.getIntValue("myWorkFlowId") == 0)
                    setBottomButton(1, 0, 0, 1, 1, 1);
                else setBottomButton(0, 0, 0, 0, 0, 0);
            } else if (mDelayStatus == 2) {
                setBottomButton(0, 0, 0, 0, 0, 0);
            } else if (mDelayStatus == 3) {
                mEditTx.setText("驳回");
                mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                mExamineTx.setText("同意延期");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                // For status 3, (0,0,0,1,0,1) hides edit, even though it was relabeled just above,
                // and shows only examine.
                setBottomButton(0, 0, 0, 1, 0, 1);
            } else if (mDelayStatus == 4) {
                mEditTx.setText("编辑");
                mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                // For status 4, (1,1,1,0,1,0) shows edit, delete and submit and hides examine.
                setBottomButton(1, 1, 1, 0, 1, 0);
            }
            // This runs after the status branch and overrides it. It shows an alert and leaves
            // only delete visible, via (0,1,0,0,0,0).
            if (data.getIntValue("status1") == -1) { //进度已完工
                DialogBox.alert(this, "该进度已完工");
                setBottomButton(0, 1, 0, 0, 0, 0);
            }

            // The list is cleared in place before it is refilled, so a reload does not duplicate
            // nodes.
            lists.clear();
            //---------------------- 进度节点
            JSONArray nodeRows = JSON.parseArray(data.getString("nodeRows"));
            // When nodeRows is missing, the list stays empty and the count shows 0.
            if (nodeRows != null) {
                for (int i = 0; i < nodeRows.size(); i++) {
                    JSONObject nodeObj = nodeRows.getJSONObject(i);
                    ProgressNodeBean nodeBean = new ProgressNodeBean();
                    nodeBean.id = nodeObj.getIntValue("id");
                    nodeBean.status = nodeObj.getIntValue("status");
                    nodeBean.name = nodeObj.getString("name");
                    // chilCount is copied from the server, not counted from chilRows, so it can
                    // differ from the number of child rows added.
                    nodeBean.chilCount = nodeObj.getIntValue("chilCount");
                    nodeBean.chilRows = new ArrayList<>();
                    JSONArray chilRows = nodeObj.getJSONArray("chilRows");
                    if (chilRows != null) {
                        for (int j = 0; j < chilRows.size(); j++) {
                            ChildNode childNode = new ChildNode();
                            JSONObject childObj = chilRows.getJSONObject(j);
                            childNode.id = childObj.getIntValue("id");
                            childNode.name = childObj.getString("name");
                            childNode.chilCount = childObj.getIntValue("chilCount");
                            nodeBean.chilRows.add(childNode);
                        }
                    }
                    lists.add(nodeBean);
                }
            }
            // The count is the number of top-level nodes only, not their children.
            mNodeCountTx.setText(lists.size() + "");
            mAdapter.notifyDataSetChanged();
        } else {
            // Shows the server message through DialogBox.alertFins when the details cannot be
            // loaded.
            DialogBox.alertFins(this, object.getString("msg"));
        }
    }

    //底部按钮
    private void setBottomButton(int isModify, int isDelete, int isSubmit, int isVerify, int isModify1, int isVerify1) {
        if (isModify == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (isDelete == 1) mDeleteLinear.setVisibility(View.VISIBLE);
        else mDeleteLinear.setVisibility(View.GONE);
        if (isSubmit == 1) mSubmitTx.setVisibility(View.VISIBLE);
        else mSubmitTx.setVisibility(View.GONE);
        if (isVerify == 1) mExamineLinear.setVisibility(View.VISIBLE);
        else mExamineLinear.setVisibility(View.GONE);
        if (isModify1 == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (isVerify1 == 1) mExamineLinear.setVisibility(View.VISIBLE);
        else mExamineLinear.setVisibility(View.GONE);
    }

    /**
     * 说明图片
     **/
    private String[] path;

    @SuppressLint("InflateParams")
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        private String[] general;

        public GalleryAdapter(Activity c, String[] gen) {
            mContext = c;
            general = gen;
        }

        @Override
        public int getCount() {
            // There is one cell per array slot, including slots that Bind left null.
            return general.length;
        }

        @Override
        public Object getItem(int position) {
            return general[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with no parent; the SuppressLint on the class covers this.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item,
                        null);
                holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // The image is a square a quarter of the dynamic width, for example 1080 gives 270
                // by 270.
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.25), holder.gallery_item_img);
                convertView.setTag(holder);
            }
            // The holder is read from the tag for both new and recycled views.
            holder = (ViewHolder) convertView.getTag();
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The raw path goes straight to the loader, while onItemClick first converts each path
            // with Utils.getImageFileUrl.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)),
                    holder.gallery_item_img, R.drawable.loadin);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes every image, not just the tapped one, so the viewer can page through them;
        // position is the starting index.
        ArrayList<PicsItems> img_data = new ArrayList<>();
        for (String path1 : path) {
            PicsItems itemsInfo = new PicsItems();
            itemsInfo.setImg_url(Utils.getImageFileUrl(path1));
            img_data.add(itemsInfo);
        }
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("title", "延期说明");
        // The position and title travel in a nested bundle under "data", and the image list as the
        // separate extra "img_data".
        intent.putExtra("data", bundle);
        intent.putExtra("img_data", img_data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Rotates the arrow 0 to 180 degrees over 200 ms, or back again. fillAfter keeps the
            // final angle, and the node list is hidden or shown to match isShowNode.
            case R.id.extension_arrows_icon: //展开折叠
                if (isShowNode) {
                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    mArrowsIcon.startAnimation(animation);
                    mExpandListview.setVisibility(View.GONE);
                    isShowNode = false;
                } else {
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    mArrowsIcon.startAnimation(animation);
                    mExpandListview.setVisibility(View.VISIBLE);
                    isShowNode = true;
                }
                break;
            // Opens the approval-process screen with type 4 and this delay's id and project id.
            case R.id.procedure_rela: //审批流程
                intent = new Intent(this, ChangeApprovalProcessActivity.class);
                intent.putExtra("id", delayId);
                intent.putExtra("type", 4);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            // The open or closed state is read from the list's visibility, and the icon is turned
            // with setRotation instead of an animation.
            case R.id.extension_reject_rela: //意见折叠
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            // Only the confirm button sends the delete with flag 732; cancel just closes the
            // dialog.
            case R.id.extension_delete_linear: //删除
                new AlertDialog(this).builder().setMsg("确定删除该延期？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=delete&id=" + delayId, 732, ProgressDelayDeclarationActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            // Status 0 or 4 opens the edit screen with the id as cspId. Any other status opens the
            // reject/examine screen with typeId 3; for status 1 this is the "拒绝延期" button.
            case R.id.extension_edit_linear: //编辑/拒绝
                if (mDelayStatus == 0 || mDelayStatus == 4) {
                    intent = new Intent(this, EditProgressExtensionRequestActivity.class);
                    intent.putExtra("cspId", delayId);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ProgressDelayRejectOrExamineActivity.class);
                    intent.putExtra("typeId", 3);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", delayId);
                    intent.putExtra("isTopayFor", 1);
                    startActivity(intent);
                }
                break;
            case R.id.extension_examine_linear: //审核
                intent = new Intent(this, ProgressDelayRejectOrExamineActivity.class);
                // Status 2 sends typeId 3 and every other status typeId 2; status 1's "同意延期" sends
                // 2.
                if (mDelayStatus == 2) intent.putExtra("typeId", 3);
                else intent.putExtra("typeId", 2);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", delayId);
                intent.putExtra("isTopayFor", 1);
                startActivity(intent);
                break;
            case R.id.extension_submit_tx: //提交
                setLoadingDiaLog(true);
                // Submits with flag 20872; on success onSuccess broadcasts and reloads the
                // details.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=submit&projectid=" + projectId + "&id=" + delayId, 20872, this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
