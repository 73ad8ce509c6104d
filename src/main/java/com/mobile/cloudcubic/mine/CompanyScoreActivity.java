/*
 * Shows the user reviews of one company, split into good, medium and bad tabs, each review with
 * its author, text, time and a grid of score images. The company id comes from the launching
 * intent, and each tab button or pull-down refresh sends a GET request carrying that id and the
 * tab index. The response comes back through onSuccess to Bind, which parses the JSON into Rows
 * objects, each holding its own ImagePath list, then installs a new ScoreAdapter on the list.
 * ScoreAdapter in turn gives every item a PingFenAdapter for its images. Bind appends to the
 * shared row and setStrat fields, so every request is preceded by replacing both with empty lists.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.mine.entity.Rows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评分
 */
public class CompanyScoreActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Gets a brand new ScoreAdapter on every successful Bind instead of being notified of changes.
     */
    private ListViewScroll gencenter_list;
    private Button genleft,gencenter,genright;//好评、中评、差评
    /**
     * Reviews collected by Bind for the current request; replaced by an empty list before each
     * request, since Bind only appends to it.
     */
    private List<Rows> row;
    /**
     * Read from the "data" bundle in onCreate, sent as companyid in getData and passed on to
     * ImeCompanyActivity.
     */
    private int id;//公司id
    /**
     * Scratch list holding the images of the review Bind is parsing; once a Rows takes it, Bind
     * starts a new one.
     */
    private List<ImagePath> setStrat;
    /**
     * Takes 0, 1 or 2 to match the three buttons and is sent as tabIndex; kept so a pull-down
     * refresh reloads the tab on screen.
     */
    private int tabindex=0;//默认好评
    private PullToRefreshScrollView mScrollView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must put a Bundle under "data" holding "id"; without that bundle,
        // getBundleExtra returns null and the next line throws.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        genleft=(Button) findViewById(R.id.genleft_btn);
        gencenter=(Button) findViewById(R.id.gencenter_btn);
        genright=(Button) findViewById(R.id.genright_btn);
        gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
        row=new ArrayList<Rows>();
        setStrat=new ArrayList<ImagePath>();

        genleft.setText("好评");
        gencenter.setText("中评");
        genright.setText("差评");
        setOperationImage(R.mipmap.icon_all_add);

        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        // The first load shows tab 0, and its result arrives later through onSuccess or onFailure.
        getData(tabindex);

        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH turns on both pull directions, and each direction is handled by the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull-down empties both lists and requests the current tab again.
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull-up loads nothing more; it only ends the refresh so the indicator does not
                // stay visible.
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_companyscore_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Uses the same bundle layout this activity reads: "id" plus "num" set to 1, under the
        // "data" extra.
        Intent mIntent=new Intent(CompanyScoreActivity.this,ImeCompanyActivity.class);
        Bundle mData=new Bundle();
        mData.putInt("id",id);
        mData.putInt("num", 1);
        mIntent.putExtra("data", mData);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(String result,int tag) {
        // The tag is not checked, so every response goes to Bind; getData's tag 355 is the only
        // request made here.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        Bind(result);
    }

    @Override
    public void onFailure(Object error,int tag) {
        // The list still holds the adapter from the last successful Bind, so those reviews stay on
        // screen after a failure.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(CompanyScoreActivity.this, Config.RequestFailure);
    }

    private void initData(){
        // New lists are used rather than clear(), because the current adapter still references the
        // old row list and each Rows references its own image list; clearing them would change
        // what is shown before new data arrives.
        row=new ArrayList<>();
        setStrat=new ArrayList<>();
        getData(tabindex);
    }

    @Override
    public void onClick(View arg0) {
        Resources res = getResources();
        // Each case gives the pressed button color2 and its selected background, sets the other
        // two to colorblue with unselected backgrounds, then resets the lists and requests that
        // tab.
        switch (arg0.getId()) {
            case R.id.genleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                // Both lists must be replaced before getData, or Bind would append the new tab's
                // reviews after the old ones.
                row = new ArrayList<Rows>();
                setStrat=new ArrayList<ImagePath>();
                tabindex=0;
                getData(tabindex);
                break;
            case R.id.gencenter_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                row = new ArrayList<Rows>();
                setStrat=new ArrayList<ImagePath>();
                tabindex=1;
                getData(tabindex);
                break;
            case R.id.genright_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                row = new ArrayList<Rows>();
                setStrat=new ArrayList<ImagePath>();
                tabindex=2;
                getData(tabindex);
                break;
        }
    }

    /**
     * 评论适配器
     **/
    private class ScoreAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        /**
         * The list given at construction; Bind passes a new list each time and builds a new
         * adapter around it.
         */
        private List<Rows> row;
        private int resourceId;

        public ScoreAdapter(Context context, List<Rows> selectedValue, int resource) {
            mContext = context;
            row = selectedValue;
            resourceId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return row.size();
        }

        @Override
        public Object getItem(int position) {
            return row.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Rows pvalue = (Rows) getItem(position);

            if (convertView == null) {
                // Inflated without a parent, then the holder is stored in the tag so recycled
                // views skip the findViewById lookups.
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.pingsum_linear = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.pingname_tx);
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.pingcont_tx);
                holder.cohephone_tx = (TextView) convertView.findViewById(R.id.pingtime_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new image adapter is set on every call, because a recycled view may still show the
            // images of another review.
            holder.pingsum_linear.setAdapter(new PingFenAdapter(mContext,pvalue.getSetStratImgPath(), R.layout.mine_imgsamll_item));
            holder.cohetitle_tx.setText(pvalue.getUsername());
            // The remark passes through Utils.isContentHtml before being shown, rather than being
            // set as raw text.
            holder.coheconter_tx.setText(Utils.isContentHtml(pvalue.getRemark()));
            holder.cohephone_tx.setText(pvalue.getCreatetime());
            return convertView;
        }

        class ViewHolder {
            GridViewScroll pingsum_linear;
            TextView cohetitle_tx, coheconter_tx, cohephone_tx;
        }
    }

    /**
     * 图片适配器
     **/
    private class PingFenAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private List<ImagePath> path;
        private int resourceId;

        public PingFenAdapter(Context context, List<ImagePath> selectedValue, int resource) {
            mContext = context;
            path = selectedValue;
            resourceId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Rows and the image adapter share the ImagePath objects Bind created, one per entry
            // in setStratImgPath.
            ImagePath prj = (ImagePath) getItem(position);
            ImageView aImageView;
            if (convertView == null) {
                view = inflater.inflate(resourceId, null);
                aImageView = (ImageView) view.findViewById(R.id.pingfen_img);
                view.setTag(new ViewHolder(aImageView));
            } else {
                view = convertView;
                aImageView = ((ViewHolder) view.getTag()).coherent_img;
            }
            // The image address is a fixed host prefix followed by the server path, so a path of
            // "a/b.jpg" loads the prefix plus "a/b.jpg".
            ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.imagehost.example/" + prj.getPath(), aImageView, R.drawable.xx3);
            return view;
        }

        @Override
        public int getCount() {
            return path.size();
        }

        @Override
        public Object getItem(int position) {
            return path.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView aImageView) {
                this.coherent_img = aImageView;
            }
        }
    }

    /**
     * 获取数据
     * @param typyindex
     */
    private void getData(int typyindex){
        setLoadingDiaLog(true);
        // For company 42 on the medium tab this builds
        // "/mobileHandle/project/companycomment.ashx?companyid=42&tabIndex=1".
        String url= "/mobileHandle/project/companycomment.ashx?companyid="+id+"&tabIndex="+typyindex;
        // The dialog shown above is hidden again in onSuccess or onFailure, both reached through
        // this as the callback.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * 绑定数据
     * @param result
     */
    public void Bind(String result){
        // Only status 200 counts as success; anything else shows the server's msg and leaves the
        // list alone.
        JSONObject json = Utils.jsonIsTrue(result);
        int status = json.getIntValue("status");
        if (status == 200) {
            // The "data" field is read as a string and parsed again into an object before its
            // fields are read.
            JSONObject ojson = JSON.parseObject(json.getString("data"));
            int page = ojson.getIntValue("page");
            int total = ojson.getIntValue("total");
            int records = ojson.getIntValue("records");
            int applystate = ojson.getIntValue("applystate");
            int hp = ojson.getIntValue("hp");
            int hcompanyid = ojson.getIntValue("companyid");
            String hcompanyname = ojson.getString("companyname");

            JSONArray jrow = ojson.getJSONArray("rows");
            // With rows missing or empty, nothing is added, but the adapter is still replaced
            // below, so the list ends up empty.
            if (jrow != null && jrow.size() > 0) {
                for (int i = 0; i < jrow.size(); i++) {
                    // Each array element is turned into text and parsed again, and null results
                    // are skipped.
                    JSONObject tojson = JSON.parseObject(jrow.get(i).toString());
                    if (tojson != null) {
                        int id = tojson.getIntValue("id");
                        JSONArray childpath = tojson.getJSONArray("setStratImgPath");
                        if (childpath != null) {
                            for (int j = 0; j < childpath.size(); j++) {
                                // Each image entry keeps its "path" and "text"; only the path is
                                // used when the grid is drawn.
                                JSONObject chiljson = JSON.parseObject(childpath.get(j).toString());
                                if (chiljson != null) {
                                    setStrat.add(new ImagePath(chiljson.getString("path"), chiljson.getString("text")));
                                }
                            }
                        }
                        // Every review is added. With no score images, or no setStratImgPath
                        // key, its image list is simply empty.
                        row.add(new Rows(id, setStrat, tojson.getString("avggrade"), tojson.getString("remark"),
                                tojson.getString("createtime"), tojson.getString("username")));
                        // Each review gets its own fresh list, because the previous list is now
                        // owned by the Rows just added. Reusing it would make every review share
                        // one growing list of images.
                        setStrat =  new ArrayList<>();
                    }
                }
            }
            // The adapter wraps the same row list Bind filled, so reviews from one request appear
            // in the order the server sent them.
            gencenter_list.setAdapter(new ScoreAdapter(CompanyScoreActivity.this, row, R.layout.mine_companyscore_item));
        } else {
            // On failure the server's msg is shown in an alert, while row keeps the empty list set
            // before the request.
            String msg = json.getString("msg");
            DialogBox.alert(CompanyScoreActivity.this, msg);
        }
    }

    @Override
    protected String setTitleString() {
        // Used as the screen title, whichever tab is selected.
        return "用户点评";
    }
}
