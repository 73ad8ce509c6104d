/*
 * Shows a paged, pull-to-refresh list of forms in which the user can pick deletable forms and
 * delete them in one batch, or open a form for editing. Both pull directions and the string event
 * "FormEdit" go through getData, which requests page pageIndex with request code 355. onSuccess
 * then rebuilds or extends wordslist and posts that list on EventBus. A delete answer (code 20872)
 * clears the selection, posts "Follow" and reloads page 1. The activity and its inner adapter
 * share selIds, which the header action, row taps and the delete button all read or change.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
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

/*
 * ==================================
 * 功 能：表单编辑页面（表单编辑和删除）
 * ==================================
 * */
public class FormEditActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    /**
     * Recomputed from selIds and the deletable count at every header tap before it is read, so the
     * stored value carries nothing from one tap to the next.
     */
    private boolean isSelectAll = false;        //全选
    private Button deleteBt;                    //删除按钮
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    /**
     * One-based page sent by getData: set to 1 on pull-down, on the "FormEdit" event and after a
     * delete, raised by one on pull-up, and lowered again when a page load fails.
     */
    private int pageIndex = 1;                  //页码
    private EditeAndDeleteAdapter mAdapter;

    /**
     * Ids are kept as strings (id + "") so contains and remove compare by value; the adapter shows
     * a row as checked exactly when its id string is here.
     */
    private List<String> selIds = new ArrayList<>(); //选中的对应表单Id集合
    /**
     * The same list instance is handed to the adapter, so clearing or appending here followed by
     * notifyDataSetChanged is what changes the visible rows.
     */
    private ArrayList<FollowUpWords> wordslist = new ArrayList<>();//表单集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在当前的activity中注册EventBus
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive events; it is undone in onDestroy so a
        // finished activity is no longer called.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
        setOperationContent("全选");
        // Mode.BOTH enables both pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageIndex = pageIndex + 1;
                getData();
            }
        });

        deleteBt.setOnClickListener(this);
        mAdapter = new EditeAndDeleteAdapter(context, wordslist);
        mListScroll.setAdapter(mAdapter);

        getData();
    }

    /**
     * 设置数据参数, 并请求接口
     */
    private void getData() {
        // The loading dialog opened here is closed by both onSuccess and onFailure.
        setLoadingDiaLog(true);

        // Request code 355 routes the answer to the list branch of onSuccess; the page number and
        // Config.pageSize decide which slice comes back.
        _Volley()
                .volleyStringRequest_GET_PAGE("/newmobilehandle/WorkFlowManager.ashx?action=formlist",
                        pageIndex,
                        Config.pageSize,
                        355,
                        this);
    }


    /**
     * 注册直接调用的方法
     *
     * @param data
     */
    public void onEventMainThread(String data) {
        // Only the exact string "FormEdit" triggers a reload from page 1; other string events are
        // ignored here.
        if (data.equals("FormEdit")) {
            pageIndex = 1;
            getData();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_formeditlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onIntentClick(View view) {
        // Counts rows whose isDel is not 1, which is the most ids selIds can hold.
        int deletableCount = 0;
        for (int i = 0; i < wordslist.size(); i++) {
            if (wordslist.get(i).isDel != 1) {
                deletableCount++;
            }
        }
        // Only the sizes are compared. Example: 5 rows, 2 of them with isDel 1, gives
        // deletableCount 3; if selIds holds 3 ids the tap clears the selection, otherwise it
        // replaces it with the ids of those 3 rows.
        isSelectAll = selIds.size() == deletableCount;
        if (isSelectAll == true) {
            isSelectAll = false;
            selIds.clear();
        } else {
            isSelectAll = true;
            selIds.clear();
            for (int i = 0; i < wordslist.size(); i++) {
                if (wordslist.get(i).isDel == 1) {
                    continue;
                }
                selIds.add(wordslist.get(i).id + "");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 接口回调实现成功结果
     *
     * @param result
     * @param requestCode
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull animation whichever direction started the request.
        mScrollView.onRefreshComplete();

        // Status 200 means success; any other status only shows the server's msg and leaves the
        // list and selection unchanged.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(context, object.getString("msg"));
        } else {
            switch (requestCode) {
                case 355:
                    // Page 1 replaces the list; later pages are appended after the rows already
                    // loaded.
                    if (pageIndex == 1) {
                        wordslist.clear();
                    }
                    // data is itself a JSON string whose rows array holds the forms; each row's
                    // id, name (stored as remark), isDel and isEdit are copied, and a row that
                    // parses to null is skipped.
                    JSONArray wroksList = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                    if (wroksList != null && wroksList.size() > 0) {
                        for (int i = 0; i < wroksList.size(); i++) {
                            JSONObject wroksl = JSON.parseObject(wroksList.get(i).toString());
                            if (wroksl != null) {
                                FollowUpWords fr = new FollowUpWords();
                                fr.id = wroksl.getIntValue("id");
                                fr.remark = wroksl.getString("name");
                                fr.isDel = wroksl.getIntValue("isDel");
                                fr.isEdit = wroksl.getIntValue("isEdit");
                                wordslist.add(fr);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // FormListActivity's onEventMainThread(ArrayList) receives this list and
                    // copies it into its own list.
                    EventBus.getDefault().post(wordslist);
                    break;
                case 20872:
                    JSONObject status = Utils.jsonIsTrue(result);
                    // Cleared before reloading so ids of deleted forms stay out of the selection.
                    selIds.clear();
                    ToastUtils.showShortToast(context, status.getString("msg"));
                    EventBus.getDefault().post("Follow");
                    pageIndex = 1;
                    getData();
                    break;
            }
        }

    }

    /**
     * 接口回调实现失败结果
     *
     * @param error
     * @param requestCode
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list load rolls back. For example, a pull-up from page 2 asks for page 3;
        // if that fails pageIndex returns to 2, so the next pull-up asks for page 3 again. Page 1
        // never drops below 1.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        Config.setRequestFailure(FormEditActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //删除
            case R.id.delete_edit_and_delete_bt:
                // Deleting needs at least one selected form; otherwise a toast is shown and no
                // dialog opens.
                if (selIds == null || selIds.size() == 0) {
                    ToastUtils.showShortToast(FormEditActivity.this, "请选择最少一项");
                    return;
                }
                new AlertDialog(context).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该表单？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Joins the ids with commas and no trailing comma, for example
                                // ["4","9","12"] becomes "4,9,12". The result is sent as
                                // formIdStr, and the answer comes back with code 20872.
                                String ids = "";
                                for (int i = 0; i < selIds.size(); i++) {
                                    if (i != selIds.size() - 1) {
                                        ids = ids + selIds.get(i) + ",";
                                    } else {
                                        ids = ids + selIds.get(i);
                                    }
                                }
                                setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("formIdStr", ids);
                                _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=deleteform",
                                        20872,
                                        map,
                                        FormEditActivity.this);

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

    /**
     * Reads the activity's selIds and wordslist directly. It also acts as the click listener for
     * each row's content area and edit button, which carry their position in the view tag.
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {
        private Context mContext;
        private List<FollowUpWords> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context context, List<FollowUpWords> list) {
            this.mContext = context;
            this.mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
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
            final ViewHolder mHolder;
            if (convertView == null) {
                // A ViewHolder is made only when a row is inflated; recycled rows get theirs back
                // from the tag.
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

            mHolder.nameTv.setText(mList.get(position).remark);
            // The check icon follows selIds, so any change to selIds shows up only after
            // notifyDataSetChanged.
            if (selIds.contains("" + mList.get(position).id)) {
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            } else {
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }

            // The edit button is shown only when isEdit is 0; any other value hides it.
            if (mList.get(position).isEdit == 0) {
                mHolder.mEditBt.setVisibility(View.VISIBLE);
                // The position is set again on every bind because recycled views would otherwise
                // keep an old row's position.
                mHolder.mEditBt.setTag(position);
                mHolder.mEditBt.setOnClickListener(this);
            } else {
                mHolder.mEditBt.setVisibility(View.GONE);
            }

            // Tapping anywhere in the content area toggles the selection of the row at this tagged
            // position.
            mHolder.contentLl.setTag(position);
            mHolder.contentLl.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View view) {
            // The tagged position indexes wordslist, the same list the adapter was given as mList.
            int position = (Integer) view.getTag();
            switch (view.getId()) {
                case R.id.content_edit_and_delete_item:
                    //禁止删除的选项
                    if (wordslist.get(position).isDel == 1) {
                        ToastUtils.showShortToast(context, "该表单不能删除");
                        return;
                    }
                    // Tapping again toggles: an id already present is removed, otherwise it is
                    // added.
                    if (selIds.contains("" + wordslist.get(position).id)) {
                        selIds.remove("" + wordslist.get(position).id);
                    } else {
                        selIds.add("" + wordslist.get(position).id);
                    }

                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.button_edit_and_delete_item:
                    //编辑按钮
                    Intent intent = new Intent(FormEditActivity.this, UpdateApprovalTemplatesActivity.class);
                    // The form id goes to the edit screen as the int extra "formId".
                    intent.putExtra("formId", mList.get(position).id);
                    startActivity(intent);
                    break;
            }
        }

        class ViewHolder {
            LinearLayout contentLl;
            ImageView checkedIv;
            TextView nameTv;
            Button mEditBt;

        }
    }

}
