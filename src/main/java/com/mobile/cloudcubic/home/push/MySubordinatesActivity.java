/*
 * Lists the user's first-level or second-level subordinates with their totals, loaded page by page
 * and sortable by three tabs. The intent's "data" bundle supplies num, and for level 2 also a user
 * id; both are folded into the type query value. pageData joins url, the sort index generalIndex,
 * type and page_index into each GET request 355. GenBind rewrites the summary texts and appends
 * rows to the subordinates list, which the adapter reads directly, so a fresh load must clear the
 * list and reset page_index to 1 before requesting. When a request fails, the page counter is
 * stepped back. Tapping a row opens SubordinateDetailsActivity with that row's id and level.
 */
package com.mobile.cloudcubic.home.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

/**
  * 描述: 我的下级
 */
@SuppressLint("HandlerLeak")
public class MySubordinatesActivity extends BaseActivity implements TabAdvanced.onTabCick{

    /**
     * Any value other than 1 or 2 leaves type null, and the row click then does nothing.
     */
    private int num;		//值为1是一级   值为2是二级
    private List<Subordinates> subordinates;		//下级类
    private SubordinatesAdapter adapter;			//下级列表适配器类
    private TextView zongnum_text;			//总人数
    private TextView jinum_text;			//几级人数
    private TextView zongmoney_text;		//总金额
    private TextView jimoney_text;			//几级金额
    private ListViewScroll genhezuo_list;	//下级列表
    private PullToRefreshScrollView mScrollView; //刷新控件
    //当前页码
    static int page_index=1;
    private int id;			 					//二级列表所属用户的Id
    //排序方式    0：添加时间   1：红包金额    2：下级人数
    private int generalIndex=0;
    /**
     * Query fragment placed after "&type=". For example, num 2 with id 15 gives
     * "second&userid=15", which adds a userid parameter to the request.
     */
    private String type;
    /**
     * Reused only while GenBind builds each row and holds the id of the last parsed row.
     */
    private int posiid;
    /**
     * Ends in "tabIndex=" so that pageData can append the sort index directly.
     */
    private String url;
    private TabAdvanced tabBtn;                        // 通用筛选条件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data=this.getIntent().getBundleExtra("data");
        num=data.getInt("num");
        zongnum_text = (TextView) findViewById(R.id.zongnum_text);
        jinum_text = (TextView) findViewById(R.id.jinum_text);
        zongmoney_text=(TextView)findViewById(R.id.zongmoney_text);
        jimoney_text=(TextView)findViewById(R.id.jimoney_text);
        genhezuo_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        tabBtn=(TabAdvanced)findViewById(R.id.tabBtn_view);
        tabBtn.setContent("添加时间", "红包金额", "下级人数");
        tabBtn.setOnTabClick(this);
        subordinates = new ArrayList<Subordinates>();
        if (num==1) {
            type="first";
        }else if(num==2){
            id=data.getInt("id");
            type="second&userid="+id;
        }
        url="/mobileHandle/project/mybottomline.ashx?tabIndex=";
        subordinates = new ArrayList<Subordinates>();
        // The adapter keeps a reference to this same list, so rows added or cleared here appear
        // after notifyDataSetChanged.
        adapter = new SubordinatesAdapter(MySubordinatesActivity.this, subordinates, R.layout.home_push_mysubordinates_item);
        genhezuo_list.setAdapter(adapter);
        // page_index is static and so shared by every instance of this activity, which is why it
        // is reset before the first load.
        page_index=1;
        pageData();

        //添加刷新操作
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down refresh and pull-up loading.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down passes the current sort index, which initData treats as a reset: the list
            // is cleared and page 1 is fetched again with the same sort.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                initData(generalIndex);
            }

            // Pull-up passes 3, outside the sort indexes 0 to 2, which initData reads as a request
            // for the next page.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载
                initData(3);
            }
        });
        //下级详情
        genhezuo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The position indexes the list that the adapter shows, so the tapped row's id is
                // read from the data and not from rowId.
                Subordinates subordinate =subordinates.get(position);
                if(num==1||num==2) {
                    Intent intent = new Intent(MySubordinatesActivity.this, SubordinateDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("id", subordinate.getId());
                    // The index extra passes the level of this screen, 1 or 2, to the details
                    // screen.
                    if(num==2){
                        data.putInt("index", 2);
                    }else{
                        data.putInt("index", 1);
                    }
                    intent.putExtra("data", data);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Type 3 increments page_index and keeps the existing rows. Any other value clears the rows,
     * refreshes the list view and restarts at page 1. The argument is never stored in
     * generalIndex, so the sort order does not change here.
     */
    private void initData(int Type){
        if(Type==3){
            //加载下一页
            page_index++;
            pageData();
        }else {
            subordinates.clear();
            adapter.notifyDataSetChanged();
            page_index=1;
            pageData();
        }
    }

    /**
     * Example: with generalIndex 1, type "first" and page 2, the request is url +
     * "1&type=first&pageSize=" + Config.pageSize + "&pageindex=2".
     */
    private void pageData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + generalIndex + "&type=" + type + "&pageSize="+Config.pageSize
                +"&pageindex="+page_index, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestNumber) {
        setLoadingDiaLog(false);
        // The pull animation is stopped on both branches, so a refresh never stays spinning.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            GenBind(result);
        } else {
            // This undoes the pull-up increment so that the next pull-up asks for the same page
            // again. Page 1 is never decremented.
            if (page_index > 1) page_index--;
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestNumber) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as on a non-200 status, so a failed page can be retried.
        if (page_index > 1) page_index--;
        ToastUtils.showShortToast(MySubordinatesActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_mysubordinates_main);

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }


    //绑定统计数据和下级列表
    private void GenBind(String response) {
        // Parses the raw response again rather than reusing the object from onSuccess. The summary
        // texts are overwritten on every page, while rows accumulate.
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        String totalnum=json.getString("totalpersonnum");
        String inum=json.getString("firstLeve");
        String jinum=json.getString("secondLeve");
        String monyei=json.getString("firstLeveMoney");
        String moneyj=json.getString("secondLeveMoney");
        String total=json.getString("totalMoney");
        zongnum_text.setText("总人数： " + totalnum + " (人)");
        // Example: firstLeve "3" and secondLeve "5" display as "1级:3  2级:5".
        jinum_text.setText("1级:" + inum + "  2级:" + jinum);
        zongmoney_text.setText("总金额： " + total + " (元)");
        jimoney_text.setText("1级:" + monyei + "  2级:" + moneyj);
        JSONArray arry = json.getJSONArray("rows");
        // A missing or empty rows array adds nothing, so a pull-up past the last page leaves the
        // list unchanged.
        if (arry != null) {
            if (arry.size() > 0) {
                for (int i = 0; i < arry.size(); i++) {
                    // Each element is re-parsed from its string form, and null entries are
                    // skipped.
                    JSONObject obj = JSON.parseObject(arry.get(i).toString());
                    if (obj != null) {
                        posiid = obj.getIntValue("id");
                        subordinates.add(new Subordinates(posiid, obj.getString("name"), obj.getString("imgurl"), obj.getString("state"),
                                obj.getString("childrenNum"), obj.getString("givememoney"), obj.getString("igivemoney"), obj.getString("status")));
                    }
                }
            }
        }

        // Notifies once after all rows of the page are appended, not once per row.
        adapter.notifyDataSetChanged();
    }
    /**
     * Each tab handler sets generalIndex before calling pageData, because pageData reads it to
     * build the url. The list is cleared and page_index reset first, so the new order starts from
     * page 1.
     */
    @Override
    public void tabLeft() {
        generalIndex=0;
        subordinates.clear();
        adapter.notifyDataSetChanged();
        page_index=1;
        pageData();
    }
    @Override
    public void tabCenter() {
        generalIndex=1;
        subordinates.clear();
        adapter.notifyDataSetChanged();
        page_index=1;
        pageData();
    }
    @Override
    public void tabRight() {
        generalIndex=2;
        subordinates.clear();
        adapter.notifyDataSetChanged();
        page_index=1;
        pageData();
    }
    //下级类
    private class Subordinates{
        private int id;   	//下级用户id
        private String name; 			//下级姓名 / 单位名称
        private String imgurl;			//头像
        private String state;				//状态
        private String childrenNum;		//子集人数
        private String givememoney;		//下级给我的红包
        private String igivemoney;		//我给下级的红包
        private String status;			//状态

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getChildrenNum() {
            return childrenNum;
        }

        public void setChildrenNum(String childrenNum) {
            this.childrenNum = childrenNum;
        }

        public String getGivememoney() {
            return givememoney;
        }

        public void setGivememoney(String givememoney) {
            this.givememoney = givememoney;
        }

        public String getIgivemoney() {
            return igivemoney;
        }

        public void setIgivemoney(String igivemoney) {
            this.igivemoney = igivemoney;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Arguments follow the JSON keys read in GenBind. state and status are stored, but the
         * adapter does not display them.
         */
        public Subordinates(int id,String name, String imgurl,String state,String childrenNum,String givememoney,String igivemoney,String status) {
            this.id=id;
            this.name = name;
            this.imgurl=imgurl;
            this.state=state;
            this.childrenNum=childrenNum;
            this.givememoney=givememoney;
            this.igivemoney=igivemoney;
            this.status=status;
        }
    }

    //适配器
    private class SubordinatesAdapter extends BaseAdapter {

        private  Context mContext;
        private List<Subordinates> subordinates;
        private int resourceId;
        private LayoutInflater inflater;

        public SubordinatesAdapter(Context context,
                                   List<Subordinates> subordinates, int resource) {
            mContext = context;
            // Holds the activity's list itself, so getCount and getItem always reflect its current
            // contents.
            this.subordinates = subordinates;
            this.resourceId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.subordinates.size();
        }

        @Override
        public Object getItem(int position) {
            return this.subordinates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position, not the user id, which is why the click handler looks the id
            // up in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Subordinates subordinate = (Subordinates) getItem(position);

            ViewHolder viewHolder;
            // Views are inflated and looked up only for new rows. Recycled rows get their holder
            // back from the tag, and every field is then set again for the new position.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                viewHolder = new ViewHolder();

                viewHolder.coherent_img = (ImageActi) convertView
                        .findViewById(R.id.coherent_img);
                viewHolder.title_name_tx = (TextView) convertView
                        .findViewById(R.id.title_name_tx);
                viewHolder.xiaji_num_tx = (TextView) convertView
                        .findViewById(R.id.xiaji_num_tx);

                viewHolder.myget_red_tx = (TextView) convertView
                        .findViewById(R.id.myget_red_tx);
                viewHolder.getme_red_tx = (TextView) convertView
                        .findViewById(R.id.getme_red_tx);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The url is passed together with the userhead_portrait drawable for the avatar view.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(subordinate.getImgurl(), viewHolder.coherent_img, R.drawable.userhead_portrait);
            viewHolder.title_name_tx.setText(subordinate.getName());
            viewHolder.xiaji_num_tx.setText("下级数:  " + subordinate.getChildrenNum());
            // myget_red_tx shows igivemoney, and getme_red_tx shows givememoney.
            viewHolder.myget_red_tx.setText(subordinate.getIgivemoney());
            viewHolder.getme_red_tx.setText(subordinate.getGivememoney());

            return convertView;
        }

        class ViewHolder {
            ImageActi coherent_img;

            TextView xiaji_num_tx, myget_red_tx, getme_red_tx;

            TextView title_name_tx;

        }
    }
    @Override
    protected String setTitleString() {
        return "我的下级";
    }
}
