/*
 * Shows the detail page of one case, loaded by the id found in the launching Intent's "data"
 * Bundle. getData clears both lists, shows a loading dialog and sends a GET with request code 355.
 * onSuccess routes the reply by request code, and for 355 Bind fills the header text, stores the
 * add or cancel path in collect, and builds the image list and the similar-case grid. The header
 * action sends collect plus id with code 357, and a status of 200 reloads the page so the icon and
 * path follow the new state. Similar items open another instance of this activity, or the designer
 * page, with the same "data" Bundle shape.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情
 */
@SuppressLint("HandlerLeak")
public class CaseDetailsActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    private GridViewScroll casede_grid;
    private LinearLayout casede_linear;
    private List<CaseDetails> setStrat;
    /**
     * setStrat and setSimilar are refilled by Bind from "rows" and "listRows". getData replaces
     * both with new empty lists first, so a reload never adds to the old items.
     */
    private List<Similar> setSimilar;
    /**
     * Read once in onCreate and added to the end of every request path, both the detail path and
     * the collect path.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    private TextView caseprojectname,degcasename,casestyle,casearea,sumprice,housex,typename,salename,saleaddress,inspiration;
    /**
     * collect is assigned only in Bind, so it holds a path only after a successful 355 reply. url
     * is the detail path without the id, which getData appends.
     */
    private String collect,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The Intent must carry a Bundle extra named "data". If it doesn't, getBundleExtra returns
        // null and this line throws.
        id = getIntent().getBundleExtra("data").getInt("id");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        casede_grid = (GridViewScroll) findViewById(R.id.casede_grid);
        casede_linear = (LinearLayout) findViewById(R.id.casede_linear);
        // Finds the header TextViews that Bind writes to, so this must run before any reply
        // arrives.
        init();
        url = "/mobileHandle/company/company.ashx?action=caseDetail&id=";
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                getData(url);
            }

            // Pull-up does no paging. It only ends the refresh indicator, so the footer spinner
            // does not stay visible.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    void init() {
        caseprojectname = (TextView) findViewById(R.id.caseprojectname);
        degcasename = (TextView) findViewById(R.id.degcasename);
        casestyle= (TextView) findViewById(R.id.casestyle);
        casearea= (TextView) findViewById(R.id.casearea);
        sumprice= (TextView) findViewById(R.id.sumprice);
        housex= (TextView) findViewById(R.id.housex);
        typename= (TextView) findViewById(R.id.typename);
        salename= (TextView) findViewById(R.id.salename);
        saleaddress= (TextView) findViewById(R.id.saleaddress);
        inspiration= (TextView) findViewById(R.id.inspiration);
    }

    /**
     * The url parameter hides the field of the same name. Both lists get fresh instances before
     * the request, because Bind only appends. Code 355 is the value onSuccess matches for the
     * detail reply.
     */
    private void getData(String url) {
        setStrat = new ArrayList<CaseDetails>();
        setSimilar = new ArrayList<Similar>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + id, 355, this);
    }

    @Override
    public void onSuccess(String object, int RequestCode) {
        // The dialog and the refresh indicator are closed before the branch, so they close for any
        // status and any request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (RequestCode) {
            case 355://数据
                JSONObject object1=Utils.jsonIsTrue(object);
                // Only a status of 200 counts as success. Any other status shows the server's
                // "msg" in a dialog and leaves the page unchanged.
                if (object1.getIntValue("status")==200){
                    // Bind takes the raw reply text and parses it again itself.
                    Bind(object);
                }else {
                    DialogBox.alert(this,object1.getString("msg"));
                }
                break;
            case 357://添加/取消收藏
                JSONObject object2=  Utils.jsonIsTrue(object);
                if (object2.getIntValue("status")==200){
                    DialogBox.alert(this,object2.getString("msg"));
                    // After a successful add or cancel, the whole page reloads. Bind then reads
                    // the new isCollect, so the icon and the next collect path switch.
                    getData(url);
                }else {
                    DialogBox.alert(this,object2.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int RequestCode) {
        // Gives the same cleanup as onSuccess. Every failure shows one fixed toast, whatever the
        // request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(CaseDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_casedetails_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {//添加取消收藏
        // Uses the path Bind last chose, so each tap does the opposite of the current state.
        _Volley().volleyRequest_GET(collect+ id, 357, this);
    }

    /**
     * 绑定数据
     */
    public void Bind(String object) {
        JSONObject obj = JSON.parseObject(object);
        // "data" is read as a string and then parsed into its own object.
        JSONObject jobj = JSON.parseObject(obj.getString("data"));
        String title = jobj.getString("title");//方案名称
        String designerName = jobj.getString("designerName");// 设计师名称
        String styleName = jobj.getString("styleName");//风格名称
        String area = jobj.getString("area");//面积
        String content = jobj.getString("content");//设计灵感
        String price = jobj.getString("price");//总价
        String hoursetype= jobj.getString("hoursetype");//户型
        String projectname = jobj.getString("projectname");//楼盘名称
        String projectaddress = jobj.getString("projectaddress");//楼盘地址
        String typeName = jobj.getString("typeName");//方案类型
        // getIntValue gives 0 for a missing key, so a missing flag is treated as not collected.
        int isCollect= jobj.getIntValue("isCollect");//是否收藏
        caseprojectname.setText(title);
        degcasename.setText("设计师：" + designerName);
        casestyle.setText("风格：" + styleName);
        casearea.setText("面积：" + area);
        sumprice.setText("总价：" + price);
        housex.setText("户型：" + hoursetype);
        typename.setText("方案类型：" + typeName);
        salename.setText("楼盘名称：" + projectname);
        saleaddress.setText("楼盘地址：" + projectaddress);
        // Unescapes &lt; and &gt; and strips every "amp;" before rendering as HTML. A missing
        // "content" makes this throw, because replace is called on null.
        inspiration.setText(Html.fromHtml(content.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
        // If the case is not collected (0), the unselected icon shows and the next tap adds it.
        // Any other value shows the selected icon, and the next tap cancels.
        if (isCollect==0){
            setOperationImage(R.mipmap.icon_all_collection_nor);
            collect="/mobileHandle/company/company.ashx?action=collect&id=";
        }else {
            setOperationImage(R.mipmap.icon_all_collection_sel);
            collect="/mobileHandle/company/company.ashx?action=collectCancel&id=";
        }
        JSONArray array = JSON.parseArray(jobj.getString("rows"));
        // The null and size checks mean a missing or empty "rows" leaves the image list empty
        // instead of failing.
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into text and parsed again as a JSONObject before
                // its fields are read.
                JSONObject job = JSON.parseObject(array.get(i).toString());
                if (job != null) {
                    setStrat.add(new CaseDetails(job.getIntValue("id"), job.getString("path"),
                            job.getString("remarks")));
                }
            }
        }
        JSONArray array1 = JSON.parseArray(jobj.getString("listRows"));
        if (array1 != null && array1.size() > 0) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject job = JSON.parseObject(array1.get(i).toString());
                if (job != null) {
                    // Each similar case keeps its designer id, so its item can open the designer
                    // page.
                    setSimilar.add(new Similar(job.getIntValue("id"), job.getString("title"),
                            job.getString("path"), job.getIntValue("designerId"),
                            job.getString("designerName"), job.getString("avatars")
                            , job.getString("hoursetype"),job.getString("styleName")));
                }
            }
        }
        // The similar-case section is hidden when "listRows" gives no items.
        if (setSimilar.size()==0){
            casede_linear.setVisibility(View.GONE);
        }
        // New adapters are made on every Bind, over the lists that were just filled.
        SimilarAdapter adapters = new SimilarAdapter(this, setSimilar,
                R.layout.home_push_decoration_similar_item);
        casede_grid.setAdapter(adapters);
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(this, setStrat,
                R.layout.home_push_decoration_casedetails_item);
        gencenter_list.setAdapter(adapter);

    }
    /**
     * 案例图片Listview适配器
     */
    private class CaseDetailsAdapter extends BaseAdapter {
        /**
         * This is the list passed in by Bind, which is the setStrat instance current at that time.
         */
        private List<CaseDetails> material;
        private LayoutInflater inflater;
        private Activity mContext;
        private int resourceId;

        public CaseDetailsAdapter(Activity context, List<CaseDetails> material,
                                  int resourceId) {
            this.material = material;
            mContext = context;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            CaseDetails entity = (CaseDetails) getItem(position);
            ImageView handler_img;
            TextView title_name,itemcollection;
            // On first use, a row is inflated and its three views are cached in a ViewHolder set
            // as the tag. Recycled rows read them back instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                handler_img = (ImageView) convertView.findViewById(R.id.caseprofile_img);
                title_name = (TextView) convertView.findViewById(R.id.casedeitemcontent);
                itemcollection=(TextView) convertView.findViewById(R.id.caseitemcollection);
                ViewHolder viewHolder = new ViewHolder(handler_img, title_name,itemcollection);
                convertView.setTag(viewHolder);
            } else {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                handler_img = viewHolder.handler_img;
                title_name = viewHolder.title_name;
                itemcollection=viewHolder.itemcollection;
            }
            // A placeholder shows while loading and on failure. Images are cached in memory and on
            // disk. RGB_565 uses two bytes per pixel instead of four.
            ImageLoader.getInstance().displayImage(entity.getPath(), handler_img,
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.ic_launcher)
                            .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                            .cacheOnDisk(true).delayBeforeLoading(10).bitmapConfig(Bitmap.Config.RGB_565).build());
            // The row number is 1-based: position 0 shows "1" and position 4 shows "5".
            title_name.setText(""+(position + 1));
            // Remarks get the same unescaping as the inspiration text. A null "remarks" throws
            // here.
            itemcollection.setText(Html.fromHtml(entity.getRemarks().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
            return convertView;
        }

        class ViewHolder {
            ImageView handler_img;
            TextView title_name,itemcollection;

            public ViewHolder(ImageView handler_img, TextView title_name,TextView itemcollection) {
                this.handler_img = handler_img;
                this.title_name = title_name;
                this.itemcollection = itemcollection;
            }
        }
    }
    /**
     * 案例实体类
     */
    private class CaseDetails {
        private int id;
        /**
         * path is the image address given to the image loader, and remarks is HTML text for the
         * caption.
         */
        private String path, remarks;

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getRemarks() {
            return remarks;
        }

        public CaseDetails(int id, String path, String remarks) {
            this.id = id;
            this.path = path;
            this.remarks = remarks;
        }
    }
    /**
     * 相似案例Gridview适配器
     */
    private class SimilarAdapter extends BaseAdapter {
        private List<Similar> material;
        private LayoutInflater inflater;
        private Activity mContext;
        private int resourceId;

        public SimilarAdapter(Activity context, List<Similar> material, int resourceId) {
            this.mContext = context;
            this.material = material;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The entity is final so the two click listeners below can capture it.
            final Similar entity = (Similar) getItem(position);
            ViewHolder holder;
            // This is the same holder pattern as the image list, but the holder is filled field by
            // field.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.handler_img = (ImageView) convertView.findViewById(R.id.profilee_img);
                holder.simname_img = (CircleImageView) convertView.findViewById(R.id.simname_img);
                holder.title_name = (TextView) convertView.findViewById(R.id.simitemcontent);
                holder.content_sum = (TextView) convertView.findViewById(R.id.simitemtitlename);
                holder.intde_linear= (LinearLayout) convertView.findViewById(R.id.intde_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image box is the dynamic width divided by 1.8 and by 3.5. For example, 1080
            // gives 600 by 308, since the cast cuts 308.57 down to 308.
            int profilleW = (int) ((double) DynamicView.dynamicWidth(mContext) / 1.8);
            int profilleH = (int) ((double) DynamicView.dynamicWidth(mContext) / 3.5);
            DynamicView.dynamicSizeLinear(profilleW, profilleH, holder.handler_img);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loadin)
                    .showImageOnFail(R.drawable.loadin)
                    .cacheInMemory(false).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // The case image and the designer avatar both load through ImagerLoaderUtil with the
            // "loadin" placeholder.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getPath(), holder.handler_img,
                    R.drawable.loadin);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.simname_img,
                    R.drawable.loadin);
            holder.title_name.setText(entity.getTitle());
            //设计师    户型风格名称
            if (entity.getHoursetype().equals("")||entity.getStyleName().equals("")){
                holder.content_sum.setText(entity.getDesignerName() + "   " + entity.getHoursetype() + entity.getStyleName());
            }else {
                holder.content_sum.setText(entity.getDesignerName() + "   " + entity.getHoursetype() + "/" + entity.getStyleName());
            }
            // Tapping the image opens a new CaseDetailsActivity for this similar case. The id goes
            // in the "data" Bundle, the key onCreate reads.
            holder.handler_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//相似案例跳转
                    Intent gen_evaluations = new Intent();
                    Bundle gen_evaluationSend = new Bundle();
                    gen_evaluations.setClass(mContext,
                            CaseDetailsActivity.class);
                    gen_evaluationSend.putInt("id", entity.getId());
                    gen_evaluations.putExtra("data", gen_evaluationSend);
                    startActivity(gen_evaluations);
                }
            });
            // Tapping the designer strip opens DesignerInformationActivity with the designer's id,
            // under the same "data" key.
            holder.intde_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent hrintenance = new Intent();
                    Bundle hrintenancedata = new Bundle();
                    hrintenance.setClass(mContext,
                            DesignerInformationActivity.class);
                    hrintenancedata.putInt("id", entity.getDesignerId());
                    hrintenance.putExtra("data", hrintenancedata);
                    startActivity(hrintenance);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView handler_img;
            TextView title_name, content_sum;
            CircleImageView simname_img;
            LinearLayout intde_linear;

            public ViewHolder() {
            }
        }
    }
    /**
     * 相似案例实体类
     */
    private class Similar {
        private int id;
        /**
         * The strings are kept as the server sent them and may be null.
         */
        private String title, path, designerName, avatars, hoursetype,styleName;
        private int designerId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }

        public int getDesignerId() {
            return designerId;
        }

        public String getDesignerName() {
            return designerName;
        }

        public String getAvatars() {
            return avatars;
        }

        /**
         * Both getters return "" for null, so callers can compare them with equals and join them
         * without getting "null" in the text.
         */
        public String getHoursetype() {
            return hoursetype == null ? "" : hoursetype;
        }

        public String getStyleName() {
            return styleName == null ? "" : styleName;
        }

        public Similar(int id, String title, String path, int designerId, String designerName, String avatars
                , String hoursetype,String styleName) {
            this.id = id;
            this.title = title;
            this.path = path;
            this.designerId = designerId;
            this.designerName = designerName;
            this.avatars = avatars;
            this.hoursetype = hoursetype;
            this.styleName = styleName;
        }
    }
    @Override
    protected String setTitleString() {
        return "案例详情";
    }
}
