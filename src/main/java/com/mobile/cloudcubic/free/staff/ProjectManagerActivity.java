/*
 * Shows a searchable list of staff members, indexed by letter, fetched from the server, and lets
 * the user open a member for editing or add new ones. onCreate builds the views through initData
 * and then calls getData. getData posts the keyword, and the reply, tagged with request code 355,
 * goes through onSuccess into Bind. Bind refills the shared plans list and letterIndexes map,
 * which the adapter and the side letter bar both read, so the two are rebuilt together before the
 * adapter is notified. A "ProjectManager" string posted on the EventBus re-runs the request; the
 * activity registers for events in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProjectManagerAdapter;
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

/*** 项目经理 ***/
public class ProjectManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private android.content.Context context=this;
    private ListView mListView;
    private ProjectManagerAdapter adapter;
    private CopyLetterBar mLetterBar;
    /**
     * Maps each copy letter to the list position where its run of members starts. The same map
     * object is handed to the adapter, so it is cleared and refilled in place, never replaced.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();

    private SearchView searchView;
    /**
     * Keyword sent with every request; the empty string is sent when no search has been made. Only
     * the search callback changes it.
     */
    private String mSearchEdit="";

    /**
     * Read only in Bind, where a value of 1 makes the old rows and letter positions be cleared
     * before new ones are added; each search resets it to 1.
     */
    private int page_Index = 1;
    /**
     * Backing list given to the adapter; it is changed in place so notifyDataSetChanged picks up
     * the new rows.
     */
    private List<DepartmentMember> plans = new ArrayList<DepartmentMember>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Pairs with the unregister call in onDestroy; without it onEventMainThread would never
        // receive the reload signal.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        initData();
        // First load runs with an empty keyword.
        getData();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String status) {
        // Any other string posted on the bus is ignored here.
        if (status.equals("ProjectManager")) {//加人部门成员
            getData();
        }
    }

    /**联系人列表**/
    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        adapter = new ProjectManagerAdapter(context,plans,letterIndexes);
        mListView.setAdapter(adapter);
        final TextView tv_fast_view = (TextView) findViewById(R.id.tv_letter_overlay);

        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tv_fast_view);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter turns the touched letter into a row position, using the
                // letterIndexes map filled in Bind, and the list scrolls to that row.
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String searchText) {
                // Removes the "&keyword=" fragment from the text the search view hands over, so
                // "&keyword=Li" becomes "Li" before it is sent as keyWord.
                mSearchEdit = searchText.replace("&keyword=","");
                // Back to page 1 so Bind drops the previous rows and letter positions instead of
                // adding the results after them.
                page_Index = 1;
                getData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
    }

    /**请求联系人数据**/
    private void getData() {
        // The loading dialog is hidden again in onSuccess or onFailure, whichever runs.
        setLoadingDiaLog(true);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("keyWord", mSearchEdit);
        // Request code 355 is what onSuccess checks to route the reply into Bind.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist", 355, maps, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_projectmanager_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        ActionSheetDialog actionSheet =new ActionSheetDialog(this);
        actionSheet.builder();
        actionSheet.setTitle("请选择添加" + Utils.getCustomName(this, "custom_params_exStr") + "的方式");
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        actionSheet.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ProjectManagerActivity.this, AddProjectManagerActivity.class);
                // isAdd 2 opens the add screen for a new member; onItemClick passes 1 together
                // with a memberId for an existing one.
                intent.putExtra("isAdd", 2);
                startActivity(intent);
            }
        });
        actionSheet.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ProjectManagerActivity.this, MobilePhoneAddressBookActivity.class);
                intent.putExtra("MultiselectSum", 3);
                startActivity(intent);
            }
        });
        actionSheet.show();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Only replies tagged 355 are bound; anything else just closes the loading dialog.
        if (requestCode == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    protected void Bind(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg text in a dialog and leaves the current
        // list untouched.
        if (object.getIntValue("status") == 200) {//请求成功
            if (page_Index==1) {
                plans.clear();
                letterIndexes.clear();
            }
            // The data field is parsed as a JSON string of its own, and its rows field holds the
            // member array.
            JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
            if(array!=null && array.size()>0){
                for (int i=0; i<array.size(); i++) {
                    JSONObject item = JSON.parseObject(array.get(i).toString());
                    // Entries that parse to null are skipped, so only real members reach plans.
                    if(item != null) {
                        DepartmentMember memberTag = new DepartmentMember();
                        memberTag.id = item.getIntValue("id");
                        memberTag.name = item.getString("name");
                        memberTag.img = item.getString("avatars");
                        memberTag.pinyin = item.getString("pinyin");
                        memberTag.mobile = item.getString("mobile");
                        plans.add(memberTag);
                    }
                }
            }

            // Rebuilds letter positions over the whole list: a letter is recorded where it differs
            // from the row before. If rows 0 to 3 have copy letters a, b, b, c, the map becomes
            // a→0, b→1, c→3. A letter that shows up again after a different one overwrites its
            // earlier position, so the jumps only land on the first row of a letter when the list
            // arrives grouped by letter.
            for (int i = 0; i < plans.size(); i++) {
                String currentCopyLetter = PinyinUtils.getCopyLetter(plans.get(i).pinyin);
                String previewCopyLetter = i >= 1 ? PinyinUtils.getCopyLetter(plans.get(i-1).pinyin) : "";
                if (!TextUtils.equals(currentCopyLetter, previewCopyLetter)) {
                    letterIndexes.put(currentCopyLetter, i);
                }
            }
            // One refresh, after both plans and letterIndexes have been updated.
            adapter.notifyDataSetChanged();
        }else{
            DialogBox.alertFins(this,object.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddProjectManagerActivity.class);
        intent.putExtra("isAdd", 1);
        // The clicked position indexes plans directly, so the adapter rows have to match plans one
        // to one.
        intent.putExtra("memberId", plans.get(position).id);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return Utils.getCustomName(this,"custom_params_exStr");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
