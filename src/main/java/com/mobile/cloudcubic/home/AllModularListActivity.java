/*
 * Shows one of many paged lists and opens a detail screen when a row is tapped. The choice of list
 * comes from the "title", "left", "center" and "right" strings of the "data" bundle. onCreate
 * picks a row adapter, a list view and a request prefix, and pageData adds the tab index, page
 * size, page number and search keyword before sending a GET with request code 355. onSuccess
 * clears the lists when page 1 comes back, then hands the JSON to the bind method for the current
 * screen, which appends rows to the list shared with the adapter and notifies it. Tab clicks,
 * search, pull-down and pull-up all go back through pageData, sharing page_index, generalIndex and
 * SearchKeyWork.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomerGenearActivity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.MeasurementListActivity;
import com.mobile.cloudcubic.home.entity.AccountDe;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.finance.AccountDetaActivity;
import com.mobile.cloudcubic.home.finance.NoticeDetailsActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.ProjectPaymentActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.AccountAdapter;
import com.mobile.cloudcubic.home.listadapter.BusinessAdapter;
import com.mobile.cloudcubic.home.listadapter.CommissionAdapter;
import com.mobile.cloudcubic.home.listadapter.ConstrgressAdapter;
import com.mobile.cloudcubic.home.listadapter.CusterListAdapter;
import com.mobile.cloudcubic.home.listadapter.CustomerAdapter;
import com.mobile.cloudcubic.home.listadapter.DocumentAdapter;
import com.mobile.cloudcubic.home.listadapter.FianFlowingAdapter;
import com.mobile.cloudcubic.home.listadapter.MaterialCostAdapter;
import com.mobile.cloudcubic.home.listadapter.NoticeAdapter;
import com.mobile.cloudcubic.home.listadapter.PaymentAdapter;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.home.listadapter.RepairAdapter;
import com.mobile.cloudcubic.home.listadapter.ReportAdapter;
import com.mobile.cloudcubic.home.listadapter.SettlementAdapter;
import com.mobile.cloudcubic.home.listadapter.TargetCusterAdapter;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.MaterialDistributionActivity;
import com.mobile.cloudcubic.home.material.afor.MaterialScienceListActivity;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
import com.mobile.cloudcubic.home.project.LeafletActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部模块列表：按标题加载对应的分页列表
 */
@SuppressLint({"HandlerLeak", "CutPasteId"})
public class AllModularListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TabAdvanced.onTabCick {
    // Three-tab bar labelled from left, center and right. Its callbacks tabLeft, tabCenter and
    // tabRight reset paging and reload the list for the chosen tab.
    private TabAdvanced tabBtn;
    // Looked up, shown and wired only on the 我的工地 screen. Its click opens the site map from
    // onClick.
    private Button amapLoc;
    // Swipe-menu list used by the customer screens (近一月客户, 目标客户, 客户列表, 需做测量, 应做方案). Their binders
    // make it visible, hide gencenter_list, and install its swipe menus and row-click handlers.
    private SideslipListView listView;
    // Plain list used by every other screen. Its row taps always go to this activity's
    // onItemClick, which dispatches on title.
    private ListView gencenter_list;
    private SearchView searchView;
    // Either empty or "&keyword=" plus the encoded search text. pageData appends it verbatim as
    // the last query piece, so it must keep its leading "&". Pull-down resets it to empty.
    private String SearchKeyWork = "";
    // At most one of these adapters is ever created, by the onCreate branch for the current
    // screen, so every use elsewhere is null-checked or reached only on that screen. Each adapter
    // holds one of the lists below, which are cleared and refilled in place so the adapter keeps
    // showing their current contents.
    private AccountAdapter mAccountter;
    private CustomerAdapter mCustomerter;
    private ConstrgressAdapter mConstrgresster;
    private ProjectGenAdapter mProjectter;
    private ReportAdapter mReportter;
    private CommissionAdapter mCommissionter;
    private DocumentAdapter mDocumentter;
    private CusterListAdapter mCusterlistter;
    private TargetCusterAdapter mTargetCusterter;
    private BusinessAdapter mBusinesster;
    private PaymentAdapter mPaymentter;
    private SettlementAdapter mSettlementter;
    private NoticeAdapter mNoticeter;
    private RepairAdapter mRepairter;
    private FianFlowingAdapter mFianFlowter;
    private MaterialCostAdapter mMaterialCostter;
    // Rows for 账户明细, filled by accountBind.
    private List<AccountDe> accountDe = new ArrayList<AccountDe>();
    // Rows for 分部工程, filled by constrBind.
    private List<ConstrGress> constrGress = new ArrayList<ConstrGress>();
    // Rows for 近一月客户 (GenBind) and 历史推荐 (recommendation). Swipe and row-click handlers index into
    // this list by position.
    private List<Customer> customer = new ArrayList<Customer>();

    // Rows for 财务流水, filled by fianFlowingBind.
    private List<FianFlowingWater> fian = new ArrayList<FianFlowingWater>();
    // Rows for 我的佣金 and 业务提成 (Bind) and for 项目结算 (settlementBind).
    private List<Commission> general = new ArrayList<Commission>();
    // Only the values 0, 1 and 2 are ever assigned. It is sent as the tab parameter of every
    // request. For 派工管理 the tabs map left→2, center→0, right→1; on other screens they map left→0,
    // center→1, right→2. It never equals 3, so initData never mistakes a refresh for a load-more.
    private int generalIndex = 0;// 当前标签对应的tabIndex参数
    private PullToRefreshScrollView mScrollView;
    // Rows for 付款通知, filled by noticeBind.
    private List<Notice> notice = new ArrayList<Notice>();
    // Page requested next, starting at 1. onSuccess treats a response that arrives while this is 1
    // as a fresh load and empties the lists before binding it.
    private int page_index = 1; // 当前第几页
    // Rows per page, sent as pageSize in every request.
    private final int page_size = 20; // 当前一页显示的行数
    // Balance text and its header block exist only on the 账户明细 screen. onCreate looks them up
    // there, and accountBind writes the balance.
    private TextView money_txt;
    private RelativeLayout zicRela;
    private int egid;//分部工程专用 项目id
    private String title;
    // Tab labels. left also selects the mode: "近一月客户" and "目标客户" are tested before title, both in
    // onCreate and in onSuccess.
    private String left, center, right;
    // Read only for 客户列表. It holds "0" to "5" or "7", is sent as projectType, picks the screen
    // title, and chooses between custerBind and custerlistBind.
    private String num;//分主页客户列表使用的区分
    // Project id and source read only for 历史推荐 and placed in its request prefix.
    private int projectid;//历史推荐使用的项目id
    private String source;//客户来源
    // Request prefix for the current screen, ending with the name of its tab parameter
    // ("&tabIndex=", "&tabindex=" or "&type="). pageData supplies the value right after it.
    private String url;
    // Rows for most screens. It is shared by the project, customer-list, payment, repair and
    // material adapters, and is never reassigned while the activity runs.
    private List<ProjectGen> projectGen = new ArrayList<ProjectGen>();

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity with the application's activity list before any view work.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Every setting comes from the "data" bundle. Without it the screen shows a toast and
        // closes before touching views or starting a request.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle == null) {
            ToastUtils.showShortCenterToast(this, "程序异常，请重试");
            finish();
            return;
        }
        title = bundle.getString("title");
        left = bundle.getString("left");
        center = bundle.getString("center");
        right = bundle.getString("right");
        // The 账户明细 balance header must be revealed and its text view found here, because
        // accountBind writes to money_txt without looking it up.
        if (title.equals("账户明细")) {
            zicRela = (RelativeLayout) findViewById(R.id.zic_rela);
            zicRela.setVisibility(View.VISIBLE);
            money_txt = (TextView) findViewById(R.id.money_txt);
        } else if (title.equals("客户列表")) {
            num = bundle.getString("num");
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach);
        // The tab bar is labelled and wired before any request, so its callbacks can reset paging
        // for whichever list the branch below sets up.
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        listView = (SideslipListView) findViewById(R.id.listView);
        tabBtn.setContent(left, center, right);
        tabBtn.setOnTabClick(this);
        setTitleContent(title);
        // Utils.PROJECT_LEDGE is a one-shot global flag. It is read and reset to 0 here, so only
        // this launch is affected. It switches the tab bar to style 2 and starts on the index
        // tabRight would send: 2 on most screens, 1 on 派工管理.
        if (Utils.PROJECT_LEDGE == 1) {
            Utils.PROJECT_LEDGE = 0;
            tabBtn.setStyle(2);
            generalIndex = 2;
            if (title.equals("派工管理")) {
                generalIndex = 1;
            }
        } else {
            // Without the flag, 派工管理 starts on index 2, which is what tabLeft sends for that
            // screen, so the left tab's data loads first.
            if (title.equals("派工管理")) {
                generalIndex = 2;
            }
        }
        // Each branch below follows the same steps: set the empty view, build one adapter over a
        // shared list, set url, then request page 1 for generalIndex. The two left-label tests
        // come first, so they win over any title.
        if (left.equals("近一月客户")) {
            ScrollConstants.setListViewEmpty(listView, AllModularListActivity.this);
            mCustomerter = new CustomerAdapter(this, customer, R.layout.home_all_modularlist_item, 1);
            listView.setAdapter(mCustomerter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=bussionessclientlist" + "&tabIndex=";
            // With generalIndex 0 this requests
            // "...action=bussionessclientlist&tabIndex=0&pageSize=20&pageindex=1".
            pageData(url, generalIndex, page_size, page_index);
        } else if (left.equals("目标客户")) {
            ScrollConstants.setListViewEmpty(listView, AllModularListActivity.this);
            // 目标客户, 需做测量 and 应做方案 share TargetCusterAdapter over projectGen, and onSuccess routes
            // all three to targetcusterBind.
            mTargetCusterter = new TargetCusterAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            listView.setAdapter(mTargetCusterter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=clientlist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("我要跟单")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mDocumentter = new DocumentAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mDocumentter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=merchandislist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("客户列表")) {
            ScrollConstants.setListViewEmpty(listView, AllModularListActivity.this);
            // num is passed to the adapter and also sent as projectType, so the server and the row
            // layout both see which customer kind is shown.
            mCusterlistter = new CusterListAdapter(this, projectGen, R.layout.home_all_modularlist_item1, num);
            listView.setAdapter(mCusterlistter);
            // num picks the visible title. "3" also switches to tab style 2 and starts on index 2,
            // the same index tabRight sends. Any other value keeps the title "客户列表".
            if (num.equals("1")) {
                setTitleContent("潜在客户");
            } else if (num.equals("2")) {
                setTitleContent("目标客户");
            } else if (num.equals("3")) {
                tabBtn.setStyle(2);
                generalIndex = 2;
                setTitleContent("有效客户");
            } else if (num.equals("4")) {
                setTitleContent("弃单客户");
            } else if (num.equals("5")) {
                setTitleContent("签单客户");
            } else if (num.equals("0")) {
                setTitleContent("全部客户");
            } else if (num.equals("7")) {
                setTitleContent("定金客户");
            }
            // For num "2" and generalIndex 0 the prefix becomes
            // "...action=clientlibsprojectlist&projectType=2&tabIndex=", and pageData then adds
            // "0&pageSize=20&pageindex=1".
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=clientlibsprojectlist&projectType=" + num + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("报备客户")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mReportter = new ReportAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mReportter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=treasurelist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("我的佣金")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mCommissionter = new CommissionAdapter(this, general, R.layout.home_all_modularlist_item);
            gencenter_list.setAdapter(mCommissionter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=commissionlist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("派工管理")) {
            // Help keys for this screen are passed to setHelpView. The same happens for 工程预算, 材料申购
            // and 材料签收 below.
            setHelpView("project", "PGGL");
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&isnew=1" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("我的工地")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);

            // The map button is shown and wired only on this screen. onClick opens
            // InstalledMapActivity from it.
            amapLoc = (Button) findViewById(R.id.amap_locentri);
            amapLoc.setVisibility(View.VISIBLE);
            amapLoc.setOnClickListener(this);

            url = "/mobileHandle/myproject/myprojectlist.ashx?action=project-projectlist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("设计方案")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=designschemeitem" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("分部工程")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mConstrgresster = new ConstrgressAdapter(this, constrGress, R.layout.home_all_modularlist_constrgress_item);
            gencenter_list.setAdapter(mConstrgresster);
            // egid arrives from the 施工进度 branch of onItemClick, which relaunches this activity as
            // 分部工程. Bundle.getInt gives 0 when the key is absent.
            egid = bundle.getInt("egid");
            url = "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=list&projectId=" + egid + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("需做测量")) {
            ScrollConstants.setListViewEmpty(listView, AllModularListActivity.this);
            mTargetCusterter = new TargetCusterAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            listView.setAdapter(mTargetCusterter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=shouldbemeasured" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("应做方案")) {
            ScrollConstants.setListViewEmpty(listView, AllModularListActivity.this);
            mTargetCusterter = new TargetCusterAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            listView.setAdapter(mTargetCusterter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=shouldbescheme" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("工程预算")) {
            setHelpView("project", "CGYS");
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=proposedbook" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("项目材料")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=xm" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("材料申购")) {
            setHelpView("base", "CLSG");
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=sg" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("在线验收") || title.equals("工地评分")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            // 在线验收 and 工地评分 share one branch and differ only in the action value, "ys" or "pf".
            // onSuccess sends both to beforeacceptanceBind.
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=" + (title.equals("在线验收") ? "ys" : "pf") + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("材料签收")) {
            setHelpView("base", "CLQS");
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=ps" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("甲供材料")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=jg" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("业务提成")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mBusinesster = new BusinessAdapter(this, general, R.layout.home_all_modularlist_item);
            gencenter_list.setAdapter(mBusinesster);
            url = "/mobileHandle/myproject/myProjectlist.ashx?action=tclist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("账户明细")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mAccountter = new AccountAdapter(this, accountDe, R.layout.home_all_modularlist_item2);
            gencenter_list.setAdapter(mAccountter);
            // On this screen the tab index is sent as "type". Tab 1 requests
            // "...action=list&type=1&pageSize=20&pageindex=1".
            url = "/mobileHandle/financial/accountinfo.ashx?action=list&type=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("项目付款")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mPaymentter = new PaymentAdapter(this, projectGen, R.layout.home_all_modularlist_item4);
            gencenter_list.setAdapter(mPaymentter);
            // This prefix uses lowercase "tabindex", so the tab value follows that name.
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=projectwaterlist&tabindex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("付款通知")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mNoticeter = new NoticeAdapter(this, notice, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mNoticeter);
            // The request carries a fixed "phoneType=ios", and noticeBind reads its "rows" from
            // the data object.
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=noteslistios&phoneType=ios" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("项目备用金")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
            gencenter_list.setAdapter(mProjectter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=byjList&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("材料费用")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            // 材料费用 uses its own adapter over projectGen. beforeacceptanceBind picks
            // mMaterialCostter for this title and mProjectter for the others.
            mMaterialCostter = new MaterialCostAdapter(this, projectGen, R.layout.home_all_modularlist_item);
            gencenter_list.setAdapter(mMaterialCostter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=pList&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("项目结算")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            // 项目结算 rows go into general. Its responses are handled by the non-200 branch of
            // onSuccess, keyed on "tabIndex".
            mSettlementter = new SettlementAdapter(this, general, R.layout.home_all_modularlist_item);
            gencenter_list.setAdapter(mSettlementter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=xmjslist" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("维修基金")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mRepairter = new RepairAdapter(this, projectGen, R.layout.home_all_modularlist_item);
            gencenter_list.setAdapter(mRepairter);
            url = "/mobileHandle/myproject/myprojectlist.ashx?action=repair" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("财务流水")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            mFianFlowter = new FianFlowingAdapter(this, fian, R.layout.home_all_modularlist_item3);
            gencenter_list.setAdapter(mFianFlowter);
            url = "/mobileHandle/financial/financialWater.ashx?action=fwList" + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        } else if (title.equals("历史推荐")) {
            ScrollConstants.setListViewEmpty(gencenter_list, AllModularListActivity.this);
            // This is the same CustomerAdapter class as for 近一月客户, but with mode 2 and a separate
            // recommendation row layout.
            mCustomerter = new CustomerAdapter(this, customer, R.layout.home_all_modularlist_recommendation_item, 2);
            gencenter_list.setAdapter(mCustomerter);
            projectid = bundle.getInt("projectid");
            source = bundle.getString("source");
            // projectid and source are spliced in as they are. For projectid 12 and source "a" the
            // prefix is "...historyPush&projectid=12&source=a&tabIndex=".
            url = "/mobileHandle/client/myclientdetail.ashx?action=historyPush&projectid=" + projectid + "&source=" + source + "&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        }
        // Only 我的客户 gets the add icon, and onIntentClick acts only for that title. Its list itself
        // is loaded by the left-label branches above.
        if (title.equals("我的客户")) {
            setOperationImage(R.mipmap.icon_all_add);
        }
        // All gencenter_list taps go to onItemClick. listView taps are handled by listeners that
        // the customer binders install.
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // The pull-to-refresh container is found first, because httpInit configures its labels and
        // listeners.
        httpInit();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String text) {
                // A search restarts from page 1 on the current tab. The typed text has any literal
                // "&keyword=" removed and is URI-encoded, so "A B" becomes "&keyword=A%20B".
                // initData then reloads, because generalIndex is never 3.
                page_index = 1;
                SearchKeyWork = "&keyword=" + Uri.encode(text.replace("&keyword=", ""));
                initData(generalIndex);
            }
        });
    }

    private void httpInit() {
        // BOTH enables pulling at the top for refresh and at the bottom for the next page.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header proxy (true, false) carries the pull-down labels, and the footer proxy
        // (false, true) below carries the pull-up labels.
        ILoadingLayout startLabels = mScrollView.getLoadingLayoutProxy(true, false);// 得到头部的布局
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("加载中，请稍后...");// 刷新时
        startLabels.setReleaseLabel("松手刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mScrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载中，请稍后...");// 加载时
        endLabels.setReleaseLabel("松手加载...");// 上拉达到一定距离时，显示的提示
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the search keyword and clears the search box, then reloads page
                // 1 of the current tab.
                SearchKeyWork = "";
                searchView.setClear();
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up passes 3, the value initData treats as "load next page".
                initData(3);
            }
        });
    }

    /**
     * 分页请求数据
     *
     * @param url       接口地址
     * @param posi      tabIndex参数
     * @param page_size 每页行数
     * @param page      页码
     */
    private void pageData(String url, int posi, int page_size, int page) {
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // The request path is built by plain concatenation, so url must end with the name of its
        // tab parameter and SearchKeyWork is appended verbatim as the last piece. For example,
        // "...action=xm&tabIndex=" with posi 1 and page 2 gives
        // "...action=xm&tabIndex=1&pageSize=20&pageindex=2", followed by "&keyword=" and the
        // encoded search text.
        String path = url + posi + "&pageSize=" + page_size + "&pageindex=" + page + SearchKeyWork;
        // Request code 355 marks a list page for onSuccess and onFailure. This activity receives
        // both callbacks.
        _Volley().volleyRequest_GET(path, 355, this);
    }

    /**
     * 数据清空
     */
    private void listClear() {
        // All seven lists are emptied whatever the screen, in place, so each adapter keeps its
        // list reference.
        general.clear();
        customer.clear();
        projectGen.clear();
        constrGress.clear();
        accountDe.clear();
        notice.clear();
        fian.clear();
        // Adapters are told at once, so old rows disappear before the new response arrives.
        notifyAdapters();
    }

    /**
     * 通知已创建的列表适配器数据已变化
     */
    private void notifyAdapters() {
        // Only the adapter created in onCreate is non-null, so just that one is refreshed.
        if (mAccountter != null) mAccountter.notifyDataSetChanged();
        if (mCustomerter != null) mCustomerter.notifyDataSetChanged();
        if (mConstrgresster != null) mConstrgresster.notifyDataSetChanged();
        if (mProjectter != null) mProjectter.notifyDataSetChanged();
        if (mReportter != null) mReportter.notifyDataSetChanged();
        if (mCommissionter != null) mCommissionter.notifyDataSetChanged();
        if (mDocumentter != null) mDocumentter.notifyDataSetChanged();
        if (mCusterlistter != null) mCusterlistter.notifyDataSetChanged();
        if (mTargetCusterter != null) mTargetCusterter.notifyDataSetChanged();
        if (mBusinesster != null) mBusinesster.notifyDataSetChanged();
        if (mPaymentter != null) mPaymentter.notifyDataSetChanged();
        if (mSettlementter != null) mSettlementter.notifyDataSetChanged();
        if (mNoticeter != null) mNoticeter.notifyDataSetChanged();
        if (mRepairter != null) mRepairter.notifyDataSetChanged();
        if (mFianFlowter != null) mFianFlowter.notifyDataSetChanged();
        if (mMaterialCostter != null) mMaterialCostter.notifyDataSetChanged();
    }

    /**
     * 刷新数据，3为加载下一页
     */
    private void initData(int e) {
        // A value other than 3 means refresh. Callers pass generalIndex (0 to 2) for pull-down and
        // search, and 3 for pull-up.
        if (e != 3) {//判断刷新
            page_index = 1;
            pageData(url, generalIndex, page_size, page_index);
        } else {
            // 账户明细 and 财务流水 do not page. Their page_index is only ever set to 1, so pull-up clears
            // the lists and fetches page 1 again.
            if (title.equals("账户明细") || title.equals("财务流水")) {
                listClear();
                pageData(url, generalIndex, page_size, page_index);
            } else {
                // Other screens move to the next page. Because page_index is then above 1,
                // onSuccess appends instead of clearing. With 20 rows shown, page 2 adds rows 21
                // to 40, and onFailure steps page_index back if the request fails.
                page_index++;
                pageData(url, generalIndex, page_size, page_index);
            }
        }

    }

    @Override
    public void onClick(View v) {  //跳转至工地地图
        // The map button is the only view registered here, and only on 我的工地.
        switch (v.getId()) {
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loader is hidden and the pull animation ended for every request code, before the
        // result is read.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            // 355 responses go through Utils.jsonIsTrue. Each bind method then parses the raw
            // string again on its own.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // When page 1 comes back, the old rows are dropped first, so tab switches,
                // refreshes and searches replace the list rather than extend it.
                if (page_index == 1) {
                    listClear();
                }
                // Routing mirrors onCreate: the left label is tested before title, so a 近一月客户
                // screen always reaches GenBind.
                if (left.equals("近一月客户")) {
                    GenBind(result);//近一月客户
                } else if (title.equals("我的佣金")) {
                    Bind(result);//佣金
                } else if (left.equals("目标客户") || title.equals("需做测量") || title.equals("应做方案")) {
                    targetcusterBind(result);//目标客户
                } else if (title.equals("我要跟单")) {
                    documentaryBind(result);//我要跟单
                } else if (title.equals("客户列表")) {
                    // For 客户列表, num "2" and "3" go to custerBind with its 跟单 and 弃单 swipe items.
                    // Every other num goes to custerlistBind, which has only 跟单.
                    if (num.equals("2") || num.equals("3")) {
                        custerBind(result);//客户列表
                    } else {
                        custerlistBind(result);//客户列表
                    }
                } else if (title.equals("报备客户")) {
                    reportBind(result);//报备客户
                } else if (title.equals("派工管理")) {
                    leafletBind(result);//派工管理
                } else if (title.equals("我的工地")) {
                    projectBind(result);//工地名片
                } else if (title.equals("设计方案")) {
                    projectBind(result);//工地名片
                } else if (title.equals("分部工程")) {
                    constrBind(result);//分部工程
                } else if (title.equals("工程预算")) {
                    projectBind(result);//工地名片
                } else if (title.equals("项目材料")) {
                    beforeacceptanceBind(result);//项目材料
                } else if (title.equals("材料申购")) {
                    beforeacceptanceBind(result);//材料申购
                } else if (title.equals("材料签收")) {
                    beforeacceptanceBind(result);//材料签收
                } else if (title.equals("甲供材料") || title.equals("在线验收") || title.equals("工地评分")) {
                    beforeacceptanceBind(result);//甲供材料
                } else if (title.equals("业务提成")) {
                    // When 业务提成 returns exactly the message "暂无数据！", the message is shown as an
                    // alert and no rows are bound.
                    if (jsonObject.getString("msg").equals("暂无数据！")) {
                        DialogBox.alert(AllModularListActivity.this, jsonObject.getString("msg"));
                    } else {
                        Bind(result);
                    }
                } else if (title.equals("账户明细")) {
                    accountBind(result);//账户明细
                } else if (title.equals("项目付款")) {
                    projectpaymentBind(result);//项目付款
                } else if (title.equals("付款通知")) {
                    noticeBind(result);//付款通知
                } else if (title.equals("项目备用金")) {
                    leafletBind(result);//项目备用金
                } else if (title.equals("材料费用")) {
                    beforeacceptanceBind(result);//材料
                } else if (title.equals("维修基金")) {
                    repairBind(result);//维修基金
                } else if (title.equals("财务流水")) {
                    fianFlowingBind(result);//财务流水
                } else if (title.equals("历史推荐")) {
                    recommendation(result);
                }
            } else {
                // A non-200 status is not always an error. 项目结算 responses are recognised by a
                // "tabIndex" field equal to 200 and bound here. For other titles with that field
                // nothing happens, and any other response shows its msg.
                if (jsonObject.getIntValue("tabIndex") == 200) {
                    if (title.equals("项目结算")) {
                        settlementBind(result);//项目结算
                    }
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            }
        } else if (requestCode == 357) {
            // Code 357 responses, when status is 200, open a RongIM group chat using the returned
            // id as a string and the returned name as its title.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                int gid = jsonObject.getIntValue("id");
                RongIM.getInstance().startGroupChat(this, gid + "", jsonObject.getString("name"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures stop the loading UI and report the error. The lists are left as they were,
        // and a failed load-more steps page_index back so the same page is requested again.
        if (requestCode == 355 && page_index > 1) {
            // Only list requests step back, and only past page 1, so a later pull-up asks for the
            // same page again.
            page_index--;
        }
        // Error reporting is left to Config.setRequestFailure.
        Config.setRequestFailure(AllModularListActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must hold every view onCreate looks up, including both lists, the search
        // view, the tab bar and the pull-to-refresh container.
        setContentView(R.layout.home_allmodular_search_main);
    }

    @Override
    protected String setTitleString() {
        // Returns null. The visible title is set through setTitleContent in onCreate instead.
        return null;
    }

    @Override
    protected void onBackClick(View view) {//返回
        finish();
    }

    @Override
    protected void onIntentClick(View view) {//新增跳转到客户界面
        // Only 我的客户 reacts to the title-bar action. When Utils.getPermission returns true for the
        // role key, an alert is shown and no screen opens.
        if (title.equals("我的客户")) {
            if (Utils.getPermission(this, "permission_params_main_role")) {
                DialogBox.alert(AllModularListActivity.this, "暂无身份，无法录入客户！");  //权限标识
                return;
            }
            Intent intent = new Intent(this, AddCustomerActivity.class);
            Bundle b = new Bundle();
            // type 0 for 近一月客户 and 1 for 目标客户. Any other left label sends a bundle without "type".
            if (left.equals("近一月客户")) {
                b.putInt("type", 0);
            } else if (left.equals("目标客户")) {
                b.putInt("type", 1);
            }
            intent.putExtra("data", b);
            startActivity(intent);
        }
    }

    @Override
    public void tabLeft() {
        // On 派工管理 the left tab sends 2. Every other screen sends 0.
        generalIndex = 0;
        page_index = 1;
        if (title.equals("派工管理")) {
            generalIndex = 2;
        }
        // Lists are cleared before the request, so the previous tab's rows vanish at once, and
        // page 1 of the new tab is requested.
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void tabCenter() {
        // On 派工管理 the center tab sends 0. Every other screen sends 1.
        generalIndex = 1;
        page_index = 1;
        if (title.equals("派工管理")) {
            generalIndex = 0;
        }
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void tabRight() {
        // On 派工管理 the right tab sends 1. Every other screen sends 2.
        generalIndex = 2;
        page_index = 1;
        if (title.equals("派工管理")) {
            generalIndex = 1;
        }
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    /**
     * 历史推荐
     *
     * @param result
     */
    private void recommendation(String result) {
        JSONObject json = JSON.parseObject(result);
        // status is checked again even though onSuccess already required 200. Rows are read from
        // data.rows.
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONArray array = JSON.parseObject(data).getJSONArray("rows");
            // An empty or absent rows array adds nothing, but the adapter is still notified, so a
            // cleared page 1 shows as empty.
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // The 10-argument Customer holds project, address and client fields plus
                        // CurrentProjectStatus, for the recommendation row layout.
                        Customer ca = new Customer(obj.getIntValue("projectId"),
                                obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("imgPath"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("companyname"),
                                obj.getIntValue("CurrentProjectStatus"));
                        customer.add(ca);
                    }
                }
            }
            mCustomerter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 近一月客户
     *
     * @param result
     */
    private void GenBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONArray array = JSON.parseObject(data).getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // This 15-argument Customer form carries summation, expend, designer,
                        // address and iscloud. The row-click handler below passes iscloud on.
                        Customer ca = new Customer(obj.getIntValue("projectId"),
                                obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("summation"),
                                obj.getString("expend"),
                                obj.getString("imgPath"),
                                obj.getString("projectType"),
                                obj.getString("designname"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("projectaddress"),
                                obj.getIntValue("iscloud"),
                                obj.getString("companyname"));
                        customer.add(ca);
                    }
                }
            }
            // This mode shows the swipe list and hides the plain list, so taps reach the listeners
            // set below rather than onItemClick.
            gencenter_list.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mCustomerter.notifyDataSetChanged();
            // Swipe menus and row clicks are installed only while page_index is 1. Later pages
            // reuse them, and they look rows up in customer by position at the time of the event.
            if (page_index <= 1) {
                listView.setMenuCreator(new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        // Only rows whose adapter view type is 2 get a menu. All other rows have
                        // no swipe actions.
                        switch (menu.getViewType()) {
                            case 2:
                                createMenu(menu);
                                break;
                        }

                    }

                    private void createMenu(SwipeMenu menu) {
                        SwipeMenuItem delete = new SwipeMenuItem(getApplicationContext());
                        delete.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                        delete.setWidth(dp2px(100));
                        delete.setTitle("跟单");
                        delete.setTitleSize(18);
                        delete.setTitleColor(Color.WHITE);
                        menu.addMenuItem(delete);
                    }
                });
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // An out-of-range position only logs the exception and leaves dep null, so
                        // nothing opens.
                        Customer dep = null;
                        try {
                            dep = customer.get(position);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("AllModularListActivity", e.toString());
                        }
                        if (dep != null) {
                            // Menu index 0 is the single "跟单" item. It opens
                            // DocumentaryLogActivity with num 1 and the row's project id.
                            switch (index) {
                                case 0:
                                    Intent upDepart = new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
                                    Bundle bd1 = new Bundle();
                                    bd1.putString("title", "客户跟踪");
                                    bd1.putInt("id", dep.getProjectId());
                                    bd1.putInt("num", 1);
                                    upDepart.putExtra("data", bd1);
                                    startActivity(upDepart);
                                    break;
                            }
                        }
                        return false;
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Customer dep = null;
                        try {
                            dep = customer.get(position);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("AllModularListActivity", e.toString());
                        }
                        if (dep != null) {
                            // The tap opens CustomerDetailsActivity with num 1, and forwards the
                            // row's iscloud value from the response.
                            Intent upDepart = new Intent(AllModularListActivity.this, CustomerDetailsActivity.class);
                            Bundle bd1 = new Bundle();
                            bd1.putString("title", "客户详情");
                            bd1.putInt("id", dep.getProjectId());
                            bd1.putInt("num", 1);
                            bd1.putInt("iscloud", dep.getIscloud());
                            upDepart.putExtra("data", bd1);
                            startActivity(upDepart);
                        }
                    }
                });
            }
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 财务流水
     *
     * @param result
     */
    private void fianFlowingBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            // This response keeps its rows under "items" rather than "rows", and Utils.TOTALCOUNT
            // is left unchanged.
            JSONArray array = JSON.parseObject(data).getJSONArray("items");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // The ID read here is checked in onItemClick, where 0 means the row has no
                        // detail screen.
                        FianFlowingWater ca = new FianFlowingWater(obj.getIntValue("ID"),
                                obj.getIntValue("sort"),
                                obj.getString("project"),
                                obj.getString("byTypeName"),
                                obj.getString("realPrice"),
                                obj.getString("ye"),
                                obj.getString("companyname"),
                                obj.getString("createTime"),
                                obj.getString("year"),
                                obj.getString("month"),
                                obj.getString("time"));
                        fian.add(ca);
                    }
                }
            }
            mFianFlowter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 付款通知
     *
     * @param result
     */
    private void noticeBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            // Utils.TOTALCOUNT is a shared static. Each binder that sets it overwrites the value
            // from the previous response.
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        Notice ca = new Notice(obj.getIntValue("id"),
                                obj.getIntValue("pID"),
                                obj.getString("projectname"),
                                obj.getString("addmoney"),
                                obj.getIntValue("skqsid"),
                                obj.getString("skqs"),
                                obj.getIntValue("ishandle"),
                                obj.getString("imgPath"),
                                obj.getString("createTime"));
                        notice.add(ca);
                    }
                }
            }
            mNoticeter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 账户明细
     *
     * @param result
     */
    private void accountBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            // The balance and the row array both sit at the top level of this response, not inside
            // "data". money_txt is non-null because only 账户明细, which set it up in onCreate,
            // reaches here.
            money_txt.setText("￥" + json.getString("allmoney"));
            JSONArray array = JSON.parseArray(json.getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        AccountDe ca = new AccountDe(obj.getString("ID"),
                                obj.getString("type"),
                                obj.getString("FinancialDes"),
                                obj.getString("Cash"),
                                obj.getString("allmoney"),
                                obj.getString("CreateTime"));
                        accountDe.add(ca);
                    }
                }
            }
            mAccountter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 报备客户
     *
     * @param result
     */
    private void reportBind(String result) {
        // No status check is done here. The only caller has already required status 200 in
        // onSuccess.
        JSONObject json = JSON.parseObject(result);
        String data = json.getString("data");
        JSONObject jsonC = JSON.parseObject(data);
        JSONArray array = jsonC.getJSONArray("rows");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    ProjectGen ca = new ProjectGen(obj.getString("projectname"),
                            obj.getString("propertyName"),
                            obj.getString("floorCode"),
                            obj.getString("roomCode"),
                            obj.getString("projectType"),
                            obj.getString("imgPath"),
                            obj.getString("clientname"),
                            obj.getString("treasureDate"),
                            obj.getIntValue("projectId"),
                            obj.getString("contactMobile"));
                    projectGen.add(ca);
                }
            }
        }
        mReportter.notifyDataSetChanged();

    }

    /**
     * 客户列表
     *
     * @param result
     */
    private void custerlistBind(String result) {
        JSONObject json = JSON.parseObject(result);
        String data = json.getString("data");
        JSONObject jsonC = JSON.parseObject(data);
        // Like reportBind, this relies on the status check in onSuccess rather than its own.
        Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
        JSONArray array = jsonC.getJSONArray("rows");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    ProjectGen ca = new ProjectGen(obj.getIntValue("projectId"),
                            obj.getString("projectname"),
                            obj.getString("propertyName"),
                            obj.getString("floorCode"),
                            obj.getString("roomCode"),
                            obj.getString("imgPath"),
                            obj.getString("projectType"),
                            obj.getString("designtype"),
                            obj.getString("designname"),
                            obj.getString("clientname"),
                            obj.getString("contactMobile"),
                            obj.getString("projectaddress"),
                            obj.getString("companyname"),
                            obj.getString("clerktype"),
                            obj.getString("clerkname"));
                    // projectGen is initialised at construction and never set to null, so rows are
                    // added to the list the adapter already holds.
                    if (projectGen == null) {
                        projectGen = new ArrayList<ProjectGen>();
                    }
                    projectGen.add(ca);
                }
            }
        }
        mCusterlistter.notifyDataSetChanged();
        // The swipe list is shown here, after binding. Menus and listeners are installed on every
        // page, each time replacing the previous ones.
        gencenter_list.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose adapter view type is 2 get the single grey "跟单" item.
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem upDepartment = new SwipeMenuItem(getApplicationContext());
                upDepartment.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                upDepartment.setWidth(dp2px(100));
                upDepartment.setTitle("跟单");
                upDepartment.setTitleSize(18);
                upDepartment.setTitleColor(Color.WHITE);
                menu.addMenuItem(upDepartment);

            }

        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                ProjectGen dep = null;
                try {
                    dep = projectGen.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllModularListActivity", e.toString());
                }
                if (dep != null) {
                    // Index 0 opens the follow-up log titled "跟单日志" with num 2, unlike GenBind's
                    // num 1.
                    switch (index) {
                        case 0:
                            Intent upDepart = new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
                            Bundle bd1 = new Bundle();
                            bd1.putString("title", "跟单日志");
                            bd1.putInt("id", dep.getProjectId());
                            bd1.putInt("num", 2);
                            upDepart.putExtra("data", bd1);
                            startActivity(upDepart);
                            break;
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ProjectGen dep = null;
                try {
                    dep = projectGen.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllModularListActivity", e.toString());
                }
                if (dep != null) {
                    // The tap opens CustomerGenearActivity with num 3 and the raw num string as
                    // "number". This matches what onItemClick sends for 客户列表.
                    Intent upDepart = new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("title", "客户详情");
                    bd1.putInt("id", dep.getProjectId());
                    bd1.putInt("num", 3);

                    bd1.putString("number", num);
                    upDepart.putExtra("data", bd1);
                    startActivity(upDepart);
                }
            }
        });
    }

    /**
     * 我要跟单
     *
     * @param result
     */
    private void documentaryBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // This 10-argument ProjectGen keeps lastTracking and trackingLogNotRead.
                        // Taps on these rows go through onItemClick on gencenter_list.
                        ProjectGen ca = new ProjectGen(obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getIntValue("projectId"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("lastTracking"),
                                obj.getString("trackingLogNotRead"),
                                obj.getString("imgPath"));
                        projectGen.add(ca);
                    }
                }
            }
            mDocumentter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 客户列表（目标客户、有效客户）
     *
     * @param result
     */
    private void custerBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        ProjectGen ca = new ProjectGen(obj.getIntValue("projectId"),
                                obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("imgPath"),
                                obj.getString("projectType"),
                                obj.getString("designtype"),
                                obj.getString("designname"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("projectaddress"),
                                obj.getString("companyname"),
                                obj.getString("clerktype"),
                                obj.getString("clerkname"));
                        // companyCode is kept on each row for screens that read it, such as the
                        // 需做测量 tap in targetcusterBind.
                        ca.setCompanyCode(obj.getString("companyCode"));
                        projectGen.add(ca);
                    }
                }
            }
            listView.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
            mCusterlistter.notifyDataSetChanged();
            // On view-type-2 rows the menu gets two items. Index 0 is grey "跟单", and index 1 is
            // red "弃单".
            listView.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    switch (menu.getViewType()) {
                        case 2:
                            createMenu(menu);
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem upDepartment = new SwipeMenuItem(getApplicationContext());
                    upDepartment.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                    upDepartment.setWidth(dp2px(100));
                    upDepartment.setTitle("跟单");
                    upDepartment.setTitleSize(18);
                    upDepartment.setTitleColor(Color.WHITE);
                    menu.addMenuItem(upDepartment);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    deleteItem.setWidth(dp2px(100));
                    deleteItem.setTitle("弃单");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            });
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    ProjectGen dep = null;
                    try {
                        dep = projectGen.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("AllModularListActivity", e.toString());
                    }
                    if (dep != null) {
                        switch (index) {
                            case 0:
                                Intent upDepart = new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
                                Bundle bd1 = new Bundle();
                                bd1.putString("title", "跟单日志");
                                bd1.putInt("id", dep.getProjectId());
                                bd1.putInt("num", 2);
                                upDepart.putExtra("data", bd1);
                                startActivity(upDepart);
                                break;
                            // Index 1 opens DisposableActivity with the project id and num 1.
                            case 1:
                                Intent disposable = new Intent(AllModularListActivity.this, DisposableActivity.class);
                                Bundle bu = new Bundle();
                                bu.putInt("id", dep.getProjectId());
                                bu.putInt("num", 1);
                                disposable.putExtra("data", bu);
                                startActivity(disposable);
                                break;
                        }
                    }
                    return false;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    ProjectGen dep = null;
                    try {
                        dep = projectGen.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("AllModularListActivity", e.toString());
                    }
                    if (dep != null) {
                        Intent upDepart = new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
                        Bundle bd1 = new Bundle();
                        bd1.putString("title", "客户详情");
                        bd1.putInt("id", dep.getProjectId());
                        // num "2" opens the details with num 1. The only other num routed here is
                        // "3", which gets num 3. Both pass num as "number".
                        if (num.equals("2")) {
                            bd1.putInt("num", 1);
                        } else {
                            bd1.putInt("num", 3);
                        }
                        bd1.putString("number", num);
                        upDepart.putExtra("data", bd1);
                        startActivity(upDepart);
                    }
                }
            });
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 目标客户 需做测量 应做方案
     *
     * @param result
     */

    private void targetcusterBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        ProjectGen ca = new ProjectGen(obj.getIntValue("projectId"),
                                obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("imgPath"),
                                obj.getString("projectType"),
                                obj.getString("designtype"),
                                obj.getString("designname"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("projectaddress"),
                                obj.getString("companyname"),
                                obj.getString("clerktype"),
                                obj.getString("clerkname"));
                        // companyCode is stored because the 需做测量 branch of the row-click handler
                        // forwards it to MeasurementListActivity.
                        ca.setCompanyCode(obj.getString("companyCode"));

                        projectGen.add(ca);
                    }
                }
            }
            listView.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
            mTargetCusterter.notifyDataSetChanged();
            // The creator is always built, but it is attached only on the 我的客户 and 客户列表 screens.
            // 需做测量 and 应做方案 get no swipe menu from here.
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    switch (menu.getViewType()) {
                        case 2:
                            createMenu(menu);
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem upDepartment = new SwipeMenuItem(
                            getApplicationContext());
                    upDepartment.setBackground(new ColorDrawable(Color.rgb(201,
                            201, 206)));
                    upDepartment.setWidth(dp2px(100));
                    upDepartment.setTitle("跟单");
                    upDepartment.setTitleSize(18);
                    upDepartment.setTitleColor(Color.WHITE);
                    menu.addMenuItem(upDepartment);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    deleteItem.setWidth(dp2px(100));
                    deleteItem.setTitle("弃单");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };
            if (title.equals("我的客户") || title.equals("客户列表")) {
                listView.setMenuCreator(creator);
            }
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    ProjectGen dep = null;
                    try {
                        dep = projectGen.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("AllModularListActivity", e.toString());
                    }
                    if (dep != null) {
                        switch (index) {
                            case 0:
                                Intent upDepart = new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
                                Bundle bd1 = new Bundle();
                                bd1.putString("title", "跟单日志");
                                bd1.putInt("id", dep.getProjectId());
                                bd1.putInt("num", 2);
                                upDepart.putExtra("data", bd1);
                                startActivity(upDepart);
                                break;
                            case 1:
                                Intent disposable = new Intent(AllModularListActivity.this, DisposableActivity.class);//弃单
                                Bundle bu = new Bundle();
                                bu.putInt("id", dep.getProjectId());
                                bu.putInt("num", 1);
                                // 弃单 from this list sends number "0" along with the project id and
                                // num 1.
                                bu.putString("number", "0");
                                disposable.putExtra("data", bu);
                                startActivity(disposable);
                                break;
                        }
                    }
                    return false;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    ProjectGen dep = null;
                    try {
                        dep = projectGen.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("AllModularListActivity", e.toString());
                    }
                    if (dep != null) {

                        // 需做测量 rows open MeasurementListActivity with the row's company code and
                        // id. Every other screen here opens the customer details with num 1 and
                        // number "0".
                        if (title.equals("需做测量")) {
                            Intent it = new Intent(AllModularListActivity.this, MeasurementListActivity.class);
                            Bundle bund = new Bundle();
                            bund.putString("companycode", dep.getCompanyCode());
                            bund.putInt("id", dep.getProjectId());
                            it.putExtra("data", bund);
                            startActivity(it);
                        } else {
                            Intent upDepart = new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
                            Bundle bd1 = new Bundle();
                            bd1.putString("title", "客户详情");
                            bd1.putInt("id", dep.getProjectId());
                            bd1.putInt("num", 1);
                            bd1.putString("number", "0");
                            upDepart.putExtra("data", bd1);
                            startActivity(upDepart);
                        }

                    }
                }
            });
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }

    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for the current display. 100 dp at density
        // 3.0 gives 300 px, and any fraction is dropped by the int cast.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    /**
     * 项目付款
     *
     * @param result
     */
    private void projectpaymentBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            // Payment rows come from data.items, and no total count is recorded.
            JSONArray array = JSON.parseObject(data).getJSONArray("items");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // pID is kept separately because onItemClick opens the payment detail with
                        // getpID, not the project id. The amounts are read with getIntValue, so
                        // they arrive as ints.
                        int pid = obj.getIntValue("pID");
                        int yu = obj.getIntValue("allmoney");
                        int yj = obj.getIntValue("realPrice");
                        int Ljf = obj.getIntValue("yfPrice");
                        int qk = obj.getIntValue("wk");
                        int ded = obj.getIntValue("zzj");
                        String iurl = obj.getString("ImagePath");
                        ProjectGen ca = new ProjectGen(obj.getString("projectName"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("imgPath"),
                                pid,
                                yu, yj,
                                Ljf,
                                qk,
                                ded, iurl);
                        projectGen.add(ca);
                    }
                }
            }
            mPaymentter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }

    }

    /**
     * 维修基金
     *
     * @param result
     */
    private void repairBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONArray array = JSON.parseObject(data).getJSONArray("items");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // The repair row's ID and state are what onItemClick passes to
                        // RepairDetailsActivity.
                        int id = obj.getIntValue("ID");
                        String wf = obj.getString("maintainPrice");
                        String ylm = obj.getString("usedAmount");
                        String dno = obj.getString("duesAmount");
                        String ul = obj.getString("imgPath");
                        ProjectGen ca = new ProjectGen(obj.getString("projectName"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                ul,
                                obj.getString("companyname"),
                                id, wf,
                                ylm,
                                dno,
                                obj.getString("isRefund"), obj.getString("state"));
                        projectGen.add(ca);
                    }
                }
            }
            mRepairter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 材料  项目材料
     *
     * @param result
     */
    private void beforeacceptanceBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            // One binder serves 项目材料, 材料申购, 材料签收, 甲供材料, 在线验收, 工地评分 and 材料费用. It adds rows the same
            // way for each and differs only in the unconfirmed count and the adapter notified.
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        int pid = obj.getIntValue("projectId");
                        String pname = obj.getString("projectname");
                        String hname = obj.getString("propertyName");
                        String pf = obj.getString("floorCode");
                        String roomCode = obj.getString("roomCode");
                        String summation = obj.getString("summation");
                        String expend = obj.getString("expend");
                        // This local url shadows the field of the same name. The request prefix in
                        // the field is not touched.
                        String url = obj.getString("imgPath");
                        String Ptype = obj.getString("projectType");
                        String designname = obj.getString("designname");
                        String ccn = obj.getString("clientname");
                        String ccm = obj.getString("contactMobile");
                        String addr = obj.getString("projectaddress");
                        int cloud = obj.getIntValue("iscloud");
                        // The unconfirmed count depends on title. 材料签收 reads
                        // CLPSIsNotConfiromCount, 甲供材料 reads aGoodsIsNotConfirmCount, and every
                        // other title keeps 0.
                        int projectstate = 0;
                        if (title.equals("材料签收")) {
                            projectstate = obj.getIntValue("CLPSIsNotConfiromCount");
                        } else if (title.equals("甲供材料")) {
                            projectstate = obj.getIntValue("aGoodsIsNotConfirmCount");
                        } else if (title.equals("在线验收")) {
                            projectstate = 0;
                        } else if (title.equals("工地评分")) {
                            projectstate = 0;
                        }
                        ProjectGen ca = new ProjectGen(pid,
                                pname,
                                hname,
                                pf,
                                roomCode,
                                summation,
                                expend,
                                url,
                                Ptype,
                                designname,
                                ccn,
                                ccm,
                                addr, cloud, obj.getString("companyname"));
                        ca.setCLPSIsNotConfiromCount(projectstate);
                        projectGen.add(ca);

                    }
                }
            }
            // 材料费用 is the only screen here built with MaterialCostAdapter. All the others share
            // mProjectter.
            if (title.equals("材料费用")) {
                mMaterialCostter.notifyDataSetChanged();
            } else {
                mProjectter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 分部工程管理
     *
     * @param result
     */
    private void constrBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            // Rows sit in a top-level "dataRows" array. A non-200 status adds nothing and shows no
            // alert.
            JSONArray array = json.getJSONArray("dataRows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        ConstrGress ca = new ConstrGress(obj.getIntValue("id"), obj.getString("name"),
                                obj.getString("avatar"), obj.getString("plansToStart"), obj.getString("plannedCompletion"),
                                obj.getString("userName"), obj.getString("mobile"), obj.getString("isOverDueStr"));
                        constrGress.add(ca);
                    }
                }
            }
            mConstrgresster.notifyDataSetChanged();
        }

    }

    /**
     * 工地名片
     *
     * @param result
     */
    private void projectBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // Serves 我的工地, 设计方案 and 工程预算, and keeps CurrentProjectStatus on each row.
                        ProjectGen ca = new ProjectGen(obj.getIntValue("projectId"),
                                obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("imgPath"),
                                obj.getString("projectType"),
                                obj.getString("designname"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("projectaddress"),
                                obj.getIntValue("CurrentProjectStatus"),
                                obj.getString("companyname"));
                        projectGen.add(ca);
                    }
                }
            }
            mProjectter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 项目结算
     *
     * @param result
     */
    private void settlementBind(String result) {
        JSONObject json = JSON.parseObject(result);
        // Success here means a "tabIndex" field equal to 200, matching the only caller, the
        // non-200 branch of onSuccess. Rows come from data.items.
        if (json.getIntValue("tabIndex") == 200) {
            String data = json.getString("data");
            JSONArray array = JSON.parseObject(data).getJSONArray("items");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        int pid = obj.getIntValue("ID");
                        String yue = obj.getString("pactPrice");
                        String jine = obj.getString("states");
                        String kemu = obj.getString("state");
                        // realprice is read as an int, and the other money and state fields as
                        // strings.
                        int realprice = obj.getIntValue("realprice");
                        String ppath = obj.getString("ImagePath");
                        String iscfrim = obj.getString("isConfirm");
                        Commission ca = new Commission(ppath, obj.getString("propertyName"),
                                obj.getString("projectname"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("companyname"),
                                pid, yue,
                                jine,
                                kemu,
                                realprice, iscfrim);
                        general.add(ca);
                    }
                }
            }
            mSettlementter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }

    }

    /**
     * 派工管理 项目备用金
     *
     * @param result
     */
    private void leafletBind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // Serves 派工管理 and 项目备用金, and keeps readstatus on each row.
                        ProjectGen ca = new ProjectGen(obj.getIntValue("projectId"),
                                obj.getString("projectname"),
                                obj.getString("propertyName"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("imgPath"),
                                obj.getString("clientname"),
                                obj.getString("contactMobile"),
                                obj.getString("companyname"),
                                obj.getString("readstatus"));
                        projectGen.add(ca);
                    }
                }
            }
            mProjectter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }

    }

    /**
     * 业务提成  我的佣金
     *
     * @param result
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            String data = json.getString("data");
            JSONObject jsonC = JSON.parseObject(data);
            Utils.TOTALCOUNT = jsonC.getIntValue("totalCount");
            JSONArray array = jsonC.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        Commission ca = new Commission(obj.getIntValue("id"),
                                obj.getIntValue("projectid"),
                                obj.getString("imgPath"),
                                obj.getString("propertyName"),
                                obj.getString("projectname"),
                                obj.getString("floorCode"),
                                obj.getString("roomCode"),
                                obj.getString("commission"),
                                obj.getString("companyname"),
                                obj.getString("price"));
                        general.add(ca);
                    }
                }
            }
            // 我的佣金 and 业务提成 share this binder and the general list, so the adapter to notify is
            // chosen by title.
            if (title.equals("我的佣金")) {
                mCommissionter.notifyDataSetChanged();
            } else {
                mBusinesster.notifyDataSetChanged();
            }

        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 分主页item click事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes straight into the list for the current title. Each branch reads the
        // list its binder filled.
        if (title.equals("我的佣金")) {//我的佣金
            Commission say = general.get(position);
            Intent vote = new Intent(AllModularListActivity.this, CustomerDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "客户详情");
            bundle.putInt("id", say.getProjectid());
            bundle.putInt("num", 2);
            vote.putExtra("data", bundle);
            startActivity(vote);
        } else if (title.equals("我要跟单")) {//我要跟单
            ProjectGen engineer = projectGen.get(position);
            // The project name is stored through Config.setCameraProjectAddress before the
            // customer details open.
            Config.setCameraProjectAddress(AllModularListActivity.this, engineer.getProjectname());
            Intent con = new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
            Bundle cun = new Bundle();
            cun.putString("title", "客户详情");
            cun.putInt("id", engineer.getProjectId());
            cun.putInt("num", 2);
            con.putExtra("data", cun);
            startActivity(con);
        } else if (title.equals("客户列表")) {//客户列表
            ProjectGen engineer = projectGen.get(position);
            Intent con = new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
            Bundle cun = new Bundle();
            cun.putString("title", "客户详情");
            cun.putInt("id", engineer.getProjectId());
            cun.putInt("num", 3);
            cun.putString("number", num);
            con.putExtra("data", cun);
            startActivity(con);
        } else if (!title.equals("在建项目")) {
            if (title.equals("报备客户")) {//报备客户
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
                Bundle cun = new Bundle();
                cun.putString("title", "客户详情");
                cun.putInt("id", engineer.getProjectId());
                cun.putInt("num", 1);
                cun.putString("number", "6");
                con.putExtra("data", cun);
                startActivity(con);
            } else if (title.equals("工程预算")) {//工程预算
                ProjectGen engineer = projectGen.get(position);
                Intent upDepart = new Intent(AllModularListActivity.this, QuoteBookActivity.class);
                Bundle bd1 = new Bundle();
                bd1.putInt("id", engineer.getProjectId());
                upDepart.putExtra("data", bd1);
                startActivity(upDepart);
            } else if (title.equals("派工管理")) {//派工管理
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, LeafletActivity.class);
                Bundle cun = new Bundle();
                cun.putString("title", "派工详情");
                cun.putInt("id", engineer.getProjectId());
                // The current tab value is passed as "index", using the 派工管理 mapping (left 2,
                // center 0, right 1).
                cun.putInt("index", generalIndex);
                con.putExtra("data", cun);
                startActivity(con);
            } else if (title.equals("我的工地") || title.equals("在线验收") || title.equals("工地评分")) {//工地名片
                ProjectGen engineer = projectGen.get(position);
                Intent vote = new Intent(AllModularListActivity.this, ProjectSummaryActivity.class);//工地名片
                // The project summary is opened with CLEAR_TOP and the id as a plain "projectId"
                // extra rather than inside a "data" bundle.
                vote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                vote.putExtra("projectId", engineer.getProjectId());
                startActivity(vote);
            } else if (title.equals("设计方案")) {//设计方案

                ProjectGen engineer = projectGen.get(position);
                Intent vote = new Intent(AllModularListActivity.this, DesignSketchActivity.class);
                Bundle con = new Bundle();
                con.putInt("id", engineer.getProjectId());
                vote.putExtra("data", con);
                startActivity(vote);
            } else if (title.equals("施工进度")) {
                ProjectGen engineer = projectGen.get(position);
                // A 施工进度 row with a nonzero fitment type opens a new instance of this activity as
                // 分部工程, with the project id as egid and tabs 全部, 将超期 and 已超期. Rows with type 0 do
                // nothing.
                if (engineer.getFitmentType() != 0) {//有装修类型时进入分部工程
                    Intent vote = new Intent(AllModularListActivity.this, AllModularListActivity.class);
                    Bundle cvote = new Bundle();
                    cvote.putString("title", "分部工程");
                    cvote.putInt("egid", engineer.getProjectId());
                    cvote.putString("left", "全部");
                    cvote.putString("center", "将超期");
                    cvote.putString("right", "已超期");
                    vote.putExtra("data", cvote);
                    startActivity(vote);
                }
            } else if (title.equals("分部工程")) {//分部工程不跳转

            } else if (title.equals("项目材料")) {
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, BillOfMaterialActivity.class);
                Bundle cun = new Bundle();
                cun.putString("title", "项目材料");
                cun.putInt("id", engineer.getProjectId());
                cun.putInt("num", 3);
                con.putExtra("data", cun);
                startActivity(con);
            } else if (title.equals("材料申购")) {//材料申购
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, MaterialPurchaseActivity.class);
                con.putExtra("projectId", engineer.getProjectId());
                startActivity(con);
            } else if (title.equals("材料签收")) {//材料签收
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, MaterialDistributionActivity.class);
                Bundle cun = new Bundle();
                cun.putString("title", "材料签收");
                cun.putInt("id", engineer.getProjectId());
                cun.putInt("num", 1);
                con.putExtra("data", cun);
                startActivity(con);
            } else if (title.equals("甲供材料")) {//甲供材料
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, MaterialScienceListActivity.class);
                Bundle cun = new Bundle();
                cun.putString("title", "材料列表");
                cun.putInt("id", engineer.getProjectId());
                cun.putInt("num", 1);
                con.putExtra("data", cun);
                startActivity(con);
            } else if (title.equals("业务提成")) {//业务提成
                Commission say = general.get(position);
                Intent vote = new Intent(AllModularListActivity.this, CustomerDetailsActivity.class);//客户详情
                Bundle bundle = new Bundle();
                bundle.putString("title", "客户详情");
                bundle.putInt("id", say.getProjectid());
                bundle.putInt("num", 2);
                vote.putExtra("data", bundle);
                startActivity(vote);
            } else if (title.equals("账户明细")) {//账户明细
                AccountDe account = accountDe.get(position);
                Intent upDepart = new Intent(AllModularListActivity.this, AccountDetaActivity.class);//账户明细
                Bundle bd1 = new Bundle();
                bd1.putString("title", "详情");
                bd1.putString("id", account.getID());
                bd1.putInt("num", 1);
                upDepart.putExtra("data", bd1);
                startActivity(upDepart);
            } else if (title.equals("项目付款")) {//项目付款
                ProjectGen engineer = projectGen.get(position);
                Intent upDepart = new Intent(AllModularListActivity.this, ProjectPaymentActivity.class);//项目付款
                Bundle bd1 = new Bundle();
                bd1.putString("title", "付款详情");
                // Payment details are keyed by the row's pID from projectpaymentBind, not by the
                // project id.
                bd1.putInt("id", engineer.getpID());
                bd1.putInt("num", 1);
                upDepart.putExtra("data", bd1);
                startActivity(upDepart);
            } else if (title.equals("付款通知")) {//付款通知
                // The local notice shadows the list field, which is why the field is reached
                // through this.notice.
                Notice notice = this.notice.get(position);
                Intent upDepart = new Intent(AllModularListActivity.this, NoticeDetailsActivity.class);//付款通知
                Bundle bd1 = new Bundle();
                bd1.putString("title", "付款明细");
                bd1.putInt("dataid", notice.getSkqsid());
                bd1.putInt("pid", notice.getpID());
                bd1.putInt("cwId", notice.getId());//id 财务相关id
                bd1.putInt("num", 1);
                upDepart.putExtra("data", bd1);
                startActivity(upDepart);
            } else if (title.equals("项目备用金")) {//项目备用金
                ProjectGen engineer = projectGen.get(position);
                Intent vote = new Intent(AllModularListActivity.this, PettyCashActivity.class);//项目备用金
                Bundle con = new Bundle();
                con.putInt("id", engineer.getProjectId());
                vote.putExtra("data", con);
                startActivity(vote);
            } else if (title.equals("材料费用")) {//材料费用
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, BillOfMaterialActivity.class);
                Bundle bd1 = new Bundle();
                bd1.putString("title", "材料清单");
                bd1.putInt("id", engineer.getProjectId());
                bd1.putInt("num", 1);
                con.putExtra("data", bd1);
                startActivity(con);
            } else if (title.equals("维修基金")) {//维修基金
                ProjectGen engineer = projectGen.get(position);
                Intent con = new Intent(AllModularListActivity.this, RepairDetailsActivity.class);//维修详情
                Bundle bd1 = new Bundle();
                bd1.putInt("id", engineer.getID());
                bd1.putString("state", engineer.getState());
                con.putExtra("data", bd1);
                startActivity(con);
            } else if (title.equals("财务流水")) {//财务流水
                FianFlowingWater account = fian.get(position);
                // Rows whose ID is 0 show "没有详情可查看" and open nothing.
                if (account.getID() == 0) {
                    DialogBox.alert(this, "没有详情可查看");
                    return;
                }
                Intent upDepart = new Intent(AllModularListActivity.this, RevenueActivity.class);//流水详情
                Bundle bd1 = new Bundle();
                bd1.putInt("id", account.getID());
                bd1.putInt("posinum", 1);
                upDepart.putExtra("data", bd1);
                startActivity(upDepart);
            } else if (title.equals("项目结算")) {//项目结算
                Commission say = general.get(position);
                Intent vote = new Intent(AllModularListActivity.this, SettlementActivity.class);
                Bundle bundle = new Bundle();
                // Settlement details are keyed by the row's ID read in settlementBind.
                bundle.putInt("id", say.getID());
                vote.putExtra("data", bundle);
                startActivity(vote);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all row lists and refreshes any adapter still held, after the base teardown.
        listClear();
    }
}
