/*
 * Lets the user fill in or view a list of extra staff attributes and hands the edited list back to
 * the calling screen. onCreate reads the attribute list from the "morelist" extra and shows it
 * through StaffAddAdapter, which calls this class back on clicks and text changes. Each callback
 * first stores the row index in the shared field position, so dialogs opened from that row later
 * write their choice into the same row. Pressing the add button posts a message to the handler,
 * which runs _submit; _submit copies the on-screen text into the list and returns it with result
 * code 4947.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.staff.utils.StaffOperation;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.addcustom.utils.PCA3LevelLinkageUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AddStaffMoreActivity extends BaseActivity implements View.OnClickListener,
        StaffAddAdapter.AddCustomerItemClickListener, PCA3LevelLinkageUtils.SelectPCAI {
    private Button mCustomerAddBtn;//添加按钮
    private RecyclerViewRelease mCustomerInfo;//信息列表
    private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();//基本信息集合
    private StaffAddAdapter mInfoAdapter;//信息填写的适配器
    /**
     * Read from the intent and passed back unchanged in the result, so the caller can tell which
     * list has returned.
     */
    private int moretype;
    private int isDetails = 0;//为1时是详情界面，隐藏添加按钮
    /**
     * Written by every adapter callback before it acts; onDateSet and selectPCA read it later, so
     * it must still point at the row that opened the picker.
     */
    private int position;//当前操作的item位置
    /**
     * Any message triggers _submit; the what value sent by onClick is never checked.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//加入堆栈
        moretype = getIntent().getIntExtra("moretype",0);
        isDetails = getIntent().getIntExtra("isDetails",0);
        // The list from the caller is edited in place and later sent back whole; a missing extra
        // falls back to an empty list.
        mInfoList = (List<CustomAttrs>)getIntent().getSerializableExtra("morelist");
        if (mInfoList == null) mInfoList = new ArrayList<CustomAttrs>();
        setTitleContent(getIntent().getStringExtra("title"));

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,LinearLayout.VERTICAL);//设置布局
        // In details mode the add button is hidden, so the screen can only be left through back,
        // which finishes without setting a result.
        if (isDetails==1) mCustomerAddBtn.setVisibility(View.GONE);
        initSwap();//填充布局
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaffmore_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn:

//			保存操作
                mHander.sendEmptyMessage(294);
                break;
        }

    }

    @Override
    public void onSuccess(String result, int flag) {
        // Only flag 20872 gets a reply here; for any other flag, including 357 from
        // onMobileRequest, the only effect is closing the loading dialog.
        setLoadingDiaLog(false);//关闭进度条
        switch (flag) {
            case 20872:
                JSONObject json = Utils.jsonIsTrue(result);
                // A status of 200 shows the server message in a dialog, and any other status shows
                // it as a short toast.
                if (json.getIntValue("status") == 200) {
                    DialogBox.alertFins(this, json.getString("msg"));
                } else {
                    ToastUtils.showShortCenterToast(this, json.getString("msg"));
                }
                break;

        }
    }

    @Override
    public void onFailure(Object object, int flag) {
        setLoadingDiaLog(false);//关闭进度条
        Config.setRequestFailure(this, object);
    }

    //初始化填写信息列表的适配器并添加
    private void initSwap() {
        mInfoAdapter = new StaffAddAdapter(this, mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
    }

    //初始化item和对应操作，是否二级菜单
    @Override
    public void onItemClick(RecyclerViewRelease irecyclerView,int parent){
        position = parent;
        try{
            switch (irecyclerView.getId()){
                case R.id.customer_info_recycler:
                    // The row's keyId picks a special picker, or its type is used when keyId is
                    // not positive; any exception, such as an index out of range, is only logged.
                    getDefineTypeIntent(mInfoList.get(position).type,mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //辅助按钮操作
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease irecyclerView,int parent) {
        position = parent;
        try{
            switch (irecyclerView.getId()){
                case R.id.customer_info_recycler:
                    // Only the row with keyId 1001 has an auxiliary action, which opens the
                    // address book with request code 296.
                    if(mInfoList.get(position).keyId == 1001){//手机通信录
                        Intent intent = new Intent(this, MobilePhoneAddressBookActivity.class);
                        startActivityForResult(intent, 296);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //移动电话请求
    @Override
    public void onMobileRequest(RecyclerViewRelease irecyclerView,int parent,String inputValue) {
        position = parent;
        try{
            switch (irecyclerView.getId()){
                case R.id.customer_info_recycler:
                    // Only keyId 1004 sends the check; the number is URL-encoded as UTF-8 so
                    // characters such as + or spaces survive the query string.
                    if(mInfoList.get(position).keyId == 1004){//移动电话请求
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?" +
                                "action=checkclient&mobile="+URLEncoder.encode(String.valueOf(inputValue), "UTF-8")+"&projectid=1",357,this);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease irecyclerView, int parent) {

    }

    //监听输入框状态
    @Override
    public void onInputContent(RecyclerViewRelease irecyclerView,int parent,String inputValue) {
        try {
            switch (irecyclerView.getId()) {
                case R.id.customer_info_recycler:
                    // The edited row is saved first, then every row with isinput 1 is refreshed
                    // from its visible EditText.
                    CustomAttrs mEdited = mInfoList.get(parent);
                    mEdited.inputStr = inputValue;
                    mInfoList.set(parent, mEdited);
                    EditText inputEdit;
                    LinearLayout mHeaderTypeView;
                    LinearLayout mLine;
                    for(int i = 0; i < mCustomerInfo.getChildCount(); i++){
                        // The refresh assumes child i shows list item i, so it only runs when the
                        // child count equals the list size; otherwise it stops on the first pass
                        // and only the edited row is updated.
                        if(mInfoList.size() == mCustomerInfo.getChildCount()){
                            if(mInfoList.get(i).isinput == 1){
                                CustomAttrs mBean = mInfoList.get(i);
                                mHeaderTypeView = (LinearLayout) mCustomerInfo.getChildAt(i);
                                // Each row is a LinearLayout whose first child holds input_edit; a
                                // different row layout throws ClassCastException, which is caught
                                // below and shown as an alert.
                                mLine = (LinearLayout)mHeaderTypeView.getChildAt(0);
                                inputEdit = (EditText) mLine.findViewById(R.id.input_edit);
                                mBean.inputStr = inputEdit.getText().toString();
                                mInfoList.set(i, mBean);
                            }
                        }else{
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    // 特别类型判断，二级菜单归属
    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> list, final StaffAddAdapter mAdapter) {
        // Positive keyIds get the pickers below; zero or negative keyIds are handled by
        // StaffOperation according to type.
        if (keyId > 0) {

            switch (keyId) {
                case 4003://选择日期
                    Calendar c = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int day) {
                                    CustomAttrs bean = list.get(position);
                                    // The picker's month is zero-based, hence the +1; nothing is
                                    // zero-padded, so month index 2 and day 5 are stored as
                                    // year.3.5.
                                    bean.inputStr = year + "." + (month+1) + "." + day;
                                    list.set(position, bean);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    DatePicker dp = dialog.getDatePicker();
                    // Blocking descendant focus stops the keyboard from opening inside the picker,
                    // so the date can only be chosen by touch.
                    dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                    break;
                case 5001://选择时间点
                case 5002:
                    // Both time keys share 24 labels: i=0 gives "1点" and i=23 gives "24点", so no
                    // label starts at 0.
                    String[] timeT = new String[24];
                    for(int i = 0;i < timeT.length;i++){
                        timeT[i] = (i+1)+"点";
                    }
                    // The chosen label is written into the row at position by StaffOperation,
                    // using the adapter to refresh it.
                    StaffOperation.choiseSingleData(list, mAdapter, timeT, "请选择时间点",position,this);
                    break;
            }
        } else {
            StaffOperation.getDefineTypeIntent(type, list, mAdapter,this,position);
        }

    }

    //选择归属地址
    @Override
    public void selectPCA(String proStr, String cityStr, String areaStr) {
        // The address picker's three levels are joined with slashes into the row that was last
        // clicked.
        CustomAttrs mBean = mInfoList.get(position);
        mBean.inputStr =proStr + "/" + cityStr + "/" + areaStr;
        mInfoList.set(position, mBean);
        mInfoAdapter.notifyItemChanged(position);
    }

    //添加操作
    private void _submit(){
        try {
            EditText inputEdit;
            LinearLayout mHeaderTypeView;
            LinearLayout mLine;
            for(int i = 0; i < mCustomerInfo.getChildCount(); i++){
                // Same guard as in onInputContent: rows are read from the screen only when every
                // list item has a visible child.
                if(mInfoList.size() == mCustomerInfo.getChildCount()){
                    if(mInfoList.get(i).isinput == 1){
                        CustomAttrs mBean = mInfoList.get(i);
                        mHeaderTypeView = (LinearLayout) mCustomerInfo.getChildAt(i);
                        mLine = (LinearLayout)mHeaderTypeView.getChildAt(0);
                        inputEdit = (EditText) mLine.findViewById(R.id.input_edit);
                        mBean.inputStr = inputEdit.getText().toString();
                        mInfoList.set(i, mBean);
                    }
                }else{
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        try{
            // A failure to hide the keyboard is only logged, so the result is still returned.
            closeInputMethod();
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("moretype",moretype);
        // The whole list is returned, including rows the user never touched.
        intent.putExtra("morelist", (Serializable) mInfoList);
        // The caller must check for result code 4947 to accept this list.
        setResult(4947, intent);
        finish();
    }

    //隐藏输入法窗口
    private void closeInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is only made when the input method is active, and it uses the decor
        // view's window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow()
                    .peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared attribute list once the screen is destroyed.
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
}
