/*
 * Shows the material templates fetched from the server, lets the user add a template by name in a
 * dialog, and opens a template's material list when a row is tapped. onCreate reads the order and
 * project ids from the intent and registers with EventBus. init then wires up the pull-to-refresh
 * view and the adapter and makes the first request. Replies come back to onSuccess and are told
 * apart by request code. Code 355 refills the shared materials list that the adapter reads, and
 * code 732 (adding a template) posts a refresh event and reloads the list.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick handles the add button and both dialog
 * buttons, telling them apart by view id.
 */
public class AddMaterialTemplateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private LinearLayout mAddedLl;    //新增按钮
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private AreaMaterialAdapter mAdapter;
    /**
     * This is the same list instance the adapter holds, so it is always cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<AreaMaterial> materials;
    /**
     * builder sets this field and nameEt each time it runs, and the dialog branches of onClick
     * read them, so those branches only work after builder has run.
     */
    private Dialog mDialog;
    private EditText nameEt;

    /**
     * Defaults to 0 when the extra is missing and is passed on unchanged in onItemClick.
     */
    private int orderId ; // 订单id
    private int projectId ; //项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with unregister in onDestroy so that no events are delivered once the screen is
        // gone.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        init();
    }

    /**
     * 接收模版列表更新
     * @param materials
     */
    public void onEventMainThread(ArrayList<AreaMaterial> materials) {
        // The parameter shadows the field, so this copies the posted rows into the adapter's own
        // list instead of replacing it.
        this.materials.clear();
        this.materials.addAll(materials);
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter = new AreaMaterialAdapter(this,materials);
            if(mListScroll != null){
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化
    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);

        ScrollConstants.setListViewEmpty(mListScroll,this);
        // Both pull directions are enabled, but only pulling down reloads; pulling up just ends
        // the refresh, because the list is not paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);

        // The list must exist before getData, since onSuccess clears and fills it.
        materials = new ArrayList<AreaMaterial>();
        mAdapter = new AreaMaterialAdapter(this,materials);
        mListScroll.setAdapter(mAdapter);

        getData();

    }

    /**
     * 获取模版列表
     */
    private void getData(){
        // Request code 355 lets onSuccess tell this list reply apart from the add reply; results
        // come back through onSuccess or onFailure on this activity.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist",355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_defaultmaterial_addmaterial_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent  = new Intent(AddMaterialTemplateActivity.this,EditAndDeleteMaterialActivity.class);
        // CLEAR_TOP finishes any activities above an existing instance of the edit screen instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog and refresh indicator are stopped first, whatever the result.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject parstr = Utils.jsonIsTrue(result);
        // On a non-200 status, the server's msg is shown and the list is left as it was.
        if (parstr.getIntValue("status") != 200) {
            DialogBox.alert(this, parstr.getString("msg"));
            mScrollView.onRefreshComplete();
        }else if(requestCode == 355){
            // Clearing before refilling keeps repeated pulls from duplicating rows.
            if(materials != null && materials.size() > 0){
                materials.clear();
            }
            JSONObject object = Utils.jsonIsTrue(result);
            String data = object.getString("data");
            // "data" holds a JSON object whose "row" field is the template array; for example,
            // {"row":[{"id":5,"templateName":"A"}]} gives one AreaMaterial with areaName "A", ID
            // "5" and id 5.
            JSONArray array = JSON.parseArray(JSON.parseObject(data).getString("row"));
            if(array != null && array.size() > 0){
                for (int i = 0; i < array.size(); i++){
                    JSONObject area = JSON.parseObject(array.get(i).toString());
                    AreaMaterial areaMaterial = new AreaMaterial();
                    areaMaterial.areaName = area.getString("templateName");
                    areaMaterial.ID = area.getString("id");
                    // The id is stored both as a string and as an int; onItemClick uses the int.
                    areaMaterial.id = area.getIntValue("id");
                    materials.add(areaMaterial);
                }
            }
            // This is called even when the array is empty, so that a now-empty list is redrawn.
            mAdapter.notifyDataSetChanged();
        }else if(requestCode == 732){
            JSONObject object = Utils.jsonIsTrue(result);
            // Other subscribers are told to refresh, and this list is then reloaded so the new
            // template appears.
            EventBus.getDefault().post(true);  // 发送刷新通知
            ToastUtils.showShortToast(this,object.getString("msg"));
            getData();
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,error);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.added_area_material: // 新增模版
                builder();
                break;
            case  R.id.close_added_area_name_dialog :  //关闭dialog
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog: // 新增
                //新增模板名称
                String areaName = nameEt.getText().toString().trim();
                // The name is trimmed, so a blank or whitespace-only name is rejected; the return
                // skips cancel, so the dialog stays open for correction.
                if(TextUtils.isEmpty(areaName)) {
                    ToastUtils.showShortToast(this, "材料模版名称不能为空");
                    return;
                }else{
                    if(mAdapter != null && !TextUtils.isEmpty(areaName)){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("templateName", areaName);
                        setLoadingDiaLog(true);
                        // The name goes as the templateName form field under code 732, and the
                        // dialog closes at once without waiting for the reply.
                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=adddefaulttemplate", 732, map,this);
                    }
                }
                mDialog.cancel();
                break;
        }

    }
    /**
     *   弹出dialog
     */
    void builder(){
        LayoutInflater factory = LayoutInflater.from(this);
        // A new view and dialog are built on every tap, replacing the previous nameEt and mDialog.
        final View textEntryView = factory.inflate(R.layout.home_material_owner_added_area_name_dialog ,null);
        ImageView closeIv = (ImageView) textEntryView.findViewById(R.id.close_added_area_name_dialog);                   //顶部关闭按钮
        TextView title_tv = (TextView) textEntryView.findViewById(R.id.title_area_name_dialog);
        TextView name_tv  = (TextView) textEntryView.findViewById(R.id.name_tx);                                         //名称
        nameEt = (EditText)textEntryView.findViewById(R.id.name_added_area_name_dialog);                    //模板名称编辑
        Button queryBtn = (Button) textEntryView.findViewById(R.id.query_added_area_name_dialog);                       //新增按钮

        title_tv.setText("新增模版名称");
        name_tv.setText("模版名称");
        mDialog = new Dialog(this,R.style.AlertDialogStyle);
        mDialog.setContentView(textEntryView);
        // The dialog cannot be dismissed by back or an outside touch, only by the close icon or
        // the confirm button.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Both buttons go to the activity's onClick, which switches on their ids.
        closeIv.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent  = new Intent(this, DefaultPurchaseMaterialListActivity.class);
        // position indexes materials directly, because the adapter's getItem returns null.
        intent.putExtra("templateId", materials.get(position).id);
        intent.putExtra("orderId", orderId); // 订单id
        intent.putExtra("projectId", projectId); // 项目id
        intent.putExtra("state", 0);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "材料模版";
    }

    /**
     * The adapter reads the activity's list by reference, so changes to that list only show after
     * notifyDataSetChanged.
     */
    class AreaMaterialAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;
        private List<AreaMaterial> materials;

        public AreaMaterialAdapter(Context context,List<AreaMaterial> materials){
            this.mContext = context;
            this.materials = materials;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than throwing.
            return materials == null ? 0:materials.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return no real data, so callers must read rows from the
            // materials list by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Each row view is inflated once and reused afterwards, with its child views cached in
            // the ViewHolder tag.
            if(null == convertView){
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item,null);
                holder = new ViewHolder();
                holder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTv.setText(materials.get(position).areaName);
            // The check icon in the shared row layout is always hidden, since rows on this screen
            // are opened, not selected.
            holder.isCheckedIv.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder{
            private ImageView isCheckedIv;
            private TextView nameTv;
        }
    }
}
