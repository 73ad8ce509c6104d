/*
 * Lets the user add either a follow-up note or an acceptance record to a project item, depending
 * on the intent's "type" extra (0 means follow-up). onCreateView picks the layout from that type.
 * init then wires the views, restores any saved draft and requests template phrases and their
 * categories, whose replies reach onSuccess keyed by request code. Submitting checks the text,
 * lets PhotoView upload images first (through upLoading, with the reply under request 20840), and
 * then uploadData posts the form. On success the draft is emptied, other screens are told to
 * refresh and the activity finishes. onActivityResult fills in people, phrases and signatures
 * chosen on other screens.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.mobile.cloudcubic.widget.view.PhotoView;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * (新增跟进)
 */
public class AddedFollowUpActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context = this;
    private Button complementBt;// 验收完成
    private LinearLayout passLl, noPassLl;// 验收合格，验收不合格
    private MessageEditText remarkTv;// 跟进信息
    private View dateIcon, acceptanceRl;
    private TextView dateTv, inputNumberTx;// 跟进日期，输入字数提示
    private View dateRl;// 跟进日期，RL
    private View passView, noPassView, mNoCustomerView;// 验收合格，验收不合格
    private PhotoView mPhotoView;
    private TextView screenTx;
    private ListViewScroll mList;
    @IdRes
    int personInChargeGroupId = 100001050;//整改负责人 选择人员
    @IdRes
    int startTimeGroupId = 100001051;//开始时间
    @IdRes
    int endTimeGroupId = 100001052;//结束时间
    @IdRes
    int inspectorGroupId = 100001053;//检查人 选择人员
    @IdRes
    int copyToGroupId = 100001054;//抄送人 选择部门
    /**
     * View ids of the text views inside the start and end time rows; uploadData and onClick read
     * the chosen dates back from them with findViewById.
     */
    @IdRes
    int startDateViewId = 100002051;//开始时间
    @IdRes
    int endDateViewId = 100002052;//结束时间
    private SignViewLinearLayout mSignViewLinear;

    private FrameLayout mRectificationFrame;
    private TextView mMomeText;
    private Switch mOpenNoticeSw;
    private LinearLayout mAddLinear;
    /**
     * Keyed by input-field id; getSingleInputGroup receives this map, and the later get calls for
     * ids 100001040 to 100001042 depend on the fields having been put into it.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    private ArrayList<Integer> intId = new ArrayList<>();
    private String mCheckuserId = "";//检查人ID
    private String mPartyId = "";//抄送部门id
    private String mPersonId = "";//整改负责人ID
    private String mPersonType = "";//整改负责人
    private View leftAddFriend;
    private ArrayList<FollowUpWords> mWordlist = new ArrayList<>();
    /**
     * Acceptance result: 1 is pass and 0 is fail, set by the pass and fail rows in onClick; it
     * defaults to pass. It is also sent as "isflow" when the rectification form is shown.
     */
    private int status = 1;
    private int projectId;//项目id
    private LinearLayout mNoCustomerFollowUp;
    /**
     * Record id from the intent's "id" extra; it goes into every submit URL and the
     * template-phrase query as cspId.
     */
    private int id;
    private int type;//0新增跟进，其他新增验收
    /**
     * Handed to PhotoView.upLoad on each submit and set back to true after a successful post.
     */
    private boolean sumbittype = true;
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<>();
    /**
     * Toggled between 0 and 1 by the no-customer row and sent as "nocustomervisual" with
     * follow-ups.
     */
    private int noCustomerVisual;//是否可见
    private FollowUpWordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy; the registration lets onEventMainThread
        // receive the "Follow" refresh string.
        EventBus.getDefault().register(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        // projectId and id have to be read before init, because init builds the phrase-query URL
        // from id.
        init();
    }

    private void init() {
        complementBt = findViewById(R.id.complement_added_follow_up);// 验收完成
        passLl = findViewById(R.id.pass_added_follow_up);// 验收合格
        noPassLl = findViewById(R.id.no_pass_added_follow_up);// 验收不合格
        passView = findViewById(R.id.pass_view);// 验收合格
        noPassView = findViewById(R.id.no_pass_view);// 验收不合格
        mNoCustomerView = findViewById(R.id.no_customer_view);
        remarkTv = findViewById(R.id.remark_added_follow_up);// 跟进信息
        dateIcon = findViewById(R.id.date_icon);// 跟进日期icon
        acceptanceRl = findViewById(R.id.acceptance_rl);
        dateTv = findViewById(R.id.date_follow_up);// 跟进日期
        dateRl = findViewById(R.id.date_follow_up_rl);// 跟进日期，RL

        mPhotoView = findViewById(R.id.id_photo_view);
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);
        screenTx = findViewById(R.id.screen_tx);
        mList = findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(this, mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        screenTx.setOnClickListener(this);

        // The two GETs below finish in onSuccess: 355 fills mWordlist for the phrase list and 732
        // fills typelist for the category sheet.
        setLoadingDiaLog(true);
        // 获取 跟进语
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5&cspId=" + id, 355, this);
        // 跟进话术分类
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);

        // 判断添加日志还是添加验收
        if (type == 0) {
            // type = 0跟进
            leftAddFriend = findViewById(R.id.left_add_friend);
            leftAddFriend.setOnClickListener(this);

            inputNumberTx = findViewById(R.id.input_number_tx);

            dateIcon.setVisibility(View.GONE);
            acceptanceRl.setVisibility(View.GONE);
            dateRl.setVisibility(View.GONE);
            complementBt.setVisibility(View.GONE);
            // Starts the counter at zero; EditChangedListener updates it as the text changes, so a
            // restored draft set afterwards updates it as well.
            inputNumberTx.setText("0/999");
            remarkTv.addTextChangedListener(new EditChangedListener());
            setOperationContent("提交");
        } else {
            // 验收
            dateIcon.setVisibility(View.GONE);
            acceptanceRl.setVisibility(View.VISIBLE);
        }
        if (type == 0) {
            setTitleContent("新增跟进");
            //获取缓存
            if (!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mProgressFollow))) {
                remarkTv.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mProgressFollow));
                Utils.setEditCursorLast(remarkTv);
            }

            mNoCustomerFollowUp = findViewById(R.id.no_customer_follow_up);
            mNoCustomerFollowUp.setOnClickListener(this);
        } else {
            setTitleContent("新增验收");
            mSignViewLinear = findViewById(R.id.signview_linear);
            //获取缓存
            if (!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mAcceptanceFollow))) {
                remarkTv.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mAcceptanceFollow));
                Utils.setEditCursorLast(remarkTv);
            }
            mRectificationFrame = findViewById(R.id.rectification_frame);
            mMomeText = findViewById(R.id.mome_text);
            mOpenNoticeSw = findViewById(R.id.rectification_notice_sw);
            mOpenNoticeSw.setOnCheckedChangeListener(this);
            mAddLinear = findViewById(R.id.add_linear);
            // Builds the rectification form in mAddLinear; the notice switch shows or hides it,
            // and uploadData sends its fields only while it is visible.
            initConstruction();
        }
        if (type == 0) {
            remarkTv.setHint("请输入跟进图文，最多999字哦");
        } else {
            remarkTv.setHint("请填写验收意见（同步整改内容）");
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so index 2 becomes month 3, and the parts are joined
        // without zero padding. The result is sent as markDate.
        dateTv.setText(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));

        complementBt.setOnClickListener(this);// 验收完成
        passLl.setOnClickListener(this);// 验收合格
        noPassLl.setOnClickListener(this);// 验收不合格
    }

    public void onEventMainThread(String str) {
        // A "Follow" string posted on EventBus reloads the first five phrases with the same
        // request code 355, so the list is rebuilt rather than appended to.
        if (str.equals("Follow")) {
            //刷新跟进话术
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5&cspId=" + id, 355, this);
        }
    }

    private void initConstruction() {
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        // Field 100001040 is the rectification name; the LengthFilter applied just after caps it
        // at 15 characters, matching its hint.
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001040, "整改名称", "必填(最多15个字哦)", 1, hashEditView));//整改名称
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        hashEditView.get(100001040).setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Choice rows get a click id and an inner text-view id; onActivityResult writes the chosen
        // name into 100002050, 100002053 or 100002054 under request codes 10001 to 10003.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, personInChargeGroupId, 100002050, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "责任人", "请选择(必填)"));//责任人
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001041, "违规工种", "请输入工种(必填)", 1, hashEditView));//违规工种
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, startTimeGroupId, startDateViewId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "开始时间", "请选择(必填)"));//开始时间
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, endTimeGroupId, endDateViewId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "结束时间", "请选择(必填)"));//结束时间
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001042, "整改天数", "选择开始结束时间后将自动计算(必填)", 1, hashEditView));//整改天数
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // The day count takes numbers only and cannot receive focus, so it cannot be typed into;
        // the date dialogs in onClick receive its id together with hashEditView.
        hashEditView.get(100001042).setInputType(InputType.TYPE_CLASS_NUMBER);
        hashEditView.get(100001042).setFocusable(false);
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, inspectorGroupId, 100002053, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "检查人", "请选择(必填)"));//检查人
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 10));
        // The copy-to row uses getChoiceGroup1 and a prompt without "必填", and onClick opens
        // NotifyPartyActivity for it instead of the personnel picker.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup1(this, copyToGroupId, 100002054, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "抄送人", "请选择"));//抄送人
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 10));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Showing mAddLinear also decides whether uploadData adds the rectification fields to the
        // acceptance post.
        if (b) {
            mAddLinear.setVisibility(View.VISIBLE);
        } else {
            mAddLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Saves whatever is left in the editor under the key for this screen's type. After a
        // successful submit the text has been cleared, so the saved draft is empty.
        if (type == 0) {
            DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
        } else {
            DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mAcceptanceFollow, remarkTv.getText().toString());
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // type is read here because the layout has to be set before views are looked up; 0 picks
        // the follow-up layout and any other value picks the acceptance layout.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setContentView(R.layout.home_project_dynamic_added_follow_up_activity);
        } else {
            setContentView(R.layout.home_project_dynamic_added_acceptance_activity);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only follow-ups submit from the title-bar action; acceptances submit through the
        // complete button in onClick.
        if (type == 0) {
            // The empty check trims the text, but the 999 limit counts the untrimmed length, so
            // trailing spaces count toward the limit.
            if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                ToastUtils.showShortToast(context, "请输入跟进信息");
            } else if (remarkTv.getText().length() > 999) {
                ToastUtils.showShortToast(context, "您输入的字数已经超过了999限制！");
            } else {
                // When upLoad returns false, the form is posted with an empty photo list;
                // otherwise the rest is left to the listener passed in, this activity's upLoading.
                if (!mPhotoView.upLoad(sumbittype, this)) {
                    uploadData("");
                }
            }
        }
    }


    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setOperationContent("图片上传中");
        // getIsWifi gives 1 to upload the images now (the reply comes back as 20840 and becomes
        // the photo list) or 2 to post the form without photos. Any other value does nothing more
        // here.
        int isWifi = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (isWifi == 1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            uploadData("");
        }
    }

    /**
     * 提交跟进数据
     */
    private void uploadData(String resultsList) {
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        String mark = remarkTv.getText().toString().trim();
        String markDate = dateTv.getText().toString().trim();
        // The log shows the values that are sent, including the photo string returned by the image
        // upload.
        Log.i("TAG", "传入参数:status:" + status + "projectId:" + projectId + "ID:" + id + "mark:" + mark + "date:" + markDate + "photoList:" + resultsList);
        if (type == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("mark", mark);
            map.put("nocustomervisual", noCustomerVisual + "");
            map.put("markDate", markDate + "");
            map.put("photoList", resultsList + "");

            // Joins the keys of the people mentioned in the editor with commas and no trailing
            // comma. For example, keys "1|5" and "null|7" give "1|5,N|7", because every "null"
            // substring becomes "N".
            List<Map<String, Object>> persons = remarkTv.getPersons();
            String personstr = "";
            for (int i = 0; i < persons.size(); i++) {
                Map<String, Object> person = persons.get(i);
                String key = (String) person.get("key");
                if (i < persons.size() - 1) {
                    personstr += key + ",";
                } else {
                    personstr += key;
                }
            }
            map.put("personstr", personstr.replace(("null"), "N"));

            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + id, 17, map, this);
        } else {
            Map<String, Object> map = new HashMap<>();
            // Rectification fields are sent only while the notice switch shows the form. Missing
            // fields become empty strings, and isRemould is always 1 when they are sent.
            if (mAddLinear.getVisibility() == View.VISIBLE) {
                map.put("name", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
                map.put("worktype", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
                map.put("day", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
                map.put("cspid", id + "");
                map.put("userid", mPersonId + "");
                map.put("usertype", mPersonType + "");
                map.put("checkuserid", mCheckuserId);
                map.put("copyuser", mPartyId);
                map.put("isflow", status + "");
                map.put("isRemould", 1 + "");
                TextView mStartTiemTv = findViewById(startDateViewId);
                map.put("begindate", mStartTiemTv != null ? mStartTiemTv.getText().toString() : "");
                TextView mEndTimeTv = findViewById(endDateViewId);
                map.put("enddate", mEndTimeTv != null ? mEndTimeTv.getText().toString() : "");
            }
            map.put("status", status + "");
            // writestr carries the signature string; mSignViewLinear is looked up only in the
            // acceptance branch of init, which is the only path that reaches this line.
            map.put("writestr", mSignViewLinear.getSignStr());
            map.put("remarks", mark + "");
            map.put("markDate", markDate + "");
            map.put("photoList", resultsList + "");
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addacceptremark&projectId=" + projectId + "&id=" + id, 18, map, this);
        }
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the record-id field, which is why the
        // pickers below pass projectId rather than the record id.
        int id = v.getId();
        if (id == R.id.complement_added_follow_up) {
            // Acceptance submission needs non-blank text, then follows the same PhotoView upload
            // or direct post path as onIntentClick.
            if (remarkTv.getText().toString().trim().equals("")) {
                ToastUtils.showShortToast(this, "请填写验收意见");
            } else if (!mPhotoView.upLoad(sumbittype, this)) {
                uploadData("");
            }
        } else if (id == R.id.pass_added_follow_up || id == R.id.no_pass_added_follow_up) {
            // One branch handles both rows: status becomes 1 for pass and 0 for fail, and the two
            // indicators swap between selected and unchecked.
            status = id == R.id.pass_added_follow_up ? 1 : 0;
            passView.setBackgroundResource(status == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
            noPassView.setBackgroundResource(status == 1 ? R.drawable.uncheck_work : R.drawable.selected_work);
        } else if (id == personInChargeGroupId || id == inspectorGroupId || id == copyToGroupId) {
            Bundle bundle = new Bundle();
            // The copy-to picker gets num 1 and the people pickers get 20. The request codes
            // 10001, 10002 and 10003 tell onActivityResult which row to fill.
            bundle.putInt("num", id == copyToGroupId ? 1 : 20);
            bundle.putInt("id", projectId);
            bundle.putInt("projectId", projectId);
            startActivityForResult(new Intent(this, id == copyToGroupId ? NotifyPartyActivity.class : XZPersonnelActivity.class).putExtra("data", bundle),
                    id == personInChargeGroupId ? 10001 : id == inspectorGroupId ? 10002 : 10003);
        } else if (id == startTimeGroupId) {
            NoticeConfigView.showDataTimeDialog(this, startDateViewId, (String) DateFormat.format("yyyy-MM-dd", Calendar.getInstance()), 100001042, hashEditView);
        } else if (id == endTimeGroupId) {
            // The end date needs a start date first. The start view still showing the "请选择(必填)"
            // prompt set in initConstruction means no start has been chosen, and its text
            // otherwise becomes the dialog's starting value.
            String start = ((TextView) findViewById(startDateViewId)).getText().toString();
            if (start.equals("请选择(必填)")) {
                ToastUtils.showShortToast(this, "请先选择开始时间");
            } else {
                NoticeConfigView.showDataTimeDialog(this, endDateViewId, start, 100001042, hashEditView);
            }
        } else if (id == R.id.left_add_friend) {
            Bundle bundle = new Bundle();
            bundle.putInt("num", 20);
            bundle.putInt("id", projectId);
            bundle.putInt("projectId", projectId);
            // Request 100012 returns someone to mention; onActivityResult inserts them into the
            // editor as an "@name " tag.
            startActivityForResult(new Intent(this, XZPersonnelActivity.class).putExtra("data", bundle), 100012);
        } else if (id == R.id.no_customer_follow_up) {
            // Flips between 0 and 1 on each tap and redraws the indicator to match.
            noCustomerVisual = noCustomerVisual == 1 ? 0 : 1;
            mNoCustomerView.setBackgroundResource(noCustomerVisual == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        } else if (id == R.id.screen_tx) {
            // One sheet item per template type; the chosen word comes back through request 291.
            ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
            for (int i = 0; i < typelist.size(); i++) {
                final int position = i;
                dialog.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(new Intent(AddedFollowUpActivity.this, MoreCommonWordsActivity.class).putExtra("typeId", typelist.get(position).id), 291);
                    }
                });
            }
            dialog.show();
        }
    }

    class EditChangedListener implements TextWatcher {
        /**
         * Holds the text from before the edit, so afterTextChanged tests the length before this
         * change rather than after it.
         */
        private CharSequence temp = "";//监听前的文本

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputNumberTx.setText(s.length() + "/999");
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Because temp is the earlier text, the warning appears only on edits made while
                // the text already exceeds 999 characters. onIntentClick still blocks over-long
                // text on submit.
                if (temp.length() > 999) {
                    ToastUtils.showShortToast(AddedFollowUpActivity.this, "您输入的字数已经超过了999限制！");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The image-upload reply is checked before the status parse and is passed straight to
        // uploadData as the photo list, which makes the actual form post.
        if (requestCode == 20840) {
            uploadData(result);
            return;
        }
        JSONObject json = Utils.jsonIsTrue(result);
        // Any reply that is not status 200 shows the server's msg in an alert and skips all the
        // branches below.
        if (json.getIntValue("status") != 200) {
            //获取失败
            DialogBox.alertFins(context, json.getString("msg"));
        } else {
            if (requestCode == 355) {
                // Clears the list first so repeated loads (onEventMainThread triggers them too)
                // replace it rather than adding to it; the rows sit under data.rows as a JSON
                // string.
                mWordlist.clear();
                JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        if (obj != null) {
                            FollowUpWords word = new FollowUpWords();
                            word.id = obj.getIntValue("id");
                            word.remark = obj.getString("remark");
                            word.isDel = obj.getIntValue("isDel");
                            mWordlist.add(word);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == 732) {
                // Category names fill the action sheet opened from screen_tx, and each id is
                // passed as typeId to MoreCommonWordsActivity.
                typelist.clear();
                JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        if (obj != null) {
                            FollowUpWordsType type = new FollowUpWordsType();
                            type.id = obj.getIntValue("id");
                            type.name = obj.getString("name");
                            typelist.add(type);
                        }
                    }
                }
            } else if (requestCode == 17) {//提交跟进数据
                sumbittype = true;
                JSONObject addObj = JSON.parseObject(result);
                // Clearing the editor and then saving its now-empty text removes the draft, so the
                // next open starts blank.
                remarkTv.setText("");
                //保存数据到本地
                if (type == 0) {
                    DraftLocalFile.setDraftSave(AddedFollowUpActivity.this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
                } else {
                    DraftLocalFile.setDraftSave(AddedFollowUpActivity.this, DraftLocalFile.Constants.mAcceptanceFollow, remarkTv.getText().toString());
                }
                UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), addObj.getString("addUrl"), addObj.getString("projectName"), "新增跟进");
                ToastUtils.showShortToast(context, addObj.getString("msg"));
                EventData data = new EventData();
                data.isRefresh = true;
                data.data = type;
                EventBus.getDefault().post(data);
                // A single Intent is reused: only the action changes between sends, and the
                // isRefresh extra stays set for all four broadcasts.
                Intent broadcast = new Intent();
                broadcast.setAction("refreshProgressPlan");
                broadcast.putExtra("isRefresh", true);
                sendBroadcast(broadcast);
                broadcast.setAction("SinglePlanOrNodeDetailsActivity");
                broadcast.putExtra("isRefresh", true);
                sendBroadcast(broadcast);
                broadcast.setAction("refreshProjectDynamic");
                broadcast.putExtra("isRefresh", true);
                sendBroadcast(broadcast);
                broadcast.setAction("refreshDynamic");
                broadcast.putExtra("isRefresh", true);
                sendBroadcast(broadcast);
                finish();
            } else if (requestCode == 18) {//提交数据
                sumbittype = true;
                JSONObject addObj = JSON.parseObject(result);
                remarkTv.setText("");
                //保存数据到本地
                if (type == 0) {
                    DraftLocalFile.setDraftSave(AddedFollowUpActivity.this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
                } else {
                    DraftLocalFile.setDraftSave(AddedFollowUpActivity.this, DraftLocalFile.Constants.mAcceptanceFollow, remarkTv.getText().toString());
                }
                UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), addObj.getString("addUrl"), addObj.getString("projectName"), "新增验收");
                ToastUtils.showShortToast(context, addObj.getString("msg"));
                EventData data = new EventData();
                data.isRefresh = true;
                data.data = type;
                EventBus.getDefault().post(data);
                // Acceptance success also notifies rectification and acceptance listeners through
                // BRConstants, in addition to the refresh actions the follow-up path sends.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance", "refreshProgressPlan", "SinglePlanOrNodeDetailsActivity", "refreshProjectDynamic", "refreshDynamic"}, true);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        // On failure only the loading dialog is closed, so sumbittype and the form stay as they
        // were and the user can submit again.
        Config.setRequestFailure(this, result);
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(token, 0);
        }
    }

    // 点击其他地方可隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press the focused input loses its keyboard when the touch lands outside it, and
        // the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideInput(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有 TouchEvent 了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据 EditText 所在坐标 和 用户点击的坐标 相对比，来判断是否隐藏键盘，因为当用户点击的是 EditText本身时，不能隐藏键盘。
     *
     * @param v     EditText
     * @param event 点击事件
     * @return 是否隐藏键盘
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText is tested. With left 20, top 300, width 400 and height 100, a
        // touch at (50, 350) keeps the keyboard, while (50, 450) is below bottom 400 and hides it.
        // Edges are strict, so a touch exactly on them counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框当前区域，不隐藏键盘
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mWordlist directly, which matches because the adapter was built on
        // that same list.
        remarkTv.setSelection(mWordlist.get(i).remark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phrase screen answers request 291 with result 293 and a "name" extra, which goes
        // into the editor the same way a tapped list phrase does.
        if (requestCode == 291 && resultCode == 293) {
            remarkTv.setSelection(data.getStringExtra("name"));
        } else if (requestCode == 5478 && resultCode == 4662) {
            mSignViewLinear.setSignStr(data.getStringExtra("signImgUrl"));
        } else {
            switch (requestCode) {
                case 10001:
                    // Picker results count only with result code 256; the id and type are kept for
                    // the "userid" and "usertype" fields of the acceptance post.
                    if (resultCode == 256) {
                        //获取责任人姓名
                        mPersonId = data.getStringExtra("addId");
                        mPersonType = data.getStringExtra("type");
                        TextView incharge = findViewById(100002050);
                        incharge.setText(data.getStringExtra("addName"));
                    }
                    break;
                case 10002:
                    if (resultCode == 256) {
                        //获取检查人姓名
                        mCheckuserId = data.getStringExtra("addId");
                        TextView inspect = findViewById(100002053);
                        inspect.setText(data.getStringExtra("addName"));
                    }
                    break;
                case 10003:
                    if (resultCode == 256) {
                        //抄送人
                        mPartyId = data.getStringExtra("partyId");
                        TextView partyname = findViewById(100002054);
                        partyname.setText(data.getStringExtra("partyName"));
                    }
                    break;
                case 100012:
                    if (resultCode == 256) {
                        //获取人员姓名
                        //获取另外的参数
                        long millitime = System.currentTimeMillis();
                        String addName = data.getStringExtra("addName");
                        String addType = data.getStringExtra("type");
                        String addId = data.getStringExtra("addId");
                        long millitime1 = System.currentTimeMillis();

                        long time = millitime1 - millitime;
                        if (time < 500) {
                            try {
                                // The first argument joins type and id with a pipe, so type 2 and
                                // id 35 give "2|35", and the visible tag is "@" plus the name and
                                // a trailing space.
                                remarkTv.addPersion(addType + "|" + addId, "@" + addName + " ");
                                Thread.sleep(500 - time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    // Any request this screen does not handle itself is passed to PhotoView, which
                    // started it.
                    mPhotoView.onActivityResult(requestCode, resultCode, data);
                    break;

            }
        }
    }
}
