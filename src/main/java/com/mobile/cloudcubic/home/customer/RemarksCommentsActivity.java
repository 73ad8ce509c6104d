/*
 * Lists the remark comments for one id, ten per page. initData replaces the remarks list and
 * requests the page held in paging; a pull-up increments paging and pagingData requests the next
 * page without clearing, so Bind appends to the same list. After every reply Bind sets a new
 * RemarksAdapter over the whole list. Each row shows the user, time, memo and avatar, and an
 * IndivGridAdapter grid of the row's image paths. Tapping an image opens PhotoViewActivity with
 * all of that row's images. The title-bar image opens NewLogActivity so a new remark can be added.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:备注意见
 */
public class RemarksCommentsActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    /**
     * Replaced by initData and appended to by Bind; the adapter works on this same list object.
     */
    private List<Remark> remarks;
    private PullToRefreshScrollView mScrollView;
    /**
     * paging is a 1-based page index: pull-down resets it to 1 and each pull-up increments it
     * before the request; id comes from the launching bundle.
     */
    private int paging = 1, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // The launching Intent must carry a "data" bundle, or this line throws.
        id = bundle.getInt("id");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        setOperationImage(R.mipmap.icon_all_add);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        /** 初始化滚动View上下拉刷新样式 **/
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        // The first page is requested before the refresh listener is attached.
        initData();
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    // 下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Resetting paging before initData makes a pull-down reload from page 1
                        // into a fresh list.
                        paging = 1;
                        initData();
                    }

                    // 上拉加载
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Incremented before the request, so after two pull-ups paging is 3 and
                        // the URL carries pageIndex=3.
                        paging++;
                        pagingData();
                    }
                });
    }

    private void initData() {
        // Starting a new list drops the earlier pages, so a refresh does not duplicate rows.
        remarks = new ArrayList<>();
        setLoadingDiaLog(true);
        // For example, id 12 with paging 1 gives
        // "...action=remarksList&id=12&pageIndex=1&pageSize=10".
        String url = "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarksList&id="
                + id + "&pageIndex=" + paging + "&pageSize=10";
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Builds the same URL as initData but keeps the existing list, so Bind appends the new page
     * after the rows already loaded.
     */
    private void pagingData() {
        setLoadingDiaLog(true);
        String url = "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarksList&id="
                + id + "&pageIndex=" + paging + "&pageSize=10";
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String response, int type) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped on every reply, whatever its status, so a later pull
        // gesture can start again; onFailure does the same.
        mScrollView.onRefreshComplete();
        switch (type) {
            case 355:
                JSONObject dataObj = Utils.jsonIsTrue(response);
                if (dataObj.getIntValue("status") == 200) {
                    Bind(response);
                } else {
                    DialogBox.alert(this, dataObj.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object failure, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);

    }

    //界面展示
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_laborcost_main);
    }

    // 标题栏返回
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    // 标题栏右侧图片点击事件
    @Override
    protected void onIntentClick(View v) {
        // Opens NewLogActivity with num and submittype both set to 6, this screen's id, and
        // projectid 0.
        Intent intent = new Intent(this, NewLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 6);
        bundle.putInt("id", id);
        bundle.putInt("submittype", 6);
        bundle.putInt("projectid", 0);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "备注意见";
    }

    /**
     * 获取解析数据
     *
     * @param response
     */
    private void Bind(String response) {
        // If "rows" is missing or empty, no row is added, but the adapter is still set again over
        // the current list.
        JSONObject dataObj = JSON.parseObject(response);
        JSONObject json = JSON.parseObject(dataObj.getString("data"));
        JSONArray result = json.getJSONArray("rows");
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                JSONObject item = JSON.parseObject(result.get(i).toString());
                if (item != null) {
                    int id = item.getIntValue("id");
                    String memo = item.getString("memo");
                    String name = item.getString("name");
                    String userName = item.getString("userName");
                    String avatar = item.getString("avatar");
                    String time = item.getString("time");
                    String createTime = item.getString("createTime");
                    // A missing "imageRows" gives a zero-length path array rather than null;
                    // getView checks that length to hide the grid.
                    JSONArray imageRows = JSON.parseArray(item.getString("imageRows"));
                    // The array matches imageRows one to one; any entry whose object parses to
                    // null stays null.
                    String[] path = new String[imageRows == null ? 0 : imageRows.size()];
                    if (imageRows != null && imageRows.size() > 0) {
                        for (int ii = 0; ii < imageRows.size(); ii++) {
                            JSONObject itemObject = JSON.parseObject(imageRows.get(ii).toString());
                            if (itemObject != null) {
                                path[ii] = itemObject.getString("path");
                            }
                        }
                    }
                    // The loop variable id shadows the activity's id field; each Remark keeps the
                    // row's own id.
                    remarks.add(new Remark(id, memo, name, userName, avatar, time, createTime, path));

                }
            }
        }
        // A new adapter is created on every reply, built over the same, now longer, remarks list.
        gencenter_list.setAdapter(new RemarksAdapter(this,
                remarks, R.layout.home_customer_remarks_comments_item));
    }

    //备注意见内部类
    private class Remark {
        /**
         * Plain value holder. imageRows is never null here, because Bind always passes an array,
         * possibly of length zero.
         */
        private int id;
        private String memo;
        private String name;
        private String userName;
        private String avatar;
        private String time;
        private String createTime;
        private String[] imageRows;

        //数据接收
        public Remark(int id, String memo, String name, String userName, String avatar, String time, String createTime, String[] imageRows) {
            this.id = id;
            this.memo = memo;
            this.name = name;
            this.userName = userName;
            this.avatar = avatar;
            this.time = time;
            this.createTime = createTime;
            this.imageRows = imageRows;
        }
        //数据获取
        public int getId() {
            return id;
        }
        public String getAvatar() {
            return avatar;
        }
        public String getMemo() {
            return memo;
        }
        public String getName() {
            return name;
        }
        public String getUserName() {
            return userName;
        }
        public String getTime() {
            return time;
        }
        public String getCreateTime() {
            return createTime;
        }
        public String[] getImageRows() {
            return imageRows;
        }
    }


    /**
     * Description: 备注意见适配器
     */
    private class RemarksAdapter extends BaseAdapter {
        /**
         * material is the activity's remarks list itself, not a copy.
         */
        private List<Remark> material;
        private LayoutInflater inflater;
        private int resourceId;
        private Context mContext;
        /**
         * Rebuilt on each image tap from the tapped row's paths.
         */
        private ArrayList<PicsItems> datas = new ArrayList<>();
        public RemarksAdapter(Context mContext, List<Remark> material, int resourceId) {
            this.mContext = mContext;
            this.material = material;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final Remark entity = (Remark) getItem(position);
            TextView text_mname, text_time, text_conten;
            CircleImageView img_tou;
            GridViewScroll indivdual_grid;

            // New rows inflate the layout and cache their five views in a ViewHolder tag; recycled
            // rows read them back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                text_mname = (TextView) convertView.findViewById(R.id.text_mname);
                text_time = (TextView) convertView.findViewById(R.id.text_time);
                text_conten = (TextView) convertView.findViewById(R.id.text_conten);
                img_tou = (CircleImageView) convertView.findViewById(R.id.img_tou);
                indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);
                ViewHolder vh = new ViewHolder(img_tou, text_mname, text_time, text_conten, indivdual_grid);
                convertView.setTag(vh);

            } else {
                ViewHolder vh = (ViewHolder) convertView.getTag();
                text_mname = vh.text_mname;
                text_time = vh.text_time;
                text_conten = vh.text_conten;
                img_tou = vh.img_tou;
                indivdual_grid = vh.indivdual_grid;
            }
            text_mname.setText(entity.getUserName());
            text_time.setText(entity.getTime());
            text_conten.setText(entity.getMemo());

            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatar(), img_tou, R.drawable.default_portrait);
            // Visibility is set in both branches because a recycled row may still carry the
            // previous row's grid state.
            if (entity.getImageRows().length == 0) {
                indivdual_grid.setVisibility(View.GONE);
            } else {
                indivdual_grid.setVisibility(View.VISIBLE);
                // Passing num 1 makes IndivGridAdapter load each image into its cell.
                indivdual_grid.setAdapter(new IndivGridAdapter(mContext,
                        entity.getImageRows(),
                        R.layout.home_push_decoration_companydetails_indivgridimg_item, 1));

                indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        datas = new ArrayList<>();
                        for (String imagerowe : entity.getImageRows()) {
                            PicsItems item = new PicsItems();
                            // Each stored path is turned into a full URL by Utils.getImageFileUrl
                            // before it is handed to the viewer.
                            item.setImg_url(Utils.getImageFileUrl(imagerowe));
                            datas.add(item);
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putString("title", "备注意见");
                        intent.putExtra("data", bundle);
                        intent.putExtra("img_data", datas);
                        intent.setClass(mContext, PhotoViewActivity.class);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            TextView text_mname, text_time, text_conten;
            CircleImageView img_tou;
            GridViewScroll indivdual_grid;

            public ViewHolder(CircleImageView img_tou, TextView text_mname, TextView text_time, TextView text_conten, GridViewScroll indivdual_grid) {
                this.img_tou = img_tou;
                this.text_mname = text_mname;
                this.text_time = text_time;
                this.text_conten = text_conten;
                this.indivdual_grid = indivdual_grid;
            }
        }

    }


    /**
     * A grid of image cells over a path array; getItem returns the position itself rather than a
     * path.
     */
    private class IndivGridAdapter extends BaseAdapter {
        private String[] pics;
        private LayoutInflater inflater;
        private int resourceId, num;
        private Context mContext;

        public IndivGridAdapter(Context mContext, String[] pics, int resourceId, int num) {
            this.mContext = mContext;
            this.pics = pics;
            this.num = num;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array gives zero cells instead of a NullPointerException.
            if (pics != null) {
                return pics.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView datatime_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                datatime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
                ViewHolder holder = new ViewHolder(datatime_tx);
                convertView.setTag(holder);
            } else {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                datatime_tx = viewHolder.datatime_tx;
            }
            // Images are loaded only when num is 1; for any other value the cell's ImageView is
            // left as inflated or recycled.
            if (num == 1) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position], datatime_tx, R.drawable.defaultproject);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView datatime_tx;

            public ViewHolder(ImageView datatime_tx) {
                this.datatime_tx = datatime_tx;
            }
        }
    }

}
