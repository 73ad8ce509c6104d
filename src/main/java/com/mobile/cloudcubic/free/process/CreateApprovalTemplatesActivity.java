/*
 * Screen for building an approval form template, sent to the server when onIntentClick runs. On
 * creation it requests the list of field types (request 355), which Bind stores in mTypelist, and
 * the add-field action sheet offers those types. Fields collected through AddFieldActivity are
 * kept in mList, which FormFieldAdapter shares and displays. Each child screen (field editor, form
 * type picker, icon picker) returns through onActivityResult, matched by request code and result
 * code. onIntentClick validates the inputs, turns mList into a delimited string and posts the form
 * (request 20872).
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * description: 创建审批模板
 */

public class CreateApprovalTemplatesActivity  extends BaseActivity implements View.OnClickListener{

    private ImageView mFormIconImg;
    private EditText mRoleNameEdit,mFormRemarksEdit;
    private TextView mAddField,mFormTypeTx;
    private ListView approvalList;
    /**
     * Resource name of the chosen icon. It starts at "icon01", is replaced by the icon picker's
     * result, and is sent as the "icon" parameter.
     */
    private String iconStr = "icon01";
    /**
     * Zero means no form type has been picked yet, and onIntentClick rejects zero. It is set from
     * the type picker's "processId" extra.
     */
    private int typeId;//选择的表单类型

    private FormFieldAdapter mAdapter = null;
    /**
     * Ordered fields of the template. The adapter holds this same list, so changes made here need
     * only notifyDataSetChanged to show. Edit and delete address entries by adapter position.
     */
    private ArrayList<FormField> mList = new ArrayList<FormField>();
    /**
     * Field types from the server. The list stays empty until the 355 response arrives, and until
     * then the add-field sheet shows no items.
     */
    private ArrayList<FormFileType> mTypelist = new ArrayList<FormFileType>();

    private Button alloperationBtn;
    private RelativeLayout alloperationRela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("下一步");

        alloperationRela = (RelativeLayout)findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button)findViewById(R.id.all_operation_btn);
        // Both the container and the button get a 60dp width and wrap_content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);

        mRoleNameEdit = (EditText)findViewById(R.id.role_name_edit);
        mFormRemarksEdit = (EditText)findViewById(R.id.form_remarks_edit);
        mAddField = (TextView)findViewById(R.id.add_field);
        mFormTypeTx = (TextView)findViewById(R.id.form_type_tx);
        mFormIconImg = (ImageView)findViewById(R.id.form_icon_img);
        approvalList = (ListView)findViewById(R.id.approval_list);

        mAdapter = new FormFieldAdapter(this, mList);
        mAdapter.setOprationListener(new FormFieldAdapter.OperationField() {
            @Override
            public void edit(int position) {
                // Sends the field's current values plus positionId, so the 1318 result can replace
                // the entry at that index instead of appending.
                Intent intent = new Intent(CreateApprovalTemplatesActivity.this,AddFieldActivity.class);
                intent.putExtra("typeId",mList.get(position).typeId);
                intent.putExtra("typeName","编辑"+mList.get(position).typeName+"字段");
                intent.putExtra("filedName",mList.get(position).fieldName);
                intent.putExtra("isItem",mList.get(position).isItem);//字段是不是可以添加多个
                intent.putExtra("childName",mList.get(position).childList);//字段内容
                intent.putExtra("positionId",position);//标识是修改
                startActivityForResult(intent,1318);
            }

            @Override
            public void delete(int position) {
                // Removing shifts every later field down one position, and later edit callbacks
                // use the new positions.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        approvalList.setAdapter(mAdapter);

        mAddField.setOnClickListener(this);
        mFormTypeTx.setOnClickListener(this);
        mFormIconImg.setOnClickListener(this);

        // The dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formfiletype", 355,this);


    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_createapprovaltemplates_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建审批模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks run in order. The first one that fails shows its toast and nothing is sent.
        if(mRoleNameEdit.getText().length()==0){
            ToastUtils.showShortToast(this,"模版名称不能为空");
        }else if(typeId==0){
            ToastUtils.showShortToast(this,"表单类型不能为空");
        }else if(iconStr.length()==0){
            ToastUtils.showShortToast(this,"表单图标不能为空");
        }else if(mList.size()==0){
            ToastUtils.showShortToast(this,"表单字段不能为空");
        }
        else{
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("formtype",typeId+"");
            params.put("formname",mRoleNameEdit.getText().toString());
            params.put("remark",mFormRemarksEdit.getText().toString());
            params.put("icon",iconStr);

            // Builds "fieldName|typeId[|child1*child2...]" for each field, joined by commas.
            // Example: a field "Name" of type 1 with no children and a field "Pick" of type 3 with
            // children "A" and "B" give "Name|1,Pick|3|A*B".
            String listStr = "";

            for (int i = 0;i<mList.size();i++){

                // Both branches build the child string the same way. They differ only in the
                // leading comma added for every field after the first.
                if(listStr.equals("")){

                    // A null childList counts as empty, so the loop below, which reads childList
                    // directly, only runs when it is non-null.
                    ArrayList<FormField> formFields = mList.get(i).childList == null ? new ArrayList<FormField>() : mList.get(i).childList;

                    String childStrs = "";
                    for (int m = 0; m < formFields.size(); m++) {
                        if(childStrs.equals("")){
                            childStrs = mList.get(i).childList.get(m).fieldName;
                        }else{
                            childStrs = childStrs+ "*" +mList.get(i).childList.get(m).fieldName;
                        }
                    }

                    listStr = mList.get(i).fieldName+"|"+mList.get(i).typeId+isChildStrNull(childStrs);
                }else{

                    ArrayList<FormField> formFields = mList.get(i).childList == null ? new ArrayList<FormField>() : mList.get(i).childList;

                    String childStrs = "";
                    for (int m = 0; m < formFields.size(); m++) {
                        if(childStrs.equals("")){
                            childStrs = mList.get(i).childList.get(m).fieldName;
                        }else{
                            childStrs = childStrs+ "*" +mList.get(i).childList.get(m).fieldName;
                        }
                    }

                    listStr = listStr+","+mList.get(i).fieldName+"|"+mList.get(i).typeId+isChildStrNull(childStrs);
                }
            }
            params.put("fieldStr",listStr);
            _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=addform", 20872,params,this);

        }
    }

    //fieldName|typeId|childName1*childName2*childName3

    public String isChildStrNull(String strData){
        if(strData.equals("")){
            return "";
        }
        return "|"+strData;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden for every request code before the response is handled.
        setLoadingDiaLog(false);

        switch (requestCode){

            case 20872://添加表单

                    JSONObject object = Utils.jsonIsTrue(result);
                    if (object.getIntValue("status") == 200) {
                        // On status 200 the string event "FormList" is posted on the EventBus
                        // before the server message is shown.
                        EventBus.getDefault().post("FormList");
                        DialogBox.alertFins(this, object.getString("msg"));
                    } else {
                        DialogBox.alert(this, object.getString("msg"));
                    }

                break;

            case 355://获取表单类型

                JSONObject objectType = Utils.jsonIsTrue(result);
                if (objectType.getIntValue("status") == 200) {
                    // Bind parses the raw result again rather than reusing objectType.
                    Bind(result);
                } else {
                    DialogBox.alert(this, objectType.getString("msg"));
                }

                break;
        }

    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    /**
     * Reads data.rows and turns each row's id, name and isItem into a FormFileType. The list is
     * cleared first, so a repeated call replaces the types instead of duplicating them. A missing
     * rows array leaves it empty.
     */
    public void Bind(String result){

        JSONObject jdata = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(jdata.getString("data"));

        mTypelist.clear();

        JSONArray itemArray = JSON.parseArray(data.getString("rows"));

        if(itemArray!=null){
            for (int i = 0;i< itemArray.size();i++){

                JSONObject allData = JSON.parseObject(itemArray.get(i).toString());
                // Null rows are skipped, so mTypelist can be shorter than the rows array.
                if (allData != null) {
                    FormFileType item = new FormFileType();
                    item.id = allData.getIntValue("id");
                    item.name = allData.getString("name");
                    item.isItem = allData.getIntValue("isItem");

                    mTypelist.add(item);

                }


            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.form_type_tx:
                // Request 1845 is answered in onActivityResult with result code 1848.
                startActivityForResult(new Intent(CreateApprovalTemplatesActivity.this, CheckProcessTypeActivity.class), 1845);
                break;

            case R.id.form_icon_img:
                // Request 29525 also expects result code 1848.
                startActivityForResult(new Intent(CreateApprovalTemplatesActivity.this, CheckFormIconActivity.class), 29525);
                break;

            case R.id.add_field:

                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("请选择");

                for (int i = 0; i < mTypelist.size(); i++) {
                    // Final copy of the index for the listener, which runs after the loop has
                    // finished.
                    final int position = i;
                    dialog.addSheetItem(mTypelist.get(i).name, ActionSheetDialog.SheetItemColor.InTheDark, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(CreateApprovalTemplatesActivity.this,AddFieldActivity.class);
                            // These values come from the type chosen in the sheet. Its isItem
                            // tells AddFieldActivity whether several entries are allowed.
                            intent.putExtra("typeId",mTypelist.get(position).id);
                            intent.putExtra("typeName","添加"+mTypelist.get(position).name+"字段");
                            intent.putExtra("isItem",mTypelist.get(position).isItem);//字段是不是可以添加多个
                            // Request 1315 marks a new field, which gets appended. 1318 marks an
                            // edit.
                            startActivityForResult(intent,1315);
                        }
                    });

                }
                dialog.show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1334 is handled. Any other result, such as the user backing out, leaves
        // mList unchanged.
        if(requestCode==1315&&resultCode==1334){
            FormField formField = new FormField();
            formField.fieldName = data.getStringExtra("fieldName");
            formField.typeId = data.getIntExtra("typeId",0);
            formField.isItem = data.getIntExtra("isItem",0);
            // Strips the "添加"/"字段" wording added when launching to get back the bare type name,
            // e.g. "添加文本字段" becomes "文本". A missing typeName extra would throw here.
            formField.typeName = data.getStringExtra("typeName").replace("添加","").replace("字段","");
            formField.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            mList.add(formField);
            mAdapter.notifyDataSetChanged();

        }else if(requestCode==1318&&resultCode==1334){
            FormField formField = new FormField();
            formField.fieldName = data.getStringExtra("fieldName");
            formField.typeId = data.getIntExtra("typeId",0);
            formField.isItem = data.getIntExtra("isItem",0);
            // Same recovery for edits, stripping "编辑" instead of "添加".
            formField.typeName = data.getStringExtra("typeName").replace("编辑","").replace("字段","");
            formField.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            // Replaces the edited entry in place. If positionId is absent, index 0 is overwritten.
            mList.set(data.getIntExtra("positionId",0),formField);
            mAdapter.notifyDataSetChanged();

        }else if(requestCode==1845 && resultCode == 1848){
            // The picker's "processId" becomes the form type. A missing extra gives 0, which
            // onIntentClick treats as not chosen.
            typeId = data.getIntExtra("processId", 0);
            mFormTypeTx.setText(data.getStringExtra("name"));
        }else if(requestCode==29525 && resultCode == 1848){
            iconStr = data.getStringExtra("iconStr");
            Drawable drawable;
            try {
                // Looks up the icon by resource name. An unknown name makes getIdentifier return
                // 0, getDrawable then throws, and the catch falls back to ic_launcher. iconStr
                // itself keeps the returned name.
                drawable = getResources().getDrawable(getResources().getIdentifier(iconStr, "drawable", ProjectDisUtils.getPackName()));
            } catch (Exception e) {
                drawable = getResources().getDrawable(getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName()));
            }
            mFormIconImg.setImageDrawable(drawable);

        }

    }


}
