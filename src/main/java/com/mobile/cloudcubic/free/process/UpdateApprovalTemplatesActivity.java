/*
 * Lets the user edit an existing approval form template: it loads the template and the available
 * field types from the server, lets fields be added, edited or removed, and posts the result back.
 * onCreate reads formId and sends two GET requests (flags 357 and 355), and onSuccess routes each
 * reply by flag: initBind fills the name, remark, category, icon and mList, and Bind fills
 * mTypelist. Picking a field type, category or icon opens another activity through
 * startActivityForResult, and onActivityResult writes the choice back into mList, typeId or
 * iconStr. onIntentClick checks those shared fields, turns mList into one string and posts it with
 * flag 20872.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.FormFieldAdapter;
import com.mobile.cloudcubic.free.entity.FormField;
import com.mobile.cloudcubic.free.entity.FormFileType;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑审批模板
 */
public class UpdateApprovalTemplatesActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private EditText mRoleNameEdit;// 模板名称
    private EditText mFormRemarksEdit;// 表单备注
    private ListView approvalList;// 字段列表
    private TextView mAddField;// 添加字段
    private TextView mFormTypeTx;// 表单分类
    private ImageView mFormIconImg;// 表单图标
    /**
     * Zero means no category is chosen, and onIntentClick refuses to submit while it stays zero;
     * it is set from the detail reply or from the category picker.
     */
    private int typeId;// 表单类型
    /**
     * Used as a drawable resource name when shown; an empty value blocks submission.
     */
    private String iconStr = "";// 图标
    private FormFieldAdapter mAdapter = null;
    /**
     * The same list instance is handed to FormFieldAdapter, so every add, set, remove or clear
     * here must be followed by notifyDataSetChanged for the list view to match.
     */
    private ArrayList<FormField> mList = new ArrayList<FormField>();// 添加的字段列表
    /**
     * Filled only by Bind; until the 355 reply arrives, the add-field sheet opens with no items.
     */
    private ArrayList<FormFileType> mTypelist = new ArrayList<FormFileType>();// 表单字段类型
    /**
     * Defaults to 0 when the intent carries no "formId", and is used in both the detail and the
     * edit URLs.
     */
    private int formId;// 表单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The caller must supply the id of the template being edited; every request below depends
        // on it.
        formId = getIntent().getIntExtra("formId", 0);
        setOperationContent("下一步");
        alloperationRela = (RelativeLayout)findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button)findViewById(R.id.all_operation_btn);
        // Both the operation container and its button get a width of 60dp converted to pixels,
        // with the height left to wrap the content.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);

        mRoleNameEdit = (EditText)findViewById(R.id.role_name_edit);
        mFormRemarksEdit = (EditText)findViewById(R.id.form_remarks_edit);
        mAddField = (TextView) findViewById(R.id.add_field);
        mFormTypeTx = (TextView) findViewById(R.id.form_type_tx);
        mFormIconImg = (ImageView) findViewById(R.id.form_icon_img);

        approvalList = (ListView) findViewById(R.id.approval_list);
        mAdapter = new FormFieldAdapter(UpdateApprovalTemplatesActivity.this, mList);
        // The adapter reports row actions by position, which indexes straight into mList.
        mAdapter.setOprationListener(new FormFieldAdapter.OperationField() {
            @Override
            public void edit(int position) {//编辑字段
                Intent addField = new Intent(UpdateApprovalTemplatesActivity.this, AddFieldActivity.class);
                addField.putExtra("typeId",mList.get(position).typeId);
                addField.putExtra("typeName","编辑" + mList.get(position).typeName + "字段");
                addField.putExtra("filedName",mList.get(position).fieldName);
                addField.putExtra("isItem",mList.get(position).isItem);
                addField.putExtra("childName",mList.get(position).childList);
                addField.putExtra("positionId",position);
                startActivityForResult(addField, 1318);
            }

            @Override
            public void delete(int position) {//删除字段
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        approvalList.setAdapter(mAdapter);


        mAddField.setOnClickListener(this);
        mFormTypeTx.setOnClickListener(this);
        mFormIconImg.setOnClickListener(this);

        // The two requests run independently and may answer in either order; the first onSuccess
        // or onFailure closes the loading dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formdetail&formid=" + formId,357,this);
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formfiletype",355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_createapprovaltemplates_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑审批模版";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Checks run in order and only the first failure is shown: name, category, icon, then at
        // least one field.
        if (mRoleNameEdit.getText().length() == 0) {
            ToastUtils.showShortToast(UpdateApprovalTemplatesActivity.this,"模板名称不能为空");
        } else if (typeId == 0) {
            ToastUtils.showShortToast(UpdateApprovalTemplatesActivity.this,"表单类型不能为空");
        }  else if (iconStr.length() == 0) {
            ToastUtils.showShortToast(UpdateApprovalTemplatesActivity.this,"表单图标不能为空");
        } else if (mList.size() == 0) {
            ToastUtils.showShortToast(UpdateApprovalTemplatesActivity.this,"表单字段不能为空");
        } else {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("formtype", typeId + ""); // 表单类型
            map.put("formname", mRoleNameEdit.getText().toString()); // 表单名称
            map.put("remark", mFormRemarksEdit.getText().toString()); // 表单备注
            map.put("icon", iconStr); // 表单图标
            // Fields are joined with commas, each as id$name|type, followed by |children when it
            // has any; children are joined with * as id$name. For example, field 5 "A" of type 3
            // with children 7 "x" and 8 "y", followed by field 9 "B" of type 1 with none, gives
            // "5$A|3|7$x*8$y,9$B|1".
            String fieldStr = "";
            for (int i = 0; i < mList.size(); i ++) {
                // The branches differ only in the leading comma; an empty fieldStr marks the first
                // entry.
                if (fieldStr.equals("")) {
                    ArrayList<FormField> childList = mList.get(i).childList;
                    // A field whose childList is null is encoded with no children rather than
                    // failing.
                    if (childList == null) {
                        childList = new ArrayList<FormField>();
                    }
                    String chilStr = "";
                    for (int j = 0; j < childList.size(); j ++) {
                        if (chilStr.equals("")) {
                            chilStr = childList.get(j).id + "$" + childList.get(j).fieldName;
                        } else {
                            chilStr += "*" + childList.get(j).id + "$" + childList.get(j).fieldName;
                        }
                    }
                    // isChildStrNull adds the "|" separator only when there are children, so a
                    // childless field ends at its type.
                    fieldStr = mList.get(i).id + "$" + mList.get(i).fieldName + "|" + mList.get(i).typeId + isChildStrNull(chilStr);
                } else {
                    ArrayList<FormField> childList = mList.get(i).childList;
                    if (childList == null) {
                        childList = new ArrayList<FormField>();
                    }
                    String chilStr = "";
                    for (int j = 0; j < childList.size(); j ++) {
                        if (chilStr.equals("")) {
                            chilStr = childList.get(j).id + "$" + childList.get(j).fieldName;
                        } else {
                            chilStr += "*" + childList.get(j).id + "$" + childList.get(j).fieldName;
                        }
                    }
                    fieldStr += ","+mList.get(i).id + "$" + mList.get(i).fieldName + "|" + mList.get(i).typeId + isChildStrNull(chilStr);
                }
            }
            map.put("fieldStr", fieldStr); // 表单字段  id$name|type|子项，多个字段以逗号分隔
            // Posts the form to the editform action for the same formId; the reply returns to
            // onSuccess under flag 20872.
            _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=editform&formid=" + formId,20872,map,this);
        }
    }

    /**
     * Returns "" for an empty child string, otherwise the string prefixed with "|".
     */
    public String isChildStrNull(String childStr) {
        if (childStr.equals("")) {
            return "";
        } else {
            return "|" + childStr;
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // On status 200 the string "FormEdit" is posted on the default EventBus so subscribers can
        // react before the message is shown.
        if (flag == 20872) {//编辑审批模版
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("FormEdit");
                DialogBox.alertFins(UpdateApprovalTemplatesActivity.this,jsonObject.getString("msg"));
            } else {
                DialogBox.alert(UpdateApprovalTemplatesActivity.this,jsonObject.getString("msg"));
            }
        } else if (flag == 355) {//表单字段类型
            // Field-type failures show the server message with DialogBox.alert, whereas a detail
            // failure below uses DialogBox.alertFins.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(UpdateApprovalTemplatesActivity.this,jsonObject.getString("msg"));
            }
        } else if (flag == 357) {//详情
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                initBind(result);
            } else {
                DialogBox.alertFins(UpdateApprovalTemplatesActivity.this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // All three requests share this handler, so a failure is not tied to a particular flag.
        Config.setRequestFailure(UpdateApprovalTemplatesActivity.this, error);
    }

    /**
     * 表单详情
     */
    public void initBind(String result) {
        // The reply wraps its payload in "data", which is read as a string and parsed a second
        // time.
        JSONObject object = JSON.parseObject(result);
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));// 里面的数据

        mRoleNameEdit.setText(jsonObject.getString("FromName")); // 表单名称
        mFormRemarksEdit.setText(jsonObject.getString("remark")); // 表单备注

        // Moves the cursor to the end of the loaded name so further typing appends to it.
        Editable etext = mRoleNameEdit.getText();
        Selection.setSelection(etext, etext.length());

        mFormTypeTx.setText(jsonObject.getString("FromTypeName"));// 表单分类
        typeId = jsonObject.getIntValue("FromType");// 表单类型
        // A missing icon becomes "", which keeps the empty-icon check in onIntentClick working.
        iconStr = jsonObject.getString("icon") == null ? "" : jsonObject.getString("icon");// 图标
        Drawable drawable;
        // getIdentifier returns 0 for an unknown name and getDrawable(0) throws, so any unresolved
        // icon falls back to ic_launcher.
        try {
            drawable = getResources().getDrawable(getResources().getIdentifier(iconStr, "drawable", ProjectDisUtils.getPackName()));
        } catch (Exception e) {
            drawable = getResources().getDrawable(getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName()));
        }
        mFormIconImg.setImageDrawable(drawable);

        // Cleared before refilling so a repeated detail reply replaces the fields instead of
        // duplicating them.
        mList.clear();// 表单字段
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if(jsonArray != null){
            for (int i = 0; i < jsonArray.size(); i ++) {
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                if(obj != null) {
                    FormField field = new FormField();
                    // Keeps the server id so the fieldStr sent on submit identifies existing
                    // fields.
                    field.id = obj.getIntValue("id");
                    field.fieldName = obj.getString("name");
                    field.typeId = obj.getIntValue("type");
                    field.typeName = obj.getString("typeStr");
                    field.isItem = obj.getIntValue("isItem");
                    // Loaded fields always get a non-null child list, even when "children" is
                    // absent.
                    field.childList = new ArrayList<FormField>();
                    JSONArray childList = JSON.parseArray(obj.getString("children"));
                    if (childList != null) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject obj1 = JSON.parseObject(childList.get(j).toString());
                            if (obj1 != null) {
                                FormField field1 = new FormField();
                                // Child entries use the keys chilId and chilName rather than id
                                // and name.
                                field1.id = obj1.getIntValue("chilId");
                                field1.fieldName = obj1.getString("chilName");
                                field.childList.add(field1);
                            }
                        }
                    }
                    mList.add(field);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 表单字段类型
     */
    public void Bind(String result) {
        JSONObject object = JSON.parseObject(result);
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));// 里面的数据

        // Cleared first so a second reply replaces the type list instead of appending to it.
        mTypelist.clear();/*字段类型*/
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                if (obj != null) {
                    FormFileType field = new FormFileType();
                    field.id = obj.getIntValue("id");
                    field.name = obj.getString("name");
                    field.isItem = obj.getIntValue("isItem");
                    mTypelist.add(field);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_field://添加字段
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("请选择");
                for (int i = 0; i < mTypelist.size(); i ++) {
                    // Each sheet item captures its own index, so the click maps back to the right
                    // mTypelist entry.
                    final int position = i;
                    dialog.addSheetItem(mTypelist.get(i).name, ActionSheetDialog.SheetItemColor.InTheDark,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent addField = new Intent(UpdateApprovalTemplatesActivity.this, AddFieldActivity.class);
                                    addField.putExtra("typeId",mTypelist.get(position).id);
                                    // The label is built as 添加 + type name + 字段; onActivityResult
                                    // strips those words back out to recover the plain type name.
                                    addField.putExtra("typeName","添加" + mTypelist.get(position).name + "字段");
                                    addField.putExtra("isItem",mTypelist.get(position).isItem);
                                    // Request 1315 marks a new field, as opposed to 1318 for
                                    // editing an existing one.
                                    startActivityForResult(addField, 1315);
                                }
                            });
                }
                dialog.show();
                break;
            case R.id.form_type_tx://表单分类
                Intent processType = new Intent(UpdateApprovalTemplatesActivity.this, CheckProcessTypeActivity.class);
                startActivityForResult(processType,1845);
                break;
            case R.id.form_icon_img://表单图标
                Intent formIcon = new Intent(UpdateApprovalTemplatesActivity.this, CheckFormIconActivity.class);
                startActivityForResult(formIcon,29525);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1334 is the accepted result for both field requests; the request code
        // decides whether to append or replace. A new field gets no id here.
        if (requestCode == 1315 && resultCode == 1334) {//添加字段返回
            FormField field = new FormField();
            field.fieldName = data.getStringExtra("fieldName");
            field.typeId = data.getIntExtra("typeId", 0);
            field.isItem = data.getIntExtra("isItem", 0);
            // Removes 添加 and 字段 from the returned label, e.g. 添加文本字段 becomes 文本.
            field.typeName = data.getStringExtra("typeName").replace("添加","").replace("字段","");
            // The child list comes back as a serialized extra and may be null; onIntentClick
            // treats null as no children.
            field.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            mList.add(field);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1318 && resultCode == 1334) {//编辑字段返回
            // The position echoed back from the edit request picks the entry; the field object is
            // updated in place, so its id stays as it was.
            int position = data.getIntExtra("positionId",0);
            FormField field = mList.get(position);
            field.fieldName = data.getStringExtra("fieldName");
            field.typeId = data.getIntExtra("typeId", 0);
            field.isItem = data.getIntExtra("isItem", 0);
            // Same stripping as for a new field, but removing the 编辑 prefix used when the edit was
            // opened.
            field.typeName = data.getStringExtra("typeName").replace("编辑","").replace("字段","");
            field.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            mList.set(position,field);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1845 && resultCode == 1848) {//表单分类返回
            // The category picker returns its id as "processId" with result code 1848; this id is
            // what is sent as formtype.
            typeId = data.getIntExtra("processId", 0);
            mFormTypeTx.setText(data.getStringExtra("name"));
        } else if (requestCode == 29525 && resultCode == 1848) {//表单图标返回
            // The icon picker also answers with 1848, so the request code tells the two apart; the
            // name goes through the same drawable lookup and ic_launcher fallback as in initBind.
            iconStr = data.getStringExtra("iconStr");
            Drawable drawable;
            try {
                drawable = getResources().getDrawable(getResources().getIdentifier(iconStr, "drawable", ProjectDisUtils.getPackName()));
            } catch (Exception e) {
                drawable = getResources().getDrawable(getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName()));
            }
            mFormIconImg.setImageDrawable(drawable);
        }
    }

}
