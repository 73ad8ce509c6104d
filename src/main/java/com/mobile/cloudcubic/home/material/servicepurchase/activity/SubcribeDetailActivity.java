/*
 * Shows the read-only detail of one order. onCreate reads projectId and orderId from the launching
 * Intent, builds the views and sends one GET request, and onSuccess parses the reply into the text
 * views. onSuccess also shows or hides the approval-process row according to a server flag. It
 * appends each image path to urlList, the list RemarkPictureAdapter was built with, and then
 * notifies the adapter. Tapping the approval row opens ChangeApprovalProcessActivity with the
 * order id, the project id and the amount text currently on screen.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.RemarkPictureAdapter;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：申购详情
 */
public class SubcribeDetailActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG="SubcribeDetailActivity";

    private TextView titleTv,priceAmountTv,countTv,buyDateTv,deliverydateTv,orderStatusTv,makerPeopleTv,
    checkPeopleTv,remarkTv;//标题，合计，数量，申购日期，交货日期，单据状态，创建人员，审批人员，备注

    private RecyclerView recyvPicture;
    private RemarkPictureAdapter remarkPictureAdapter;
    private List<String> urlList;
    /**
     * Both default to -1 when the Intent lacks the extra. orderId goes into the request URL and is
     * passed on to the approval screen.
     */
    private int projectId,orderId;
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;
    private int id;
    private int status;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId= getIntent().getIntExtra("projectId",-1);
        orderId=getIntent().getIntExtra("orderId",-1);
        // initViews has to run before the request is sent, because onSuccess writes into the views
        // and into urlList that initViews creates.
        initViews();
        // onSuccess never checks the request code 732; any successful reply is parsed as this
        // order's detail.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourorderdetial&orderId="+orderId, 732, this);

    }

    private void initViews(){
        titleTv=(TextView)findViewById(R.id.tv_title);
        priceAmountTv=(TextView)findViewById(R.id.tv_price_amount);
        countTv=(TextView)findViewById(R.id.tv_count);
        buyDateTv=(TextView)findViewById(R.id.tv_buy_date);
        deliverydateTv=(TextView)findViewById(R.id.tv_delivery_date);
        orderStatusTv=(TextView)findViewById(R.id.tv_order_status);
        makerPeopleTv=(TextView)findViewById(R.id.tv_maker_people);
        checkPeopleTv=(TextView)findViewById(R.id.tv_check_people);
        remarkTv=(TextView)findViewById(R.id.tv_remark);

        recyvPicture=(RecyclerView)findViewById(R.id.recyv_picture);
        // Remark pictures are laid out three per row.
        recyvPicture.setLayoutManager(new GridLayoutManager(this,3));
        urlList=new ArrayList<>();
        // The adapter is given urlList, and onSuccess later adds paths to that same list before
        // calling notifyDataSetChanged.
        remarkPictureAdapter=new RemarkPictureAdapter(this,urlList);
        recyvPicture.setAdapter(remarkPictureAdapter);

        procedureRela=(RelativeLayout)findViewById(R.id.procedure_rela);
        procedureNameTx=(TextView)findViewById(R.id.procedure_name_tx);

        // procedureRela is the only view registered with this listener, so onClick's switch has a
        // single case.
        procedureRela.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.procedure_rela:
                //点击跳转审批详情页
                Intent intent = new Intent(SubcribeDetailActivity.this, ChangeApprovalProcessActivity.class);
                // Type 10 is passed together with orderId, not with the id field parsed from the
                // response.
                intent.putExtra("type", 10);//审批类型
                intent.putExtra("id", orderId);//订单id
                intent.putExtra("projectId",projectId);
                // The amount is read from the on-screen text. It only reflects server data once
                // onSuccess has filled priceAmountTv.
                intent.putExtra("money",priceAmountTv.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "申购详情";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Closes any loading dialog before the reply is parsed.
        setLoadingDiaLog(false);
        Log.e(TAG, "onSuccess: "+result );

        JSONObject jsonObjectInfo = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg in a dialog and leaves every view as it
        // was.
        if (jsonObjectInfo.getIntValue("status") != 200) {
            DialogBox.alert(SubcribeDetailActivity.this, jsonObjectInfo.getString("msg"));
        } else {
            JSONObject jsonObject=jsonObjectInfo.getJSONObject("data");
            // A myWorkFlow of 0 hides the row, so the approval screen cannot be opened. Any other
            // value shows it.
            if (jsonObject.getIntValue("myWorkFlow")==0){//查看自己请购单是否走流程，1：走流程  0：不走流程
                procedureRela.setVisibility(View.GONE);
            }else{
                procedureRela.setVisibility(View.VISIBLE);
            }
            //节点名称
            procedureNameTx.setText(jsonObject.getString("nodeName"));
            //请购单id
            id=jsonObject.getIntValue("id");
            //请购单状态
            status=jsonObject.getIntValue("status");
            //标题
            titleTv.setText("单据(" + jsonObject.getString("name") + ")");
            //合计(元)
            priceAmountTv.setText(jsonObject.getString("amount"));
            //数量
            countTv.setText(jsonObject.getString("num"));
            //申购日期
            buyDateTv.setText(jsonObject.getString("date"));
            //交货日期
            deliverydateTv.setText(jsonObject.getString("deliveryDate"));
            //单据状态
            orderStatusTv.setText(jsonObject.getString("statusStr"));
            //制单人员
            makerPeopleTv.setText(jsonObject.getString("createByName"));
            //审批人员
            checkPeopleTv.setText(jsonObject.getString("auditName"));
            //备注
            remarkTv.setText(jsonObject.getString("description"));

            // Each row's path is added to urlList in array order, and the grid shows them after
            // the notify below.
            JSONArray jsonArray = jsonObject.getJSONArray("imageRows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                urlList.add(jsonObject1.getString("path"));
            }
            remarkPictureAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        // Failure handling is left to Config.setRequestFailure. Unlike onSuccess, this path does
        // not call setLoadingDiaLog(false).
        Config.setRequestFailure(SubcribeDetailActivity.this, error);
    }
}
