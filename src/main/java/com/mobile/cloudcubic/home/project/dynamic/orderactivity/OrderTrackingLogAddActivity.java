/*
 * Lets the user write a follow-up log for an order (logType 1) or a reply to one (logType 2),
 * optionally with images, and posts it to the server. On start it fetches the first five common
 * phrases (request 355) and the phrase types (request 732). Tapping a phrase, or picking one in
 * MoreCommonWordsActivity, appends it to the text. Submitting runs in two steps: the selected
 * images are uploaded first (20840), then the upload result goes to setloadpath, which posts the
 * log (357). The typetrue flag blocks a second submit until a response or failure arrives, and for
 * logType 1 the text is kept as a local draft between visits.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单日志-添加
 */

@SuppressLint("HandlerLeak")
public class OrderTrackingLogAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button submit_btn;
    private ImageSelectView mSelectView; //图片选择
    /**
     * Static so that the static nested SetDateDialog can write the chosen date into it. Until a
     * date is picked it holds the placeholder text that submit compares against for logType 1.
     */
    private static TextView adddisciprice_edit;
    private EditText adddepobeizhu_ed;
    private CheckBox fb_super;
    /**
     * Date picker fragment. A click reshows it while it is still added and otherwise replaces it
     * with a new instance.
     */
    private SetDateDialog datetime;
    private LinearLayout feedbr; //是否回访
    private RelativeLayout nextTimeRela;  //下次跟进时间
    private ArrayList<FollowUpWords> mWordlist = new ArrayList<FollowUpWords>();
    //适配器
    private FollowUpWordAdapter mAdapter;
    private ListViewScroll mList; //常用语列表
    private LinearLayout mLanguageLinear; //常用语选择
    private TextView screenTx; //选择类型
    private int projectId;
    /**
     * Selects the title, the visible rows, the draft handling and the post parameters. Any value
     * other than 1 or 2 matches no branch in setloadpath, so nothing is posted.
     */
    private int logType; //1、跟单日志 2、回复
    private int replyId; //回复时回复ID
    /**
     * Sent as the ispush query parameter and flipped by the fb_super check box.
     */
    private String push1 = "0"; //是否接收提醒 0或是1
    private String companyCode; //公司编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Both extras default to 0 when absent. logType 0 matches neither branch below, so no
        // title is set.
        projectId = getIntent().getIntExtra("projectId", 0);
        logType = getIntent().getIntExtra("logType", 0);
        submit_btn = findViewById(R.id.submit_btn);
        adddisciprice_edit = findViewById(R.id.adddisciprice_edit);
        adddepobeizhu_ed = findViewById(R.id.adddepobeizhu_ed);
        fb_super = findViewById(R.id.fb_super_check);
        feedbr = findViewById(R.id.feedb_linear);
        nextTimeRela = findViewById(R.id.next_time_rela);

        initView();
        // One loading dialog covers both GET requests, and whichever response arrives first hides
        // it.
        setLoadingDiaLog(true);
        // Request 355 loads five common phrases into mWordlist, and 732 loads the phrase types for
        // the screen_tx action sheet. The image picker also uses code 732, but its result comes
        // through onActivityResult, not onSuccess, so the two never meet.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);
        if (logType == 1) {
            setTitleContent("跟单日志");
            companyCode = getIntent().getStringExtra("companyCode");
            feedbr.setVisibility(View.VISIBLE);
            // Restores the unsent text that onDestroy saved and moves the cursor to its end.
            if (!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mOrderTrackingLogFollow))) {
                adddepobeizhu_ed.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mOrderTrackingLogFollow));
                Utils.setEditCursorLast(adddepobeizhu_ed);
            }
        } else if (logType == 2) {
            setTitleContent("回复");
            replyId = getIntent().getIntExtra("replyId", 0);
            // Replies carry no next follow-up time, so that row is hidden.
            nextTimeRela.setVisibility(View.GONE);
        }

        datetime = new SetDateDialog();

        submit_btn.setOnClickListener(this);
        adddisciprice_edit.setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        // Allows nine images, which matches selector_max_image_number passed to the picker.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(OrderTrackingLogAddActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection so the picker opens with it already ticked. The
                // returned list replaces it in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        fb_super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isbool) {
                if (isbool == true) {
                    push1 = "1";
                } else {
                    push1 = "0";
                }
            }
        });

        //回车事件
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {
                // An action id of 0 (EditorInfo.IME_NULL) is what a key-triggered action sends,
                // and for it the soft keyboard is toggled. The method returns true, marking the
                // action handled, only when the event is an Enter key.
                if (arg1 == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                return (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
            }
        });
    }

    private void initView() {
        //常用语
        mLanguageLinear = findViewById(R.id.language_linear);
        screenTx = findViewById(R.id.screen_tx);
        mList = findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(this, mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        screenTx.setOnClickListener(this);
    }

    //常用语点击
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {

        // Appends the tapped phrase to the existing text instead of replacing it. It then puts the
        // cursor after the last character so typing continues at the end.
        adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString()
                + mWordlist.get(position).remark);
        Editable etable = adddepobeizhu_ed.getText();
        Selection.setSelection(etable, etable.length());

    }

    //SendbroadCome回调
    public void onEventMainThread(String event) {
        // A "Follow" event reloads the phrase list with the same request 355 used at start-up.
        if (event.equals("Follow")) {
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Saves the text as the draft. After a successful post the field has been cleared, so the
        // saved draft is then empty.
        if (logType == 1) {
            DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mOrderTrackingLogFollow, adddepobeizhu_ed.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adddisciprice_edit:
                // Reshows the existing fragment if it is still added; otherwise it creates a fresh
                // one before showing it.
                if (datetime.isAdded()) {

                    datetime.show(getFragmentManager(), "datePicker");
                } else {
                    datetime = new SetDateDialog();
                    datetime.show(getFragmentManager(), "datePicker");
                }

                break;
            case R.id.submit_btn:

                // typetrue guards the submit. It is set false here and restored on each validation
                // failure, on response 357 and in onFailure.
                if (typetrue == true) {
                    typetrue = false;

                    // For a follow-up log the date text must differ from the placeholder, meaning
                    // a date was picked. Replies skip this check.
                    if ((logType == 1) && (adddisciprice_edit.getText().toString().equals("---- / -- / --")) == true) {
                        typetrue = true;
                        DialogBox.alert(OrderTrackingLogAddActivity.this, "请选择跟单时间");
                        return;
                    }

                    if (adddepobeizhu_ed.getText().toString().length() == 0) {
                        typetrue = true;
                        DialogBox.alert(OrderTrackingLogAddActivity.this, "内容不能为空");
                        return;
                    }
                    // Only a non-empty selection gets the image-upload text. The upload below runs
                    // either way, and its result reaches setloadpath as the path value.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }

                break;
            case R.id.screen_tx:
                final ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // Adds one sheet item per loaded type, capturing position so each item opens
                // MoreCommonWordsActivity for its own type id, with the result returning under
                // request 291. If typelist is still empty, the sheet shows no items.
                for (int i = 0; i < typelist.size(); i++) {
                    final int position = i;
                    dialog.addSheetItem(typelist.get(i).name,
                            ActionSheetDialog.SheetItemColor.Grad,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(
                                        int which) {
                                    Intent intent = new Intent(OrderTrackingLogAddActivity.this, MoreCommonWordsActivity.class);
                                    intent.putExtra("typeId", typelist.get(position).id);
                                    startActivityForResult(intent, 291);
                                }
                            });
                }
                dialog.show();
                break;
        }
    }

    /**
     * True while no submit is in flight.
     */
    private boolean typetrue = true;

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            // The upload response body is used directly as the path parameter of the log post.
            setloadpath(result);
        }
        if (requestCode == 357) {
            setLoadingDiaLog(false);
            typetrue = true;
            JSONObject json = Utils.jsonIsTrue(result);
            // On success the shared Utils.ISDISCIP flag is set to 1. A follow-up log's text is
            // also cleared so onDestroy stores an empty draft, and alertFins then shows the server
            // message.
            if (json.getIntValue("status") == 200) {
                Utils.ISDISCIP = 1;
                if (logType == 1) {
                    adddepobeizhu_ed.setText("");
                }
                DialogBox.alertFins(OrderTrackingLogAddActivity.this, json.getString("msg"));
            } else {
                typetrue = true;
                DialogBox.alert(OrderTrackingLogAddActivity.this, json.getString("msg"));
            }
        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Clears the old list first so that a reload after a "Follow" event replaces the
                // phrases rather than adding to them. The rows sit under data.rows, and data is
                // itself a JSON string, so it is parsed a second time.
                mWordlist.clear();
                com.alibaba.fastjson.JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        if (jsonObject != null) {
                            FollowUpWords model = new FollowUpWords();
                            model.id = jsonObject.getIntValue("id");
                            model.remark = jsonObject.getString("remark");
                            model.isDel = jsonObject.getIntValue("isDel");
                            mWordlist.add(model);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (requestCode == 732) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Uses the same data.rows layout as 355, with each row giving a type id and name.
                // No adapter is notified because typelist is read only when screen_tx is tapped.
                typelist.clear();
                com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(json.getString("data"));
                com.alibaba.fastjson.JSONArray array = JSON.parseArray(dataJson.getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        if (jsonObject != null) {
                            FollowUpWordsType typeModel = new FollowUpWordsType();
                            typeModel.id = jsonObject.getIntValue("id");
                            typeModel.name = jsonObject.getString("name");
                            typelist.add(typeModel);
                        }
                    }
                }
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any failed request, upload or post, hides the loading dialog and re-enables submit. Only
        // the upload gets its own toast.
        setLoadingDiaLog(false);
        typetrue = true;
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_ordertrackinglogadd_activity);
    }

    @Override
    protected String setTitleString() {
        // Returns null because onCreate sets the title according to logType.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Left-pads a single digit with a zero: 7 becomes "07", while 12 stays "12".
     */
    static String isDate(int dat) {
        if (dat < 10) {
            return "0" + dat;
        } else {
            return dat + "";
        }
    }

    /**
     * Static so the framework can recreate the fragment without an outer instance. It reaches the
     * activity only through the static adddisciprice_edit.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Opens on today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at 0, hence the +1. Month index 2 and day 5 give "-03-05"
            // after the year.
            adddisciprice_edit.setText(isDate(year) + "-" + isDate((monthOfYear + 1)) + "-"
                    + isDate(dayOfMonth));
        }
    }

    /**
     * 类型集合
     */
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<FollowUpWordsType>();

    /**
     * Posts the log with the uploaded image result as path, under request 357 with the push choice
     * as ispush. Follow-up logs (1) also send the chosen time, while replies (2) leave out the
     * time and add replyId to the query.
     */
    public void setloadpath(String url) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        if (logType == 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("remarks", adddepobeizhu_ed.getText().toString());
            map.put("time", adddisciprice_edit.getText().toString());
            map.put("path", url);
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addtrackinglog&orderid=" + projectId + "&ispush=" + push1, 357, map, this);
        } else if (logType == 2) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("remarks", adddepobeizhu_ed.getText().toString());
            map.put("path", url);
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addtrackinglog&orderid=" + projectId + "&ispush=" + push1 + "&replyId=" + replyId, 357, map, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK returns the full selection, which replaces the view's list.
                ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(pathList);

            }
        } else if (requestCode == 291 && resultCode == 293) {
            adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + data.getStringExtra("name"));
            Editable etable = adddepobeizhu_ed.getText();
            Selection.setSelection(etable, etable.length());
        }
    }
}
