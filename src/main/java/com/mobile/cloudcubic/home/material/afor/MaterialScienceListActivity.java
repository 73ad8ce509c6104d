/*
 * Shows one project's material records from a server list endpoint and lets the user switch
 * between two filter tabs, open a record, add one, or delete one. A GET request is sent on resume,
 * on pull-to-refresh and on each tab click. Its tag-355 reply goes through onSuccess into
 * materialBind, which fills the header texts from the "data" array and refills the shared material
 * list from "items". Only rows that pass a submit-state and user-type filter are kept. The left
 * tab binds that list to a swipe list with a delete menu; the right tab binds it to a plain list.
 * A delete sends a tag-732 request and removes the row locally, and the reply re-sets the swipe
 * list's adapter.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

public class MaterialScienceListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Replaced by a new list in initData before each request and cleared again in materialBind;
     * the adapters and click handlers all read it by position, so it must stay in step with what
     * is displayed.
     */
    private List<Material> material;
    private String title;
    /**
     * Project id read from the launching bundle; sent as pId on the list request and forwarded to
     * the add and details screens.
     */
    private int id;
    private int num;
    private TextView title_nameroom_tx;  //名  地址
    private TextView sum_money_tx;
    private TextView name_gs_tx;         //名称
    private TextView sumnum_sum_tx;
    private Button genleft,genright;    //标签
    private ListViewScroll gencenter_list;
    private SideslipListView listView;
    private ImageView nocontent_img;//暂无数据
    /**
     * Ends with "isDel=", so getData appends the tab index directly as that parameter's value.
     */
    private String url;
    private PullToRefreshScrollView mScrollView;
    private int generalIndex = 0;//0左侧标签 1右侧标签
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a Bundle under "data"; without it the getString call
        // below throws a NullPointerException.
        Bundle getdata = getIntent().getBundleExtra("data");
        title = getdata.getString("title");
        id = getdata.getInt("id");
        num = getdata.getInt("num");

        title_nameroom_tx = (TextView)findViewById(R.id.title_nameroom_tx);
        sum_money_tx = (TextView)findViewById(R.id.sum_money_tx);
        name_gs_tx = (TextView)findViewById(R.id.name_gs_tx);
        sumnum_sum_tx = (TextView)findViewById(R.id.sumnum_sum_tx);
        genleft = (Button) findViewById(R.id.heleft_btn);
        genright = (Button) findViewById(R.id.heright_btn);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        listView = (SideslipListView) findViewById(R.id.listView);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        nocontent_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,Utils.getUISize(this, 0.65)));

        setOperationImage(R.mipmap.icon_all_add);
        setTitle(title);
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);

        // The endpoint is chosen from num; 1 selects the aList action of the goods list handler.
        if (num == 1){
            url = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=aList&isDel=";
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // With Mode.BOTH, pulling from either end calls onRefresh, which reloads the whole list
        // rather than fetching a further page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
    }

    /**
     * Starts each load with an empty list, then issues the request; the list is filled later in
     * materialBind when the reply arrives.
     */
    private void initData(){
        material = new ArrayList<Material>();
        getData(url,generalIndex);
    }
    @Override
    protected void onResume() {
        // Reloading on each resume makes the list show changes made on the add or details screens
        // once the user returns.
        super.onResume();
        initData();
    }

    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Tag 355 is the list request sent by getData; a 200 status hands the raw reply to
        // materialBind, which parses it again.
        if (Tag == 355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200){
                materialBind(result);
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else{
            // Any other tag is treated as the delete reply (tag 732). On status 200 it shows the
            // server message and re-sets the swipe list's adapter over the list, which already had
            // the row removed when the delete was sent.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200){
            DialogBox.alert(this,jsonObject.getString("msg"));
                listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this,material,R.layout.home_material_account_item,1));
            }
        }
    }

    @Override
    public void onFailure(Object object, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, object);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout holding the header texts, both tab buttons, both list views, the empty-data image
        // and the pull-to-refresh scroll view that onCreate looks up.
        setContentView(R.layout.home_material_materialist_main);
    }
    @Override
    protected void onBackClick(View view) {
        finish();
    }
    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(MaterialScienceListActivity.this,AddMaterialActivity.class);
        Bundle bunele = new Bundle();
        bunele.putInt("id", id);
        bunele.putInt("num", 1);
        intent.putExtra("data",bunele);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()){
            case R.id.heleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex = 0;
                initData();
                break;
            case R.id.heright_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                generalIndex = 1;
                initData();
                break;
        }
    }

    /**
     * Builds the query by appending the tab index, n=1 and the project id. For example, status 1
     * and id 42 give "...action=aList&isDel=1&n=1&pId=42". Tag 355 routes the reply back to
     * materialBind through onSuccess.
     */
    private void getData(String url,int status) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url+status+"&n=" + 1+"&pId="+id,355,this);
    }

    //解析数据
    public void materialBind(String str){

        // Emptying first keeps rows from the previous reply from being appended twice if the same
        // list instance is still in use.
        material.clear();
        JSONObject jStr = JSON.parseObject(str);
        int status = jStr.getIntValue("status");
        int usertype=0;
        if (status == 200){
            // The reply's "data" value is an object holding a nested "data" array used for the
            // header and an "items" array used for the rows.
            JSONObject dataObj = JSON.parseObject(jStr.getString("data"));
            JSONArray data = JSON.parseArray(dataObj.getString("data"));
            // Each header element overwrites the four header texts and usertype, so the last
            // element wins and its usertype is the one the row filter below compares against.
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject item = JSON.parseObject(data.get(i).toString());
                    if (item != null) {
                        item.getIntValue("ID");
                        item.getString("projectName");
                        String companyName = item.getString("companyname");
                        String propertyName = item.getString("propertyName");
                        String floorCode = item.getString("floorCode");
                        String roomCode = item.getString("roomCode");
                        item.getIntValue("jgclissubmit");
                        usertype = item.getIntValue("usertype");
                        // Concatenates without separators, so "Garden", "3" and "201" show as
                        // "Garden3201"; a missing field shows as the text "null".
                        title_nameroom_tx.setText(propertyName + floorCode + roomCode);
                        sum_money_tx.setText("");
                        name_gs_tx.setText("" + companyName);
                        sumnum_sum_tx.setText("");
                    }

                }
            }

            // Each element becomes one Material only if it passes the submit-state filter below.
            JSONArray data1 = JSON.parseArray(dataObj.getString("items"));
            if (data1 != null && data1.size() > 0) {
                for (int i = 0; i < data1.size(); i++) {
                    JSONObject item = JSON.parseObject(data1.get(i).toString());
                    if (item != null) {
                        int ID = item.getIntValue("ID");
                        int j_status = item.getIntValue("j_status");
                        String J_Spec = item.getString("J_Spec");
                        String j_remark = item.getString("j_remark");
                        String j_cNumber = item.getString("j_cNumber");
                        String j_baseUnit = item.getString("j_baseUnit");
                        int issubmit = item.getIntValue("issubmit");
                        String readstatus = item.getString("readstatus");
                        String isDel = item.getString("isDel");
                        String type = item.getString("type");
                        String toData = item.getString("toData");
                        String j_name = item.getString("j_name");
                        // && binds tighter than ||, so this reads (issubmit 0 and type matches) or
                        // (issubmit 2 and type matches) or issubmit 1. With usertype 3, a row with
                        // issubmit 0 and type "3" is kept, issubmit 0 and type "2" is dropped, and
                        // issubmit 1 with any type is kept. Short-circuiting means type is only
                        // dereferenced when issubmit is 0 or 2.
                        if (issubmit == 0 && type.equals(usertype+"") || issubmit == 2 && type.equals(usertype+"") || issubmit == 1) {
                            // Argument order must match the constructor exactly, because many
                            // adjacent String parameters would swap silently; toData comes before
                            // j_name, and type comes last.
                            material.add(new Material(ID, j_status, J_Spec, j_remark, j_cNumber, j_baseUnit, issubmit, readstatus, isDel, toData, j_name,type));
                        }
                    }
                }
            }
            // The placeholder image is shown only when no row survived the filter.
            if (material.size() == 0){
                nocontent_img.setVisibility(View.VISIBLE);
            }else{
                nocontent_img.setVisibility(View.GONE);
            }
            // Tab 0 shows rows in the swipe list with delete and tap-to-open; tab 1 shows them in
            // the scroll list with tap-to-open only. Whichever list is not used is hidden.
            if (generalIndex == 0){
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this,material,R.layout.home_material_account_item,1));
                //侧滑样式
                listView.setMenuCreator(new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        // Only menus whose view type is 2 receive the delete item; the adapter
                        // below reports a single view type, 0 for every position.
                        if (menu.getViewType() == 2) {
                            createMenu(menu);
                        }
                    }
                    private void createMenu(SwipeMenu menu) {
                        SwipeMenuItem item = new SwipeMenuItem(
                                getApplicationContext());
                        // Red delete button 90dp wide, converted to pixels for the current screen
                        // by dp2px.
                        item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                                0x3F, 0x25)));
                        item.setWidth(dp2px(90));
                        item.setTitle("删除");
                        item.setTitleSize(18);
                        item.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item);
                    }
                });
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                        final Material rep = material.get(position);
                        switch (index) {
                            case 0:
                                new ActionSheetDialog(MaterialScienceListActivity.this)
                                        .builder()
                                        .setTitle("是否确认删除")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        // Sends the delete by the row's server ID with tag
                                                        // 732, which onSuccess handles in its non-355
                                                        // branch.
                                                        _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=delcl&clId=" + rep.getID(),
                                                                732, MaterialScienceListActivity.this);
                                                        // The row leaves the shared list immediately after
                                                        // the request is issued, before any reply; the list
                                                        // view only redraws when the tag-732 reply re-sets
                                                        // the adapter.
                                                        material.remove(position);
                                                    }
                                                }).show();
                                break;
                        }
                        return false;
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Material material1 = material.get(position);
                        Intent intent = new Intent(MaterialScienceListActivity.this,MateMaterialDetailsActivity.class);
                        Bundle bunele = new Bundle();
                        // The listener's own id parameter shadows the field, so the project id
                        // must be qualified with the activity instance here.
                        bunele.putInt("id", MaterialScienceListActivity.this.id);
                        bunele.putInt("ID",material1.getID());
                        bunele.putString("type",material1.getType());
                        intent.putExtra("data",bunele);
                        startActivity(intent);
                    }
                });
                gencenter_list.setVisibility(View.GONE);
            }else if (generalIndex == 1){
                gencenter_list.setVisibility(View.VISIBLE);
                gencenter_list.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this,material,R.layout.home_material_account_item,1));
                // Same details navigation as the swipe list, because rows in this tab have no
                // swipe menu.
                gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Material material1 = material.get(position);
                        Intent intent = new Intent(MaterialScienceListActivity.this,MateMaterialDetailsActivity.class);
                        Bundle bunele = new Bundle();
                        // Qualified for the same reason: the callback's id parameter hides the
                        // project id field.
                        bunele.putInt("id", MaterialScienceListActivity.this.id);
                        bunele.putInt("ID",material1.getID());
                        bunele.putString("type",material1.getType());
                        intent.putExtra("data",bunele);
                        startActivity(intent);
                    }
                });
                listView.setVisibility(View.GONE);
            }
            dataObj.getIntValue("totalsize");
            dataObj.getIntValue("pageCount");
        }else{
            DialogBox.alert(this, jStr.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * One filtered row from the "items" array; its fields are copied from the JSON as read in
     * materialBind.
     */
    private class Material{
        private int ID;
        private int j_status;
        private String J_Spec;
        private String j_remark;
        private String j_cNumber;
        private String j_baseUnit;
        private int issubmit;
        private String readstatus;
        private String isDel;
        private String toData;
        private String j_name;
        private String type;
        public String getType() {
            return type;
        }

        /**
         * Stores the twelve values in the order materialBind passes them.
         */
        public Material(int ID,int j_status,String J_Spec,String j_remark,String j_cNumber,String j_baseUnit,int issubmit,String readstatus,String isDel,String toData,String j_name,String type){
            this.ID = ID;
            this.j_status = j_status;
            this.J_Spec = J_Spec;
            this.j_remark = j_remark;
            this.j_cNumber = j_cNumber;
            this.j_baseUnit = j_baseUnit;
            this.issubmit = issubmit;
            this.readstatus = readstatus;
            this.isDel = isDel;
            this.toData = toData;
            this.j_name = j_name;
            this.type = type;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getJ_status() {
            return j_status;
        }

        public void setJ_status(int j_status) {
            this.j_status = j_status;
        }

        public String getJ_Spec() {
            return J_Spec;
        }

        public void setJ_Spec(String j_Spec) {
            J_Spec = j_Spec;
        }

        public String getJ_remark() {
            return j_remark;
        }

        public void setJ_remark(String j_remark) {
            this.j_remark = j_remark;
        }

        public String getJ_cNumber() {
            return j_cNumber;
        }

        public void setJ_cNumber(String j_cNumber) {
            this.j_cNumber = j_cNumber;
        }

        public String getJ_baseUnit() {
            return j_baseUnit;
        }

        public void setJ_baseUnit(String j_baseUnit) {
            this.j_baseUnit = j_baseUnit;
        }

        public int getIssubmit() {
            return issubmit;
        }

        public void setIssubmit(int issubmit) {
            this.issubmit = issubmit;
        }

        public String getReadstatus() {
            return readstatus;
        }

        public void setReadstatus(String readstatus) {
            this.readstatus = readstatus;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getToData() {
            return toData;
        }

        public void setToData(String toData) {
            this.toData = toData;
        }

        public String getJ_name() {
            return j_name;
        }

        public void setJ_name(String j_name) {
            this.j_name = j_name;
        }
    }

    /**
     * Reads from the list it is given rather than a copy, so removing a row from the activity's
     * list lowers getCount the next time the view asks.
     */
    private class MaterialAdapter extends BaseAdapter{

        private List<Material> materials;
        private LayoutInflater inflater;
        private int resourceId;
        private Context mContext;
        private Resources res;
        /**
         * Selects how rows are filled; only value 1 binds any text, and both callers in this
         * activity pass 1.
         */
        private int num;

        public MaterialAdapter(Context mContext,List<Material> materials, int resourceId, int num) {
            this.res = mContext.getResources();
            this.mContext = mContext;
            this.materials = materials;
            this.resourceId = resourceId;
            this.num = num;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return materials.size();
        }
        @Override
        public Object getItem(int position) {
            return materials.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            // Any position modulo 1 is 0, which agrees with getViewTypeCount returning 1.
            return position%1;
        }
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Material material = (Material) getItem(position);
            TextView yunbi_name;
            TextView yunbi_sum;
            TextView add_yunbi;
            TextView yunbi_time;
            ImageView tishi_img;
            if (convertView == null) {
                // Inflating with a null parent drops layout parameters from the row's root; the
                // list then applies its own.
                convertView = inflater.inflate(this.resourceId, null);
                yunbi_name = (TextView) convertView.findViewById(R.id.yunbi_name);
                yunbi_sum = (TextView) convertView.findViewById(R.id.yunbi_sum);
                add_yunbi = (TextView) convertView.findViewById(R.id.add_yunbi);
                yunbi_time = (TextView) convertView.findViewById(R.id.yunbi_time);
                tishi_img = (ImageView) convertView.findViewById(R.id.tishi_img);
                ViewHolder viewHolder =  new ViewHolder(yunbi_name,yunbi_sum,add_yunbi,yunbi_time,tishi_img);
                convertView.setTag(viewHolder);
            }else{
                ViewHolder ho = (ViewHolder) convertView.getTag();
                yunbi_name = ho.yunbi_name;
                yunbi_sum = ho.yunbi_sum;
                add_yunbi = ho.add_yunbi;
                yunbi_time = ho.yunbi_time;
                tishi_img = ho.tishi_img;
            }
            if (num == 1){
                yunbi_name.setText(material.getJ_name());
                // Quantity and unit are joined directly, so "12" and "kg" show as "12kg".
                yunbi_sum.setText(material.getJ_cNumber() + material.getJ_baseUnit());
                add_yunbi.setText("规格:  " + material.getJ_Spec());
                yunbi_time.setText(material.getToData());
                // Submitted rows with j_status 1 get the qc badge, and rows with issubmit 2 get
                // the bh badge. Every other case hides the image, which is needed because a
                // recycled row keeps the visibility it had for its previous item.
                if (material.getIssubmit() == 1 && material.getJ_status() == 1){
                    tishi_img.setVisibility(View.VISIBLE);
                    tishi_img.setImageResource(R.drawable.qc);
                }else if (material.getIssubmit() == 2){
                    tishi_img.setImageResource(R.drawable.bh);
                    tishi_img.setVisibility(View.VISIBLE);
                }else {
                    tishi_img.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
        /**
         * Caches the five child views of one inflated row so getView finds them once per
         * inflation.
         */
        class ViewHolder {
            TextView yunbi_name;
            TextView yunbi_sum;
            TextView add_yunbi;
            TextView yunbi_time;
            ImageView tishi_img;

            public ViewHolder(TextView yunbi_name, TextView yunbi_sum, TextView add_yunbi, TextView yunbi_time,ImageView tishi_img) {
                this.yunbi_name = yunbi_name;
                this.yunbi_sum = yunbi_sum;
                this.add_yunbi = add_yunbi;
                this.yunbi_time = yunbi_time;
                this.tishi_img = tishi_img;
            }
        }
    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the display density and the cast truncates, so 90dp at
        // density 2.0 gives 180 pixels and at 1.5 gives 135.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics() );
    }
}
