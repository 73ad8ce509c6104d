/*
 * Shows one signed amount record of a project, with remarks, images and approval state, and lets
 * the user edit or delete it. onCreate reads the record and project ids, the sign flag (index) and
 * the mode (num) from the "data" bundle, then fetches the record. Bind fills the read-only views
 * and the image grid, and sets the process fields that the edit and delete buttons check. All
 * network replies arrive in onSuccess and are told apart by request tag. isSubmit and isEdit swap
 * the layout between edit and detail, and the back handlers read the title text to tell which one
 * is showing.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 奖惩详情
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class DisCipDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     *  ID
     */
    private int id;
    /**
     * 外部传递过来的Id
     */
    private int projectId;
    /**
     * 奖和罚的判断标识
     */
    private int index;
    /**
     *  编辑还是详情
     */
    private int num;
    /**
     * 金额
     */
    private String amount;
    /**
     *  审批状态
     */
    private int status;
    /**
     * 文本的状态
     */
    private int mState;

    // Read-only display views. Each has an EditText twin below that replaces it while the edit
    // layout is showing.
    private TextView disciprice,contentrem,mStatusTx,procedureNameTx,checkProcess;
    // Inputs for amount and remarks. Their current text is posted by the submit button and is
    // copied back to the display views after a successful edit.
    private EditText disciprice_edit,contentrem_edit;
    private Button edit_btn,submit_btn,delete_btn;
    private GridViewScroll discipdetails_grid;
    private ImageFetcher mImageFetcher;
    /**
     * 控件
     */
    private RelativeLayout mChoiseRela,procedureRela,checkProcessRela;
    // Pass and no-pass choices act as a two-way toggle that sets isflow and shows or hides the
    // process picker row.
    private LinearLayout passLl,noPassLl;
    private View passView,noPassView,mCheckProcessView;
    /**
     * 是否走审批流程，0为走流程，1为不走流程
     */
    private int isflow;
    /**
     * 是否启用流程选择，1为启用
     */
    private int isChonseFlow;
    /**
     * 流程Id
     */
    private int mFlowId;
    // Image paths taken from the record's imgRows, in server order. The grid adapter and the photo
    // viewer both read this array, so it is replaced on every Bind.
    private String[] setimage;
    // Rebuilt from setimage on each grid tap and handed to PhotoViewActivity as "img_data".
    private ArrayList<PicsItems> thedatas;
    // Pull-to-refresh container. Both onSuccess and onFailure end its refresh state, so a pull
    // never stays stuck.
    private PullToRefreshScrollView mScrollView;
    //记录类型
    private int record;
    // Detail request path for this record id. It is kept so that pull-down refresh can repeat the
    // same GET.
    private String url;
    /**
     * 流程数量
     */
    private int workFlowCount;
    /**
     * 弹出内容
     */
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the app-wide activity list, the same list that removeActivity
        // uses below for the records screen.
        SysApplication.getInstance().addActivity(this);

        // Callers must put a Bundle under the extra "data". Keys missing from it read as 0 through
        // Bundle.getInt.
        Bundle bundle=getIntent().getBundleExtra("data");

        id=bundle.getInt("id");projectId=bundle.getInt("projectId");index=bundle.getInt("index");status=bundle.getInt("status");
        record=bundle.getInt("record");num=bundle.getInt("num");

        disciprice = (TextView) findViewById(R.id.disciprice);
        contentrem = (TextView) findViewById(R.id.contentrem_tx);
        mStatusTx=(TextView)findViewById(R.id.status_tx);
        disciprice_edit=(EditText)findViewById(R.id.disciprice_edit);
        contentrem_edit=(EditText)findViewById(R.id.contentrem_edit);
        edit_btn=(Button)findViewById(R.id.edit_btn);
        submit_btn=(Button)findViewById(R.id.submit_btn);
        delete_btn=(Button)findViewById(R.id.delete_btn);
        discipdetails_grid=(GridViewScroll)findViewById(R.id.discipdetails_grid);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        mChoiseRela = (RelativeLayout) findViewById(R.id.choise_rela);
        procedureRela=(RelativeLayout)findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx=(TextView)findViewById(R.id.procedure_name_tx);
        mCheckProcessView=findViewById(R.id.check_process_view);
        checkProcessRela = (RelativeLayout)findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);
        // The image grid is sized to 80% of the dynamic screen width, so a width of 1000 gives
        // 800.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)discipdetails_grid.getLayoutParams();
        layoutParams.width=(int)(DynamicView.dynamicWidth(this)*0.8);
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        discipdetails_grid.setLayoutParams(layoutParams);
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);
        edit_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        // num 2 opens straight into the edit layout, before any data has arrived. Bind later fills
        // the inputs for that case. Otherwise edit and delete appear only for status 0 or below,
        // record 1 and the inspection permission.
        if (num == 2) {
            setTitleContent("奖罚编辑");
            isSubmit();
        } else {
            setTitleContent("奖罚详情");
            if (status <=0&&record==1&&Utils.getPermission(this, "permission_params_inspection_role")) {
                edit_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.VISIBLE);
            }
        }

        url="/mobileHandle/myproject/projectaccountsdetail.ashx?action=detail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-down reloads the detail. Pull-up only ends the refresh at once, since there is no
        // further page to load.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        //软键盘回车键关闭
        contentrem_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // IME_NULL is the action id the platform passes when the Enter key triggers the
                // listener, so pressing Enter in the remark box hides the soft keyboard.
                if(actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // event is null for IME actions that do not come from a key press, and such
                // actions are not consumed. Key code 66 is the Enter key, and returning true consumes it.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        getData(url);
    }
    private void getData(String url){
        // The loading dialog stays up until onSuccess or onFailure clears it. Tag 355 routes the
        // reply to the detail branch.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_discipdetails_item);
    }
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        // The title doubles as the mode flag. In edit mode, num 1 (edit begun from the detail
        // view) returns to the detail view, while any other num closes the screen.
        if (!getTitleContent().equals("奖罚编辑")) {
            finish();
        } else {
            if (num == 1) {
                isEdit();
            } else {
                finish();
            }
        }
    }
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Tag 355 handles the detail reply. Only num 2 then asks for the process options (tag
        // 20872), so that request always comes after Bind has set mFlowId.
        if (tag==355){
            JSONObject json=Utils.jsonIsTrue(result);
            if(json.getIntValue("status")==200){
                Bind(result);
                if(num==2){
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid="+projectId,20872,this);
                }
            }else{
                DialogBox.alert(this,json.getString("msg"));
            }
        }else if(tag == 20872){
            JSONObject json=Utils.jsonIsTrue(result);
            if(json.getIntValue("status")==200){
                JSONObject jsonObject= JSON.parseObject(json.getString("data"));
                workFlowCount=jsonObject.getIntValue("workFlowCount");
                msgStr=jsonObject.getString("msgStr");
                isChonseFlow=jsonObject.getIntValue("isEnable");
                if (isChonseFlow==1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // A process already known, from Bind's myWorkFlowId or from the picker result, is
                // kept. The server default process and name are used only when mFlowId is still 0.
                if (mFlowId==0) {
                    mFlowId=jsonObject.getIntValue("workFlowId");
                    checkProcess.setText(jsonObject.getString("workFlowName"));

                }
            }else if(json.getIntValue("status")==500){
                DialogBox.alert(this,json.getString("msg"));
            }
        }else if(tag==732){
            JSONObject json=Utils.jsonIsTrue(result);
            if(json.getIntValue("status")==200){
                SysApplication.getInstance().removeActivity(InspectionRecordsActivity.class);
                Intent intent=new Intent(DisCipDetailsActivity.this,InspectionRecordsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("id",projectId);
                intent.putExtra("data",bundle);
                DialogBox.alertIntent(this,json.getString("msg"),intent);
            }else{
                DialogBox.alert(this,json.getString("msg"));
            }
        } else if(tag==357){
            JSONObject json=Utils.jsonIsTrue(result);
            if(json.getIntValue("status")==200){
                Utils.ISDISCIP=1;
                if (num == 1) {
                    DialogBox.alert(this,json.getString("msg"));
                    isEdit();
                    // index 1 gets a "-" prefix and any other index gets "+". The amount is
                    // re-parsed from the input and formatted with Utils.df, the same formatter
                    // Bind uses.
                    if (Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())).equals("0.00")) {
                        if(index==1){
                            disciprice.setText("-0.00");
                        }else{
                            disciprice.setText("+0.00");
                        }

                    }else{
                        if(index==1){
                            disciprice.setText("-"+Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())));
                        }else{
                            disciprice.setText("+"+Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())));
                        }

                    }
                    // Remarks are redrawn through Utils.isContentHtml rather than as raw input
                    // text.
                    contentrem.setText(Utils.isContentHtml(contentrem_edit.getText().toString()));
                } else {
                    DialogBox.alertFins(this,json.getString("msg"));
                }
            }else{
                DialogBox.alert(this,json.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(DisCipDetailsActivity.this,error);
    }
    public void Bind(String json) {
        // The reply's "data" field is read as a string and parsed a second time into its own
        // object.
        JSONObject jo = JSON.parseObject(JSON.parseObject(json).getString("data"));
        status=jo.getIntValue("status");
        if (num != 2) {
            if (status <= 0&&record==1&&Utils.getPermission(this,"permission_params_inspection_role")) {
                edit_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.VISIBLE);
            }
        }

        // projectId is replaced by the server's projectid. All later edit, delete, redirect and
        // picker calls use this value, not the one passed in.
        projectId=jo.getIntValue("projectid");
        // amount is parsed as a double and then formatted. isSubmit and the num 2 branch below
        // both read this formatted text.
        amount=Utils.df.format(Double.valueOf(jo.getString("amount")));
        if(index==1){
            disciprice.setText("-"+amount);
        }else{
            disciprice.setText("+"+amount);
        }
        contentrem.setText(jo.getString("remarks"));
        mStatusTx.setText(jo.getString("statusStr"));
        mFlowId=jo.getIntValue("myWorkFlowId");
        checkProcess.setText(jo.getString("myWorkFlowStr"));

        // myWorkFlowId 0 means the record has no process. isflow becomes 1 and the approval
        // history row is hidden. Any other id sets isflow to 0 and shows the row.
        if (mFlowId==0) {
            isflow=1;
            procedureRela.setVisibility(View.GONE);
        } else {
            isflow=0;
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(jo.getString("nodeName"));
        // mState keeps the same status value for the edit and delete checks in onClick. State 0
        // hides the status text.
        mState = jo.getIntValue("status");

        if (mState == 0) {
            mStatusTx.setVisibility(View.GONE);
        } else {
            mStatusTx.setVisibility(View.VISIBLE);
        }

        // For num 2, isSubmit ran in onCreate before amount existed, so the inputs are filled here
        // once the data is in.
        if(num==2){
            disciprice_edit.setText(amount);
            contentrem_edit.setText(contentrem.getText().toString());
        }
        JSONArray jArray = JSON.parseArray(jo.getString("imgRows"));
        // The array is sized to the image rows, or to 0 when imgRows is absent, and an empty array
        // gives an empty grid. An entry that parses to no object leaves its slot null.
        setimage=new String[jArray != null ? jArray.size() : 0];
        if (jArray != null && jArray.size() > 0) {
            for (int i = 0; i < jArray.size(); i++) {
                JSONObject jot = JSON.parseObject(jArray.get(i).toString());
                if (jot != null) {
                    setimage[i] = jot.getString("path");
                }
            }
        }
        discipdetails_grid.setAdapter(new GalleryAdapter(this,setimage));
        discipdetails_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes the same setimage order, so the viewer opens on the
                // tapped image.
                thedatas = new ArrayList<>();
                for(String tring:setimage){
                    PicsItems item = new PicsItems();
                    item.setImg_url(Utils.getImageFileUrl(tring));
                    thedatas.add(item);
                }
                Intent intent = new Intent(DisCipDetailsActivity.this,PhotoViewActivity.class);
                Bundle mbundle=new Bundle();
                mbundle.putInt("position",position);
                mbundle.putString("title","奖罚详情");
                intent.putExtra("data",mbundle);
                intent.putExtra("img_data",thedatas);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_btn:
                // Editing is allowed when there is no process (mFlowId 0 or less), or when mState
                // is 4. Any other state shows a toast instead.
                if (mFlowId <= 0) {
                    isSubmit();
                } else {
                    if (mState == 4) {
                        isSubmit();
                    } else {
                        ToastUtils.showShortCenterToast(DisCipDetailsActivity.this,"流程审批中");
                    }
                }

                break;
            case R.id.submit_btn:

                // When approval is chosen (isflow 0), a process id must be set before posting. The
                // no-pass toggle sets isflow to 1 and skips this check.
                if (isflow == 0&&mFlowId == 0) {
                    ToastUtils.showShortToast(this,"请选择一项审批流程");
                    return;
                }

                Map<String,String> paramsMap = new HashMap<>();
                paramsMap.put("amount",disciprice_edit.getText().toString());
                paramsMap.put("remarks",contentrem_edit.getText().toString());
                // The process id is posted as text and is "0" when there is no process. The reply
                // comes back on tag 357.
                paramsMap.put("flowid",mFlowId +"");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=edit&id=" + id + "&pId=" + projectId,357,paramsMap,DisCipDetailsActivity.this);


                break;
            case R.id.delete_btn:
                // Delete uses the same rule as edit. It is blocked while a process exists and
                // mState is not 4, and otherwise needs confirmation before the GET with tag 732.
                if (mFlowId > 0 && mState != 4) {
                    ToastUtils.showShortCenterToast(DisCipDetailsActivity.this,"流程审批中");
                } else {
                    new AlertDialog(DisCipDetailsActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该记录？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=delete&id=" + id,732,DisCipDetailsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }

                break;

            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                mCheckProcessView.setVisibility(View.GONE);
                isflow = 1;
                break;
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                mCheckProcessView.setVisibility(View.VISIBLE);
                isflow = 0;
                break;
            case R.id.procedure_rela:
                // Opens the approval history for this record with type 8. Nothing is read back
                // from that screen.
                Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("projectId",projectId);
                intent.putExtra("type", 8);
                startActivity(intent);
                break;
            case R.id.check_process_rela:
                // Request code 291 pairs with result code 293 in onActivityResult, which stores
                // the chosen process id and name.
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent,291);
                break;
            default:
                break;
        }
    }
    private class GalleryAdapter extends BaseAdapter{
        private Activity mContext;
        private String[] general;
        public GalleryAdapter(Activity context,String[] bitmaps){
            mContext=context;
            this.general=bitmaps;
        }
        @Override
        public int getCount() {
            // Relies on the array set in Bind never being null, since Bind sizes it to 0 when
            // there are no images.
            return general.length;
        }

        @Override
        public Object getItem(int i) {
            return general[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Views are inflated once and reused through the holder tag. Each new cell is made a
            // square a quarter of the screen width, so a width of 1000 gives 250 by 250.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item,null);
                ViewHolder holder = new ViewHolder();
                holder.gallery_item_img = (ImageView)view.findViewById(R.id.gallery_item_img);
                int dp1=(int)(DynamicView.dynamicWidth(mContext)*0.25);
                DynamicView.dynamicSizeLinear(dp1,dp1,holder.gallery_item_img);
                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder)view.getTag();
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The stored path is turned into a full URL by Utils.getImageFileUrl and loaded by the
            // shared ImageFetcher.
            mImageFetcher.loadImage(Utils.getImageFileUrl(String.valueOf(getItem(i))),holder.gallery_item_img);
            return view;
        }

        class ViewHolder{
            ImageView gallery_item_img;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 293 from request 291 is used. Any other result leaves mFlowId and the shown
        // process name as they were.
        if (requestCode==291){
            if(resultCode==293){
                // A missing processId reads as 0. That means no process, so submit will then ask
                // for one while isflow is 0.
                mFlowId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled here the same way as the title-bar back button. It returns false
            // without calling super, so the superclass's back handling does not run.
            case KeyEvent.KEYCODE_BACK:
                if (!getTitleContent().equals("奖罚编辑")) {
                    finish();
                } else {
                    if (num == 1) {
                        isEdit();
                    } else {
                        finish();
                    }
                }
                return false;

        }
        return super.onKeyDown(keyCode, event);
    }
    // Switches to the edit layout. The display views, buttons, process row and image grid are
    // hidden, and the inputs are filled from amount and the shown remarks. The title is set last,
    // and the back handlers test for it.
    void isSubmit() {
        edit_btn.setVisibility(View.GONE);
        delete_btn.setVisibility(View.GONE);
        disciprice.setVisibility(View.GONE);
        contentrem.setVisibility(View.GONE);
        mStatusTx.setVisibility(View.GONE);
        checkProcessRela.setVisibility(View.GONE);
        disciprice_edit.setVisibility(View.VISIBLE);
        contentrem_edit.setVisibility(View.VISIBLE);
        submit_btn.setVisibility(View.VISIBLE);
        disciprice_edit.setText(amount);
        contentrem_edit.setText(contentrem.getText().toString());
        discipdetails_grid.setVisibility(View.GONE);
        setTitleContent("奖罚编辑");
    }
    // Returns to the detail layout by reversing isSubmit. It also hides the choice and process
    // rows and sets the detail title, which makes back close the screen again.
    void isEdit() {
        discipdetails_grid.setVisibility(View.VISIBLE);
        disciprice_edit.setVisibility(View.GONE);
        contentrem_edit.setVisibility(View.GONE);
        submit_btn.setVisibility(View.GONE);
        mStatusTx.setVisibility(View.VISIBLE);
        mChoiseRela.setVisibility(View.GONE);
        checkProcessRela.setVisibility(View.GONE);
        contentrem.setVisibility(View.VISIBLE);
        edit_btn.setVisibility(View.VISIBLE);
        delete_btn.setVisibility(View.VISIBLE);
        disciprice.setVisibility(View.VISIBLE);
        setTitleContent("奖罚详情");
    }
}
