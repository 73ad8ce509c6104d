/*
 * Browses a document library as a folder tree inside this one activity, which starts itself again
 * for each level. The root level fetches a category list by GET (request 357), and tapping a
 * category or folder starts this activity with new extras that onNewIntent handles by issuing a
 * paged POST (request 355) whose rows Bind parses. indexInfoList is a breadcrumb stack:
 * onItemClick pushes an entry, and both back paths pop one and restart with getId=1 so onNewIntent
 * can restore the list cached in idMap. mFileType, set when a category is tapped, and folderId
 * together select what getData requests. Tapping a file hands every current row to the previewer.
 */
package com.mobile.cloudcubic.free.skydrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.skydrive.adapter.DocumentAdapter;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.free.skydrive.bean.IndexInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 文件界面
 */
public class DocumentCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll documentLv;
    private DocumentAdapter documentAdapter;
    private List<DocumentInfo> documentInfoList = new ArrayList<DocumentInfo>();
    /**
     * Never reassigned, so it stays -1: it is the idMap key for the root category list, the lastId
     * of the root breadcrumb, and the value onNewIntent compares against to hide the search bar at
     * the root.
     */
    private int id = -1;
    /**
     * Holds a snapshot of each displayed list, the root under -1 and folder contents under
     * folderId, so back navigation can redisplay a level without a request.
     */
    private HashMap<Integer, List<DocumentInfo>> idMap = new HashMap<Integer, List<DocumentInfo>>();
    private String titleName;
    /**
     * Sent as folderid by getData and set from the "id" extra in onNewIntent, so it is 0 after
     * entering a top-level category.
     */
    private int folderId;
    private String mCompanyCode;
    /**
     * Sent as the action parameter by getData; assigned only when a category row (id 0) is tapped,
     * taking that row's code.
     */
    private String mFileType;
    /**
     * Breadcrumb stack whose first entry is the root; a size above 1 means the user is inside a
     * category or folder, which decides between the paged request and the root request.
     */
    private List<IndexInfo> indexInfoList = new ArrayList<IndexInfo>();
    private SearchView searchView;
    //搜索文件关键字
    private String mEditcon;
    //分页加载
    private int pageIndex = 1;
    /**
     * Branch filter sent by getData: "0" when the stored permission value equals 999999999,
     * otherwise that value as text.
     */
    private String mBranchOfficeInfo;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_skydrive_document_check);
    }

    @Override
    protected String setTitleString() {
        return "文档管理";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // The company code forms the host name of every request here, so the launching intent must
        // supply it.
        mCompanyCode = getIntent().getStringExtra("mCompanyCode");
        initViews();
        // The root level loads with a plain GET under code 357, which onSuccess parses as
        // categories rather than files.
        setLoadingDiaLog(true);
        String url = "https://" + mCompanyCode + ".files-portal.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this);
        _Volley().volleyStringRequest_GET(url, 357, this);
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索文件名字");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Removes any "&keyword=" text so only the keyword itself goes out, since getData
                // posts it as a separate keyword parameter.
                mEditcon = editcon.replace("&keyword=", "");
                // A new search restarts at page 1 so Bind replaces the list instead of appending
                // to it.
                pageIndex = 1;
                getData();
            }
        });
        // Hidden at the root; onNewIntent makes it visible once a non-root id arrives.
        searchView.setVisibility(View.GONE);
        documentLv = (ListViewScroll) findViewById(R.id.lv_document);
        ScrollConstants.setListViewEmpty(documentLv, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull down (reload) and pull up (next page), routed to the two
        // refresh callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        documentAdapter = new DocumentAdapter(DocumentCheckActivity.this, documentInfoList);
        documentLv.setAdapter(documentAdapter);
        documentLv.setOnItemClickListener(this);
        // Root breadcrumb with lastId -1, so backing out to the first level restores the list
        // cached under key -1.
        IndexInfo indexInfo = new IndexInfo();
        indexInfo.lastId = id;
        indexInfo.titleString = "文档管理";
        indexInfoList.add(indexInfo);
        if (PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo") == 999999999) {
            mBranchOfficeInfo = "0";
        } else {
            mBranchOfficeInfo = PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo") + "";
        }
    }

    //按文件类型和文件夹分页加载文件列表
    private void getData() {
        setLoadingDiaLog(true);
        Map mapParameter = new HashMap();
        // Null before any search has run; pull-down and forward navigation reset it to an empty
        // string.
        mapParameter.put("keyword", mEditcon);
        String url = "https://" + mCompanyCode + ".files-portal.example/ajaxsql/GetDocumentList.ashx?action=" + mFileType + "&mobile=" + Utils.getUsername(DocumentCheckActivity.this) + "&branchOfficeInfo=" + mBranchOfficeInfo + "&folderid=" + folderId;
        // Passes pageIndex and Config.pageSize for paging; code 355 sends the reply through
        // onSuccess into Bind.
        _Volley().volleyRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mapParameter, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down also clears the search box, and inside a folder reloads page 1 without a
        // keyword.
        searchView.setClear();
        if (indexInfoList.size() > 1) {
            pageIndex = 1;
            mEditcon = "";
            getData();
        } else {
            // At the root there is no paging, so the whole category list is fetched again.
            setLoadingDiaLog(true);
            String url = "https://" + mCompanyCode + ".files-portal.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this);
            _Volley().volleyStringRequest_GET(url, 357, this);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (indexInfoList.size() > 1) {
            // Advances to the next page; Bind appends because pageIndex is then above 1, and
            // onFailure steps it back if the request fails.
            pageIndex++;
            getData();
        } else {
            // The root list has no pages, so pull-up at the root just refetches it.
            setLoadingDiaLog(true);
            String url = "https://" + mCompanyCode + ".files-portal.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this);
            _Volley().volleyStringRequest_GET(url, 357, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Target folder id, -1 when the extra is absent; comparing it with the root id -1 decides
        // whether the search bar shows.
        int getId = intent.getIntExtra("id", -1);
        if (getId == id) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(intent.getStringExtra("titleName"))) {
            setTitleContent("文档管理");
        } else {
            setTitleContent(intent.getStringExtra("titleName"));
        }
        // The getId extra is 1 only on intents built by back navigation; forward navigation lacks
        // it and always fetches page 1 of the target.
        if (intent.getIntExtra("getId", 0) != 1) {
            titleName = intent.getStringExtra("name");
            folderId = intent.getIntExtra("id", 0);
            if (titleName != null) {
                setTitleContent(titleName);
            }
            pageIndex = 1;
            mEditcon = "";
            getData();
        } else {
            // Back navigation restores from the cache: e.g. returning to id 0 reuses the list last
            // stored under key 0 without a request.
            folderId = getId;
            pageIndex = 1;
            if (idMap.get(getId) != null) {
                List<DocumentInfo> documentInfos = idMap.get(getId);
                // Copies into documentInfoList rather than replacing it, because the adapter was
                // built around this same list instance.
                documentInfoList.clear();
                for (int i = 0; i < documentInfos.size(); i++) {
                    documentInfoList.add(documentInfos.get(i));
                }
                documentAdapter.notifyDataSetChanged();
            } else {
                // With nothing cached for that id, the root category list is reloaded instead.
                setLoadingDiaLog(true);
                String url = "https://" + mCompanyCode + ".files-portal.example/ajaxsql/GetDocumentList.ashx?action=getdocumentlist&mobile=" + Utils.getUsername(DocumentCheckActivity.this);
                _Volley().volleyStringRequest_GET(url, 357, this);
            }
        }
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        // Example: with breadcrumbs [root(-1), category(0), folder 12], this restarts with id 0
        // and the category title, then pops folder 12, leaving two entries.
        if (indexInfoList.size() > 1) {
            IndexInfo indexInfo = indexInfoList.get(indexInfoList.size() - 2);
            Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
            intent.putExtra("id", indexInfo.lastId);
            intent.putExtra("getId", 1);
            intent.putExtra("titleName", indexInfo.titleString);
            startActivity(intent);
            indexInfoList.remove(indexInfoList.size() - 1);
        } else {
            // At the root, back leaves the screen.
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Both request codes dismiss the dialog and end the pull-to-refresh before parsing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 500 counts as an error here; any other status is bound as a file page.
            if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                Bind(result);
            }
        } else if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                documentInfoList.clear();
                JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        if (obj != null) {
                            DocumentInfo document = new DocumentInfo();
                            // Categories get id 0 and isfolder 1, so onItemClick treats them as
                            // folders and takes their code as mFileType.
                            document.id = 0;
                            document.name = obj.getString("name");
                            document.code = obj.getString("code");
                            document.isfolder = 1;
                            documentInfoList.add(document);
                        }
                    }
                }
                documentAdapter.notifyDataSetChanged();
                // Caches a separate copy under id -1 so later clears of documentInfoList do not
                // empty the cached root list.
                List<DocumentInfo> documentInfos = new ArrayList<DocumentInfo>();
                for (int i = 0; i < documentInfoList.size(); i++) {
                    documentInfos.add(documentInfoList.get(i));
                }
                idMap.put(id, documentInfos);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failed page request rolls back pageIndex, so the next pull-up requests the same page
        // again.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * Parses one page of folder contents: page 1 replaces the list, later pages append to it.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        if (pageIndex == 1) {
            documentInfoList.clear();
        }
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    DocumentInfo document = new DocumentInfo();
                    document.id = obj.getIntValue("ID");
                    document.isfolder = obj.getIntValue("isfolder");
                    document.name = obj.getString("name");
                    document.createTime = obj.getString("createTime");
                    document.filepath = obj.getString("filepath");
                    // An empty size is kept as it is; otherwise the byte count is formatted, and a
                    // value that cannot be read as a number falls back to the raw string.
                    if (TextUtils.isEmpty(obj.getString("filesize"))) {
                        document.filesize = obj.getString("filesize");
                    } else {
                        try {
                            document.filesize = new GetFileSize().FormentFileSize(obj.getLong("filesize"));
                        } catch (Exception e) {
                            document.filesize = obj.getString("filesize");
                        }
                    }
                    document.personnelName = obj.getString("personnelName");
                    documentInfoList.add(document);
                }
            }
        }
        documentAdapter.notifyDataSetChanged();
        // Caches the whole accumulated list, not just this page, under the current folderId.
        List<DocumentInfo> documentInfos = new ArrayList<DocumentInfo>();
        for (int i = 0; i < documentInfoList.size(); i++) {
            documentInfos.add(documentInfoList.get(i));
        }
        idMap.put(folderId, documentInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isfolder 0 marks a file; the preview list is built from every row, folders included, so
        // the tapped position indexes the same row in it.
        if (documentInfoList.get(position).isfolder == 0) {
            List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
            for (int i = 0; i < documentInfoList.size(); i++) {
                FileProjectDynamic projectDynamic = new FileProjectDynamic();
                projectDynamic.url = documentInfoList.get(i).filepath;
                projectDynamic.fileName = documentInfoList.get(i).name;
                projectDynamic.size = documentInfoList.get(i).filesize;
                list.add(projectDynamic);
            }
            FileLoaderUtil.getInstance(DocumentCheckActivity.this).mFindFile(list, position, "文件预览");
        } else {
            int getid = documentInfoList.get(position).id;
            String titleName = documentInfoList.get(position).name;
            // id 0 marks a category row, whose code becomes mFileType; deeper folders keep the
            // current mFileType and change only the folder id.
            if (getid == 0) {
                mFileType = documentInfoList.get(position).code;
                Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
                intent.putExtra("id", getid);
                intent.putExtra("titleName", titleName);
                startActivity(intent);
            } else {
                Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
                intent.putExtra("id", getid);
                intent.putExtra("titleName", titleName);
                startActivity(intent);
            }
            // The breadcrumb is pushed for both branches so back navigation can return to the
            // level above.
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.lastId = getid;
            indexInfo.titleString = titleName;
            indexInfoList.add(indexInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reads the key from the event rather than keyCode; the back logic matches onBackClick,
        // and returning true consumes the key so the screen stays open while breadcrumbs remain.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (indexInfoList.size() > 1) {
                    IndexInfo indexInfo = indexInfoList.get(indexInfoList.size() - 2);
                    Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
                    intent.putExtra("id", indexInfo.lastId);
                    intent.putExtra("getId", 1);
                    intent.putExtra("titleName", indexInfo.titleString);
                    startActivity(intent);
                    indexInfoList.remove(indexInfoList.size() - 1);
                } else {
                    // At the root the default back handling applies.
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
