/*
 * Shows a material bill screen in one of seven modes, picked by num from the launching intent's
 * "data" bundle. initView stores a request URL and wires the widgets for that mode. initData or a
 * search then sends a GET tagged 355, and onSuccess passes the JSON to that mode's binder. The
 * binder refills the shared billof list and sets a new BillOfAdapter, which runs in its own
 * adapter mode. Other request codes chain quantity edits, deletes, submits, picture uploads and
 * adding checked goods, each ending in a reload, a totals refresh or a message, with the filter
 * strings, goodids and the sumbittype guard shared across these callbacks.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.SubstituteForSigningActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物料账单
 */
public class BillOfMaterialActivity extends BaseObjectActivity implements View.OnClickListener, TabAdvanced.onTabCick {

	/**
	 * Pull-to-refresh container set to BOTH directions. Pulling down clears the search and reloads
	 * the current mode; pulling up only ends the refresh, because no paging is done.
	 */
	private PullToRefreshScrollView mScrollView;
	/**
	 * r_tij is the confirm bar, shown in mode 4 only while the order's data status is 1.
	 * titintent_rela is looked up and bound only in modes 5 and 6, where it opens
	 * PurchaseDetailsActivity.
	 */
	private RelativeLayout r_tij, titintent_rela;// 提交 选择
	/**
	 * Header labels that every binder rewrites after a load. Binders with no money or quantity to
	 * show set them to an empty string, so no text from the layout or an earlier load stays
	 * behind.
	 */
	private TextView title_nameroom_tx, sum_money_tx, name_gs_tx, sumnum_sum_tx, jiao_tx;// 标题机构
	/**
	 * Main list for every mode except a mode 5 order that is not yet submitted, which uses the
	 * swipe listView instead. onSuccess makes it visible again before each bind.
	 */
	private ListViewScroll gencenter_list;
	private ImageView nocontent_img;
	private RelativeLayout alloperationRela;
	private Button alloperationBtn;

	private SearchView searchView;

	private TabAdvanced tabBtn;
	private Button selectsheng_btn, add_titx;

	private TextView dxqueren_text;
	/**
	 * Swipe list, shown only for mode 5 orders whose status is "未提交". Rows can be opened or
	 * deleted from the swipe menu, and quantities can be edited in place.
	 */
	private SideslipListView listView;

	/**
	 * Order ID read from the mode 5 response. onIntentClick1 passes it as "ID" when it opens this
	 * screen again in mode 7, which stores it in wuid.
	 */
	private int ID;
	/**
	 * num picks the mode (1 to 7) for the URL, binder and adapter. id is the bundle's "id"; it is
	 * sent as pId in several URLs and passed on to detail screens.
	 */
	private int num, id;
	/**
	 * djId is read from the bundle before the mode switch, so mode 6 and the others use it even
	 * when their own branch does not read it again.
	 */
	private String title, djId;
	/**
	 * List request for the mode. Search appends to it, and the refresh after a quantity edit
	 * re-sends it under GETNUMBER_CODE. It stays null in mode 7, which builds its URL in initData.
	 */
	private String url;

	/**
	 * Picture grid, used only in mode 4 and hidden by initView in the other modes. It can hold
	 * both entries that pass Utils.mIncluteDomainUrl and entries that do not, and the picker and
	 * upload code treat the two kinds differently.
	 */
	private ImageSelectViewResult imageSelectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// initView reads the bundle and sets up the widgets. Only mode 4 loads from there
		// directly. The other modes load in onResume, which runs after onCreate and again each
		// time the screen returns.
		initView();
	}

	private void initView() {

		// The "data" bundle must be present, because every read below goes through b. title, id,
		// num and djId are read for all modes, and some branches read extra keys such as "status",
		// "isdetail" and "ID".
		Bundle b = getIntent().getBundleExtra("data");
		title = b.getString("title");
		id = b.getInt("id");
		num = b.getInt("num");
		djId = b.getString("djId");

		// goodids collects the goods IDs checked in mode 7. billof is the row list that every
		// binder fills and that every adapter and item listener reads.
		this.goodids = new ArrayList<>();
		this.billof = new ArrayList<>();
		this.r_tij = (RelativeLayout) findViewById(R.id.zqueren_lineai);
		this.title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
		this.sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
		this.name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
		this.sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
		this.gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		this.listView = (SideslipListView) findViewById(R.id.listView);
		this.nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		this.imageSelectView  = (ImageSelectViewResult)findViewById(R.id.imgage_select_view);
		this.imageSelectView.setVisibility(View.GONE);

		this.searchView = (SearchView) findViewById(R.id.search_view);
		this.searchView.setHintImage(R.drawable.serach3);
		this.searchView.setHint("请输入要搜索的关键字");
		// The search text is added to the request. Mode 7 rebuilds its filtered URL and appends
		// the text. Mode 3 removes every "&keyword=" from the text and sends the rest as clName.
		// Other modes append the text to url unchanged. billof is replaced here, and onSuccess
		// clears it again before binding.
		this.searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String text) {
				billof = new ArrayList<BillOf>();
				if (num == 7) {
					getData("/mobileHandle/materialapply/requestOrderList.ashx?action=cllistall&djId=" + wuid
							+ "&bId=" + bid + "&localityid=" + lostid + "&cId=" + cid + text);
				} else if (num == 3) {
					getData(url + "&clName=" + text.replace("&keyword=", ""));
				} else {
					getData(url + text);
				}
			}
		});

		this.tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
		// The tab labels match the "all" entries that matepushBind puts first in each filter list.
		// The tab bar is made visible only in mode 7.
		this.tabBtn.setContent("全部品牌", "全部分类", "全部产地");
		this.tabBtn.setOnTabClick(this);

		this.mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		this.mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the search box first means the reload uses the plain mode URL, without
				// any search text.
				searchView.setClear();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging exists, so a pull-up only stops the refresh indicator.
				mScrollView.onRefreshComplete();
			}
		});
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), Utils.getUISize(this, 0.64), nocontent_img);

		// Mode 5 needs the bundle's "status", because matelistBind and onIntentClick compare it
		// later. Only "未提交" orders get the submit operation (onIntentClick) and the add operation
		// (onIntentClick1).
		if (num == 5) {// 申购详情
			status = b.getString("status");
			if (status.equals("未提交")) {
				this.setOperationContent("提交");
				setOperationOneContent("添加");
			}
		}
		this.setTitle(title);
		// Modes 1 to 3 only set url here; their first load comes from onResume.
		if (num == 1) {
			url = "/mobileHandle/financial/materialmoney.ashx?action=cList&pId=" + id;
		} else if (num == 2) {
			url = "/mobileHandle/financial/materialmoney.ashx?action=sbcList&sbID=" + id;
		} else if (num == 3) {
			url = "/mobileHandle/materialapply/projectMaterial.ashx?action=list&n=1&pId=" + id;// 进场报告材料详情
		} else if (num == 4) {// 业主端
			// Mode 4 shows up to 9 pictures. The camera button offers continuous capture or a
			// gallery pick, and both return to onActivityResult with request code 732.
			imageSelectView.setVisibility(View.VISIBLE);
			imageSelectView.clearMargin();
			imageSelectView.clearStyle(R.color.white);
			imageSelectView.setGridNum(9);
			imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
				@Override
				public void click() {
					new ActionSheetDialog(BillOfMaterialActivity.this).builder().setTitle("选择照片来源").setCancelable(true)
							.setCanceledOnTouchOutside(true)
							.addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {

											// Before the camera starts, entries that pass
											// mIncluteDomainUrl are kept in gallPics. The rest go
											// to the camera as its initial selection, so they come
											// back in its result and onActivityResult can merge
											// them with the kept ones.
											gallPics.clear();
											ArrayList<String> gallPicsServer = new ArrayList<String>();
											for (int i = 0; i < imageSelectView.getResults().size(); i++) {
												if (Utils.mIncluteDomainUrl( imageSelectView.getResults().get(i))) {
													gallPics.add(imageSelectView.getResults().get(i));
												} else {
													gallPicsServer.add(imageSelectView.getResults().get(i));
												}
											}
											Intent intent = new Intent(BillOfMaterialActivity.this, ContinuityCameraActivity.class);
											intent.putExtra("selector_max_image_number", 9);
											intent.putExtra("selector_min_image_size", 100000);
											intent.putExtra("selector_show_camera", true); // 点击拍照图标时，拍照或者单独选择一张照片
											intent.putStringArrayListExtra("selector_initial_selected_list", gallPicsServer);
											BillOfMaterialActivity.this.startActivityForResult(intent, 732);
										}
									})
							.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {

											// This is the same split as for the camera: the
											// gallery picker receives only the entries that are
											// not kept in gallPics, and it returns them together
											// with any new picks.
											gallPics.clear();
											ArrayList<String> gallPicsServer = new ArrayList<String>();
											for (int i = 0; i < imageSelectView.getResults().size(); i++) {
												if(Utils.mIncluteDomainUrl( imageSelectView.getResults().get(i))) {
													gallPics.add(imageSelectView.getResults().get(i));
												}else {
													gallPicsServer.add(imageSelectView.getResults().get(i));
												}
											}
									Intent intent = new Intent(BillOfMaterialActivity.this, ImagesSelectorActivity.class);
									intent.putExtra("selector_max_image_number", 9);
									intent.putExtra("selector_min_image_size", 100000);
									intent.putExtra("selector_show_camera", true); // 点击拍照图标时，拍照或者单独选择一张照片
									intent.putStringArrayListExtra("selector_initial_selected_list", gallPicsServer);
									BillOfMaterialActivity.this.startActivityForResult(intent, 732);

										}
									})
							.show();
				}
			});

			imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
				@Override
				public void change(ArrayList<String> list) {

				}
			});


			this.alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
			this.alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
			DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, alloperationRela);
			DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, alloperationBtn);
			this.selectsheng_btn = (Button) findViewById(R.id.selectsheng_btn);
			this.dxqueren_text = (TextView) findViewById(R.id.dxqueren_text);
			// In mode 4 the confirm bar starts hidden, and materialBind shows it only when the
			// order's status is 1. The select button and its label are shown for every mode 4
			// order.
			this.r_tij.setVisibility(View.GONE);
			this.selectsheng_btn.setVisibility(View.VISIBLE);
			this.selectsheng_btn.setOnClickListener(this);
			this.dxqueren_text.setVisibility(View.VISIBLE);
			djId = b.getString("djId");
			// The brand, category, goods-name and tj parameters are sent empty. isdetail comes
			// straight from the bundle, and Bundle.getInt gives 0 when the key is missing.
			url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=djDetail&bIds=&cIds=&djId=" + djId
					+ "&gName=&n=1&pId=" + id + "&tj=&isdetail=" + b.getInt("isdetail");
			// Mode 4 loads here because onResume skips it. A reload on resume would run
			// materialBind and reset the grid to the server attachments right after
			// onActivityResult had merged new picks into it.
			initData();
		} else if (num == 5) {
			// Modes 5 and 6 both open PurchaseDetailsActivity from the header and show jiao_tx.
			// Both request the cllist action for djId.
			titintent_rela = (RelativeLayout) findViewById(R.id.titintent_rela);
			this.titintent_rela.setOnClickListener(this);
			this.jiao_tx = (TextView) findViewById(R.id.jiao_tx);
			this.jiao_tx.setVisibility(View.VISIBLE);
			djId = b.getString("djId");
			url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cllist&bId=&bIds=&cId=&cIds=&clName=&djId="
					+ djId + "&n=1";
		} else if (num == 6) {
			// Mode 6 uses the djId read above. From mode 4, the select button launches it with the
			// order's requestIDs as djId and id fixed at 5.
			titintent_rela = (RelativeLayout) findViewById(R.id.titintent_rela);
			this.titintent_rela.setOnClickListener(this);
			this.jiao_tx = (TextView) findViewById(R.id.jiao_tx);
			this.jiao_tx.setVisibility(View.VISIBLE);
			url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cllist&bId=&bIds=&cId=&cIds=&clName=&djId="
					+ djId + "&n=1";
		} else if (num == 7) {
			// Mode 7 shows the filter tabs and the add button. wuid is the order ID passed by
			// onIntentClick1, and initData sends it as djId.
			this.tabBtn.setVisibility(View.VISIBLE);
			this.add_titx = (Button) findViewById(R.id.add_titx);
			this.add_titx.setVisibility(View.VISIBLE);
			this.add_titx.setOnClickListener(this);
			wuid = b.getInt("ID");
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// A bottom margin of 150 raw pixels, not dp, is set on the main list in mode 7.
			layoutParams1.setMargins(0, 0, 0, 150);
			gencenter_list.setLayoutParams(layoutParams1);
		}
	}

	/**
	 * Set from mode 4 data. When it is 1, materialBind labels the operation button "代签收" and
	 * onIntentClick opens the signing screen.
	 */
	private int isShowSignPerson;

	/**
	 * Mode 7 rebuilds its URL from wuid and the three filter strings on each call, so a tab choice
	 * takes effect on the next load. Empty strings send the parameters with no value; for example
	 * bid "12" gives "&bId=12&localityid=&cId=". Other modes re-send url unchanged.
	 */
	private void initData() {
		if (num == 7) {
			getData("/mobileHandle/materialapply/requestOrderList.ashx?action=cllistall&djId=" + wuid + "&bId=" + bid
					+ "&localityid=" + lostid + "&cId=" + cid);
		} else {
			getData(url);
		}
	}

	/**
	 * Every list load uses request code 355 and shows the loading dialog. onSuccess or onFailure
	 * hides the dialog and ends the pull refresh.
	 */
	private void getData(String url) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * Tags for the swipe delete request and for the totals refresh that follows a quantity edit;
	 * onSuccess handles both.
	 */
	private final int DELETE_CODE = 292;
	private final int GETNUMBER_CODE = 291;

    /**
     * Any RESULT_OK result is treated as an image pick. The kept gallPics come first, then the
     * picker's "selector_results", and the grid is resized to the total. For example, 2 kept URLs
     * and 3 returned paths give a grid of 5 pictures.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultCode != RESULT_OK) {
            return ;
        }

        ArrayList<String> images = resultIntent.getStringArrayListExtra("selector_results");
        ArrayList<String> allImages = new ArrayList<>();
        for (int i = 0; i < gallPics.size(); i++) {
            allImages.add(gallPics.get(i));
        }
        for (int i = 0; i < images.size(); i++) {
            allImages.add(images.get(i));
        }
        imageSelectView.setGridNum(allImages.size(),"");
		imageSelectView.setResults(allImages);
    }

	/**
	 * Mode 4 loads once from initView and never on resume. Every other mode reloads each time the
	 * screen returns, which picks up changes made in the detail screens it opened.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (num != 4) {
			initData();
		}
	}

	/**
	 * 配送
	 * 
	 */
	public void projectdistriBind(String result) {
		// Binds mode 3. Each item becomes a BillOf with a string goodsId, J_Spec and SaleOrder,
		// drawn by adapter mode 3. The header text comes from the nested data.data object, and the
		// money and quantity labels are blanked.
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			JSONObject obd = JSON.parseObject(jb.getString("data"));

			// A missing or empty "items" array leaves billof empty, which shows the no-content
			// image at the end of the method.
			JSONArray ary_gen = JSON.parseArray(obd.getString("items"));
			JSONObject obg = null;
			BillOf billOf = null;
			if (ary_gen != null && ary_gen.size() > 0) {
				for (int i = 0; i < ary_gen.size(); i++) {
					obg = JSON.parseObject(ary_gen.get(i).toString());
					if (obg != null) {
						int repertoryId = obg.getIntValue("repertoryId");
						int SaleOrder = obg.getIntValue("SaleOrder");
						String expend = obg.getString("expend");
						String ststus = obg.getString("ststus");
						String unitPrice = obg.getString("unitPrice");
						String totalPrice = obg.getString("totalPrice");
						String goodsId = obg.getString("goodsId");
						String j_Spec = obg.getString("J_Spec");
						billOf = new BillOf(goodsId, obg.getString("j_name"), expend, repertoryId, unitPrice,
								totalPrice, SaleOrder, ststus, j_Spec);
						billof.add(billOf);
					}
				}
			}
			this.gencenter_list.setAdapter(
					new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 3));
			this.gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// A tap opens MaterialDetailsActivity in its mode 3, with the row's
					// repertoryId and its SaleOrder sent as "id".
					BillOf billOf = billof.get(i);
					Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
					Bundle b = new Bundle();
					b.putInt("repertoryId", billOf.getRepertoryId());
					b.putInt("id", billOf.getSaleOrder());
					b.putInt("num", 3);
					intent.putExtra("data", b);
					startActivity(intent);
				}
			});

			int totalsize = obd.getIntValue("totalsize");
			int pageindex = obd.getIntValue("pageCount");

			// The header needs this nested data object in the response; it supplies the property,
			// floor, room and company names.
			JSONObject goodsobject = JSON.parseObject(obd.getString("data"));
			int ID = goodsobject.getIntValue("ID");
			String totalQty = goodsobject.getString("totalQty");// 总数量
			String totalAmount = goodsobject.getString("totalAmount");// 总金额
			String projectName = goodsobject.getString("projectName");
			String companyName = goodsobject.getString("companyname");
			String propertyName = goodsobject.getString("propertyName");
			String floorCode = goodsobject.getString("floorCode");
			String roomCode = goodsobject.getString("roomCode");
			this.title_nameroom_tx.setText(propertyName + floorCode + roomCode);
			this.sum_money_tx.setText("");// 总金额
			this.name_gs_tx.setText("" + companyName);
			this.sumnum_sum_tx.setText("");// 总数量

			// An empty list shows the placeholder image. The same check ends every binder.
			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}

	/**
	 * 配送
	 * 
	 */
	public void distriBind(String result) {
		// Binds mode 2. Items carry an int goodsId, which is stored as goodId, plus locality,
		// brand and prices. Adapter mode 2 draws them and reads the lower-case j_spec.
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			JSONObject obd = JSON.parseObject(jb.getString("data"));

			JSONArray ary_gen = JSON.parseArray(obd.getString("items"));
			JSONObject obg = null;
			BillOf billOf = null;
			if (ary_gen != null && ary_gen.size() > 0) {
				for (int i = 0; i < ary_gen.size(); i++) {
					obg = JSON.parseObject(ary_gen.get(i).toString());
					if (obg != null) {
						int goodsId = obg.getIntValue("goodsId");
						int repertoryId = obg.getIntValue("repertoryId");
						String j_name = obg.getString("j_name");
						String j_spec = obg.getString("j_spec");
						String j_remark = obg.getString("j_remark");
						String locality = obg.getString("locality");
						String unitName = obg.getString("unitName");
						String brandname = obg.getString("brandname");
						String ccName = obg.getString("ccName");
						String unitPrice = obg.getString("unitPrice");
						String totalPrice = obg.getString("totalPrice");
						billOf = new BillOf(j_name, j_spec, obg.getString("expend"), goodsId, repertoryId,
								j_remark, locality, unitName, brandname, ccName, unitPrice, totalPrice);
						billof.add(billOf);
					}
				}
			}
			this.gencenter_list
					.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 2));
			this.gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// A tap opens MaterialDetailsActivity in its mode 1 with the row's repertoryId
					// and the screen's id, not a value from the row.
					BillOf billOf = billof.get(i);
					Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
					Bundle b = new Bundle();
					b.putInt("repertoryId", billOf.getRepertoryId());
					b.putInt("id", id);
					b.putInt("num", 1);
					intent.putExtra("data", b);
					startActivity(intent);
				}
			});

			String totalQty = obd.getString("totalQty");
			String number = obd.getString("number");
			int totalsize = obd.getIntValue("totalsize");
			int pageindex = obd.getIntValue("pageCount");

			this.title_nameroom_tx.setText("单据(" + number + ")");
			this.sum_money_tx.setText("");
			// A trailing ".00000" is removed, so "12.00000" shows as 12, while "12.50000" is shown
			// as it is.
			this.name_gs_tx.setText("总配送数:" + totalQty.replace(".00000", ""));
			this.sumnum_sum_tx.setText("");

			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}

	/**
	 * Binds mode 1: each item keeps goodsId as a string along with summation, drawn by adapter
	 * mode 1. The click listener reads the activity's id field; the local id declared further down
	 * from data.data does not change what it sends.
	 */
	public void Bind(String result) {
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			JSONObject obd = JSON.parseObject(jb.getString("data"));

			JSONArray ary_gen = JSON.parseArray(obd.getString("items"));
			JSONObject obg = null;
			BillOf billOf = null;
			if (ary_gen != null && ary_gen.size() > 0) {
				for (int i = 0; i < ary_gen.size(); i++) {
					obg = JSON.parseObject(ary_gen.get(i).toString());
					if (obg != null) {
						String goodsId = obg.getString("goodsId");
						String getListByFuKuanTongzhi = obg.getString("GetListByFuKuanTongzhi");
						String j_name = obg.getString("j_name");
						String j_spec = obg.getString("j_spec");
						String expend = obg.getString("expend");
						String summation = obg.getString("summation");
						billOf = new BillOf(goodsId, getListByFuKuanTongzhi, j_name, j_spec, expend, summation);
						billof.add(billOf);
					}
				}
			}

			this.gencenter_list
					.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 1));
			this.gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					BillOf billOf = billof.get(i);
					Intent intent = new Intent(BillOfMaterialActivity.this, MaterialListActivity.class);
					Bundle b = new Bundle();
					b.putString("goodsId", billOf.getGoodsId());
					b.putInt("id", id);
					intent.putExtra("data", b);
					startActivity(intent);
				}
			});

			// The total quantity is read as an int from data's "expend". The total price stays a
			// string with ".00000" removed, so "350.00000" shows as 总金额:350.
			int totalQty = obd.getIntValue("expend");
			String totalPrice = obd.getString("totalPrice");
			int totalsize = obd.getIntValue("totalsize");
			int pageindex = obd.getIntValue("pageCount");
			JSONObject goodsobject = JSON.parseObject(obd.getString("data"));
			int id = goodsobject.getIntValue("ID");
			String projectname = goodsobject.getString("projectname");
			String propertyName = goodsobject.getString("propertyName");
			String floorCode = goodsobject.getString("floorCode");
			String roomCode = goodsobject.getString("roomCode");
			String clientName = goodsobject.getString("clientName");
			String clientMobile = goodsobject.getString("clientMobile");
			String companyName = goodsobject.getString("companyname");
			this.title_nameroom_tx.setText(propertyName + floorCode + roomCode);
			this.sum_money_tx.setText("总金额:" + totalPrice.replace(".00000", ""));
			this.name_gs_tx.setText("" + companyName);
			this.sumnum_sum_tx.setText("总数量:" + totalQty);

			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}

	/**
	 * 材料列表
	 * 
	 */
	public void mateBind(String result) {
		// Binds mode 6, the order list opened from mode 4. Rows carry qty, an int goods ID stored
		// as goodsI, the unit cost and a string ID, and adapter mode 5 shows them read-only.
		// billNo and totalQty come from the top level of the response, and totalQty is kept in the
		// field.
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			jb.getIntValue("ID");
			String billNo = jb.getString("billNo");
			totalQty = jb.getString("totalQty");// 总数量
			jb.getString("totalAmount");
			JSONObject obd = JSON.parseObject(jb.getString("data"));

			JSONArray ary_gen = JSON.parseArray(obd.getString("items"));
			JSONObject obg = null;
			BillOf billOf = null;
			if (ary_gen != null && ary_gen.size() > 0) {
				for (int i = 0; i < ary_gen.size(); i++) {
					obg = JSON.parseObject(ary_gen.get(i).toString());
					if (obg != null) {
						String ID = obg.getString("ID");
						int qty = obg.getIntValue("qty");
						int goodsId = obg.getIntValue("goodsId");
						double J_UnitCost = obg.getDoubleValue("J_UnitCost");
						String j_name = obg.getString("j_name");
						String j_spec = obg.getString("J_Spec");
						billOf = new BillOf(j_name, obg.getString("unitName"), j_spec, qty, goodsId, J_UnitCost, ID);
						billof.add(billOf);
					}
				}
			}
			this.gencenter_list
					.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 5));
			this.gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// A tap opens MaterialDetailsActivity in its mode 5 with this screen's djId,
					// the row ID as "idd" and the goods ID as "id". The mode 5 listeners send the
					// same bundle.
					BillOf billOf = billof.get(i);
					Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
					Bundle b = new Bundle();
					b.putString("djId", djId);
					b.putString("idd", billOf.getID());
					b.putInt("id", billOf.getGoodsI());
					b.putInt("num", 5);
					intent.putExtra("data", b);
					startActivity(intent);
				}
			});

			double totalAmount = obd.getDoubleValue("totalAmount");
			int totalsize = obd.getIntValue("totalsize");
			int pageindex = obd.getIntValue("pageCount");
			JSONArray ary_ = JSON.parseArray(obd.getString("projectinfo"));
			JSONObject ob_3 = null;
			if (ary_ != null && ary_.size() > 0) {
				for (int i = 0; i < ary_.size(); i++) {
					ob_3 = JSON.parseObject(ary_.get(i).toString());
					if (ob_3 != null) {
						int id2 = ob_3.getIntValue("ID");
						String address = ob_3.getString("projectAddress");
						String sname = ob_3.getString("projectName");
						String floorCode = ob_3.getString("floorCode");
						String roomCode = ob_3.getString("roomCode");
					}
				}
			}
			this.title_nameroom_tx.setText("单据(" + billNo + ")");
			this.sum_money_tx.setText("");
			// The amount is rounded half up to one decimal through BigDecimal(double). For
			// example, 3.14 shows as 3.1, and 100 shows as 100.0 because floatValue prints at
			// least one decimal.
			this.name_gs_tx.setText("总金额:" + new BigDecimal(totalAmount).setScale(1, BigDecimal.ROUND_HALF_UP)
			.floatValue());
			this.sumnum_sum_tx.setText("总数量:" + totalQty);

			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}
	/**
	 * Order status from the mode 5 bundle. In matelistBind only "已提交" and "未提交" set an adapter;
	 * any other value sets none.
	 */
	private String status;

	/**
	 * 申购，维修保养
	 * 
	 */
	public void matelistBind(String result) {
		// Binds mode 5. It clears billof itself, then parses items the same way mateBind does. ID
		// and totalQty go into fields, where onIntentClick1 and the submit check in onIntentClick
		// read them.
		billof.clear();
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			ID = jb.getIntValue("ID");
			String billNo = jb.getString("billNo");
			totalQty = jb.getString("totalQty");
			jb.getString("totalAmount");
			JSONObject obd = JSON.parseObject(jb.getString("data"));
			JSONArray ary = JSON.parseArray(obd.getString("items"));
			JSONObject autobrands = null;
			BillOf billOf = null;
			if (ary != null && ary.size() > 0) {
				for (int i = 0; i < ary.size(); i++) {
					autobrands = JSON.parseObject(ary.get(i).toString());
					if (autobrands != null) {
						String ID = autobrands.getString("ID");
						int qty = autobrands.getIntValue("qty");
						int goodsId = autobrands.getIntValue("goodsId");
						double J_UnitCost = autobrands.getDoubleValue("J_UnitCost");
						String j_name = autobrands.getString("j_name");
						String j_spec = autobrands.getString("J_Spec");
						billOf = new BillOf(j_name, autobrands.getString("unitName"), j_spec, qty, goodsId,
								J_UnitCost, ID);
						billof.add(billOf);
					}
				}
			}
			// Submitted orders get the read-only adapter mode 5 on gencenter_list. Unsubmitted
			// orders switch to the swipe listView with adapter mode 6, where quantities can be
			// edited and rows deleted.
			if (status.equals("已提交")) {
				this.gencenter_list.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.GONE);
				this.gencenter_list
						.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 5));
				this.gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						BillOf billOf = billof.get(i);
						Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
						Bundle b = new Bundle();
						b.putString("djId", djId);
						b.putString("idd", billOf.getID());
						b.putInt("id", billOf.getGoodsI());
						b.putInt("num", 5);
						intent.putExtra("data", b);
						startActivity(intent);
					}
				});
			} else if (status.equals("未提交")) {
				this.gencenter_list.setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
				this.listView.setAdapter(
						new BillOfAdapter(this, billof, R.layout.home_material_billof_abill_item, 6));

				// Each row gets two swipe actions, each 90 dp wide. Index 0, "查看", opens the
				// details; index 1, "删除", asks for confirmation and then deletes. The switch in
				// the click listener depends on this order.
				SwipeMenuCreator creator = new SwipeMenuCreator() {
					@Override
					public void create(SwipeMenu menu) {
						createMenu(menu);
					}

					private void createMenu(SwipeMenu menu) {
						SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
						item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
						item1.setWidth(dp2px(90));
						item1.setTitle("查看");
						item1.setTitleSize(18);
						item1.setTitleColor(Color.WHITE);
						menu.addMenuItem(item1);

						SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
						item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
						item2.setWidth(dp2px(90));
						item2.setTitle("删除");
						item2.setTitleSize(18);
						item2.setTitleColor(Color.WHITE);
						menu.addMenuItem(item2);
					}
				};
				this.listView.setMenuCreator(creator);
				this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
						// position indexes billof, the same list the adapter shows.
						BillOf billOf = billof.get(position);
						switch (index) {
						case 0:
							Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
							Bundle b = new Bundle();
							b.putString("djId", djId);
							b.putString("idd", billOf.getID());
							b.putInt("id", billOf.getGoodsI());
							b.putInt("num", 5);
							intent.putExtra("data", b);
							startActivity(intent);
							break;
						case 1:
							new ActionSheetDialog(BillOfMaterialActivity.this).builder().setTitle("是否确认删除")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The delete sends the row's string ID with DELETE_CODE.
									// onSuccess then reloads the whole mode and shows a message
									// without reading the reply's status.
									_Volley().volleyRequest_GET(
											"/mobileHandle/materialapply/requestOrderList.ashx?ID="
													+ billOf.getID()
													+ "&action=deletegoods",
													DELETE_CODE, BillOfMaterialActivity.this);
								}
							}).show();
							break;
						}
						return false;
					}
				});

				this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						BillOf billOf = billof.get(i);
						Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
						Bundle b = new Bundle();
						b.putString("djId", djId);
						b.putString("idd", billOf.getID());
						b.putInt("id", billOf.getGoodsI());
						b.putInt("num", 5);
						intent.putExtra("data", b);
						startActivity(intent);
					}
				});

			}

			obd.getString("requestIDs");
			int totalsize = obd.getIntValue("totalsize");
			double totalAmount = obd.getDoubleValue("totalAmount");
			int pageindex = obd.getIntValue("pageCount");

			JSONArray ary_ = JSON.parseArray(obd.getString("projectinfo"));
			JSONObject ob_3 = null;
			if (ary_ != null && ary_.size() > 0) {
				for (int i = 0; i < ary_.size(); i++) {
					ob_3 = JSON.parseObject(ary_.get(i).toString());
					if (ob_3 != null) {
						int id2 = ob_3.getIntValue("ID");
						String address = ob_3.getString("projectAddress");
						String sname = ob_3.getString("projectName");
						String floorCode = ob_3.getString("floorCode");
						String roomCode = ob_3.getString("roomCode");
					}
				}
			}
			this.title_nameroom_tx.setText("单据(" + billNo + ")");
			this.sum_money_tx.setText("");
			this.name_gs_tx.setText("总金额:" + new BigDecimal(totalAmount).setScale(1, BigDecimal.ROUND_HALF_UP)
			.floatValue());
			this.sumnum_sum_tx.setText("总数量:" + totalQty);
			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result. For example, 90 dp
	 * gives 180 px at density 2.0 and 135 px at density 1.5.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Holds the grid entries that pass Utils.mIncluteDomainUrl, or the attachment URLs from
	 * materialBind. It is cleared and refilled before each use, and onActivityResult puts it first
	 * when it rebuilds the grid.
	 */
	private ArrayList<String> gallPics = new ArrayList<String>();
    public void materialBind(String result) {
		// Binds mode 4. companyname is read from the top level and isShowSignPerson from data;
		// when isShowSignPerson is 1 the operation button becomes "代签收". Items carry repertoryId,
		// a status string and requestOrder, and adapter mode 4 draws them.
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			String companyName = jb.getString("companyname");
			JSONObject obd = JSON.parseObject(jb.getString("data"));
			isShowSignPerson = obd.getIntValue("isShowSignPerson");
			if (num == 4 && isShowSignPerson == 1) {
				this.setOperationContent("代签收");// 材料详情(业主端)
			}
			JSONArray ary_gen = JSON.parseArray(obd.getString("items"));
			JSONObject obg = null;
			BillOf billOf = null;
			if (ary_gen != null && ary_gen.size() > 0) {
				for (int i = 0; i < ary_gen.size(); i++) {
					obg = JSON.parseObject(ary_gen.get(i).toString());
					if (obg != null) {
						int repertoryId = obg.getIntValue("repertoryId");
						int requestOrder = obg.getIntValue("requestOrder");
						String j_name = obg.getString("j_name");
						String expend = obg.getString("expend");
						String ststus = obg.getString("ststus");
						ststus.equals("1");
						String unitPrice = obg.getString("unitPrice");
						String j_Spec = obg.getString("J_Spec");
						billOf = new BillOf(j_name, expend, repertoryId, unitPrice, ststus, j_Spec, requestOrder);
						billof.add(billOf);
					}
				}
			}

			// Attachments are turned into full URLs with Utils.getImageFileUrl and replace the
			// grid contents. A missing attachments array leaves the grid as it was, while an empty
			// array sets it to zero pictures.
			gallPics.clear();
			JSONArray ary_img = JSON.parseArray(obd.getString("attachments"));
			JSONObject obg_img = null;
			if (ary_img != null) {
				for (int j = 0; j < ary_img.size(); j++) {
					obg_img = JSON.parseObject(ary_img.get(j).toString());
					if (obg_img != null) {
						gallPics.add(Utils.getImageFileUrl(obg_img.getString("path")));
					}
				}
				imageSelectView.setGridNum(gallPics.size(),"");
				imageSelectView.setResults(gallPics);
			}

			// A data status of 1 shows the confirm bar and the add-picture icon. Any other value
			// hides both, and also hides the whole grid when there are no pictures.
			if (obd.getIntValue("status") == 1) {
				this.r_tij.setVisibility(View.VISIBLE);
				this.r_tij.setOnClickListener(this);
				imageSelectView.setImageIconGone(0);
			} else {
				this.r_tij.setVisibility(View.GONE);
				imageSelectView.setImageIconGone(View.GONE);
				if (gallPics.size() == 0) {
					imageSelectView.setVisibility(View.GONE);
				}
			}

			this.gencenter_list
					.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 4));

			this.gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// A tap opens MaterialDetailsActivity in its mode 4 with djId and the row's
					// repertoryId as "id".
					BillOf billOf = billof.get(i);
					Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
					Bundle b = new Bundle();
					b.putString("djId", djId);
					b.putInt("id", billOf.getRepertoryId());
					b.putInt("num", 4);
					intent.putExtra("data", b);
					startActivity(intent);
				}
			});

			// requestIDs decides whether the select button in onClick can open the mode 6 list.
			requestIDs = obd.getString("requestIDs");

			int totalsize = obd.getIntValue("totalsize");
			int pageindex = obd.getIntValue("pageCount");

			JSONArray ary_ = JSON.parseArray(obd.getString("projectinfo"));
			JSONObject ob_3 = null;
			if (ary_ != null && ary_.size() > 0) {
				// Each projectinfo entry overwrites the title, so the last entry wins.
				for (int i = 0; i < ary_.size(); i++) {
					ob_3 = JSON.parseObject(ary_.get(i).toString());
					if (ob_3 != null) {
						String address = "";
						String sname = "";
						String floorCode = "";
						String roomCode = "";
						int id2 = ob_3.getIntValue("ID");
						address = ob_3.getString("projectAddress");
						sname = ob_3.getString("projectName");
						floorCode = ob_3.getString("floorCode");
						roomCode = ob_3.getString("roomCode");
						this.title_nameroom_tx.setText(sname + floorCode + roomCode);
						this.sum_money_tx.setText("");
						this.sumnum_sum_tx.setText("");
					}
				}
			}

			this.name_gs_tx.setText("" + companyName);
			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}

	/**
	 * requestIDs comes from mode 4 data. totalQty is stored by modes 5 and 6 and checked before a
	 * mode 5 submit; mode 7 only fills a local of the same name, so this field keeps its old value
	 * there.
	 */
	private String requestIDs, totalQty;

	/**
	 * Every response first hides the loading dialog and ends the refresh, and is then routed by
	 * request code. Code 355 is a list load: on status 200, billof is cleared, gencenter_list is
	 * shown and the mode's binder runs; otherwise the message is shown with alertFins.
	 */
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {
			if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
				billof.clear();
				this.gencenter_list.setVisibility(View.VISIBLE);
				if (num == 1) {
					Bind(result);//物料账单 供货方
				} else if (num == 2) {
					distriBind(result);//物料账单 供货方配送详情
				} else if (num == 3) {
					projectdistriBind(result);//施工能力-施工能力间-进场申请单 材料详情
				} else if (num == 4) {
					materialBind(result);//业主端-买材料-哪个详情
				} else if (num == 5) {
					matelistBind(result);//维修保养申购单详情
				} else if (num == 6) {
					mateBind(result);//供货方单据
				} else if (num == 7) {
					matepushBind(result);//申购 材料申购
				}
			}else {
				DialogBox.alertFins(this,Utils.jsonIsTrue(result).getString("msg"));
			}
		}else if (requestCode == 20872) {
			// Code 20872 is the reply to the add-checked-goods POST. The guard is reopened
			// whatever the status. On success, the subscribe fragment is told by broadcast and the
			// list is reloaded.
			sumbittype = true;
			if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
				DialogBox.alert(this, "添加成功");
				BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
				billof.clear();
				if (num == 7) {
					initData();
				} else {
					getData(url);
				}
			}else {
				DialogBox.alert(this,Utils.jsonIsTrue(result).getString("msg"));
			}
		}else if (requestCode == 357) {
			// Code 357 is the reply to the submit request; its body is not read here.
			DialogBox.alertFins(this, "提交成功");//申购提交
		}  else if (requestCode == 732) {
			// Here 732 is the reply to the allok POST sent after the picture upload. It is handled
			// apart from the 732 used as the image activity request code.
			DialogBox.alertFins(this,Utils.jsonIsTrue(result).getString("msg"));
		} else if (requestCode == 20840) {
			// A quantity change (20840) is followed by a reload of url under GETNUMBER_CODE. That
			// reply only refreshes the header totals; the rows are not rebound.
			_Volley().volleyRequest_GET(url, GETNUMBER_CODE, this);
		} else if (requestCode == 21131) {
			// Code 21131 is the upload reply. Grid entries that pass mIncluteDomainUrl have
			// Utils.getHost() removed and are joined with commas, then the upload result is
			// appended. For example, entries p1 and p2 with result r give "p1,p2,r"; with an empty
			// result only "p1,p2" is sent.
			setLoadingDiaLog(true);
			Map<String, Object> map = new HashMap<String, Object>();
			String path = "";
			for (int i = 0; i < imageSelectView.getResults().size(); i++) {
				if (Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
					if (path.equals("")) {
						path += imageSelectView.getResults().get(i).replace(Utils.getHost(), "");
					} else {
						path += "," + imageSelectView.getResults().get(i).replace(Utils.getHost(), "");
					}
				}
			}
			if (result.equals("")) {
				map.put("path", path);
			} else {
				map.put("path", path + "," + result);
			}
			// The path list is POSTed with action allok for this djId and project id, and the
			// reply arrives as 732.
			_Volley().volleyStringRequest_POST(
					"/mobileHandle/materialapply/goodsdistribution.ashx?action=allok&djId=" + djId + "&pId=" + id, 732,
					map, this);
		} else if (requestCode == GETNUMBER_CODE) {// 单项数量修改
			JSONObject jb = Utils.jsonIsTrue(result);
			int succ = jb.getIntValue("status");
			if (succ == 200) {
				JSONObject ob = JSON.parseObject(jb.getString("data"));
				// The total amount is read as a double and rounded half up to one decimal; e.g.
				// 12.75 shows as "12.8".
				double totalAmount = ob.getDoubleValue("totalAmount");
				this.sumnum_sum_tx.setText("总数量:" + jb.getString("totalQty"));
				this.name_gs_tx.setText("总金额:" + new BigDecimal(totalAmount).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue());
			} else {
				String msg = jb.getString("msg");
				DialogBox.alert(this, msg);
			}
		} else if (requestCode == DELETE_CODE) {//申购 删除
			// After a delete, the mode is reloaded and then the message is shown.
			initData();
			DialogBox.alert(this, "材料删除成功");
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		// A failure resets the submit guard and hides both lists behind the empty image; the next
		// successful load shows gencenter_list again, and mode 5 then picks its own list.
		sumbittype = true;
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		this.nocontent_img.setVisibility(View.VISIBLE);
		this.gencenter_list.setVisibility(View.GONE);
		this.listView.setVisibility(View.GONE);
		Config.setRequestFailure(this, result);
	}

	/**
	 * Supplies the layout in which initView's findViewById calls look up every view.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_billofmaterial_main);
	}

	/**
	 * The title is set from the bundle's "title" in initView instead.
	 */
	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View backBtn) {
		finish();
	}

	/**
	 * Handles the right-hand operation button. In mode 5 with an unsubmitted order, it submits
	 * only if totalQty is neither null nor "0", and sumbittype blocks repeat taps until a failure
	 * reopens it. In mode 4 with isShowSignPerson 1, it opens SubstituteForSigningActivity with
	 * djId parsed as an int, so djId must be numeric there.
	 */
	@Override
	protected void onIntentClick(View intentBtn) {
		if (num == 5) {// 提交申购
			if (status.equals("未提交")) {
				if (totalQty == null || totalQty.equals("0")) {
					DialogBox.alert(this, "请添加材料后再提交！");
				} else {
					if (sumbittype) {
						sumbittype = false;
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/materialapply/requestOrderList.ashx?action=submitrequetorder&djId=" + djId,
								357, BillOfMaterialActivity.this);
					}
				}
			}
		} else if (num == 4 && isShowSignPerson == 1) {// 代签收
			Intent intent = new Intent(this, SubstituteForSigningActivity.class);
			intent.putExtra("id", Integer.valueOf(djId));
			intent.putExtra("type", 1);
			intent.putExtra("projectId", id);
			startActivity(intent);
		}
	}

	/**
	 * Opens this activity again in mode 7 to add goods, passing the order ID read by matelistBind.
	 * If no mode 5 load has finished yet, ID is still 0.
	 */
	@Override
	protected void onIntentClick1(View intentBtn) {// 添加申购 业主
		Intent intent = new Intent(BillOfMaterialActivity.this, BillOfMaterialActivity.class);
		Bundle b = new Bundle();
		b.putString("title", "材料申购");
		b.putInt("ID", ID);
		b.putInt("id", id);
		b.putInt("num", 7);
		intent.putExtra("data", b);
		startActivity(intent);
	}

	/**
	 * Order ID for mode 7, read from the bundle's "ID". It is sent as djId in the cllistall URL
	 * and as pid when checked goods are added.
	 */
	private int wuid;
	/**
	 * 申购线下新增材料列表
	 */
	public void matepushBind(String result) {
		// Binds mode 7. Rows carry goodsI, the unit cost, a string ID and J_checked, and adapter
		// mode 7 draws them with checkboxes. The method also rebuilds the brand, category and
		// origin filter lists from goodsbrands, categorys and localitys, which the tab dialogs
		// then show.
		JSONObject jb = JSON.parseObject(result);
		int succ = jb.getIntValue("status");
		if (succ == 200) {
			// ID and totalQty here are locals; the fields with the same names keep their values.
			int ID = jb.getIntValue("ID");
			String billNo = jb.getString("billNo");
			String totalQty = jb.getString("totalQty");
			jb.getString("totalAmount");
			JSONObject obd = JSON.parseObject(jb.getString("data"));

			JSONArray ary = JSON.parseArray(obd.getString("items"));
			JSONObject autobrands = null;
			BillOf billOf = null;
			if (ary != null && ary.size() > 0) {
				for (int i = 0; i < ary.size(); i++) {
					autobrands = JSON.parseObject(ary.get(i).toString());
					if (autobrands != null) {
						String ID2 = autobrands.getString("ID");
						int goodsId = autobrands.getIntValue("goodsId");
						double J_UnitCost = autobrands.getDoubleValue("J_UnitCost");
						String j_name = autobrands.getString("j_name");
						String j_spec = autobrands.getString("J_Spec");
						boolean J_checked = autobrands.getBooleanValue("J_checked");
						billOf = new BillOf(j_name, autobrands.getString("unitName"), j_spec, goodsId, J_UnitCost,
								ID2, J_checked);
						billof.add(billOf);
					}
				}
			}
			this.gencenter_list.setAdapter(
					new BillOfAdapter(this, billof, R.layout.home_material_billof_abill_item, 7));

			double totalAmount = obd.getDoubleValue("totalAmount");
			int totalsize = obd.getIntValue("totalsize");
			int pageindex = obd.getIntValue("pageCount");

			// New lists are created on every load, so the filter options always match the latest
			// response. The tab dialogs read these lists, so they need a finished mode 7 load
			// first.
			cleft = new ArrayList<BillSipnner>();
			ccenter = new ArrayList<BillSipnner>();
			cright = new ArrayList<BillSipnner>();
			// Each list starts with its own "all" entry of ID 0.
			BillSipnner name = new BillSipnner(0, "全部品牌");
			cleft.add(name);
			name = new BillSipnner(0, "全部分类");
			ccenter.add(name);
			name = new BillSipnner(0, "全部产地");
			cright.add(name);

			JSONArray ary_c = JSON.parseArray(obd.getString("goodsbrands"));
			JSONObject ary_c_ = null;
			if (ary_c != null && ary_c.size() > 0) {
				for (int i = 0; i < ary_c.size(); i++) {
					ary_c_ = JSON.parseObject(ary_c.get(i).toString());
					if (ary_c_ != null) {
						int bid = ary_c_.getIntValue("brandId");
						name = new BillSipnner(bid, ary_c_.getString("brandname"));
						cleft.add(name);
					}
				}
			}

			ary_c = JSON.parseArray(obd.getString("categorys"));
			if (ary_c != null && ary_c.size() > 0) {
				for (int i = 0; i < ary_c.size(); i++) {
					ary_c_ = JSON.parseObject(ary_c.get(i).toString());
					if (ary_c_ != null) {
						int cid = ary_c_.getIntValue("categoryId");
						name = new BillSipnner(cid, ary_c_.getString("categoryame"));
						ccenter.add(name);
					}
				}
			}

			ary_c = JSON.parseArray(obd.getString("localitys"));
			if (ary_c != null && ary_c.size() > 0) {
				for (int i = 0; i < ary_c.size(); i++) {
					ary_c_ = JSON.parseObject(ary_c.get(i).toString());
					if (ary_c_ != null) {
						// Origins are read from "id" and "localityname".
						int lid = ary_c_.getIntValue("id");
						name = new BillSipnner(lid, ary_c_.getString("localityname"));
						cright.add(name);

					}
				}
			}

			ary_c = JSON.parseArray(obd.getString("projectinfo"));
			ary_c_ = null;
			if (ary_c != null && ary_c.size() > 0) {
				for (int i = 0; i < ary_c.size(); i++) {
					ary_c_ = JSON.parseObject(ary_c.get(i).toString());
					if (ary_c_ != null) {
						String address = "";
						String sname = "";
						String floorCode = "";
						String roomCode = "";
						int id = ary_c_.getIntValue("ID");
						address = ary_c_.getString("projectAddress");
						sname = ary_c_.getString("projectName");
						floorCode = ary_c_.getString("floorCode");
						roomCode = ary_c_.getString("roomCode");
					}
				}
			}
			this.title_nameroom_tx.setText("单据(" + billNo + ")");
			this.sum_money_tx.setText("");
			this.name_gs_tx.setText("总金额:" + new BigDecimal(totalAmount).setScale(1, BigDecimal.ROUND_HALF_UP)
			.floatValue());
			this.sumnum_sum_tx.setText("总数量:" + totalQty);

			if (billof.size() == 0) {
				this.nocontent_img.setVisibility(View.VISIBLE);
			} else {
				this.nocontent_img.setVisibility(View.GONE);
			}
		} else {
			String msg = jb.getString("msg");
			DialogBox.alert(this, msg);
		}
	}

	/**
	 * Routes four clickable views by id. Each view is bound only in the modes that set it up in
	 * initView or materialBind.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zqueren_lineai:// 确认
			// After confirmation, the grid's pictures are uploaded under 21131. The loading text
			// changes only when there is at least one picture, but the upload is sent even for an
			// empty list.
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false).addSheetItem("确认",
							ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									setLoadingDiaLog(true);
									if (imageSelectView.getResults().size() > 0) {
										setLoadingContent("上传图片中");
									}
									_Volley().volleyUpload(
											imageSelectView.getResults(),
											21131,
											BillOfMaterialActivity.this);
								}
							})
					.show();
			break;
		case R.id.selectsheng_btn:// 选择
			// requestIDs that is null or "0" means there is no order to open. Otherwise it becomes
			// the djId of a mode 6 screen, with id fixed at 5.
			if (requestIDs == null || requestIDs.equals("0")) {
				DialogBox.alert(this, "此申购单暂无详情");
			} else {
				Intent intent = new Intent(BillOfMaterialActivity.this, BillOfMaterialActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "材料列表");
				b.putString("djId", requestIDs);
				b.putInt("id", 5);
				b.putInt("num", 6);
				intent.putExtra("data", b);
				startActivity(intent);
			}
			break;
		case R.id.titintent_rela:// 维修保养 供货方所有单据
			Intent intent = new Intent(BillOfMaterialActivity.this, PurchaseDetailsActivity.class);
			Bundle b = new Bundle();
			b.putString("djId", djId);
			intent.putExtra("data", b);
			startActivity(intent);
			break;
		case R.id.add_titx:// 添加勾选的材料
			// Checked goods IDs are joined with commas; for example, 12 and 40 become "12,40," and
			// the trailing comma is then cut. sumbittype stops a second POST until the 20872 reply
			// or a failure reopens it.
			if (num == 7) {
				String cids = "";
				for (String id : goodids) {
					cids += id + ",";
				}
				if (cids != "") {
					cids = cids.substring(0, cids.length() - 1);
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("goodsIdStr", cids);// 勾选ID
					if (sumbittype) {
						sumbittype = false;
						_Volley().volleyStringRequest_POST("/mobileHandle/materialapply/AddApply.ashx?action=addbyDetailsios&pid=" + wuid, 20872, maps,
								this);
					}
				} else {
					ToastUtils.showShortToast(this, "请选择材料");
				}
			}
			break;
		}
	}

	/**
	 * Row list shared by the binders, adapters and item listeners. Loads clear it in place before
	 * refilling, and each bind sets a new adapter on it.
	 */
	private ArrayList<BillOf> billof = new ArrayList<BillOf>();
	/**
	 * Filter options for mode 7, built by matepushBind: cleft holds brands, ccenter categories and
	 * cright origins.
	 */
	private List<BillSipnner> ccenter, cleft, cright;

	/**
	 * Active mode 7 filters, kept as strings, where empty means no filter. They persist across
	 * loads until a tab choice changes them.
	 */
	private String bid = "", cid = "", lostid = "";
	private ArrayList<String> goodids;
	/**
	 * Reset to true by onFailure and by any 20872 reply.
	 */
	private Boolean sumbittype = true;// true为可以提交;false:不可提交

	/**
	 * Builds one sheet item per brand. A choice sets bid to that brand's ID, or to empty for the
	 * all entry, and also clears lostid before reloading.
	 */
	@Override
	public void tabLeft() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		dialog.setTitle("请选择品牌");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		for (int i = 0; i < cleft.size(); i++) {
			final BillSipnner bill = cleft.get(i);
			dialog.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// bid is set from the ID first and cleared when the all entry is picked, so
					// picking it sends an empty bId, not 0.
					bid = bill.getId() + "";
					tabBtn.setLeft(bill.getName());
					if (bill.getName().equals("全部品牌")) {
						bid = "";
					}
					lostid = "";
					initData();
				}
			});
		}
		dialog.show();
	}

	/**
	 * Same pattern as tabLeft, for categories; only cid changes, and the other filters are kept.
	 */
	@Override
	public void tabCenter() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		dialog.setTitle("请选择分类");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		for (int i = 0; i < ccenter.size(); i++) {
			final BillSipnner bill = ccenter.get(i);
			dialog.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					cid = bill.getId() + "";
					tabBtn.setCenter(bill.getName());
					// Choosing the "all" entry, the first of ccenter, clears the category filter.
					if (bill.getName().equals("全部分类")) {
						cid = "";
					}
					initData();
				}
			});
		}
		dialog.show();
	}

	/**
	 * Same pattern for origins; a choice sets lostid and keeps bid and cid.
	 */
	@Override
	public void tabRight() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		dialog.setTitle("请选择产地");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		for (int i = 0; i < cright.size(); i++) {
			final BillSipnner bill = cright.get(i);
			dialog.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					lostid = bill.getId() + "";
					tabBtn.setRight(bill.getName());
					// This matches the list's own first entry, so choosing it clears the origin
					// filter.
					if (bill.getName().equals("全部产地")) {
						lostid = "";
					}
					initData();
				}
			});

		}
		dialog.show();
	}

	/**
	 * A filter option for the mode 7 tab dialogs: id goes into the URL, and name is shown and
	 * compared with the all labels.
	 */
	private class BillSipnner {
		private String name;
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public BillSipnner(int id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * Draws billof rows in an adapter mode fixed at construction, separate from the activity's
	 * num. Activity modes 1 to 4 pass the same number, mode 5 passes 5 or 6 depending on the order
	 * status, mode 6 passes 5 and mode 7 passes 7. Adapter modes 6 and 7 go with the abill item
	 * layout and the others with the repair item layout.
	 */
	private class BillOfAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * The list passed in, which is the activity's billof, so each row reflects its contents at
		 * the time the row is drawn.
		 */
		private List<BillOf> billof;
		private int resourceId;
		private Context mContext;
		/**
		 * Adapter mode; inside this class it hides the activity's num.
		 */
		private int num;
		private Resources resources = null;

		public BillOfAdapter(Context mContext, List<BillOf> billof, int resourceId, int num) {
			resources = mContext.getResources();
			this.mContext = mContext;
			this.billof = billof;
			this.resourceId = resourceId;
			this.num = num;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return billof.size();
		}

		public Object getItem(int position) {
			return billof.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * New rows are inflated and get their listeners once; recycled rows get their views back
		 * from the ViewHolder tag. Binding then sets text, colours and sizes by mode, so each mode
		 * must set every view it uses, or a recycled row keeps the values of an earlier item.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			final BillOf billOf = (BillOf) getItem(position);
			View view;
			ViewHolder viewHolder;
			TextView cohetitle_tx, time_tx, left_wuse_tx, left_red_tx, jiao_tx;
			EditText left_red;
			RelativeLayout mate_relat;
			CheckBox push_check;
			if (convertView == null) {
				view = inflater.inflate(resourceId, null);
				cohetitle_tx = (TextView) view.findViewById(R.id.cohetitle_tx);
				time_tx = (TextView) view.findViewById(R.id.time_tx);
				left_wuse_tx = (TextView) view.findViewById(R.id.left_wuse_tx);
				// Mode 6 wires the quantity watcher once, when the row is inflated; the watcher
				// reads the BillOf that the binder stores as the field's tag, so a recycled row
				// sends updates under the ID of the item it now shows.
				if (num == 6) {// 购物车修改
					left_red = (EditText) view.findViewById(R.id.left_red_tx);
					mate_relat = (RelativeLayout) view.findViewById(R.id.mate_relat);
					push_check = (CheckBox) view.findViewById(R.id.push_check);
					final View itemView = view;
					left_red.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							EditText left_red = (EditText) itemView.findViewById(R.id.left_red_tx);
							BillOf rowBill = (BillOf) left_red.getTag();
							// The watcher fires on every text change, including the setText done
							// while binding. Comparing with the row's qty keeps that bind from
							// sending an update, and a non-integer entry such as "" or "2.5" sends
							// nothing.
							if (Utils.isInteger(left_red.getText().toString())
									&& !left_red.getText().toString().equals(String.valueOf(rowBill.getQty()))) {
								// Each accepted change sends its own request. For example, with
								// qty 3, clearing the field sends nothing, typing 1 sends QTY=1,
								// and then typing 2 sends QTY=12.
								_Volley().volleyRequest_GET(
										"/mobileHandle/materialapply/requestOrderList.ashx?ID=" + rowBill.getID()
										+ "&QTY=" + left_red.getText().toString() + "&action=updateqty",
										20840, BillOfMaterialActivity.this);
							}
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
					// This holder leaves left_red_tx and jiao_tx null, so mode 6 binding only uses
					// the EditText and the checkbox from it.
					view.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx, left_red, mate_relat, push_check));
					left_red_tx = null;
					jiao_tx = null;
				} else if (num == 7) {
					left_red = (EditText) view.findViewById(R.id.left_red_tx);
					jiao_tx = (TextView) view.findViewById(R.id.jiao_tx);
					push_check = (CheckBox) view.findViewById(R.id.push_check);
					mate_relat = (RelativeLayout) view.findViewById(R.id.mate_relat);
					// The checkbox listener is attached only when the row is first inflated and
					// reads the BillOf that the binder stores as the checkbox's tag; it keeps that
					// item's J_checked in step, and goodids collects goods IDs as strings, each at
					// most once.
					push_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							BillOf rowBill = (BillOf) buttonView.getTag();
							rowBill.setJ_checked(isChecked);
							if (isChecked) {
								if (!goodids.contains(String.valueOf(rowBill.getGoodsI()))) {
									goodids.add(String.valueOf(rowBill.getGoodsI()));// 获取选中的物资ID
								}
							} else {
								if (goodids != null) {
									goodids.remove(String.valueOf(rowBill.getGoodsI()));
								}
							}
						}
					});
					// Mode 7's holder has jiao_tx, the checkbox, the EditText and the row
					// container, but no left_red_tx.
					view.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx, jiao_tx, push_check, left_red, mate_relat));
					left_red_tx = null;
				} else {
					// Other modes read left_red_tx as a plain TextView and leave the editing views
					// null.
					left_red_tx = (TextView) view.findViewById(R.id.left_red_tx);
					view.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx, left_red_tx));
					mate_relat = null;
					left_red = null;
					jiao_tx = null;
					push_check = null;
				}
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
				cohetitle_tx = viewHolder.cohetitle_tx;
				time_tx = viewHolder.time_tx;
				left_wuse_tx = viewHolder.left_wuse_tx;
				left_red_tx = viewHolder.left_red_tx;
				left_red = viewHolder.left_red;
				mate_relat = viewHolder.mate_relat;
				jiao_tx = viewHolder.jiao_tx;
				push_check = viewHolder.push_check;
			}
			if (num == 1) {// 物料账单 供货方
				cohetitle_tx.setText("" + billOf.getJ_name());
				// Summation and quantity replace ".00000" with ".00", so "25.00000" shows as
				// ￥25.00; other decimals are left as they are.
				time_tx.setText("￥" + billOf.getSummation().replace(".00000", ".00"));
				left_wuse_tx.setText("规格:" + billOf.getJ_spec());
				left_red_tx.setText("数量:  " + billOf.getExpend().replace(".00000", ".00"));
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(14);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				left_red_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_red_tx.setTextSize(14);
			} else if (num == 2) {// 供货方 配送详情
				cohetitle_tx.setText("" + billOf.getJ_name());
				time_tx.setText("");
				left_wuse_tx.setText("规格:" + billOf.getJ_spec());
				left_red_tx.setText("数量:" + billOf.getExpend().replace(".00000", ".00"));
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(15);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				left_red_tx.setTextColor(resources.getColor(R.color.wuse7));
				left_red_tx.setTextSize(14);
			} else if (num == 3) {// 材料详情
				cohetitle_tx.setText("" + billOf.getJ_name());
				time_tx.setText("");
				left_wuse_tx.setText("规格:" + billOf.getJ_Spec());
				// Modes 3 and 4 drop ".00000" entirely, so "5.00000" shows as 5.
				left_red_tx.setText("数量:  " + billOf.getExpend().replace(".00000", ""));
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(15);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				left_red_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_red_tx.setTextSize(14);
			} else if (num == 4) {// 材料详情业主端
				cohetitle_tx.setText("" + billOf.getJ_name());
				time_tx.setText("");
				left_wuse_tx.setText("规格:" + billOf.getJ_Spec());
				left_red_tx.setText("数量:  " + billOf.getExpend().replace(".00000", ""));
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(15);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				// Status "0" keeps the time slot empty and colours the quantity wuse7. Any other
				// value shows "单项确认" and uses wuse4. The time text is reset above because rows are
				// recycled.
				if (billOf.getStstus().equals("0")) {
					left_red_tx.setTextColor(resources.getColor(R.color.wuse7));
				} else {
					time_tx.setText("单项确认");
					left_red_tx.setTextColor(resources.getColor(R.color.wuse4));
				}
				left_red_tx.setTextSize(14);
			} else if (num == 5) {// 申购单详情
				cohetitle_tx.setText(billOf.getJ_name() + " (单位: " + billOf.getUnitName() + ")");
				// The unit cost is rounded half up to one decimal, as the totals are, so 3.14
				// shows as ￥3.1.
				time_tx.setText("￥" + new BigDecimal(billOf.getJ_UnitCost())
				.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
				left_wuse_tx.setText("规格:" + billOf.getJ_Spec());
				// The quantity slot is blanked in mode 5.
				left_red_tx.setText("");
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(15);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				left_red_tx.setTextSize(14);
			} else if (num == 6) {// 购物车详情
				cohetitle_tx.setText(billOf.getJ_name() + " (单位: " + billOf.getUnitName() + ")");
				time_tx.setText("￥" + new BigDecimal(billOf.getJ_UnitCost())
				.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
				left_wuse_tx.setText("规格:" + billOf.getJ_Spec());
				// The tag must be set before setText, because setText fires the watcher, and the
				// watcher reads the tag to find the item.
				left_red.setTag(billOf);
				left_red.setText("" + billOf.getQty());
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(15);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				// The checkbox from the shared layout is hidden in mode 6.
				push_check.setVisibility(View.GONE);
			} else if (num == 7) {// 购物车详情
				jiao_tx.setVisibility(View.GONE);
				cohetitle_tx.setText(billOf.getJ_name() + " (单位: " + billOf.getUnitName() + ")");
				time_tx.setText("￥" + new BigDecimal(billOf.getJ_UnitCost())
				.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
				left_wuse_tx.setText("规格:" + billOf.getJ_Spec());
				// Mode 7 hides the quantity field and the corner label, so the row is only used to
				// choose goods.
				left_red.setVisibility(View.GONE);
				// The tag is set before setChecked because, if the recycled box changes state, the
				// listener runs at once and must see this row's BillOf.
				push_check.setTag(billOf);
				push_check.setChecked(billOf.getJ_checked());
				cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
				cohetitle_tx.setTextSize(15);
				time_tx.setTextColor(resources.getColor(R.color.wuse7));
				time_tx.setTextSize(14);
				left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
				left_wuse_tx.setTextSize(14);
				final CheckBox checkBox = push_check;
				// The listener is replaced on each bind, so a click on the row toggles this row's
				// checkbox. That in turn runs the checked listener, which updates J_checked and
				// goodids.
				mate_relat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBox.isChecked()) {
							checkBox.setChecked(false);
						} else {
							checkBox.setChecked(true);
						}
					}
				});
			}
			return view;
		}

		/**
		 * Caches a row's views. The constructor used depends on the mode, and any view not passed
		 * in stays null.
		 */
		class ViewHolder {

			TextView cohetitle_tx, time_tx, left_wuse_tx, left_red_tx, jiao_tx;
			EditText left_red;
			RelativeLayout mate_relat;
			CheckBox push_check;

			public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView left_red_tx) {
				this.cohetitle_tx = cohetitle_tx;
				this.time_tx = time_tx;
				this.left_wuse_tx = left_wuse_tx;
				this.left_red_tx = left_red_tx;
			}

			public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, EditText left_red, RelativeLayout mate_relat, CheckBox push_check) {
				super();
				this.cohetitle_tx = cohetitle_tx;
				this.time_tx = time_tx;
				this.left_wuse_tx = left_wuse_tx;
				this.left_red = left_red;
				this.mate_relat = mate_relat;
				this.push_check = push_check;
			}

			public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView jiao_tx, CheckBox push_check, EditText left_red, RelativeLayout mate_relat) {
				super();
				this.cohetitle_tx = cohetitle_tx;
				this.time_tx = time_tx;
				this.left_wuse_tx = left_wuse_tx;
				this.jiao_tx = jiao_tx;
				this.push_check = push_check;
				this.left_red = left_red;
				this.mate_relat = mate_relat;
			}
		}
	}

	/**
	 * One row type for every mode, with a field set per binder. Spec and goods ID each have more
	 * than one field: modes 1 and 2 read j_spec and the others J_Spec; goodsId is a string in
	 * modes 1 and 3, goodId an int in mode 2, and goodsI an int in modes 5 to 7. Each constructor
	 * fills only its binder's subset and leaves the rest null, 0 or false.
	 */
	private class BillOf {

		private String j_name, unitName, j_spec, expend, summation, ID, GetListByFuKuanTongzhi, goodsId, brandname,ccName;
		private int qty, goodsI, repertoryId, goodId, SaleOrder, requestOrder;
		private double J_UnitCost;
		private String locality, j_remark,ststus, unitPrice, totalPrice;
		private String J_Spec;
		private boolean J_checked;

		/**
		 * J_checked is the only field changed after construction, by the mode 7 checkbox listener.
		 */
		public boolean getJ_checked() {
			return J_checked;
		}

		public void setJ_checked(boolean j_checked) {
			J_checked = j_checked;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public int getQty() {
			return qty;
		}

		public void setQty(int qty) {
			this.qty = qty;
		}

		public int getGoodsI() {
			return goodsI;
		}

		public void setGoodsI(int goodsI) {
			this.goodsI = goodsI;
		}

		public double getJ_UnitCost() {
			return J_UnitCost;
		}

		public void setJ_UnitCost(double j_UnitCost) {
			J_UnitCost = j_UnitCost;
		}

		public int getRequestOrder() {
			return requestOrder;
		}

		public void setRequestOrder(int requestOrder) {
			this.requestOrder = requestOrder;
		}

		public int getGoodId() {
			return goodId;
		}

		public void setGoodId(int goodId) {
			this.goodId = goodId;
		}

		public int getRepertoryId() {
			return repertoryId;
		}

		public void setRepertoryId(int repertoryId) {
			this.repertoryId = repertoryId;
		}

		public String getJ_remark() {
			return j_remark;
		}

		public void setJ_remark(String j_remark) {
			this.j_remark = j_remark;
		}

		public String getLocality() {
			return locality;
		}

		public void setLocality(String locality) {
			this.locality = locality;
		}

		public String getUnitName() {
			return unitName;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

		public String getBrandname() {
			return brandname;
		}

		public void setBrandname(String brandname) {
			this.brandname = brandname;
		}

		public String getCcName() {
			return ccName;
		}

		public void setCcName(String ccName) {
			this.ccName = ccName;
		}

		public String getUnitPrice() {
			return unitPrice;
		}

		public void setUnitPrice(String unitPrice) {
			this.unitPrice = unitPrice;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGetListByFuKuanTongzhi() {
			return GetListByFuKuanTongzhi;
		}

		public void setGetListByFuKuanTongzhi(String getListByFuKuanTongzhi) {
			GetListByFuKuanTongzhi = getListByFuKuanTongzhi;
		}

		public String getJ_name() {
			return j_name;
		}

		public void setJ_name(String j_name) {
			this.j_name = j_name;
		}

		public String getJ_spec() {
			return j_spec;
		}

		public void setJ_spec(String j_spec) {
			this.j_spec = j_spec;
		}

		public String getExpend() {
			return expend;
		}

		public void setExpend(String expend) {
			this.expend = expend;
		}

		public String getSummation() {
			return summation;
		}

		public void setSummation(String summation) {
			this.summation = summation;
		}

		public int getSaleOrder() {
			return SaleOrder;
		}

		public void setSaleOrder(int saleOrder) {
			SaleOrder = saleOrder;
		}

		public String getStstus() {
			return ststus;
		}

		public void setStstus(String ststus) {
			this.ststus = ststus;
		}

		public String getJ_Spec() {
			return J_Spec;
		}

		public void setJ_Spec(String j_Spec) {
			J_Spec = j_Spec;
		}

		/**
		 * Used by Bind for mode 1.
		 */
		public BillOf(String goodsId, String getListByFuKuanTongzhi, String j_name, String j_spec, String expend,
				String summation) {
			super();
			this.goodsId = goodsId;
			GetListByFuKuanTongzhi = getListByFuKuanTongzhi;
			this.j_name = j_name;
			this.j_spec = j_spec;
			this.expend = expend;
			this.summation = summation;
		}

		/**
		 * Used by distriBind for mode 2; the int goods ID goes into goodId.
		 */
		public BillOf(String j_name, String j_spec, String expend, int goodId, int repertoryId, String j_remark,
				String locality, String unitName, String brandname,String ccName, String unitPrice, String totalPrice) {
			super();
			this.j_name = j_name;
			this.j_spec = j_spec;
			this.expend = expend;
			this.goodId = goodId;
			this.repertoryId = repertoryId;
			this.j_remark = j_remark;
			this.locality = locality;
			this.unitName = unitName;
			this.brandname = brandname;
			this.ccName = ccName;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
		}

		/**
		 * Used by projectdistriBind for mode 3; the spec goes into J_Spec.
		 */
		public BillOf(String goodsId, String j_name, String expend, int repertoryId, String unitPrice,
				String totalPrice, int SaleOrder, String ststus, String J_Spec) {
			super();
			this.goodsId = goodsId;
			this.j_name = j_name;
			this.expend = expend;
			this.repertoryId = repertoryId;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
			this.SaleOrder = SaleOrder;
			this.ststus = ststus;
			this.J_Spec = J_Spec;
		}

		/**
		 * Used by materialBind for mode 4; the j_spec parameter is stored in J_Spec, which adapter
		 * mode 4 reads.
		 */
		public BillOf(String j_name, String expend, int repertoryId, String unitPrice, String ststus, String j_spec,
				int requestOrder) {
			super();
			this.j_name = j_name;
			this.expend = expend;
			this.repertoryId = repertoryId;
			this.unitPrice = unitPrice;
			this.ststus = ststus;
			this.J_Spec = j_spec;
			this.requestOrder = requestOrder;
		}

		/**
		 * Used by matelistBind and mateBind. qty is the value the mode 6 quantity field is
		 * compared with, and ID is sent with quantity updates and deletes.
		 */
		public BillOf(String j_name, String unitName, String j_spec, int qty, int goodsI, double j_UnitCost,
				String ID) {
			super();
			this.j_name = j_name;
			this.unitName = unitName;
			this.J_Spec = j_spec;
			this.qty = qty;
			this.goodsI = goodsI;
			J_UnitCost = j_UnitCost;
			this.ID = ID;
		}

		/**
		 * Used by matepushBind for mode 7; j_checked sets the checkbox state when the row is
		 * bound.
		 */
		public BillOf(String j_name, String unitName, String j_spec, int goodsI, double j_UnitCost, String ID,
				boolean j_checked) {
			super();
			this.j_name = j_name;
			this.unitName = unitName;
			this.J_Spec = j_spec;
			this.goodsI = goodsI;
			J_UnitCost = j_UnitCost;
			this.ID = ID;
			J_checked = j_checked;
		}
	}
}
