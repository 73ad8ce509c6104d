/*
 * Shows a paged list of change records for one project, fetched from the projectChange handler.
 * From each row the user can open the record's details, its approval process or its images, and
 * delete the record when allowed. onCreate reads the launching extras, builds a base query URL
 * once and sends the first request; getData adds the paging parameters. onSuccess routes each
 * reply by request code: 355 for the list and 732 for a delete. Bind turns the list reply into
 * ChangeListEntity rows in changeListEntities, the same list instance that ChangeListAdapter
 * renders, and each row hosts a grid backed by GalleryAdapter for that record's image paths.
 */
package com.mobile.cloudcubic.home.project.change;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited _Volley(), setLoadingDiaLog and the onSuccess/onFailure callbacks it
 * overrides; every request passes this activity as the listener, so all replies come back through
 * those two methods.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ProejctChangeListActivity extends BaseActivity {

    // One-based page number sent as pageindex. Pull-down sets it to 1 and pull-up adds 1 before
    // each request, and Bind reads it to decide whether to clear the list.
    private int page_index = 1;
    // Rows requested per page, sent as pageSize.
    private int page_size = 20;

    // Base query built once in onCreate without paging parameters. getData adds them on every
    // request, so this string must not already contain pageSize or pageindex.
    private String url;

    private TextView addreduceTx, moneyFullTx, moneyCount;
    private ListViewScroll gencenter_list;
    private List<ChangeListEntity> changeListEntities;
    private ChangeListAdapter adapter;
    // Scratch array reassigned for every parsed row in Bind. Each entity keeps its own array, so
    // this field only holds the last row's paths.
    private String[] path;
    // When isFree is non-zero, every row shows its delete control. projectId starts from the
    // launching bundle and is overwritten by Bind with the projectid of each list reply; the
    // delete, detail and approval actions send that value.
    private int isFree, projectId;
    private String projectIdStr = "";
    // Change record ids passed through as projectchangeids when isType is 1.
    private String idStr;
    private PullToRefreshScrollView mScrollView;
    // typeid defaults to 2, but onCreate always replaces it with the bundle's typeid, which is 0
    // when the key is absent. isType 1 selects the query for the given change ids.
    private int typeid = 2, isType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle; without it bl is null and the first getInt
        // throws.
        Bundle bl = getIntent().getBundleExtra("data");
        projectId = bl.getInt("projectId");
        // A zero projectId means the project is identified by the string form instead, and the URL
        // built below uses projectIdStr in that case.
        if (projectId == 0)
            projectIdStr = bl.getString("projectIdStr");
        typeid = bl.getInt("typeid");
        isFree = bl.getInt("isFree");
        idStr = getIntent().getStringExtra("idStr");
        isType = getIntent().getIntExtra("isType", 0);

        addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
        moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
        moneyCount = (TextView) findViewById(R.id.money_count);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        changeListEntities = new ArrayList<ChangeListEntity>();
        adapter = new ChangeListAdapter(this, changeListEntities);
        gencenter_list.setAdapter(adapter);

        // There are two query shapes. isType 1 requests the change records listed in idStr with
        // from=1; any other value requests all change records of the project. Both carry typeId.
        if (isType == 1) {
            if (projectId == 0)
                url = "/newmobilehandle/projectChange.ashx?Action=changedetail&from=1&projectchangeids=" + idStr + "&projectid=" + projectIdStr + "&typeId=" + typeid;
            else
                url = "/newmobilehandle/projectChange.ashx?Action=changedetail&from=1&projectchangeids=" + idStr + "&projectid=" + projectId + "&typeId=" + typeid;
        } else {
            if (projectId == 0)
                url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId=" + projectIdStr + "&typeId=" + typeid;
            else
                url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId=" + projectId + "&typeId=" + typeid;
        }

        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down refresh and pull-up loading of the next page through the
        // listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Starting again from page 1 makes Bind clear the old rows before adding the
                // reply.
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the following page. For example, after the first load
                // page_index goes from 1 to 2, and Bind then appends rather than replaces.
                page_index = page_index + 1;
                getData(url);
            }
        });

        getData(url);
    }

    // Shows the loading dialog and sends a GET with paging appended, for example url +
    // "&pageSize=20&pageindex=1" on the first load. The reply returns to onSuccess or onFailure
    // with request code 355.
    private void getData(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangelist_main);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    // Both codes first hide the loading dialog and end the pull-to-refresh animation so the scroll
    // view can be pulled again, then dispatch on the request code. A status other than 200 shows
    // the server's msg text and leaves the list unchanged.
    @Override
    public void onSuccess(String json, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(json);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (type == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                page_index = 1;
                getData(url);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    // Failures of either request code end the loading and refresh states the same way and leave
    // the current list untouched.
    @Override
    public void onFailure(Object data, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, data);
    }


    // Expects the reply's data member to hold header fields and a row array. The header text is
    // set on every page, while rows are cleared only for page 1 and appended otherwise. A missing
    // or empty row array adds nothing but still refreshes the adapter.
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        // Later actions read this server value, not the launching extra. The base url is not
        // rebuilt, so paging keeps the original query.
        projectId = object.getIntValue("projectid");
        addreduceTx.setText(object.getString("typeName"));
        moneyCount.setText(object.getString("amount"));
        // Page 1 replaces the list contents and later pages keep the earlier rows; a pull-up reply
        // with 3 rows after a first page of 20 shows 23.
        if (page_index == 1)
            changeListEntities.clear();

        JSONArray roeArray = JSON.parseArray(object.getString("row"));
        if (roeArray != null && roeArray.size() > 0) {
            ChangeListEntity listEntity;
            for (int i = 0; i < roeArray.size(); i++) {
                JSONObject secondObject = JSON.parseObject(roeArray.get(i).toString());
                if (secondObject != null) {
                    listEntity = new ChangeListEntity();
                    listEntity.id = secondObject.getIntValue("id");
                    listEntity.name = secondObject.getString("name");
                    listEntity.statu = secondObject.getIntValue("statu");
                    listEntity.statuStr = secondObject.getString("statuStr");
                    listEntity.amount = secondObject.getString("amount");
                    listEntity.costPrice = secondObject.getString("costPrice");
                    listEntity.costRate = secondObject.getString("costRate");
                    listEntity.changePayNumber = secondObject.getString("changePayNumber");
                    listEntity.remark = secondObject.getString("remark");
                    listEntity.avatar = secondObject.getString("avatar");
                    listEntity.userName = secondObject.getString("userName");
                    listEntity.createTime = secondObject.getString("createTime");
                    listEntity.nodeName = secondObject.getString("nodeName");
                    listEntity.myWorkFlowId = secondObject.getIntValue("myWorkFlowId");
                    JSONArray imagesArray = JSON.parseArray(secondObject.getString("imageRows"));
                    // The array is sized to the imageRows count, 0 when the key is missing, so
                    // GalleryAdapter can read its length. An element that does not parse as an
                    // object leaves its slot null.
                    path = new String[imagesArray == null ? 0 : imagesArray.size()];
                    if (imagesArray != null && imagesArray.size() > 0) {
                        for (int j = 0; j < imagesArray.size(); j++) {
                            JSONObject images = JSON.parseObject(imagesArray.get(j).toString());
                            if (images != null) {
                                path[j] = images.getString("path");
                            }
                        }
                    }
                    // Each entity gets the fresh array created for its own row, not a shared one.
                    listEntity.imageRows = path;
                    changeListEntities.add(listEntity);
                }
            }
        }
        // Needed after every Bind, since the adapter holds the same list instance and is not told
        // of changes otherwise.
        adapter.notifyDataSetChanged();
    }

    /**
     * 项目列表adapter
     *
     */
    private class ChangeListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

        /**
         * Same list object as the activity's changeListEntities, so Bind's clear and add calls are
         * exactly what the adapter shows.
         */
        private List<ChangeListEntity> changeListEntities;

        private Activity mContext;

        public ChangeListAdapter(Activity mContext, List<ChangeListEntity> changeListEntities) {
            this.changeListEntities = changeListEntities;
            this.mContext = mContext;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return changeListEntities.get(position);
        }

        @Override
        public int getCount() {
            return changeListEntities.size();
        }

        /**
         * Image taps in any row's grid arrive here. position is the image within the row, while
         * the grid's tag, set in getView, identifies the row.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter is the shared listener for every row's grid, so the tag is the only way
            // to tell which row was tapped.
            int parentTag = (int) parent.getTag();
            ChangeListEntity entity = changeListEntities.get(parentTag);

            ArrayList<FileProjectDynamic> mFileProjectDynamic = new ArrayList<FileProjectDynamic>();

            // Every image path of the row becomes a full file URL so the viewer can page through
            // all of them. The viewer opens at the tapped index, for example position 1 for the
            // second thumbnail, under the title "变更详情" (change details).
            for (String images : entity.imageRows) {
                FileProjectDynamic mFileProject = new FileProjectDynamic();
                mFileProject.url = Utils.getImageFileUrl(images);
                mFileProjectDynamic.add(mFileProject);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mFileProjectDynamic, position, "变更详情");
        }

        /**
         * Reuses convertView through a ViewHolder. Every text, tag, listener and visibility is
         * rebound on each call, because a recycled view still carries the previous row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChangeListEntity listEntity = (ChangeListEntity) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchangelist_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.disname = (TextView) convertView.findViewById(R.id.disname_tx);
                viewHolder.changeCostTx = (TextView) convertView.findViewById(R.id.change_cost_tx);
                viewHolder.status = (TextView) convertView.findViewById(R.id.status_tx);
                viewHolder.delete = convertView.findViewById(R.id.change_delete_view);

                viewHolder.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);
                viewHolder.discipline = (GridViewScroll) convertView.findViewById(R.id.discipline_grid);
                viewHolder.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);

                viewHolder.changeAvhead = convertView.findViewById(R.id.change_avhead);
                viewHolder.changeNameTx = (TextView) convertView.findViewById(R.id.change_name_tx);

                viewHolder.procedureRela = (RelativeLayout) convertView.findViewById(R.id.procedure_rela);
                viewHolder.procedureNameTx = (TextView) convertView.findViewById(R.id.procedure_name_tx);

                viewHolder.prTx = (TextView) convertView.findViewById(R.id.change_proportion_tx);
                viewHolder.reTx = (TextView) convertView.findViewById(R.id.change_receivables_tx);
                viewHolder.prMoenyTx = (TextView) convertView.findViewById(R.id.change_proportionmoney_tx);

                // Set once at inflation: the image grid takes 80 percent of the width reported by
                // DynamicView.dynamicWidth.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        viewHolder.discipline.getLayoutParams();
                layoutParams.width = (int) (DynamicView.dynamicWidth(mContext) * 0.80);
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                viewHolder.discipline.setLayoutParams(layoutParams);

                convertView.setTag(viewHolder);

            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.disname.setText(listEntity.name);
            // amount must parse as a number; a null or non-numeric value makes Double.valueOf
            // throw.
            viewHolder.changeCostTx.setText("产生费用：￥" + Utils.df.format(Double.valueOf(listEntity.amount)));
            SpannableStringBuilder style = new SpannableStringBuilder(viewHolder.changeCostTx.getText().toString());
            // The prefix "产生费用：" is five characters, so the span from index 5 colours the currency
            // sign and the formatted number through to the end. The styled text is applied further
            // down.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)), 5, viewHolder.changeCostTx.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Stores the row index for onItemClick; a fresh GalleryAdapter is created on each bind
            // for this row's paths.
            viewHolder.discipline.setTag(position);
            viewHolder.discipline.setOnItemClickListener(this);
            viewHolder.discipline.setAdapter(new GalleryAdapter(mContext, listEntity.imageRows));

            viewHolder.changeCostTx.setText(style);
            viewHolder.status.setText(listEntity.statuStr);

            viewHolder.contentrem.setText(listEntity.remark);
            viewHolder.disciptime.setText(listEntity.createTime);

            // A zero myWorkFlowId hides the approval-process entry; otherwise its tag holds the
            // row index for onClick.
            if (listEntity.myWorkFlowId == 0) {
                viewHolder.procedureRela.setVisibility(View.GONE);
            } else {
                viewHolder.procedureRela.setVisibility(View.VISIBLE);
                viewHolder.procedureRela.setTag(position);
                viewHolder.procedureRela.setOnClickListener(this);
            }
            // The launching isFree decides this the same way for every row; when shown, the delete
            // view's tag carries the row index for onClick.
            if (isFree == 0) {
                viewHolder.delete.setVisibility(View.GONE);
            } else {
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.delete.setTag(position);
                viewHolder.delete.setOnClickListener(this);
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(listEntity.avatar, viewHolder.changeAvhead, R.drawable.userhead_portrait);
            viewHolder.changeNameTx.setText(listEntity.userName);
            viewHolder.procedureNameTx.setText(listEntity.nodeName);
            viewHolder.prTx.setText("成本占比:" + listEntity.costPrice);
            viewHolder.reTx.setText("成本金额:" + listEntity.costRate);
            viewHolder.prMoenyTx.setText("变更收款:" + listEntity.changePayNumber);

            // Tapping anywhere else on the row opens the confirmation details screen with the
            // record id and the current projectId sent as text.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, OwnerChangeConfirmDetailsActivity.class);
                    mIntent.putExtra("id", listEntity.id);
                    mIntent.putExtra("projectIdStr", projectId + "");
                    startActivity(mIntent);
                }
            });
            return convertView;
        }

        /**
         * Shared handler for the delete and approval-process views. They are told apart by view id
         * and mapped back to a row through the tag set in getView.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_delete_view:
                    // Declared final so the confirm button's listener can read it; the row is
                    // looked up only when the user confirms.
                    final int position = (int) v.getTag();
                    new AlertDialog(ProejctChangeListActivity.this).builder()
                            .setTitle(mContext.getResources().getString(R.string.activity_name))
                            .setMsg("您确定要删除该变更信息?").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // Request code 732 sends the reply to the delete branch of onSuccess,
                            // which reloads page 1.
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=delete&id="
                                    + changeListEntities.get(position).id + "&projectid=" + projectId, 732, ProejctChangeListActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
                // Opens the approval process screen for this record, passing the record id and the
                // projectId last set by Bind or the launch bundle.
                case R.id.procedure_rela:
                    int positionRev = (int) v.getTag();
                    ChangeListEntity entity = changeListEntities.get(positionRev);
                    Intent mIntent = new Intent(ProejctChangeListActivity.this, ChangeApprovalProcessActivity.class);
                    mIntent.putExtra("id", entity.id);
                    mIntent.putExtra("projectId", projectId);
                    startActivity(mIntent);
                    break;
            }

        }

        /**
         * Caches the row's child views found at inflation, so getView does not search the view
         * tree on each bind.
         */
        class ViewHolder {
            TextView disname;
            TextView changeCostTx;
            TextView status;
            View delete;

            TextView disciptime;
            TextView contentrem;
            GridViewScroll discipline;

            CircleImageView changeAvhead;
            TextView changeNameTx;

            RelativeLayout procedureRela;
            TextView procedureNameTx;

            TextView prTx, reTx, prMoenyTx;
        }
    }

    // Thumbnail adapter over one row's image path array. The count is the array length, so a row
    // without images shows an empty grid.
    @SuppressLint("InflateParams")
    private class GalleryAdapter extends BaseAdapter {
        private String[] general;
        private Activity mContext;

        public GalleryAdapter(Activity mContext, String[] general) {
            this.mContext = mContext;
            this.general = general;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return general[position];
        }

        @Override
        public int getCount() {
            return general.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                ViewHolder mViewHolder = new ViewHolder();
                mViewHolder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Each thumbnail is made a square whose side is a quarter of the dynamic width,
                // set once when the item view is inflated.
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        mViewHolder.gallery_item_img);
                convertView.setTag(mViewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (String.valueOf(getItem(position)) == null) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)),
                        holder.gallery_item_img, R.drawable.loadin);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(mContext, String.valueOf(getItem(position)),
                        holder.gallery_item_img, R.drawable.loadin);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }


    // One parsed row of the change list reply, created only in Bind, one per element of the row
    // array, and read by both adapters.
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
        public int myWorkFlowId;
        /**
         * Never null after Bind; the length is 0 when the reply has no images.
         */
        public String[] imageRows;
    }

    // This inherited click hook takes no action on this screen.
    @Override
    protected void onIntentClick(View view) {

    }

    // Returns the screen title "项目变更" (project change).
    @Override
    protected String setTitleString() {
        return "项目变更";
    }
}
