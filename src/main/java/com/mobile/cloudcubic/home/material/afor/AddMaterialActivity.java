/*
 * Builds and sends a material entry from a form of name, spec, quantity, unit, arrival date,
 * remark and up to three photos. The "num" value in the launching bundle picks the mode: 1 adds a
 * new entry, 2 edits an existing one whose values are loaded into the form. In mode 1 the photos
 * are uploaded first, and the form is posted from the upload's success callback. Mode 2 sends one
 * GET request. Both requests answer through the same tag, so onSuccess and onFailure end either
 * submission the same way and re-enable the submit button state.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddMaterialActivity extends BaseActivity implements View.OnClickListener {
    private EditText matename_ed,mateguig_ed,matenum_ed,matedanw_ed,matebeizhu_ed;
    private Button yeartime_tx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a bundle under "data". Its "num" value is kept in
        // projectid and decides the mode in onCreate, in onIntentClick and in the image and date
        // handling.
        Bundle bundle = getIntent().getBundleExtra("data");
        projectid = bundle.getInt("num");
        // This must run before the date text is written below, because it sets n_year, n_month and
        // n_day and creates startDialog, which the button's click handler shows.
        inItFind();//初始化到货日期选择
        matename_ed = (EditText) findViewById(R.id.matename_ed);
        mateguig_ed = (EditText) findViewById(R.id.mateguig_ed);
        matenum_ed = (EditText) findViewById(R.id.matenum_ed);
        matedanw_ed = (EditText) findViewById(R.id.matedanw_ed);
        yeartime_tx = (Button) findViewById(R.id.yeartime_tx);
        matebeizhu_ed = (EditText) findViewById(R.id.matebeizhu_ed);

        mSelectView=findViewById(R.id.imgage_select_view);
        // Three columns, matching the selector's limit of three images set in the camera callback.
        mSelectView.setGridNum(3);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multi-image selector seeded with the current picks; its result comes
                // back through onActivityResult with request code 732.
                Intent i= new Intent(AddMaterialActivity.this, ImagesSelectorActivity.class);
                i.putExtra("selector_max_image_number",3);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                i.putExtra("selector_min_image_size", 100000);
                // show camera or not
                i.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                i.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(i, 732);
            }
        });

        setOperationContent("提交");
        yeartime_tx.setOnClickListener(this);
        // In mode 1 the bundle's id is later sent as pId when adding. Mode 2 needs pid and clid
        // for the edit request and a non-empty serializable list under "mate", whose first entry
        // fills the form; photos are not sent in mode 2, so the selector is hidden.
        if(projectid==1){
            id= bundle.getInt("id");
        }else if(projectid==2){
            mSelectView.setVisibility(View.GONE);
            pid= bundle.getInt("pid");
            clid= bundle.getInt("clid");
            mate= (ArrayList<Materia>) getIntent().getSerializableExtra("mate");
            Materia materia=mate.get(0);
            matename_ed.setText(materia.getJ_name());
            mateguig_ed.setText(materia.getJ_Spec());
            matenum_ed.setText(materia.getJ_cNumber());
            matedanw_ed.setText(materia.getJ_baseUnit());
            yeartime_tx.setText(materia.getToData());
            matebeizhu_ed.setText(materia.getJ_remark());
        }
        // Writes today's date as yyyy-MM-dd with zero padding, e.g. month 3 and day 5 give
        // "-03-05". This is skipped in mode 2, so the button keeps the loaded date.
        if(projectid!=2){
        if(n_month<10){
            if(n_day<10){
                yeartime_tx.setText(n_year + "-0" + n_month + "-0" + n_day);
                startDialog.dismiss();
            }else{
                yeartime_tx.setText(n_year + "-0" + n_month + "-" + n_day);
            }
        }else{
            if(n_day<10){
                yeartime_tx.setText(n_year + "-" + n_month + "-0" + n_day);
            }else{
                yeartime_tx.setText(n_year + "-" + n_month + "-" + n_day);
            }
        }
        }

    }

    /**
     * Encodes one query value as UTF-8. URLEncoder turns spaces into "+" and a literal plus into
     * "%2B", so the later replace only touches spaces: "a b+c" becomes "a%20b%2Bc". If the
     * encoding is rejected, the raw text is returned.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_add_material_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "添加材料";
    }

    /**
     * projectid holds the mode from the bundle; pid and clid are only sent by the edit request,
     * and id only by the add request.
     */
    private int projectid,pid,clid,id;
    private ArrayList<Materia> mate;

    @Override
    protected void onIntentClick(View v) {
        // Mode 1 works in two steps: photos are uploaded with tag 20840, and the form is posted
        // only from onSuccess once the upload answers, so the empty-field checks run after the
        // upload. sumbittype blocks a second tap until a reply or failure resets it.
        if(projectid==1) {
            if (sumbittype) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) {
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }else{
            // Any mode other than 1 sends the edit as a single GET with no photo upload and no
            // empty-field check. The reply uses tag 20872, like the add request, so both share the
            // same result branch.
            if (sumbittype) {
                sumbittype = false;
                String url = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=aEdit&j_name=" + enc(matename_ed.getText().toString())
                        + "&J_Spec=" + enc(mateguig_ed.getText().toString()) + "&j_cNumber=" + enc(matenum_ed.getText().toString()) + "&j_baseUnit="
                        + enc(matedanw_ed.getText().toString()) + "&toData=" + enc(yeartime_tx.getText().toString()) + "&j_remark=" + enc(matebeizhu_ed.getText().toString())
                        + "&clId=" + clid + "&pId=" + pid;
                setLoadingDiaLog(true);
                // Each field value is URL-encoded before it goes into the query.
                _Volley().volleyRequest_GET(url.replace(" ", "%20"), 20872, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yeartime_tx:
                // Shows the picker created in inItFind; its listener writes the chosen date back
                // onto this button.
                startDialog.show();
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(String result, int tag) {
        // The upload has finished, and its response body is passed on unchanged as the photolist
        // value of the add request.
        if(tag==20840){
            String j_name,J_Spec,j_cNumber,j_baseUnit,toData,j_remark;
            if(mSelectView.getResults().size() > 0){
                setOperationContent("数据提交中");
            }
            if(matename_ed.getText().toString()==null){
                j_name="";
            }else{
                j_name=matename_ed.getText().toString();
            }
            if(mateguig_ed.getText().toString()==null){
                J_Spec="";
            }else{
                J_Spec=mateguig_ed.getText().toString();
            }
            if(matenum_ed.getText().toString()==null){
                j_cNumber="";
            }else{
                j_cNumber=matenum_ed.getText().toString();
            }
            if(matedanw_ed.getText().toString()==null){
                j_baseUnit="";
            }else{
                j_baseUnit=matedanw_ed.getText().toString();
            }
            if(yeartime_tx.getText().toString()==null){
                toData="";
            }else{
                toData=yeartime_tx.getText().toString();
            }
            if(matebeizhu_ed.getText().toString()==null){
                j_remark="";
            }else{
                j_remark=matebeizhu_ed.getText().toString();
            }
            Map<String,String> map = new HashMap<>();
            map.put("j_name",j_name);
            map.put("J_Spec",J_Spec);
            map.put("j_cNumber",j_cNumber);
            map.put("j_baseUnit",j_baseUnit);
            map.put("toData",toData);
            map.put("j_remark",j_remark);
            map.put("photolist",result);
            // The checks are chained with &&, so evaluation stops at the first call that returns
            // false, in the order name, spec, quantity, unit, date. The remark is not checked.
            if(Utils.emptyShowMsg(j_name,AddMaterialActivity.this,"请填写品名")&&
                    Utils.emptyShowMsg(J_Spec,AddMaterialActivity.this,"请填写规格")&&
                    Utils.emptyShowMsg(j_cNumber,AddMaterialActivity.this,"请填写数量")&&
                    Utils.emptyShowMsg(j_baseUnit,AddMaterialActivity.this,"请填写单位")&&
                    Utils.emptyShowMsg(toData,AddMaterialActivity.this,"请填写到货日期")) {
                // Posts to the aAdd action with the mode 1 id as pId, reusing tag 20872 so add and
                // edit replies end in the same branch.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aAdd&phoneType=ios&pId=" + id,
                        20872, map, AddMaterialActivity.this);
            }else{
                // Re-allow submitting after a failed check, and clear the loading state set in
                // onIntentClick.
                setLoadingDiaLog(false);
                sumbittype=true;
            }
        }else if(tag==20872){
            // Either reply ends the submission, so the loading state and the submit flag are reset
            // before the status is read. Status 200 goes to alertFins; any other status shows the
            // server's msg through alert.
            setLoadingDiaLog(false);
            sumbittype=true;
            JSONObject jasonobject = Utils.jsonIsTrue(result);
            if (jasonobject.getIntValue("status") == 200) {
                DialogBox.alertFins(AddMaterialActivity.this, jasonobject.getString("msg"));
            }else{
                DialogBox.alert(AddMaterialActivity.this, jasonobject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // A failed upload or form request resets the loading state and the submit flag so the user
        // can submit again.
        setLoadingDiaLog(false);
        sumbittype=true;
        if(tag==20840){
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else{
            Config.setRequestFailure(AddMaterialActivity.this, error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image selector's request code is handled; a cancelled selection leaves the
        // current picks as they were.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mResults);
            }
        }
    }

    private ImageSelectView mSelectView;


    private int n_year, n_month, n_day;
    private DatePickerDialog startDialog;
    /**
     * This boxed flag is true while a submit may start. onIntentClick clears it, and each path
     * that ends a submission sets it back: a failed check, a reply or a failure.
     */
    private Boolean sumbittype=true;
    /**
     * Calendar months are zero-based, so n_month stores month + 1 while the dialog is opened with
     * the raw value. In March, c gives 2 and n_month is 3.
     */
    private void inItFind() {
        //获取当前年月日
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        this.n_year = year;
        this.n_month = month + 1;
        this.n_day = day;

        startDialog = new DatePickerDialog(AddMaterialActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The listener also gets a zero-based month, so month 2 and day 5 are written as
                // "-03-05" by the two-digit format, matching the padding done in onCreate.
                DecimalFormat df = new DecimalFormat("00");
                String mon = df.format(month + 1);
                String day = df.format(dayOfMonth);
                AddMaterialActivity.this.n_year = year;
                AddMaterialActivity.this.n_month = month + 1;
                AddMaterialActivity.this.n_day = dayOfMonth;
                yeartime_tx.setText(year + "-" + mon + "-" + day);
            }
        }, year, month, day);
        startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//设置日期的选择无法编辑
        // Dates before the moment the dialog was built cannot be picked.
        startDialog.getDatePicker().setMinDate(c.getTimeInMillis());//设置最小日期为当前
    }
}
