/*
 * Shows the stage status of one project. onCreate takes "id" from the "data" bundle, binds nine
 * stage labels and requests myclientprojectStatu with code 355. onSuccess checks the reply's
 * status and passes the raw text to Bind, which parses it again and writes each stage string into
 * its label. A failed request shows only a short fixed toast.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * Description :项目状态
 * */

public class ProjectStateActivity extends BaseActivity {
    private String url;
    /**
     * One label per project stage, all written by Bind.
     */
    private TextView celiang_tx,yixiangshu_tx,fangan_tx,gaisuan_tx,hetong_tx,shigong_tx,paidan_tx,jindu_tx,jungong_tx;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // The launching Intent must carry a "data" bundle; if it does not, this line throws.
        id=bundle.getInt("id");
        celiang_tx=(TextView) findViewById(R.id.celiang_tx);
        yixiangshu_tx=(TextView) findViewById(R.id.yixiangshu_tx);
        fangan_tx=(TextView) findViewById(R.id.fangan_tx);
        gaisuan_tx=(TextView) findViewById(R.id.gaisuan_tx);
        hetong_tx=(TextView) findViewById(R.id.hetong_tx);
        shigong_tx=(TextView) findViewById(R.id.shigong_tx);
        paidan_tx=(TextView) findViewById(R.id.paidan_tx);
        jindu_tx=(TextView) findViewById(R.id.jindu_tx);
        jungong_tx=(TextView) findViewById(R.id.jungong_tx);
        // For example, id 7 gives "/mobileHandle/client/myclientprojectStatu.ashx?projectid=7".
        url = "/mobileHandle/client/myclientprojectStatu.ashx?projectid="+id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);

    }

    @Override
    public void onSuccess(String response,int type) {
        setLoadingDiaLog(false);
        // Only request code 355 is handled; any other code just closes the loading dialog.
        switch (type){
            case 355:
                JSONObject dataObj= Utils.jsonIsTrue(response);
                if(dataObj.getIntValue("status")==200){
                    // Bind gets the raw response rather than dataObj, so it parses the text and
                    // checks the status a second time.
                    Bind(response);
                }else{
                    DialogBox.alert(this,dataObj.getString("msg"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object failure, int type) {
        setLoadingDiaLog(false);
        // Unlike the detail screen, the failure object is ignored and the fixed
        // Config.RequestFailure text is shown.
        ToastUtils.showShortToast(this, Config.RequestFailure);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_state_pro_main);
    }

    // 标题栏返回
    @Override
    protected void onBackClick(View v) {
        finish();

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "项目状态";
    }

    /**
     * The labels are filled by JSON key, not by variable name. For example, shigong_tx gets
     * "ConstructionContractFlow" and paidan_tx gets "OrdersFlow".
     */
    public void Bind(String response){
        JSONObject dataObj=JSON.parseObject(response);
        if(dataObj.getIntValue("status")==200){
            JSONObject json = JSON.parseObject(dataObj.getString("data"));
            int projectId= json.getIntValue("projectId");
            String   clientname= json.getString("clientname");
            String   celiang= json.getString("MeasurementFlow");
            String   yixiang= json.getString("LetterFlow");
            String   fangan= json.getString("DesignSchemeFlow");
            String   gaisuan= json.getString("ProposedBookFlow");
            String   hetong= json.getString("DesignContractFlow");
            String   shejichouzhun= json.getString("DetailedDesignFlow");
            String   yusuan= json.getString("BudgetBookFlow");
            String   shejicouzhun= json.getString("ConstructionContractFlow");
            String   shigong_paidan= json.getString("OrdersFlow");
            String   jindu= json.getString("ConstructionScheduleFlow");
            String   jungong= json.getString("AcceptanceFlow");

            // Prefixing "" makes a missing stage value display as "null".
            celiang_tx.setText(""+celiang);
            yixiangshu_tx.setText(""+yixiang);
            fangan_tx.setText(""+fangan);
            gaisuan_tx.setText(""+gaisuan);
            hetong_tx.setText(""+hetong);
            shigong_tx.setText(""+shejicouzhun);
            paidan_tx.setText(""+shigong_paidan);
            jindu_tx.setText(""+jindu);
            jungong_tx.setText(""+jungong);

        }else{
            DialogBox.alert(this,dataObj.getString("msg"));
        }
    }
}
