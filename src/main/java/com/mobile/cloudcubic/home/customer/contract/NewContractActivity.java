/*
 * Builds a new-contract form at runtime and posts it, with optional images, to the server. The
 * intent's type picks the construction form (1) or the design form (anything else). Each form
 * builder adds rows to the add_linear container, registers its EditTexts in hashEditView under
 * fixed numeric ids, and lists the ids to check in intId. Saving validates those fields and the
 * signing date, uploads the selected images (request 20840), and only on that success calls
 * submitData, which reads the same ids into POST parameters (request 20872). The isSubmit flag
 * spans both requests, so a second tap cannot start a parallel submission.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 添加合同
 */
public class NewContractActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Id of the clickable planned-start row; the chosen date itself is shown in the separate view
     * 100001049, which onClick, the planned-days focus listener and submitData read.
     */
    @IdRes
    int startDateViewId = 100001055;
    /**
     * Id of the clickable signing-date row, present in both form types; its date text lives in
     * view 100001050, which must be non-empty before saving.
     */
    @IdRes
    int signDateViewId = 100001056;
    private LinearLayout mAddLinear;
    /**
     * Keyed by each input's view id and filled by the row builders; validation and submitData read
     * values only through this map, so every id they look up must have been registered by the form
     * that type built.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    /**
     * Scanned on save in insertion order; onClick exempts some of these ids again, so being listed
     * here does not on its own make a field required.
     */
    private ArrayList<Integer> intId = new ArrayList<Integer>();//装必填项的id
    /**
     * Also sent unchanged to the server as the type parameter.
     */
    private int type;//1 施工合同，其他为设计合同
    private EditText inputContact;
    private Button mContractSaveBtn;
    private int projectId;
    private TextView momeText;
    private ImageSelectView mSelectView;
    /**
     * Set before the image upload starts and cleared only when the contract post answers or either
     * request fails, so taps in between are ignored.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // These lookups need the layout set in onCreateView to be in place already.
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // Appended to the post URL; a missing extra sends projectId=0.
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        // The form is built here, before any click can arrive, so hashEditView and intId are
        // complete whenever onClick reads them.
        if (type == 1)
        {
            momeText.setText("合同补充条款");
            initConstruction();
        }
        else
        {
            momeText.setText("设计说明");
            initDesign();
        }
        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre()
        {
            @Override
            public void click()
            {
                Intent intent = new Intent(NewContractActivity.this, ImagesSelectorActivity.class);
                // 创建图片选择器
                int canAddPicNum = 9;
                // The limit of 9 matches the grid count set on the select view above.
                intent.putExtra("selector_max_image_number", canAddPicNum);//设置最多图片数量
                intent.putExtra("selector_min_image_size", 100000);//设置最少图片尺寸
                intent.putExtra("selector_show_camera", true);
                // Passing the current picks makes the picker open with them checked; its result
                // then replaces the whole list in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 0x2DC (732) is the code onActivityResult checks to accept the picker's result.
                NewContractActivity.this.startActivityForResult(intent, 0x2DC);
            }
        });
    }

    @Override
    protected void onBackClick(View view)
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == startDateViewId)
        {
            // The planned-days text is prefixed with "0" before parsing, so an empty field gives 0
            // instead of an exception; "30" becomes "030", which parses as 30.
            int datetime = 0;
            if (hashEditView.get(100001045).getText().toString() != null)
            {
                datetime = Integer.parseInt("0" + hashEditView.get(100001045).getText().toString());
            }
            else
            {
                datetime = Integer.parseInt("0");
            }
            // Passes the start-date text id, the planned day count and the end-date view id
            // 100001046 to the shared date dialog.
            ContractView.showDataTimeDialog(NewContractActivity.this, 100001049, datetime, 100001046);

        }
        else if (v.getId() == signDateViewId)
        {
            // Unlike the start-date call, passes 0 for both the day count and the second view id.
            ContractView.showDataTimeDialog(NewContractActivity.this, 100001050, 0, 0);

        }
        else if (v.getId() == R.id.contractsave_btn)
        {
            // Stops at the first empty field that is not exempt. In a construction form the design
            // fee (100001042) and contract scope (100001048) may be empty; in a design form the
            // unit price (100001045) may be empty, so only the number, total and first payment are
            // checked there.
            boolean hasEmpty = false;
            for (int i = 0; i < intId.size(); i++)
            {
                String str = "";
                if (hashEditView.get(intId.get(i)).getText().toString() != null)
                {
                    str = hashEditView.get(intId.get(i)).getText().toString();
                }
                else
                {
                    str = "";
                }
                if (str.equals(""))
                {
                    if (type == 1)
                    {
                        if (intId.get(i) != 100001042 && intId.get(i) != 100001048)
                        {
//                            有空项，跳出循环
                            hasEmpty = true;
                            break;
                        }
                    }
                    else
                    {
                        if (intId.get(i) != 100001045)
                        {
//                            有空项，跳出循环
                            hasEmpty = true;
                            break;
                        }
                    }
                }
            }
            // The signing date is checked separately because it is a TextView, not an EditText
            // registered in hashEditView.
            TextView signDateViewView = (TextView) findViewById(100001050);
            String str1 = "";
            if (signDateViewView.getText().toString() != null)
            {
                str1 = signDateViewView.getText().toString();
            }
            else
            {
                str1 = "";
            }
            if (str1.equals(""))
            {
                hasEmpty = true;
            }
            if (hasEmpty)
            {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            }
            else
            {
                if (!isSubmit)
                {
                    isSubmit = true;
                    // The upload message is only set when images exist; otherwise whatever loading
                    // text is already set is kept.
                    if (mSelectView.getResults().size() > 0)
                    {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload runs even when the list is empty; submitData is only reached
                    // through this request's success callback with code 20840.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
            }
        }
    }

    /**
     * Reads the current field values into the POST body; imgList is the upload reply passed
     * through unchanged.
     */
    private void submitData(String imgList)
    {
        if (mSelectView.getResults().size() > 0)
        {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        String str = "";
        if (hashEditView.get(100001040).getText().toString() != null)
        {
            str = hashEditView.get(100001040).getText().toString();
        }
        else
        {
            str = "";
        }
        params.put("code", str);
        String str1 = "";
        if (hashEditView.get(100001041).getText().toString() != null)
        {
            str1 = hashEditView.get(100001041).getText().toString();
        }
        else
        {
            str1 = "";
        }
        params.put("totalamount", str1);
        // Id 100001045 is read in both branches but sent as planday for construction and as price
        // for design, because each form gives that id a different field.
        if (type == 1)
        {
            String str2 = "";
            if (hashEditView.get(100001042).getText().toString() != null)
            {
                str2 = hashEditView.get(100001042).getText().toString();
            }
            else
            {
                str2 = "";
            }
            params.put("designcost", str2);
            String str3 = "";
            if (hashEditView.get(100001044).getText().toString() != null)
            {
                str3 = hashEditView.get(100001044).getText().toString();
            }
            else
            {
                str3 = "";
            }
            // Id 100001044 holds the warranty period in months.
            params.put("servicingdate", str3);
            String str4 = "";
            if (hashEditView.get(100001045).getText().toString() != null)
            {
                str4 = hashEditView.get(100001045).getText().toString();
            }
            else
            {
                str4 = "";
            }
            params.put("planday", str4);
            // Start and end dates come from TextViews found by id, not from hashEditView.
            TextView durationStartView = (TextView) findViewById(100001049);
            String str8 = "";
            if (durationStartView.getText().toString() != null)
            {
                str8 = durationStartView.getText().toString();
            }
            else
            {
                str8 = "";
            }
            params.put("durationstart", str8);
            TextView durationEndView = (TextView) findViewById(100001046);
            //计划完工未算出日期时显示“---- -- --”，此时提交空值
            String str9 = "";
            if (durationEndView.getText().toString() != null)
            {
                str9 = durationEndView.getText().toString();
            }
            else
            {
                str9 = "";
            }
            if (str9.equals("---- -- --"))
            {
                str9 = "";
                params.put("durationEnd", str9);
            }
            else
            {
                params.put("durationEnd", str9);
            }
            String str7 = "";
            if (hashEditView.get(100001048).getText().toString() != null)
            {
                str7 = hashEditView.get(100001048).getText().toString();
            }
            else
            {
                str7 = "";
            }
            params.put("contractscope", str7);
        }
        else
        {
            String str6 = "";
            if (hashEditView.get(100001045).getText().toString() != null)
            {
                str6 = hashEditView.get(100001045).getText().toString();
            }
            else
            {
                str6 = "";
            }
            params.put("price", str6);
        }
        String str5 = "";
        if (hashEditView.get(100001043).getText().toString() != null)
        {
            str5 = hashEditView.get(100001043).getText().toString();
        }
        else
        {
            str5 = "";
        }
        params.put("firstprice", str5);
        TextView signDateViewView = (TextView) findViewById(100001050);
        String str10 = "";
        if (signDateViewView.getText().toString() != null)
        {
            str10 = signDateViewView.getText().toString();
        }
        else
        {
            str10 = "";
        }
        params.put("billdate", str10);
        // The memo and type are always sent, even when the memo is empty.
        params.put("memo", inputContact.getText().toString());
        params.put("type", type + "");
        // An empty upload reply leaves the imagelist key out of the body entirely.
        if (!imgList.equals(""))
        {
            params.put("imagelist", imgList);
        }
        // The reply is routed back through onSuccess or onFailure by the code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=add&projectId=" + projectId,
                20872, params, this);
    }

    @Override
    public void onSuccess(String data, int requestCode)
    {
        setLoadingDiaLog(false);
        // The request code decides whether this reply finishes the image step or the contract
        // post.
        if (requestCode == 20840)
        {
            // The upload reply feeds straight into the contract post; isSubmit stays true across
            // this hand-off.
            submitData(data);
        }
        else if (requestCode == 20872)
        {
            setLoadingDiaLog(false);
            // Cleared whatever status the server returns, so a rejected contract can be corrected
            // and saved again.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            // Only status 200 counts as success; the string event "ContractManagement" goes to
            // EventBus subscribers, and the server's msg is shown on both paths.
            if (jsonObject.getIntValue("status") == 200)
            {
                EventBus.getDefault().post("ContractManagement");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
            else
            {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object data, int requestCode)
    {
        // Any failure, upload or post, frees the save button for another try.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840)
        {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        }
        else
        {
            // Non-upload failures are handed to the shared failure handler with the raw error
            // data.
            Config.setRequestFailure(this, data);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        this.setContentView(R.layout.home_customer_contract_newcontract_activity);
    }

    @Override
    protected void onIntentClick(View view)
    {
    }

    @Override
    protected String setTitleString()
    {
        return "新建合同";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the current selection untouched.
        if (requestCode == 0x2DC && resultCode == RESULT_OK)
        {
            ArrayList<String> mImgList = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mImgList);
        }
    }

    //施工合同
    private void initConstruction()
    {
        //将所有id装到数组中
        intId.add(100001040);
        // With the line above, this lists all seven EditText ids of the construction form; onClick
        // then exempts 100001042 and 100001048 when empty.
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);

        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号",
                "请输入编号  示范：Y-2017-001", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //合同总价
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价",
                "请输入金额", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //设计费
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费",
                "请输入金额", 1, 0, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款",
                "请输入金额", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //保修期限
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限",
                "请输入月数", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //计划工期
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期",
                "请输入天数",  1,1 , this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //计划开工日期
        mAddLinear.addView(ContractView.getChoiceGroup(this, startDateViewId, 100001049,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 计划开工", "请选择日期", 0));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //计划完工日期
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046,
                null, " 计划完工", "---- -- --", 0));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //签单日期
        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateViewId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 签单日期", "请选择日期", 1));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));

        //房屋面积
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047,
                null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //承包范围
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围",
                "请输入内容", 1, 0, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
    }

    //设计合同
    private void initDesign()
    {
        //将所有id装到数组中
        intId.add(100001040);
        // The design form lists four ids; 100001045 (unit price) is exempted when empty, and
        // design has no planned-start row, so startDateViewId never fires here.
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);

        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号",
                "请输入编号  示范：Y-2017-001", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //合同总价
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额",
                "请输入金额", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //签单日期
        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateViewId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 签单日期", "请选择日期", 1));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款",
                "请输入金额", 1, 1, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
        //设计单价
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价",
                "请输入单价，单位：元/m²", 1, 0, this.hashEditView));
        //分割线
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.30)));
    }

    /**
     * Local variant of the shared input row, used only for the construction planned-days field: it
     * forces numeric input and recomputes the planned end date when the field loses focus. The row
     * is a RelativeLayout with a required-marker label, a title at 25% of the UI width to its
     * right, and the EditText at 75% to the title's right.
     */
    private RelativeLayout getSingleInputGroup(Activity activity,
                                               int editId, String title,
                                               final String hint, int pend, int style, final HashMap<Integer, EditText> Viewhash)
    {
        RelativeLayout linearGroup = ViewUtils.getRelaLayout(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams pendParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.250), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Ids 100000048 and 100000049 repeat in every row, which works because RelativeLayout
        // rules resolve only among the children of this row.
        titleParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // When pend is not 1 the asterisk is still added but transparent, so it keeps its width
        // and titles stay aligned with marked rows.
        if (pend == 1)
        {
            linearGroup.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.wuse39), 13, -1, ViewGroup.LayoutParams.WRAP_CONTENT, "*"), pendParams);
        }
        else
        {
            linearGroup.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.transparent), 13, -1, ViewGroup.LayoutParams.WRAP_CONTENT, "*"), pendParams);
        }
        linearGroup.addView(ViewUtils.getHintTextView(activity, 100000049, activity.getResources().getColor(R.color.wuse41), 13, -1, ViewGroup.LayoutParams.WRAP_CONTENT, title), titleParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.750), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(activity, editId, activity.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint, style);
        if (Viewhash != null)
        {
            // Registration is what makes this field visible to validation and submitData.
            Viewhash.put(editId, editText);
        }

        // Digits-only input is what the "0"-prefixed integer parsing below relies on.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Leaving the field triggers the recomputation; for example 30 planned days with a
                // chosen start sets the end view to the day 30 days after the start.
                if (!hasFocus)
                {
                    TextView durationStart = (TextView) findViewById(100001049);
                    int datetime = 0;
                    if (Viewhash.get(100001045).getText().toString() != null)
                    {//计划工期
                        datetime = Integer.parseInt("0" + Viewhash.get(100001045).getText().toString());
                    }
                    else
                    {
                        datetime = Integer.parseInt("0");
                    }
                    if (datetime > 0)
                    {
                        // Without a start date the end view keeps its "---- -- --" placeholder,
                        // which submitData sends as an empty value.
                        if (durationStart.getText().length() > 0)
                        {
                            TextView durationEnd = (TextView) findViewById(100001046);
                            // The day count is parsed again with the same "0" prefix, so the value
                            // matches the datetime check above.
                            durationEnd.setText(getDateStr(durationStart.getText().toString(), Integer.parseInt(Viewhash.get(100001045).getText().toString() != null ? "0" + Viewhash.get(100001045).getText().toString() : "0")));
                        }
                    }
                }
            }
        });

        linearGroup.addView(editText, contentParams);
        // Padding of 15dp on all four sides.
        linearGroup.setPadding(ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15));
        return linearGroup;
    }

    /**
     * Parses date as yyyy-MM-dd, adds date1 days as fixed 24-hour blocks of milliseconds, and
     * formats the result back as yyyy-MM-dd. The int 86,400,000 is multiplied by the long date1,
     * so the product is long; 30 days gives 2,592,000,000 ms, which would exceed the int maximum
     * of 2,147,483,647.
     */
    public static String getDateStr(String date, long date1)
    {
        Date mDate = null;
        try
        {
            mDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
//        获得日期时间戳后，加上date1的天数。
        String str = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mDate.getTime() + 24 * 60 * 60 * 1000 * date1));
        return str;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Iterator<Map.Entry<Integer, EditText>> iterator = hashEditView.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<Integer, EditText> entry = iterator.next();
            EditText temp = entry.getValue();
        }
        // Clearing and dropping the map releases its references to the row EditTexts once the
        // activity is destroyed.
        if (hashEditView != null)
        {
            hashEditView.clear();
            hashEditView = null;
        }

    }
}
