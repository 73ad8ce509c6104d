/*
 * Lets the user assign staff in up to eleven roles to one customer, identified by the projectId
 * extra. onCreate reads per-role visibility flags from the launching Intent, then labels and hides
 * the rows; every row click goes through onClick. Nine roles open XZPersonnelActivity for a
 * result, and onActivityResult sends the chosen user id together with the role code held in
 * checkSend. onSuccess then shows the server's reply. The two auxiliary rows instead hand off to
 * CustomerDistributionAuxiliaryActivity, which loads and saves on its own. checkSend is the state
 * shared between the click and the returned result, so it is kept across recreation.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/** 客户分配
 */

@SuppressLint("HandlerLeak")
public class CustomerDistributionActivity extends BaseActivity implements View.OnClickListener{

    private TextView businessTx;//...0*****
    private TextView designTx;//...1*****
    private TextView serviceTx;//...2*****
    private TextView materialclerkTx;//...3*****
    private TextView mBusinesManagerTx;//...4*****
    private TextView mDesignManagerTx;//...5*****
    private TextView mServiceManagerTx;//...6*****
    private TextView mProjectManagerTx;//...7*****
    private TextView mBudgetTx;//...8*****
    private TextView mAuxiliaryBusinessTx;//...9*****
    private TextView mAuxiliaryDesignTx;//...10*****
    /**
     * Holds the addId string returned by the picker; it is written only just before it goes into
     * the distribution request as userId.
     */
    private String exId = "";//分配的人员id
    /**
     * Sent verbatim as the resingle parameter, so these codes must match what the server expects.
     * It is set in onClick before the picker opens and read back in onActivityResult.
     */
    private int checkSend;//分配类型 0 业务 1 设计 2 客服 3 材料员 4 业务经理 5 设计经理 6 客服经理 7 工程经理 8 预算员 9 辅助业务 10 辅助设计
    /**
     * Each assign* flag comes from an Intent extra that defaults to 0, so a caller that omits a
     * flag hides that row. Any value other than 0 leaves the row shown.
     */
    private int assignClerk;//是否显示业务 1 显示 0 隐藏
    private int assignDesign;//是否显示设计 1 显示 0 隐藏
    private int assignService;//是否显示客服 1 显示 0 隐藏
    private int assignFZClerk;//是否显示助理 1 显示 0 隐藏
    private int assignFZDesign;//是否显示助理设计 1 显示 0 隐藏
    /**
     * This one flag alone hides or shows all four manager rows together.
     */
    private int assignJL;//是否显示经理 1 显示 0 隐藏
    private int assignMaterialclerk;//是否显示材料员 1 显示 0 隐藏
    private int assignYSY;//是否显示预算员 1 显示 0 隐藏
    /**
     * Defaults to 0 when the extra is missing; it is passed to the picker as "id" and used as
     * projectid in the request.
     */
    private int projectId;//客户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The picker is a separate activity, so this one can be recreated while the picker is
        // open. Restoring the saved code keeps the role chosen before the click, ready for when
        // the result reaches onActivityResult.
        if (savedInstanceState != null) {
            checkSend = savedInstanceState.getInt("checkSend", checkSend);
        }
        assignClerk = getIntent().getIntExtra("assignClerk", 0);
        assignDesign = getIntent().getIntExtra("assignDesign", 0);
        assignFZClerk = getIntent().getIntExtra("assignFZClerk", 0);
        assignFZDesign = getIntent().getIntExtra("assignFZDesign", 0);
        assignService = getIntent().getIntExtra("assignService", 0);
        assignMaterialclerk = getIntent().getIntExtra("assignMaterialclerk", 0);
        assignJL = getIntent().getIntExtra("assignJL", 0);
        assignYSY = getIntent().getIntExtra("assignYSY", 0);
        projectId =getIntent().getIntExtra("projectId",0);

        businessTx = (TextView) findViewById(R.id.distribution_business_Tx);
        designTx = (TextView) findViewById(R.id.distribution_design_Tx);
        serviceTx = (TextView) findViewById(R.id.distribution_service_Tx);
        materialclerkTx = (TextView) findViewById(R.id.distribution_materialclerk_Tx);
        mAuxiliaryBusinessTx = (TextView) findViewById(R.id.auxiliary_business_Tx);
        mAuxiliaryDesignTx = (TextView) findViewById(R.id.auxiliary_design_Tx);

        // The business, design and service labels, both primary and auxiliary, are "分配" (with "辅助"
        // for the auxiliary ones) plus whatever Utils.getCustomName returns for the given key. The
        // remaining labels are fixed text.
        mAuxiliaryBusinessTx.setText("分配辅助" + Utils.getCustomName(CustomerDistributionActivity.this, "custom_params_clerkStr"));
        mAuxiliaryDesignTx.setText("分配辅助" + Utils.getCustomName(CustomerDistributionActivity.this, "custom_params_designStr"));

        businessTx.setText("分配" + Utils.getCustomName(CustomerDistributionActivity.this, "custom_params_clerkStr"));
        designTx.setText("分配" + Utils.getCustomName(CustomerDistributionActivity.this, "custom_params_designStr"));
        serviceTx.setText("分配" + Utils.getCustomName(CustomerDistributionActivity.this, "custom_params_serviceStr"));
        materialclerkTx.setText("分配材料员");

        mBusinesManagerTx = (TextView) findViewById(R.id.distribution_busines_manager_Tx);
        mDesignManagerTx = (TextView) findViewById(R.id.distribution_design_manager_Tx);
        mServiceManagerTx = (TextView) findViewById(R.id.distribution_service_manager_Tx);
        mProjectManagerTx = (TextView) findViewById(R.id.distribution_project_manager_Tx);

        mBusinesManagerTx.setText("分配业务经理");
        mDesignManagerTx.setText("分配设计经理");
        mServiceManagerTx.setText("分配客服经理");
        mProjectManagerTx.setText("分配工程经理");

        mBudgetTx = (TextView) findViewById(R.id.budget_Tx);
        mBudgetTx.setText("分配预算员");

        //显示隐藏
        if (assignClerk == 0) businessTx.setVisibility(View.GONE);
        if (assignDesign == 0)designTx.setVisibility(View.GONE);
        if (assignFZClerk == 0)mAuxiliaryBusinessTx.setVisibility(View.GONE);
        if (assignFZDesign == 0)mAuxiliaryDesignTx.setVisibility(View.GONE);
        if (assignService == 0)serviceTx.setVisibility(View.GONE);
        if (assignMaterialclerk == 0)materialclerkTx.setVisibility(View.GONE);
        if (assignYSY == 0)mBudgetTx.setVisibility(View.GONE);
        if (assignJL == 0){
            mBusinesManagerTx.setVisibility(View.GONE);
            mDesignManagerTx.setVisibility(View.GONE);
            mServiceManagerTx.setVisibility(View.GONE);
            mProjectManagerTx.setVisibility(View.GONE);
        }

        //监听事件
        businessTx.setOnClickListener(this);
        designTx.setOnClickListener(this);
        serviceTx.setOnClickListener(this);
        materialclerkTx.setOnClickListener(this);
        mBusinesManagerTx.setOnClickListener(this);
        mDesignManagerTx.setOnClickListener(this);
        mServiceManagerTx.setOnClickListener(this);
        mProjectManagerTx.setOnClickListener(this);
        mBudgetTx.setOnClickListener(this);
        mAuxiliaryBusinessTx.setOnClickListener(this);
        mAuxiliaryDesignTx.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int type) {
        // The type is not checked, so every reply is handled as the answer to the distribution
        // request. Status 200 shows the server's msg through DialogBox.alertFins; any other status
        // shows it through DialogBox.alert.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            DialogBox.alertFins(CustomerDistributionActivity.this, json.getString("msg"));
        }else {
            DialogBox.alert(CustomerDistributionActivity.this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // Closes the loading dialog opened in onActivityResult before Config.setRequestFailure
        // reports the error.
        setLoadingDiaLog(false);
        Config.setRequestFailure(CustomerDistributionActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_custmerdistribution_main);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "checkSend" key that onCreate reads back.
        outState.putInt("checkSend", checkSend);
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
        return "客户分配";
    }

    @Override
    public void onClick(View v){
        // Each of the nine picker cases does the same three things. It records the role code in
        // checkSend, packs num=1 and id=projectId into a Bundle under "data", and starts
        // XZPersonnelActivity with request code 16, which onActivityResult matches. For example,
        // tapping the design-manager row sets checkSend to 5 before the picker opens.
        Intent intent=new Intent(CustomerDistributionActivity.this,XZPersonnelActivity.class);
        Bundle bnd=new Bundle();
        switch(v.getId()){
            case R.id.distribution_business_Tx://选择业务人员
                checkSend = 0;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_design_Tx://选择设计人员
                checkSend = 1;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_service_Tx://客服
                checkSend = 2;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_materialclerk_Tx://分配材料员
                checkSend = 3;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_busines_manager_Tx://分配业务经理
                checkSend = 4;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_design_manager_Tx://分配设计经理
                checkSend = 5;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_service_manager_Tx://分配客服经理
                checkSend = 6;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.distribution_project_manager_Tx://分配工程经理
                checkSend = 7;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            case R.id.budget_Tx://分配预算员
                checkSend = 8;
                bnd.putInt("num",1);
                bnd.putInt("id",projectId);
                intent.putExtra("data",bnd);
                startActivityForResult(intent,16);
                break;
            // The auxiliary cases still set checkSend to 9 or 10, but they use startActivity, not
            // startActivityForResult, so no result comes back here and no distribution request is
            // sent. The auxiliary screen receives the row's current label as title, the projectId,
            // and addType 1 for business or 2 for design.
            case R.id.auxiliary_business_Tx://分配辅助业务
                checkSend = 9;
                startActivity(new Intent(CustomerDistributionActivity.this,CustomerDistributionAuxiliaryActivity.class).putExtra("title",mAuxiliaryBusinessTx.getText().toString()).putExtra("projectId",projectId).putExtra("addType",1));
                break;
            case R.id.auxiliary_design_Tx://分配辅助设计
                checkSend = 10;
                startActivity(new Intent(CustomerDistributionActivity.this,CustomerDistributionAuxiliaryActivity.class).putExtra("title",mAuxiliaryDesignTx.getText().toString()).putExtra("projectId",projectId).putExtra("addType",2));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent date){
        super.onActivityResult(requestCode,resultCode,date);
        // Only request code 16 with result code 256 sends a request; any other result code, such
        // as a cancelled picker, does nothing. The addId extra becomes userId and checkSend
        // becomes resingle. For example, projectId 42, role 1 and user "7" give
        // projectid=42&resingle=1&userId=7, and the reply arrives in onSuccess with type 20872.
        switch(requestCode){
            case(16):
                if(resultCode==256){
                    exId=date.getStringExtra("addId");
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid=" + projectId + "&resingle=" + checkSend + "&userId=" + exId, 20872, this);
                }
                break;
        }

    }
}
