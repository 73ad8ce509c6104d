/*
 * Creates or edits a housing listing. The "data" bundle's num picks the mode: 1 and 3 start a new
 * listing and prefill the city from the server, and any other value loads listing id through Bind.
 * The category buttons set the type code and choose which price and room rows show. Submit and
 * save first upload local images (request 20840); onSuccess passes the returned path to
 * setloadpath, which posts the form, with referenceValue choosing the submit or save URL. Pickers
 * return through onActivityResult under 1010 or 732, and typetrue blocks a repeat send until a
 * failure or rejected reply clears it.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * T 朝向
 * Z 装修
 * F 楼层
 * 添加房间
 */
@SuppressLint("HandlerLeak")
public class AddAvailabilityActivity extends BaseActivity implements View.OnClickListener {
    private Button submit_btn,preservation_btn;
    private TextView  chice_lable,
            chice_metro,choic_other,houadtype1,houadtype2,houadtype3,houadtype4,housetype_text,housearea_text,monthly_price;
    private LinearLayout housetype_linear,prices_linear,monthly_linear,years_linear,quarters_linear,findroom;
    private EditText input_titlename,input_housetype,input_houseoffice,input_housearea,
           input_detailaddress,input_years,input_quarters,input_contactname,input_contactmoblie,adddepobeizhu_ed,input_price,input_monthly;
    /**
     * city starts as "" so the metro check in onClick and the 357 handler can compare it before
     * any city is chosen; type is the category code placed in every add or edit URL.
     */
    private String city="",cityarea,type;
    /**
     * Decoration, orientation and floor strings, filled from the other-attributes picker or from
     * Bind; a value of "--" counts as empty and is stripped wherever these are shown or posted.
     */
    private String chaox = "",deco="", floor="";
    /**
     * referenceValue is 1 for submit and 2 for save, read later by setloadpath; num is the screen
     * mode from the intent and id the listing being edited when num is neither 1 nor 3.
     */
    private int referenceValue,id,num;
    private ImageSelectView mSelectView;
    /**
     * Image URLs already on the server, kept aside so a picker round trip can put them back ahead
     * of the new local picks.
     */
    private ArrayList<String> gallPics;
    /**
     * Label names from Bind, joined with a full-width comma.
     */
    private String lablenum="";
    private String title;
    private boolean isReplace;
    private TextView choic_address;
    /**
     * Cleared when a submit or save starts and set again only by onFailure or a non-200 reply to
     * 20872, so a second tap cannot post the listing twice.
     */
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must pass a "data" bundle; num is read first because it decides which other
        // keys are read.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        num = bundle.getInt("num");
        // Views must be bound here, before the visibility changes below touch them.
        initView();
        if (num==1){
            title = bundle.getString("title");
            type = bundle.getString("type");
            // Only the two titles compared here change the layout; any other title keeps the
            // layout default. The rental title shows the single monthly price in 元, and the
            // shop/office title also hides the room-count row and uses 万元.
            if (title.equals("房屋出租")){
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("元");
            }else if (title.equals("出售商铺写字楼")){
                housetype_linear.setVisibility(View.GONE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("万元");
            }
            setTitleContent(title);
            setLoadingDiaLog(true);
            // Request 357 fetches a default city and county, which onSuccess writes into
            // choic_address.
            _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=prov", 357, this);
        }else if (num==3){
            title = bundle.getString("title");
            setTitleContent(title);
            // Mode 3 shows the extra findroom panel and blanks the unit labels next to room count
            // and area.
            findroom.setVisibility(View.VISIBLE);
            housearea_text.setText(" ");
            housetype_text.setText(" ");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=prov", 357, this);
        } else{
            // Edit mode: the title here is a listing category, not a screen title, so the fixed
            // heading is used instead.
            id = bundle.getInt("id");
            title = bundle.getString("title");
            setTitleContent("编辑房源");
            if (title.equals("租房")){
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("元");
            }else if (title.equals("商铺写字楼")){
                housetype_linear.setVisibility(View.GONE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("万元");
            }
            // The type code is derived from the category title, matching the codes the category
            // buttons set: "租房" gives "2", "商铺写字楼" gives "3", "新房" gives "0", and any other title
            // gives "1".
            if (title.equals("租房")){
                type = "2";
            }else if (title.equals("商铺写字楼")){
                type = "3";
            }else  if (title.equals("新房")){
                type = "0";
            }else {
                type = "1";
            }
            setLoadingDiaLog(true);
            // Request 355 returns the listing detail, which onSuccess hands to Bind to fill the
            // form.
            _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=detail&id="+id, 355, this);
        }


        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        // The grid holds up to nine images, the same limit the picker launch below counts against.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current grid into images on the server (kept in gallPics and counted)
                // and local paths (sent to the picker as its preselection). Example: 3 server URLs
                // and 2 local files open the picker with a limit of 9 − 3 = 6 and the 2 files
                // preselected.
                gallPics.clear();
                ArrayList<String> images = new ArrayList<>();
                int num = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        num = num + 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        images.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddAvailabilityActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - num);
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", images);
                // Picker results return under 732 in onActivityResult; the subway request also
                // uses 732, but only through onSuccess, so the two never collide.
                startActivityForResult(intent, 732);
            }
        });
        // Created here, after the camera listener is set, because both the listener and
        // nullViewValue read it later.
        gallPics = new ArrayList<String>();
        submit_btn.setOnClickListener(this);
        preservation_btn.setOnClickListener(this);
        choic_address.setOnClickListener(this);
        chice_lable.setOnClickListener(this);
        chice_metro.setOnClickListener(this);
        choic_other.setOnClickListener(this);
        houadtype1.setOnClickListener(this);
        houadtype2.setOnClickListener(this);
        houadtype3.setOnClickListener(this);
        houadtype4.setOnClickListener(this);
    }

    /**
     * Binds every widget field; every other method uses these fields, so this runs before them.
     */
    void initView(){
        submit_btn = (Button) findViewById(R.id.submit_btn);
        preservation_btn  = (Button) findViewById(R.id.preservation_btn);
        choic_address = (TextView) findViewById(R.id.choic_address);
        chice_lable = (TextView) findViewById(R.id.chice_lable);
        chice_metro = (TextView) findViewById(R.id.chice_metro);
        choic_other = (TextView) findViewById(R.id.choic_other);
        monthly_price= (TextView) findViewById(R.id.monthly_price);
        housetype_linear = (LinearLayout) findViewById(R.id.housetype_linear);
        prices_linear = (LinearLayout) findViewById(R.id.prices_linear);
        monthly_linear = (LinearLayout) findViewById(R.id.monthly_linear);
        years_linear = (LinearLayout) findViewById(R.id.years_linear);
        quarters_linear = (LinearLayout) findViewById(R.id.quarters_linear);
        findroom = (LinearLayout) findViewById(R.id.findroom);

        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        input_titlename = (EditText) findViewById(R.id.input_titlename);
        input_housetype = (EditText) findViewById(R.id.input_housetype);
        input_houseoffice = (EditText) findViewById(R.id.input_houseoffice);
        input_housearea = (EditText) findViewById(R.id.input_housearea);
        input_detailaddress = (EditText) findViewById(R.id.input_detailaddress);
        input_price = (EditText) findViewById(R.id.input_price);
        input_monthly = (EditText) findViewById(R.id.input_monthly);
        input_years = (EditText) findViewById(R.id.input_years);
        input_quarters = (EditText) findViewById(R.id.input_quarters);
        input_contactname = (EditText) findViewById(R.id.input_contactname);
        input_contactmoblie = (EditText) findViewById(R.id.input_contactmoblie);
        houadtype1 = (TextView) findViewById(R.id.houadtype1);
        houadtype2=(TextView) findViewById(R.id.houadtype2);
        houadtype3=(TextView) findViewById(R.id.houadtype3);
        houadtype4 = (TextView) findViewById(R.id.houadtype4);
        housetype_text = (TextView) findViewById(R.id.housetype_text);
        housearea_text = (TextView) findViewById(R.id.housearea_text);
    }

    /**
     * Empties the form when the category changes. The chosen address and city are kept, and the
     * image grid is reset only when gallPics holds entries.
     */
    void nullViewValue(){
        input_titlename.setText("");
        input_monthly.setText("");
        input_price.setText("");
        input_housetype.setText("");
        input_houseoffice.setText("");
        choic_other.setText("");
        input_years.setText("");
        input_housearea.setText("");
        input_quarters.setText("");
        input_detailaddress.setText("");
        chice_metro.setText("");
        input_contactname.setText("");
        input_contactmoblie.setText("");
        if (gallPics.size()>0){
            mSelectView.setResults(new ArrayList<String>());
        }
        chice_lable.setText("");

    }

    @Override
    public void onSuccess(String t, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 357) {
            JSONObject object = Utils.jsonIsTrue(t);
            if (object.getIntValue("status") == 200) {
                JSONObject object1 = JSON.parseObject(object.getString("data"));

                city = object1.getString("city");
                cityarea = object1.getString("county");
                // An empty city from the server shows the placeholder text in place of an address.
                if (city.equals("")){
                    choic_address.setText("请选择");
                }else{
                    choic_address.setText(city + " " + cityarea);

                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else  if (requestCode == 355){
            JSONObject object = Utils.jsonIsTrue(t);
            if (object.getIntValue("status") == 200){
                // Bind parses the raw reply again rather than reusing object.
                Bind(t);
            }else {
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if (requestCode == 732) {
            JSONObject object = Utils.jsonIsTrue(t);
            if (object.getIntValue("status") == 200) {
                // The subway-line list decides whether the metro picker can open.
                metroBind(t);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if (requestCode == 20872) {
            JSONObject object1 = Utils.jsonIsTrue(t);
            if (object1.getIntValue("status") == 200) {
                // On success this sets Utils.ISDISCIP to 1 and shows alertFins. On rejection
                // typetrue is reset so the user can correct the form and send it again.
                Utils.ISDISCIP = 1;
                DialogBox.alertFins(this, object1.getString("msg"));

            } else {
                typetrue = true;
                DialogBox.alert(this, object1.getString("msg"));
            }
        }else if (requestCode == 20840){
            // The whole upload reply is taken as the image path string for the listing post.
            setloadpath(t);
        }
    }

    @Override
    public void onFailure(Object t, int requestCode) {
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, t);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_houaddavail_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View HeadView) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * Reads data.row from the subway reply. A null list returns silently, an empty list shows an
     * alert, and a non-empty one opens MetroActivity for the current city. Its result arrives
     * under 1010 with code 10012.
     */
    public void metroBind(String result){
        JSONObject object = JSON.parseObject(result);
        JSONObject json_data = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(json_data.getString("row"));
        if (array==null){
            return;
        }
        if (array.size()>0) {
            Intent intent = new Intent(this, MetroActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("city", city);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1010);
        }else {
            DialogBox.alert(this, "当前城市暂未开放地铁线路");
        }
    }
    /**房屋类型按钮切换*/
    void isButton(TextView text1,TextView text2,TextView text3,TextView text4){

        text1.setBackgroundResource(R.drawable.decobtnbkto);
        text1.setTextColor(getResources().getColor(R.color.wuse37));
        text2.setBackgroundResource(R.drawable.decobtnbk);
        text2.setTextColor(getResources().getColor(R.color.wuse41));
        text3.setBackgroundResource(R.drawable.decobtnbk);
        text3.setTextColor(getResources().getColor(R.color.wuse41));
        text4.setBackgroundResource(R.drawable.decobtnbk);
        text4.setTextColor(getResources().getColor(R.color.wuse41));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each category button sets its type code, clears the form, then shows the rows for
            // that category. Example: houadtype3 sets "2", hides the sale price, build-year and
            // community rows, and shows the monthly price in 元.
            case R.id.houadtype1:
                type = "0";
                nullViewValue();
                housetype_linear.setVisibility(View.VISIBLE);
                prices_linear.setVisibility(View.VISIBLE);
                monthly_linear.setVisibility(View.GONE);
                years_linear.setVisibility(View.VISIBLE);
                quarters_linear.setVisibility(View.VISIBLE);
                monthly_price.setText("万元");
                isButton(houadtype1,houadtype2,houadtype3,houadtype4);

                break;
            case R.id.houadtype2:
                type = "1";
                nullViewValue();
                housetype_linear.setVisibility(View.VISIBLE);
                prices_linear.setVisibility(View.VISIBLE);
                monthly_linear.setVisibility(View.GONE);
                years_linear.setVisibility(View.VISIBLE);
                quarters_linear.setVisibility(View.VISIBLE);
                monthly_price.setText("万元");
                isButton(houadtype2,houadtype1,houadtype3,houadtype4);
                break;
            case R.id.houadtype3:
                type = "2";
                nullViewValue();
                housetype_linear.setVisibility(View.VISIBLE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("元");
                isButton(houadtype3,houadtype2,houadtype1,houadtype4);
                break;
            case R.id.houadtype4:
                type = "3";
                nullViewValue();
                housetype_linear.setVisibility(View.GONE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("万元");
                isButton(houadtype4,houadtype2,houadtype3,houadtype1);
                break;
            case R.id.submit_btn: //提交按钮onClick

                // Checks run in order (overview text, title, address), and only the first missing
                // field is reported.
                if (adddepobeizhu_ed.length()<1){
                    DialogBox.alert(this, "请输入房源概况！");
                }else if (input_titlename.length()<1){
                    DialogBox.alert(this,"请输入标题！");
                }else if (choic_address.getText().toString().length()<1){
                    DialogBox.alert(this,"请选择地址！");
                }else{
                    // The guard is cleared before the upload starts, so taps during the request
                    // are ignored.
                    if (typetrue){
                        typetrue = false;
                        referenceValue = 1;
                        ArrayList<String> postList = new ArrayList<String>();
                        // Only paths without the server domain are uploaded; images already on the
                        // server are added back by URL in setloadpath.
                        for (int i = 0; i < mSelectView.getResults().size(); i++) {
                            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                postList.add(mSelectView.getResults().get(i));
                            }
                        }if (postList.size()>0){
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        // The upload is called even when postList is empty, and its 20840 reply
                        // leads to setloadpath.
                        _Volley().volleyUpload(postList,20840,this);
                    }
                }
                break;
            case R.id.preservation_btn://保存按钮onClick

                if (adddepobeizhu_ed.length()<1){
                    DialogBox.alert(this, "请输入房源概况！");
                }else if (input_titlename.length()<1){
                    DialogBox.alert(this,"请输入标题！");
                }else if (choic_address.getText().toString().length()<1){
                    DialogBox.alert(this,"请选择地址！");
                }
                else{
                    if (typetrue){
                        typetrue = false;
                        // Same flow as submit; only referenceValue 2 differs, and it selects the
                        // save URLs in setloadpath.
                        referenceValue = 2;
                        ArrayList<String> postList = new ArrayList<String>();
                        for (int i = 0; i < mSelectView.getResults().size(); i++) {
                            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                postList.add(mSelectView.getResults().get(i));
                            }
                        }if (postList.size()>0){
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(postList,20840,this);
                    }
                }

                break;
            case R.id.choic_address: //地址选择onclick
                // The city picker is opened with num 3 and answers with result code 20023.
                Intent intent = new Intent(this, CityPickerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num",3);
                intent.putExtra("data",bundle);
                startActivityForResult(intent, 1010);

                break;
            case R.id.chice_lable:
                // ChoiceActivity with num 1 supplies labels, returned with result code 10001.
                Intent intentlad = new Intent(this, ChoiceActivity.class);
                Bundle bundlelab = new Bundle();
                bundlelab.putInt("num",1);
                intentlad.putExtra("data",bundlelab);
                startActivityForResult(intentlad, 1010);
                break;
            case R.id.chice_metro:
                // The subway list depends on the city, so a city must be picked first.
                if (city.equals("")){
                    DialogBox.alert(this,"请先选择地址城市");
                }else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&city=" + city, 732, this);
                }
                break;
            case R.id.choic_other:
                // ChoiceActivity with num 3 returns deco, chaox and floor. Any result code under
                // 1010 other than 10001, 10012 and 20023 lands in the default branch that reads
                // them.
                Intent intenter = new Intent(this, ChoiceActivity.class);
                Bundle bundleoter = new Bundle();
                bundleoter.putInt("num",3);
                intenter.putExtra("data",bundleoter);
                startActivityForResult(intenter, 1010);
                break;
        }
    }

    /**
     * Builds the form map and posts it as request 20872. imagepath is the upload reply; the URL
     * depends on num and referenceValue.
     */
    public  void setloadpath(String imagepath){
        if (mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("content", adddepobeizhu_ed.getText().toString());
        map.put("title", input_titlename.getText().toString());
        map.put("houseCount", input_housetype.getText().toString());
        map.put("lobbyCount", input_houseoffice.getText().toString());
        map.put("area", input_housearea.getText().toString());
        map.put("address", input_detailaddress.getText().toString());
        // Both price inputs are joined because the category shows only one of them. Example: an
        // empty input_price and input_monthly "3500" give "3500".
        map.put("salePrice", input_price.getText().toString()  + input_monthly.getText().toString());
        map.put("year", input_years.getText().toString());
        map.put("community", input_quarters.getText().toString());
        map.put("name", input_contactname.getText().toString());
        map.put("mobile", input_contactmoblie.getText().toString());
        map.put("city", city);
        map.put("county", cityarea);
        // Labels are shown with full-width commas but posted with ASCII commas, reversing the swap
        // made in onActivityResult.
        map.put("lable", chice_lable.getText().toString().replace("，",","));
        map.put("subway", chice_metro.getText().toString());
        // Each part is tagged and skipped when empty. Example: deco "a", chaox "b", floor "--"
        // give "Z|a,T|b,"; floor has no trailing comma because isOther adds none for "F".
        map.put("other", isOther("Z", deco.replace("--", "")) + isOther("T", chaox.replace("--", "")) + isOther("F", floor.replace("--", "")));

        // New listings send only the freshly uploaded path; mode 3 adds relase_type=1 to either
        // URL.
        if(num==1){
            map.put("imageStr", imagepath);
            if (referenceValue == 1) { //保存且提交
                _Volley().volleyStringRequest_POST(("/mobileHandle/houseresource/houseresuorce.ashx?action=add&type=" + type), 20872, map, this);
            } else {   //保存
                _Volley().volleyStringRequest_POST(("/mobileHandle/houseresource/houseresuorce.ashx?action=add&addType=save&type=" + type), 20872, map, this);
            }
        }else if(num==3){
            map.put("imageStr", imagepath);
            if (referenceValue == 1) { //保存且提交
                _Volley().volleyStringRequest_POST(("/mobileHandle/houseresource/houseresuorce.ashx?action=add&type=" + type+ "&relase_type=1"), 20872, map, this);
            } else {   //保存
                _Volley().volleyStringRequest_POST(("/mobileHandle/houseresource/houseresuorce.ashx?action=add&addType=save&type=" + type+ "&relase_type=1"), 20872, map, this);
            }
        }else{
            // Editing keeps the server images: their URLs, minus the host, are joined by commas
            // and the new path is appended. Example: host+"p1", host+"p2" and imagepath "z" give
            // "p1,p2,z".
            String imgIds = "";
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    if (imgIds.equals("")) {
                        imgIds = imgIds + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    } else {
                        imgIds = imgIds + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    }
                }
            }
            if (imagepath.equals("")) {
                map.put("imageStr", imgIds);
            } else {
                map.put("imageStr", imgIds + "," +imagepath);
            }
            if (referenceValue==1){
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=edit&id=" + id + "&type=" + type, 20872, map, this);
            }else {
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=edit&addType=save&id=" + id + "&type=" + type, 20872, map, this);
            }

        }
    }



    /**
     * Returns "" for an empty value, otherwise iden, "|" and the value, with a trailing comma
     * unless iden is "F".
     */
    String isOther(String iden, String param) {
        if (param.equals("")) {
            return "";
        } else {
            if (iden.equals("F")) {
                return  iden + "|" + param;
            } else {
                return  iden + "|" + param+",";
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results under 1010 are sorted by result code; a null intent, such as a back
        // press, changes nothing.
        if (requestCode==1010 && data != null){
            switch (resultCode){
                case 10001:
                    // Labels come back comma-separated and are shown with full-width commas.
                    chice_lable.setText(data.getStringExtra("lable").replace(",","，"));
                    break;
                case 10012:
                    chice_metro.setText(data.getStringExtra("subway"));
                    break;
                case 20023:
                    city = data.getStringExtra("city");
                    cityarea = data.getStringExtra("cityarea");
                    // When the county equals the city only the city is shown; cityarea becomes "",
                    // so "X"/"X" shows as "X ".
                    if (city.equals(cityarea)){
                        cityarea = "";
                    }
                    choic_address.setText(city+" "+cityarea);
                    break;
                default:
                    deco = data.getStringExtra("deco");
                    chaox= data.getStringExtra("chaox");
                    floor = data.getStringExtra("floor");
                    // Joins the three parts with full-width commas between non-empty neighbours.
                    // Example: deco "a", chaox "--", floor "3" show "a3", because fuContent(chaox,
                    // floor) returns "" and the comma after "a" depends on chaox.
                    choic_other.setText(fuContent(deco, chaox)+fuContent(chaox,floor)+floor);
                    break;
            }
        }

        // The picker result replaces the grid: server URLs from gallPics come first, then the
        // newly chosen local files.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> imgagelist = data.getStringArrayListExtra("selector_results");
                ArrayList<String> image = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    image.add(gallPics.get(i));
                }
                for (int i = 0; i < imgagelist.size(); i++) {
                    image.add(imgagelist.get(i));
                }
                mSelectView.setResults(image);

            }
        }
    }

    /**
     * Returns "" when content1 is empty after removing "--". Otherwise content1 gets a full-width
     * comma only if content2 is also non-empty.
     */
    String fuContent(String content1,String content2){
        if (content1.replace("--","").equals("")){
            return  "";
        }else {
            if (!content2.replace("--","").equals("")){
                return  content1+"，";
            }else {
                return  content1;
            }
        }
    }
    /**
     * Fills the form from the 355 detail reply; title decides which price field gets the price.
     */
    public void Bind(String result) {
        JSONObject object = JSON.parseObject(result);
        JSONObject object1 = JSON.parseObject(object.getString("data"));
        input_titlename.setText(object1.getString("title"));
        if (title.equals("租房") || title.equals("商铺写字楼")) {
            // A price of "面议" leaves the field empty; otherwise the 万 and 元 units are stripped,
            // e.g. "120万" becomes "120".
            if (!object1.getString("price").equals("面议")) {
                input_monthly.setText(object1.getString("price").replace("万", "").replace("元", ""));
            }
        } else {
            if (!object1.getString("price").equals("面议")) {
                input_price.setText(object1.getString("price").replace("万", "").replace("元", ""));
            }
        }

        input_housetype.setText(object1.getString("room_count") );
        input_houseoffice.setText(object1.getString("lobby_count") );
        deco = object1.getString("renovation");
        chaox = object1.getString("orientation");
        floor = object1.getString("floor");
        // Unlike the picker path in onActivityResult, the loaded floor has "--" removed before
        // display.
        choic_other.setText(fuContent(deco, chaox) + fuContent(chaox, floor) + floor.replace("--", ""));
        input_years.setText(object1.getString("year").replace("--", ""));
        input_housearea.setText(object1.getString("area").replace("--", ""));
        input_quarters.setText(object1.getString("community").replace("--", ""));
        input_detailaddress.setText(object1.getString("address1").replace("--", ""));
        city = object1.getString("city");
        cityarea = object1.getString("county");
        choic_address.setText(city.replace("--", "") + " " + cityarea.replace("--", ""));
        chice_metro.setText(object1.getString("subway").replace("--", ""));
        adddepobeizhu_ed.setText(Utils.isContentHtml(object1.getString("content")));
        // lablenum is a field that is not reset here, so the labels add to whatever it already
        // holds.
        JSONArray array = JSON.parseArray(object1.getString("lableRow"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object2 = JSON.parseObject(array.get(i).toString());
            if (lablenum.equals("")) {
                lablenum = object2.getString("lable");
            } else {
                lablenum = lablenum + "，" + object2.getString("lable");
            }
        }
        // Each stored path is turned into a full image URL and added to gallPics, and that list
        // then becomes the grid.
        JSONArray  Gallerysimple = JSON.parseArray(object1.getString("imageRow"));
        for (int i = 0; i < Gallerysimple.size(); i++) {
            JSONObject object2 = JSON.parseObject(Gallerysimple.get(i).toString());
            String url= Utils.getImageFileUrl(object2.getString("path"));
            gallPics.add(url);
        }
        mSelectView.setResults(gallPics);
        chice_lable.setText(lablenum.replace("--", ""));
        input_contactname.setText(object1.getString("name"));
        input_contactmoblie.setText(object1.getString("mobile"));
    }
}
