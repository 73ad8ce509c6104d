/*
 * Records an acceptance opinion for a project: a required remark (typed or built from quick
 * phrases), a pass or fail choice, a date, up to nine photos, a signature and an optional
 * rectification notice form behind a switch. Submitting is a chain: the remark is checked, photos
 * are uploaded with request 20840, and that response string becomes the imagePath of the form post
 * with request 20872. Quick phrases (request 355) and phrase types (request 732) load in onCreate,
 * and an EventBus "Follow" message reloads the phrases. Picker screens return people and phrases
 * through onActivityResult, keyed by request code, and fill fields that uploadData later reads.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.PhotoView;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增验收
 */
public class AddAcceptanceOpinionActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner, AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Activity reference used for the result dialogs and the input-method service lookup.
     */
    private Context context = this;
    /*---------------Button----------------------*/
    private Button complementBt;//补充跟进

    /**
     * Pass and fail tap areas; onClick swaps the background of the matching indicator view to show
     * which one is chosen.
     */
    private LinearLayout passLl;
    private LinearLayout noPassLl;
    private View passView;
    private View noPassView;

    private EditText remarkTv;//跟进内容
    private View dateIcon;
    private View acceptanceRl;
    private TextView dateTv;
    private View dateRl;
    private PhotoView mPhotoView;//图片
    private SignViewLinearLayout mSignViewLinear;
    /**
     * The four ids below come from the launching intent and default to 0 when absent; all four go
     * into the submit URL, and cspId also scopes the phrase queries.
     */
    private int projectId;
    private int cspId;
    private int acceptId;
    private int templateId;

    /*-------------是否包含整改---------------------------*/
    private FrameLayout mRectificationFrame;
    /**
     * Toggling this switch shows or hides mAddLinear, and that visibility decides whether
     * uploadData sends the rectification fields.
     */
    private Switch mOpenNoticeSw;
    private LinearLayout mAddLinear;

    /*----------------快捷词汇----------------------*/
    private TextView screenTx;//筛选
    private ListView mList;
    private FollowUpWordAdapter mAdapter;

    private TextView mMomeText;

    /*--------------------------------------*/
    @IdRes
    int responsiblePersonRowId = 100001050;
    @IdRes
    int startDateRowId = 100001051;
    @IdRes
    int endDateRowId = 100001052;
    @IdRes
    int inspectorRowId = 100001053;
    @IdRes
    int ccPersonRowId = 100001054;
    /**
     * Ids of the text views that show the chosen start and end dates; they are looked up again
     * with findViewById when opening the end-date dialog and when submitting.
     */
    @IdRes
    int beginDateViewId = 100002051;
    @IdRes
    int endDateViewId = 100002052;

    /**
     * Maps the input ids 100001040 (name), 100001041 (work type) and 100001042 (days) to their
     * EditTexts; the factory calls in initConstruction fill it, and the lookups that follow them
     * depend on that.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    private ArrayList<Integer> intId = new ArrayList<Integer>();

    /*------------------选择人员,部门的id-----------------------*/
    private String mCheckuserId = "";//检查人id
    private String mPartyId = "";//抄送人id
    private String mPersonId = "";//负责人id
    private String mPersonType = "";//人员类型

    /**
     * Backing list shared with mAdapter; it is cleared and refilled on each request 355 response.
     */
    private  ArrayList<FollowUpWords> mWordlist = new ArrayList<FollowUpWords>();

    /**
     * 1 means pass and 0 means fail; sent as "state", and also as "isflow" when the rectification
     * form is shown.
     */
    private int status = 1;
    /**
     * Passed to PhotoView.upLoad on submit and set back to true after a successful submit
     * response.
     */
    private boolean sumbittype = true;
    /**
     * Phrase types shown as sheet items by the filter button; filled by the request 732 response.
     */
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<FollowUpWordsType>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//退出界面管理
        // Registration lets onEventMainThread receive posted strings; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);

        // init reads cspId from the intent, so it must run before the phrase request URL below is
        // built.
        init();
        mRectificationFrame = (FrameLayout) this.findViewById(R.id.rectification_frame);
        mMomeText = (TextView) this.findViewById(R.id.mome_text);
        mOpenNoticeSw = (Switch) this.findViewById(R.id.rectification_notice_sw);
        mOpenNoticeSw.setOnCheckedChangeListener(this);
        // mAddLinear has to be found before initConstruction, which adds every rectification row
        // to it.
        mAddLinear = (LinearLayout) this.findViewById(R.id.add_linear);

        mSignViewLinear = (SignViewLinearLayout) this.findViewById(R.id.signview_linear);//签名

        initConstruction();

        screenTx = (TextView) this.findViewById(R.id.screen_tx);
        mList = (ListView)this.findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(this,mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        screenTx.setOnClickListener(this);
        // The loading dialog stays up until onSuccess or onFailure handles a response.
        setLoadingDiaLog(true);
        // First page of five quick phrases for this cspId; the response is handled under flag 355.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5&cspId=" + cspId, 355,this);
        // Phrase types for the filter sheet, handled under flag 732.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype",732,this);

    }

    /**
     * 重新加载词汇
     */
    public  void onEventMainThread(String name) {
        // Only "Follow" reloads the phrases; any other string is ignored, including the
        // "acceptanceSubmit" strings this class posts itself.
        if (name.equals("Follow") ) {
            //快捷词汇的添加
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5&cspId=" + cspId, 355,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void init() {
        complementBt = (Button) findViewById(R.id.complement_added_follow_up);

        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);


        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        dateIcon = findViewById(R.id.date_icon);
        acceptanceRl = findViewById(R.id.acceptance_rl);

        dateTv = (TextView) findViewById(R.id.date_follow_up);
        dateRl = findViewById(R.id.date_follow_up_rl);

        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        // At most nine photos can be attached.
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);

        // Shows the date row and makes it clickable; its click opens the date picker in onClick.
        dateIcon.setVisibility(View.VISIBLE);
        acceptanceRl.setVisibility(View.VISIBLE);
        dateRl.setEnabled(true);
        dateRl.setOnClickListener(this);

        remarkTv.setHint("请填写验收意见");
        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", 0);//项目id
        cspId = intent.getIntExtra("cspId", 0);
        acceptId = intent.getIntExtra("acceptId", 0);
        templateId = intent.getIntExtra("templateId", 0);

        // Starts the date at today; Calendar months are zero-based, so one is added, and nothing
        // is zero-padded, so day 5 of month index 2 shows as year-3-5.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);// 获取Calendar对象中的年
        int mMonth = calendar.get(Calendar.MONTH) + 1;// 获取Calendar对象中的月
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
        dateTv.setText(mYear + "-" + mMonth + "-" + mDay);


        complementBt.setVisibility(View.VISIBLE);
        complementBt.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);


    }

    /**
     * 创建整改通知书
     */
    private void initConstruction() {
        // Records the three input ids that are registered in hashEditView below.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);

        //整改名称
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001040, "整改名称", "必填(最多15个字哦)", 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // The 15-character limit matches the "at most 15" hint given for this field.
        hashEditView.get(100001040).setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        //负责人
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, responsiblePersonRowId, 100002050,
                ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "负责人", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));

        //违章工种
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001041, "违规工种", "请输入工种(必填)", 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        //开始时间
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, startDateRowId, beginDateViewId,
                ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "开始时间", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        //结束时间
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, endDateRowId, endDateViewId,
                ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "结束时间", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        //整改天数
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001042, "整改天数", "选择开始结束时间后将自动计算(必填)", 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // The days field is numeric and not focusable, so it is not typed by hand; the date
        // dialogs receive its id and hashEditView so they can fill it.
        hashEditView.get(100001042).setInputType(InputType.TYPE_CLASS_NUMBER);
        hashEditView.get(100001042).setFocusable(false);
        //检查人
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, inspectorRowId, 100002053,
                ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "检查人", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 10));

        //抄送人
        mAddLinear.addView(NoticeConfigView.getChoiceGroup1(this, ccPersonRowId, 100002054,
                ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "抄送人", "请选择"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 10));

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_acceptance_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.complement_added_follow_up) {
            // A blank or whitespace-only remark stops the submit with a toast before any upload
            // starts.
            if (remarkTv.getText().toString().trim().equals("")) {
                ToastUtils.showShortToast(this, "请填写验收意见");
            } else if (!mPhotoView.upLoad(sumbittype, this)) {
                upLoading();
            }
        } else if (id == R.id.pass_added_follow_up || id == R.id.no_pass_added_follow_up) {
            // Sets status from which row was tapped (pass gives 1, fail gives 0) and swaps the two
            // indicator backgrounds to match.
            status = id == R.id.pass_added_follow_up ? 1 : 0;
            passView.setBackgroundResource(status == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
            noPassView.setBackgroundResource(status == 1 ? R.drawable.uncheck_work : R.drawable.selected_work);
        } else if (id == responsiblePersonRowId || id == inspectorRowId || id == ccPersonRowId) {
            Bundle bundle = new Bundle();
            // The copy-to picker gets num 1 and the other two pickers get 20; request codes 10001,
            // 10002 and 10003 tell onActivityResult which field to fill.
            bundle.putInt("num", id == ccPersonRowId ? 1 : 20);
            bundle.putInt("id", projectId);
            bundle.putInt("projectId", projectId);
            startActivityForResult(new Intent(this, id == ccPersonRowId ? NotifyPartyActivity.class : XZPersonnelActivity.class).putExtra("data", bundle),
                    id == responsiblePersonRowId ? 10001 : id == inspectorRowId ? 10002 : 10003);
        } else if (id == startDateRowId) {
            // Opens with today as yyyy-MM-dd and is given the days field id so the day count can
            // be filled from the chosen dates.
            NoticeConfigView.showDataTimeDialog(this, beginDateViewId, (String) DateFormat.format("yyyy-MM-dd", Calendar.getInstance()), 100001042, hashEditView);
        } else if (id == endDateRowId) {
            // Text still equal to the placeholder used in initConstruction means no start date was
            // picked yet; otherwise the start date becomes the end dialog's starting value.
            String start = ((TextView) findViewById(beginDateViewId)).getText().toString();
            if (start.equals("请选择(必填)")) {
                ToastUtils.showShortToast(this, "请先选择开始时间");
            } else {
                NoticeConfigView.showDataTimeDialog(this, endDateViewId, start, 100001042, hashEditView);
            }
        } else if (id == R.id.date_follow_up_rl) {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based as well, so one is added before display.
                    dateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.screen_tx) {
            // One sheet item per template type; the chosen word comes back through request 291.
            ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
            for (int i = 0; i < typelist.size(); i++) {
                // The index is copied into a final local so each sheet item's listener opens the
                // type that belongs to it.
                final int position = i;
                dialog.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(new Intent(AddAcceptanceOpinionActivity.this, MoreCommonWordsActivity.class).putExtra("typeId", typelist.get(position).id), 291);
                    }
                });
            }
            dialog.show();
        }
    }

    @Override
    public void onSuccess(String t, int flag) {
        // The dialog closes for every response; uploadData opens it again for the image step.
        setLoadingDiaLog(false);
        // The raw image-upload response is passed on unchanged as the image path, without a status
        // check.
        if(flag == 20840){
            uploadData(t);//上传数据
            return;
        }
        // Any response with a status other than 200 only shows its msg.
        JSONObject response = Utils.jsonIsTrue(t);
        if (response.getIntValue("status") == 200) {
           if(flag == 355) {
               mWordlist.clear();
               // Phrases come from data.rows; since the list was cleared first, a missing or empty
               // array leaves the list empty.
               JSONArray array = JSON.parseArray(JSON.parseObject(response.getString("data")).getString("rows"));
               if (array != null && array.size() > 0) {
                   for (int i = 0; i < array.size(); i++) {
                       JSONObject json = JSON.parseObject(array.get(i).toString());
                       if (json != null) {
                           FollowUpWords words = new FollowUpWords();
                           words.id = json.getIntValue("id");
                           words.remark = json.getString("remark");
                           words.isDel = json.getIntValue("isDel");
                           mWordlist.add(words);
                       }
                   }
               }
               mAdapter.notifyDataSetChanged();
           }
           else  if(flag == 732) {
               // Only the list is refilled here; the filter sheet reads typelist each time it is
               // opened.
               typelist.clear();
               JSONArray array = JSON.parseArray(JSON.parseObject(response.getString("data")).getString("rows"));
               if (array != null && array.size() > 0) {
                   for (int i = 0; i < array.size(); i++) {
                       JSONObject json = JSON.parseObject(array.get(i).toString());
                       if (json != null) {
                           FollowUpWordsType word = new FollowUpWordsType();
                           word.id = json.getIntValue("id");
                           word.name = json.getString("name");
                           typelist.add(word);
                       }
                   }
               }
           }
            else  if(flag == 20872) {
               sumbittype = true;
               // The raw response is parsed again for the top-level addUrl, projectName and msg
               // fields.
               JSONObject json = JSON.parseObject(t);
               // Two broadcasts and two EventBus posts tell the other project screens that an
               // acceptance was added.
               BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);//发送广播更新列表
               BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance"}, true);//发送广播更新列表
               EventBus.getDefault().post("acceptanceSubmit1");
               EventBus.getDefault().post("acceptanceSubmit2");
               //向服务器发出请求成功时候 就上传图片
               UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), json.getString("addUrl"), json.getString("projectName"),"新增验收");
               DialogBox.alertFins(context, json.getString("msg"));
           }
        } else {
            DialogBox.alertFins(context, response.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object t, int flag) {
        setLoadingDiaLog(false);
        // Hands the failure to Config after closing the loading dialog.
        Config.setRequestFailure(this, t);
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setOperationContent("图片上传中");
        // With result 1 the photos are uploaded and the response comes back under flag 20840; with
        // result 2 the form is sent with an empty image path; other values send neither request.
        int isType = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (isType == 1) {
            /*-----------------------设置要添加的图片集合---------------------*/
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        } else if (isType == 2) {
            uploadData("");
        }

    }



    /*----------------上传数据--------------------------*/
    private void uploadData(String t) {
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");

        String remark = remarkTv.getText().toString().trim();
        String date = dateTv.getText().toString().trim();

        Map<String, String> map = new HashMap<String, String>();
        // The rectification fields are only sent while the switch shows the form; each lookup is
        // null-guarded and falls back to an empty string.
        if(mAddLinear.getVisibility() == View.VISIBLE) {
            map.put("name", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
            map.put("worktype", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
            map.put("day", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
            map.put("cspid", cspId + "");
            map.put("userid", mPersonId + "");
            map.put("usertype", mPersonType + "");//人员类型
            map.put("checkuserid", mCheckuserId);
            map.put("copyuser", mPartyId);
            map.put("isflow", status+"");
            // Always "1" here, because this block only runs when the rectification form is shown.
            map.put("isRemould", "1");//是否有整改通知单
            TextView begin = (TextView)findViewById(beginDateViewId);
            map.put("begindate", begin != null ? begin.getText().toString() : "");
            TextView end = (TextView)findViewById(endDateViewId);
            map.put("enddate", end != null ? end.getText().toString() : "");
        }
        // These fields go with every submit, with or without the rectification form.
        map.put("state",status+"");
        map.put("writestr", mSignViewLinear.getSignStr());
        map.put("remark", remark + "");
        map.put("acceptanceDate", date + "");
        map.put("imagePath", t + "");//上传图片路径
        // The ids go in the query string and the form in the body; the response is handled under
        // flag 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/constructionAccept.ashx?action=addacceptremark&templateId=" + templateId + "&projectId=" + projectId + "&acceptId=" + acceptId + "&cspId=" + cspId, 20872, map, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideInput(view, ev)) {
                InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (in != null) {
                    in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean shouldHideInput(View v, MotionEvent event) {
        // Bounds come from the view's window location plus its size; the tests are strict, so with
        // left 40 and width 200 a touch at x 240 counts as outside and hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When no EditText has focus the keyboard is left as it is.
        return false;
    }

    /**
     * 为 右侧选择快捷短语 或者签字界面 返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 293 from the phrase screen appends the chosen name to the remark and moves the
        // cursor to the end.
        if (requestCode == 291 && resultCode == 293) {
            remarkTv.setText(remarkTv.getText().toString() +data.getStringExtra("name"));
            Editable etext = remarkTv.getText();
            Selection.setSelection(etext, etext.length());
        } else if (requestCode == 5478 && resultCode == 4662) {
            mSignViewLinear.setSignStr(data.getStringExtra("signImgUrl"));//返回签名照片集合
        } else {
            //选择人员
            switch (requestCode) {
                case 10001:
                    // Only result 256 counts; any other result leaves the responsible person
                    // unchanged.
                    if (resultCode == 256) {
                        mPersonId = data.getStringExtra("addId");
                        mPersonType = data.getStringExtra("type");
                        ((TextView) this.findViewById(100002050)).setText(data.getStringExtra("addName"));
                    }
                    break;
                case 10002:
                    if (resultCode == 256) {
                        mCheckuserId = data.getStringExtra("addId");
                        ((TextView) this.findViewById(100002053)).setText(data.getStringExtra("addName"));
                    }
                    break;
                case 10003:
                    if (resultCode == 256) {
                        // The copy-to picker returns its values under partyId and partyName, not
                        // addId and addName.
                        mPartyId = data.getStringExtra("partyId");
                        ((TextView) this.findViewById(100002054)).setText(data.getStringExtra("partyName"));
                    }
                    break;
                // Any other request code, including 291 or 5478 with a non-matching result code,
                // goes to PhotoView for photo picking.
                default:
                    mPhotoView.onActivityResult(requestCode, resultCode, data);//图片选择
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Showing or hiding the rectification form also decides whether uploadData includes its
        // fields.
        if (isChecked) {
            mAddLinear.setVisibility(View.VISIBLE);
        } else {
            mAddLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 快捷词汇填写
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Appends the tapped phrase to the existing remark instead of replacing it, then moves the
        // cursor to the end.
        remarkTv.setText(remarkTv.getText().toString() +mWordlist.get(position).remark);
        Editable etext = remarkTv.getText();
        Selection.setSelection(etext, etext.length());
    }

    @Override
    protected String setTitleString() {
        return "验收意见";
    }
}
