/*
 * Runs the home search screen. On start it loads the list of searchable modules from the server,
 * lets the user pick a module or the decoration company tab, and sends the typed or recalled
 * keyword to either a module search endpoint or a company list endpoint. Responses come back
 * through the HttpManagerIn callbacks, told apart by request tag 355 for the module list and 732
 * for search results; the current text of samllarch_tx decides which parser fills which result
 * list and which adapter and tap handler go on gencen_list. Search history is kept in
 * SharedPreferences as one comma-joined string. Before each search all four result lists are
 * cleared, because the parsers only append to them.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.adapter.DecoComAdapter;
import com.mobile.cloudcubic.home.adapter.HomeSearchAdapter;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomerGenearActivity;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.finance.NoticeDetailsActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.ProjectPaymentActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.CustomerAdapter;
import com.mobile.cloudcubic.home.listadapter.NoticeAdapter;
import com.mobile.cloudcubic.home.listadapter.RepairAdapter;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.MaterialDistributionActivity;
import com.mobile.cloudcubic.home.material.afor.MaterialScienceListActivity;
import com.mobile.cloudcubic.home.project.IProjectActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;
import com.mobile.cloudcubic.home.push.decoration.CompanyDetailsActivity;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索
 */
@SuppressLint("HandlerLeak")
public class HomeSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpManagerIn {
    /**
     * Used both as the SharedPreferences file name and as the key inside it; the stored value is
     * one comma-joined string, newest first with a trailing comma, e.g. "b,a,".
     */
    public static final String SEARCH_HISTORY = "homesearch_history"; //搜索记录
    /**
     * Overlay shown together with the module dropdown; tapping it hides both the dropdown and
     * itself.
     */
    private View click_view;//点击掩饰

    private RelativeLayout home_search_rela;//头布局
    /**
     * Its text acts as the current mode: onSuccess, both search paths and searchIntent compare it
     * against literal module names such as "装修公司" to choose the endpoint, the parser and the
     * detail screen.
     */
    private TextView samllarch_tx;//搜索项目
    private TextView cancel_btn;//取消按钮
    /**
     * Module dropdown panel; onKeyDown checks its visibility first, so back closes it before
     * anything else.
     */
    private LinearLayout inittype_lin;//模块布局
    private ListViewScroll hometype_list;//模块列表
    private ScrollView hometype_scr;//记录滚动
    private RelativeLayout triangle2_tx;
    /**
     * Holds the same list object as searchType, so entries added in initType show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private CoherentAdapter cohAdapter;
    /**
     * Filled once by initType from the getModule response; each entry pairs a module id (sent as
     * moduleId) with its display name.
     */
    private ArrayList<SearchType> searchType = new ArrayList<>(); //搜索类型
    /**
     * Name of the module to draw in the highlight colour in the dropdown; the projecttx tab sets
     * it to "" so no real module name matches.
     */
    private String bluetype = "";

    private LinearLayout Historyrecord_linear;
    private ImageView deleteText;   //清除
    private EditText search_ed;     //搜索输入框
    private TextView eliminate_tx;  //清除搜索记录

    private ListViewScroll gencenter_list;  //历史记录列表
    private ListViewScroll gencen_list; //搜索返回结果列表

    private ImageView nocontent_img ;   //搜索状态

    private HomeSearchAdapter mSearchAutoAdapter; //搜索记录适配器

    /**
     * Module id appended right after url; initType sets it to the first module and each dropdown
     * pick replaces it. It stays null until the module list response arrives.
     */
    private String fId;
    private int mScreenWidth;
    /**
     * Ends with "moduleId=" so that fId, then "&keyWords=..." and "&pageSize=100", can be
     * concatenated directly after it.
     */
    private String url; //搜索地址参数
    private TextView projecttx;//项目
    private TextView decocompanytx;//------装修公司
    /**
     * Read from the launch bundle; isArea turns it into a prov or city query parameter, used only
     * by company searches.
     */
    private String city = "";


    /**
     * Project-style results from ProjectBind; the result tap handler indexes it by list position,
     * so it must hold exactly what the adapter shows.
     */
    private List<Customer> customer = new ArrayList<>(); //客户列表



    /**
     * Payment notice results from noticeBind, indexed by position in its tap handler.
     */
    private List<Notice> notice = new ArrayList<>();
    /**
     * Keyword of the last search started; it is placed in the module search URL and also passed to
     * the customer and company adapters.
     */
    private String keyWord; //关键词
    /**
     * Maintenance fund results from repairBind, indexed by position in its tap handler.
     */
    private List<ProjectGen> projectGen = new ArrayList<>();
    /**
     * Scratch values for the star rating in Bind, overwritten for every company row; ratingBar is
     * replaced with a new array per row so each mDecoCom keeps its own.
     */
    private int ratingBar[] = null;
    private int isRathingIndex;
    private float isRathing=0;
    private float isRathingSum=0;
    /**
     * Company results from Bind, read by the handler's tap listener by position.
     */
    private ArrayList<mDecoCom> setStrat = new ArrayList<mDecoCom>();
    /**
     * Sets up views and listeners in a fixed order, then requests the module list; no search can
     * pick a module id before that response is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_home_search_main);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // Without the "data" bundle the screen shows a toast and closes, and none of the views or
        // requests are set up.
        if (bundle == null) {
            ToastUtils.showShortToast(this, "程序异常，请联系客服");
            finish();
        } else {
            // Any exception while reading the city is swallowed, so city keeps whatever value
            // getString returned.
            try {
                city = bundle.getString("city");
            }catch (Exception e){}

           // Screen width in pixels; every proportional size in initViewSize is a fraction of it.
           mScreenWidth= DynamicView.dynamicWidth(this);;//1.计算比例
           // Created before the module request goes out because initType, run from the response,
           // calls notifyDataSetChanged on it.
           cohAdapter=new CoherentAdapter(this, searchType, R.layout.home_home_search_text_item);
           // Base path for module searches; the company tab uses a separate endpoint built in the
           // search handlers.
           url = "/mobileHandle/users/indexsearch.ashx?action=search&moduleId=";
            // initView must run first since the later setup steps use the views it looks up; the
            // text watcher from initEdit calls mSearchAutoAdapter, which init creates, only when
            // text later changes.
            initView();
            initViewSize();
            initEdit();
            init();
            select();

            // Tag 355 routes the reply to initType in onSuccess; a failure goes to onFailure.
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/indexsearch.ashx?action=getModule",355, this);
        }
    }

    /**
     * Dispatches on the request tag: 355 builds the module dropdown, 732 binds search results. Any
     * other tag is ignored.
     */
    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            // Only status 200 counts as success; otherwise the server's msg is shown in a dialog.
            if (json.getIntValue("status") == 200) {
                initType(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Shown here before parsing; each parser may hide it again when its list ends up
                // empty.
                gencen_list.setVisibility(View.VISIBLE);
                // The parser is picked from the module label at the moment the reply arrives,
                // matching the label used when the request was built as long as it was not changed
                // meanwhile; any name other than the three listed goes to ProjectBind.
                if (samllarch_tx.getText().toString().equals("装修公司")) {
                    Bind(result);

                }
                else if (samllarch_tx.getText().toString().equals("维修基金")) {
                    repairBind(result);
                }
                else if (samllarch_tx.getText().toString().equals("付款通知")) {
                    noticeBind(result);
                }
                else
                    ProjectBind(result);


            } else {
                // On a non-200 search reply the old results are hidden and the placeholder shows a
                // company or project image depending on the current label.
                gencen_list.setVisibility(View.GONE);
                if (samllarch_tx.getText().toString().equals("装修公司"))
                    nocontent_img.setImageResource(R.drawable.no_company);
                else
                    nocontent_img.setImageResource(R.drawable.no_search_project);
                nocontent_img.setVisibility(View.VISIBLE);
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }
    /**
     * Handles both tags the same way: reports the error through Config and then shows the
     * empty-result placeholder, even when the failed call was the module list.
     */
    @Override
    public void onFailure(Object error, int tag) {
            Config.setRequestFailure(this, error);
            gencen_list.setVisibility(View.GONE);
            if (samllarch_tx.getText().toString().equals("装修公司"))
                nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_company));
            else
                nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
    }
    /**
     * 初使化UI
     */
    void initView() {
        // Looks up every view; all later methods assume these fields are set.
        home_search_rela = (RelativeLayout) findViewById(R.id.home_search_rela);
        samllarch_tx = (TextView) findViewById(R.id.homesamllarch_tx2);

        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        eliminate_tx = (TextView) findViewById(R.id.eliminate_tx);//清除记录

        projecttx = (TextView) findViewById(R.id.projecttx);

        decocompanytx = (TextView) findViewById(R.id.decocompanytx);

        search_ed = (EditText) findViewById(R.id.search_ed);

        deleteText = (ImageView) findViewById(R.id.deleteText);

        Historyrecord_linear = (LinearLayout)findViewById(R.id.Historyrecord_linear);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        gencen_list = (ListViewScroll) findViewById(R.id.gencen_list);

        hometype_list = (ListViewScroll) findViewById(R.id.hometype_list);
        triangle2_tx = (RelativeLayout) findViewById(R.id.triangle2_tx);
        inittype_lin = (LinearLayout) findViewById(R.id.inittype_lin);
        click_view = findViewById(R.id.click_view);
        hometype_scr = (ScrollView) findViewById(R.id.hometype_scr);
        nocontent_img = (ImageView)findViewById(R.id.nocontent_img);

        // When Utils.ISSEARCH is 0 the company tab is hidden, so the "装修公司" mode can only be
        // reached by that tab's click handler if it is visible.
        if(Utils.ISSEARCH==0){
            decocompanytx.setVisibility(View.GONE);
        }

        // All of these clicks are routed to the onClick switch by view id.
        click_view.setOnClickListener(this);
        projecttx.setOnClickListener(this);
        decocompanytx.setOnClickListener(this);
        triangle2_tx.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        eliminate_tx.setOnClickListener(this);


    }

    /**
     * 设置UI大小
     */
    void initViewSize() {
        //设置搜索框提示字体大小
        SpannableString s = new SpannableString("请输入客户姓名电话或项目地址");
        // The true flag makes the size 11 dip, so only the hint text is small and typed text keeps
        // the field's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
        s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString sp = new SpannedString(s);
        search_ed.setHint(sp);
        // Header height is 9.5% of the width: on a 1080 px wide screen that is 102 px, with
        // paddings of 48, 10, 54 and 10 px after truncation.
        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), home_search_rela);//头布局
        DynamicView.dynamicPadding((int)(mScreenWidth*0.045f),(int)(mScreenWidth*0.01f),(int)(mScreenWidth*0.05f),(int)(mScreenWidth*0.01f),home_search_rela);
        // Right padding of the cancel button is 3.5% of the width, e.g. 37 px at 1080 px.
        DynamicView.dynamicPadding(0, 0, (int) (mScreenWidth * 0.035f), 0, cancel_btn);// 取消按钮
        // Height is 64% of the width, and the added 0.5 rounds instead of truncating: 1080 * 0.64
        // = 691.2, plus 0.5 gives 691.
        DynamicView.dynamicSizeRela(mScreenWidth, (int)(mScreenWidth*0.64f+0.5f), nocontent_img);//设置搜索无内容图片
        nocontent_img.setImageBitmap(Utils.readBitMap(this,R.drawable.no_search));

    }

    /**
     * 初始化搜索历史记录
     */

    private void init() {
        //新建搜索历史记录适配器
        mSearchAutoAdapter = new HomeSearchAdapter(this, 11);
        // A new adapter is created on every call; init is also called from the clear button, which
        // replaces the previous adapter.
        gencenter_list.setAdapter(mSearchAutoAdapter);
        // 获取搜索历史记录
        SharedPreferences config = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        // Returns "" when nothing has been saved or after cleanHistory cleared the file.
        String hisrcods = config.getString(SEARCH_HISTORY, "");
        String strings[] = hisrcods.split(",");
        // With no stored history the history panel is hidden and the placeholder image shows
        // instead.
        if ("".equals(hisrcods)) {
            Historyrecord_linear.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        }
        else {
            Historyrecord_linear.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        //历史记录列表监听
        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a history entry runs a full search with that keyword, the same as the
                // keyboard search key.
                String kw = (String) mSearchAutoAdapter.getItem(position);
                search_ed.setText(kw);
                keyWord=kw;
                // saveSearchHistory reads from search_ed, so the text has to be set first or the
                // old text would be saved.
                saveSearchHistory(); //保存信息
                Historyrecord_linear.setVisibility(View.GONE);
                // The parsers append, so the previous results are cleared here, before the new
                // request is sent.
                setStrat.clear();       //业务推荐-装修公司对象集合
                customer.clear();   //客户列表
                projectGen.clear(); //维修基金
                notice.clear();     //付款通知
                // Reloads the adapter's history so the entry just moved to the front is shown
                // there.
                mSearchAutoAdapter.initSearchHistory();		//更新下数据
                mSearchAutoAdapter.performFiltering();

                String urls ;
                // The company tab uses the company endpoint with an area parameter from isArea and
                // empty x and y; any other module uses url plus fId and keyWords.
                if (samllarch_tx.getText().toString().equals("装修公司"))
                    urls = "/mobileHandle/company/company.ashx?action=list&keyword=" + search_ed.getText().toString() + isArea(city) + "&x=&y=";
                else
                    urls = url+fId+"&keyWords="+keyWord;
                // A fixed page size of 100 is appended in both cases; no further pages are
                // requested.
                urls = urls + "&pageSize=100";
                // Tag 732 routes the reply to the result parsers in onSuccess.
                HttpCilentManager.getInstance().volleyRequest_GET(urls,732, HomeSearchActivity.this);
            }
        });

    }

    /**
     * 搜索输入框监听
     */
    private void initEdit() {
        // Drives the history filtering and the clear button from the field's contents.
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters the history list on each text change.
                mSearchAutoAdapter.performFiltering();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button only shows while the field holds at least one character.
                if (s.length() == 0) {
                    deleteText.setVisibility(View.GONE);
                } else {
                    deleteText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点击监听
     */
    public void select()
    {
        // Only the keyboard's search action starts a search; typing alone only filters history.
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() { //软键盘搜索键点击事件
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // Empty input is ignored, so no request is sent and no history is
                            // written.
                            if (!search_ed.getText().toString().equals("") && search_ed.getText().toString() != null) {
                                // The keyboard is hidden before the request so the results area is
                                // visible.
                                closeInputMethod();
                                saveSearchHistory();
                                setStrat.clear();
                                customer.clear();
                                projectGen.clear();
                                notice.clear();
                                Historyrecord_linear.setVisibility(View.GONE);
                                // Hidden now; the parser or the error path shows it again if the
                                // search has no results.
                                nocontent_img.setVisibility(View.GONE);
                                mSearchAutoAdapter.initSearchHistory();        //更新下数据
                                mSearchAutoAdapter.performFiltering();
                                // Taken from the untrimmed text, while saveSearchHistory stores
                                // the trimmed form.
                                keyWord=search_ed.getText().toString();
                                String urls ;
                                if (samllarch_tx.getText().toString().equals("装修公司")) {
                                     urls = "/mobileHandle/company/company.ashx?action=list&keyword=" + search_ed.getText().toString() + isArea(city) + "&x=&y=";
                                }
                                else {
                                     urls = url + fId + "&keyWords=" + keyWord;
                                }
                                 // Same 100-row cap as the history-tap search.
                                 urls = urls + "&pageSize=100";
                                HttpCilentManager.getInstance().volleyRequest_GET(urls,732, HomeSearchActivity.this);
                            }
                        }
                        // Returning false leaves the editor action unconsumed for any default
                        // handling.
                        return false;
                    }
                }
        );

    }

    /**
     * 手機回退处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the layers: open dropdown first, then visible results (restoring the
        // history panel), and only then closes the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inittype_lin.getVisibility() == View.VISIBLE) {
                    inittype_lin.setVisibility(View.GONE);
                } else if (gencen_list.getVisibility() == View.VISIBLE) {
                    gencen_list.setVisibility(View.GONE);
                    Historyrecord_linear.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                // Returns without calling super for back, so the screen only closes through the
                // explicit finish call.
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否市
     */
    private String isArea( String areaName){
        // Strips every "全" from the name, then maps the four municipalities to a prov parameter
        // and all else to city, e.g. "全上海" gives "&prov=上海" and "杭州" gives "&city=杭州".
        String area = "";
        if(areaName.replace("全", "").equals("北京")||areaName.replace("全", "").equals("天津")||areaName.replace("全", "").equals("上海")||areaName.replace("全", "").equals("重庆")){
            area = "&prov="+areaName.replace("全", "");
        }else{
            area = "&city="+areaName.replace("全", "");
        }
        return area;
    }
    /**
     * 初使化模块列表
     */
      void initType(String result) {
        // The "data" field is read as a string and parsed again, then its "rows" field is parsed
        // as an array; a missing rows field gives null and adds no modules.
        JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(result)
                .getString("data")).getString("rows"));//获取项目列表json
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    String id = json.getString("id");   //ID
                    String name = json.getString("name");   //模块
                    // Rows that parse to null are skipped, so the dropdown can hold fewer entries
                    // than the server sent.
                    searchType.add(new SearchType(id,name));
                }
            }
        }
        // The first module becomes the default search target and label; with no modules fId stays
        // null and the label keeps its layout text.
        if (searchType.size() > 0)
        {
            fId = searchType.get(0).id;
            samllarch_tx.setText(searchType.get(0).name);
        }
        cohAdapter.notifyDataSetChanged();
        // Item taps on the dropdown go to this activity's onItemClick.
        hometype_list.setAdapter(cohAdapter);
        hometype_list.setOnItemClickListener(this);

    }

    /**
     *项目数据适配
     */
    public void ProjectBind(String result) {
            JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(result)
                    .getString("data")).getString("rows"));//获取项目列表json
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = JSON.parseObject(array.get(i).toString());
                    if (json != null) {
                        int id = json.getIntValue("projectId");
                        int iscloud = json.getIntValue("iscloud");
                        String projectName = json.getString("projectName");
                        String imgPath = json.getString("imgPath");
                        String clientName = json.getString("clientName");
                        String contactMobile = json.getString("contactMobile");
                        // Customer fields this parser does not read are filled with empty strings.
                        String distance = "";
                        String x = "";
                        String y = "";
                        String type = "";
                        String rent_leas = "";
                        String countRun = "";
                        String countPlan = "";

                        customer.add(new Customer(id, projectName, type, rent_leas, countRun, x, y, imgPath, countPlan,
                                distance, clientName, contactMobile, "", iscloud, ""));
                    }
                }
            }
        // An empty result after parsing switches to the project placeholder image.
        if (customer.size() == 0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
        }
        else {
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }
        // A new adapter is created for every search over the same customer list.
        CustomerAdapter sprojectAdapter = new CustomerAdapter(this, customer,
                R.layout.home_all_modularlist_item, 3, keyWord);
        gencen_list.setAdapter(sprojectAdapter);
        gencen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps are resolved by searchIntent using the module name that is current at tap
                // time.
                searchIntent(position);
            }

        });
    }

    /**
     * 跳转项目详情管理信息(项目)
     */
    void searchIntent(int position) {
        // Opens the detail screen for the tapped project, choosing the target activity and Bundle
        // extras from the module label; names not listed, or whose branch is empty, open nothing.
        Customer proall = customer.get(position);
        String  typeName = samllarch_tx.getText().toString();
        // Several branches share a target activity but differ in the "num" extra, which the target
        // reads to choose its mode.
        if (typeName.equals("我的佣金")) {
            Intent intent = new Intent(this, CustomerDetailsActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "客户详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 2);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("我要跟单")) {

            Intent intent = new Intent(this, CustomerGenearActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "客户详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 2);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("我的客户(推送)")){
            Intent intent = new Intent(this, CustomerDetailsActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "客户详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 1);
            bu.putInt("iscloud", proall.getIscloud());
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("我的客户(客户)")){
            Intent intent = new Intent(this, CustomerGenearActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "客户详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 3);
            bu.putString("number", "0");
            intent.putExtra("data", bu);
            startActivity(intent);
        }

        else  if (typeName.equals("在建项目")){
        }
        else  if (typeName.equals("客户报备")){
            Intent intent = new Intent(this, CustomerGenearActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "客户详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 2);
            intent.putExtra("data", bu);
            startActivity(intent);
        }

        else if (typeName.equals("概预算")){
            Intent intent = new Intent(this, QuoteBookActivity.class);
            Bundle bu = new Bundle();
            bu.putInt("id", proall.getProjectId());
            intent.putExtra("data", bu);
            startActivity(intent);
        }

        else if (typeName.equals("派工管理")){
        }

        else if (typeName.equals("我的工地")){
            Intent intent = new Intent(this, IProjectActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "项目详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 1);
            intent.putExtra("data", bu);
            startActivity(intent);
        }

                
        else if (typeName.equals("施工进度") || typeName.equals("在线验收")
                || typeName.equals("工地评分")) {//***工程管理****//

        }
        else if (typeName.equals("工地签到")) { //项目管理-签到列表
            Intent intent = new Intent(this, SignListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "签到列表");
            bundle.putInt("id", proall.getProjectId());
            bundle.putInt("num", 1);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
        else if (typeName.equals("巡检奖罚")) {//***工程管理****//
        }

        else if (typeName.equals("设计方案") ) {
            Intent intent = new Intent(this, DesignSketchActivity.class);
            Bundle bu = new Bundle();
            bu.putInt("id", proall.getProjectId());
            intent.putExtra("data", bu);
            startActivity(intent);
        }

        else if (typeName.equals("项目材料")) {
            Intent intent = new Intent(this, BillOfMaterialActivity.class);//项目清单界面
            Bundle bu = new Bundle();
            bu.putString("title", "项目材料");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 3);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("材料申购")) {
            Intent intent = new Intent(this, MaterialDistributionActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "材料申购");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 2);
            intent.putExtra("data", bu);
            startActivity(intent);
        }

        else if (typeName.equals("材料配送")) {
            Intent intent = new Intent(this, MaterialDistributionActivity.class);
            Bundle bu = new Bundle();
            bu.putString("title", "材料配送");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 1);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("甲供材料")) {
            Intent intent = new Intent(this, MaterialScienceListActivity.class); //材料列表
            Bundle bundle = new Bundle();
            bundle.putString("title", "材料列表");
            bundle.putInt("id", proall.getProjectId());
            bundle.putInt("num", 1);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }

        else if (typeName.equals("业务提成")) {
            Intent intent = new Intent(this, CustomerDetailsActivity.class); //业务提成
            Bundle bu = new Bundle();
            bu.putString("title", "客户详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 2);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("项目付款")) {
            Intent intent = new Intent(this, ProjectPaymentActivity.class); // 款项明细
            Bundle bu = new Bundle();
            bu.putString("title", "付款详情");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 1);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("项目备用金")) {
            Intent intent = new Intent(this, PettyCashActivity.class);//项目备用金
            Bundle bu = new Bundle();
            bu.putInt("id", proall.getProjectId());
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("材料费用")) {
            Intent intent = new Intent(this, BillOfMaterialActivity.class);//材料清单
            Bundle bu = new Bundle();
            bu.putString("title", "材料清单");
            bu.putInt("id", proall.getProjectId());
            bu.putInt("num", 1);
            intent.putExtra("data", bu);
            startActivity(intent);
        }
        else if (typeName.equals("财务流水")) {
            // A project id of 0 shows a message and opens nothing for the finance flow entry.
            if(proall.getProjectId() == 0){
                DialogBox.alert(this, "没有详情可查看");
                return;
            }
            Intent intent = new Intent(this, RevenueActivity.class);//项目流水
            Bundle bu = new Bundle();
            bu.putInt("id", proall.getProjectId());
            bu.putInt("posinum", 1);
            intent.putExtra("data", bu);
            startActivity(intent);

        }
        else if (typeName.equals("项目结算")) {
            Intent intent = new Intent(this, SettlementActivity.class);//项目结算
            Bundle bu = new Bundle();
            bu.putInt("id", proall.getProjectId());
            intent.putExtra("data", bu);
            startActivity(intent);

        }
    }

    //***************************************************************维修基金*****************************************************************************//
    /**
     * 维修基金数据适配
     */
    private void repairBind(String result) {
        // Unlike ProjectBind, "rows" is read directly as a JSON array here.
        JSONArray array = JSON.parseObject(JSON.parseObject(result).getString("data")).getJSONArray("rows"); //获取项目列表json
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    int ID = json.getIntValue("ID"); //主键
                    String maintainPrice = json.getString("maintainPrice");//维修基金金额
                    String usedAmount = json.getString("usedAmount"); //已使用金额
                    String duesAmount = json.getString("duesAmount");
                    String imgURL = json.getString("imgPath"); //路径
                    String propertyCompanyName = json.getString("companyname"); // 物管公司 名称
                    // The row's projectName, propertyName, floorCode and roomCode are read inline
                    // into ProjectGen together with the refund flag and state strings.
                    projectGen.add(new ProjectGen(json.getString("projectName"), json.getString("propertyName"), json
                            .getString("floorCode"), json.getString("roomCode"), imgURL, propertyCompanyName, ID, maintainPrice, usedAmount, duesAmount, json.getString("isRefund"), json.getString("state")));
                }
            }
        }
        // Empty results show the project placeholder, as for project searches.
        if(projectGen.size()==0){
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this,R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
        }
        else{
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        RepairAdapter projectGenAdapter = new RepairAdapter(this, projectGen,
                R.layout.home_all_modularlist_item);
        gencen_list.setAdapter(projectGenAdapter);
        gencen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped item's id and state string are passed to the repair detail screen.
                ProjectGen proGen = projectGen.get(position);
                Intent deta = new Intent(HomeSearchActivity.this, RepairDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", proGen.getID());
                bundle.putString("state", proGen.getState());
                deta.putExtra("data", bundle);
                startActivity(deta);
            }
        });


    }
    //***************************************************************维修基金*****************************************************************************//


    //***************************************************************付款通知******************************************************************************//

    /**
     * 数据适配
     */
    private void noticeBind(String result){
        // Parses payment notices into Notice entries and shows them with NoticeAdapter.
        JSONObject jsons = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Stores the server's totalCount in the static Utils.TOTALCOUNT, where other code can read
        // it after this search.
        Utils.TOTALCOUNT = jsons.getIntValue("totalCount");
        JSONArray array = jsons.getJSONArray("rows");//获取项目列表json
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    int id = json.getIntValue("id");   //ID
                    int pID = json.getIntValue("pID");   //项目ID
                    String projectname = json.getString("projectname"); //项目名称
                    String addmoney = json.getString("addmoney");
                    int skqsid = json.getIntValue("skqsid");
                    String skqs = json.getString("skqs");
                    int ishandle = json.getIntValue("ishandle");    //状态
                    String imgPath = json.getString("imgPath"); //项目图片
                    String createTime = json.getString("createTime"); //时间
                    notice.add(new Notice(id,pID,projectname,addmoney,skqsid,skqs,ishandle, imgPath, createTime));
                }
            }
        }

        if(notice.size()==0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this,R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
        }
        else{
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }
        // Notices use a different row layout from the other project-style results.
        NoticeAdapter projectAdapter = new NoticeAdapter(this, notice, R.layout.home_all_modularlist_item1);
        gencen_list.setAdapter(projectAdapter);
        gencen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notice's skqsid, project id and own id are passed as dataid, pid and cwId.
                Notice project = notice.get(position);
                Intent deta = new Intent(HomeSearchActivity.this, NoticeDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "付款明细");
                bundle.putInt("dataid", project.getSkqsid());
                bundle.putInt("pid", project.getpID());
                bundle.putInt("cwId", project.getId());
                bundle.putInt("num", 1);
                deta.putExtra("data", bundle);
                startActivity(deta);
            }
        });
    }

    //***************************************************************付款通知******************************************************************************//

    //***************************************************************装修公司******************************************************************************//

    /**
     * 装修公司数据适配
     */
    public void Bind(String result) {

        JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(result)
                .getString("data")).getString("rows"));// 获取项目列表json
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    int id = json.getIntValue("id");
                    String companyName = json.getString("companyName");
                    String logo = json.getString("logo");
                    int user_level = json.getIntValue("user_level");
                    int isopencloudserver = json.getIntValue("isopencloudserver");
                    String x = json.getString("x");
                    String y = json.getString("y");
                    String distance = json.getString("distance");
                    String complaintmobile = json.getString("complaintmobile");
                    String tc = json.getString("tc");
                    // avgscore is read as an int and halved into stars: 7 gives 3 full stars with
                    // a remainder of 0.5, so stars 1-3 are full, star 4 is half and star 5 empty;
                    // 10 gives five full stars.
                    isRathingSum = json.getIntValue("avgscore");
                    isRathingIndex = (int) isRathingSum / 2;
                    isRathing =(isRathingSum /2.0f) - isRathingIndex;
                    ratingBar = new int[5];
                    for (int j = 0; j < 5; j++) {
                        if (j < isRathingIndex) {
                            ratingBar[j] = R.drawable.icon_comment_sel;
                        } else {
                            // The remainder is reset after first use, so at most one half star
                            // appears, right after the full ones.
                            if(isRathing!=0){
                                isRathing=0;
                                ratingBar[j] = R.drawable.icon_comment_sel2;
                            }else{
                                ratingBar[j] = R.drawable.icon_comment_nor;
                            }
                        }
                    }

                    int commentCount = json.getIntValue("commentCount");
                    // isRathingIndex (the count of full stars) is stored along with the prepared
                    // image array.
                    setStrat.add(new mDecoCom(id, companyName, logo, user_level, isopencloudserver, x, y, distance,complaintmobile,tc, isRathingIndex, commentCount, ratingBar));
                }
            }
        }

        // An empty company list shows the company-specific placeholder.
        if (setStrat.size() == 0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this,R.drawable.no_company));
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        // The adapter for companies is attached later through the handler, not in this method.
        fillData();
    }
    //装修公司
    private void fillData() {

        // The background step does nothing; onPostExecute runs on the main thread and posts
        // message 291, so the company adapter is set one message after Bind returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                // Message 291 is the only code the handler acts on.
                handler.sendMessage(handler.obtainMessage(291));
                super.onPostExecute(result);
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
    }
    //装修公司
    private Handler handler = new Handler() {
        // Created on the main thread as a field of the activity, so handleMessage runs on the UI
        // thread and may touch the views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    // A new DecoComAdapter over setStrat is set on every company search.
                    gencen_list.setAdapter(new DecoComAdapter(HomeSearchActivity.this, setStrat, R.layout.home_push_decoration_decompany_item,keyWord));
                    gencen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped company's id and x, y strings are passed to the company
                            // detail screen.
                            mDecoCom company = setStrat.get(position);
                            Intent intent = new Intent(HomeSearchActivity.this, CompanyDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", company.getId());
                            bundle.putString("x", company.getX());
                            bundle.putString("y", company.getY());
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };
   //***************************************************************装修公司******************************************************************************//
    /**
     * 关闭软键盘
     */
    private void closeInputMethod() {
        // 管理键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call is only made while the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(search_ed.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 保存搜索历史记录
     */
    private void saveSearchHistory() {
        // Trimmed text of less than one character is not saved, so whitespace-only input leaves
        // the history unchanged.
        String text = search_ed.getText().toString().trim();
        if (text.length() < 1 || text.equals("")) {
            return;
        }
        SharedPreferences config = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        String hisrcods = config.getString(SEARCH_HISTORY, "");
        // Splitting drops trailing empty pieces, so "b,a," becomes [b, a]; an empty stored string
        // becomes one empty entry.
        List<String> list = new ArrayList<String>(Arrays.asList(hisrcods.split(",")));
        if (list.size() > 0) {  //有历史记录
            for (int i = 0; i < list.size(); i++) {
                // Only the first equal entry is removed, then the text is put at the front: saving
                // "a" over "b,a," gives [a, b].
                if (text.equals(list.get(i))) {
                    list.remove(i);//清除这条记录
                    break;
                }
            }
            // There is no size cap, so the history grows with every distinct keyword.
            list.add(0, text); //添加最新的历史记录
        }
        if(list.size()>0){
            // Each entry is written with a trailing comma; the first save over an empty store
            // keeps the empty entry, giving "text,,", which the next split reduces to [text].
            StringBuilder sb = new StringBuilder();
            for (int i=0;i<list.size();i++){
                sb.append(list.get(i) + ","); //同存历史记录
            }
            // commit writes synchronously, so the history is on disk before the search request is
            // built.
            config.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
        }
        else{
            config.edit().putString(SEARCH_HISTORY, text+",").commit(); //同存历史记录
        }
    }
    /**
     * 清理缓存的历史记录
     */
    public void cleanHistory() {
        // Clears every key in this preferences file, not only the history entry.
        SharedPreferences config = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        SharedPreferences.Editor edit = config.edit();
        edit.clear();
        edit.commit();
    }


    @Override
    public void onClick(View v) {
        // Handles the tab, dropdown, overlay, clear, clear-history and cancel clicks by view id.
        switch (v.getId()) {

            case R.id.projecttx:
                // Switches to module mode: the project tab is highlighted, no dropdown module is
                // highlighted, and the module list is shown again.
                projecttx.setBackgroundColor(getResources().getColor(R.color.wuse24));
                decocompanytx.setTextColor(getResources().getColor(R.color.wuse41));
                bluetype = "";
                cohAdapter.notifyDataSetChanged();
                hometype_scr.setVisibility(View.VISIBLE);
                break;

            case R.id.decocompanytx:
                projecttx.setBackgroundColor(getResources().getColor(R.color.white));
                decocompanytx.setTextColor(getResources().getColor(R.color.wuse37));
                // Setting this label is what switches later searches and result parsing to the
                // company endpoint and Bind.
                samllarch_tx.setText("装修公司");
                hometype_scr.setVisibility(View.GONE);
                inittype_lin.setVisibility(View.GONE);
                break;

            case R.id.triangle2_tx://打开模块选择
                // Opens the dropdown with its overlay, or hides the dropdown if it is already
                // open.
                if (inittype_lin.getVisibility() == View.GONE) {
                    inittype_lin.setVisibility(View.VISIBLE);
                    click_view.setVisibility(View.VISIBLE);
                }
                else
                    inittype_lin.setVisibility(View.GONE);
                break;

            case R.id.click_view:
                inittype_lin.setVisibility(View.GONE);
                click_view.setVisibility(View.GONE);
                break;

            case R.id.deleteText://输入框右边删除键
                // Clearing the text also hides old results; init then rebuilds the history adapter
                // and redoes the history/placeholder visibility from storage.
                search_ed.setText("");
                gencen_list.setVisibility(View.GONE);
                //新建搜索历史记录适配器
                init();
                break;

            case R.id.eliminate_tx://清除记录
                // Hides the history panel and shows the initial placeholder before the stored
                // history is wiped.
                Historyrecord_linear.setVisibility(View.GONE);
                nocontent_img.setVisibility(View.VISIBLE);
                nocontent_img.setImageBitmap(Utils.readBitMap(this,R.drawable.no_search));
                cleanHistory();
                break;

            case R.id.cancel_btn: //取消
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Handles picks in the module dropdown: the picked module becomes the label, the id for the
     * next search, and the highlighted entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SearchType type = (SearchType) cohAdapter.getItem(position);//项目类型
        samllarch_tx.setText(type.getName());//项目搜索
        inittype_lin.setVisibility(View.GONE);
        fId = type.getId();
        bluetype = type.getName();
        // Redraws the dropdown so the new bluetype takes effect.
        cohAdapter.notifyDataSetChanged();

    }



    // 项目类型
    private class SearchType {
        /**
         * Server id of the module, sent as the moduleId query value.
         */
        private String id;//ID
        /**
         * Display name; also the value compared against the literal names that choose parser and
         * detail screen.
         */
        private String name;//模块

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public SearchType(String id,String name) {
            this.id=id;
            this.name = name;
        }

    }

    //ListView适配
    private class CoherentAdapter extends BaseAdapter{
        private  LayoutInflater inflater;
        /**
         * Same list object as the activity's searchType, not a copy.
         */
        private List<SearchType> cohe;
        private int resourceId;

        public CoherentAdapter(Context context, List<SearchType> cohe,
                               int resourceId) {
            this.cohe = cohe;
            this.resourceId = resourceId;
            // The context argument is used only to get the layout inflater.
            inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cohe.size();
        }

        @Override
        public Object getItem(int position) {
            return cohe.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through a ViewHolder kept in the view's tag, and colours each name by
         * whether it equals bluetype.
         */
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            SearchType type = (SearchType) getItem(position);
            TextView cohetitle_tx;

            if (convertView == null) {
                // Inflated with a null parent, so the row is created without parent layout params.
                convertView=inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                convertView.setTag(new ViewHolder(cohetitle_tx));
            } else {
                ViewHolder holder=(ViewHolder) convertView.getTag();
                cohetitle_tx=holder.cohetitle_tx;
            }
            // Only the row whose name equals bluetype gets the highlight colour; every other row
            // is reset, which matters for recycled views.
            if(bluetype.equals(type.getName())){
                cohetitle_tx.setTextColor(getResources().getColor(R.color.wuse37));
            }else{
                cohetitle_tx.setTextColor(getResources().getColor(R.color.wuse41));
            }

            cohetitle_tx.setText("" + type.getName());
            return convertView;
        }
        /**
         * Caches the title view so recycled rows skip findViewById.
         */
        class ViewHolder{
            TextView cohetitle_tx;

            public ViewHolder(TextView cohetitle_tx) {
                this.cohetitle_tx = cohetitle_tx;

            }
        }
    }


    /**
     * Releases the placeholder image through Utils.ImageViewRecycle once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.ImageViewRecycle(new ImageView[]{nocontent_img});
    }
}
