/*
 * Screen for creating a work plan or, when the bundle's num is not 1, editing an existing one
 * whose detail is fetched by id and bound into the form. Saving runs as two chained requests.
 * Tapping submit validates the fields and uploads the locally picked images (request 20840). That
 * response feeds mSubmitComapnyInfo, which posts the plan to the add or edit action (20872), and a
 * 200 reply then sends a push-message request for the selected people. Date and time pickers are
 * static nested dialog fragments that write straight into static TextView fields, with the static
 * time string telling the time picker which field to fill. Share targets come back from
 * AddCopyActivity and images from ImagesSelectorActivity through onActivityResult.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.ImageEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AddPlanActivity extends BaseActivity implements View.OnClickListener {

    private EditText titlecontent_ed,identbeizhu_ed;
    private Button submitBtn;
    /**
     * Static so the static SetDateDialog and SetTimeDialog can write into them; they point at the
     * views of the most recently created instance of this activity.
     */
    private static TextView date_time,start_time,end_time;
    private TextView addplan;
    private LinearLayout addplan_linear;//添加内容
    private String addAvtar="";
    private ImageSelectView mSelectView;
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Filled only by Bind from an existing plan: each entry keeps the server id with the host-less
     * path, so mSubmitComapnyInfo can send remote images back as id|path pairs.
     */
    private ArrayList<ImageEntity> imglist = new ArrayList<>();//添加一个存放图片路径和链接的列表
    /**
     * Comma-separated ids, set from AddCopyActivity's result, from the plan detail or by PlanBind,
     * and sent both as shareId on save and as shareids in the push request.
     */
    private String shName = "";//选中的人员id
    /**
     * num 1 means adding a new plan; any other value means editing the plan whose id comes from
     * the bundle.
     */
    private int num,id;//跳转类型
    /**
     * Set to "start" or "end" by onClick just before the time picker opens; SetTimeDialog reads it
     * to pick the field it fills.
     */
    private static String time;
    /**
     * Guards against double submission: it is cleared when validation starts and only set back on
     * a validation failure, a failed save response or a failed upload or save request.
     */
    private boolean tFal = true;
    //获取组件
    private SetDateDialog datetime;
    private SetTimeDialog timedate;
    //获取下拉选中的值
    private List<Plan> isPlans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle; without it the getInt call below has nothing to
        // read from.
        Bundle bundle=getIntent().getBundleExtra("data");
        num=bundle.getInt("num");
        //初始化组件
        titlecontent_ed=(EditText)findViewById(R.id.titlecontent_ed);
        identbeizhu_ed=(EditText)findViewById(R.id.identbeizhu_ed);
        date_time=(TextView)findViewById(R.id.date_time);
        start_time=(TextView)findViewById(R.id.start_time);
        end_time=(TextView)findViewById(R.id.end_time);
        addplan=(TextView)findViewById(R.id.addplan_tx);
        addplan_linear=(LinearLayout)findViewById(R.id.addplan_linear);
        submitBtn=(Button)findViewById(R.id.submit_btn);
        mSelectView = (ImageSelectView)findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        //点击相机时打开图片选择
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                //打开图片选择器
                gallPics.clear();
                ArrayList<String> picsUrl = new ArrayList<>();//存储URL路径
                // Counts images already on the server, meaning paths that include the domain. They
                // stay in gallPics and are put back after picking, while local paths go to the
                // picker as its initial selection.
                int pal = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        pal++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else
                        picsUrl.add(mSelectView.getResults().get(i));
                }

                Intent intent = new Intent(AddPlanActivity.this, ImagesSelectorActivity.class);
                // The picker limit is what the nine-slot grid has left after remote images: with 3
                // remote images, at most 6 can be picked.
                intent.putExtra("selector_max_image_number", 9 - pal);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", picsUrl);
                startActivityForResult(intent,732);

            }
        });
        submitBtn.setOnClickListener(this);
        // Edit mode loads the plan detail (request 355), which Bind then writes into the form.
        if(num!=1){
            id=bundle.getInt("id");
            setOperationContent("编辑计划详情");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=detailNoReturnReply&id="+id, 355, this);
        }
        //获取组件
        datetime= new SetDateDialog();
        timedate= new SetTimeDialog();
        date_time.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        addplan_linear.setOnClickListener(this);
    }
    //成功回调
    @Override
    public void onSuccess(String DataJson, int requestCode) {
        setLoadingDiaLog(false);
        // Upload finished: the response string is handed on as the comma-separated list of newly
        // uploaded paths.
        if(requestCode==20840){
            mSubmitComapnyInfo(DataJson);
        }else if(requestCode==20872){
            JSONObject jsonObject = Utils.jsonIsTrue(DataJson);
            if (jsonObject.getIntValue("status") == 200) {
                // Notifies event-bus subscribers with "JobDetails", then asks the server to push a
                // message to the shared people, using the id returned by the save.
                EventBus.getDefault().post("JobDetails");
                Map<String,String> stringMap=new HashMap<>();
                stringMap.put("id",""+jsonObject.getIntValue("id"));
                stringMap.put("shareids",shName);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, stringMap, this);
                DialogBox.alertFins( this,jsonObject.getString("msg"));
            } else {
                // A rejected save re-enables the submit button so the user can correct the input
                // and retry.
                tFal = true;
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(requestCode==355){
            JSONObject jsonObject = Utils.jsonIsTrue(DataJson);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(DataJson);
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(requestCode==357){
            JSONObject jsonObject = Utils.jsonIsTrue(DataJson);
            if (jsonObject.getIntValue("status") == 200) {
                PlanBind(DataJson);
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }
    //失败回调
    @Override
    public void onFailure(Object error,int requestCode) {
        setLoadingDiaLog(false);
        // Only upload and save failures re-enable submitting; a failed detail load leaves tFal
        // unchanged.
        if(requestCode==20840||requestCode==20872)
            tFal = true;
        Config.setRequestFailure(this,error);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_addplan_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "添加计划";
    }

    public void onClick(View v) {
        //设置时间
        switch (v.getId()) {
            case R.id.date_time://日历
                datetime.show(getFragmentManager(), "datePicker");//设置另一个控件显示
                break;
            case R.id.start_time://开始时间
                time = "start";
                timedate.show(getFragmentManager(), "timePicker");//设置另一个控件显示
                break;
            case R.id.end_time://结束时间
                time = "end";
                timedate.show(getFragmentManager(), "timePicker");//设置另一个控件显示
                break;
            case R.id.addplan_linear://添加分享人员
                //跳转到另一个Activity
                Intent addintent = new Intent(AddPlanActivity.this, AddCopyActivity.class);
                Bundle shareBundle = new Bundle();
                // With no avatars yet the picker opens empty (num 1). Otherwise num 3 hands over
                // the current ids, avatars and names, with the full-width commas of the display
                // turned back into ASCII commas.
                if(addAvtar.equals("")) {
                    shareBundle.putInt("num", 1);// 1为选择人员
                }else{
                    shareBundle.putInt("num", 3);// 3添加人员回显
                    shareBundle.putString("addAvtar",addAvtar);
                    shareBundle.putString("addId",shName);
                    shareBundle.putString("addName",addplan.getText().toString().replace("，",","));//转化为String类型
                }
                addintent.putExtra("data", shareBundle);
                startActivityForResult(addintent,1000);
                break;
            case R.id.submit_btn://提交
                // When tFal is already false, a submission is still in flight and the tap is
                // ignored.
                if(tFal) {

                    tFal=false;
                    // The chained && stops at the first empty field, so only one alert shows, and
                    // isContentNull has already set tFal back to true.
                    if (isContentNull("标题不能为空！", titlecontent_ed.getText().toString())//确认内容
                            && isContentNull("请选择日期！", date_time.getText().toString())
                            && isContentNull("请选择开始时间！", start_time.getText().toString())
                            && isContentNull("请选择结束时间！", end_time.getText().toString())
                            && isContentNull("计划内容不能为空！", identbeizhu_ed.getText().toString())) {
                    } else {
                        return;
                    }

                } else {
                    return;
                }
                ArrayList<String> picsUrl = new ArrayList<>();//存储URL路径
                // Only local files are uploaded. Images whose paths include the domain are already
                // on the server and are matched against imglist when the form is built.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))//URL过滤出非链接
                        picsUrl.add(mSelectView.getResults().get(i));
                }
                if(picsUrl.size()>0)
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                // Sent even when picsUrl is empty; whatever the upload returns is passed to
                // mSubmitComapnyInfo as result.
                _Volley().volleyUpload(picsUrl, 20840, this);
                break;
        }
    }
    //提交计划
    public void mSubmitComapnyInfo(String result){
        // Builds the save form. result is the upload response, read as comma-separated paths of
        // newly uploaded images.
        Map<String,String> stringMap=new HashMap<>();//提交计划
        stringMap.put("title",titlecontent_ed.getText().toString());//计划主题
        stringMap.put("beginDate",date_time.getText().toString());//计划日期
        stringMap.put("beginTime",start_time.getText().toString());//开始时间
        stringMap.put("endTime",end_time.getText().toString());//结束时间
        stringMap.put("content",identbeizhu_ed.getText().toString());//计划内容
        stringMap.put("shareId",shName);//选中人员
        stringMap.put("shareName",addplan.getText().toString().replace("，",","));//转化为String类型
        String imges="";
        // For each remote image in the grid, strips the host and looks up the matching imglist
        // entry, joining id|path pairs with commas. A remote image with no match is left out.
        for (int i=0;i<mSelectView.getResults().size();i++){
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(imges.equals("")){
                    for (int j=0;j<imglist.size();j++){
                        if(mSelectView.getResults().get(i).replace(Utils.getHost(),"").equals(imglist.get(j).imgUrl)){
                            imges=imglist.get(j).id+"|"+imglist.get(j).imgUrl;
                            break;
                        }
                    }
                }else{
                    for (int j=0;j<imglist.size();j++){
                        if(mSelectView.getResults().get(i).replace(Utils.getHost(),"").equals(imglist.get(j).imgUrl)){
                            imges+=","+imglist.get(j).id+"|"+imglist.get(j).imgUrl;
                            break;
                        }
                    }
                }
            }
        }
        // Edit mode tags each uploaded path with id 0: imges 5|a.jpg and result b.jpg,c.jpg give
        // 5|a.jpg,0|b.jpg,0|c.jpg. Add mode appends the raw result instead.
        if(result.equals("")) {
            stringMap.put("path", imges);
        }else{
            if(num==1)
                stringMap.put("path",imges+","+result);
            else{
                String jsonPic="";
                for(int i=0;i<result.split(",").length;i++){
                    if(jsonPic.equals(""))
                        jsonPic="0|"+result.split(",")[i];
                    else
                        jsonPic+=",0|"+result.split(",")[i];

                }
                stringMap.put("path",imges+","+jsonPic);
            }

        }
        // Both actions reply under 20872, so onSuccess handles the add and edit outcomes the same
        // way.
        if(num==1) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=add", 20872,stringMap,this);
        }else{
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=edit&id="+id, 20872,stringMap,this);
        }
    }

   //返回内容
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the result code the selection must come back with. Its ids, avatars and names
        // replace the current ones wholesale rather than being merged.
        if (requestCode == 1000 && resultCode == 10001) {
            //返回添加的人员头像
            shName=data.getStringExtra("addId");//返回拿到选择的人员
            addAvtar=data.getStringExtra("addAvtar");//回显头像
            addplan.setText(data.getStringExtra("addName"));
        }
        // Rebuilds the grid as the kept remote images from gallPics followed by the picker's
        // selection, so remote images always come first.
        if (requestCode == 732&&resultCode == RESULT_OK) {

            ArrayList<String> images = data.getStringArrayListExtra("selector_results");//接收结果做事其他功能处理
            ArrayList<String> imgSize = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++) {
                imgSize.add(gallPics.get(i));
            }
            for(int j=0;j<images.size();j++){
                imgSize.add(images.get(j));
            }

            mSelectView.setResults(imgSize);// 赋值
        }
    }

    //回显
    public void Bind(String result){
        // Reads the detail's data object. Share names switch to full-width commas for display, and
        // onClick and mSubmitComapnyInfo turn them back before sending.
        JSONObject resutObject=JSON.parseObject(result);
        JSONObject jsonObject=JSON.parseObject(resutObject.getString("data"));//获取数据类别
        titlecontent_ed.setText(jsonObject.getString("title"));//标题
        identbeizhu_ed.setText(jsonObject.getString("content"));//计划内容
        date_time.setText(jsonObject.getString("beginDate"));//时间
        start_time.setText(jsonObject.getString("beginTime"));
        end_time.setText(jsonObject.getString("endTime"));
        shName=jsonObject.getString("shareid");//返回拿到选择的人员
        addAvtar=jsonObject.getString("imagePathStr");//回显头像
        addplan.setText(jsonObject.getString("sharename").replace(",","，"));
        // Each image row goes into imglist as its id and raw path, and into gallPics as a full URL
        // from Utils.getImageFileUrl. The grid is then given gallPics.
        JSONArray array = JSON.parseArray(jsonObject.getString("imageRows"));
        //多图片
        if(array!=null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject job1 = JSON.parseObject(array.get(i).toString());
                if (job1 != null) {
                    ImageEntity entity = new ImageEntity();
                    entity.id = job1.getIntValue("id");
                    entity.imgUrl = job1.getString("path");
                    imglist.add(entity);
                    gallPics.add(Utils.getImageFileUrl(job1.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }
    //人员列表重新
    public void PlanBind(String result){
        //对应列表
        isPlans = new ArrayList<>();//Modle对应的类列表
        // Parses data.rows into Plan objects, skipping rows that parse to null.
        JSONObject resutObject=JSON.parseObject(result);
        JSONArray array = JSON.parseArray(JSON.parseObject(resutObject.getString("data")).getString("rows"));
        if(array!=null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject job2 = JSON.parseObject(array.get(i).toString());
                if (job2 != null) {
                    Plan plan = new Plan(job2.getIntValue("id"), job2.getString("name"), job2.getIntValue("isCheked"), job2.getString("pinyin"), job2.getString("avatars"));
                    isPlans.add(plan);
                }
            }
        }
        //获取enity的值
        String isNames = "";
        // While addAvtar is empty the first plan starts each list; each later plan is appended
        // with ASCII commas for avatars and ids and a full-width comma for names.
        for (int i = 0; i < isPlans.size(); i++) {
            if (addAvtar.equals("")) {
                addAvtar = Utils.getImageFileUrl(isPlans.get(i).getAvtars());
                shName = String.valueOf(isPlans.get(i).getId());
                isNames = isPlans.get(i).getName();
            } else {
                addAvtar += "," + Utils.getImageFileUrl(isPlans.get(i).getAvtars());
                shName += "," + String.valueOf(isPlans.get(i).getId());
                isNames += "，" + isPlans.get(i).getName();
            }
        }
        addplan.setText(isNames);

    }
    //非空判断
    boolean isContentNull(String msg,String content) {
        // Besides empty text, the untouched placeholders of the date and time fields count as
        // missing. A failure re-enables submitting and shows msg.
        if (content.equals("") || content.equals("---- / -- / --") || content.equals("-- : --")) {
            tFal = true;
            DialogBox.alert(this,msg);
            return false;
        }
        return true;
    }
    //获取日期
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date.
            return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. A month index of 2 and day 5 give "-03-05"
            // after isDate pads both.
            date_time.setText(isDate(year)+ "-"+isDate(monthOfYear + 1)+"-"+isDate(dayOfMonth));
        }
    }
    /**
     * 时间设置
     */
    @SuppressLint("NewApi")
    public static class SetTimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @SuppressLint("NewApi")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Create a new 24-hour TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        /**
         * Fills the start or end field according to the static time value, as zero-padded HH:mm;
         * hour 9 and minute 5 become "09:05".
         */
        public void onTimeSet(TimePicker view, int hour, int minute) {
            //时间的点击
            if (time.equals("start")){
                start_time.setText(isDate(hour)+ ":"+isDate(minute));
            }else{
                end_time.setText(isDate(hour)+ ":"+isDate(minute));
            }
        }
    }
    /**
     * 加载数字添加 0 判断
     */
    static String isDate(int s){
        // Values below 10 get a leading zero, so 7 becomes "07" while 12 stays "12".
        String date="";
        if(s<10){
            date="0"+s;
        }else{
            date=s+"";
        }
        return date;
    }
}
