/*
 * Collects a rating of a company: four 1-to-5 star scores, a remark, and, when num is 2, one
 * picked image. Submitting runs two requests in sequence. First the selected images are uploaded
 * (flag 20840), and the upload response is then posted with the scores and remark as form fields
 * (flag 20872). Each star row is a GridView whose adapter is rebuilt from israting() whenever a
 * star is tapped. The sumbittype guard stops a second submit while the chain runs.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ImeCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * id comes from the launching intent's "data" bundle and goes into the comment URL as
     * companyid; num selects the mode (image picker and companyCode for 2, CompanyScoreActivity
     * follow-up for 1).
     */
    private int id, num;
    private String companyCode;
    private GridView construction, design_rat, service_rat, comprehensive_rat;
    private ImageSelectView mSelectView;
    private EditText depobeizhu_ed;
    private TextView fen_num_tx, fen_num_tx1, fen_num_tx2, fen_num_tx3;
    private Button update_stop;
    /**
     * Every score starts at 5, so all four rows first draw five selected stars.
     */
    private int contruct = 5;
    private int design = 5;
    private int grade = 5;
    private int service = 5;
    /**
     * Cleared when a submit starts; only onFailure sets it back to true.
     */
    private Boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = this.getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getInt("num");
        if (num == 2) {
            companyCode = bundle.getString("companyCode");
        }
        update_stop = (Button) findViewById(R.id.update_stop);
        construction = (GridView) findViewById(R.id.construction_rat);
        design_rat = (GridView) findViewById(R.id.design_rat);
        service_rat = (GridView) findViewById(R.id.service_rat);
        comprehensive_rat = (GridView) findViewById(R.id.comprehensive_rat);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Request code 732 is matched in onActivityResult to take the picked paths.
                Intent intent = new Intent(ImeCompanyActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 1);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        fen_num_tx = (TextView) findViewById(R.id.fen_num_tx);
        fen_num_tx1 = (TextView) findViewById(R.id.fen_num_tx1);
        fen_num_tx2 = (TextView) findViewById(R.id.fen_num_tx2);
        fen_num_tx3 = (TextView) findViewById(R.id.fen_num_tx3);
        depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
        setOperationContent("规则");
        // The image picker is shown only when num is 2.
        if (num == 2) {
            mSelectView.setVisibility(View.VISIBLE);
        }

        update_stop.setOnClickListener(this);
        //施工评价
        construction.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(contruct), R.layout.all_rathingbig_item));//适配器
        //设计评价
        design_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(design), R.layout.all_rathingbig_item));//适配器
        //服务评价
        service_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(grade), R.layout.all_rathingbig_item));//适配器
        //综合评价
        comprehensive_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(service), R.layout.all_rathingbig_item));//适配器
        // A tap at position p sets the score to p+1; e.g. the third star gives 3. The adapter is
        // replaced with new drawables so the row redraws.
        construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                contruct = position + 1;
                fen_num_tx.setText(contruct + " 分");
                construction.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(contruct), R.layout.all_rathingbig_item));//适配器
            }
        });
        design_rat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                design = position + 1;
                fen_num_tx1.setText(design + " 分");
                design_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(design), R.layout.all_rathingbig_item));//适配器
            }
        });
        // The service_rat row stores its score in grade, which is sent under the "grade" key.
        service_rat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                grade = position + 1;
                fen_num_tx2.setText(grade + " 分");
                service_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(grade), R.layout.all_rathingbig_item));//适配器
            }
        });
        // The comprehensive_rat row stores its score in service, which is sent under the "service"
        // key.
        comprehensive_rat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                service = position + 1;
                fen_num_tx3.setText(service + " 分");
                comprehensive_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(service), R.layout.all_rathingbig_item));//适配器
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_imecompany_main);
    }

    @Override
    protected String setTitleString() {
        return "我来点评";
    }

    /**
     * Opens the scoring rules, the "规则" action set in onCreate, with num=1.
     */
    @Override
    protected void onIntentClick(View v) {//评分规则
        Intent ruleInt = new Intent(this, ScoreRuleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 1);
        ruleInt.putExtra("data", bundle);
        startActivity(ruleInt);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int falg) {
        // The upload response is passed on as the photoList value, which starts the second
        // request.
        if (falg == 20840) {//图片上传成功
            setloadpath(result);
        } else if (falg == 20872) {
            setLoadingDiaLog(false);
            // In mode 1, any existing CompanyScoreActivity is removed from the app's list. A fresh
            // one for the same id opens once the result dialog is confirmed.
            if (num == 1) {
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                SysApplication.getInstance().removeActivity(CompanyScoreActivity.class);
                Intent intent = new Intent(this, CompanyScoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                intent.putExtra("data", bundle);
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            } else {
                // Other modes only parse the reply and stay on this screen.
                Utils.jsonIsTrue(result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int falg) {
        // A failure at either step re-enables submit, so the whole upload-then-post chain can be
        // retried.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (falg == 20840) {//图片上传提交失败
            ToastUtils.showShortToast(ImeCompanyActivity.this, "图片上传失败，请重试！");
        } else if (falg == 20872) {
            Config.setRequestFailure(ImeCompanyActivity.this, error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_stop:
                // The upload is sent even with no images selected; its response still feeds
                // setloadpath. The upload message is set only when images exist.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    //保存评论信息
    private void setloadpath(String fileID) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        map.put("contruct", contruct + "");
        map.put("design", design + "");
        map.put("grade", grade + "");
        map.put("service", service + "");
        map.put("photoList", fileID);
        // A null Editable is sent as an empty remark.
        map.put("remarks", depobeizhu_ed.getText() == null ? "" : depobeizhu_ed.getText().toString());
        // The four scores go as decimal strings, and the company is identified by id in the query
        // string.
        _Volley().volleyStringRequest_POST("/mobileHandle/project/addcompanycomment.ashx?action=add&&phoneType=ios&companyid=" + id, 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the picker's selection with the returned paths only when the selector finished
        // with RESULT_OK.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mResults);
        }

    }

    /**
     * Returns five drawable ids, selected for indexes below type and unselected for the rest. For
     * example, type=3 gives sel, sel, sel, nor, nor; 0 gives all unselected, and anything above 5
     * gives all selected.
     */
    private int[] israting(int type) {
        int[] israting = new int[5];
        for (int i = 0; i < 5; i++) {
            if (i < type) {
                israting[i] = R.drawable.icon_comment_sel;
            } else {
                israting[i] = R.drawable.icon_comment_nor;
            }
        }
        return israting;
    }
}
