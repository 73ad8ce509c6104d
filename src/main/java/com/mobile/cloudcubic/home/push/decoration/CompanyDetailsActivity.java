/*
 * Shows one decoration company's profile page. onCreate reads the company id and map coordinates
 * from the launching intent, wires the views and issues a GET request; the same request runs again
 * on pull-down. onSuccess hands the response to Bind, which fills the header, the star rating, the
 * badges, the designer grid and the owner comment list, building the list entries in the inner
 * holder classes. The inner adapters turn those lists into rows. onClick opens sub-screens,
 * passing companyid, companyCode and other values that Bind sets, so those values are only filled
 * after a request has succeeded.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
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
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司主页
 */
@SuppressLint("HandlerLeak")
public class CompanyDetailsActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * id is the company id from the launching intent and is appended to the request URL;
     * isRathingIndex holds the count of full stars for the rating being built; companyid is the id
     * the server returns, and the click targets use it.
     */
    private int id, isRathingIndex, companyid;//isRathingIndex 星星的个数
    /**
     * latitude and longitude come from the intent extras "y" and "x". The other strings are set in
     * Bind and stay null until the first successful response, so onClick passes null for them
     * before then.
     */
    private String latitude, longitude, companyName, companyAddress, tel, url, companyCode;
    /**
     * Pull-to-refresh wrapper around the whole page; each request callback must call
     * onRefreshComplete on it to stop the spinner.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * isRathingSum holds the raw score on a 0 to 10 scale; isRathing holds the half-star
     * remainder, either 0 or 0.5. Bind reuses both for the company rating and then for every
     * comment rating.
     */
    private float isRathing, isRathingSum;
    private ImageActi comprofile;
    private TextView profilecompanychang, profilephone, profileimco_tx,
            profilesingle_tx, profilecomm_tx, profileaddress_tx, profiledeteam_tx,
            profilecommpro_tx, profiletime_tx, profileprice_tx, profileregister_tx,
            profileowerenv_tx;
    private LinearLayout profilecommpro_linear, profiledeteam_linear, profileowner_linear;
    private ListViewScroll profileowner_list;//自定义listview
    private GridViewScroll profiledeteam_grid;//自定义gridview
    private RelativeLayout profilecomm, profileaddress, profiledeteam, profilecommpro,
            profileiacri, profileownerev, profilestar, profilesinglerate;
    private LinearLayout profileph;
    /**
     * Parsed owner comments, the rows of profileowner_list; getData replaces this list with an
     * empty one before each request.
     */
    private List<CompanyProfile> setStrat;
    /**
     * Parsed designers, the cells of profiledeteam_grid; replaced before each request like
     * setStrat.
     */
    private List<DesignerRows> nerRows;
    /**
     * Parsed design cases; filled by Bind and replaced before each request.
     */
    private List<DesignCase> design;
    private GridView profileimeco_rat;
    /**
     * Five drawable ids, one per star. A new array is made for each rating so that each adapter
     * and each comment keeps its own copy.
     */
    private int[] ratingBar=null;
    /**
     * tic is shown and hidden together with the commission row; the other three are badge views
     * whose backgrounds depend on user_level.
     */
    private View tic, profilememberde, profilebondde, profilepcendde;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); // 添加到Activity栈中管理

        // Precondition: the caller must put a Bundle under the key "data" holding "id", "y" and
        // "x"; without it the next line fails.
        Bundle b = getIntent().getBundleExtra("data");
        id = b.getInt("id");
        // The key "y" carries the latitude and "x" carries the longitude; they are passed on
        // unchanged to the route screen.
        latitude = b.getString("y");
        longitude = b.getString("x");
        // init only looks up views, so it relies on the layout from onCreateView already being in
        // place; the listeners below need mScrollView, which is looked up after it.
        init();
        // Path without the id; getData appends the id on every call.
        url = "/mobileHandle/company/company.ashx?action=detail&id=";

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pulling in both directions, but only pull-down does real work.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down sends the whole detail request again; Bind then rebuilds every section
                // from the new response.
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // The page has no further data to load, so pull-up only closes the refresh
                // indicator.
                mScrollView.onRefreshComplete();
            }
        });
        // First load; the page shows only the layout defaults until onSuccess runs Bind.
        getData(url);
    }

    /**
     * 初始化控件
     */
    void init() {

        // Logo view; Bind loads the server logo URL into it through ImageLoader.
        comprofile = (ImageActi) findViewById(R.id.comprofile_img);
        profilememberde = findViewById(R.id.profilememberde);
        profilebondde = findViewById(R.id.profilebondde);
        profilepcendde = findViewById(R.id.profilepcendde);

        profilecompanychang = (TextView) findViewById(R.id.profilecompanychang_tx);// 公司名称
        profilephone = (TextView) findViewById(R.id.profilephone_tx);// 电话
        profileph = (LinearLayout) findViewById(R.id.profileph_linear);// 电话
        profiledeteam_linear = (LinearLayout) findViewById(R.id.profiledeteam_linear);//设计团队
        profilecommpro_linear = (LinearLayout) findViewById(R.id.profilecommpro_linear);//公司简介
        profileowner_linear = (LinearLayout) findViewById(R.id.profileowner_linear);//业主评价
        profileimeco_rat = (GridView) findViewById(R.id.profileimeco_rat); // 五角星
        profileimco_tx = (TextView) findViewById(R.id.profileimco_tx); // 评价人数
        profilesingle_tx = (TextView) findViewById(R.id.profilesingle_tx); // 单位收费
        profilecomm_tx = (TextView) findViewById(R.id.profilecomm_tx); // 佣金
        profileaddress_tx = (TextView) findViewById(R.id.profileaddress_tx); // 地址
        profiledeteam_tx = (TextView) findViewById(R.id.profiledeteam_tx); // 设计团队
        profilecommpro_tx = (TextView) findViewById(R.id.profilecommpro_tx); // 公司简介
        profiletime_tx = (TextView) findViewById(R.id.profiletime_tx); // 入驻时间
        profileprice_tx = (TextView) findViewById(R.id.profileprice_tx); // 注册资金
        profileregister_tx = (TextView) findViewById(R.id.profileregister_tx); // 监管组织
        profileowerenv_tx = (TextView) findViewById(R.id.profileowerenv_tx); // 评价条数
        profiledeteam_grid = (GridViewScroll) findViewById(R.id.profiledeteam_grid);// 设计团队网格
        profileowner_list = (ListViewScroll) findViewById(R.id.profileowner_list);// 业主评价列表
        // Divider-style view that Bind hides or shows together with the commission row.
        tic = findViewById(R.id.tic);

        profilestar = (RelativeLayout) findViewById(R.id.profilestar_rela);// 星星
        profilesinglerate = (RelativeLayout) findViewById(R.id.profilesinglerate_rela);// 单位收费
        profilecomm = (RelativeLayout) findViewById(R.id.profilecomm_rela); // 佣金
        profileaddress = (RelativeLayout) findViewById(R.id.profileaddress_rela); // 地址
        profiledeteam = (RelativeLayout) findViewById(R.id.profiledeteam_rela); // 设计团队
        profilecommpro = (RelativeLayout) findViewById(R.id.profilecommpro_rela); // 公司简介
        profileiacri = (RelativeLayout) findViewById(R.id.profileiacri_rela); // 荣誉
        profileownerev = (RelativeLayout) findViewById(R.id.profileownerev_rela); // 业主评价

        // Every one of these rows reports to this activity's onClick, which picks the target
        // screen by view id.
        profileph.setOnClickListener(this);
        profilestar.setOnClickListener(this);
        profilesinglerate.setOnClickListener(this);
        profilecomm.setOnClickListener(this);
        profileaddress.setOnClickListener(this);
        profiledeteam.setOnClickListener(this);
        profilecommpro.setOnClickListener(this);
        profileiacri.setOnClickListener(this);
        profileownerev.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData(String strUrl) {
        // Fresh lists on every request keep a refresh from adding rows to the old ones. The
        // adapters already on screen still hold the previous lists until Bind sets new adapters.
        setStrat = new ArrayList<CompanyProfile>();
        design = new ArrayList<DesignCase>();
        nerRows = new ArrayList<DesignerRows>();

        // The dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Sends GET to url plus id with request code 355 and this activity as callback, so the
        // reply arrives in onSuccess or onFailure.
        _Volley().volleyRequest_GET(strUrl + id, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Both outcomes stop the dialog and the pull-to-refresh spinner first, so neither stays on
        // screen after an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsStr = Utils.jsonIsTrue(result);
        // Only status 200 moves on to Bind; any other status shows the server's msg text and
        // leaves the page as it was.
        if (jsStr.getIntValue("status") == 200) {
            Bind(result);
        } else {
            DialogBox.alert(this, jsStr.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Network or request failure: a short toast with the shared failure text, and no change to
        // the page.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Content view for the page; the ids used in init must all exist in this layout.
        setContentView(R.layout.home_push_decoration_companydetails_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "公司详情";
    }

    /**
     * 填充数据
     */
    public void Bind(String result) {
        // Parses the full response again and then parses its "data" field as a separate object, so
        // data can arrive either as a nested object or as a JSON string.
        JSONObject object = JSON.parseObject(result);
        JSONObject obj = JSON.parseObject(object.getString("data"));
        // companyid and companyCode come from the server rather than from the intent id, and
        // onClick forwards them to the sub-screens.
        companyid = obj.getIntValue("id");
        companyName = obj.getString("companyName");
        companyCode = obj.getString("companyCode");
        tel = obj.getString("tel");
        String logo = obj.getString("logo");
        companyAddress = obj.getString("address");
        String intro = obj.getString("intro");
        String createTime = obj.getString("createTime");
        String regprice = obj.getString("regprice");
        String regurganization = obj.getString("regurganization");
        // user_level picks the badge set in the switch below; isopencloudserver picks whether the
        // commission row is visible.
        int user_level = obj.getIntValue("user_level");
        int isopencloudserver = obj.getIntValue("isopencloudserver");
        String singleRate = obj.getString("singleRate");
        String tc = obj.getString("tc");
        // getIntValue gives 0 for a missing field, so a company without a score shows five empty
        // stars.
        isRathingSum = obj.getIntValue("avgscoreAll");
        int commentCount = obj.getIntValue("commentCount");
        obj.getIntValue("designCaseCount");
        int designerCount = obj.getIntValue("designerCount");
        int allCommentCount = obj.getIntValue("allCommentCount");

        //判断当前公司是否开通云服务,如果开通，隐藏佣金
        if (isopencloudserver == 0) {
            profilecomm.setVisibility(View.VISIBLE);
            tic.setVisibility(View.VISIBLE);
        } else {
            profilecomm.setVisibility(View.GONE);
            tic.setVisibility(View.GONE);
        }

        // Shows the app icon while the logo loads and when it fails. The logo is cached in memory
        // and on disk, and decoded as RGB_565, which uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 在载入过程中显示的图片
                .showImageOnLoading(R.drawable.ic_launcher)
                // 无法显示时候的图片
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true)//二级缓存
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置最低配置
                .build();
        ImageLoader.getInstance().displayImage(logo, comprofile, options); //网址对应控件，样式

        profilecompanychang.setText(companyName); // 公司名称
        // The suffix is only added to the displayed text; the dial action in onClick uses tel by
        // itself.
        profilephone.setText(tel + "转803");
        // 这里的评分是以0-10的。需要算出0-5星。算法如下
        isRathingIndex = (int) isRathingSum / 2;// 算出星星的个数
        isRathing = (float) (isRathingSum / 2.0) - isRathingIndex;// 算出半星的个数
        ratingBar = new int[5];
        // Worked runs: a score of 7 gives full, full, full, half, empty; a score of 8 gives four
        // full stars and one empty; any score of 10 or more fills all five.
        for (int i = 0; i < 5; i++) {
            if (i < isRathingIndex) {// 遍历5颗星，如果i小于星星个数就是全亮星
                ratingBar[i] = R.drawable.icon_comment_sel;
            } else if (isRathing != 0) {// 有半星时只显示一次半星
                // Clearing the remainder after the first half star means the remaining positions
                // fall through to empty stars.
                isRathing = 0;
                ratingBar[i] = R.drawable.icon_comment_sel2;
            } else {
                ratingBar[i] = R.drawable.icon_comment_nor;
            }

        }
        // RathingAdapter receives drawable ids, not a numeric score, so the star logic stays here.
        profileimeco_rat.setAdapter(new RathingAdapter(this, ratingBar, R.layout.all_rathing_item)); // 五角星

        profileimco_tx.setText(commentCount + "人评价"); // 评价人数
        profilesingle_tx.setText(singleRate); // 单位收费
        profilecomm_tx.setText(tc); // 佣金
        profileaddress_tx.setText(companyAddress); // 地址
        profiledeteam_tx.setText("共" + designerCount + "人");// 设计团队
        SpannableStringBuilder style = new SpannableStringBuilder(profiledeteam_tx.getText().toString());
        // Colours only the number between the first and last character. Example: "共12人" has length
        // 4, so the span covers indices 1 to 3, which is "12".
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)), 1, profiledeteam_tx.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 数字变色
        profiledeteam_tx.setText(style);
        // The intro arrives with escaped markup. The entities are restored to tags before
        // Html.fromHtml renders them. Stripping "amp;" turns "&amp;lt;" into "&lt;", but only
        // after the "&lt;" replacement has already run, so doubly escaped tags stay as text.
        profilecommpro_tx.setText(Html.fromHtml(Utils.isContentNull(intro)
                .replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));// 公司简介
        // These three fields pass through Utils.isContentNull before display, like intro.
        profiletime_tx.setText(Utils.isContentNull(createTime)); // 入驻时间
        profileprice_tx.setText(Utils.isContentNull(regprice)); // 注册资金
        profileregister_tx.setText(Utils.isContentNull(regurganization)); // 监管组织
        // Built the same way as the designer count; the span below colours the digits between "共"
        // and "条".
        profileowerenv_tx.setText("共" + allCommentCount + "条"); // 评价条数
        SpannableStringBuilder ben = new SpannableStringBuilder(profileowerenv_tx.getText().toString());
        ben.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)), 1, profileowerenv_tx.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 数字变色
        profileowerenv_tx.setText(ben);

        // 判断简介是否为空，否则不显示此栏目
        if (intro != null && !intro.equals("")) {
            profilecommpro_linear.setVisibility(View.VISIBLE);
        }

        /*** 判断身份 **/
        switch (user_level) {
            case 0:// 第一个
                profilememberde.setVisibility(View.GONE);
                profilebondde.setVisibility(View.GONE);
                profilepcendde.setVisibility(View.GONE);
                break;
            case 1:// 第二个
                profilememberde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 2:// 第三个
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                break;
            case 3:// 第四个
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                break;
            case 4:// 第五个
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilepcendde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                profilepcendde.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 5:// 第六个
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilepcendde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                profilepcendde.setBackgroundResource(R.drawable.icon_software_nor);
                break;
        }

        // 设计案例
        String designCaseRows = obj.getString("designCaseRows");
        JSONArray designCaseRowsArray = JSON.parseArray(designCaseRows);
        if (designCaseRowsArray != null
                && designCaseRowsArray.size() > 0) {
            for (int i = 0; i < designCaseRowsArray.size(); i++) {
                // Each element is turned back into a string and parsed as an object; elements that
                // parse to null are skipped.
                JSONObject obj2 = JSON.parseObject(designCaseRowsArray.get(i).toString());
                if (obj2 != null) {
                    // This local id shadows the activity's field within the loop body.
                    int id = obj2.getIntValue("id");
                    String img_url = obj2.getString("img_url");
                    String title = obj2.getString("title");
                    String designerName = obj2.getString("designerName");
                    String styleName = obj2.getString("styleName");
                    String typeName = obj2.getString("typeName");
                    design.add(new DesignCase(id, img_url, title, designerName, styleName, typeName));
                }
            }
        }
        // Designers are parsed the same way as the design cases and feed the team grid.
        String designerRows = obj.getString("designerRows");
        JSONArray designerRowsArray = JSON.parseArray(designerRows);
        if (designerRowsArray != null
                && designerRowsArray.size() > 0) {
            for (int i = 0; i < designerRowsArray.size(); i++) {
                JSONObject obj2 = JSON.parseObject(designerRowsArray.get(i).toString());
                if (obj2 != null) {
                    int id = obj2.getIntValue("id");
                    String name = obj2.getString("name");
                    String nickname = obj2.getString("nickname");
                    String avatars = obj2.getString("avatars");
                    String position = obj2.getString("position");
                    nerRows.add(new DesignerRows(id, name, nickname, avatars, position));
                }
            }
        }

        // 设计团队
        this.profiledeteam_grid.setAdapter(new NerRowsAdapter(this, nerRows, R.layout.home_push_decoration_companydetails_item));

        /**
         * 这个是进入设计团队
         **/
        profiledeteam_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the designer through the grid's own adapter, so a tap between a refresh
                // request and its Bind still gets the row that is shown.
                DesignerRows designer = (DesignerRows) parent.getItemAtPosition(position);
                // Opens the designer screen with that designer's id inside a "data" Bundle, the
                // same extras format this activity reads.
                Intent i = new Intent();
                Bundle b = new Bundle();
                i.setClass(CompanyDetailsActivity.this, DesignerInformationActivity.class);
                b.putInt("id", designer.getId());
                i.putExtra("data", b);
                startActivity(i);
            }
        });

        // Each comment becomes one CompanyProfile with its own star array and image paths.
        String commentRows = obj.getString("commentRows");
        JSONArray jsonarray = JSON.parseArray(commentRows);
        // 存储评价列表填充数据
        if (jsonarray != null && jsonarray.size() > 0) {
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject obj2 = JSON.parseObject(jsonarray.get(i).toString());
                if (obj2 != null) {
                    int id = obj2.getIntValue("id");
                    String userName = obj2.getString("userName");
                    String avatars = obj2.getString("avatars");
                    int avgscore = obj2.getIntValue("avgscore");
                    // This overwrites the company-level rating fields; the company stars are
                    // already held by their adapter, so they do not change.
                    isRathingSum = avgscore;
                    isRathingIndex = (int) isRathingSum / 2;// 算出星星的个数
                    isRathing = (float) (isRathingSum / 2.0) - isRathingIndex;// 算出半星的个数
                    // A new array for each comment; reusing one array would make every row show
                    // the last comment's stars.
                    ratingBar = new int[5];
                    for (int j = 0; j < 5; j++) {
                        if (j < isRathingIndex) {// 遍历5颗星，如果j小于星星个数就是全亮星
                            ratingBar[j] = R.drawable.icon_comment_sel;
                        } else if (isRathing != 0) {// 有半星时只显示一次半星
                            isRathing = 0;
                            ratingBar[j] = R.drawable.icon_comment_sel2;
                        } else {
                            ratingBar[j] = R.drawable.icon_comment_nor;
                        }
                    }
                    String commentremark = obj2.getString("commentremark");
                    String createtime = obj2.getString("createtime");
                    String imageRows = obj2.getString("imageRows");
                    JSONArray jsonarray2 = JSON.parseArray(imageRows);
                    // The length follows the image array and is zero when it is missing, so
                    // getImageRows is never null for these rows and ProfileAdapter can loop over
                    // it directly.
                    String[] imgs = new String[jsonarray2 != null ? jsonarray2.size() : 0];
                    if (jsonarray2 != null && jsonarray2.size() > 0) {
                        for (int j = 0; j < jsonarray2.size(); j++) {
                            JSONObject obj3 = JSON.parseObject(jsonarray2.get(j).toString());
                            if (obj3 != null) {
                                // Positions whose object parses to null stay null in imgs.
                                imgs[j] = obj3.getString("path");
                            }
                        }
                    }
                    CompanyProfile profile = new CompanyProfile(id, userName, avatars, avgscore, createtime, commentremark, imgs, ratingBar);
                    setStrat.add(profile);


                }
            }
        }

        // 如果设计团队为空，线性布局为隐藏
        if (nerRows.size() == 0) {
            profiledeteam_linear.setVisibility(View.GONE);
        } else {
            profiledeteam_linear.setVisibility(View.VISIBLE);
        }

        //如果公司点评为空时，为隐藏状态
        if (setStrat.size() == 0) {
            profileowner_linear.setVisibility(View.GONE);
        } else {
            profileowner_linear.setVisibility(View.VISIBLE);
        }

        // Set last, after setStrat is fully filled, so the list sees every comment at once.
        profileowner_list.setAdapter(new ProfileAdapter(this, setStrat, R.layout.home_push_decoration_companydetails_scorelist_item));

    }

    @Override
    public void onClick(View arg0) {
        // 这是详情内点击事件

        Bundle b = new Bundle();
        Intent i = new Intent();
        switch (arg0.getId()) {

            case R.id.profileph_linear:// 电话
                // Dials the raw tel from the server; it is null if no response has arrived yet.
                DialPhoneConstants.getInstance().setDial(this, tel);
                break;
            // The star row and the owner review row both open OwnerEvaluationActivity with the
            // same id and companyCode extras.
            case R.id.profilestar_rela:// 点评列表
                i.setClass(this, OwnerEvaluationActivity.class);
                b.putInt("id", companyid);
                b.putString("companyCode", companyCode);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profilesinglerate_rela:// 收费列表
                i.setClass(this, ScoreRuleActivity.class);
                // The only extra this screen gets is num with the value 2; no company data is
                // passed.
                b.putInt("num", 2);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profilecomm_rela:// 佣金
                i.setClass(this, CommissionNoteActivity.class);
                // The commission row is only visible when isopencloudserver is 0, so this branch
                // only runs for such companies.
                b.putInt("id", companyid);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profileaddress_rela:// 地址
                i.setClass(this, RouteActivity.class);
                // The coordinates come from the launching intent, not from the response; the name
                // and address come from Bind.
                b.putString("latitude", latitude);
                b.putString("longitude", longitude);
                b.putString("company_name", companyName);
                b.putString("company_address", companyAddress);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profiledeteam_rela:// 设计团队
                i.setClass(this, DesignTeamActivity.class);
                // The team screen is keyed by companyCode rather than by the numeric id.
                b.putString("companyCode", companyCode);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profilecommpro_rela:// 公司简介
                i.setClass(this, CompanyProfileActivity.class);
                b.putInt("id", companyid);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profileiacri_rela:// 荣誉
                i.setClass(this, IacriActivity.class);
                b.putInt("id", companyid);
                i.putExtra("data", b);
                startActivity(i);
                break;
            case R.id.profileownerev_rela:// 业主评价
                i.setClass(this, OwnerEvaluationActivity.class);
                b.putInt("id", companyid);
                b.putString("companyCode", companyCode);
                i.putExtra("data", b);
                startActivity(i);
                break;
        }

    }


    /**
     * Holds one owner comment as Bind parsed it, together with its ready-made star drawables.
     */
    private class CompanyProfile {
        private int id;
        private String userName;
        private String avatars;
        private int avgscore;
        /**
         * Five star drawable ids built in Bind; ProfileAdapter passes them straight to
         * RathingAdapter.
         */
        private int[] isavg;
        private String createtime;
        private String commentremark;
        /**
         * Image paths for this comment; the array is never null when built by Bind, but its
         * entries can be.
         */
        private String[] imageRows;// 图片数组

        public int[] getIsavg() {
            return isavg;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatars() {
            return avatars;
        }

        public int getAvgscore() {
            return avgscore;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCommentremark() {
            return commentremark;
        }

        public String[] getImageRows() {
            return imageRows;
        }

        public CompanyProfile(int id, String userName, String avatars,
                              int avgscore, String createtime, String commentremark,
                              String[] imageRows, int[] isavg) {
            this.id = id;
            this.userName = userName;
            this.avatars = avatars;
            this.avgscore = avgscore;
            this.createtime = createtime;
            this.commentremark = commentremark;
            this.imageRows = imageRows;
            this.isavg = isavg;
        }
    }

    /**
     * Holds one designer cell for the team grid; the grid click reads id from it to open the
     * designer screen.
     */
    private class DesignerRows {
        private int id;
        private String name;
        private String nickname;
        private String avatars;
        private String position;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getPosition() {
            return position;
        }

        public DesignerRows(int id, String name, String nickname, String avatars, String position) {
            this.id = id;
            this.name = name;
            this.nickname = nickname;
            this.avatars = avatars;
            this.position = position;
        }
    }

    /**
     * Holds one design case as parsed in Bind.
     */
    private class DesignCase {
        private int id;
        private String img_url;
        private String title;
        private String designerName;
        private String styleName;
        private String typeName;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesignerName() {
            return designerName;
        }

        public String getStyleName() {
            return styleName;
        }

        public String getTypeName() {
            return typeName;
        }

        public DesignCase(int id, String img_url, String title, String designerName, String styleName, String typeName) {
            this.id = id;
            this.img_url = img_url;
            this.title = title;
            this.designerName = designerName;
            this.styleName = styleName;
            this.typeName = typeName;
        }
    }

    /**
     * 设计网格布局
     */
    private class DesignCaseAdapter extends BaseAdapter {
        /**
         * mContext must be an Activity because DynamicView.dynamicWidth receives it to size the
         * image.
         */
        private Activity mContext;
        private LayoutInflater inflater;
        private List<DesignCase> material;
        private int resourceId;

        public DesignCaseAdapter(Activity context, List<DesignCase> material, int resourceId) {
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
            // Standard holder pattern: the child views are looked up once when a row is inflated
            // and kept in the row's tag for reuse.
            DesignCase plans = (DesignCase) getItem(position);
            ViewHolder myViewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);// 加载布局
                ImageView imageview = (ImageView) convertView.findViewById(R.id.profile_img);
                TextView title_name = (TextView) convertView.findViewById(R.id.itemcontent);
                TextView content_sum = (TextView) convertView.findViewById(R.id.itemtitlename);
                myViewHolder = new ViewHolder(imageview, title_name, content_sum);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (ViewHolder) convertView.getTag();
            }

            // Sizes the case image from the screen width. Example: a width of 1080 gives 600 by
            // 308, since 1080/1.8 is 600 and 1080/3.5 is 308.57, truncated.
            DynamicView.dynamicSizeRela((int) (DynamicView.dynamicWidth(mContext) / 1.8), (int) (DynamicView.dynamicWidth(mContext) / 3.5), myViewHolder.handler_img);

            // Unlike the logo, these images are cached on disk only, not in memory.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(false)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(plans.getImg_url(), myViewHolder.handler_img, options); //网址对应控件，样式
            myViewHolder.title_name.setText(plans.getTitle());
            // Subtitle format: designer name, then "设计 ", then type and style separated by a
            // slash.
            myViewHolder.content_sum.setText(plans.getDesignerName() + "设计 " + plans.getTypeName() + "/" + plans.getStyleName());
            return convertView;
        }

        class ViewHolder {
            ImageView handler_img;// 案例图片
            TextView title_name;// 标题
            TextView content_sum;// 内容

            public ViewHolder(ImageView handler_img, TextView title_name, TextView content_sum) {
                this.handler_img = handler_img;
                this.title_name = title_name;
                this.content_sum = content_sum;
            }
        }
    }

    /**
     * 设计团队布局
     */
    private class NerRowsAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<DesignerRows> material;
        private int resourceId;

        /**
         * Designer grid adapter; it reads the list passed in, so Bind makes a new one whenever
         * nerRows is replaced.
         */
        public NerRowsAdapter(Context context, List<DesignerRows> material, int resourceId) {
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
            DesignerRows plans = (DesignerRows) getItem(position);
            ViewHolder myViewHolder = null;
            // Rows are inflated once and their views are cached in the tag; recycled rows only get
            // new data below.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);// 加载布局
                CircleImageView circleImageView = (CircleImageView) convertView.findViewById(R.id.circleprofile_img);
                TextView title_name = (TextView) convertView.findViewById(R.id.itemname);
                TextView content_sum = (TextView) convertView.findViewById(R.id.itemposition);
                myViewHolder = new ViewHolder(circleImageView, title_name, content_sum);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (ViewHolder) convertView.getTag();
            }

            // Loads the avatar into the round view, using the default portrait as the fallback
            // drawable.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(plans.getAvatars(), myViewHolder.handler_img, R.drawable.userhead_portrait);
            myViewHolder.title_name.setText("" + plans.getName());
            myViewHolder.content_sum.setText("" + plans.getPosition());
            return convertView;
        }

        class ViewHolder {
            CircleImageView handler_img;// 头像图片
            TextView title_name;// 标题
            TextView content_sum;// 内容

            public ViewHolder(CircleImageView handler_img, TextView title_name, TextView content_sum) {
                this.handler_img = handler_img;
                this.title_name = title_name;
                this.content_sum = content_sum;
            }
        }
    }

    /**
     * 填充适配器
     */
    private class ProfileAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<CompanyProfile> material;
        private int resourceId;
        /**
         * Rebuilt on every image tap, so it only ever holds the images of the comment that was
         * tapped last.
         */
        private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();

        public ProfileAdapter(Context context, List<CompanyProfile> material,
                              int resourceId) {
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
            // final so that the image-tap listener below can capture this row's comment.
            final CompanyProfile entity = (CompanyProfile) getItem(position);
            ViewHolder myViewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);// 加载布局
                myViewHolder = new ViewHolder();
                myViewHolder.scoretoppic = (CircleImageView) convertView.findViewById(R.id.score_toppic);
                myViewHolder.imecot_rat = (GridView) convertView.findViewById(R.id.imecot_rat);//五角星
                myViewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.pingname_tx);//姓名
                myViewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.pingcont_tx);// 内容
                myViewHolder.cohephone_tx = (TextView) convertView.findViewById(R.id.pingtime_tx);// 时间
                myViewHolder.indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);//图片的网格

                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is reset on each call, so a recycled row never keeps the previous
            // comment's data.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), myViewHolder.scoretoppic, R.drawable.userhead_portrait);
            myViewHolder.cohetitle_tx.setText(entity.getUserName());//姓名
            myViewHolder.coheconter_tx.setText(entity.getCommentremark());// 内容
            myViewHolder.cohephone_tx.setText(entity.getCreatetime());// 时间
            myViewHolder.imecot_rat.setVisibility(View.VISIBLE);
            // New adapters on every getView, one for the five stars and one for the comment's
            // images, so recycled rows take on the new comment's content.
            myViewHolder.imecot_rat.setAdapter(new RathingAdapter(mContext, entity.getIsavg(), R.layout.all_rathing_item)); // 五角星
            myViewHolder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext, entity.getImageRows(),
                    R.layout.home_push_decoration_companydetails_indivgridimg_item, 1));// 图片的网格appter
            // The listener is replaced on each getView, which keeps it tied to the entity now
            // shown in the row.
            myViewHolder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 关联图片的点击监听

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    datas = new ArrayList<PicsItems>();
                    for (String p : entity.getImageRows()) {
                        PicsItems item = new PicsItems();
                        // Each stored path is turned into a full URL with Utils.getImageFileUrl
                        // before going to the viewer.
                        item.setImg_url(Utils.getImageFileUrl(p));
                        datas.add(item);
                    }
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // position is the tapped cell, so PhotoViewActivity opens at that image within
                    // this comment's list.
                    b.putInt("position", position);
                    b.putString("title", "评分详情");
                    intent.putExtra("data", b);
                    // The whole image list travels as an extra under "img_data", with the title
                    // and position inside the "data" Bundle.
                    intent.putExtra("img_data", datas);
                    intent.setClass(mContext, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            CircleImageView scoretoppic;
            TextView cohetitle_tx, coheconter_tx, cohephone_tx;
            GridViewScroll indivdual_grid;
            GridView imecot_rat;//五角星
        }
    }

    /**
     * 图片网格adapter
     */
    private class IndivGridAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private String[] pics;
        private int resourceId;
        private int num;

        /**
         * pics may be null; getCount treats that as no cells. num picks the display mode used in
         * getView.
         */
        public IndivGridAdapter(Context context, String[] pics, int resourceId, int num) {
            this.mContext = context;
            this.pics = pics;
            this.num = num;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array gives zero cells, so getItem and getView are never called for it.
            return pics != null ? pics.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return pics[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder myViewHolder = null;
            if (convertView == null) {
                // Rows are inflated once and the ImageView is cached in the tag.
                convertView = inflater.inflate(resourceId, null);// 加载布局
                ImageView datatime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
                myViewHolder = new ViewHolder(datatime_tx);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (ViewHolder) convertView.getTag();
            }
            // Only mode 1 loads an image; ProfileAdapter always passes 1. In any other mode a
            // recycled cell keeps its old image.
            if (num == 1) {
                // Removes "_thum" from the path to load the full image, for example "a_thum.jpg"
                // becomes "a.jpg"; the portrait drawable is the fallback.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position].replace("_thum", ""), myViewHolder.datatime_tx, R.drawable.userhead_portrait);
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
