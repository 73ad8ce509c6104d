/*
 * Shows a paged list of housing records from the server for the creator id passed in the launching
 * intent, filtered by a release type chosen with two tab buttons. Every list load calls httpUrl()
 * with request code 355, and onSuccess hands the response to Bind, which appends parsed Housing
 * rows to the housings list shared with the adapter. Collect toggles on a row send a request with
 * code 357, and a successful toggle reloads from the first page. Scrolling to the end of the list
 * while idle requests the next page, and the loadfinish flag blocks overlapping or further
 * requests. A failed request hides the list and shows the empty-content image.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.information.view.XListViewFooter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 房源历史记录
 */
@SuppressLint("HandlerLeak")
public class HistoryRecordActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, HttpManagerIn {

    private Button mback_btn;
    private ListView gencenter_list;
    private Button mintent_show, mintent_showwo;
    private LinearLayout housing_linear;
    private Button forreal, needroom;

    private HousingReAdapter HouAdapter;//列表适配器
    private List<Housing> housings;//数据集合
    /**
     * Bind assigns new arrays to these fields for every row, so each Housing keeps its own arrays
     * and the fields only hold the last row's values.
     */
    private String[] images = null;
    private String[] lable = null;
    /**
     * Both values are set on every onScroll; lastItem is one past the last visible position, so it
     * equals totalItemCount, which counts footer views too, when the list end is on screen.
     */
    private int lastItem;//滑动的最后一条
    private int totalItemCount;//数据总数量
    /**
     * Starts true, so scrolling cannot request a page before the first Bind sets it to false.
     */
    private boolean loadfinish = true;//正在加载或已无更多数据

    /**
     * pageIndex is 1-based. It goes back to 1 whenever the list is cleared for a reload and rises
     * by one for each page requested by scrolling.
     */
    private int pageIndex = 1, pageSize = 20;//起始页和分页数据
    /**
     * Creator id read from the intent's "data" bundle in initView and sent as the createby query
     * value.
     */
    private int createby;
    /**
     * relase_type query value: 0 after the forreal tab, 1 after the needroom tab.
     */
    private int relasetype = 0;
    private ImageView nocontent_img;
    private LoadingDialog mDialog;//进度条
    private XListViewFooter footView;//list加载更多提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_house_housingre_activity);
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        footView = new XListViewFooter(this);//初始化list加载更多
        // initView must run before initData, which needs gencenter_list, and before httpUrl(),
        // which needs createby.
        initView();
        gencenter_list.setOnScrollListener(this);
        initData();
        mDialog.show();
        // Code 355 marks list requests in onSuccess; the dialog shown just before is dismissed on
        // both success and failure.
        HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
    }

    /**
     * @return String 返回列表数据路径
     * @Title: httpUrl
     */
    String httpUrl() {
        // Uses the current field values, so callers set pageIndex and relasetype first; createby
        // 5, page 2 and type 1 give "...createby=5&pageIndex=2&pageSize=20&relase_type=1".
        return "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=history&createby=" +
                createby + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relasetype;
    }

    /**
     * @return void
     * @Title: initData
     * @Description: 初始化列表适配器
     */
    private void initData() {
        housings = new ArrayList<>();
        // The adapter gets the same housings list, so appends in Bind and clear() calls elsewhere
        // appear after notifyDataSetChanged.
        HouAdapter = new HousingReAdapter(this, housings, R.layout.home_push_house_housingre_item, gencenter_list, false);
        gencenter_list.setAdapter(HouAdapter);
        gencenter_list.setOnItemClickListener(this);

        HouAdapter.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {
            @Override
            public void onExtendClick(int id) {
                // Redraws only the visible row with this id, with no server request.
                updateSingleRow(gencenter_list, id);
            }

            @Override
            public void onClick(int id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(HistoryRecordActivity.this, PostReplyActivity.class);
                bundle.putInt("id", id);
                bundle.putInt("num", 3);//房子
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

            @Override
            public void onCollectClick(int id, int collectState) {
                // collectState 0 sends collect_add and any other value sends collect_cancle; both
                // use code 357, so a successful reply reloads the list.
                if (collectState == 0) {
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id="
                            + id, 357, HistoryRecordActivity.this);
                } else {
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id="
                            + id, 357, HistoryRecordActivity.this);
                }
            }

            @Override
            public void onHisoryClick(int id, String content) {

            }

            @Override
            public void onCopyClick(int id) {

            }
        });
    }

    //更新列表中单条数据的显示
    private void updateSingleRow(ListView listView, int id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            // Only visible adapter positions are walked; a row that is off screen is not redrawn
            // here.
            for (int i = start; i <= end; i++) {
                Housing housing = (Housing) listView.getItemAtPosition(i);
                if (id == housing.getId()) {
                    // ListView children are indexed from the first visible position, so adapter
                    // position i maps to child i - start.
                    View convertView = listView.getChildAt(i - start);
                    // The on-screen child is passed as convertView so the adapter can rebind it;
                    // the returned view is not attached again.
                    HouAdapter.getView(i, convertView, listView);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.ISDISCIP is a static flag. Resetting it to 0 before reloading means one set of the
        // flag causes one reload from page 1 when this screen resumes.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;
            housings.clear();
            pageIndex = 1;
            mDialog.show();
            HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
        }
    }

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化UI
     */
    @SuppressWarnings("deprecation")
    void initView() {
        // The launching intent must carry a "data" bundle holding "createby".
        Bundle bundle = getIntent().getBundleExtra("data");
        createby = bundle.getInt("createby");
        mback_btn = (Button) findViewById(R.id.mback_btn);
        mintent_show = (Button) findViewById(R.id.mintent_show);
        mintent_showwo = (Button) findViewById(R.id.mintent_showwo);
        housing_linear = (LinearLayout) findViewById(R.id.housing_linear);
        forreal = (Button) findViewById(R.id.forreal);
        needroom = (Button) findViewById(R.id.needroom);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);

        housing_linear.setVisibility(View.GONE);
        int width = DynamicView.dynamicWidth(this);
        // Height is 0.64 of the screen width, rounded; a width of 1080 gives 1080 * 0.64 + 0.5 =
        // 691.7, cast to 691.
        int height = (int) (DynamicView.dynamicWidth(this) * 0.64F + 0.5F);
        DynamicView.dynamicSizeRela(width, height, nocontent_img);

        mback_btn.setOnClickListener(this);
        forreal.setOnClickListener(this);
        needroom.setOnClickListener(this);

        mintent_show.setVisibility(View.GONE);
        mintent_showwo.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        mDialog.dismiss();
        if (requestCode == 355) {
            JSONObject jsObject = Utils.jsonIsTrue(result);
            if (jsObject.getIntValue("status") == 200) {
                // The row array is parsed here only to test for an empty page; Bind parses the
                // same result again.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsObject.getString("data")).getString("row"));
                Bind(result);
                // This must come after Bind, which sets loadfinish to false; an empty page sets it
                // back to true, so scrolling requests no further pages.
                if (jsonArray.size() == 0) {
                    loadfinish = true;
                }
            } else {
                // On a status other than 200, the loading footer added by onScrollStateChanged is
                // removed and the server's msg is shown.
                gencenter_list.removeFooterView(footView);//关闭列表提示
                DialogBox.alert(this, jsObject.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject jsObject = Utils.jsonIsTrue(result);
            if (jsObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsObject.getString("msg"));
                // After a collect change, the list is cleared, paging restarts from page 1 and
                // httpUrl() is requested again.
                housings.clear();
                pageIndex = 1;
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
            } else {
                DialogBox.alert(this, jsObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mDialog.dismiss();
        // The list is hidden even when earlier pages had loaded.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mback_btn:
                finish();
                break;
            case R.id.forreal:
                // Each tab clears the list and restarts at page 1 before switching relasetype, so
                // rows of the two types never mix; the chosen tab is then highlighted and the
                // other dimmed.
                housings.clear();
                relasetype = 0;
                pageIndex = 1;
                forreal.setTextColor(getResources().getColor(R.color.wuse30));
                forreal.setBackgroundResource(R.drawable.topbk);
                needroom.setTextColor(getResources().getColor(R.color.color2));
                needroom.setBackgroundResource(R.drawable.topbkhide);
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
                break;
            case R.id.needroom:
                housings.clear();
                relasetype = 1;
                pageIndex = 1;
                needroom.setTextColor(getResources().getColor(R.color.wuse30));
                needroom.setBackgroundResource(R.drawable.topbkright);
                forreal.setTextColor(getResources().getColor(R.color.color2));
                forreal.setBackgroundResource(R.drawable.topbkhide);
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
                break;
        }
    }

    /**
     * @param result
     * @return void
     * @Title: Bind
     * @Description: 绑定数据
     */
    public void Bind(String result) {
        // The whole response is parsed again; data.row must be an array whose objects each carry
        // lableRow and imageRow arrays.
        JSONArray jsonArray = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("row"));
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject job1 = JSON.parseObject(jsonArray.get(i).toString());
            if (job1 != null) {
                JSONArray JainArray = JSON.parseArray(job1.getString("lableRow"));
                lable = new String[JainArray.size()];
                for (int j = 0; j < JainArray.size(); j++) {
                    JSONObject job2 = JSON.parseObject(JainArray.get(j).toString());
                    // Each entry's "lable" string fills the row's label array in server order.
                    lable[j] = job2.getString("lable");
                }

                JSONArray photointro = JSON.parseArray(job1.getString("imageRow"));
                images = new String[photointro.size()];
                for (int j = 0; j < photointro.size(); j++) {
                    JSONObject job2 = JSON.parseObject(photointro.get(j).toString());
                    // Each image path is turned into a full file URL by Utils.getImageFileUrl
                    // before it is stored.
                    images[j] = Utils.getImageFileUrl(job2.getString("path"));
                }

                // The fixed text "全文" is passed for every row; all other values come from the row
                // object.
                Housing housing = new Housing(job1.getIntValue("id"), job1.getString("nickName"),
                        job1.getString("name"), job1.getString("mobile"), job1.getString("avatars"),
                        job1.getString("typeStr"), job1.getString("title"), job1.getString("houseType"), job1.getString("address"),
                        job1.getString("price"), job1.getString("area"), job1.getString("other"),
                        job1.getString("content"), "全文", job1.getString("createTimeStr"),
                        job1.getIntValue("createby"), job1.getIntValue("commentCount"), job1.getIntValue("isCollect"),
                        lable, images, job1.getIntValue("relase_type"));
                housing.setIsImage(1);
                housings.add(housing);
            }
        }
        // The empty check uses the whole accumulated list, so an empty later page leaves rows
        // already loaded on screen.
        if (housings.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        HouAdapter.notifyDataSetChanged();
        // Removes the loading footer if a scroll-triggered request added it.
        if (gencenter_list.getFooterViewsCount() > 0) {
            gencenter_list.removeFooterView(footView);
        }
        // Reopens paging; onSuccess may set the flag back to true when this page was empty.
        loadfinish = false;
    }

    //列表监听

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes housings directly.
        Housing housing = housings.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(HistoryRecordActivity.this, HousingReDetilsActivity.class);
        bundle.putInt("id", housing.getId());
        // The row's typeStr is passed as the detail screen's title.
        bundle.putString("title", housing.getTypeStr());
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCounts) {
        lastItem = firstVisibleItem + visibleItemCount;
        totalItemCount = totalItemCounts;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        // With 20 rows loaded and positions 12 to 19 visible, lastItem = 12 + 8 = 20 equals
        // totalItemCount 20, so an idle stop requests page 2.
        if (lastItem == totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadfinish == false) {
            // Setting the flag first blocks more requests from later scroll stops until Bind sets
            // it to false again.
            loadfinish = true;
            gencenter_list.addFooterView(footView);
            pageIndex++;
            mDialog.show();
            HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
        }
    }
}
