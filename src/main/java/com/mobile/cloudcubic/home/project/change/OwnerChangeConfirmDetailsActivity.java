/*
 * Shows the owner-side details of one project change and lets the owner open a confirmation code
 * or share the change. onCreate reads the change id and project id from the Intent, binds both
 * lists to shared backing lists, builds the request URL and calls getData. The response arrives in
 * onSuccess under request code 355, and Bind then rebuilds both lists and refreshes their
 * adapters. One list shows the change as a single row through ChangeListAdapter, and each row
 * nests an image grid backed by GalleryAdapter. The other list shows staff remarks through
 * CommentMessageAdapter, and tapping a grid image opens a file viewer at that image.
 */
package com.mobile.cloudcubic.home.project.change;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.OwnerCodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主端变更确认单查看
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class OwnerChangeConfirmDetailsActivity extends BaseActivity implements View.OnClickListener {
    // gencenter_list shows the change record as a single row, and mListView below it shows the
    // staff remarks from personRows.
    private ListViewScroll gencenter_list;
    private ListViewScroll mListView;
    private TextView share_tx;
    private TextView confirm_code_tx;

    // Change id from the Intent extra "id", defaulting to 0 when absent; it is used in the request
    // URL and the confirmation-code parameters.
    private int id;
    private ChangeListAdapter adapter;
    private List<ChangeListEntity> changeListEntities;
    // Set by Bind from the response; when it is empty the share button is hidden, so the share
    // dialog only ever receives a non-empty value.
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // getStringExtra returns null when the extra is absent, which replaces the "" default that
        // the field declares.
        projectIdStr = getIntent().getStringExtra("projectIdStr");
        id = getIntent().getIntExtra("id", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, OwnerChangeConfirmDetailsActivity.this);
        changeListEntities = new ArrayList<>();
        // The adapter keeps a reference to changeListEntities, so Bind changes this same list and
        // then calls notifyDataSetChanged instead of handing over a new list.
        adapter = new ChangeListAdapter(this, changeListEntities);
        gencenter_list.setAdapter(adapter);

        mListView = (ListViewScroll) findViewById(R.id.list_follow_up_details);
        // datas is shared the same way: Bind clears and refills it, then notifies mAdapter.
        mAdapter = new CommentMessageAdapter(this, datas);
        mListView.setEmptyText(OwnerChangeConfirmDetailsActivity.this);
        mListView.setAdapter(mAdapter);
        confirm_code_tx = (TextView) findViewById(R.id.confirm_code_tx);
        share_tx = (TextView) findViewById(R.id.share_tx);
        confirm_code_tx.setOnClickListener(this);
        share_tx.setOnClickListener(this);

        // Base URL built once; getData appends the paging parameters on each call, so id and
        // projectIdStr must be set before this line.
        url = "/newmobilehandle/projectChange.ashx?action=detail&id=" + id + "&projectid=" + projectIdStr;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down resets to the first page so that Bind clears the change list before
                // adding the new entry.
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No further pages are requested, so completing the refresh here keeps the pull-up
                // indicator from spinning forever.
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    private void getData(String url) {
        setLoadingDiaLog(true);
        // Request code 355 routes the reply to the matching case in onSuccess. With the defaults
        // the suffix is "&pageSize=20&pageindex=1".
        _Volley().volleyRequest_GET(url + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_code_tx:
                Intent intent = new Intent(this, OwnerCodeActivity.class);
                // The confirmation-code activity gets a query-style string. For example, id 12 and
                // projectIdStr "7" give "module=3&id=12&projectid=7", along with an empty portrait
                // and a bundle holding num=2.
                intent.putExtra("mGroupId", "module=" + 3 + "&id=" + id + "&projectid=" + projectIdStr);
                intent.putExtra("portrait", "");
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                startActivity(intent);

                break;
            case R.id.share_tx:
                new ShareUtils(this).builder().getShareDialog("验收确认", "", shareUrl, R.mipmap.ic_launcher_cloudcubic).show();
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_ownerchangeconfirmdetails_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String content, int flag) {
        // Both the success and failure paths close the loading dialog and the pull-to-refresh
        // indicator before anything else, so neither stays on screen after a reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json;
        switch (flag) {
            case 355:
                json = Utils.jsonIsTrue(content);
                // Only status 200 reaches Bind; any other status shows the server's msg, and the
                // lists keep their previous contents.
                if (json.getIntValue("status") == 200) {
                    Bind(content);
                } else {
                    DialogBox.alert(this, json.getString("msg"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String content) {
        // content is parsed again here, and the "data" member is read as a string and parsed into
        // its own object.
        JSONObject object = JSON.parseObject(content);
        JSONObject obj = JSON.parseObject(object.getString("data"));
        shareUrl = obj.getString("shareUrl");
        int isShowConfirm = obj.getIntValue("isShowConfirm");
        // A value of 0, or a missing key (getIntValue returns 0), hides the confirm-code button;
        // any other number shows it.
        if (isShowConfirm == 0) {
            confirm_code_tx.setVisibility(View.GONE);
        } else {
            confirm_code_tx.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            share_tx.setVisibility(View.GONE);
        } else {
            share_tx.setVisibility(View.VISIBLE);
        }
        //员工
        JSONArray personRows = JSON.parseArray(obj.getString("personRows"));
        // Remarks are replaced on every response, not appended, so a repeated pull-down does not
        // duplicate them.
        datas.clear();
        for (int i = 0; i < personRows.size(); i++) {
            RemarkBean bean = new RemarkBean();
            JSONObject json = personRows.getJSONObject(i);
            bean.id = json.getIntValue("id");
            bean.avatars = json.getString("Avatars");
            bean.realName = json.getString("realName");
            // fastjson keys are case-sensitive, so "writeTime" and "writetime" are read as two
            // separate fields.
            bean.time = json.getString("writeTime");
            bean.createTime = json.getString("writetime");
            bean.memo = json.getString("remark");
            bean.pics = new ArrayList<>();
            // A non-empty writestr becomes the remark's only picture after URL conversion;
            // otherwise pics stays an empty list.
            if(!TextUtils.isEmpty(json.getString("writestr"))){
                PicsItems pic = new PicsItems();
                pic.setImg_url(Utils.getImageFileUrl(json.getString("writestr")));
                bean.pics.add(pic);
            }
            datas.add(bean);
        }
        mAdapter.notifyDataSetChanged();
        // page_index is only ever set to 1 in this class, so the list is cleared each time and
        // holds exactly one entity after Bind.
        if (page_index == 1) {
            changeListEntities.clear();
        }
        ChangeListEntity entity = new ChangeListEntity();
        entity.id = obj.getIntValue("id");
        entity.name = obj.getString("name");
        entity.statu = obj.getIntValue("status");
        entity.statuStr = obj.getString("statusStr");
        entity.amount = obj.getString("amount");
        entity.costPrice = obj.getString("costPrice");
        entity.costRate = obj.getString("costRate");
        entity.changePayNumber = obj.getString("changePayNumber");
        entity.remark = obj.getString("remark");
        entity.avatar = obj.getString("avatar");
        entity.userName = obj.getString("userName");
        entity.createTime = obj.getString("createTime");
        entity.nodeName = obj.getString("nodeName");
        entity.myWorkFlowId = obj.getIntValue("myWorkFlowId");
        JSONArray imageRows = JSON.parseArray(obj.getString("imageRows"));
        // The array is sized to imageRows; a slot whose element parses to null stays null. The
        // entity keeps a reference to this array, and the field is reassigned on the next Bind.
        path = new String[imageRows.size()];
        if (imageRows.size() > 0) {
            for (int i = 0; i < imageRows.size(); i++) {
                // Each element is turned back into a string and parsed again to get a JSONObject
                // before "path" is read.
                JSONObject json = JSON.parseObject(imageRows.get(i).toString());
                if (json != null) {
                    path[i] = json.getString("path");
                }
            }
        }
        entity.imageRows = path;
        changeListEntities.add(entity);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {
        return "变更详情";
    }

    // Renders each ChangeListEntity with a reused ViewHolder, and also acts as the item-click
    // listener for each row's image grid.
    private class ChangeListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
        private List<ChangeListEntity> changeListEntities;
        private Activity mContext;

        public ChangeListAdapter(Activity mContext, List<ChangeListEntity> changeListEntities) {
            this.changeListEntities = changeListEntities;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return changeListEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return changeListEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChangeListEntity entity = (ChangeListEntity) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                // The row view is inflated once per recycled view; the holder caches its child
                // views so later calls skip the findViewById lookups.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchangelist_item, null);
                holder = new ViewHolder();
                holder.disname = (TextView) convertView.findViewById(R.id.disname_tx);
                holder.changeCostTx = (TextView) convertView.findViewById(R.id.change_cost_tx);
                holder.status = (TextView) convertView.findViewById(R.id.status_tx);
                holder.delete = convertView.findViewById(R.id.change_delete_view);
                holder.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);
                holder.discipline = (GridViewScroll) convertView.findViewById(R.id.discipline_grid);
                holder.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);
                holder.changeAvhead = (CircleImageView) convertView.findViewById(R.id.change_avhead);
                holder.changeNameTx = (TextView) convertView.findViewById(R.id.change_name_tx);
                holder.procedureRela = (RelativeLayout) convertView.findViewById(R.id.procedure_rela);
                holder.procedureNameTx = (TextView) convertView.findViewById(R.id.procedure_name_tx);
                holder.prTx = (TextView) convertView.findViewById(R.id.change_proportion_tx);
                holder.reTx = (TextView) convertView.findViewById(R.id.change_receivables_tx);
                holder.prMoenyTx = (TextView) convertView.findViewById(R.id.change_proportionmoney_tx);
                // The image grid width is set to 80% of the value from DynamicView.dynamicWidth;
                // for example, 1080 gives 864, and the height wraps its content.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.discipline.getLayoutParams();
                linearParams.width = (int) (DynamicView.dynamicWidth(mContext) * 0.8);
                linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.discipline.setLayoutParams(linearParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.disname.setText(entity.name);
            // amount is parsed with Double.valueOf before formatting, so it must be a numeric
            // string; null or non-numeric text throws here.
            holder.changeCostTx.setText("产生费用：￥" + Utils.df.format(Double.valueOf(entity.amount)));
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.changeCostTx.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
            // The span starts at index 5, the "￥" sign after the five-character label "产生费用：", and
            // runs to the end of the text. For "产生费用：￥100" that is indices 5 to 10, covering the
            // symbol and the figure.
            builder.setSpan(blueSpan, 5, holder.changeCostTx.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The row position is stored on the grid so onItemClick can find which entity's images
            // were tapped.
            holder.discipline.setTag(position);
            holder.discipline.setOnItemClickListener(this);
            holder.discipline.setAdapter(new GalleryAdapter(mContext, entity.imageRows));
            holder.changeCostTx.setText(builder);
            holder.status.setText(entity.statuStr);
            holder.contentrem.setText(entity.remark);
            holder.disciptime.setText(entity.createTime);
            // The procedure row and the delete control are always hidden in this owner view, even
            // though nodeName is still written into procedureNameTx.
            holder.procedureRela.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.avatar, holder.changeAvhead, R.drawable.userhead_portrait);
            holder.changeNameTx.setText(entity.userName);
            holder.procedureNameTx.setText(entity.nodeName);
            // The labels are shown exactly as written: "成本占比" displays costPrice and "成本金额"
            // displays costRate.
            holder.prTx.setText("成本占比:" + entity.costPrice);
            holder.reTx.setText("成本金额:" + entity.costRate);
            holder.prMoenyTx.setText("变更收款:" + entity.changePayNumber);
            return convertView;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag holds the row index set in getView, and position is the tapped image within
            // that row.
            int index = (int) parent.getTag();
            ArrayList<FileProjectDynamic> fileList = new ArrayList<>();
            String[] imageRows = changeListEntities.get(index).imageRows;
            // Every stored path becomes a full file URL in the same order as the grid, so position
            // maps onto the list handed to the viewer as its starting item.
            for (String imageRow : imageRows) {
                FileProjectDynamic mFile = new FileProjectDynamic();
                mFile.url = Utils.getImageFileUrl(imageRow);
                fileList.add(mFile);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(fileList, position, "变更详情");
        }

        class ViewHolder {
            TextView disname;
            TextView changeCostTx;
            TextView status;
            View delete;
            TextView contentrem;
            GridViewScroll discipline;
            TextView disciptime;
            CircleImageView changeAvhead;
            TextView changeNameTx;
            RelativeLayout procedureRela;
            TextView procedureNameTx;
            TextView prTx;
            TextView reTx;
            TextView prMoenyTx;

        }
    }

    // Plain holder filled by Bind from the "data" object; id, statu and myWorkFlowId are stored
    // but not read by any of the adapters shown.
    private class ChangeListEntity {
        public int id;
        public String name;
        public int statu;
        public String statuStr;
        public String amount;
        public String costPrice;
        public String costRate;
        public String changePayNumber;
        public String remark;
        public String avatar;
        public String userName;
        public String createTime;
        public String nodeName;
        public String[] imageRows;
        public int myWorkFlowId;
    }

    @SuppressLint("InflateParams")
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        /**
         * Image paths for one change row; the array comes from Bind, is sized to imageRows and is
         * never null there.
         */
        private String[] general;

        public GalleryAdapter(Activity mContext, String[] general) {
            this.mContext = mContext;
            this.general = general;
        }

        @Override
        public int getCount() {
            // One grid cell per path, so an empty imageRows array gives an empty grid.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Each cell is made square at a quarter of the dynamic width; for example, 1080
                // gives 270 by 270.
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25), (int) (DynamicView.dynamicWidth(mContext) * 0.25), holder.gallery_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (String.valueOf(getItem(position)) != null) {
                // The path string goes to ImageFileIconUtils, and R.drawable.loadin is used as the
                // placeholder image.
                ImageFileIconUtils.mImageViewMainIcon(mContext, String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.loadin);
            } else {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.loadin);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }

    //评论数据
    private PullToRefreshScrollView mScrollView;
    private CommentMessageAdapter mAdapter;
    // Shared with CommentMessageAdapter; only Bind changes it.
    private ArrayList<RemarkBean> datas = new ArrayList<>();
    private int page_index = 1;
    // Sent as pageSize on every request; it never changes.
    private int page_size = 20;
    private String url;
    // Holds the most recent image-path array built in Bind, which is also stored on that
    // response's entity.
    private String[] path;
    // Project id sent in the request URL and the confirmation-code string; onCreate overwrites the
    // "" default from the Intent.
    private String projectIdStr = "";
}
