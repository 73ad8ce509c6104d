/*
 * Lists partner companies for cooperation deposits in two tabs and lets the user act on each
 * company. A tab tap or a pull on the scroll view clears the shared list, and pageData then sends
 * a GET request with the tab index and page number under tag 355. onSuccess passes a status-200
 * reply to GenBind, which turns each item into a Deposit, appends it to the list, and sets a fresh
 * DepositAdapter built with the current tab. The adapter picks button labels and target screens
 * from that tab index. So the list and generalIndex must both be set before each request, or rows
 * and buttons will not match the selected tab.
 */
package com.mobile.cloudcubic.home.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作保证金
 *
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab buttons; onClick swaps their text colours and backgrounds so the selected one looks
     * different from the other.
     */
    private Button genleft, genright;
    private ListViewScroll genhezuo_list;
    /**
     * 0 is the left tab and 1 the right; the value is sent as tabIndex and given to each new
     * adapter as its num.
     */
    private int generalIndex = 0;// 当前选中的标签页
    /**
     * Rows of the current tab. It is replaced with an empty list before each request so GenBind's
     * appends start from nothing. The adapter stores this same list object, not a copy of it.
     */
    private List<Deposit> deposot;
    /**
     * Static, so every instance of this screen in the process shares one value; each refresh sets
     * it back to 1.
     */
    static int page_index = 1;
    static final int page_size = 50;
    /**
     * Path ending in tabIndex=, so pageData appends the tab index directly; for example, index 1
     * gives ...tabIndex=1&pageSize=...
     */
    private String url;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_deposit_main);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application's activity list, so DepositDetailsActivity
        // can later remove it by class through removeActivity.
        SysApplication.getInstance().addActivity(DepositActivity.this);
        genleft = (Button) findViewById(R.id.heleft_btn);
        genright = (Button) findViewById(R.id.heright_btn);
        genhezuo_list = (ListViewScroll) findViewById(R.id.genhezuo_list);
        ScrollConstants.setListViewEmpty(genhezuo_list,DepositActivity.this);
        url = "/mobileHandle/financial/deposit.ashx?action=companyList&tabIndex=";
        // First load asks for the left tab at page 1. The list is created just after the request
        // is started, and GenBind appends to it when the reply arrives.
        pageData(this, url, generalIndex, page_size, page_index);
        deposot = new ArrayList<Deposit>();
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Enables both pull directions, and either pull reloads the first page of the current tab.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // generalIndex holds 0 or 1, and initData treats both values as a reload.
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up passes 3, which initData also treats as a reload of page 1, not as a
                // request for the next page.
                initData(3);
            }
        });
    }

    /**
     * For fl of 3, 0 or 1, resets the list and page to 1 and requests the current tab again; any
     * other value sends nothing. The tab always comes from generalIndex, not from fl. The refresh
     * indicator is closed at once, and onSuccess or onFailure close it again when the reply comes.
     */
    private void initData(int fl) {
        if (fl == 3) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        } else if (fl == 0) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        } else if (fl == 1) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        }
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {
    }

    @Override
    protected String setTitleString() {
        return "合作保证金";
    }

    // 请求接口
	private void pageData(Context mContext, String url, int index, int pageSize, int pageIndex) {
        // Shows the loading dialog, then builds the URL as url + tab index + Config.pageSize +
        // page index. For the left tab on page 1 this gives
        // ...tabIndex=0&pageSize=...&pageindex=1. Tag 355 is handed back to onSuccess or
        // onFailure.
        setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url + index + "&pageSize=" + Config.pageSize + "&pageindex=" + pageIndex, 355, this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            GenBind(result);
        } else {
            DialogBox.alert(DepositActivity.this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object volleyError, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(DepositActivity.this, Config.RequestFailure);
    }

    /**
     * Parses the raw reply again and checks the status itself. Items come from data.items, and
     * each non-null item becomes a Deposit appended to deposot. A new adapter is set even when
     * items is missing or empty, which shows an empty list. Missing numeric fields read as 0
     * through getIntValue, and missing strings read as null.
     */
    private void GenBind(String result) {
        JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            JSONObject js = com.alibaba.fastjson.JSON.parseObject(json.getString("data"));
            JSONArray arry = js.getJSONArray("items");
            // Declared outside the loop and overwritten for each item. Each Deposit still gets its
            // own values because they are passed into its constructor.
            int ID = 0, applyreturnstate = 0, applystopstate = 0;
            String companyAddress = "", companyName = "", tel = "", companyid = "", CompanyCode = "", commonTelephone = "", logo = "", personnelName = "";
            if (arry != null && arry.size() > 0) {
                for (int i = 0; i < arry.size(); i++) {
                    // Each element is turned into a string and parsed back into a JSONObject
                    // before its fields are read.
                    JSONObject jo = com.alibaba.fastjson.JSON.parseObject(arry.get(i).toString());
                    if (jo != null) {
                        ID = jo.getIntValue("ID");
                        companyAddress = jo.getString("companyAddress");
                        companyName = jo.getString("companyName");
                        tel = jo.getString("tel");
                        companyid = jo.getString("companyid");
                        CompanyCode = jo.getString("CompanyCode");
                        commonTelephone = jo.getString("commonTelephone");
                        applyreturnstate = jo.getIntValue("applyreturnstate");
                        applystopstate = jo.getIntValue("applystopstate");
                        logo = jo.getString("logo");
                        personnelName = jo.getString("personnelName");
                        Deposit data1 = new Deposit(ID, companyAddress, companyName, tel, companyid, CompanyCode, commonTelephone,
                                applyreturnstate, applystopstate, logo, personnelName);
                        deposot.add(data1);
                    }
                }
            }
            // num is fixed to the tab that was selected when this reply was bound; the adapter
            // uses it to choose the row buttons.
            genhezuo_list.setAdapter(new DepositAdapter(DepositActivity.this, deposot, R.layout.home_finance_deposit_item,
                    generalIndex));
        } else {
            DialogBox.alert(DepositActivity.this, json.getString("msg"));
        }
    }

    /**
     * Holds one company row from the reply. GenBind fills it through the constructor, and the
     * adapter reads it through the getters. applyreturnstate and applystopstate are compared with
     * 1 to decide whether the request markers are shown.
     */
    private class Deposit {
        private int ID;
        private String companyAddress;
        private String companyName;
        private String tel;
        private String companyid;
        private String CompanyCode;
        private String commonTelephone;
        private int applyreturnstate;
        private int applystopstate;
        private String logo;
        private String personnelName;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getCompanyCode() {
            return CompanyCode;
        }

        public void setCompanyCode(String companyCode) {
            CompanyCode = companyCode;
        }

        public String getCommonTelephone() {
            return commonTelephone;
        }

        public void setCommonTelephone(String commonTelephone) {
            this.commonTelephone = commonTelephone;
        }

        public int getApplyreturnstate() {
            return applyreturnstate;
        }

        public void setApplyreturnstate(int applyreturnstate) {
            this.applyreturnstate = applyreturnstate;
        }

        public int getApplystopstate() {
            return applystopstate;
        }

        public void setApplystopstate(int applystopstate) {
            this.applystopstate = applystopstate;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPersonnelName() {
            return personnelName;
        }

        public void setPersonnelName(String personnelName) {
            this.personnelName = personnelName;
        }

        /**
         * The argument order must match the call in GenBind. Several String parameters sit side by
         * side there, so swapping two of them would still compile.
         */
        public Deposit(int iD, String companyAddress, String companyName, String tel, String companyid, String companyCode,
                       String commonTelephone, int applyreturnstate, int applystopstate, String logo, String personnelName) {
            super();
            ID = iD;
            this.companyAddress = companyAddress;
            this.companyName = companyName;
            this.tel = tel;
            this.companyid = companyid;
            CompanyCode = companyCode;
            this.commonTelephone = commonTelephone;
            this.applyreturnstate = applyreturnstate;
            this.applystopstate = applystopstate;
            this.logo = logo;
            this.personnelName = personnelName;
        }

    }

    @Override
    public void onClick(View v) {
        final Resources resource = this.getResources();
        switch (v.getId()) {
            case R.id.heleft_btn:
                genleft.setTextColor(resource.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(resource.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex = 0;
                deposot = new ArrayList<Deposit>();
                pageData(this, url, generalIndex, page_size, page_index);
                break;
            case R.id.heright_btn:
                genleft.setTextColor(resource.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(resource.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                generalIndex = 1;
                deposot = new ArrayList<Deposit>();
                pageData(this, url, generalIndex, page_size, page_index);

                break;
        }
    }

    /**
     * Binds Deposit rows to the item layout and reuses recycled views through ViewHolder. With num
     * 0, the first button opens DepositDetailsActivity to apply to stop cooperation. With num 1,
     * it opens ApplyDepositDetailsActivity to view the deposit. In both cases the second button
     * opens the construction site list.
     */
    private class DepositAdapter extends BaseAdapter {
        private int resourceId;
        private LayoutInflater inflater;
        private Context mContext;
        private List<Deposit> deposit;
        private int num;

        public DepositAdapter(Context mContext, List<Deposit> deposit, int resourceId, int num) {
            this.mContext = mContext;
            this.deposit = deposit;
            this.resourceId = resourceId;
            this.num = num;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return deposit.size();
        }

        @Override
        public Object getItem(int position) {
            return deposit.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Deposit entity = (Deposit) getItem(position);
            ViewHolder holder;
            // Views are inflated and looked up only when no recycled view is passed in; otherwise
            // the holder cached in the view's tag is used.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
                holder.phone_tx = (TextView) convertView.findViewById(R.id.phone_tx);
                holder.stop_tx = (TextView) convertView.findViewById(R.id.stop_tx);
                holder.select_tx = (TextView) convertView.findViewById(R.id.select_tx);
                holder.apply_tx = (TextView) convertView.findViewById(R.id.apply_tx);
                holder.applyyajin_tx = (TextView) convertView.findViewById(R.id.applyyajin_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getLogo(),
                    holder.coherent_img, R.drawable.defaultproject);
            holder.cohetitle_tx.setText(entity.getCompanyName());
            holder.coheconter_tx.setText(entity.getCompanyAddress());
            holder.phone_tx.setText(entity.getTel());
            // Both branches set the text because a recycled view may still show the marker from an
            // earlier row.
            if (entity.getApplystopstate() == 1) {
                holder.apply_tx.setText("[已申请终止合作]");
            } else {
                holder.apply_tx.setText("");
            }
            // The marker is shown only for the value 1; any other value hides it so recycled rows
            // do not keep it.
            if (entity.getApplyreturnstate() == 1) {
                holder.applyyajin_tx.setVisibility(View.VISIBLE);
                holder.applyyajin_tx.setText("[已申请退还押金]");
            } else {
                holder.applyyajin_tx.setVisibility(View.GONE);
            }
            // Labels and click listeners are set only for num 0 or 1.
            if (num == 0) {
                holder.stop_tx.setText("申请终止合作");
                holder.select_tx.setText("查看合作项目");
                holder.stop_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DepositActivity.this, DepositDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // DepositDetailsActivity reads these values from the data bundle as id and
                        // applystopstate. The company code, not the numeric ID, goes under the id
                        // key.
                        bundle.putString("id", entity.getCompanyCode());
                        bundle.putInt("applystopstate", entity.getApplystopstate());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                });
                holder.select_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DepositActivity.this, MyConstructionSiteListActivity.class));
                    }
                });
            } else if (num == 1) {
                holder.stop_tx.setText("查看押金");
                holder.select_tx.setText("查看合作项目");
                holder.stop_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DepositActivity.this, ApplyDepositDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // Unlike the tab-0 button, this one passes the numeric ID as id, plus both
                        // state flags and the company code.
                        bundle.putInt("id", entity.getID());
                        bundle.putInt("returnstate", entity.getApplyreturnstate());
                        bundle.putInt("stopstate", entity.getApplystopstate());
                        bundle.putString("CompanyCode", entity.getCompanyCode());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                });
                holder.select_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DepositActivity.this, MyConstructionSiteListActivity.class));
                    }
                });
            }

            return convertView;
        }

        /**
         * Caches a row's views so getView skips repeated findViewById calls when a row is
         * recycled.
         */
        class ViewHolder {
            ImageActi coherent_img;
            TextView cohetitle_tx;
            TextView coheconter_tx;
            TextView phone_tx;
            TextView stop_tx;
            TextView select_tx;
            TextView apply_tx;
            TextView applyyajin_tx;
        }

    }
}
