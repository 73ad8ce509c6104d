/*
 * Shows a company's introduction: onCreate reads the company id from the "data" bundle, looks up
 * the views and sends one GET request, whose reply comes back through onSuccess or onFailure. A
 * status of 200 passes the raw reply to Bind, which fills the text views and builds a one-row
 * strip of qualification images. Any other status shows the server's message in a dialog. Bind
 * fills paths, which is shared with the grid adapter and with onItemClick. onItemClick hands every
 * path and the tapped position to PhotoViewActivity for preview.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 公司简介页面
 */
@SuppressLint("HandlerLeak")
public class CompanyProfileActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    // 接收传值
    private int id;
    // 请求地址
    private String url;
    // 控件
    private TextView profilefile_tx,pagenumber,companyscale_tx,
            servicehot,serviceregion,servicespecialty_tx,undertakeprice_tx,destyle_tx;
    //资质荣誉
    private GridView quali_grid_view;
    /**
     * Rebuilt from paths on every grid tap and handed to the preview screen.
     */
    private ArrayList<PicsItems>  thedatas;
    //资质荣誉图片路径
    private String[] paths;
    //资质荣誉
    private LinearLayout profileiacri_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" bundle; without one, bundle is null and the
        // next line throws.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        // getInt gives 0 when the bundle has no "id" key, so the request is then sent with id=0.
        id = bundle.getInt("id");//公司ID
        // Views must be looked up here before any reply reaches Bind, which writes to these
        // fields.
        init();
        // The company id is appended in getData, not here.
        url = "/mobileHandle/company/company.ashx?action=intro&id=";
        getData(url); //请求数据
    }

    void init() {
        quali_grid_view = (GridView) findViewById(R.id.quali_grid_view);
        profileiacri_linear=(LinearLayout)findViewById(R.id.profileiacri_linear);    //资质荣誉
        profilefile_tx = (TextView) findViewById(R.id.profilefile_tx);
        pagenumber = (TextView) findViewById(R.id.pagenumber);
        companyscale_tx = (TextView) findViewById(R.id.companyscale_tx);
        servicehot = (TextView) findViewById(R.id.servicehot);
        serviceregion = (TextView) findViewById(R.id.serviceregion);
        servicespecialty_tx = (TextView) findViewById(R.id.servicespecialty_tx);
        undertakeprice_tx = (TextView) findViewById(R.id.undertakeprice_tx);
        destyle_tx = (TextView) findViewById(R.id.destyle_tx);
        //点击监听
        quali_grid_view.setOnItemClickListener(this);
    }

    // 请求数据
    private void getData(String url) {
        setLoadingDiaLog(true);
        // The request code 355 comes back to onSuccess and onFailure, but neither reads it. With
        // id 42 the request path ends in "action=intro&id=42".
        _Volley().volleyRequest_GET(url+id, 355, this);
    }

    // 成功
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is closed before the status is checked, so it goes away on every
        // reply.
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        switch (jsonObject.getIntValue("status")) {
            case 200: {
                // Bind parses the full reply string again instead of reusing jsonObject.
                Bind(result);
            }
            break;
            default:
                DialogBox.alert(this, jsonObject.getString("msg"));
                break;
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        // On failure only a toast is shown, and the views keep whatever the layout gives them.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_companyprofile_main);
    }

    @Override
    protected String setTitleString() {
        return "公司简介";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * The title bar's extra button does nothing on this screen.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    @SuppressWarnings("deprecation")
    public void Bind(String result) {
        JSONObject jsondata = JSON.parseObject(result);
        String datas = jsondata.getString("data");
        // The "data" field is read as a string and then parsed into its own object.
        JSONObject data = JSON.parseObject(datas);

        // The id is read but its value is thrown away.
        data.getIntValue("id");//公司ID
        String intro = data.getString("intro");//简介
        // Used only for the "共N张" label. It is not checked against the number of entries in
        // attachmentRows.
        int attachmentCount = data.getIntValue("attachmentCount");//资质荣誉数量
        String businesssc = data.getString("businessscope");   //公司规模
        String serviceflo = data.getString("serviceflow");   //服务流程
        String serviceregio = data.getString("serviceregion");   //服务区域
        String servicespeci = data.getString("servicespecialty");  //服务特色
        String accepti = data.getString("acceptprice");   //接单价格
        String specialt = data.getString("specialtystyle");

        // A null array is treated below as zero images.
        JSONArray array = JSON.parseArray(data.getString("attachmentRows"));

        // The array is sized to the row count so that index i in paths matches row i. A row that
        // parses to null leaves its slot null.
        paths = new String[array == null ? 0 : array.size()];
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into text and parsed again to get a JSONObject.
                JSONObject jsonArr = JSON.parseObject(array.get(i).toString());
                if (jsonArr != null) {
                    paths[i]= jsonArr.getString("path");
                }
            }
        }
        // With no images the whole qualification section is hidden instead of showing an empty
        // grid.
        if (paths.length==0){
            profileiacri_linear.setVisibility(View.GONE);
        }else {
            profileiacri_linear.setVisibility(View.VISIBLE);
            // One column per image keeps every image on a single row that grows sideways.
            quali_grid_view.setNumColumns(paths.length);
            // The cast needs the GridView's parent to give it LinearLayout parameters; other
            // parameter types throw here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) quali_grid_view.getLayoutParams(); // 取GridView当前的布局参数
            // Each column gets 35% of the width from DynamicView.dynamicWidth. With 1080 that is
            // 378 per image, so 3 images give 1134.
            linearParams.width = paths.length*(int)(DynamicView.dynamicWidth(CompanyProfileActivity.this)*0.35);  // 宽度按图片数量展开
            quali_grid_view.setLayoutParams(linearParams);
            // The adapter shares this same paths array, so cell positions match the indexes
            // onItemClick uses.
            quali_grid_view.setAdapter(new GalleryAdapter(CompanyProfileActivity.this, paths, R.layout.home_push_subord_cardbusiness_item));
        }

        // The server text arrives with escaped angle brackets. They are restored before
        // Html.fromHtml so the markup renders, and every "amp;" is dropped, which turns "&amp;"
        // into "&".
        profilefile_tx.setText(Html.fromHtml(Utils.isContentNull(intro).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
        pagenumber.setText("共"+attachmentCount+"张");
        companyscale_tx.setText(Utils.isContentNull(businesssc));//公司规模
        // Service flow gets the same unescaping as the introduction before HTML rendering.
        servicehot.setText(Html.fromHtml(Utils.isContentNull(serviceflo).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));        //服务流程
        serviceregion.setText(Utils.isContentNull(serviceregio));//服务区域
        // Service specialty is rendered as HTML in the same way; the remaining fields are shown as
        // plain text.
        servicespecialty_tx.setText(Html.fromHtml(Utils.isContentNull(servicespeci).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));//服务特色
        undertakeprice_tx.setText(Utils.isContentNull(accepti));//接单报价
        destyle_tx.setText(Utils.isContentNull(specialt));//擅长风格

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button's id ends the screen; other ids are ignored.
            case R.id.mback_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /** 点击监听 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // A new list is built on each tap from the current paths, in the same order as the grid
        // cells.
        thedatas = new ArrayList<PicsItems>();
        //转换成上一个页面路径
        for (int i = 0; i<paths.length;i++){
            PicsItems pic=new PicsItems();
            pic.setImg_url(paths[i]);
            thedatas.add(pic);
        }
        Bundle bundle = new Bundle();
        // Because each cell is one entry of paths in order, the grid position is also the index of
        // the image to open first.
        bundle.putInt("position", position);
        bundle.putString("title", "资质荣誉");
        Intent intent = new Intent(CompanyProfileActivity.this, PhotoViewActivity.class);
        intent.putExtra("data", bundle); //照片预览
        // The full list goes along so the preview can page through every qualification image.
        intent.putExtra("img_data", thedatas);
        CompanyProfileActivity.this.startActivity(intent);
    }

    // ----自定义Gallery图片资源显示Adapter
    private class GalleryAdapter extends BaseAdapter {
        /**
         * Used only to measure the width that sizes each image.
         */
        Activity mContext;// 上下文容器
        private LayoutInflater inflater;
        private String[] general;
        private int resourceId;// 显示列表项的布局文件ID

        public GalleryAdapter(Activity context, String[] general, int resourceId) {
            this.mContext = context;
            this.general = general;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // One cell per entry of paths, including any null entry.
            return general.length;
        }

        public Object getItem(int position) {
            // Returns the path string. getView passes it through String.valueOf, which turns a
            // null entry into the text "null".
            return general[position];
        }

        public long getItemId(int position) {
            return position;
        }

        // 创建View方法
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHoder = null;
            ImageView gallery_item_img;
            if (convertView == null) {
                // Inflated with no parent, so the item layout's root layout parameters are not
                // applied.
                convertView = inflater.inflate(resourceId, null);
                gallery_item_img = (ImageView) convertView
                        .findViewById(R.id.gallery_item_img);
                // Sizes run only for newly inflated views, since recycled ones keep theirs. With
                // width 1080 the image is 378 by 270.
                DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext) * 0.34), (int)(DynamicView.dynamicWidth(mContext) * 0.25), gallery_item_img);
                convertView.setTag(new ViewHolder(gallery_item_img));
            } else {
                // A recycled view keeps its ImageView in the tag, so findViewById runs only once
                // per view.
                mHoder = (ViewHolder) convertView.getTag();
                gallery_item_img = mHoder.gallery_item_img;
            }

            // The launcher icon shows while loading and on failure. Images are cached in memory
            // and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
            ImageLoader.getInstance().displayImage(
                    String.valueOf(getItem(position)), gallery_item_img,
                    new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                            .showImageOnFail(R.drawable.ic_launcher)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build());

            return convertView;
        }

        /**
         * Holds the cell's ImageView so a recycled view can skip the lookup.
         */
        class ViewHolder {
            ImageView gallery_item_img;

            public ViewHolder(ImageView gallery_item_img) {
                this.gallery_item_img = gallery_item_img;
            }
        }
    }
    /** 自定义Gallery图片资源显示Adapter 结束*/
}
