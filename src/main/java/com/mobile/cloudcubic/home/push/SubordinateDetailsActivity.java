/*
 * Shows the details of one subordinate user. onCreate reads a user id and a depth index from the
 * launching intent's "data" bundle, binds the views and sends one GET request. onSuccess passes
 * the JSON reply to Bind, which fills the profile, red-packet and customer counters and builds a
 * grid of card images that open in PhotoViewActivity. Bind also stores the id from the reply in a
 * field, and onClick passes that id on when opening red-packet lists or the next level of
 * subordinates, so those clicks rely on a successful reply having been bound first.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 下级详情Activity
 * */
public class SubordinateDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only used to build the request URL; the ids passed on by onClick come from the reply
     * instead.
     */
    private int posiId;//用户Id
    /**
     * Depth of this screen: only the value 1 lets the subordinate list open from here, and any
     * other value shows the two-level limit alert.
     */
    private int index;
    private LinearLayout submyred_cust;//我的红包
    private LinearLayout subgetmyred_cust;//给我的红包
    private LinearLayout xiajinum_cust;//查看下级
    private TextView  xiajinum_tx;


    private CircleImageView subtitlepic_img;
    private TextView subtopjiname_text;
    private TextView subphonenum_tex;

    private TextView submyred_text;//用户发的红包
    private TextView subgetmyred_tx;//用户收到的红包

    private TextView pushcustnum_tx;//推荐的客户：
    private TextView ordercustnum_tx;//签单客户：

    private TextView xiajigetmyred_tx;//收到下级的红包

    private LinearLayout pics_img_linear;
    private GridView pingsum_grid;
    /**
     * One entry per card image path, in the same order as the grid, so a grid position can be
     * passed straight to PhotoViewActivity as an index.
     */
    private ArrayList<PicsItems> datas=new ArrayList<PicsItems>();//定义图片的数组
    /**
     * Set by Bind from the reply's row id. It stays 0 until a reply with status 200 has been
     * bound, and that 0 is what the click handlers would send before then.
     */
    private int id;

    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must put a Bundle under "data"; without it getBundleExtra returns null and
        // the next line throws.
        Bundle data = getIntent().getBundleExtra("data");
        posiId = data.getInt("id");
        index=data.getInt("index");
        submyred_cust = (LinearLayout) findViewById(R.id.submyred_cust);
        subgetmyred_cust = (LinearLayout) findViewById(R.id.subgetmyred_cust);
        xiajinum_cust = (LinearLayout) findViewById(R.id.xiajinum_cust);
        subtitlepic_img= (CircleImageView) findViewById(R.id.subtitlepic_img);
        xiajinum_tx= (TextView) findViewById(R.id.xiajinum_tx);
        subtopjiname_text= (TextView) findViewById(R.id.subtopjiname_text);
        subphonenum_tex= (TextView) findViewById(R.id.subphonenum_tex);
        submyred_text= (TextView) findViewById(R.id.submyred_text);
        subgetmyred_tx= (TextView) findViewById(R.id.subgetmyred_tx);
        xiajigetmyred_tx= (TextView) findViewById(R.id.xiajigetmyred_tx);
        pushcustnum_tx= (TextView) findViewById(R.id.pushcustnum_tx);
        ordercustnum_tx= (TextView) findViewById(R.id.ordercustnum_tx);
        pics_img_linear= (LinearLayout) findViewById(R.id.pics_img_linear);//名片图片
        pingsum_grid= (GridView) findViewById(R.id.pingsum_grid);


        submyred_cust.setOnClickListener(this);//我的红包
        subgetmyred_cust.setOnClickListener(this);//给我的红包
        xiajinum_cust.setOnClickListener(this);//下级


        // The userid parameter takes the id from the intent, and type=bottom is a fixed query
        // value.
        url = "/mobileHandle/project/myupline.ashx?type=bottom&userid=" + posiId;
        // 355 is the request id handed back to onSuccess and onFailure; neither of them checks it,
        // so every reply goes to Bind.
        _Volley().volleyRequest_GET(url, 355, this);
    }
    @Override
    public void onSuccess(String result, int requestId) {
        // The loading dialog is closed before parsing, so it is hidden even if Bind shows an error
        // alert.
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int requestId) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_subordinate_details_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "下级详情";
    }
    @Override
    public void onClick(View view) {
        Bundle bundle1;
        switch (view.getId()) {
            case R.id.submyred_cust://我的红包
                bundle1 = new Bundle();
                bundle1.putString("title", "我的红包");
                bundle1.putString("left", "近一月项目");
                bundle1.putString("center", "近半年项目");
                bundle1.putString("right", "全部项目");
                // The two red-packet entries open the same RedEnvelopeActivity and differ in title
                // and in this num value ("2" here, "1" below).
                bundle1.putString("num", "2");
                bundle1.putInt("id", id);
                Intent mintent1 = new Intent(this, RedEnvelopeActivity.class);
                mintent1.putExtra("data", bundle1);
                startActivity(mintent1);
                break;
            case R.id.subgetmyred_cust://给我的红包
                Intent mIntent=new Intent(this,RedEnvelopeActivity.class);
                bundle1 = new Bundle();

                bundle1.putString("title", "给我的红包");
                bundle1.putString("left", "近一月项目");
                bundle1.putString("center", "近半年项目");
                bundle1.putString("right", "全部项目");
                bundle1.putString("num", "1");
                bundle1.putInt("id", id);
                mIntent.putExtra("data",bundle1);
                startActivity(mIntent);
                break;
            case R.id.xiajinum_cust:
                // The check reads the count text that Bind wrote; before a reply is bound, it
                // compares whatever text the layout starts with.
                if (xiajinum_tx.getText().toString().equals("0")){
                    DialogBox.alert(this,"没有下级了！");
                    break;
                }
                // Opening the list passes num 2 and the id from the reply.
                if (index==1){
                    Intent i = new Intent(this, MySubordinatesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 2);
                    bundle.putInt("id", id);
                    i.putExtra("data", bundle);
                    startActivity(i);
                }else {
                    DialogBox.alert(this,"最多只能查看二级伙伴！");

                }
                break;
        }

    }

    public void Bind(String result){
        JSONObject object = JSON.parseObject(result);
        // Any status other than 200 skips all view updates and shows the server's msg in an alert
        // instead.
        if (object.getIntValue("status") == 200) {
            // "data" is read as a string and parsed again, and then its "rows" entry is parsed the
            // same way into a single object.
            JSONObject objects = JSON.parseObject(object.getString("data"));
            JSONObject obj = JSON.parseObject(objects.getString("rows"));
            id = obj.getIntValue("id");
            String imgurl=obj.getString("imgurl");
            String phone =obj.getString("phone");
            String name =obj.getString("name");
            String state=obj.getString("state");
            String redpacktome =obj.getString("redpacktome");//收到的红包
            String mygiveredpack=obj.getString("mygiveredpack");//我的红包
            String bottomlinepersonnum=obj.getString("bottomlinepersonnum");//下级人数
            String redpacktomebybottomline=obj.getString("redpacktomebybottomline");//收到下级的红包
            String pushCount = obj.getString("pushCount");//推荐数量
            String successCount = obj.getString("successCount");//成功数量
            JSONArray imgpath=JSON.parseArray(obj.getString("imgPath"));//路径图片
            // A missing imgPath gives a zero-length array, and the else branch below then hides
            // the image section.
            String[] coks = new String[imgpath == null ? 0 : imgpath.size()];
            if (imgpath !=null && imgpath.size()>0) {
                for (int i=0;i<imgpath.size();i++){
                    JSONObject cok = JSON.parseObject(imgpath.get(i).toString());
                    // A null entry leaves its slot in coks as null and hides the whole image
                    // section, but the loop goes on and the grid is still given an adapter.
                    if (cok !=null){
                        coks[i]=cok.getString("path");
                    }else
                    {
                        pics_img_linear.setVisibility(View.GONE);
                    }
                }
                SubordinateDetailsActivity.PingFenAdapter pingadapters = new SubordinateDetailsActivity.PingFenAdapter(this, coks, R.layout.home_push_subord_cardbusiness_item);
                pingsum_grid.setAdapter(pingadapters);

                // Paths are appended in array order, so grid position 0 maps to datas entry 0; a
                // null path still gets its own entry.
                for (String url: coks) {
                    PicsItems  picsItems=new PicsItems();
                    picsItems.setImg_url(url);
                    datas.add(picsItems);
                }
                pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position plus the full datas list tell PhotoViewActivity which
                    // image to show first.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("title", "名片详情");
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", datas);
                    intent.setClass(SubordinateDetailsActivity.this, PhotoViewActivity.class);
                    startActivity(intent);
                    }
                });
            }else {
                pics_img_linear.setVisibility(View.GONE);
            }
            ImagerLoaderUtil.getInstance(SubordinateDetailsActivity.this).displayMyImage(imgurl, subtitlepic_img);
            // Concatenating with "" means setText never receives null; a missing field shows as
            // the text "null".
            subtopjiname_text.setText(""+name); //姓名
            subphonenum_tex.setText(""+phone);//手机号
            submyred_text.setText(""+mygiveredpack);//用户发的红包
            subgetmyred_tx.setText(""+redpacktome);//用户收到的红包
            xiajinum_tx.setText(""+bottomlinepersonnum);//下级人数
            pushcustnum_tx.setText(""+pushCount);//推荐数量
            ordercustnum_tx.setText(""+successCount);//成功数量
            // The suffix is stripped from the amount, so a value of "12.0000" is shown as "12",
            // while "12.5000" is left unchanged.
            xiajigetmyred_tx.setText(""+redpacktomebybottomline.replace(".0000",""));//收到下级的红包
        } else {
            DialogBox.alert(SubordinateDetailsActivity.this, object.getString("msg"));
        }
    }
    //自定义图片的适配器
    private class PingFenAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context mContext;
        private String[] path;
        private int resource;
        public PingFenAdapter(Context context, String[] str, int resource) {
            mContext = context;
            path = str;
            this.resource = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One grid cell per array slot, including slots that stayed null.
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the path; the click listener above uses the
            // position and never calls this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SubordinateDetailsActivity.PingFenAdapter.ViewHolder holder = null;
            // Inflate and look up the ImageView only for a new cell, and cache it in the view's
            // tag so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
                ImageView coherent_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                holder = new SubordinateDetailsActivity.PingFenAdapter.ViewHolder(coherent_img);
                convertView.setTag(holder);
            } else
                holder = (SubordinateDetailsActivity.PingFenAdapter.ViewHolder) convertView.getTag();
            // Loaded on every call because a recycled cell still shows the image of its previous
            // position.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], holder.coherent_img);
            return convertView;
        }

        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }
}
