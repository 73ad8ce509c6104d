/*
 * Shows the company's current staff as a list with a letter sidebar and a keyword search. onCreate
 * reads the optional title and isShowApplyUserlist extras, registers for EventBus events, wires
 * the views in initData and then calls getData. getData posts one request under code 355, and
 * onSuccess hands the reply to Bind. Bind refills the plans list and the letterIndexes map that
 * the adapter was built on, then notifies the adapter. onSuccess also handles codes 732 and 357,
 * which use the static targetId to look up a user and open a private chat.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在职员工页
 */
public class EmployeeActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private TextView mFindTx;
    private ListView mListView;
    private CopyLetterBar mLetterBar;
    /**
     * Maps each section letter to the position in plans where that letter's run begins; Bind fills
     * it and the adapter receives it, so it must be cleared and rebuilt together with plans.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();
    private SearchView searchView;
    private EmployeeAdapter adapter;
    private View seeOrganization, mSeeEmployee;
    /**
     * The keyword sent as "keyWord" on every load; the empty string requests no filter.
     */
    private String mSearchEdit = "";
    /**
     * isShowApplyUserlist comes from the intent extra; the value 1 shows and enables the second
     * toolbar action.
     */
    private int page_Index = 1, isShowApplyUserlist;
    private List<DepartmentMember> plans = new ArrayList<DepartmentMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // Registered before the first load so that an "Employee" event posted while this page is
        // alive triggers a reload; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isShowApplyUserlist = getIntent().getIntExtra("isShowApplyUserlist", 0);
        setOperationImage(R.mipmap.icon_all_add);
        if (isShowApplyUserlist == 1) {
            setOperationImage1(R.mipmap.icon_membership_application_list_nor);
        }
        initData();
        getData();
    }

    /**
     * EventBus delivers String events here; only "Employee" reloads, using the current keyword and
     * page, and any other string is ignored.
     */
    public void onEventMainThread(String type) {
        if (type.equals("Employee")) {
            getData();
        }
    }

    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mFindTx = (TextView) findViewById(R.id.find_tx);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);
        mSeeEmployee = findViewById(R.id.id_see_employee);
        // Bind clears and refills these same plans and letterIndexes instances instead of
        // reassigning the fields, then calls notifyDataSetChanged.
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Touching a letter scrolls the list to the position the adapter reports for that
                // letter.
                mListView.setSelection(adapter.getLetterPosition(letter));
            }
        });

        searchView.setHintImage(R.drawable.serach3);// 设置搜索图片
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String search) {// 搜索按钮监听
                // Strips the "&keyword=" marker from the SearchView text, so "&keyword=Li" becomes
                // "Li". Setting page 1 makes Bind clear the old rows before it adds the new ones.
                mSearchEdit = search.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });
        mFindTx.setText("按部门架构查看");
        searchView.setHint("请输入姓名/手机号/工号来查询");

        mListView.setOnItemClickListener(this);
        seeOrganization.setOnClickListener(this);
        // The departed-members entry is shown only on this page; the turnover page uses the same
        // layout and hides its own link.
        mSeeEmployee.setVisibility(View.VISIBLE);
        mSeeEmployee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_see_organization://按部门架构查看
                startActivity(new Intent(this, DepartmentManagementActivity.class));
                break;
            case R.id.id_see_employee://查看离职成员
                startActivity(new Intent(this, EmployeeTurnoverActivity.class));
                break;
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", mSearchEdit);
        // With page 1 and pageSize 10000 the server can return the whole roster in one reply; the
        // reply comes back to onSuccess under code 355.
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=10000", 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected void onBackClick(View view) {//返回键
        finish();
    }

    @Override
    protected String setTitleString() {
        return "在职员工";
    }

    @Override
    protected void onIntentClick(View view) {
        // The action sheet offers two ways to add a member; the address-book route passes
        // MultiselectSum 2 to the next screen.
        ActionSheetDialog builder = new ActionSheetDialog(this);
        builder.builder();
        builder.setTitle("请选择添加成员的方式");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startActivity(new Intent(EmployeeActivity.this, AddStaffActivity.class));
            }
        });
        builder.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(EmployeeActivity.this, MobilePhoneAddressBookActivity.class);
                intent.putExtra("MultiselectSum", 2);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    protected void onIntentClick1(View view) {
        // This is the same check that set the icon in onCreate, so the tap does nothing when the
        // extra was not 1.
        if (isShowApplyUserlist == 1) {
            startActivity(new Intent(this, MemberApplyListActivity.class));
        }
    }

    /**
     * Static, so every instance shares it. The 732 and 357 branches use it as the username in the
     * friend-detail query and as the Rong conversation and user id.
     */
    public static String targetId = "";

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden first, whatever the request code.
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            Bind(result);
        } else if (requestCode == 732) {
            // For code 732, status 200 starts the friend-detail request (code 357). Any other
            // status removes the private conversation with targetId and shows the server's msg.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1" +
                        "&username=" + targetId, 357, this);
            } else {
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject userArray = JSON.parseObject(json.getString("data"));
                // The real name and avatar URL are cached under targetId before the chat opens, so
                // the chat screen can show them.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, userArray.getString("realname"), Uri.parse(Utils.getImageFileUrl(userArray.getString("avatars")))));
                RongIM.getInstance().startPrivateChat(this, targetId, userArray.getString("realname"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        // A failure of any request hides the dialog and is passed to Config.setRequestFailure; the
        // list keeps its current rows.
        Config.setRequestFailure(this, result);
    }

    protected void Bind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // Page 1 means a fresh result set, so the old rows and letter positions are dropped
            // before the new rows are appended.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray rowsArray = JSON.parseArray(data.getString("rows"));// 明细
            // When rows is null or empty, the list stays empty after the clear, and the notify
            // below then shows no entries.
            if (rowsArray != null && rowsArray.size() > 0) {
                for (int i = 0; i < rowsArray.size(); i++) {
                    // Each element is re-parsed from its string form and null entries are skipped;
                    // getIntValue yields 0 for a missing id or colour.
                    JSONObject object = JSON.parseObject(rowsArray.get(i).toString());
                    if (object != null) {
                        DepartmentMember department = new DepartmentMember();
                        department.id = object.getIntValue("id");
                        department.name = object.getString("personnelName");
                        department.img = object.getString("avatar");
                        department.company = object.getString("departmentName");
                        department.positionStr = object.getString("roleName");
                        department.pinyin = object.getString("pinyin");
                        department.mobile = object.getString("mobile");
                        department.colorR = object.getIntValue("r");
                        department.colorG = object.getIntValue("g");
                        department.colorB = object.getIntValue("b");
                        plans.add(department);
                    }
                }
            }
            String letter;
            // A position is recorded only where the letter differs from the previous entry's
            // letter; the first entry is compared with "". If the letters come out X, X, Y, the
            // map becomes {X:0, Y:2}. A letter that appears again later, after a different letter,
            // is overwritten with its later position.
            for (int i = 0; i < plans.size(); i++) {
                letter = PinyinUtils.getCopyLetter(plans.get(i).pinyin);
                if (!TextUtils.equals(letter, (i >= 1 ? PinyinUtils.getCopyLetter(plans.get(i - 1).pinyin) : "")))
                    letterIndexes.put(letter, i);

            }
            adapter.notifyDataSetChanged();
        } else {
            // For a non-200 status the server msg is shown in a dialog, and plans and
            // letterIndexes keep their previous contents.
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Intent intent = new Intent(this, AddStaffDetailsActivity.class);
        // The clicked position is used directly as an index into plans, so list rows must stay in
        // the same order as plans.
        intent.putExtra("memberId", plans.get(index).id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解除 广播
    }
}
