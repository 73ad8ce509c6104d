/*
 * Lists red-envelope and commission records under three tabs, with a total amount shown above the
 * list, 50 rows per page. The screen title, the tab labels, the direction ("num" 1 or 2) and the
 * user id come in the "data" bundle of the launching intent. A tab switch or a pull-down clears
 * the list, resets page_index to 1 and calls pageData. A pull-up increments page_index and calls
 * pageData. The reply goes through onSuccess to GenBind, which appends rows to the list the
 * adapter reads. After a failed or non-200 reply page_index is stepped back, so the next pull-up
 * asks for the same page again.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeActivity extends BaseActivity implements TabAdvanced.onTabCick {

    /**
     * Request path without its query values; pageData appends the tab index and the remaining
     * parameters.
     */
    private String url;
    /**
     * Set only for num "1" ("GiveMe") or "2" ("iGive"); for any other value it stays null and is
     * sent as the text "null".
     */
    private String type;//我给别人的还是别人给我的
    private TabAdvanced tabBtn;
    private TextView red_num;
    /**
     * User id sent as userid in every request.
     */
    private int id;
    /**
     * Current tab: 0 left, 1 center, 2 right. It is sent as tabIndex and passed to initData on
     * pull-down.
     */
    private int generalIndex = 0;
    private ListViewScroll genhezuo_list;
    /**
     * Backing list shared with mRedEnvelopeter; it is cleared on reset and appended by GenBind,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<RedEnvel> redEnvel;
    private RedEnvelopeAdapter mRedEnvelopeter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Static, so one value is shared by every instance of the class and lasts between launches;
     * onCreate resets it to 1 before the first request.
     */
    static int page_index = 1;
    /**
     * Rows requested per page.
     */
    static final int page_size = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent generalIntent = getIntent();
        Bundle generalBundle = generalIntent.getBundleExtra("data");
        String generalStr = generalBundle.getString("title");
        String left = generalBundle.getString("left");
        String center = generalBundle.getString("center");
        String right = generalBundle.getString("right");
        String num=generalBundle.getString("num");
        id = generalBundle.getInt("id");
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=redpackdetail&tabIndex=";
        // "num" must be in the bundle as a String, because equals is called on it directly.
        if (num.equals("1")){
            type="GiveMe";
        }else if (num.equals("2")){
            type="iGive";
        }
        /**
         * 控件绑定、加载
         */
        red_num = (TextView) findViewById(R.id.red_num);
        genhezuo_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        redEnvel = new ArrayList<RedEnvel>();
        mRedEnvelopeter = new RedEnvelopeAdapter(RedEnvelopeActivity.this, redEnvel, R.layout.home_push_redenvelope_item);
        genhezuo_list.setAdapter(mRedEnvelopeter);
        ScrollConstants.setListViewEmpty(genhezuo_list, this);
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent(left, center, right);
        tabBtn.setOnTabClick(this);

        setTitleContent(generalStr);
        red_num.setText("");

        /**
         * 数据加载
         */
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // generalIndex is always 0, 1 or 2, so this takes a reset branch of initData and
                // reloads the current tab from page 1.
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 3 selects the next-page branch; for example, after page 1 this requests
                // pageindex=2, and GenBind appends those rows to the existing ones.
                initData(3);
            }
        });
        page_index = 1;
        pageData();

    }

    /**
     * Flag 3 loads the next page without clearing. Flags 0, 1 and 2 all clear the list, redraw it
     * empty and restart from page 1. Any other value does nothing.
     */
    private void initData(int flags) {
        if (flags == 3) {
            page_index++;
            pageData();
        } else if (flags == 0) {
            redEnvel.clear();
            mRedEnvelopeter.notifyDataSetChanged();
            page_index = 1;
            pageData();
        } else if (flags == 1 || flags == 2) {
            redEnvel.clear();
            mRedEnvelopeter.notifyDataSetChanged();
            page_index = 1;
            pageData();
        }
    }

    @Override
    public void onSuccess(String result, int from_type) {
        // The spinner and the pull animation are stopped before parsing, so they also stop on an
        // error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        int status = jsonObj.getIntValue("status");
        if (status != 200) {
            // Undoes a pull-up increment so a retry requests the same page; for example, a failing
            // page 3 leaves page_index at 2. Page 1 is never taken below 1.
            if (page_index > 1) page_index--;
            DialogBox.alert(RedEnvelopeActivity.this, jsonObj.getString("msg"));
            return;
        }
        GenBind(result);
    }

    @Override
    public void onFailure(Object error, int from_type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as the error-status path in onSuccess, here for request failures.
        if (page_index > 1) page_index--;

        ToastUtils.showShortToast(RedEnvelopeActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_redenvelope_main);
    }

    @Override
    protected String setTitleString() {
        // Returns null; the title is set from the intent bundle through setTitleContent in
        // onCreate.
        return null;
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Shows the loading dialog and sends a GET built from the tab, type, user id, page size and
     * page_index. For example, the center tab with num "2" on page 2 gives
     * ...tabIndex=1&type=iGive&userid=<id>&pageSize=50&pageindex=2. The reply arrives in onSuccess
     * or onFailure with 355 as the request code.
     */
    private void pageData() {
        setLoadingDiaLog(true);

        _Volley().volleyRequest_GET(this.url + generalIndex + "&type="+ type + "&userid="+id + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
    }

    /**
     * 绑定数据
     *
     * @param result
     */
    private void GenBind(String result) {
        // Parses the raw string again instead of taking the object built in onSuccess, so it
        // repeats the status check on its own.
        JSONObject jsonObj = JSON.parseObject(result);
        int status = jsonObj.getIntValue("status");
        if (status != 200) {
            DialogBox.alert(this, jsonObj.getString("msg"));
            return;
        }
        // "data" holds the total "money" and this page's "rows".
        JSONObject m = JSON.parseObject(jsonObj.getString("data"));

        String money=m.getString("money");
        // Concatenating with an empty string shows the text "null" when money is missing.
        red_num.setText(""+money);

        JSONArray arr = m.getJSONArray("rows");
        // An empty or missing rows array adds nothing, but the adapter is still notified below.
        if (arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                // Each element is turned back into text and parsed again into a JSONObject.
                JSONObject gen = JSON.parseObject(arr.get(i).toString());
                if (gen != null) {

                    int id;
                    String propertyName;   //楼盘名称
                    String projectname;
                    String floorCode;
                    String roomCode;
                    String companyname;  //公司名称
                    String commsion;
                    String redpack;
                    String imgPath;


                    // getIntValue gives 0 for a missing id; the string fields stay null when
                    // absent.
                    id = gen.getIntValue("id");
                    propertyName = gen.getString("propertyName");
                    projectname = gen.getString("projectname");
                    floorCode = gen.getString("floorCode");
                    roomCode = gen.getString("roomCode");
                    companyname = gen.getString("companyname");
                    commsion=gen.getString("commsion");
                    redpack=gen.getString("redpack");

                    imgPath = gen.getString("imgPath");

                    // Appended, not replaced: earlier pages stay in the list, and callers clear it
                    // first when they want a fresh page 1.
                    redEnvel.add(new RedEnvel(id, propertyName, projectname, floorCode, roomCode, companyname, commsion,redpack,imgPath));

                }
            }
        }
        mRedEnvelopeter.notifyDataSetChanged();
    }

    /**
     * 实体类
     */
    private class RedEnvel {

        /**
         * Holds one "rows" element as parsed in GenBind, in the constructor's argument order
         * (projectname comes before floorCode).
         */
        private int id;
        private String propertyName;  //楼盘名称
        private String floorCode;
        private String roomCode;
        private String imgPath;

        private String projectname;
        private String companyname;
        private String commsion;
        private String redpack;
        public RedEnvel(
                int id,
                String propertyName,
                String projectname,
                String floorCode,
                String roomCode,
                String companyname,
                String commsion,
                String redpack,
                String imgPath) {

            this.id = id;
            this.propertyName = propertyName;
            this.projectname = projectname;
            this.floorCode = floorCode;
            this.roomCode = roomCode;
            this.companyname = companyname;
            this. commsion=commsion;
            this.redpack=redpack;
            this.imgPath = imgPath;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getFloorCode() {
            return floorCode;
        }

        public void setFloorCode(String floorCode) {
            this.floorCode = floorCode;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCommsion() {
            return commsion;
        }

        public void setCommsion(String commsion) {
            this.commsion = commsion;
        }

        public String getRedpack() {
            return redpack;
        }

        public void setRedpack(String redpack) {
            this.redpack = redpack;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }




    }

    /**
     * 列表绑定
     */
    private class RedEnvelopeAdapter extends BaseAdapter {

        /**
         * The same list object as the activity's redEnvel, so clears and appends made there show
         * up here after notifyDataSetChanged.
         */
        private List<RedEnvel> redEnvel;
        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;

        public RedEnvelopeAdapter(Context context, List<RedEnvel> objects, int resource) {
            mContext = context;
            redEnvel = objects;
            resourceId = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return redEnvel.size();
        }

        @Override
        public Object getItem(int position) {

            return redEnvel.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when one is given, so every field must be set on
         * each call; that is why the position and size texts are cleared rather than left over
         * from an earlier row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RedEnvel redenv = (RedEnvel) getItem(position);
            View ges;
            ViewHolder vh;
            if (convertView == null) {
                ges = inflater.inflate(resourceId, null);

                vh = new ViewHolder();
                vh.coherent_img = (ImageActi) ges.findViewById(R.id.coherent_img);
                vh.cohetitle_tx = (TextView) ges.findViewById(R.id.cohetitle_tx);
                vh.coheconter_tx = (TextView) ges.findViewById(R.id.coheconter_tx);
                vh.zaojiaoname=(TextView)ges.findViewById(R.id.left_wuse_tx);
                vh.zaojiamoney=(TextView)ges.findViewById(R.id.left_red_tx);
                vh.yjinname=(TextView)ges.findViewById(R.id.right_wuse_tx);
                vh.yjinmoney=(TextView)ges.findViewById(R.id.right_red_tx);
                vh.position_tx=(TextView)ges.findViewById(R.id.position_wuse_tx);
                vh.size_tx=(TextView)ges.findViewById(R.id.size_red_tx);
                ges.setTag(vh);
            } else {
                ges = convertView;
                vh = (ViewHolder) ges.getTag();
            }

            // Hands imgPath and a default portrait drawable to the shared image loader.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(redenv.getImgPath(), vh.coherent_img, R.drawable.userhead_portrait);
            // The title joins property name, floor code and room code with no separator; a missing
            // part prints as "null".
            vh.cohetitle_tx.setText(redenv.getPropertyName()+redenv.getFloorCode()+redenv.getRoomCode());
            vh.coheconter_tx.setText(redenv.getCompanyname());
            // The left pair shows the commission and the right pair the red-envelope amount; the
            // labels are fixed text.
            vh.zaojiaoname.setText("佣金:");
            vh.zaojiamoney.setText(""+redenv.getCommsion());
            vh.yjinname.setText("红包:");
            vh.yjinmoney.setText(""+redenv.getRedpack());
            vh.position_tx.setText("");
            vh.size_tx.setText("");
            return ges;
        }

        /**
         * Caches a row's views once per inflated layout, so recycled rows skip findViewById.
         */
        class ViewHolder{
            TextView cohetitle_tx;
            TextView coheconter_tx;
            TextView zaojiaoname;
            TextView zaojiamoney;
            TextView yjinname;
            TextView yjinmoney;
            TextView position_tx;
            TextView size_tx;
            ImageActi coherent_img;
        }
    }

    /**
     * Each tab handler sets generalIndex (left 0, center 1, right 2) and then repeats the reset
     * steps of initData: clear, redraw, go back to page 1, request.
     */
    @Override
    public void tabLeft() {
        generalIndex = 0;
        redEnvel.clear();
        mRedEnvelopeter.notifyDataSetChanged();
        page_index = 1;
        pageData();
    }

    /**
     * Center tab; sent as tabIndex=1.
     */
    @Override
    public void tabCenter() {
        generalIndex = 1;
        redEnvel.clear();
        mRedEnvelopeter.notifyDataSetChanged();
        page_index = 1;
        pageData();
    }

    /**
     * Right tab; sent as tabIndex=2.
     */
    @Override
    public void tabRight() {
        generalIndex = 2;
        redEnvel.clear();
        mRedEnvelopeter.notifyDataSetChanged();
        page_index = 1;
        pageData();
    }

}
