/*
 * Lets an owner pick the material-selection stages of a project and add new ones. On creation it
 * loads the stage list from the server by GET and fills a shared list of AreaMaterial rows shown
 * through AreaMaterialAdapter. Tapping a row flips its isChonse flag and keeps the chosen IDs in
 * selIds, which getView also fills from rows drawn as checked. The add-stage dialog posts a name
 * and then reloads the list. The confirm button posts the chosen IDs, and each server reply is
 * routed by its request tag in onSuccess.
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
 * 创建阶段选择
 */
public class CreatedStageSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shows the stage rows; its item clicks go to onItemClick.
     */
    private ListViewScroll mListScroll;
    private PullToRefreshScrollView mScrollView;
    private Button queryBt;
    private LinearLayout mAddedLl;
    private Dialog mDialog;
    private EditText nameEt;
    private AreaMaterialAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so clearing or refilling it here changes what the
     * adapter shows.
     */
    private ArrayList<AreaMaterial> materials;
    private int projectId;
    /**
     * IDs of the checked stages, kept free of duplicates by the contains checks before each add;
     * sent as commonIdStr on confirm.
     */
    private List<String> selIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The matching unregister is in onDestroy; while registered, onEventMainThread receives
        // posted lists of AreaMaterial.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Replaces the rows with a list posted on the EventBus. init always creates mAdapter, so after
     * onCreate only the notify branch runs. selIds is left as is here; getView adds the IDs of
     * posted rows whose isChonse is 1.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> areaMaterials) {
        materials.clear();
        materials.addAll(areaMaterials);
        if (mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter=new AreaMaterialAdapter(CreatedStageSelectionActivity.this,areaMaterials);
            if (mListScroll!=null)
                mListScroll.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private  void  init(){
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll=(ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
        ScrollConstants.setListViewEmpty(mListScroll,this);
        // Both pull directions are enabled, but only a pull down reloads; a pull up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Shows the title-bar action button; a tap on it is handled by onIntentClick.
        setOperationContent("编 辑");

        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);

        materials=new ArrayList<>();
        selIds=new ArrayList<>();
        // The adapter gets the same list object as the activity, which is why later clear and add
        // calls need only notifyDataSetChanged.
        mAdapter=new AreaMaterialAdapter(CreatedStageSelectionActivity.this,materials);
        mListScroll.setAdapter(mAdapter);
        // Defaults to 0 when the starter passes no projectId, and that 0 is then sent in every
        // request.
        projectId = getIntent().getIntExtra("projectId", 0);
        getData();
    }

    private void getData(){
        // Tag 355 sends the reply to the list-loading branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=stagelist&projectId="+projectId,355, CreatedStageSelectionActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_stage_material_view);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent mIntent=new Intent(CreatedStageSelectionActivity.this,EditStageSelectionAndDeleteActivity.class);
        // With CLEAR_TOP, an EditStageSelectionAndDeleteActivity already in the task is brought to
        // the front and any activities above it are closed.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("projectId",projectId);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(final String result, int Tag) {
        // The loading dialog and refresh spinner are stopped before the status check, so both stop
        // on success and on an error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject= Utils.jsonIsTrue(result);
        int status=jsonObject.getIntValue("status");
        if (status==200){
            switch (Tag){
                case 355:
                    // Clears the list and selIds before a reload. getView adds back the IDs of
                    // rows that the server returns as checked.
                    if (materials !=null && materials.size()>0)
                        materials.clear();
                    selIds.clear();
                    // Expects a body of the form {"data":{"rows":[{"name","isChonse","id"}]}}; a
                    // missing or empty rows array leaves an empty list.
                    String dataJson=JSON.parseObject(result).getString("data");
                    String listJson=JSON.parseObject(dataJson).getString("rows");
                    JSONArray jsonArray= JSON.parseArray(listJson);
                    if (jsonArray !=null && jsonArray.size()>0){
                        for (int i=0; i<jsonArray.size(); i++){
                            JSONObject object= JSON.parseObject(jsonArray.get(i).toString());
                            AreaMaterial areaMaterial=new AreaMaterial();
                            areaMaterial.areaName=object.getString("name");
                            areaMaterial.isChonse=object.getIntValue("isChonse");
                            areaMaterial.ID=object.getString("id");
                            materials.add(areaMaterial);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                // Reply to the confirm-selection post. It posts true on the EventBus and
                // broadcasts OwnerSelection so other screens can refresh, then closes this one.
                case 20872:
                    JSONObject jsonObject1= JSON.parseObject(result);
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this,jsonObject1.getString("msg"));
                    EventBus.getDefault().post(true);
                    BRConstants.sendBroadcastActivity(CreatedStageSelectionActivity.this,new String[]{"OwnerSelection"});
                    finish();
                    break;
                // Reply to the add-stage post; a reload brings the new stage into the list.
                case 732:
                    JSONObject jsonObject2= JSON.parseObject(result);
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this,jsonObject2.getString("msg"));
                    getData();
                    break;

            }
        }else{
            DialogBox.alert(CreatedStageSelectionActivity.this,jsonObject.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object error, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(CreatedStageSelectionActivity.this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.added_area_material://添加阶段
                builder();
                break;
            // The dialog's close icon and confirm button use this activity as their listener, so
            // their clicks arrive here too.
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog://添加阶段
                String stage=nameEt.getText().toString().trim();
                // Returns before the cancel below, so an empty name keeps the dialog open for
                // another try.
                if (TextUtils.isEmpty(stage)){
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this,"阶段名称不能为空");
                    return;
                }
                if (mAdapter!=null && !TextUtils.isEmpty(stage)){
                    Map<String,String> params=new HashMap<>();
                    params.put("name",stage);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addstage&projectId="+projectId, 732, params, CreatedStageSelectionActivity.this);
                }
                // The dialog closes as soon as the request is sent, before any reply comes back.
                mDialog.cancel();
                break;
            case R.id.query_area_material_view_bt://确定选择
                // At least one stage must be chosen before posting.
                if(selIds!=null&&selIds.size()==0){
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this,"最少要选择一项");
                    return;
                }
                // IDs are wrapped in commas on both sides, for example selIds ["3","7"] gives
                // ",3,7,".
                String ids=",";
                for(int i=0;i<selIds.size();i++){
                    ids+=selIds.get(i)+",";
                }
                Map<String,String> params=new HashMap<>();
                params.put("commonIdStr",ids);
                Log.i("TAG","被选中的ID:"+ids);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestage&projectId="+projectId, 20872, params, CreatedStageSelectionActivity.this);
                break;
        }
    }

    /**
     * 弹框
     */
    void builder() {
        // Each call builds a new view and Dialog, and nameEt and mDialog point to the newest ones,
        // which the click handlers then read.
        View view = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_stage_name_dialog,
                null);

        ImageView closeIv = (ImageView) view.findViewById(R.id.close_added_area_name_dialog);
        nameEt= (EditText) view.findViewById(R.id.name_added_area_name_dialog);

        Button queryBtn = (Button) view.findViewById(R.id.query_added_area_name_dialog);


        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // 设置点击屏幕时弹框是否消失
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        closeIv.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "选择选材阶段";
    }

    /**
     * Scales dp by the screen density and truncates to int, for example 10 dp at density 2.75
     * gives 27 px.
     */
    private int dp2px(int dp)// dp-->px
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Only 0 counts as unchecked; any other value is treated as checked and set to 0 by this
        // tap.
        if(materials.get(position).isChonse==0){
            materials.get(position).isChonse=1;
            if(!selIds.contains(materials.get(position).ID))
                selIds.add(materials.get(position).ID);
        }else{
            materials.get(position).isChonse=0;
            if(selIds.contains(materials.get(position).ID))
                selIds.remove(materials.get(position).ID);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each stage name with a checked or unchecked icon; rows come from the list passed to
     * the constructor.
     */
    class AreaMaterialAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;
        private List<AreaMaterial> materials;
        public AreaMaterialAdapter(Context context, List<AreaMaterial> materials) {
            this.mContext = context;
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows.
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Views are recycled through the ViewHolder kept in the tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                vh = new ViewHolder();
                vh.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                vh.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.nameTv.setText(materials.get(position).areaName);
            // Drawing a checked row also records its ID in selIds. This is how stages that the
            // server marks as chosen become part of the selection after a reload, which cleared
            // selIds.
            if(materials.get(position).isChonse==1) {
                vh.isCheckedIv.setImageResource(R.drawable.selected_work);
                if(!selIds.contains(materials.get(position).ID))
                    selIds.add(materials.get(position).ID);
            }
            else
                vh.isCheckedIv.setImageResource(R.drawable.uncheck_work);

            return convertView;
        }

        class ViewHolder {
            private ImageView isCheckedIv;
            private TextView nameTv;
        }
    }
}
