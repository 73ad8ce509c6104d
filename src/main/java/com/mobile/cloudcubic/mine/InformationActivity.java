/*
 * Loads a company's news list for one page type, turns each returned row into an Information
 * record and shows the records in a scrolling list whose rows open a detail screen. onCreate reads
 * pageid and companycode from the launch bundle and sends one GET request. The reply arrives in
 * onSuccess, which passes the raw text to fianFlowingBind. That method fills the shared infor
 * list, binds an InforAdapter over that same list and installs a click listener that indexes into
 * it, so a list position and an adapter position always refer to the same object. A failed request
 * only shows a toast.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:企业资讯
 */
public class InformationActivity extends BaseActivity {
    /**
     * Page type sent as pageType in the list request; it is read once from the launch bundle.
     */
    private int pageid;
    private String companycode;
    private ListViewScroll gencenter_list;
    /**
     * Backing list shared by the adapter and the click listener; rows from each successful reply
     * are appended and the list is never cleared.
     */
    private List<Information> infor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(InformationActivity.this);
        // The launching Intent must carry a Bundle under the key data holding pageid and
        // companycode; getBundleExtra returns null otherwise and the next line would throw.
        Bundle bundle = getIntent().getBundleExtra("data");
        pageid = bundle.getInt("pageid");
        companycode = bundle.getString("companycode");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // Created before the request goes out, so fianFlowingBind always has a list to append to.
        infor = new ArrayList<>();

        // Request code 355 comes back to onSuccess and onFailure as action; both ignore it because
        // this screen sends only this one request.
        _Volley().volleyRequest_GET("/mobileHandle/project/companynews.ashx?action=listnew&companycode=" + companycode + "&pageType=" + pageid, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_information_main);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "资讯";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String data, int action) {
        setLoadingDiaLog(false);
        fianFlowingBind(data, this);
    }

    @Override
    public void onFailure(Object data, int action) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Parses a reply shaped as {status, msg, data:{rows:[...]}}; only status 200 counts as
     * success, and any other status shows msg in an alert and leaves the list untouched.
     */
    private void fianFlowingBind(String data, Context mContext) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.getIntValue("status") == 200) {
            // data is read back as a string and parsed again, so it is accepted whether the server
            // sends it as a nested object or as a JSON-encoded string.
            JSONObject rows = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rowsarray = rows.getJSONArray("rows");
            // A missing or empty rows array skips the loop but still falls through to binding, so
            // the list shows whatever infor already holds, which is empty on first load.
            if (rowsarray != null && rowsarray.size() > 0) {
                for (int j = 0; j < rowsarray.size(); j++) {
                    JSONObject jsonobj = JSON.parseObject(rowsarray.get(j).toString());
                    // Null entries in rows are skipped rather than added.
                    if (jsonobj != null) {
                        // getIntValue yields 0 when id is absent, so such a row still opens a
                        // detail screen that requests newid=0.
                        int id = jsonobj.getIntValue("id");
                        String title = jsonobj.getString("title");
                        String logo = jsonobj.getString("logo");
                        String createtime = jsonobj.getString("createtime");
                        String month = jsonobj.getString("month");
                        String day = jsonobj.getString("day");
                        String content = jsonobj.getString("content");
                        infor.add(new Information(id, title, logo, createtime, month, day, content));
                    }
                }
            }
            // A new adapter is built over the same infor list on every successful reply and
            // replaces the previous one.
            InforAdapter adapter = new InforAdapter(this, infor, R.layout.mine_companyde_item);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes infor directly, which works because the adapter reads this
                    // same list object.
                    Information info = infor.get(position);
                    Intent in = new Intent(InformationActivity.this, InformationDetailsActivity.class);
                    // InformationDetailsActivity reads id from this bundle under the key data;
                    // title is passed along as well.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "详情");
                    bundle.putInt("id", info.getId());
                    in.putExtra("data", bundle);
                    startActivity(in);
                }
            });
        } else DialogBox.alert(mContext, jsonObject.getString("msg"));
    }

    /**
     * Adapter for the news rows; it keeps the caller's list reference, so it reflects infor once
     * it is rebuilt or notified.
     */
    private class InforAdapter extends BaseAdapter {
        private List<Information> petty;
        private LayoutInflater inflater;
        private Context mContext;
        private int resourceId;

        public InforAdapter(Context c, List<Information> petty, int resource) {
            this.mContext = c;
            this.petty = petty;
            this.resourceId = resource;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return petty.size();
        }

        @Override
        public Object getItem(int position) {
            return petty.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they stay stable only while the list order does not
            // change.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            Information infor = (Information) getItem(position);
            ViewHolder viewHold;
            // Views are inflated only when the ListView has none to recycle; the ViewHolder stored
            // as the tag saves repeated findViewById calls on reused rows.
            if (contentView == null) {
                contentView = inflater.inflate(resourceId, null);
                viewHold = new ViewHolder();
                viewHold.coherent_img = (ImageActi) contentView.findViewById(R.id.coherent_img);
                // The view ids do not follow the holder field names: left_wuse_tx shows the title,
                // left_red_tx the creation time and coheconter_tx the content.
                viewHold.cohetitle_tx = (TextView) contentView.findViewById(R.id.left_wuse_tx);
                viewHold.coheconter_tx = (TextView) contentView.findViewById(R.id.left_red_tx);
                viewHold.zaojiaoname = (TextView) contentView.findViewById(R.id.coheconter_tx);
                contentView.setTag(viewHold);
            } else viewHold = (ViewHolder) contentView.getTag();
            // Loads the logo URL into the row image, using the defaultproject drawable as the
            // placeholder.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(infor.getLogo(), viewHold.coherent_img, R.drawable.defaultproject);
            viewHold.cohetitle_tx.setText(infor.getTitle());
            viewHold.coheconter_tx.setText(infor.getCreatetime());
            viewHold.zaojiaoname.setText(infor.getContent());
            return contentView;
        }

        class ViewHolder {
            ImageActi coherent_img;
            TextView cohetitle_tx;
            TextView coheconter_tx;
            TextView zaojiaoname;
        }
    }

    /**
     * Value holder for one news row parsed from the list reply; the constructor sets every field.
     */
    private class Information {
        private int id;
        private String title;
        private String logo;
        private String createtime;
        private String month;
        private String day;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Information(int id, String title, String logo, String createtime, String month, String day, String content) {
            this.id = id;
            this.title = title;
            this.logo = logo;
            this.createtime = createtime;
            this.month = month;
            this.day = day;
            this.content = content;
        }
    }
}
