/*
 * Runs a keyword search from the home screen and lists the results. Pressing the keyboard's search
 * action posts the box text to the server, and Bind flattens the returned groups and their child
 * rows into HomeSearch items for HomeNewSearchAdapter. Bind then shows either the list or an
 * empty-result panel. mList is the one list shared with the adapter, so it is cleared and refilled
 * in place before notifyDataSetChanged. Tapping a row picks a detail or list screen from the row's
 * type. A text watcher shows the clear button only while the box holds text.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.adapter.HomeNewSearchAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ParameUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页搜索
 */
public class HomeNewSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private EditText mHomeSearchEdit;
    private View mHomeSerachDeleteView;
    private ListViewScroll mHomeSearchList;
    private HomeNewSearchAdapter mAdapter;
    /**
     * This instance is handed to the adapter in onCreate, and Bind clears and refills it rather
     * than replacing it, so the adapter always reads the current rows.
     */
    private List<HomeSearch> mList = new ArrayList<>();
    private RelativeLayout mNoSearchRela;
    private ImageView mNoSearchImg;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views that onCreate looks up all come from this layout.
        setContentView(R.layout.home_home_newsearch_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeSearchEdit = (EditText) findViewById(R.id.home_search_edit);
        mHomeSearchEdit.addTextChangedListener(textWatcher);//监视输入框内容的改变
        mHomeSerachDeleteView = findViewById(R.id.home_serach_delete_view);
        mHomeSerachDeleteView.setOnClickListener(this);
        mHomeSearchList = (ListViewScroll) findViewById(R.id.home_search_list);
        mNoSearchRela = (RelativeLayout) findViewById(R.id.no_search_rela);
        mNoSearchImg = (ImageView) findViewById(R.id.no_search_img);

        try {
            // If Picasso throws, the fallback decodes the same drawable with Utils.readBitMap, so
            // the empty-result image is shown either way.
            Picasso.with(this).load(R.mipmap.bg_home_no_search).into(mNoSearchImg);
        } catch (Exception e) {
            mNoSearchImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.bg_home_no_search));
        }

        int widPx = DynamicView.dynamicWidth(HomeNewSearchActivity.this);
        int heigPx = DynamicView.dynamicHeight(HomeNewSearchActivity.this);
        // The empty panel takes the full screen width, and the screen height less
        // Utils.getUISize(this, 0.3). The image takes the full width and a height of
        // Utils.getUISize(this, 0.65).
        DynamicView.dynamicSizeLinear(widPx,heigPx-Utils.getUISize(this,0.3),mNoSearchRela);
        DynamicView.dynamicSizeRela(widPx,Utils.getUISize(this,0.65),mNoSearchImg);

        mAdapter = new HomeNewSearchAdapter(this,mList);
        mHomeSearchList.setAdapter(mAdapter);
        mHomeSearchList.setOnItemClickListener(this);
        // Searches are sent only from the keyboard's search action, never while typing.
        select();// 监听输入法搜索按钮
    }

    @Override
    protected void onBackClick(View ImgBack) {
        finish();//返回
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onIntentClick(View view) {
        // This is the same reset the clear button does in onClick. Setting empty text also lets
        // the text watcher see length 0 and hide the clear button.
        mHomeSearchEdit.setText("");
        mHomeSearchEdit.setFocusable(true);
        mHomeSearchEdit.setFocusableInTouchMode(true);
        mHomeSearchEdit.requestFocus();//清空搜索输入框内容并获取焦点
    }

    @Override
    public void onSuccess(String result, int mothead) {
        // The loading dialog opened in select is closed before anything else, so it closes
        // whatever the response holds.
        setLoadingDiaLog(false);
        // 355 is the request tag that select passes with the search post, and responses with any
        // other tag are ignored.
        if (mothead == 355) { // 首页搜索
            JSONObject json = Utils.jsonIsTrue(result);//判断是否正常返回数据
            // Only status 200 rebuilds the list. Any other status shows the server's msg and
            // leaves the previous results on screen.
            if (json.getIntValue("status") == 200) {
                Bind(result);
            }else{
                DialogBox.alertFins(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // A failed request also closes the dialog and leaves mList untouched.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }

    public void Bind(String result) {
        // The data field is read as a string and parsed again, so it is accepted whether the
        // server sends it as a nested object or as JSON text.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // The list is cleared before parsing, so a response without rows leaves an empty list and
        // brings up the empty panel.
        mList.clear();
        JSONArray array = JSON.parseArray(object.getString("rows"));
        if(array != null){
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if(obj != null){
                    JSONArray arr1 = JSON.parseArray(obj.getString("childrows"));
                    if(arr1 != null) {
                        for (int j = 0; j < arr1.size(); j++) {
                            JSONObject jsonObject = JSON.parseObject(arr1.get(j).toString());
                            if(jsonObject != null) {
                                HomeSearch homeSearch = new HomeSearch();
                                // A child of type 1 is forced to itemtype 1. Every other child
                                // takes the itemtype of its enclosing group.
                                if(jsonObject.getIntValue("type") == 1){
                                    homeSearch.itemtype = 1;
                                }else{
                                    homeSearch.itemtype = obj.getIntValue("itemtype");
                                }
                                homeSearch.type = jsonObject.getIntValue("type");
                                // Take a group with 3 children: child 0 gets the title as
                                // mouldtype, child 2 gets it as mouldtypeStr plus showmore, and
                                // child 1 gets neither. A group with a single child goes into the
                                // j == 0 branch only, so that child never gets mouldtypeStr or
                                // showmore.
                                if(j == 0){
                                    homeSearch.mouldtype = obj.getString("title");
                                }else if(j == arr1.size() -1){
                                    homeSearch.mouldtypeStr = obj.getString("title");
                                    homeSearch.showmore = obj.getIntValue("showmore");
                                }
                                homeSearch.id = jsonObject.getIntValue("id");
                                homeSearch.icon = jsonObject.getString("icon");
                                // getString returns null for an absent key, and string
                                // concatenation renders a missing part as the text null.
                                homeSearch.projectName = jsonObject.getString("propertyName") + jsonObject.getString("floorCode") + jsonObject.getString("roomCode");
                                homeSearch.customerName = jsonObject.getString("clientName");
                                homeSearch.time = jsonObject.getString("converDateTime");//转化时间
                                homeSearch.createName = jsonObject.getString("createName");
                                homeSearch.projectTypeStr = jsonObject.getString("projectTypeStr");
                                //项目组
                                homeSearch.business = jsonObject.getString("clerkUserName");//业务
                                homeSearch.design = jsonObject.getString("designerName");//设计
                                homeSearch.service = jsonObject.getString("serviceName");//客服
                                homeSearch.gcName = jsonObject.getString("gcName");//工程
                                homeSearch.jlName = jsonObject.getString("jlName");//监理
                                homeSearch.exName = jsonObject.getString("exName");
                                // The project type is kept as a string. onItemClick compares it
                                // with "2" and "6", and for type 3 rows converts it to an integer.
                                homeSearch.custTypeInt = jsonObject.getString("projectType");//项目类型(数字)

                                // Each row gets its own label list, which stays empty when
                                // projectFlowRows is absent.
                                homeSearch.lables = new ArrayList<>();
                                JSONArray arr2 = JSON.parseArray(jsonObject.getString("projectFlowRows"));
                                if(arr2 != null){
                                    for (int k = 0; k < arr2.size(); k++) {
                                        JSONObject jsonObject1 = JSON.parseObject(arr2.get(k).toString());
                                        if(jsonObject1 != null){
                                            FlowLayoutEntity flow = new FlowLayoutEntity();
                                            flow.lable = jsonObject1.getString("flowNameStr");//标签
                                            flow.backColor = jsonObject1.getString("color");//背景色
                                            flow.textColor = jsonObject1.getString("fontColor");//字体颜色
                                            homeSearch.lables.add(flow);
                                        }
                                    }
                                }
                                homeSearch.dayOrTime = jsonObject.getString("dayOrTime");//天数
                                homeSearch.blanceTime = jsonObject.getString("blanceTime");
                                homeSearch.custType = jsonObject.getString("blanceTimeColor");
                                // dataRecord is read from the top-level data object, so every row
                                // carries the same total.
                                homeSearch.custSum = object.getIntValue("dataRecord");//总数量
                                mList.add(homeSearch);
                            }
                        }
                    }
                }
            }
        }
        // The adapter gets the text in the box at the time the results are bound, not a copy of
        // the keyword that was sent.
        mAdapter.setSearchContent(mHomeSearchEdit.getText().toString());
        mAdapter.notifyDataSetChanged();
        // An empty result hides the list and shows the empty-result panel. Otherwise the list is
        // shown and the panel hidden.
        if(mList.size() == 0){
            mHomeSearchList.setVisibility(View.GONE);
            mNoSearchRela.setVisibility(View.VISIBLE);
        }else{
            mNoSearchRela.setVisibility(View.GONE);
            mHomeSearchList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
           // Only the clear view registers this listener.
           switch (v.getId()){
               case R.id.home_serach_delete_view:
                   mHomeSearchEdit.setText("");
                   mHomeSearchEdit.setFocusable(true);
                   mHomeSearchEdit.setFocusableInTouchMode(true);
                   mHomeSearchEdit.requestFocus();
                   break;
           }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // position indexes mList directly, because the adapter is backed by the same list.
          HomeSearch search = mList.get(position);
          if(search.type ==1){//项目详情
              // The project name is stored through Config before the detail screen opens, as it
              // also is for types 5, 6 and 7.
              Config.setCameraProjectAddress(this,search.projectName);
              Intent intent = new Intent(this, CustomerDefineDetailsActivity.class);
              intent.putExtra("id", search.id);
              intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_companyisfree"));
              // custType is 1 for "2" or "6" and 3 for anything else. The check below then
              // overrides "6" to 2. So "2" gives 1, "6" gives 2, and "4" gives 3.
              if ((search.custTypeInt.equals("2") || search.custTypeInt.equals("6"))) {
                  intent.putExtra("custType", 1);
              } else {
                  intent.putExtra("custType", 3);
              }
              if (search.custTypeInt.equals("6")) {
                  intent.putExtra("custType", 2);
              }
              // number is sent as a string built by concatenation, while custlistType carries the
              // raw string.
              intent.putExtra("number",""+search.custTypeInt);
              intent.putExtra("custlistType",search.custTypeInt);
              startActivity(intent);
          }else if(mList.get(position).type == 2){//跳转到客户搜索
              // A project type that is either of the two named strings is blocked with an alert
              // whenever the stored company flag is non-zero, and no screen opens.
              if((search.projectTypeStr.equals("潜在客户") || search.projectTypeStr.equals("定金客户")) && SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_companyisfree") != 0){
                  DialogBox.alert(this,"温馨提示：该功能暂不对体验企业开放！");
              }else {
                  // The first named type opens the group screen with isNetWorkMobile set to 1.
                  // Every other type opens the full customer list, with its type string as the
                  // title and the numeric code as num.
                  if(search.projectTypeStr.equals("潜在客户")){
                      startActivity(new Intent(this, PotentialClientGroupActivity.class)
                              .putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_companyisfree"))
                              .putExtra("isNetWorkMobile",1));
                  }else{
                      Intent intent = new Intent(this,AllCustomerListActivity.class);
                      intent.putExtra("title",search.projectTypeStr);
                      intent.putExtra("num",search.custTypeInt);//客户类型
                      intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_companyisfree"));
                      startActivity(intent);
                  }
              }
          }else if(search.type == 3){//进入日报详情
              // Integer.valueOf requires custTypeInt to hold an integer for this row type.
              startActivity(new Intent(this,DailyDetailsActivity.class).
                      putExtra("id",search.id).
                      putExtra("typeId",Integer.valueOf(search.custTypeInt)));
          }else if(search.type == 4){//跳转到审批条线详情界面
              Intent line = new Intent(this, ApprovalDetailsActivity.class);
              line.putExtra("id", search.id);
              startActivity(line);
          }else if(search.type == 5){
              // Type 5 routes like type 1, but it sends no isFree extra and has no "6" override,
              // so "6" yields custType 1 here.
              Config.setCameraProjectAddress(this,search.projectName);
              Intent intent = new Intent(this, CustomerDefineDetailsActivity.class);
              intent.putExtra("id", search.id);
              if ((search.custTypeInt.equals("2") || search.custTypeInt.equals("6"))) {
                  intent.putExtra("custType", 1);
              } else {
                  intent.putExtra("custType", 3);
              }
              intent.putExtra("number",""+search.custTypeInt);
              intent.putExtra("custlistType",""+search.custTypeInt);
              startActivity(intent);
          }else if(search.type == 6){//项目概况
              Config.setCameraProjectAddress(this,search.projectName);
              Intent intentP = new Intent(this,ProjectSummaryActivity.class);
              // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
              // activities above it. The design summary branch does the same. Types outside 1 to 7
              // do nothing.
              intentP.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intentP.putExtra("projectId", search.id);

              startActivity(intentP);
          }else if(search.type == 7){//设计概况
              Config.setCameraProjectAddress(this,search.projectName);
              Intent intent = new Intent(this, DesignSummaryActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
              intent.putExtra("projectId", search.id);
              startActivity(intent);
          }
    }

    //监听输入法搜索按钮
    public void select() {
        mHomeSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mHomeSearchEdit.getText() != null) {
                    // Focus is dropped while the keyboard is hidden and restored once the request
                    // has been queued, so the box stays editable afterwards.
                    mHomeSearchEdit.setFocusable(false);
                    mHomeSearchEdit.setFocusableInTouchMode(false);
                    closeInputMethod();

                        setLoadingDiaLog(true);
                        // The keyword is added to the common parameter map that ParameUtils
                        // provides.
                        Map<String,String> params = ParameUtils.getParame();
                        params.put("keyword",mHomeSearchEdit.getText().toString());
                        // Tag 355 routes the response into the search branch of onSuccess.
                        _Volley().volleyStringRequest_POST("/mobileHandle/ccuser/indexsearch.ashx?action=indexsearch", 355, params, HomeNewSearchActivity.this);
                        mHomeSearchEdit.setFocusable(true);
                        mHomeSearchEdit.setFocusableInTouchMode(true);

                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    //关闭键盘
    public void closeInputMethod(){
        InputMethodManager imm = ( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active.
        boolean isOpen=imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mHomeSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //    文本框输入监听
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only the clear button's visibility depends on the text. Searching stays tied to the
            // keyboard action.
            if(s.length() == 0){
                mHomeSerachDeleteView.setVisibility(View.GONE);
            }else{
                mHomeSerachDeleteView.setVisibility(View.VISIBLE);
            }

        }
    };
}
