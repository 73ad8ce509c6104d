/*
 * Shows the regions of one project stage as a checkable list and sends the checked region ids back
 * to the server. getData requests the list under code 355, and onSuccess routes each reply by its
 * code: 355 refills materials, 732 (a region added through the builder dialog) reloads the list,
 * and 20872 (the confirmed selection) notifies other screens and finishes. selIds is the shared
 * state: onSuccess clears it on each load, getView adds rows shown as checked, onItemClick toggles
 * rows, and the confirm button joins it into one string. A list posted on EventBus also replaces
 * the shown rows.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.utils.BRConstants;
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
 * Description ：区域材料
 */
public class AreaMaterialActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private LinearLayout mAddedLl;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private Button queryBt;
    private AreaMaterialAdapter mAdapter;
    /**
     * Backing list for mAdapter, which holds this same reference; loads clear and refill it in
     * place, so notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<AreaMaterial> materials;
    private Dialog mDialog;
    /**
     * Read from the intent in init, defaulting to 0 when absent, and sent as query parameters in
     * every request and to the edit screen.
     */
    private int projectId, stageId;
    private EditText nameEt;
    /**
     * Ids of checked rows, sent on confirm; every add is guarded by contains, so an id appears at
     * most once.
     */
    private List<String> selIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before init and unregistered in onDestroy, so list events reach
        // onEventMainThread while the activity exists.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * eventBus 接收新的区域材料列表
     */
    public void onEventMainThread(ArrayList<AreaMaterial> areaMaterials) {
        materials.clear();
        materials.addAll(areaMaterials);
        // The else branch covers an event arriving before init has built the adapter, since
        // registration comes first.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        else {
            mAdapter = new AreaMaterialAdapter(AreaMaterialActivity.this, areaMaterials);
            if (mListScroll != null) {
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {

        mAddedLl = findViewById(R.id.added_area_material);
        mScrollView = findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = findViewById(R.id.listviewscroll_area_material_view);
        queryBt = findViewById(R.id.query_area_material_view_bt);

        ScrollConstants.setListViewEmpty(mListScroll, this);
        // Both pull directions are enabled, but only pull-down reloads; the list has no paging, so
        // pull-up just ends the indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                mScrollView.onRefreshComplete();
            }
        });

        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);

        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);

        projectId = getIntent().getIntExtra("projectId",0);
        stageId = getIntent().getIntExtra("stageId",0);
        getData();
    }

    /** 获取数据 */
    private void getData() {

        // Code 355 routes the reply to the list branch of onSuccess; pull-down and a successful
        // add call this again.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=regionList&projectId="
                +projectId+"&stageId="+stageId,355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.home_material_owner_area_material_view);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(this,EditAndDeleteActivity.class);
        // If an edit screen is already in the task, CLEAR_TOP clears the activities above it so no
        // second copy stacks on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId",projectId);
        intent.putExtra("stageId",stageId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Every reply, whatever its code, ends the loading dialog and the pull indicator first.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server message and skips all three branches, leaving
        // the list unchanged.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this,object.getString("msg"));
            mScrollView.onRefreshComplete();
        }else{
            if (flag == 355) {  // 区域材料下的列表

                // The list and selIds are cleared before parsing, so an empty rows array shows an
                // empty list; getView adds back the ids of rows the server returns as checked.
                if (materials != null && materials.size() > 0) {
                    materials.clear();
                }
                selIds.clear();

                // The reply is parsed again: data holds a rows array of objects with name,
                // isChonse and id. For example, rows [{"id":"5","name":"A","isChonse":1}] yields
                // one row with ID "5" that getView draws checked and adds to selIds.
                JSONObject dataJson = JSON.parseObject(result);
                JSONObject jason =  JSON.parseObject(dataJson.getString("data"));
                JSONArray array = JSON.parseArray(jason.getString("rows"));
                if(array!=null && array.size()>0){
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = JSON.parseObject(array.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = json.getString("name");
                        // getIntValue reads a missing isChonse as 0, so such rows start unchecked.
                        material.isChonse = json.getIntValue("isChonse");
                        material.ID = json.getString("id");
                        materials.add(material);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }else if (flag == 20872){   // 选择区域

                ToastUtils.showShortToast(this,JSON.parseObject(result).getString("msg"));
                // Before closing, the success is announced on EventBus as a Boolean and as the
                // string Area_Marking, and by an OwnerSelection broadcast.
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("Area_Marking");
                BRConstants.sendBroadcastActivity(this,new String[]{"OwnerSelection"});
                finish();
            }else if (flag == 732){ // 添加区域

                ToastUtils.showShortToast(this,JSON.parseObject(result).getString("msg"));
                // After adding a region the list is reloaded, with the selection the server holds.
                getData();
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        // Failures also stop both indicators; selIds and the list are left as they were.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.added_area_material: //添加区域

                builder();

                break;

            case R.id.close_added_area_name_dialog: // 弹框中关闭按钮

                mDialog.cancel();

                break;

            case R.id.query_added_area_name_dialog: // 提交

                String areaName = nameEt.getText().toString().trim();
                // The name is trimmed first, so blank input is rejected too; the early return
                // keeps the dialog open for correction.
                if (TextUtils.isEmpty(areaName)){
                    ToastUtils.showShortToast(this,"区域材料名称不能为空");
                    return;
                }
                if (mAdapter != null && !TextUtils.isEmpty(areaName)) {
                        Map<String, String> map = new HashMap<>();
                    map.put("name", areaName);
                    // Code 732 makes onSuccess toast the message and reload the list.
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregion&projectId="
                            +projectId+"&stageId="+stageId, 732, map, this);
                }

                // The dialog closes as soon as the request is sent; a failed add is reported only
                // through onFailure.
                mDialog.cancel();

                break;

            case R.id.query_area_material_view_bt:  // 选择区域确定按钮

                // Confirming needs at least one checked row.
                if (selIds != null && selIds.size() == 0){
                    ToastUtils.showShortToast(this,"最少要选择一项");
                    return;
                }

                // Ids are joined with a comma on each side, in the order they were checked: ids 3
                // then 7 give ",3,7,".
                String idStr = ",";
                for (int i = 0;i < selIds.size();i++){
                    idStr = idStr+selIds.get(i)+",";
                }

                Map<String, String> map = new HashMap<>();
                map.put("regionIdStr", idStr);
                Log.i("TAG","被选中的ID:"+idStr);
                setLoadingDiaLog(true);
                // Code 20872 leads to the success branch that finishes this screen.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonseRegion&projectId="
                        +projectId+"&stageId="+stageId, 20872, map, this);
                break;
        }
    }

    /**
     * 添加区域弹框
     */
    void builder(){

        // Each call inflates a fresh dialog and overwrites nameEt and mDialog, so onClick always
        // works on the latest dialog.
        View views = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = views.findViewById(R.id.close_added_area_name_dialog);
        nameEt = views.findViewById(R.id.name_added_area_name_dialog);
        Button editText = views.findViewById(R.id.query_added_area_name_dialog);

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(views);
        // Back presses and outside taps cannot dismiss it; only the close icon or submit do,
        // through onClick.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // Both dialog buttons share the activity's onClick, which tells them apart by view id.
        closeIv.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    /**
     * Converts dp to pixels by the display density, truncating; 10 dp at density 1.5 gives 15.
     */
    private int dp2px(int dp){
        return(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,this.getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Toggles the tapped row: 0 becomes 1 and adds its ID, any other value becomes 0 and
        // removes it, then the list redraws.
        if (materials.get(position).isChonse == 0){
            materials.get(position).isChonse = 1;
            if (!selIds.contains(materials.get(position).ID)){
                selIds.add(materials.get(position).ID);
            }
        }else{
            materials.get(position).isChonse = 0;
            if (selIds.contains(materials.get(position).ID)){
                // ID is a String, so this is remove(Object): it drops the matching entry, not the
                // entry at an index.
                selIds.remove(materials.get(position).ID);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {

        return "区域材料";
    }

    /**
     * Renders each region's name with a checked or unchecked image, reading and adding to the
     * activity's selIds directly.
     */
    class AreaMaterialAdapter extends BaseAdapter {

        private Context mContext;
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context mContext, List<AreaMaterial> materials) {
            this.mContext = mContext;
            this.materials = materials;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int i) {
            // No item or id is exposed; onItemClick indexes materials by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            AreaMaterialAdapter.ViewHolder holder;
            // Views are inflated once and reused with their ViewHolder, so the name and image are
            // both set again on every call.
            if (view == null) {
                view = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);

                holder = new AreaMaterialAdapter.ViewHolder();
                holder.isCheckedIv = view.findViewById(R.id.ischecked_iv_item);
                holder.nameTv = view.findViewById(R.id.name_tv_item);
                view.setTag(holder);
            } else {
                holder = (AreaMaterialAdapter.ViewHolder) view.getTag();
            }
            holder.nameTv.setText(materials.get(i).areaName);

            // Only an isChonse of exactly 1 draws as checked, while onItemClick treats any nonzero
            // value as checked; ids are only ever removed from selIds in onItemClick.
            if (materials.get(i).isChonse == 1){
                holder.isCheckedIv.setImageResource(R.drawable.selected_work);
                if (!selIds.contains(materials.get(i).ID)){
                    selIds.add(materials.get(i).ID);
                }
            }else{
                holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            return view;
        }

        class ViewHolder {

            private TextView nameTv;
            private ImageView isCheckedIv;
        }
    }
}
