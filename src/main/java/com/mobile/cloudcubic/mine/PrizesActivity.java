/*
 * Shows one prize's detail: a square image pager, the prize name, a list of attribute rows, and an
 * exchange button whose label and clickability depend on the mode passed in. onCreate reads the
 * "data" bundle and sizes the image frame. onResume requests the details each time the screen is
 * shown. onSuccess then fills the images and title, and pRizes fills the list and sets the button.
 * A click on an enabled button forwards the mode, the prize id and any point or flow values to
 * ExchangeDetailsActivity.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品详情
 */
@SuppressLint({"HandlerLeak"})
public class PrizesActivity extends BaseActivity implements View.OnClickListener {
    private ViewPagerNer kanner;
    // Image URLs taken from the last response's img array.
    private String[] mImageRes;
    private Button exchange_btn;
    private ListViewScroll gencenter_list;
    private TextView title_txt;
    // Attribute rows for the list. onResume rebuilds this list and pRizes fills it.
    private List<Prizes> Pro;
    private String url,prizesname,state,ischeck;
    // inxz records that the pager already has images. jifen holds the value read from the jifen
    // key in mode 1, or from the flow key in mode 3. num is the mode.
    private int inxz=0,jifen,prizesid,articletype,num,money;
    private FrameLayout img_rela;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Requires the "data" bundle extra. num decides which other keys are read; the inline note
        // gives 1 as points, 2 as physical goods and 3 as flow.
        Bundle bundle=getIntent().getBundleExtra("data");
        num=bundle.getInt("num");//1积分2实物3流量
        if(num==1){
            jifen=bundle.getInt("jifen");
            money=bundle.getInt("money");
            ischeck=bundle.getString("ischeck");//购买状态
        }else if(num==2){
            state=bundle.getString("state");//领取状态
        }else if(num==3){
            // Mode 3 keeps its flow value in jifen, so onClick forwards it under the jifen key.
            jifen=bundle.getInt("flow");
            money=bundle.getInt("money");
            ischeck=bundle.getString("ischeck");//购买状态
        }
        articletype=bundle.getInt("articletype");//奖品类型
        prizesid=bundle.getInt("prizesid");//奖品ID
        kanner=(ViewPagerNer)findViewById(R.id.kanner);
        exchange_btn=(Button)findViewById(R.id.exchange_btn);
        title_txt=(TextView)findViewById(R.id.title_txt);
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        img_rela=(FrameLayout)findViewById(R.id.img_rela);
        // Example: on a display 1080 pixels wide, the frame becomes 1080 by 1080, with 10-pixel
        // margins on the left, top and right.
        int with=getWindowManager().getDefaultDisplay().getWidth();
        int hight=with;
        // This cast only works when img_rela's parent is a LinearLayout, because only then are its
        // layout params LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lps= (LinearLayout.LayoutParams)img_rela.getLayoutParams();
        lps.width = with;
        lps.height =  hight;
        lps.setMargins(10,10,10,0);
        img_rela.setLayoutParams(lps);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_prizedetas_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String JSONstring, int progressStatus) {
        setLoadingDiaLog(false);
        JSONObject myJsont =Utils.jsonIsTrue(JSONstring);
        if(myJsont.getIntValue("status")==200){
            myJsont=JSON.parseObject(myJsont.getString("data"));
            myJsont.getIntValue("articletype");
            prizesname=myJsont.getString("prizesname");
            JSONArray jsonAr = myJsont.getJSONArray("img");
            // The array is sized before the null check that follows. If "img" is absent, jsonAr is
            // null and the array is left empty.
            mImageRes = new String[jsonAr == null ? 0 : jsonAr.size()];
            if (jsonAr != null && jsonAr.size() > 0) {
                // Each img entry is a JSON object, and its url replaces the entry's raw text in
                // mImageRes. The url field ends up holding the last one.
                for(int a=0;a<jsonAr.size();a++){
                    mImageRes[a] = jsonAr.get(a).toString();
                    JSONObject imgJson=JSON.parseObject( mImageRes[a]);
                    url= imgJson.getString("url");
                    mImageRes[a] = url;
                }
                // onResume refetches on every return to the screen. inxz lets only the first
                // response that has images feed the pager, so later refetches do not reset it.
                if(inxz==0){
                    inxz=1;
                    kanner.setImagesUrl(mImageRes,null);
                }
            }
            // Hides the image frame when the response had no images, including when img is absent.
            if(mImageRes.length>0){
                img_rela.setVisibility(View.VISIBLE);
            }else{
                img_rela.setVisibility(View.GONE);
            }
            title_txt.setText(prizesname+"");
            // pRizes receives the data object rather than the whole response, so it reads rows
            // from there.
            pRizes(myJsont);
        }else{
            DialogBox.alert(this, myJsont.getString("msg"));
        }
    }
    @Override
    public void onFailure(Object error, int progressStatus) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn:
                // Every mode opens ExchangeDetailsActivity with num and prizesid. Modes 1 and 3
                // add jifen and money, and mode 3 also adds the prize name.
                if(num==1){
                    Intent intent=new Intent(this, ExchangeDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("num",1);
                    bundle.putInt("jifen",jifen);
                    bundle.putInt("money",money);
                    bundle.putInt("prizesid",prizesid);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }else if(num==2){
                    Intent intent=new Intent(this, ExchangeDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("num",2);
                    bundle.putInt("prizesid",prizesid);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }else if(num==3){
                    Intent intent=new Intent(this, ExchangeDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("num",3);
                    bundle.putInt("jifen",jifen);
                    bundle.putInt("money",money);
                    bundle.putString("prizesname",prizesname);
                    bundle.putInt("prizesid",prizesid);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "奖品详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Pro is replaced before each request so that a repeat resume does not add the attribute
        // rows a second time.
        Pro = new ArrayList<Prizes>();
        _Volley().volleyRequest_GET("/mobileHandle/users/exchange.ashx?action=getprizesinfo&&prizesid="+prizesid+"&&articletype="+articletype, 355,this);
    }
    /**
     * 奖品详情
     * @param myJsont
     */
    private void pRizes(JSONObject myJsont){
        // rows is read as a string and then parsed. A null array leaves Pro empty, and null items
        // are skipped.
        JSONArray jsonAr = JSON.parseArray(myJsont.getString("rows"));
        if (jsonAr != null && jsonAr.size() > 0) {
            for (int a = 0; a < jsonAr.size(); a++) {
                myJsont = JSON.parseObject(jsonAr.get(a).toString());
                if (!(myJsont == null)) {
                    Pro.add(new Prizes(myJsont.getString("attributename"),
                            myJsont.getString("attributevalue")));
                }
            }
        }
        // In mode 1, the ischeck text 积分不足 (not enough points) or 兑换中 (exchange in progress) greys
        // the button and attaches no listener, and any other value makes it clickable. Mode 2
        // follows the same pattern with state 领取中 (claim in progress) or 已领取 (claimed), and mode 3
        // with 流量不足 (not enough flow) or 兑换中.
        if(num==1){
            if(ischeck.equals("积分不足")){
                exchange_btn.setText("积分不足");
                exchange_btn.setBackgroundResource(R.drawable.famegray);
            }else if(ischeck.equals("兑换中")){
                exchange_btn.setText("兑换中");
                exchange_btn.setBackgroundResource(R.drawable.famegray);
            }else{
                exchange_btn.setOnClickListener(this);
            }
        }else if(num==2){
            if(state.equals("领取中")){
                exchange_btn.setText("领取中");
                exchange_btn.setBackgroundResource(R.drawable.famegray);
            }else if(state.equals("已领取")){
                exchange_btn.setText("已领取");
                exchange_btn.setBackgroundResource(R.drawable.famegray);
            }else{
                // An unclaimed physical prize gets the 未领取 (not claimed) label. The other modes
                // keep the layout's own label when the button is clickable.
                exchange_btn.setText("未领取");
                exchange_btn.setOnClickListener(this);
            }
        }else if(num==3){
            if(ischeck.equals("流量不足")){
                exchange_btn.setText("流量不足");
                exchange_btn.setBackgroundResource(R.drawable.famegray);
            }else if(ischeck.equals("兑换中")){
                exchange_btn.setText("兑换中");
                exchange_btn.setBackgroundResource(R.drawable.famegray);
            }else{
                exchange_btn.setOnClickListener(this);
            }
        }
        // Made visible only here, after its label, background and listener have been decided.
        exchange_btn.setVisibility(View.VISIBLE);
        PrizesAdapter mAdapter = new PrizesAdapter(this, Pro,R.layout.mine_prizedetas_item);
        gencenter_list.setAdapter(mAdapter);
    }
    // One attribute row: a name shown as the title and its value shown as the content.
    private class Prizes {
        private String attributename,attributevalue;
        public String getAttributename() {
            return attributename;
        }
        public String getAttributevalue() {
            return attributevalue;
        }
        public Prizes(String attributename,String attributevalue) {
            this.attributename = attributename;
            this.attributevalue = attributevalue;
        }
    }
    // List adapter that reads from the list reference it is given, which is Pro when built in
    // pRizes.
    private class PrizesAdapter extends BaseAdapter {
        private int resourceId;
        private Context mContext;
        private LayoutInflater inflater;
        private List<Prizes> material;
        public PrizesAdapter(Context context, List<Prizes> material, int resourceId) {
            this.mContext = context;
            this.material = material;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext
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
        public long getItemId(int arg0) {
            // The row position doubles as the item id.
            return arg0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Prizes taskasset = (Prizes) getItem(position);
            ViewHolder taskassetHolder=null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                taskassetHolder = new ViewHolder();
                taskassetHolder.con_title=(TextView)convertView.findViewById(R.id.con_title);
                taskassetHolder.con_conent=(TextView)convertView.findViewById(R.id.con_conent);
                convertView.setTag(taskassetHolder);
            } else {
                taskassetHolder = (ViewHolder) convertView.getTag();
            }
            taskassetHolder.con_title.setText(taskasset.getAttributename());
            taskassetHolder.con_conent.setText(taskasset.getAttributevalue());
            return convertView;
        }
        class ViewHolder {
            TextView con_title,con_conent;
        }
    }

}
