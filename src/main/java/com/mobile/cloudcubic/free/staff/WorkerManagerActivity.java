/*
 * Shows the worker list fetched from the server, with a search box, an alphabet side bar and an
 * add menu. getData posts the current keyword, and onSuccess hands the response to Bind, which
 * rebuilds the rows and the letter-to-row map and then notifies the adapter. A submitted search,
 * or a "ProjectManager" string posted on the EventBus, starts the same cycle again. Tapping a row
 * opens AddWorkerManagerActivity with that member's id, and the title-bar action offers manual
 * entry or the phone contact picker. The activity registers with the EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.WorkerManagerAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkerManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The activity itself as a Context, passed to the adapter when it is built.
     */
    private Context context = this;

    private ListView mListView;

    private WorkerManagerAdapter adapter;

    private List<DepartmentMember> plans = new ArrayList<>();//返回数据数组

    /**
     * Maps each initial letter to the position of the first row that carries it; Bind fills it,
     * and it is handed to the adapter at construction.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();

    private CopyLetterBar mLetterBar;//字母表

    private SearchView searchView;//搜索栏

    /**
     * Sent as keyWord on every request; it starts empty and only changes when a search is
     * submitted.
     */
    private String mSearchEdit = "";

    /**
     * Bind clears the old rows only while this is 1, and every new search sets it back to 1.
     */
    private int page_Index = 1;
    private RelativeLayout mSeeWorkTypeLinear;//查看工种

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering is what lets onEventMainThread receive posted strings; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        initData();
        getData();
    }

    /**
     * The bus calls this on the main thread for every posted String, so the name check stops
     * unrelated string events from refetching; only "ProjectManager" reloads the list.
     */
    public void onEventMainThread(String name) {
        if (name.equals("ProjectManager")) {
            getData();
        }
    }

    //初始化控件
    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);//搜索框
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);//缺省页
        // The adapter is built once over plans and letterIndexes, and Bind clears and refills
        // these same instances instead of assigning new ones, so notifyDataSetChanged is enough to
        // show new data.
        adapter = new WorkerManagerAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);//设置显示适配器
        mSeeWorkTypeLinear = (RelativeLayout) findViewById(R.id.id_see_worktype);
        mSeeWorkTypeLinear.setVisibility(View.GONE);
        // 字母栏
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // getLetterPosition turns the touched letter into a row index, and setSelection
                // scrolls that row to the top.
                mListView.setSelection(adapter.getLetterPosition(letter));//点击字母定位位置
            }

        });

        //搜索监听
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String edit) {
                // Any "&keyword=" fragment is removed from the text, leaving only the bare keyword
                // for the keyWord parameter.
                mSearchEdit = edit.replace("&keyword=", "");
                // Resetting to the first page makes Bind drop the previous results instead of
                // appending the new matches to them.
                page_Index = 1;
                getData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);//列表项的点击事件
        mSeeWorkTypeLinear.setOnClickListener(this);
    }

    private void getData() {
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", mSearchEdit);
        map.put("type", "1");
        // 355 is the request code that onSuccess matches to route this response to Bind; the type
        // value "1" is fixed for every call.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist", 355, map, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_see_worktype://查看工种
                startActivity(new Intent(WorkerManagerActivity.this, WorkTypeManagementActivity.class));
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_projectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        return "工人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Each sheet item only starts its screen with startActivity and waits for no result; this
        // list reloads only through the getData triggers in this class.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setTitle("请选择添加工人的方式");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(WorkerManagerActivity.this, AddWorkerManagerActivity.class);
                        // Manual entry passes isAdd 2 and no member id, while a row tap passes
                        // isAdd 1 with a memberId.
                        intent.putExtra("isAdd", 2);
                        startActivity(intent);
                    }
                });
        dialog.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(WorkerManagerActivity.this, MobilePhoneAddressBookActivity.class);
                        intent.putExtra("MultiselectSum", 4);
                        startActivity(intent);
                    }
                });
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Only request code 355 is handled; any other code just closes the loading dialog.
        switch (requestCode) {
            case 355:
                Bind(result);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure closes the dialog and leaves the reporting to Config.setRequestFailure; the
        // list keeps its current rows.
        Config.setRequestFailure(this, error);
    }

    /**
     * Expects status 200 and a data.rows array of objects with id, name, avatars, pinyin and
     * mobile. Any other status shows msg in an alert and leaves the list untouched.
     */
    protected void Bind(String result) {
        final JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // On the first page the rows and the letter map are emptied, so a reload or a new
            // search replaces the list rather than adding to it.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray array = JSON.parseArray(data.getString("rows"));
            // If rows is missing or empty, plans stays empty after the clear, and the adapter is
            // still notified, so the list shows no rows.
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is parsed again from its string form, and null elements are
                    // skipped.
                    final JSONObject item = JSON.parseObject(array.get(i).toString());
                    if (item != null) {
                        DepartmentMember listitem = new DepartmentMember();
                        listitem.id = item.getIntValue("id");
                        listitem.name = item.getString("name");
                        listitem.img = item.getString("avatars");
                        listitem.pinyin = item.getString("pinyin");
                        listitem.mobile = item.getString("mobile");
                        plans.add(listitem);
                    }
                }
            }

            // Recomputes the letter map over all rows, not just the new ones. A row's index is
            // stored only when its letter differs from the letter of the row before it, so the
            // letters A, A, B, C, C give A→0, B→2, C→3. This relies on rows arriving grouped by
            // letter: if a letter appears again later, that later start overwrites the earlier one
            // in the map.
            for (int i = 0; i < plans.size(); i++) {
                String copyLetter = PinyinUtils.getCopyLetter(plans.get(i).pinyin);
                String previousCopyLetter;
                if (i >= 1) {
                    previousCopyLetter = PinyinUtils.getCopyLetter(plans.get(i - 1).pinyin);
                } else {
                    previousCopyLetter = "";
                }
                if (!TextUtils.equals(copyLetter, previousCopyLetter)) {
                    letterIndexes.put(copyLetter, i);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddWorkerManagerActivity.class);
        intent.putExtra("isAdd", 1);
        // The id is read from plans at the clicked position and passed with isAdd 1 to the same
        // screen used for manual adding.
        intent.putExtra("memberId", plans.get(position).id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus would keep a reference to
        // this finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

}
