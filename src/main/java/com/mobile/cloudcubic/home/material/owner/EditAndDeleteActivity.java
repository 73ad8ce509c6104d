/*
 * Shows the area-material rows for one project and stage, and lets the user tick rows, rename one
 * row or delete the ticked ones. getData sends a GET with request code 355, and every response
 * comes back through onSuccess, which branches on that code. A rename success (732) and a delete
 * success (20872) both reload the list with a fresh 355 request. The activity and its inner
 * adapter share two collections: materials, which holds the rows, and selIds, which holds the
 * ticked IDs. The adapter draws the check marks from selIds, so any change to it is followed by
 * notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.material.owner;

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

/**
 * @描述：区域材料
 */
public class EditAndDeleteActivity extends BaseActivity implements
	View.OnClickListener {
    private Context context = this;
    private ListViewScroll mListScroll;
    private EditeAndDeleteAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter is given this same list instance, so clearing or filling it here changes what
     * the adapter shows once notifyDataSetChanged runs.
     */
    private ArrayList<AreaMaterial> materials;
    /**
     * Holds the rename dialog most recently built by builder, so onClick can cancel it from either
     * the close button or the confirm button.
     */
    private Dialog mDialog;
    /**
     * Replaced on each builder call; the confirm case reads the name from whichever dialog is
     * open.
     */
    private EditText nameEt;
    private Button deleteBt;
    /**
     * Not trusted between calls: onIntentClick recomputes it from sizes before toggling, and a
     * delete success resets it.
     */
    private boolean isSelectAll = false;
    /**
     * Holds row IDs as strings; the adapter tests contains on it to draw each row's check mark.
     */
    private List<String> selIds;
    /**
     * Read from intent extras, defaulting to 0 when absent, and sent unchanged in every request
     * URL.
     */
    private int projectId, stageId;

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

	setOperationContent("全选");

	ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

	// Pulling down reloads the whole list. Pulling up only stops the indicator, because the list
	// arrives in one response with no paging.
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

	deleteBt.setOnClickListener(this);
	materials = new ArrayList<>();
	selIds = new ArrayList<>();
	mAdapter = new EditeAndDeleteAdapter(context, materials);
	mListScroll.setAdapter(mAdapter);
	projectId = getIntent().getIntExtra("projectId", 0);
	stageId = getIntent().getIntExtra("stageId", 0);
	getData();
    }

    private void getData() {
	// The loading dialog opened here is closed in onSuccess or onFailure, whichever runs first.
	setLoadingDiaLog(true);
	_Volley().volleyRequest_GET(
		"/mobileHandle/materialcategory/clientchosematerial.ashx?"
			+ "action=" + "regionList" + "&projectId=" + projectId
			+ "&stageId=" + stageId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
	setContentView(R.layout.home_material_owner_edit_and_delete_view);
    }

    @Override
    protected void onBackClick(View v) {
	finish();
    }

    @Override
    protected void onIntentClick(View v) {
	// Select-all toggles on a size match between selIds and the non-system rows, not on the stored
	// flag. If the list has changed since the last toggle, the next press re-derives the state.
	// System rows (isSystem == 1) are skipped here, as they are for a row tap.
	int selectable = 0;
	for (int i = 0; i < materials.size(); i++) {
	    if (materials.get(i).isSystem != 1) {
		selectable++;
	    }
	}
	// Example: with three rows, one of them a system row, selectable is 2. If selIds already holds
	// 2 IDs, the press clears it; if it holds 1, it is refilled with both selectable IDs.
	isSelectAll = selIds.size() == selectable;
	if (isSelectAll) {
	    isSelectAll = false;
	    selIds.clear();
	} else {
	    isSelectAll = true;
	    selIds.clear();
	    for (int i = 0; i < materials.size(); i++) {
		if (materials.get(i).isSystem != 1) {
		    selIds.add(materials.get(i).ID);
		}
	    }
	}
	mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
	// The loading dialog and the refresh indicator are stopped before status is checked, so they
	// end even on a server error.
	setLoadingDiaLog(false);
	mScrollView.onRefreshComplete();
	JSONObject json = Utils.jsonIsTrue(result);
	// A non-200 status shows the server msg in an alert, and none of the request-code branches
	// run.
	if (json.getIntValue("status") != 200) {
	    DialogBox.alert(context, json.getString("msg"));
	} else {
	    if (requestCode == 355) {
		// The old rows are cleared before parsing, so each successful 355 response fully replaces
		// the list. selIds is kept here; a successful delete clears it before its reload.
		if (materials.size() > 0) {
		    materials.clear();
		}

		// The rows sit two levels deep: data is parsed as its own object, and rows is parsed from
		// that. A null rows array leaves the list empty.
		JSONObject mObject = JSON.parseObject(result);
		mObject = JSON.parseObject(mObject.getString("data"));
		JSONArray mArray = JSON.parseArray(mObject.getString("rows"));
		if (null != mArray) {
		    if (mArray.size() > 0) {
			for (int i = 0; i < mArray.size(); i++) {
			    mObject = JSON.parseObject(mArray.get(i).toString());
			    AreaMaterial material = new AreaMaterial();
			    material.areaName = mObject.getString("name");
			    material.isChonse = mObject.getIntValue("isChonse");
			    material.ID = mObject.getString("id");
			    material.isSystem = mObject.getIntValue("isSystem");
			    materials.add(material);
			}
		    }
		}
		mAdapter.notifyDataSetChanged();
		mScrollView.onRefreshComplete();
		// The same list instance is posted on the default bus after every load, even when it is
		// empty.
		EventBus.getDefault().post(materials);
	    } else if (requestCode == 732) {
		// Rename success shows the server message and reloads; the ticked IDs are kept.
		ToastUtils
			.showShortToast(this, JSON.parseObject(result).getString("msg"));
		getData();
	    } else if (requestCode == 20872) {
		ToastUtils
			.showShortToast(context, JSON.parseObject(result).getString("msg"));
		// Deleted IDs will not appear in the reload, so the selection and the select-all flag are
		// reset before it.
		selIds.clear();
		isSelectAll = false;
		getData();
	    }
	}
    }

    @Override
    public void onFailure(Object error, int requestCode) {
	setLoadingDiaLog(false);
	mScrollView.onRefreshComplete();
	Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.close_added_area_name_dialog:// 取消对话框
	    mDialog.cancel();
	    break;

	// position is the tag builder put on the confirm button, and it indexes materials as the list
	// stood when the dialog opened.
	case R.id.query_added_area_name_dialog:// 确定修改
	    int position = (Integer) view.getTag();
	    String name = nameEt.getText().toString().trim();
	    Log.i("TAG", "要修改的名称:" + name);
	    // An empty or whitespace-only name stops here, with the dialog still open for another try.
	    if (TextUtils.isEmpty(name)) {
		ToastUtils.showShortToast(this, "区域材料名称不能为空");
		return;
	    }
	    Map<String, String> map = new HashMap<>();
	    map.put("name", name);
	    setLoadingDiaLog(true);
	    _Volley().volleyStringRequest_POST(
		    "/mobileHandle/materialcategory/clientchosematerial.ashx?"
			    + "action=" + "editRegion" + "&projectId="
			    + projectId + "&regionId=" + materials.get(position).ID
			    + "&stageId=" + stageId, 732, map, this);
	    // The dialog closes as soon as the request is sent, without waiting for the 732 response.
	    mDialog.cancel();
	    mAdapter.notifyDataSetChanged();
	    break;

	case R.id.delete_edit_and_delete_bt:// 删除选中
	    // Deleting needs at least one ticked row; with none, a toast is shown and no confirm
	    // dialog appears.
	    if (null == selIds || selIds.size() == 0) {
		ToastUtils.showShortToast(this, "请选择最少一项");
		return;
	    }

	    new AlertDialog(context)
		    .builder()
		    .setTitle(
			    "[" + getResources().getString(R.string.activity_name)
				    + "]").setMsg("您确定要删除该材料信息？")
		    .setCancelable(false)
		    .setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Joins the IDs with commas and no trailing comma. For example, ["4","7","9"]
			    // gives "4,7,9" and ["4"] gives "4".
			    String ids = "";
			    for (int i = 0; i < selIds.size(); i++) {
				if (i != selIds.size() - 1) {
				    ids += selIds.get(i) + ",";
				} else {
				    ids += selIds.get(i);
				}
			    }
			    Log.i("TAG", "要删除的数据:" + ids);
			    Map<String, String> map = new HashMap<>();
			    // The joined IDs go in the form field regionIdStr, while project and stage go in
			    // the query string.
			    map.put("regionIdStr", ids);
			    setLoadingDiaLog(true);
			    _Volley().volleyStringRequest_POST(
				    "/mobileHandle/materialcategory/clientchosematerial.ashx?"
					    + "action=" + "deleRegion"
					    + "&projectId=" + projectId
					    + "&stageId=" + stageId, 20872, map,
				    EditAndDeleteActivity.this);
			}
		    })
		    .setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		    }).show();

	    break;
	}
    }

    /** 显示修改区域的名称 **/
    void builder(int position) {
	View root = LayoutInflater.from(this).inflate(
		R.layout.home_material_owner_added_area_name_dialog, null);
	ImageView closeBt = (ImageView) root
		.findViewById(R.id.close_added_area_name_dialog);
	TextView titleTv = (TextView) root
		.findViewById(R.id.title_area_name_dialog);
	nameEt = (EditText) root.findViewById(R.id.name_added_area_name_dialog);
	Button queryBt = (Button) root
		.findViewById(R.id.query_added_area_name_dialog);

	titleTv.setText("修改区域名称");
	nameEt.setText(materials.get(position).areaName);
	nameEt.setSelection(materials.get(position).areaName.length());
	mDialog = new Dialog(this, R.style.AlertDialogStyle);
	mDialog.setContentView(root);
	mDialog.setCancelable(false);
	mDialog.setCanceledOnTouchOutside(false);
	mDialog.show();

	closeBt.setOnClickListener(this);
	// The row position travels on the confirm button's tag, so the confirm case in onClick knows
	// which row's ID to send.
	queryBt.setTag(position);
	queryBt.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
	return "编辑/删除";
    }

    /** 编辑删除适配器 **/
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<AreaMaterial> mList;

	public EditeAndDeleteAdapter(Context context, List<AreaMaterial> list) {
	    this.mContext = context;
	    this.mList = list;
	    this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
	    return null == mList ? 0 : mList.size();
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
	    ViewHolder holder;
	    // Views are inflated once and reused through the ViewHolder kept in the view's tag.
	    if (convertView == null) {
		convertView = mInflater.inflate(
			R.layout.home_material_owner_edite_and_delete_item,
			null);
		holder = new ViewHolder();
		convertView.setTag(holder);
		holder.checkedIv = (ImageView) convertView
			.findViewById(R.id.checked_edit_and_delete_item);
		holder.nameTv = (TextView) convertView
			.findViewById(R.id.name_edit_and_delete_item);
		holder.mEditBt = (Button) convertView
			.findViewById(R.id.button_edit_and_delete_item);
		holder.contentLl = (LinearLayout) convertView
			.findViewById(R.id.content_edit_and_delete_item);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }

	    holder.nameTv.setText(materials.get(position).areaName);
	    if (selIds.contains(materials.get(position).ID)) {
		holder.checkedIv
			.setImageResource(R.drawable.icon_the_selected_red);
	    } else {
		holder.checkedIv.setImageResource(R.drawable.uncheck_work);
	    }

	    // Tags and listeners are set again on every bind, because a reused view may now stand for
	    // a different position.
	    holder.mEditBt.setTag(position);
	    holder.mEditBt.setOnClickListener(this);

	    holder.contentLl.setTag(position);
	    holder.contentLl.setOnClickListener(this);
	    return convertView;
	}

	@Override
	public void onClick(View v) {
	    // Both the edit button and the row body carry their position as a tag, which sets the row
	    // for either action.
	    int position = (Integer) v.getTag();
	    switch (v.getId()) {
	    case R.id.button_edit_and_delete_item:// 修改名称
		builder(position);
		break;

	    case R.id.content_edit_and_delete_item:// 选中与未选中
		// Rows with isSystem == 1 cannot be selected from a row tap, nor by select-all.
		if (materials.get(position).isSystem == 1) {
		    ToastUtils.showShortToast(context, "该区域名称不能删除");
		    return;
		}
		// A second tap on a ticked row removes its ID, so each tap toggles the row.
		if (selIds.contains(materials.get(position).ID)) {
		    selIds.remove(materials.get(position).ID);
		} else {
		    selIds.add(materials.get(position).ID);
		}
		mAdapter.notifyDataSetChanged();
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
