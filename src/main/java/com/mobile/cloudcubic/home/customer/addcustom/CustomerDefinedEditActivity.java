/*
 * Loads one existing customer record with its project from the server, lays it out as two lists of
 * editable rows, and posts the edited record back. `onCreate` fetches the record; `Bind` turns the
 * response into `CustomAttrs` rows for the customer list (`mInfoList`) and the project list
 * (`mDetailsList`), then a second request fills the source and company choices. Row taps open
 * pickers, dialogs or other screens, and each one writes its answer back into the row at the
 * shared `position` field. Saving runs in three steps. `_submit` copies the typed text and
 * validates it, then uploads the images, and `submitBase` posts the form. `sumbittype` blocks a
 * second upload until a response or a failure arrives.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.CompeteActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.addcustom.utils.CustomerOperation;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PostUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 编辑客户信息
 */

@SuppressLint("HandlerLeak")
public class CustomerDefinedEditActivity extends BaseActivity implements View.OnClickListener,
		DefinedAddAdapter.AddCustomerItemClickListener{
	
	/**
	 * Save button; its click only queues a message on `mHander`, so the submit runs on a later
	 * turn of the main loop.
	 */
	private Button mCustomerAddBtn;
	/**
	 * Two lists: customer fields on top, project fields below. Both use `DefinedAddAdapter`, and
	 * this activity listens to both.
	 */
	private RecyclerViewRelease mCustomerInfo, mProjectDetails;
	
	/**
	 * Index of the row last tapped in whichever list was tapped. Dialog callbacks, activity
	 * results and people-picker events all write to this index when they finish, so it must not
	 * change while a picker is open.
	 */
	private int position;
	private List<CustomAttrs> mInfoList = new ArrayList<>();
	private List<CustomAttrs> mDetailsList = new ArrayList<>();
	private DefinedAddAdapter mInfoAdapter, mDetailsAdapter;
	/**
	 * Filled by `_submit` keyed by `keyId`, so rows that share a `keyId` overwrite each other and
	 * only the last one stays.
	 */
	private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
	private boolean isMobile;
	private String number, mCompanyCode = "";
	/**
	 * Read from the choice-list response and passed to the location picker when a project row with
	 * `keyId` 10 is tapped.
	 */
	private int isAddProperName;
	/**
	 * Tells `onEventMainThread` which list the picked person belongs to: 0 for the customer list,
	 * 1 for the project list. `onItemClick` sets it.
	 */
	private int checkPeopleIndex;
	private ImageSelectView mSelectView;
	/**
	 * Image URLs loaded from the server. The camera callback rebuilds it from the view's current
	 * results, and `onActivityResult` puts these entries ahead of the newly picked images.
	 */
	private ArrayList<String> gallPics = new ArrayList<>();
	/**
	 * Submit guard: `_submit` uploads only while this is true and sets it to false first. Every
	 * `onSuccess` and `onFailure` sets it back to true.
	 */
	private Boolean sumbittype = true;
	private List<Source> mSourceList = new ArrayList<>();
	private List<Company> mCompanyList = new ArrayList<>();
	/**
	 * Tells `getDesignType` which chooser title to use for the shared response code 390: 0 for
	 * `keyId` 16, 1 for 21, 2 for 135 and 3 for 23.
	 */
	private int choiseMould;
	/**
	 * Project coordinates. `Bind` sets them from the record, and the location picker result
	 * overwrites them.
	 */
	private double longitude, latitude;
	private int projectNameId, projectId;
	/**
	 * Province, city and county joined with "/"; the location result replaces it and strips the
	 * slashes when building the display name.
	 */
	private String pca, mReadClientMobile;
	private int isAllow;
	
	/**
	 * `Handler` made without a `Looper`, so it runs on the thread that built the activity. Any
	 * message, whatever its `what` value, starts `_submit`.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			_submit();
		}
	};
	
	/**
	 * Registers with the app's activity list and with `EventBus` (undone in `onDestroy`), reads
	 * the record keys from the `Intent`, wires both lists and the image grid, then starts loading.
	 * `initSwap` must run before `getData` because `Bind` notifies the adapters it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		
		// `projectId` and `number` identify the record in the load URL, and `number` is sent again
		// as both record ids in `submitBase`.
		projectId = getIntent().getIntExtra("projectId", 0);
		number = getIntent().getStringExtra("number");
		
		mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
		mCustomerAddBtn.setOnClickListener(this);
		
		mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
		mCustomerInfo.setLinearLayoutManager(this, 1);
		mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
		mProjectDetails.setLinearLayoutManager(this, 1);
		// Creates the adapters over `mInfoList` and `mDetailsList`. From here on those list
		// objects are only cleared and refilled, never replaced, so the adapters keep seeing them.
		initSwap();
		
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		// At most 9 images. The camera callback computes the remaining capacity from this same
		// limit.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				// Splits the current images in two. Server URLs (those `Utils.mIncluteDomainUrl`
				// accepts) are counted and kept in `gallPics`; local paths become the selector's
				// initial selection.
				gallPics.clear();
				ArrayList<String> arrayStr = new ArrayList<String>();
				int size = 0;
				for (int i = 0; i < mSelectView.getResults().size(); i++) {
					if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
						size++;
						gallPics.add(mSelectView.getResults().get(i));
					} else {
						arrayStr.add(mSelectView.getResults().get(i));
					}
				}
				// The selector may pick 9 minus the number of server images. For example, with 3
				// server images and 2 local ones it gets a limit of 6 and starts with the 2 local
				// paths selected.
				Intent intent = new Intent(CustomerDefinedEditActivity.this, ImagesSelectorActivity.class);
				//筛选图片的最大数量
				intent.putExtra("selector_max_image_number", 9 - size);
				//图片的最小尺寸
				intent.putExtra("selector_min_image_size", 100000);
				//显示相机
				intent.putExtra("selector_show_camera", true);
				//默认已选择的数据
				intent.putStringArrayListExtra("selector_initial_selected_list", arrayStr);
				// Request code 732 is also used for the choice-list HTTP request, but activity
				// results and network responses arrive through different callbacks, so the two
				// never clash.
				startActivityForResult(intent, 732);
			}
		});
		mSelectView.clearStyle(R.color.white);
		
		// Network responses come back to `onSuccess` or `onFailure` on this activity, told apart
		// by their request code.
		getData();
		
	}
	
	/**
	 * Shows the loading dialog and requests the record details with code 355; `onSuccess` hides
	 * the dialog.
	 */
	private void getData() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&resingle=" + number + "&isnew=1", 355, this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Layout that holds both recycler lists, the image grid and the save button.
		setContentView(R.layout.home_customer_addcustom_definedadd_activity);
	}
	
	@Override
	protected void onIntentClick(View v) {
	
	}
	
	@Override
	protected String setTitleString() {
		return "客户编辑";
	}
	
	@Override
	protected void onBackClick(View v) {
		// Back closes the screen without saving; edits held in the lists are lost.
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		// Only the save button is handled; the message value 294 is not read by `mHander`.
		switch (v.getId()) {
			case R.id.customer_add_btn:
				mHander.sendEmptyMessage(294);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Every response first clears the submit guard and hides the loading dialog, then the request
	 * code picks the handler.
	 */
	@Override
	public void onSuccess(String result, int requestCode) {
		sumbittype = true;
		setLoadingDiaLog(false);
		// Record details: bind the rows, then fetch the source and company choices with code 732.
		// Those choices are needed later by the dialogs for `keyId` 7 and 32.
		if (requestCode == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Bind(result);
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// Save succeeded; `alertFins` shows the server message. The non-200 branch only
				// shows a toast and keeps the screen open for another try.
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 20840) {
			// Image upload finished; its response text is passed on to `submitBase`, which posts
			// it as `clientCode`.
			submitBase(result);
		} else if (requestCode == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Code 357 is not sent from this class; a response with that code is only reported if
			// its status is not 200.
			if (jsonObject.getIntValue("status") != 200) {
				ToastUtils.showShortToast(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 732) {
			// Choice lists for customer source and company.
			getCheckData(result);
		} else if (requestCode == 390) {
			// Option list for whichever chooser `choiseMould` names.
			getDesignType(result);
		}
	}
	
	@Override
	public void onFailure(Object error, int requestCode) {
		// Any failure also clears the submit guard so the user can save again.
		sumbittype = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	
	/**
	 * Builds parallel name and id arrays from `data.rows` and opens a single-choice dialog. The
	 * dialog always writes into `mDetailsList` at the current `position`, whichever list was
	 * tapped.
	 */
	private void getDesignType(String result) {
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			JSONArray data = jsonObject.getJSONObject("data").getJSONArray("rows");
			if (data != null) {
				// `arr[i]` and `arrIds[i]` describe the same option, so index i in the dialog maps
				// back to its id.
				String[] arr = new String[data.size()];
				Integer[] arrIds = new Integer[data.size()];
				for (int i = 0; i < data.size(); i++) {
					JSONObject dataObject = data.getJSONObject(i);
					arrIds[i] = dataObject.getIntValue("id");
					arr[i] = dataObject.getString("name");
				}
				// An empty array only shows a toast; a missing `rows` array does nothing at all.
				if (arr.length == 0) {
					ToastUtils.showShortCenterToast(this, "暂无内容可选");
				} else if (choiseMould == 0) {
					CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, arr, arrIds, "请选择房屋结构", position, this);
				} else if (choiseMould == 1) {
					CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, arr, arrIds, "请选择设计类别", position, this);
				} else if (choiseMould == 2) {
					CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, arr, arrIds, "请选择套餐类别", position, this);
				} else if (choiseMould == 3) {
					CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, arr, arrIds, "请选择项目活动", position, this);
				}
			}
		}
	}
	
	/**
	 * Appends one `Source` (name and id) per source entry and one `Company` (name and code) per
	 * company entry. The `keyId` 7 and 32 dialogs show only when these lists are not empty.
	 */
	private void getCheckData(String result) {
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			JSONObject data = jsonObject.getJSONObject("data");
			// Stored for the location picker opened from project rows with `keyId` 10.
			isAddProperName = data.getIntValue("isAddProperName");
			
			JSONArray sourceRows = data.getJSONArray("source");
			JSONArray companyRows = data.getJSONArray("company");
			for (int i = 0; i < sourceRows.size(); i++) {
				JSONObject sourceObject = sourceRows.getJSONObject(i);
				Source source = new Source();
				source.name = sourceObject.getString("sourceName");
				source.id = sourceObject.getIntValue("id");
				mSourceList.add(source);
			}
			for (int i = 0; i < companyRows.size(); i++) {
				JSONObject companyObject = companyRows.getJSONObject(i);
				Company company = new Company();
				company.name = companyObject.getString("companyname");
				company.companycode = companyObject.getString("companycode");
				mCompanyList.add(company);
			}
		}
	}
	
	/**
	 * Rebuilds both row lists from the detail response. The order is customer system rows, then
	 * customer custom rows, then project system rows (with extra rows inserted right after some
	 * parents), then project custom rows. `submitBase` reads the rows by fixed index, so this
	 * order decides which field lands in which post parameter.
	 */
	public void Bind(String result) {
		// `data` and `data.rows` are nested JSON; each level is read as a string and parsed again.
		JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
		JSONObject rowObj = JSON.parseObject(data.getString("rows"));
		projectNameId = rowObj.getIntValue("buildID");
		// Coordinates are read only when `x` is present and not empty, and a parse error is
		// printed and ignored. In either case the earlier values (initially 0.0) stay.
		try {
			if (!TextUtils.isEmpty(rowObj.getString("x"))) {
				longitude = rowObj.getDoubleValue("x");
				latitude = rowObj.getDoubleValue("y");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: province "A", city "B", county "C" give "A/B/C". A missing part becomes the
		// text "null", as Java string joining does.
		pca = rowObj.getString("province") + "/" + rowObj.getString("city") + "/" + rowObj.getString("county");
		isAllow = rowObj.getIntValue("isAllow");
		// Stored but not read by this class.
		mReadClientMobile = rowObj.getString("clientMobile");
		//填充图片
		JSONArray jsonImageList = JSON.parseArray(rowObj.getString("imageRows"));
		// Each image path is turned into a full URL by `Utils.getImageFileUrl` and shown in the
		// grid. These URLs are later recognised as server images by the camera callback.
		if (jsonImageList != null) {
			for (int i = 0; i < jsonImageList.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(jsonImageList.get(i).toString());
				if (jsonObject != null) {
					gallPics.add(Utils.getImageFileUrl(jsonObject.getString("path")));
				}
			}
			mSelectView.setResults(gallPics);
		}
		
		// Both lists are emptied before refilling, so a second bind would not duplicate rows.
		mInfoList.clear();
		mDetailsList.clear();
		//客户基本信息
		JSONArray clientSystemSort = JSON.parseArray(data.getString("clientSystemSort"));
		if (clientSystemSort != null) {
			for (int i = 0; i < clientSystemSort.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(clientSystemSort.get(i).toString());
				if (jsonObject != null) {
					CustomAttrs customAttrs = new CustomAttrs();
					customAttrs.id = jsonObject.getIntValue("ID");
					customAttrs.keyId = jsonObject.getIntValue("keyId");
					customAttrs.name = jsonObject.getString("title");
					customAttrs.keyName = jsonObject.getString("keyName");
					customAttrs.inputHint = jsonObject.getString("placeholder");
					// `custType` keeps the raw server type, while `type` is used for icons,
					// pickers and `getType`.
					customAttrs.custType = jsonObject.getIntValue("type");
					customAttrs.type = jsonObject.getIntValue("type");
					// `isinput` is 1 for types 1, 2 and 9, which are read back from an `EditText`;
					// any other type keeps its own value.
					customAttrs.isinput = getType(jsonObject.getIntValue("type"));
					customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
					customAttrs.auStr = "";
					// For system rows the server sends both the chosen id (`valueid`) and its
					// display text (`value`).
					customAttrs.choiseId = jsonObject.getIntValue("valueid");
					customAttrs.inputStr = jsonObject.getString("value");
					customAttrs.isRequired = jsonObject.getIntValue("checkNull");
					customAttrs.ishide = jsonObject.getIntValue("status");
					customAttrs.guid = jsonObject.getIntValue("guid");
					customAttrs.number = jsonObject.getIntValue("number");
					customAttrs.category = jsonObject.getIntValue("category");
					mInfoList.add(customAttrs);
				}
			}
		}
		//客户自定义字段
		JSONArray clientCustomRows = JSON.parseArray(data.getString("clientCustomRows"));
		// Custom rows get no `keyId` here, so they keep the default from `CustomAttrs`. Later code
		// treats `keyId` <= 0 as a custom field, which is routed to `CustomerOperation` and to the
		// `customerInformation` array.
		if (clientCustomRows != null) {
			for (int i = 0; i < clientCustomRows.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(clientCustomRows.get(i).toString());
				if (jsonObject != null) {
					CustomAttrs customAttrs = new CustomAttrs();
					// Custom rows read a lowercase `id`, while system rows read `ID`.
					customAttrs.id = jsonObject.getIntValue("id");
					customAttrs.name = jsonObject.getString("title");
					customAttrs.inputHint = jsonObject.getString("defaultContent");
					customAttrs.type = jsonObject.getIntValue("type");
					customAttrs.isinput = getType(jsonObject.getIntValue("type"));
					customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
					customAttrs.auStr = "";
					customAttrs.inputStr = "";
					customAttrs.isRequired = jsonObject.getIntValue("checkNull");
					customAttrs.ishide = jsonObject.getIntValue("status");
					customAttrs.number = jsonObject.getIntValue("number");
					customAttrs.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
					// Single choice id comes from `customLableItemInfo`, multi-choice ids as a
					// string from `muliteItemID`; `getDefineCustomerArray` sends both back.
					customAttrs.choiseId = jsonObject.getIntValue("customLableItemInfo");
					customAttrs.choiseIdStr = jsonObject.getString("muliteItemID");
					// `inputStr` was set to "" two lines above and is replaced here by the saved
					// remark, which may be null.
					customAttrs.inputStr = jsonObject.getString("remark");
					customAttrs.childList = new ArrayList<>();
					// Each option of a custom choice field, with its check state, is kept in
					// `childList` for the adapter.
					JSONArray childRows = jsonObject.getJSONArray("childRows");
					if (childRows != null && childRows.size() > 0) {
						for (int j = 0; j < childRows.size(); j++) {
							JSONObject childObj = childRows.getJSONObject(j);
							CalendrCustomChildBean bean = new CalendrCustomChildBean();
							bean.id = childObj.getIntValue("id");
							bean.checkStatus = childObj.getIntValue("isCheck");
							bean.remark = childObj.getString("remark");
							bean.code = childObj.getString("code");
							bean.labelData = childObj.getString("selectCustomLabelData");
							customAttrs.childList.add(bean);
						}
					}
					mInfoList.add(customAttrs);
				}
			}
		}
		// The customer list is drawn now; the project list is drawn after its own rows are built.
		mInfoAdapter.notifyDataSetChanged();
		//项目基本信息
		JSONArray projectSystemSort = JSON.parseArray(data.getString("projectSystemSort"));
		if (projectSystemSort != null) {
			for (int i = 0; i < projectSystemSort.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(projectSystemSort.get(i).toString());
				if (jsonObject != null) {
					CustomAttrs customAttrs = new CustomAttrs();
					customAttrs.id = jsonObject.getIntValue("ID");
					customAttrs.keyId = jsonObject.getIntValue("keyId");
					customAttrs.name = jsonObject.getString("title");
					customAttrs.keyName = jsonObject.getString("keyName");
					customAttrs.inputHint = jsonObject.getString("placeholder");
					// Rows with `keyId` 15 and 17 show a square-metre suffix.
					if (customAttrs.keyId == 15 || customAttrs.keyId == 17) {
						customAttrs.auStr = "㎡";
					} else {
						customAttrs.auStr = "";
					}
					// The competitor row keeps its selected ids from the record, and the picker
					// for `keyId` 22 sends them back as `competeId`.
					if (customAttrs.keyId == 22) {
						customAttrs.choiseIdStr = rowObj.getString("competitorID");
					}
					// Parent value for the inserted rows below: several of them set `isShow` by
					// whether this `choiseId` equals 1.
					customAttrs.choiseId = jsonObject.getIntValue("valueid");
					customAttrs.inputStr = jsonObject.getString("value");
					customAttrs.type = jsonObject.getIntValue("type");
					customAttrs.isinput = getType(jsonObject.getIntValue("type"));
					customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
					customAttrs.isRequired = jsonObject.getIntValue("checkNull");
					customAttrs.ishide = jsonObject.getIntValue("status");
					customAttrs.guid = jsonObject.getIntValue("guid");
					customAttrs.number = jsonObject.getIntValue("number");
					customAttrs.category = jsonObject.getIntValue("category");
					mDetailsList.add(customAttrs);
					
					// For `keyId` 24, two text rows (`keyId` 18 and 19) are added right after the
					// parent, reusing its `ID`. Both get `isShow` 0 when the parent `choiseId` is
					// 1, otherwise 1.
					if (customAttrs.keyId == 24) {
						//项目联系人
						CustomAttrs customPersonAttrs = new CustomAttrs();
						customPersonAttrs.id = jsonObject.getIntValue("ID");
						customPersonAttrs.keyId = 18;
						customPersonAttrs.name = "项目联系人";
						customPersonAttrs.keyName = "prjecttype";
						customPersonAttrs.inputHint = "请输入项目联系人";
						customPersonAttrs.auStr = "";
						if (customAttrs.choiseId == 1) {
							customPersonAttrs.isShow = 0;
						} else {
							customPersonAttrs.isShow = 1;
						}
						customPersonAttrs.inputStr = rowObj.getString("projectContact");
						customPersonAttrs.type = 1;
						customPersonAttrs.isinput = getType(1);
						customPersonAttrs.auIcon = getDefineTypeIcon(customPersonAttrs.type, customPersonAttrs.keyId);
						mDetailsList.add(customPersonAttrs);
						
						//电话号码
						CustomAttrs customPhoneAttrs = new CustomAttrs();
						customPhoneAttrs.id = jsonObject.getIntValue("ID");
						customPhoneAttrs.keyId = 19;
						customPhoneAttrs.name = "电话号码";
						customPhoneAttrs.keyName = "prjecttype1";
						customPhoneAttrs.inputHint = "请输入项目手机号";
						customPhoneAttrs.auStr = "";
						if (customAttrs.choiseId == 1) {
							customPhoneAttrs.isShow = 0;
						} else {
							customPhoneAttrs.isShow = 1;
						}
						customPhoneAttrs.inputStr = rowObj.getString("projectContactMobile");
						customPhoneAttrs.type = 1;
						customPhoneAttrs.isinput = getType(1);
						customPhoneAttrs.auIcon = getDefineTypeIcon(customPhoneAttrs.type, customPhoneAttrs.keyId);
						mDetailsList.add(customPhoneAttrs);
					} else if (customAttrs.keyId == 26) {
						//交房时间
						CustomAttrs customDeliveryTime = new CustomAttrs();
						// The `keyId` 26 parent adds three rows. 133 is a date row with `isShow` 0
						// when the parent `choiseId` is 1. Rows 27 and 29 use the opposite rule,
						// `isShow` 1 when the parent `choiseId` is 1.
						customDeliveryTime.id = jsonObject.getIntValue("ID");
						customDeliveryTime.keyId = 133;
						customDeliveryTime.name = "交房时间";
						customDeliveryTime.keyName = "datetype";
						customDeliveryTime.inputHint = "请选择时间";
						customDeliveryTime.auStr = "";
						if (customAttrs.choiseId == 1) {
							customDeliveryTime.isShow = 0;
						} else {
							customDeliveryTime.isShow = 1;
						}
						customDeliveryTime.inputStr = rowObj.getString("leadTime");
						customDeliveryTime.type = 3;
						customDeliveryTime.isinput = getType(3);
						customDeliveryTime.auIcon = getDefineTypeIcon(customDeliveryTime.type, customDeliveryTime.keyId);
						mDetailsList.add(customDeliveryTime);
						
						//现房类型
						CustomAttrs customNewType = new CustomAttrs();
						customNewType.id = jsonObject.getIntValue("ID");
						customNewType.keyId = 27;
						customNewType.name = "现房类型";
						customNewType.keyName = "labletype";
						customNewType.inputHint = "请选择现房类型";
						customNewType.auStr = "";
						// Opposite `isShow` rule from the date row above, so switching the parent
						// choice swaps which of these rows are shown.
						if (customAttrs.choiseId == 1) {
							customNewType.isShow = 1;
						} else {
							customNewType.isShow = 0;
						}
						customNewType.choiseId = rowObj.getIntValue("roomType");
						customNewType.inputStr = rowObj.getString("roomTypeStr");
						customNewType.type = 3;
						customNewType.isinput = getType(3);
						customNewType.auIcon = getDefineTypeIcon(customNewType.type, customNewType.keyId);
						mDetailsList.add(customNewType);
						
						//跟单设置
						CustomAttrs additionalTracking = new CustomAttrs();
						// Takes its `choiseId` and text from the record's `nextTrack` fields; the
						// picker for `keyId` 29 offers two fixed options.
						additionalTracking.id = jsonObject.getIntValue("ID");
						additionalTracking.keyId = 29;
						additionalTracking.name = "跟单设置";
						additionalTracking.keyName = "labletype";
						additionalTracking.inputHint = "请设置";
						additionalTracking.auStr = "";
						if (customAttrs.choiseId == 1) {
							additionalTracking.isShow = 1;
						} else {
							additionalTracking.isShow = 0;
						}
						additionalTracking.choiseId = rowObj.getIntValue("nextTrack");
						additionalTracking.inputStr = rowObj.getString("nextTrackStr");
						additionalTracking.type = 3;
						additionalTracking.isinput = getType(3);
						additionalTracking.auIcon = getDefineTypeIcon(additionalTracking.type, additionalTracking.keyId);
						mDetailsList.add(additionalTracking);
					} else if (customAttrs.keyId == 28) {
						//套餐类别
						CustomAttrs customComboType = new CustomAttrs();
						// The `keyId` 28 parent adds one row, `keyId` 135, whose options are
						// loaded from the server when tapped. Its `isShow` is 0 when the parent
						// `choiseId` is 1.
						customComboType.id = jsonObject.getIntValue("ID");
						customComboType.keyId = 135;
						customComboType.name = "套餐类别";
						customComboType.keyName = "labletype";
						customComboType.inputHint = "请选择套餐类别";
						customComboType.auStr = "";
						if (customAttrs.choiseId == 1) {
							customComboType.isShow = 0;
						} else {
							customComboType.isShow = 1;
						}
						customComboType.choiseId = rowObj.getIntValue("packageid");
						customComboType.inputStr = rowObj.getString("packagename");
						customComboType.type = 3;
						customComboType.isinput = getType(3);
						customComboType.auIcon = getDefineTypeIcon(customComboType.type, customComboType.keyId);
						mDetailsList.add(customComboType);
					}
					
				}
			}
		}
		//项目自定义字段
		JSONArray projectCustomRows = JSON.parseArray(data.getString("projectCustomRows"));
		// Project custom rows are read exactly like customer custom rows and go to the end of the
		// project list.
		if (projectCustomRows != null) {
			for (int i = 0; i < projectCustomRows.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(projectCustomRows.get(i).toString());
				if (jsonObject != null) {
					CustomAttrs customAttrs = new CustomAttrs();
					customAttrs.id = jsonObject.getIntValue("id");
					customAttrs.name = jsonObject.getString("title");
					customAttrs.inputHint = jsonObject.getString("defaultContent");
					customAttrs.type = jsonObject.getIntValue("type");
					customAttrs.isinput = getType(jsonObject.getIntValue("type"));
					customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
					customAttrs.auStr = "";
					customAttrs.inputStr = "";
					customAttrs.isRequired = jsonObject.getIntValue("checkNull");
					customAttrs.ishide = jsonObject.getIntValue("status");
					customAttrs.number = jsonObject.getIntValue("number");
					customAttrs.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
					customAttrs.choiseId = jsonObject.getIntValue("customLableItemInfo");
					customAttrs.choiseIdStr = jsonObject.getString("muliteItemID");
					customAttrs.inputStr = jsonObject.getString("remark");
					customAttrs.childList = new ArrayList<>();
					JSONArray childRows = jsonObject.getJSONArray("childRows");
					if (childRows != null && childRows.size() > 0) {
						for (int j = 0; j < childRows.size(); j++) {
							JSONObject childObj = childRows.getJSONObject(j);
							CalendrCustomChildBean bean = new CalendrCustomChildBean();
							bean.id = childObj.getIntValue("id");
							bean.checkStatus = childObj.getIntValue("isCheck");
							bean.remark = childObj.getString("remark");
							bean.code = childObj.getString("code");
							bean.labelData = childObj.getString("selectCustomLabelData");
							customAttrs.childList.add(bean);
						}
					}
					mDetailsList.add(customAttrs);
				}
			}
		}
		// Redraws the project list after all its rows, inserted ones included, are in place.
		mDetailsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Both adapters get this activity as their click listener and are bound to their recycler,
	 * which the adapter also receives.
	 */
	private void initSwap() {
		mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
		mInfoAdapter.setOnItemClickListener(this);
		mDetailsAdapter = new DefinedAddAdapter(this, mDetailsList, mProjectDetails);
		mDetailsAdapter.setOnItemClickListener(this);
		
		mCustomerInfo.setAdapter(mInfoAdapter);
		mProjectDetails.setAdapter(mDetailsAdapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image selector result: server images from `gallPics` come first, then the selector's
		// results. Local paths passed as the initial selection reach the view only if the selector
		// returns them.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> drr = data.getStringArrayListExtra("selector_results");
				ArrayList<String> arrayList = new ArrayList<>();
				for (int i = 0; i < gallPics.size(); i++) {
					arrayList.add(gallPics.get(i));
				}
				
				for (int i = 0; i < drr.size(); i++) {
					arrayList.add(drr.get(i));
				}
				mSelectView.setResults(arrayList);
			}
		} else if (requestCode == 296 && resultCode == 294) {
			// Phone book result: the first customer row with `keyId` 3 gets the mobile number with
			// spaces removed. The row at `position` (the `keyId` 1 row that opened the book) gets
			// the contact name.
			for (int i = 0; i < mInfoList.size(); i++) {
				if (mInfoList.get(i).keyId == 3) {
					CustomAttrs customerProperName = mInfoList.get(i);
					customerProperName.inputStr = data.getStringExtra("mobile").replace(" ", "");
					mInfoList.set(i, customerProperName);
					break;
				}
			}
			CustomAttrs customerTitle = mInfoList.get(position);
			customerTitle.inputStr = data.getStringExtra("name");
			mInfoList.set(position, customerTitle);
			mInfoAdapter.notifyDataSetChanged();
		} else if (requestCode == 355 && resultCode == 293) {
			// Location result: the project name id, region text and coordinates are replaced, and
			// rows with `keyId` 13 and 14 are updated in the loop below.
			projectNameId = data.getIntExtra("projectNameId", 0);
			pca = data.getStringExtra("pca");
			latitude = data.getDoubleExtra("latitude", 0.0);
			longitude = data.getDoubleExtra("longitude", 0.0);
			for (int i = 0; i < mDetailsList.size(); i++) {
				if (mDetailsList.get(i).keyId == 13) {
					CustomAttrs customerProperName = mDetailsList.get(i);
					customerProperName.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
					mDetailsList.set(i, customerProperName);
				} else if (mDetailsList.get(i).keyId == 14) {
					CustomAttrs customerProperName = mDetailsList.get(i);
					// `keyId` 14 holds the pair as "longitude,latitude", for example "113.2,23.1".
					customerProperName.inputStr = longitude + "," + latitude;
					mDetailsList.set(i, customerProperName);
				}
			}
			CustomAttrs customerTitle = mDetailsList.get(position);
			// The tapped row shows the region without slashes followed by the project name: pca
			// "A/B/C" and name "X" give "ABCX".
			customerTitle.inputStr = pca.replace("/", "") + data.getStringExtra("projectName");
			mDetailsList.set(position, customerTitle);
			mDetailsAdapter.notifyDataSetChanged();
		} else if (requestCode == 4645 && resultCode == 4648) {
			// Competitor result: the ids and names picked in `CompeteActivity` replace the row's
			// values.
			CustomAttrs customerCompete = mDetailsList.get(position);
			customerCompete.choiseIdStr = data.getStringExtra("competeId");
			customerCompete.inputStr = data.getStringExtra("competeName");
			mDetailsList.set(position, customerCompete);
			mDetailsAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(RecyclerViewRelease recyclerView, int position) {
		// Saved first because every picker started below writes its answer back to this index when
		// it returns.
		this.position = position;
		if (recyclerView.getId() == R.id.customer_info_recycler) {
			// Customer rows are dispatched through `getDefineTypeIntent`; `checkPeopleIndex`
			// records the list for a later people-picker event.
			checkPeopleIndex = 0;
			getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
		} else {
			checkPeopleIndex = 1;
			// The project row with `keyId` 10 opens the location picker with code 355; its result
			// is handled in `onActivityResult`.
			if (mDetailsList.get(position).keyId == 10) {
				//定位信息
				Intent clientLocation = new Intent(this, RealEstateAddressActivity.class);
				clientLocation.putExtra("isAddProperName", isAddProperName);
				startActivityForResult(clientLocation, 355);
			} else {
				getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
			}
		}
	}
	
	@Override
	public void onAuxiliaryClick(RecyclerViewRelease recyclerView, int position) {
		// The side control only acts on the customer row with `keyId` 1, where it opens the phone
		// book with code 296.
		this.position = position;
		if (recyclerView.getId() == R.id.customer_info_recycler && mInfoList.get(position).keyId == 1) {
			Intent intent = new Intent(this, MobilePhoneAddressBookActivity.class);
			startActivityForResult(intent, 296);
		}
	}
	
	@Override
	public void onMobileRequest(RecyclerViewRelease recyclerView, int position, String mobile) {
		// Only records the row; no request is made here.
		this.position = position;
	}
	
	@Override
	public void onInputContent(RecyclerViewRelease recyclerView, int position, String content) {
		// Copies the text of every input-type row from its view into the list. This is skipped
		// unless the list size equals the recycler's child count, because row i is located as the
		// i-th child view.
		try {
			if (recyclerView.getId() == R.id.customer_info_recycler) {
				for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
					// The view path is child row, its first `LinearLayout`, then `input_edit`. A
					// layout that does not match throws, and the catch shows an alert.
					if (mInfoList.size() == mCustomerInfo.getChildCount()) {
						if (mInfoList.get(i).isinput == 1) {
							CustomAttrs customerName = mInfoList.get(i);
							customerName.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
							mInfoList.set(i, customerName);
						}
					}
				}
			} else {
				for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
					if (mDetailsList.size() == mProjectDetails.getChildCount()) {
						if (mDetailsList.get(i).isinput == 1) {
							CustomAttrs customerName = mDetailsList.get(i);
							customerName.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
							mDetailsList.set(i, customerName);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
		}
	}
	
	/**
	 * Opens the picker for a tapped row. System rows (`keyId` > 0) are handled by the switch;
	 * custom rows are handed to `CustomerOperation` by type. Every picker writes into `finalList`
	 * at the current `position` and refreshes only that row.
	 */
	private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> finalList, final DefinedAddAdapter finalDefinedAddAdapter) {
		if (keyId > 0) {
			switch (keyId) {
				case 16:
				case 21:
					// `keyId` 16 and 21 load their options with request code 390; `choiseMould`
					// tells `getDesignType` which title to show when the response comes back.
					if (keyId == 16) {
						choiseMould = 0;
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 390, this);
					} else {
						choiseMould = 1;
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 390, this);
					}
					break;
				case 7:
					// Customer source dialog: the chosen source id goes to `choiseId` and its name
					// to `inputStr`. Nothing opens until the choice list has loaded.
					if (mSourceList.size() > 0) {
						ActionSheetDialog dialog = new ActionSheetDialog(this);
						dialog.builder();
						dialog.setTitle("请选择客户来源");
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
						for (int i = 0; i < mSourceList.size(); i++) {
							final int finalI = i;
							dialog.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									CustomAttrs customerSource = finalList.get(position);
									customerSource.choiseId = mSourceList.get(finalI).id;
									customerSource.inputStr = mSourceList.get(finalI).name;
									finalList.set(position, customerSource);
									finalDefinedAddAdapter.notifyItemChanged(position);
								}
							});
						}
						dialog.show();
					}
					break;
				case 23:
					choiseMould = 3;
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 390, this);
					break;
				case 22:
					//竞争对手
					Intent intent = new Intent(this, CompeteActivity.class);
					// The ids already chosen are passed along so the competitor screen can
					// preselect them; null becomes "".
					intent.putExtra("competeId", TextUtils.isEmpty(finalList.get(position).choiseIdStr) ? "" : finalList.get(position).choiseIdStr);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 4645);
					break;
				case 32:
					// Company dialog: stores the company code both in the row's `choiseIdStr` and
					// in `mCompanyCode`.
					if (mCompanyList.size() > 0) {
						ActionSheetDialog dialog = new ActionSheetDialog(this);
						dialog.builder();
						dialog.setTitle("请选择公司名称");
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
						for (int i = 0; i < mCompanyList.size(); i++) {
							final int finalI = i;
							dialog.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									CustomAttrs customerCompany = finalList.get(position);
									mCompanyCode = mCompanyList.get(finalI).companycode;
									customerCompany.choiseIdStr = mCompanyList.get(finalI).companycode;
									customerCompany.inputStr = mCompanyList.get(finalI).name;
									finalList.set(position, customerCompany);
									finalDefinedAddAdapter.notifyItemChanged(position);
								}
							});
						}
						dialog.show();
					}
					break;
				case 33:
					final List<String> departmentNameList = new ArrayList<>();
					// Three entry-type options built from names configured in the app; `choiseId`
					// becomes the option index 0, 1 or 2.
					departmentNameList.add(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
					departmentNameList.add(Utils.getCustomName(this, "custom_params_designStr") + "录单");
					departmentNameList.add(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
					
					ActionSheetDialog dialog = new ActionSheetDialog(this);
					dialog.builder();
					dialog.setTitle("请选择录单类型");
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					for (int i = 0; i < departmentNameList.size(); i++) {
						final int finalI = i;
						dialog.addSheetItem(departmentNameList.get(i), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								CustomAttrs customerDepartment = finalList.get(position);
								customerDepartment.choiseId = finalI;
								customerDepartment.inputStr = departmentNameList.get(finalI);
								finalList.set(position, customerDepartment);
								finalDefinedAddAdapter.notifyItemChanged(position);
							}
						});
					}
					dialog.show();
					break;
				case 24:
					// `keyId` 24 through 29 use fixed two-option choosers; `CustomerOperation`
					// writes the chosen option into the row.
					CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"家装", "公装"}, "请选择项目类型", position, this);
					break;
				case 26:
					CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"现房", "期房"}, "请选择交房状态", position, this);
					break;
				case 27:
					CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"新房", "旧房"}, "请选择现房类型", position, this);
					break;
				case 28:
					CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"否", "是"}, "请选择是否套餐", position, this);
					break;
				case 29:
					CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"限制跟单设置", "不限制跟单设置"}, "请选择跟单设置", position, this);
					break;
				case 6:
				case 133:
					//时间选择
					Calendar cal = Calendar.getInstance();
					// Date picker starting at today. The month is shifted by one because
					// `DatePicker` months start at 0: month 0 and day 5 give "…-1-5", without zero
					// padding.
					DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							CustomAttrs customerDate = finalList.get(position);
							customerDate.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;
							finalList.set(position, customerDate);
							finalDefinedAddAdapter.notifyItemChanged(position);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					// Blocking focus on the picker's child views stops them from taking keyboard
					// input, so the date is changed only by scrolling.
					datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
					datePickerDialog.show();
					break;
				case 135:
					//套餐类型
					choiseMould = 2;
					// Package options come from the server and are shown by `getDesignType` with
					// `choiseMould` 2.
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 390, this);
					break;
				default:
					break;
			}
		} else {
			// Custom fields (`keyId` <= 0) choose their editor by field type.
			CustomerOperation.getDefineTypeIntent(type, finalList, finalDefinedAddAdapter, this, position);
		}
	}
	
	/**
	 * Called by `EventBus` on the main thread when a person is picked. The id string and name go
	 * into the tapped row of the list named by `checkPeopleIndex`.
	 */
	public void onEventMainThread(CopyPeople copyPeople) {
		try {
			// An event with an empty name or id leaves the row unchanged.
			if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
				if (checkPeopleIndex == 0) {
					CustomAttrs customerPeople = mInfoList.get(position);
					customerPeople.choiseIdStr = copyPeople.stringId;
					customerPeople.inputStr = copyPeople.name;
					mInfoList.set(position, customerPeople);
					mInfoAdapter.notifyItemChanged(position);
				} else {
					CustomAttrs customerPeople = mDetailsList.get(position);
					customerPeople.choiseIdStr = copyPeople.stringId;
					customerPeople.inputStr = copyPeople.name;
					mDetailsList.set(position, customerPeople);
					mDetailsAdapter.notifyItemChanged(position);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShortCenterToast(this, "选取人员失败");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in `onCreate`, so no event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		mInfoList.clear();
		mDetailsList.clear();
		mHander.removeCallbacks(null);
		System.gc();
	}
	
	/**
	 * Copies the typed text from the views into both lists, validates required and formatted
	 * fields, and starts the image upload. `submitBase` continues once the upload responds.
	 */
	private void _submit() {
		setLoadingDiaLog(true);
		// Same copy as `onInputContent`, done only when every row has a child view. A failure on
		// the customer side stops the submit with an alert and hides the loading dialog.
		for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
			if (mInfoList.size() == mCustomerInfo.getChildCount()) {
				try {
					if (mInfoList.get(i).isinput == 1) {
						CustomAttrs customerName = mInfoList.get(i);
						customerName.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
						mInfoList.set(i, customerName);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
					setLoadingDiaLog(false);
					return;
				}
			}
		}
		
		// The project side has no catch here, so a layout mismatch there is not turned into an
		// alert.
		for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
			if (mDetailsList.size() == mProjectDetails.getChildCount()) {
				if (mDetailsList.get(i).isinput == 1) {
					CustomAttrs customerName = mDetailsList.get(i);
					customerName.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
					mDetailsList.set(i, customerName);
				}
			}
		}
		
		// Rebuilt on every submit so values from an earlier attempt do not remain.
		mSubmitMap.clear();
		boolean isNecessary = false;
		String message = "";
		// Stops at the first customer row that fails. `isRequired` 1 or 2 with empty text means a
		// required field is missing. Email (`keyId` 5) and ID card (`keyId` 31) are checked only
		// when filled in.
		for (int i = 0; i < mInfoList.size(); i++) {
			CustomAttrs attrs = mInfoList.get(i);
			if ((attrs.isRequired == 1 || attrs.isRequired == 2) && TextUtils.isEmpty(attrs.inputStr)) {
				isNecessary = true;
				message = "必填项不能为空！";
				break;
			} else {
				if (attrs.keyId > 0) {
					if (attrs.keyId == 5) {
						if (!TextUtils.isEmpty(attrs.inputStr) && !Validator.isEmail(attrs.inputStr)) {
							isNecessary = true;
							message = "邮箱格式不正确，请检查！";
							break;
						} else {
							mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
						}
					} else if (attrs.keyId == 31) {
						if (!TextUtils.isEmpty(attrs.inputStr) && !Validator.isIDCard(attrs.inputStr)) {
							isNecessary = true;
							message = "身份证格式不正确，请检查！";
							break;
						} else {
							mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
						}
					} else {
						mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
					}
					
				} else {
					mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
				}
			}
		}
		for (int i = 0; i < mDetailsList.size(); i++) {
			// Project rows are checked only for required emptiness; the loop runs even after a
			// customer-side failure.
			if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
				isNecessary = true;
				message = "必填项不能为空！";
				break;
			}
			mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
		}
		
		// On failure the toast shows the last message set and the loading dialog is hidden; on
		// success the guard prevents a second upload in flight.
		if (isNecessary) {
			ToastUtils.showShortCenterToast(this, message);
			setLoadingDiaLog(false);
		} else {
			if (sumbittype) {
				sumbittype = false;
				// The loading text changes only when there are images, but the upload call runs
				// even with none, because its response is what triggers `submitBase`.
				if (mSelectView.getResults().size() > 0) {
					setLoadingContent("上传图片中");
				}
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
			}
		}
		
	}
	
	/**
	 * Reads each field straight from the visible row views by fixed position: customer rows 0–7
	 * and 13, and project rows 0–29. Typed rows are read from `input_edit`; choice rows from the
	 * `auxiliary` text. The rows must be bound in the order `Bind` builds and must have views, or
	 * a cast or null access fails here.
	 */
	private void submitBase(String result) {
		String clientName = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(0)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//客户名称
		String clientContacts = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(1)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//联系人
		String phoneNumber = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(2)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//手机号码
		String phonePropertyName = ((TextView) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(3)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//名字
		String channelSource = ((TextView) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(4)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//渠道来源
		String cusromerRate = ((TextView) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(5)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//客户等级
		String chargeOperator = ((TextView) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(6)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//负责人
		String type = ((TextView) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(7)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//客户类型
		String remake = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(13)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//客户备注
		
		String projectName = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(0)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//项目名称
		String projectAddress = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(1)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//项目地址
		String projectType = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(2)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//项目联系人
		String linkMan = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(3)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//电话号码
		String tracking = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(4)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//跟单设置
		String phoneNum = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(5)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//合同编号
		final String contractNum = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(6)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//合同名称
		String contractAmount = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(7)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//合同金额
		String collectMoney = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(8)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//已收定金
		String reManagement = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(9)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//优惠金额
		String housefax = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(10)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//预算金额
		String buildArea = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(11)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//建筑面积
		String consArea = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(12)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//施工面积
		String estimBudget = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(13)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//预估预算
		String huxing = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(14)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//户型
		final String mlandType = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(15)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//套餐类别
		String signatureDate = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(16)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//签约日期
		String heightPosition = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(17)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//楼层
		String constructTime = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(18)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//开工日期
		String completeTime = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(19)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//工期时长
		String scheduledCompletionTime = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(20)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//预计完工日期
		String notice = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(21)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//是否通知
		String housingStructure = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(22)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//房屋结构
		final String designType = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(23)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//设计类别
		String designPrice = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(24)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//设计费用
		String rebateFee = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(25)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//优惠费用
		final String collectFee = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(26)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//已收费用
		String depinAlt = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(27)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//深化变更
		String nestedPeople = ((TextView) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(28)).getChildAt(0)).findViewById(R.id.auxiliary)).getText().toString();//套内人数
		String nestedArea = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(29)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();//套内面积
		
		
		// Form body for the add action. Both record ids are `number`, and the upload response goes
		// in `clientCode`.
		PostUtils postUtils = new PostUtils();
		//基本信息
		postUtils.add("ClientRsID", number);
		postUtils.add("ProjectRsID", number);
		postUtils.add("clientCode", result);
		postUtils.add("Mode", "from");
		postUtils.add("clientTag", "3");
		postUtils.add("projectTag", "3");
		// The edited project's id from the `Intent`, as text.
		postUtils.add("oldProjectRsId", projectId + "");
		// The `*_id` parameters carry the icon resource id from `getDefineTypeIcon` for the row at
		// each fixed index, and the `*_type` parameters carry its `isinput` value.
		postUtils.add("five_id", getDefineTypeIcon(mInfoList.get(0).type, mInfoList.get(0).keyId) + "");
		postUtils.add("six_id", getDefineTypeIcon(mInfoList.get(1).type, mInfoList.get(1).keyId) + "");
		postUtils.add("seven_id", getDefineTypeIcon(mInfoList.get(2).type, mInfoList.get(2).keyId) + "");
		postUtils.add("eight_id", getDefineTypeIcon(mInfoList.get(3).type, mInfoList.get(3).keyId) + "");
		postUtils.add("nine_id", getDefineTypeIcon(mInfoList.get(4).type, mInfoList.get(4).keyId) + "");
		postUtils.add("ten_id", getDefineTypeIcon(mInfoList.get(5).type, mInfoList.get(5).keyId) + "");
		postUtils.add("eleven_id", getDefineTypeIcon(mInfoList.get(6).type, mInfoList.get(6).keyId) + "");
		postUtils.add("twelve_id", getDefineTypeIcon(mInfoList.get(7).type, mInfoList.get(7).keyId) + "");
		postUtils.add("five_type", mInfoList.get(0).isinput + "");
		postUtils.add("six_type", mInfoList.get(1).isinput + "");
		postUtils.add("seven_type", mInfoList.get(2).isinput + "");
		postUtils.add("eight_type", mInfoList.get(3).isinput + "");
		postUtils.add("nine_type", mInfoList.get(4).isinput + "");
		postUtils.add("ten_type", mInfoList.get(5).isinput + "");
		postUtils.add("eleven_type", mInfoList.get(6).isinput + "");
		postUtils.add("twelve_type", mInfoList.get(7).isinput + "");
		postUtils.add("clientName", clientName);
		postUtils.add("clientContact", clientContacts);
		postUtils.add("clientMobile", phoneNumber);
		postUtils.add("propertyName", phonePropertyName);
		postUtils.add("source", channelSource);
		postUtils.add("clientLevel", cusromerRate);
		postUtils.add("clerkStr", chargeOperator);
		// The person id for customer row 6 comes from its `choiseIdStr`, which the people-picker
		// event sets.
		postUtils.add("clerkStrID", mInfoList.get(6).choiseIdStr);
		postUtils.add("clientType", type + "");
		postUtils.add("remark", remake);
		//项目信息
		postUtils.add("thirteen_type", mDetailsList.get(0).isinput + "");
		postUtils.add("fourteen_type", mDetailsList.get(1).isinput + "");
		postUtils.add("fifteen_type", mDetailsList.get(2).isinput + "");
		postUtils.add("sixteen_type", mDetailsList.get(3).isinput + "");
		postUtils.add("seventeen_type", mDetailsList.get(4).isinput + "");
		postUtils.add("eighteen_type", mDetailsList.get(5).isinput + "");
		postUtils.add("nineteen_type", mDetailsList.get(6).isinput + "");
		postUtils.add("twenty_type", mDetailsList.get(7).isinput + "");
		postUtils.add("twenty_one_type", mDetailsList.get(8).isinput + "");
		postUtils.add("twenty_two_type", mDetailsList.get(9).isinput + "");
		postUtils.add("twenty_three_type", mDetailsList.get(10).isinput + "");
		postUtils.add("twenty_four_type", mDetailsList.get(11).isinput + "");
		postUtils.add("twenty_five_type", mDetailsList.get(12).isinput + "");
		postUtils.add("twenty_six_type", mDetailsList.get(13).isinput + "");
		postUtils.add("twenty_seven_type", mDetailsList.get(14).isinput + "");
		postUtils.add("twenty_eight_type", mDetailsList.get(15).isinput + "");
		postUtils.add("twenty_nine_type", mDetailsList.get(16).isinput + "");
		postUtils.add("thirty_type", mDetailsList.get(17).isinput + "");
		postUtils.add("thirty_one_type", mDetailsList.get(18).isinput + "");
		postUtils.add("thirty_two_type", mDetailsList.get(19).isinput + "");
		postUtils.add("thirty_three_type", mDetailsList.get(20).isinput + "");
		postUtils.add("thirty_four_type", mDetailsList.get(21).isinput + "");
		postUtils.add("thirty_five_type", mDetailsList.get(22).isinput + "");
		postUtils.add("thirty_six_type", mDetailsList.get(23).isinput + "");
		postUtils.add("thirty_seven_type", mDetailsList.get(24).isinput + "");
		postUtils.add("thirty_eight_type", mDetailsList.get(25).isinput + "");
		postUtils.add("thirty_nine_type", mDetailsList.get(26).isinput + "");
		postUtils.add("forty_type", mDetailsList.get(27).isinput + "");
		postUtils.add("forty_one_type", mDetailsList.get(28).isinput + "");
		postUtils.add("forty_two_type", mDetailsList.get(29).isinput + "");
		postUtils.add("thirteen_id", getDefineTypeIcon(mDetailsList.get(0).type, mDetailsList.get(0).keyId) + "");
		postUtils.add("fourteen_id", getDefineTypeIcon(mDetailsList.get(1).type, mDetailsList.get(1).keyId) + "");
		postUtils.add("fifteen_id", getDefineTypeIcon(mDetailsList.get(2).type, mDetailsList.get(2).keyId) + "");
		postUtils.add("sixteen_id", getDefineTypeIcon(mDetailsList.get(3).type, mDetailsList.get(3).keyId) + "");
		postUtils.add("seventeen_id", getDefineTypeIcon(mDetailsList.get(4).type, mDetailsList.get(4).keyId) + "");
		postUtils.add("eighteen_id", getDefineTypeIcon(mDetailsList.get(5).type, mDetailsList.get(5).keyId) + "");
		postUtils.add("nineteen_id", getDefineTypeIcon(mDetailsList.get(6).type, mDetailsList.get(6).keyId) + "");
		postUtils.add("twenty_id", getDefineTypeIcon(mDetailsList.get(7).type, mDetailsList.get(7).keyId) + "");
		postUtils.add("twenty_one_id", getDefineTypeIcon(mDetailsList.get(8).type, mDetailsList.get(8).keyId) + "");
		postUtils.add("twenty_two_id", getDefineTypeIcon(mDetailsList.get(9).type, mDetailsList.get(9).keyId) + "");
		postUtils.add("twenty_three_id", getDefineTypeIcon(mDetailsList.get(10).type, mDetailsList.get(10).keyId) + "");
		postUtils.add("twenty_four_id", getDefineTypeIcon(mDetailsList.get(11).type, mDetailsList.get(11).keyId) + "");
		postUtils.add("twenty_five_id", getDefineTypeIcon(mDetailsList.get(12).type, mDetailsList.get(12).keyId) + "");
		postUtils.add("twenty_six_id", getDefineTypeIcon(mDetailsList.get(13).type, mDetailsList.get(13).keyId) + "");
		postUtils.add("twenty_seven_id", getDefineTypeIcon(mDetailsList.get(14).type, mDetailsList.get(14).keyId) + "");
		postUtils.add("twenty_eight_id", getDefineTypeIcon(mDetailsList.get(15).type, mDetailsList.get(15).keyId) + "");
		postUtils.add("twenty_nine_id", getDefineTypeIcon(mDetailsList.get(16).type, mDetailsList.get(16).keyId) + "");
		postUtils.add("thirty_id", getDefineTypeIcon(mDetailsList.get(17).type, mDetailsList.get(17).keyId) + "");
		postUtils.add("thirty_one_id", getDefineTypeIcon(mDetailsList.get(18).type, mDetailsList.get(18).keyId) + "");
		postUtils.add("thirty_two_id", getDefineTypeIcon(mDetailsList.get(19).type, mDetailsList.get(19).keyId) + "");
		postUtils.add("thirty_three_id", getDefineTypeIcon(mDetailsList.get(20).type, mDetailsList.get(20).keyId) + "");
		postUtils.add("thirty_four_id", getDefineTypeIcon(mDetailsList.get(21).type, mDetailsList.get(21).keyId) + "");
		postUtils.add("thirty_five_id", getDefineTypeIcon(mDetailsList.get(22).type, mDetailsList.get(22).keyId) + "");
		postUtils.add("thirty_six_id", getDefineTypeIcon(mDetailsList.get(23).type, mDetailsList.get(23).keyId) + "");
		postUtils.add("thirty_seven_id", getDefineTypeIcon(mDetailsList.get(24).type, mDetailsList.get(24).keyId) + "");
		postUtils.add("thirty_eight_id", getDefineTypeIcon(mDetailsList.get(25).type, mDetailsList.get(25).keyId) + "");
		postUtils.add("thirty_nine_id", getDefineTypeIcon(mDetailsList.get(26).type, mDetailsList.get(26).keyId) + "");
		postUtils.add("forty_id", getDefineTypeIcon(mDetailsList.get(27).type, mDetailsList.get(27).keyId) + "");
		postUtils.add("forty_one_id", getDefineTypeIcon(mDetailsList.get(28).type, mDetailsList.get(28).keyId) + "");
		postUtils.add("forty_two_id", getDefineTypeIcon(mDetailsList.get(29).type, mDetailsList.get(29).keyId) + "");
		postUtils.add("projectName", projectName);
		postUtils.add("address", projectAddress);
		postUtils.add("projectContact", projectType);
		postUtils.add("projectContactMobile", linkMan);
		postUtils.add("nextTrack", tracking + "");
		postUtils.add("contractNo", phoneNum);
		postUtils.add("contractName", contractNum);
		postUtils.add("money", contractAmount);
		postUtils.add("deposit", collectMoney);
		postUtils.add("contractCutPrice", reManagement);
		postUtils.add("sumbudget", housefax);
		postUtils.add("buildArea", buildArea);
		postUtils.add("acreage", consArea);
		postUtils.add("estimBudget", estimBudget);
		postUtils.add("roomStructure", huxing + "");
		postUtils.add("packageid", mlandType);
		postUtils.add("contractDate", signatureDate);
		postUtils.add("floor", heightPosition);
		postUtils.add("leadTime", constructTime);
		postUtils.add("workingPeriod", completeTime + "");
		postUtils.add("computeEstimInCmpltTime", scheduledCompletionTime);
		postUtils.add("haveWlInforms", notice + "");
		postUtils.add("buildingStructure", housingStructure);
		postUtils.add("designTypeId", designType);
		postUtils.add("totalDesignCost", designPrice);
		postUtils.add("ordinaryFee", rebateFee);
		postUtils.add("hadReveivedFee", collectFee);
		postUtils.add("deepenAlter", depinAlt + "");
		postUtils.add("wxNum", nestedPeople + "");
		postUtils.add("wxArea", nestedArea);
		postUtils.add("projectType", "1");
		// All custom-field rows of both lists, serialised as a JSON array string.
		postUtils.add("customerInformation", getDefineCustomerArray(mInfoList, mDetailsList).toString());
		// The response comes back with code 20872, and `onSuccess` shows the result.
		_Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=add", 20872, postUtils, this);
	}
	
	/**
	 * Collects every row with `keyId` <= 0, customer rows first and then project rows, as objects
	 * holding the field id, row ids, type, title and chosen item. The `remark` joins the
	 * multi-choice ids and the text for types 1, 2, 8 and 9; otherwise it holds only the ids.
	 * Example: type 4 with `choiseIdStr` "3,5" gives `remark` "3,5".
	 */
	@NonNull
	private JSONArray getDefineCustomerArray(List<CustomAttrs> finallistCustomer, List<CustomAttrs> finallistProject) {
		JSONArray customerArray = new JSONArray();
		for (int i = 0; i < finallistCustomer.size(); i++) {
			CustomAttrs definedCustomer = finallistCustomer.get(i);
			if (definedCustomer.keyId <= 0) {
				JSONObject definedObject = new JSONObject();
				definedObject.put("ID", definedCustomer.customLabelDataID);
				definedObject.put("number", definedCustomer.number);
				definedObject.put("type", definedCustomer.type);
				definedObject.put("title", definedCustomer.name);
				definedObject.put("customLableInfo", definedCustomer.id);
				definedObject.put("customLableItemInfo", definedCustomer.choiseId);
				if (definedCustomer.type == 1 || definedCustomer.type == 2 || definedCustomer.type == 8 || definedCustomer.type == 9) {
					definedObject.put("remark", definedCustomer.choiseIdStr + definedCustomer.inputStr);
				} else {
					definedObject.put("remark", definedCustomer.choiseIdStr);
				}
				customerArray.add(definedObject);
			}
		}
		for (int i = 0; i < finallistProject.size(); i++) {
			CustomAttrs definedProject = finallistProject.get(i);
			if (definedProject.keyId <= 0) {
				JSONObject definedObject = new JSONObject();
				definedObject.put("ID", definedProject.customLabelDataID);
				definedObject.put("number", definedProject.number);
				definedObject.put("type", definedProject.type);
				definedObject.put("title", definedProject.name);
				definedObject.put("customLableInfo", definedProject.id);
				definedObject.put("customLableItemInfo", definedProject.choiseId);
				if (definedProject.type == 1 || definedProject.type == 2 || definedProject.type == 8 || definedProject.type == 9) {
					definedObject.put("remark", definedProject.choiseIdStr + definedProject.inputStr);
				} else {
					definedObject.put("remark", definedProject.choiseIdStr);
				}
				customerArray.add(definedObject);
			}
		}
		return customerArray;
	}
	
	/**
	 * Picks the icon for a row. `keyId` 1 wins first, then the type decides: types 3–7 get an
	 * arrow except `keyId` 6 (clock) and 32 (none), type 8 gets the clock, and everything else is
	 * transparent. Example: type 3 with `keyId` 6 gives `R.mipmap.time2`.
	 */
	private int getDefineTypeIcon(int type, int keyId) {
		int iconResId = R.drawable.transparent;
		if (keyId == 1) {
			iconResId = R.mipmap.icon_forms_tcontacts_n;
		} else if (type == 1 || type == 2 || type == 9) {
			iconResId = R.drawable.transparent;
		} else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
			if (keyId == 6) {
				iconResId = R.mipmap.time2;
			} else if (keyId == 32) {
				iconResId = R.drawable.transparent;
			} else {
				iconResId = R.drawable.arrow;
			}
		} else if (type == 8) {
			iconResId = R.mipmap.time2;
		}
		
		return iconResId;
	}
	
	/**转换类型*/
	private int getType(int type) {
		// Folds types 1, 2 and 9 into 1, the value that marks a row whose text is read from an
		// `EditText`. Example: 9 becomes 1, and 3 stays 3.
		if (type == 1 || type == 2 || type == 9) {
			type = 1;
		}
		return type;
	}
}
