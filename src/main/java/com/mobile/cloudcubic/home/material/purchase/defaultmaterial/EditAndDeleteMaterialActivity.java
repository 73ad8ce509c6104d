/*
 * Lists the default material templates fetched from the server, lets the user tick rows and delete
 * all ticked ones in one request, and opens a dialog to rename a single template. Every network
 * reply reaches onSuccess, which tells requests apart by code: 355 reloads the list, 732 follows a
 * rename and 20872 follows a delete. The activity and its adapter share two lists: materials holds
 * the rows, and selIds holds the string IDs of ticked rows, which the adapter reads to draw
 * checkmarks and the delete button reads to build its request. After a rename or delete, true is
 * posted on the EventBus and the list is fetched again.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAndDeleteMaterialActivity extends BaseActivity implements View.OnClickListener {

    private ListViewScroll mListScroll;
    private Context context = this;
    private Button deleteBt;

    /**
     * Points at the edit box of the most recently opened rename dialog; builder sets it and the
     * confirm branch of onClick reads it.
     */
    private EditText nameEt; // 名称
    private PullToRefreshScrollView mScrollView; // 拉动刷新
    private EditeAndDeleteAdapter mAdapter;
    /**
     * The adapter is built with this same list object, so reloads clear and refill it in place
     * rather than replacing it.
     */
    private ArrayList<AreaMaterial> materials;

    /**
     * Holds AreaMaterial.ID strings, not positions, so a tick stays with its template even when
     * rows move.
     */
    private List<String> selIds;
    /**
     * Recomputed from selIds at the start of every select-all tap, so the value stored between
     * taps is not relied on.
     */
    private boolean isSelectAll = false;
    /**
     * Replaced each time builder runs and cancelled from onClick by either dialog button.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
        // Labels the title-bar action as select all; onIntentClick does the toggling.
        setOperationContent("全选");

        // Both pull directions are enabled, but only pull-down reloads; there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up just dismisses the refresh indicator at once.
                mScrollView.onRefreshComplete();
            }
        });
        deleteBt.setOnClickListener(this);
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        // The adapter's getView and onClick read the outer materials and selIds fields directly,
        // so both lists must exist before any row is drawn.
        mAdapter = new EditeAndDeleteAdapter(context, materials);
        mListScroll.setAdapter(mAdapter);
        getData();
    }

    /**
     * Shows the loader and requests the template list; the reply returns to onSuccess with code
     * 355, or to onFailure. It is used for the first load, for pull-down, and after each rename or
     * delete.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_defaultmaterial_editanddelete_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Toggles between nothing ticked and everything ticked by comparing counts. Example: with
        // 3 rows and 1 ticked, 1 != 3, so the selection is cleared and refilled with all 3 IDs;
        // with all 3 ticked it is emptied. On an empty list 0 == 0, so it just clears.
        isSelectAll = selIds.size() == materials.size();
        if (isSelectAll) {
            isSelectAll = false;
            selIds.clear();
        } else {
            isSelectAll = true;
            // Cleared before refilling so IDs that were already ticked are not added twice.
            selIds.clear();
            for (int i = 0; i < materials.size(); i++) {
                selIds.add(materials.get(i).ID);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loader and refresh indicator are dismissed for every reply before its status is
        // checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject mJson = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's msg and skips every branch below, so the list is
        // left as it was.
        if (mJson.getIntValue("status") != 200) {
            DialogBox.alert(context, mJson.getString("msg"));
        } else if (code == 355) {
            // Rows are rebuilt from scratch on each reload. IDs in selIds are not pruned here; a
            // successful delete clears them before its reload.
            if (materials.size() > 0) {
                materials.clear();
            }
            // The data field is parsed again from its string form, then its row field as an array;
            // when row is null or empty the list stays empty after the clear above.
            JSONObject mObject = JSON.parseObject(result);
            JSONObject mDataObject = JSON.parseObject(mObject.getString("data"));
            JSONArray mRowArray = JSON.parseArray(mDataObject.getString("row"));
            if (mRowArray != null && mRowArray.size() > 0) {
                for (int i = 0; i < mRowArray.size(); i++) {
                    JSONObject mRowObject = JSON.parseObject(mRowArray.get(i).toString());
                    AreaMaterial mAreaMaterial = new AreaMaterial();
                    mAreaMaterial.areaName = mRowObject.getString("templateName");
                    mAreaMaterial.isChonse = 0;
                    // The same id is stored twice: as a string in ID, which selection and the
                    // rename and delete requests use, and as an int in id.
                    mAreaMaterial.ID = mRowObject.getString("id");
                    mAreaMaterial.id = mRowObject.getIntValue("id");
                    mAreaMaterial.isSystem = 0;
                    materials.add(mAreaMaterial);
                }
            }
            mAdapter.notifyDataSetChanged();
            mScrollView.onRefreshComplete();
            // Broadcasts the reloaded rows to any EventBus subscriber of this list type.
            EventBus.getDefault().post(materials);
        }else if(code == 732){
            JSONObject mObject = JSON.parseObject(result);
            // Posting true makes MaterialTemplateActivity, which subscribes to Boolean events,
            // reload its own list.
            EventBus.getDefault().post(true);
            ToastUtils.showShortToast(this, mObject.getString("msg"));
            getData();
        } else if (code == 20872) {
            JSONObject mObject = JSON.parseObject(result);
            selIds.clear();
            // Same notice as after a rename, so the picker screen also drops deleted templates.
            EventBus.getDefault().post(true);
            ToastUtils.showShortToast(context, mObject.getString("msg"));
            getData();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The list keeps its previous rows; only the indicators are reset and the error is
        // reported.
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.delete_edit_and_delete_bt: // 删除
                // Deleting needs at least one ticked row; with none, the confirmation dialog is
                // not shown.
                if (selIds == null || selIds.size() == 0) {
                    ToastUtils.showShortToast(this, "请选择最少一项");
                } else {
                    new AlertDialog(context).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该模版信息？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Joins the selected IDs with commas and no trailing comma,
                                    // e.g. "12", "15", "20" becomes "12,15,20"; a single ID is
                                    // sent on its own.
                                    String ids = "";
                                    for (int i = 0; i < selIds.size(); i++) {
                                        if (i != selIds.size() - 1) {
                                            ids += selIds.get(i) + ",";
                                        } else {
                                            ids += selIds.get(i);
                                        }
                                    }
                                    Log.i("TAG", "要删除的数据:" + ids);
                                    Map<String, String> map = new HashMap<String, String>();
                                    // All IDs travel in one TemplateId form field, so one POST
                                    // deletes the whole selection; the reply arrives with code
                                    // 20872.
                                    map.put("TemplateId", ids);
                                    setLoadingDiaLog(true);
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=deletedefaulttemplate", 20872, map, EditAndDeleteMaterialActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.query_added_area_name_dialog: // 确定
                // The confirm button's tag holds the row position that builder stored, and nameEt
                // is that same dialog's edit box.
                int position = (int) v.getTag();
                // Trimmed, so a name of only spaces counts as empty and the dialog stays open.
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(this, "材料模版名称不能为空");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("templateName", name);
                    setLoadingDiaLog(true);
                    // The template ID goes in the query string and the new name in the form body;
                    // the reply comes back with code 732, which reloads the list.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=amenddefaulttemplate&TemplateId=" + materials.get(position).ID, 732, map, this);
                    // The dialog closes as soon as the request is sent; a server error then shows
                    // as an alert from onSuccess.
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.close_added_area_name_dialog: // 取消
                mDialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * 修改模版名称弹出框
     */
    void builder(final int position) {
        // Builds a new rename dialog for the row at position each time, prefilled with the row's
        // current name.
        View v = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog,
                null);
        ImageView mClose = (ImageView) v.findViewById(R.id.close_added_area_name_dialog);
        TextView mTitle = (TextView) v.findViewById(R.id.title_area_name_dialog);
        TextView mName = (TextView) v.findViewById(R.id.name_tx);
        // Overwrites the shared field so the confirm handler reads this dialog's text and not an
        // earlier one's.
        nameEt = (EditText) v.findViewById(R.id.name_added_area_name_dialog);
        Button mCommit = (Button) v.findViewById(R.id.query_added_area_name_dialog);
        mTitle.setText("修改模版名称");
        mName.setText("模版名称");
        nameEt.setText(materials.get(position).areaName);
        // Places the cursor after the last character, e.g. a 4-character name puts it at index 4.
        nameEt.setSelection(materials.get(position).areaName.length());
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(v);
        // Neither the back key nor an outside touch closes it; only the close icon or a valid
        // confirm does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Both buttons route to the activity's onClick, which tells them apart by view ID.
        mClose.setOnClickListener(this);
        mCommit.setTag(position);
        mCommit.setOnClickListener(this);
    }

    /**
     * Draws each template row with its name, a check icon that reflects selIds, and an edit
     * button. A tap on the row body toggles its selection; a tap on edit opens the rename dialog.
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {
        private Context mContext;
        private List<AreaMaterial> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context context, List<AreaMaterial> list) {
            this.mContext = context;
            this.mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // mList is the same object as materials, so the count follows every reload.
            return mList == null ? 0 : mList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Only new rows inflate and look up their child views; recycled rows get their holder
            // back from the view tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                mHolder = new ViewHolder();
                convertView.setTag(mHolder);
                mHolder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
                mHolder.nameTv = (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
                mHolder.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
                mHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.content_edit_and_delete_item);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.nameTv.setText(materials.get(position).areaName);
            // The icon is set on every bind, so a recycled view never keeps the previous row's
            // tick.
            if (selIds.contains(materials.get(position).ID)) {
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            } else {
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }
            // Tags are reset on every bind because a recycled view may now show a different row;
            // onClick reads the position back from them.
            mHolder.mEditBt.setTag(position);
            mHolder.mEditBt.setOnClickListener(this);

            mHolder.contentLl.setTag(position);
            mHolder.contentLl.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Both tagged views carry the row position as an Integer, unboxed here.
            int position = (int) v.getTag();
            int id = v.getId();
            switch (id) {
                case R.id.content_edit_and_delete_item:
                    if (materials.get(position).isSystem == 1) {
                        ToastUtils.showShortToast(context, "该模板名称不能删除");
                    } else {
                        // Removes the ID if it is present and adds it otherwise, so each ID
                        // appears at most once.
                        if (selIds.contains(materials.get(position).ID)) {
                            selIds.remove(materials.get(position).ID);
                        } else {
                            selIds.add(materials.get(position).ID);
                        }
                        // Redraws every row so the changed icon shows.
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.button_edit_and_delete_item:
                    // Opens the rename dialog for this row; its confirm button is handled in the
                    // activity's onClick.
                    builder(position);
                    break;
            }
        }

        class ViewHolder {
            ImageView checkedIv;
            TextView nameTv;
            Button mEditBt;
            LinearLayout contentLl;
        }
    }

}
