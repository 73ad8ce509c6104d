/*
 * Shows a searchable list of competitor companies loaded from a server endpoint picked by the
 * launching intent, lets the user tick any number of them, and hands back the chosen ids and names
 * joined by commas. onCreate reads the preselected ids and the type, builds the url and sends the
 * first GET with request code 355, and each search repeats that request with a keyword. onSuccess
 * rebuilds the Compete rows on every response and marks a row checked when its id is already in
 * comId or among the preselected ids. onItemClick keeps comId and comName in step with the
 * checkboxes, and onIntentClick joins them into the result.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞争对手
 * */

@SuppressLint("HandlerLeak")
public class CompeteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    /**
     * Ids are kept as strings and outlive each response, so a row ticked before a new search is
     * still checked when it shows up in the next result.
     */
    private List<String> comId = new ArrayList<>(); //竞争对手id
    /**
     * Names are stored in the order they were added; for a row named "无" with isDefault 0 only the
     * name is added, so this list can be longer than comId.
     */
    private List<String> comName = new ArrayList<>(); //竞争对手名字

    /**
     * Null when no competeId came with the intent; it is parsed once in onCreate and checked again
     * on every response.
     */
    private String[] selectId; //选中的对手
    private SearchView searchView; //搜索控件
    private int id; //项目ID
    private int cpId;
    private int type; //0 和 1 使用不同的接口
    private String url;// 0--myclientdetail 接口（带项目ID），1--myclientadd 接口

    /**
     * Starts as the intent extra and is rebuilt from comId on submit.
     */
    private String competeId = ""; //竞争对手id，用','拼接
    private String competeName = ""; //竞争对手名字，用','拼接
    private List<Compete> mCompete = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a "data" bundle, id stays 0 and the type 0 url carries projectid=0.
        Bundle mBundle = getIntent().getBundleExtra("data");
        if (mBundle != null) {
            id = mBundle.getInt("id"); //项目ID
        }
        // The extra may be missing; TextUtils.isEmpty treats null as empty, so selectId then stays
        // null. For example, "3,7" gives selectId {"3","7"}.
        competeId = getIntent().getStringExtra("competeId"); //竞争单位Id
        type = getIntent().getIntExtra("type", 0);

        //竞争对手 中间用‘,’拼接
        if (!TextUtils.isEmpty(competeId)) {
            selectId = competeId.split(",");
        }
        // Type 0 puts the project id in the query, while type 1 sends no project id.
        if (type == 0) {
            url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=competitorDetail";
        } else if (type == 1) {
            url = "/mobileHandle/client/myclientadd.ashx?action=competitorDetail";
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        setOperationContent("提交");
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String text) {
                setLoadingDiaLog(true);
                // The search view hands "&keyword=" + text; the text goes encoded after the base
                // url, so "&", "#" or "+" in it stay part of the keyword.
                _Volley().volleyRequest_GET(url + "&keyword=" + Uri.encode(text.replace("&keyword=", "")), 355, CompeteActivity.this);
            }
        });
        // The first load has no keyword, so it lists every row the endpoint returns.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonEval = Utils.jsonIsTrue(result);
        // Any other status leaves the current list and adapter unchanged; only the loading dialog
        // is closed above.
        if (jsonEval.getIntValue("status") == 200) {
            // Each response, from the first load or from a search, replaces all rows instead of
            // adding to them.
            mCompete.clear();
            JSONObject makers = JSON.parseObject(jsonEval.getString("data"));
            JSONArray rows = makers.getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject item = JSON.parseObject(rows.get(i).toString());
                    if (item != null) {
                        int id = item.getIntValue("id");
                        String companyName = item.getString("CompanyName");
                        String companyAddress = item.getString("CompanyAddress");
                        int isDefault = item.getIntValue("isDefault");
                        String webSite = item.getString("webSite");
                        Compete mc = new Compete(id, companyName, companyAddress, isDefault, webSite);
                        // Checks comId first, so selections made during earlier responses carry
                        // over to rows returned again.
                        mc.isSelect = comId.contains(id + "");

                        // Rows whose id matches a preselected id start checked and are added to
                        // comId/comName once, in server row order, so a later submit keeps them.
                        if (selectId != null) {
                            for (int j = 0; j < selectId.length; j++) {
                                if (!TextUtils.isEmpty(selectId[j])) {
                                    try {
                                        // A part that is not a number throws here; the exception
                                        // is caught and only that part is skipped.
                                        int selId = Integer.valueOf(selectId[j]);
                                        if (selId == id) {
                                            mc.isSelect = true;
                                            // Responses repeat for every search, so this guard
                                            // keeps a preselected id from being added twice.
                                            if (!comId.contains(id + "")) {
                                                comId.add(id + "");
                                                comName.add(companyName);
                                            }
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        mCompete.add(mc);
                    }
                }
            }
            // A new adapter is built over mCompete so the list shows the rebuilt rows.
            CompeteAdapter competeAdapter = new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item);
            gencenter_list.setAdapter(competeAdapter);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Config.setRequestFailure is given the activity and the raw error.
        Config.setRequestFailure(CompeteActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_compete_main);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Only comId is checked, so a selection made up only of a "无" row with isDefault 0 is
        // rejected, because that row adds no id.
        if (comId.size() == 0) {
            ToastUtils.showShortToast(this, "请选择一个竞争对手");
            return;
        }
        competeId = "";
        competeName = "";
        // Joins with commas and no trailing separator, for example ["3","7"] gives "3,7".
        for (int j = 0; j < comId.size(); j++) {
            if (competeId.equals("")) {
                competeId = comId.get(j);
            } else {
                competeId = competeId + "," + comId.get(j);
            }
        }
        // Names are joined the same way, in the order they are held in comName, which can differ
        // in length from the id string.
        for (int i = 0; i < comName.size(); i++) {
            if (competeName.equals("")) {
                competeName = comName.get(i);
            } else {
                competeName = competeName + "," + comName.get(i);
            }
        }
        // The intent only carries the extras for setResult; DisposableActivity is not started
        // here.
        Intent intent = new Intent(this, DisposableActivity.class);
        intent.putExtra("competeId", competeId);
        intent.putExtra("competeName", competeName);
        // The caller gets the joined strings under result code 4648 once this activity ends.
        setResult(4648, intent);
        DialogBox.alertFins(this, "提交成功");
    }

    @Override
    protected String setTitleString() {
        return "竞争对手";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Compete compete = mCompete.get(position);
        if (compete.isSelect) {
            // A row named "无" with isDefault 0 is tracked by name only, and its id is never added
            // or removed; every other row moves its id and name together.
            if (!compete.getCompanyName().equals("无")) {
                // List.remove(Object) drops the first equal string, so a name shared by two
                // companies removes whichever was added first.
                comId.remove(compete.getId() + "");
                comName.remove(compete.getCompanyName());
            } else {
                if (compete.getIsDefault() == 0) {
                    comName.remove(compete.getCompanyName());
                } else {
                    comId.remove(compete.getId() + "");
                    comName.remove(compete.getCompanyName());
                }
            }
            compete.isSelect = false;
        } else {
            if (!compete.getCompanyName().equals("无")) {
                comId.add(compete.getId() + "");
                comName.add(compete.getCompanyName());
            } else {
                if (compete.getIsDefault() == 0) {
                    comName.add(compete.getCompanyName());
                } else {
                    comId.add(compete.getId() + "");
                    comName.add(compete.getCompanyName());
                }
            }
            compete.isSelect = true;
        }
        mCompete.set(position, compete);
        // Setting a new adapter redraws every row, so each checkbox matches its isSelect flag.
        CompeteAdapter competeAdapter = new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item);
        gencenter_list.setAdapter(competeAdapter);
    }

    /**
     * Binds Compete rows to the item layout, showing name, address, website and a checkbox driven
     * by isSelect.
     */
    private class CompeteAdapter extends BaseAdapter {
        private Context mContext;
        private List<Compete> billof;
        private LayoutInflater inflater;
        private int resourceId;

        public CompeteAdapter(Context mContext, List<Compete> billof, int resourceId) {
            this.mContext = mContext;
            // This keeps the same list instance the activity passes in (mCompete), not a copy.
            this.billof = billof;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int position) {
            return billof.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the click handler uses the position to index
            // mCompete.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Compete item = (Compete) getItem(position); // The item located at this position
            View view;
            TextView company_name_tx;
            TextView company_address_tx;
            TextView company_website_tx;
            CheckBox push_check;

            // If we weren't given a view, inflate one
            if (convertView == null) {
                // The layout is inflated without a parent, and the holder is stored as the tag so
                // a recycled view skips the findViewById calls.
                view = inflater.inflate(resourceId, null);
                company_name_tx = (TextView) view.findViewById(R.id.company_name_tx);
                company_address_tx = (TextView) view.findViewById(R.id.company_address_tx);
                company_website_tx = (TextView) view.findViewById(R.id.company_website_tx);
                push_check = (CheckBox) view.findViewById(R.id.compete_check);
                view.setTag(new ViewHolder(company_name_tx, company_address_tx, company_website_tx, push_check));
            } else {
                view = convertView;
                ViewHolder holder = (ViewHolder) view.getTag();
                company_name_tx = holder.company_name_tx;
                company_address_tx = holder.company_address_tx;
                company_website_tx = holder.company_website_tx;
                push_check = holder.push_check;
            }
            // Recycled views can come from another row, so the checkbox and all three texts are
            // set on every bind.
            push_check.setChecked(item.isSelect);
            company_name_tx.setText(item.getCompanyName());
            company_address_tx.setText(item.getCompanyAddress());
            company_website_tx.setText(item.getWebSite());
            return view;
        }

        class ViewHolder {
            TextView company_name_tx;
            TextView company_address_tx;
            TextView company_website_tx;
            CheckBox push_check;

            public ViewHolder(TextView company_name_tx, TextView company_address_tx, TextView company_website_tx, CheckBox push_check) {
                this.company_name_tx = company_name_tx;
                this.company_address_tx = company_address_tx;
                this.company_website_tx = company_website_tx;
                this.push_check = push_check;
            }
        }
    }

    /**
     * Holds one server row together with the isSelect flag, which is changed by onSuccess and
     * onItemClick and read by the adapter.
     */
    private class Compete {
        private int id;
        private String CompanyName;
        private String CompanyAddress;
        /**
         * Read only for the row named "无", where it decides whether the id is tracked along with
         * the name.
         */
        private int isDefault;
        private String webSite;
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getWebSite() {
            return webSite;
        }

        public Compete(int id, String companyName, String companyAddress, int isDefault, String webSite) {
            super();
            this.id = id;
            this.CompanyName = companyName;
            this.CompanyAddress = companyAddress;
            this.isDefault = isDefault;
            this.webSite = webSite;
        }
    }
}
