/*
 * Shows the rating details of one project item: a summary header, a five-level distribution chart
 * and a list of individual ratings. onCreate reads the id and priid from the "data" bundle, builds
 * the query URL and sends a GET with request code 355; a pull-down resends the same request.
 * onSuccess passes a status 200 reply to Bind and shows the msg field otherwise. Bind rebuilds the
 * Rows list and sets the header texts and bar widths. ScoreAdapter renders each row, nesting
 * PingFenAdapter for star images and IndivGridAdapter for photos. Tapping a photo opens
 * PhotoViewActivity with all of that row's photos.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 评分列表
 */
public class ScoreListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Pull-to-refresh container; initView sets it to accept both directions, but only a pull-down
     * reloads data.
     */
    private PullToRefreshScrollView mScrollView;
    private ListView gencenter_list;//基本列表
    /**
     * Request path built once in onCreate and reused by every pull-down refresh.
     */
    private String url;
    /**
     * Average star images parsed from the reply; Bind clears and refills this list on each
     * successful load.
     */
    private List<ImagePath> avgstartimgpath;//平均评分星级图片
    private List<ImagePath> myavgstartimgpath;//我的平均评分图片
    /**
     * Backing list of the rating list; each ScoreAdapter that Bind creates holds this same
     * instance.
     */
    private List<Rows> row;
    /**
     * Working list that collects one row's star images; Bind replaces it after each row so every
     * Rows object keeps its own list.
     */
    private List<ImagePath> everyavgstartimgpath;//个人评分的图片
    /**
     * Item id from the launching bundle; sent as the id query parameter and forwarded to
     * ImeCommentActivity.
     */
    private int id;
    /**
     * Project id from the launching bundle; sent as the projectid query parameter and forwarded to
     * ImeCommentActivity.
     */
    private int priid;

    private TextView title_fang_tx;//名称
    private TextView avgnum_tx;//均评评分的数字
    private TextView sumrnum_tx;//多少人评分

    private TextView yanse_blue5;//以下是各个颜色的宽度
    private TextView yanse_blue4;
    private TextView yanse_blue3;
    private TextView yanse_blue2;
    private TextView yanse_blue1;

    private TextView rnum_tx5;//以下是各个评分多少人
    private TextView rnum_tx4;
    private TextView rnum_tx3;
    private TextView rnum_tx2;
    private TextView rnum_tx1;
    /**
     * Full length in pixels of a distribution bar, set to 56% of the value from
     * DynamicView.dynamicWidth; every bar is scaled against it.
     */
    private double width;
    private RelativeLayout score_rela;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a bundle under "data"; id and priid become 0 if their keys are
        // missing.
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        priid = bundle.getInt("priid");
        setOperationImage(R.mipmap.icon_all_add);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        // Installs the empty-state look before any data arrives, so the list shows it until the
        // first successful load.
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置listview没有数据的样式
        // initView must run before the request is sent, because onSuccess and Bind use
        // mScrollView, the text views and width.
        initView();
        avgstartimgpath = new ArrayList<>();
        myavgstartimgpath = new ArrayList<>();
        row = new ArrayList<>();
        everyavgstartimgpath = new ArrayList<>();
        // Both ids are put into the query string as plain decimal integers.
        url = "/mobileHandle/myproject/myprojectcommentdetail.ashx?id=" + id + "&projectid=" + priid;
        setLoadingDiaLog(true);
        // Request code 355 is the only one onSuccess handles, so every load in this class must use
        // it.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Looks up the header, bar and count views and computes the bar width; it depends on the
     * layout set in onCreateView.
     */
    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH lets the user pull either way; onPullUpToRefresh only ends the gesture, so
        // there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        avgnum_tx = (TextView) findViewById(R.id.avgnum_tx);
        sumrnum_tx = (TextView) findViewById(R.id.sumrnum_tx);

        yanse_blue5 = (TextView) findViewById(R.id.yanse_blue5);
        yanse_blue4 = (TextView) findViewById(R.id.yanse_blue4);
        yanse_blue3 = (TextView) findViewById(R.id.yanse_blue3);
        yanse_blue2 = (TextView) findViewById(R.id.yanse_blue2);
        yanse_blue1 = (TextView) findViewById(R.id.yanse_blue1);

        rnum_tx5 = (TextView) findViewById(R.id.rnum_tx5);
        rnum_tx4 = (TextView) findViewById(R.id.rnum_tx4);
        rnum_tx3 = (TextView) findViewById(R.id.rnum_tx3);
        rnum_tx2 = (TextView) findViewById(R.id.rnum_tx2);
        rnum_tx1 = (TextView) findViewById(R.id.rnum_tx1);

        score_rela = (RelativeLayout) findViewById(R.id.score_rela);
        // Example: if dynamicWidth returns 1080, width is 604.8 pixels.
        width = Double.valueOf((DynamicView.dynamicWidth(this)) * 0.56);
        Log.i("MainActivity.this", "宽度" + width);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_scorelist_main);
    }

    @Override
    protected String setTitleString() {
        return "评分列表";
    }

    @Override
    protected void onBackClick(View backView) {
        this.finish();
    }

    /**
     * The add button opens ImeCommentActivity with the same id and priid, packed under the same
     * "data" key this screen reads.
     */
    @Override
    protected void onIntentClick(View intentView) {
        Intent intent = new Intent(ScoreListActivity.this, ImeCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("priid", priid);
        intent.putExtra("data", bundle);
        this.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            // Utils.jsonIsTrue parses the reply; status 200 marks success, and any other status
            // shows the server's msg text in a dialog.
            JSONObject jso = Utils.jsonIsTrue(result);
            if (jso.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, jso.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Parses the full reply and redraws the screen. It checks status 200 itself, so it can also be
     * called without onSuccess. The average and personal star lists and the rows are cleared
     * before they are refilled.
     */
    public void Bind(String result) {
        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
        int state = jsonObject.getIntValue("status");
        if (state == 200) {
            avgstartimgpath.clear();
            myavgstartimgpath.clear();
            row.clear();
            // Attaching an adapter over the just-cleared list empties the visible list right away,
            // before parsing starts.
            gencenter_list.setAdapter(new ScoreAdapter(this, row, R.layout.home_push_decoration_companydetails_scorelist_item));
            everyavgstartimgpath.clear();
            // The data field is a JSON object in text form, so it is parsed a second time.
            JSONObject object = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("data"));
            int totalRecords = object.getIntValue("totalRecords");
            // The five counts are read as ints but kept as doubles, so the bar-width division
            // below is floating point, not integer.
            double onetProject = object.getIntValue("one");
            double twot = object.getIntValue("two");
            double threet = object.getIntValue("three");
            double fourt = object.getIntValue("four");
            double fivet = object.getIntValue("five");
            int maxnum = object.getIntValue("maxNum");
            // Average score as a double; the header rounds it to one decimal place.
            double avgscore = object.getDoubleValue("avgScore");
            int myscore = object.getIntValue("myScore");
            // An error while reading the average star images is only printed; images added before
            // the error stay, and the rest of Bind still runs.
            try {
                JSONArray avgstart = object.getJSONArray("avgstartimgpath");
                if (avgstart != null && avgstart.size() > 0) {
                    for (int i = 0; i < avgstart.size(); i++) {
                        JSONObject avgpath = com.alibaba.fastjson.JSON.parseObject(avgstart.get(i).toString());
                        // An element that parses to null is skipped, so the list can end up
                        // shorter than the JSON array.
                        if (avgpath != null) {
                            String avgpath1 = avgpath.getString("path");
                            String text = avgpath.getString("text");
                            avgstartimgpath.add(new ImagePath(avgpath1, text));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONArray myavistart = object.getJSONArray("myavgstartimgpath");
            if (myavistart != null && myavistart.size() > 0) {
                for (int j = 0; j < myavistart.size(); j++) {
                    JSONObject myavipath = com.alibaba.fastjson.JSON.parseObject(myavistart.get(j).toString());
                    if (myavipath != null) {
                        String mypath = myavipath.getString("path");
                        String mytext = myavipath.getString("text");
                        myavgstartimgpath.add(new ImagePath(mypath, mytext));
                    }
                }
            }
            int totalPerson = object.getIntValue("totalPerson");
            String name = object.getString("name");

            // Each element of rows becomes one Rows entry, holding its own star images and its own
            // photo paths.
            JSONArray rows = object.getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int k = 0; k < rows.size(); k++) {


                    JSONObject imgpath = com.alibaba.fastjson.JSON.parseObject(rows.get(k).toString());
                    if (imgpath != null) {
                        int kid = imgpath.getIntValue("id");
                        String score = imgpath.getString("score");
                        // The row's star images go into everyavgstartimgpath, which this Rows
                        // object then keeps as its own list.
                        JSONArray myavistart1 = imgpath.getJSONArray("everyavgstartimgpath");
                        for (int l = 0; l < myavistart1.size(); l++) {
                            JSONObject myavipath1 = com.alibaba.fastjson.JSON.parseObject(myavistart1.get(l).toString());
                            if (myavipath1 != null) {
                                String mypath1 = myavipath1.getString("path");
                                String mytext1 = myavipath1.getString("text");
                                everyavgstartimgpath.add(new ImagePath(mypath1, mytext1));
                            }
                        }


                        String avatars = imgpath.getString("avatars");
                        String kremark = imgpath.getString("remarks");
                        String kcreate = imgpath.getString("createTime");
                        String username = imgpath.getString("userName");
                        // imgrows holds a JSON array in text form, so it is parsed separately; if
                        // it is absent, obj is null.
                        JSONArray obj = JSON.parseArray(imgpath.getString("imgrows"));

                        // The array gets one slot per photo element, and a missing imgrows gives
                        // an empty array rather than null. Example: three photo objects give a
                        // length-3 array of path strings.
                        String[] personimgstr = new String[obj != null ? obj.size() : 0];
                        if (obj != null && obj.size() > 0) {
                            for (int m = 0; m < obj.size(); m++) {
                                JSONObject personimg = com.alibaba.fastjson.JSON.parseObject(obj.get(m).toString());
                                if (personimg != null) {
                                    String personpath = personimg.getString("path");
                                    personimgstr[m] = personpath;
                                }
                            }

                        }
                        // The Rows object keeps a reference to everyavgstartimgpath rather than a
                        // copy, which is why the list is replaced below.
                        row.add(new Rows(kid, avatars, score, everyavgstartimgpath, kremark, kcreate, username, personimgstr));
                    }
                    // The adapter is rebuilt after each row, so the list ends up showing every row
                    // collected so far.
                    gencenter_list.setAdapter(new ScoreAdapter(this, row, R.layout.home_push_decoration_companydetails_scorelist_item));
                    // A fresh list for the next row; reusing the old one would pile every row's
                    // stars into the lists the earlier Rows already hold.
                    everyavgstartimgpath = new ArrayList<>();

                }
            }
            title_fang_tx.setText("" + name);
            // Rounds half-up to one decimal: an avgScore of 4.25 is shown as 4.3.
            avgnum_tx.setText("" + new BigDecimal(avgscore).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            sumrnum_tx.setText("共" + totalRecords + "人");
            // Each bar's length is that level's share of totalRecords times width. Example: 3
            // five-star ratings out of 10 with width 604.8 gives 0.3 × 604.8 = 181.44, cut to 181
            // pixels.
            int width_blue5 = Integer.valueOf((int) ((fivet / (totalRecords)) * width));
            int width_blue4 = Integer.valueOf((int) ((fourt / (totalRecords)) * width));
            int width_blue3 = Integer.valueOf((int) ((threet / (totalRecords)) * width));
            int width_blue2 = Integer.valueOf((int) ((twot / (totalRecords)) * width));
            int width_blue1 = Integer.valueOf((int) ((onetProject / (totalRecords)) * width));
            // A level with zero ratings hides its bar with GONE instead of drawing it at zero
            // width.
            if (fivet != 0) {
                yanse_blue5.setWidth(width_blue5);
                yanse_blue5.setVisibility(View.VISIBLE);
            } else {
                yanse_blue5.setVisibility(View.GONE);
            }
            if (fourt != 0) {
                yanse_blue4.setWidth(width_blue4);
                yanse_blue4.setVisibility(View.VISIBLE);
            } else {
                yanse_blue4.setVisibility(View.GONE);

            }
            if (threet != 0) {
                yanse_blue3.setWidth(width_blue3);
                yanse_blue3.setVisibility(View.VISIBLE);
            } else {
                yanse_blue3.setVisibility(View.GONE);

            }
            if (twot != 0) {
                yanse_blue2.setWidth(width_blue2);
                yanse_blue2.setVisibility(View.VISIBLE);
            } else {
                yanse_blue2.setVisibility(View.GONE);
            }
            if (onetProject != 0) {
                yanse_blue1.setWidth(width_blue1);
                yanse_blue1.setVisibility(View.VISIBLE);
            } else {

                yanse_blue1.setVisibility(View.GONE);
            }

            // Each level's count is shown as a whole number followed by 人.
            rnum_tx5.setText((int) fivet + "人");
            rnum_tx4.setText((int) fourt + "人");
            rnum_tx3.setText((int) threet + "人");
            rnum_tx2.setText((int) twot + "人");
            rnum_tx1.setText((int) onetProject + "人");
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }


    /**
     * One rating row: the user's avatar, name, comment and time, the score text, that rating's
     * star images and its photo paths.
     */
    private class Rows {
        private int id;


        private String avatars;
        private String score;
        /**
         * Photo paths of this rating; Bind always sets a non-null array, and the array is empty
         * when there are no photos.
         */
        private String[] imgrows;
        private List<ImagePath> everyavgstartimgpath;
        private String remarks;
        private String createTime;
        private String userName;

        public void setImgrows(String[] imgrows) {
            this.imgrows = imgrows;
        }

        public String getAvatars() {
            return avatars;
        }

        public void setAvatars(String avatars) {
            this.avatars = avatars;
        }

        public String[] getImgrows() {
            return imgrows;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<ImagePath> getEveryavgstartimgpath() {
            return everyavgstartimgpath;
        }

        public void setEveryavgstartimgpath(List<ImagePath> everyavgstartimgpath) {
            this.everyavgstartimgpath = everyavgstartimgpath;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Rows(int id, String avatars, String score, List<ImagePath> everyavgstartimgpath, String remarks, String createTime, String userName, String[] imgrows) {
            this.id = id;
            this.avatars = avatars;
            this.score = score;
            this.everyavgstartimgpath = everyavgstartimgpath;
            this.remarks = remarks;
            this.createTime = createTime;
            this.userName = userName;
            this.imgrows = imgrows;

        }
    }

    /**
     * A star image path together with its label text; only PingFenAdapter in mode 2 shows the
     * text.
     */
    private class ImagePath {

        private String path;
        private String text;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ImagePath(String path, String text) {
            this.path = path;
            this.text = text;
        }
    }

    /**
     * Adapter for the rating list. It reuses row views through ViewHolder and attaches new nested
     * grid adapters every time a row is bound.
     */
    private class ScoreAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<Rows> row;
        private int resourceId;
        /**
         * Photo list for the viewer; the click handler rebuilds it from the tapped row before each
         * launch.
         */
        private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();

        public ScoreAdapter(Context context, List<Rows> row, int resourceId) {
            this.mContext = context;
            // Keeps the list it is given rather than a copy, so its count follows later changes to
            // that list.
            this.row = row;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * A recycled view only changes its content, so every field is set again here, including
         * the click listener, to avoid showing data from the previous row.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final Rows rows = (Rows) getItem(position);
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.scoretoppic = (CircleImageView) view.findViewById(R.id.score_toppic);
                holder.pingsum_linear = (GridViewScroll) view.findViewById(R.id.pingsum_grid);
                holder.cohetitle_tx = (TextView) view.findViewById(R.id.pingname_tx);
                holder.coheconter_tx = (TextView) view.findViewById(R.id.pingcont_tx);
                holder.cohephone_tx = (TextView) view.findViewById(R.id.pingtime_tx);
                holder.indivdual_grid = (GridViewScroll) view.findViewById(R.id.indivdual_grid);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(rows.getAvatars(), holder.scoretoppic, R.drawable.userhead_portrait);

            holder.pingsum_linear.setVisibility(View.VISIBLE);
            // Mode 1 makes PingFenAdapter and IndivGridAdapter show images only, using their
            // small-image layouts.
            final int num = 1;
            holder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, rows.getEveryavgstartimgpath(), R.layout.mine_imgsamll_item, num));
            holder.cohetitle_tx.setText(rows.getUserName());
            holder.coheconter_tx.setText(rows.getRemarks());
            holder.cohephone_tx.setText(rows.getCreateTime());
            holder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext, rows.getImgrows(), R.layout.home_push_decoration_companydetails_indivgridimg_item, num));
            // The listener captures this row's Rows object, so a tap always opens that row's
            // photos even after the view is recycled.
            holder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    datas = new ArrayList<>();
                    // Every photo path is passed through Utils.getImageFileUrl; the tapped
                    // position picks which photo the viewer shows first.
                    for (String s : rows.getImgrows()) {
                        PicsItems picsItems = new PicsItems();
                        picsItems.setImg_url(Utils.getImageFileUrl(s));
                        datas.add(picsItems);
                    }

                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("title", "评分详情");
                    intent.putExtra("data", data);
                    // The list goes in as a Serializable extra under img_data, and position and
                    // title go in the "data" bundle.
                    intent.putExtra("img_data", datas);
                    intent.setClass(mContext, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder {
            CircleImageView scoretoppic;
            GridViewScroll pingsum_linear;
            TextView cohetitle_tx;
            TextView coheconter_tx;
            TextView cohephone_tx;
            GridViewScroll indivdual_grid;

        }
    }

    /**
     * Grid adapter for star images. num chooses the layout: 1 shows only pingfen_img, and 2 shows
     * pingfenbig_img plus the label in pinglv_tx.
     */
    private class PingFenAdapter extends BaseAdapter {
        private Context mContext;
        private List<ImagePath> path;
        private int resourceId;
        private LayoutInflater inflater;
        private int num;

        public PingFenAdapter(Context context, List<ImagePath> path, int resourceId, int num1) {
            this.mContext = context;
            this.path = path;
            this.num = num1;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * The view lookups depend on num. A view is only given a holder when num is 1 or 2, and
         * only those values bind content.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ImagePath imgpath = (ImagePath) getItem(position);
            ViewHolder holder;
            ImageView coherent_img = null;
            TextView textname = null;
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                if (num == 1) {
                    coherent_img = (ImageView) view.findViewById(R.id.pingfen_img);
                    holder = new ViewHolder(coherent_img);
                    view.setTag(holder);
                } else if (num == 2) {
                    coherent_img = (ImageView) view.findViewById(R.id.pingfenbig_img);
                    textname = (TextView) view.findViewById(R.id.pinglv_tx);
                    holder = new ViewHolder(coherent_img, textname);
                    view.setTag(holder);
                }
            } else {
                holder = (ViewHolder) view.getTag();
                if (num == 1) {
                    coherent_img = holder.coherent_img;
                } else if (num == 2) {
                    coherent_img = holder.coherent_img;
                    textname = holder.textname;

                }
            }
            if (num == 1) {
                // The path gets a leading slash before loading, with xx3 as the placeholder image.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage("/" + imgpath.getPath(), coherent_img, R.drawable.xx3);
            } else if (num == 2) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage("/" + imgpath.getPath(), coherent_img, R.drawable.xx3);
                textname.setText(imgpath.getText());
            }
            return view;
        }

        /**
         * The one-argument constructor is for mode 1, where there is no label; textname stays
         * null.
         */
        class ViewHolder {

            ImageView coherent_img;
            TextView textname;

            public ViewHolder(ImageView coherent_img, TextView textname) {
                this.coherent_img = coherent_img;
                this.textname = textname;
            }

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }

    /**
     * Grid adapter for one rating's photo paths; a null array yields zero cells.
     */
    private class IndivGridAdapter extends BaseAdapter {
        private Context mContext;
        private String[] pics;
        private int resourceId;
        private LayoutInflater inflater;
        private int num;

        public IndivGridAdapter(Context context, String[] imgpath, int resourceId, int num1) {
            this.mContext = context;
            this.pics = imgpath;
            this.num = num1;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (pics != null) {
                return pics.length;
            } else {
                return 0;

            }
        }

        /**
         * Returns the position itself instead of the path; callers get paths from the Rows object
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView img = null;
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                img = (ImageView) view.findViewById(R.id.indiv_img);
                holder = new ViewHolder(img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                img = holder.image;
            }
            // Photos are loaded only in mode 1; in any other mode the cell keeps whatever image
            // its layout or recycled view already had.
            if (num == 1) {
                // Unlike PingFenAdapter, the path is used as given with no slash added;
                // defaultproject is the placeholder.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position], img, R.drawable.defaultproject);
            }
            return view;
        }

        class ViewHolder {

            ImageView image;

            public ViewHolder(ImageView image) {
                this.image = image;
            }
        }
    }


}
