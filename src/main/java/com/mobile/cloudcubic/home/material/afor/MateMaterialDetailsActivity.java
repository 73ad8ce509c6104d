/*
 * Android screen that loads one requisitioned material record and its edit history from the server
 * and lets the user act on it. onCreate reads the ids from the "data" bundle and fires two GET
 * requests, 355 for the details and 357 for the history, and onSuccess routes each reply by its
 * request code to materialBind or Bind. materialBind fills the text views and the image grid, and
 * decides which pair of labels the two action buttons carry. onClick reads those labels back to
 * choose between confirm, reject, submit and opening the edit screen. A successful reply to any of
 * the three action requests (732, 20872, 20840) hides the button row.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/*
	领用材料
	*/
  
public class MateMaterialDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Detail text views; materialBind fills all of them except xiudjil_tx, which Bind sets to the
     * history count.
     */
    private TextView matename_tx,mateguig_tx,matenum_tx,matedanw_tx,yeartime_tx,matebeizhu_tx,xiudjil_tx;
    private ListViewScroll gencenter_list;
    /**
     * id is sent as projectid and ID as clId in every request; pid is taken from the item ID in
     * materialBind and handed to the edit screen as "clid".
     */
    private int id,ID,pid;
    /**
     * type comes from the launching intent and is compared with the server's usertype, so that the
     * user who produced a submission is not offered confirm or reject on it.
     */
    private String url,type;
    private List<XiMate> xMate;
    private Button confirm_btn,reject_btn;
    /**
     * Holds the history request URL; this String field is separate from the inherited
     * setLoadingDiaLog(boolean) method called below.
     */
    private String setLoadingDiaLog;
    private LinearLayout pics_img_linear,conre_linear;
    private GridViewScroll pingsum_grid;
    /**
     * Preview images built in materialBind and passed whole to PhotoViewActivity, which the grid
     * position indexes into.
     */
    private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
    /**
     * One Materia per parsed item, sent as the "mate" extra when the edit screen is opened.
     */
    private ArrayList<Materia> mate = new ArrayList<Materia>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views looked up below after super.onCreate come from the layout set in onCreateView.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The caller must put a "data" bundle in the intent; Bundle.getInt gives 0 for a key that
        // is missing.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        ID = data.getInt("ID");
        type = data.getString("type");

        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        reject_btn = (Button) findViewById(R.id.reject_btn);

        matename_tx = (TextView) findViewById(R.id.matename_tx);
        mateguig_tx = (TextView) findViewById(R.id.mateguig_tx);
        matenum_tx = (TextView) findViewById(R.id.matenum_tx);
        matedanw_tx = (TextView) findViewById(R.id.matedanw_tx);
        yeartime_tx = (TextView) findViewById(R.id.yeartime_tx);
        matebeizhu_tx = (TextView) findViewById(R.id.matebeizhu_tx);
        xiudjil_tx = (TextView) findViewById(R.id.xiudjil_tx);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);// 修改记录列表
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        conre_linear = (LinearLayout) findViewById(R.id.conre_linear);

        confirm_btn.setOnClickListener(this);
        reject_btn.setOnClickListener(this);

        // Both URLs need ID and id, so they can only be built after the bundle has been read.
        url = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=aDetail&clId=" + ID + "&projectid=" + id; // 领用材料详情
        setLoadingDiaLog = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=udpateRecord&clId=" + ID + "&n=1" + "&projectid=" + id; // 修改记录

        // One loading dialog covers both requests, and the first reply or failure to arrive hides
        // it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
        _Volley().volleyRequest_GET(setLoadingDiaLog, 357, this);

    }

    @Override
    public void onSuccess(String str, int requesCode) {
        setLoadingDiaLog(false);
        // Each request code maps to one reply handler; a code not listed here is ignored.
        if (requesCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(str);
            if (jsonObject.getIntValue("status") == 200) {
                materialBind(str);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requesCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(str);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(str);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requesCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(str);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                // Hiding the button row after a successful receipt confirmation stops the same
                // action from being sent again from this screen.
                conre_linear.setVisibility(View.GONE);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (requesCode == 20872) { // 驳回
            JSONObject jsonObject = Utils.jsonIsTrue(str);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                conre_linear.setVisibility(View.GONE);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (requesCode == 20840) { // 提交
            JSONObject jsonObject = Utils.jsonIsTrue(str);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                conre_linear.setVisibility(View.GONE);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure on any request code closes the loading dialog and hands the error to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.home_material_matematerialdetails_main);
    }

    @Override
    protected void onBackClick(View view) {
       finish();
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onClick(View v) {
        // Both buttons take their meaning from the label text that materialBind set, so these
        // string checks must match those setText values exactly; a label that matches neither
        // branch does nothing.
        switch (v.getId()) {
            case R.id.confirm_btn: // 确定 ，编辑材料
                if (confirm_btn.getText().toString().equals("确认")) { // 确认收货
                    new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle("是否确认收货").addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The receipt confirmation sends only clId; its reply returns
                                    // as 732 and hides the button row on success.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aOK&clId=" + ID, 732, MateMaterialDetailsActivity.this);
                                }
                            }).show();
                } else if (confirm_btn.getText().toString().equals("编辑材料")) { // 编辑材料
                    Intent intent = new Intent(this, AddMaterialActivity.class);
                    Bundle data = new Bundle();
                    // The edit screen gets num 2, the project id as "pid" and the item ID stored
                    // in the pid field as "clid".
                    data.putInt("num", 2);
                    data.putInt("pid", id);
                    data.putInt("clid", pid);
                    intent.putExtra("mate", mate);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }

                break;
            case R.id.reject_btn:  // 驳回 ， 提交
                if (reject_btn.getText().toString().equals("驳回")) { // 驳回
                    new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle("是否取消收货").addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Unlike the confirm and submit requests, the reject request
                                    // also carries projectid.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aNo&clId=" + ID + "&projectid=" + id, 20872, MateMaterialDetailsActivity.this);
                                }
                            }).show();
                } else if (reject_btn.getText().toString().equals("提交")) { // 提交
                    new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle("是否确认提交").addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Submit sends only clId; the reply comes back as 20840.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=tj&clId=" + ID, 20840, MateMaterialDetailsActivity.this);
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Each item overwrites pid, the text views and the button labels, so with two items the screen
     * shows the second one, while mate and datas gain one entry per item.
     */
    public void materialBind(String str) { // 仓库材料采集
        JSONObject object = JSON.parseObject(str);
        if (object.getIntValue("status") == 200) {
            // The reply must include usertype, because it is dereferenced without a null check in
            // the button rules below.
            String usertype = object.getString("usertype");
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray item = JSON.parseArray(data.getString("items"));
            if (item != null && item.size() > 0) {
                for (int i = 0; i < item.size(); i++) {
                    JSONObject json = JSON.parseObject(item.get(i).toString());
                    if (json != null) {
                        pid = json.getIntValue("ID");  // 采集ID
                        String isDel = json.getString("isDel");
                        int j_status = json.getIntValue("j_status");   // 验收状态
                        String J_Spec = json.getString("J_Spec");    // '材料规格尺寸'
                        String j_remark = json.getString("j_remark");    //备注说明
                        String j_baseUnit = json.getString("j_baseUnit");    //基本单位
                        String j_cNumber = json.getString("j_cNumber");    //数量
                        int issubmit = json.getIntValue("issubmit");   // '提交状态(0:初始编辑,1:提交,2:驳回)',
                        String toData = json.getString("toData");
                        JSONArray hasImage = JSON.parseArray(json.getString("imgpaths"));  // 轮播
                        // The array is sized to the number of images, or 0 when imgpaths is
                        // absent; a slot whose entry does not parse as an object stays null.
                        String[] PingFen = new String[hasImage != null ? hasImage.size() : 0];
                        if (hasImage != null) {
                            if (hasImage.size() > 0) {
                                for (int s = 0; s < hasImage.size(); s++) {
                                    JSONObject Image = JSON.parseObject(hasImage.get(s).toString());
                                    if (Image != null) {
                                        PingFen[s] = Image.getString("path");
                                    } else {
                                        // The image row is hidden when an entry fails to parse or
                                        // the list is empty, but it is left visible when imgpaths
                                        // is missing.
                                        pics_img_linear.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                pics_img_linear.setVisibility(View.GONE);
                            }
                        }
                        String j_name = json.getString("j_name");    //材料名称
                        // Items in state 0 or 2 (initial or rejected, per the field comment) show
                        // edit and submit to usertype "0" or "4".
                        if ((issubmit == 0 || issubmit == 2) && (usertype.equals("0") || usertype.equals("4"))) {
                            conre_linear.setVisibility(View.VISIBLE);
                            confirm_btn.setText("编辑材料");
                            reject_btn.setText("提交");
                        }
                        // A submitted, not yet accepted item shows confirm and reject only when
                        // usertype differs from the passed type. For example, usertype "4" with
                        // type "0" shows the buttons, and usertype "4" with type "4" does not;
                        // issubmit keeps this rule and the one above from both applying.
                        if (issubmit == 1 && j_status == 0 && (usertype.equals("0") || usertype.equals("4")) && !usertype.equals(type)) {
                            conre_linear.setVisibility(View.VISIBLE);
                            confirm_btn.setText("确认");
                            reject_btn.setText("驳回");
                        }

                        // Adding "" turns a missing value into the text "null" rather than leaving
                        // a null reference.
                        matename_tx.setText(j_name + "");
                        mateguig_tx.setText(J_Spec + "");
                        matenum_tx.setText(j_cNumber + "");
                        matedanw_tx.setText(j_baseUnit + "");
                        yeartime_tx.setText(toData + "");
                        matebeizhu_tx.setText(j_remark + "");

                        mate.add(new Materia(j_name, J_Spec, j_cNumber, j_baseUnit, toData, j_remark));

                        // The grid shows the raw paths, while the preview list below stores them
                        // converted through Utils.getImageFileUrl.
                        pingsum_grid.setAdapter(new PingFenAdapter(this, PingFen, R.layout.home_material_matecollectiondetails_picsimg_item));
                        for (String aPingFen : PingFen) {
                            PicsItems picsItems = new PicsItems();
                            picsItems.setImg_url(Utils.getImageFileUrl(aPingFen));
                            datas.add(picsItems);
                        }
                        // 材料图片预览
                        pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putInt("position", position);
                                data.putString("title", "材料详情");
                                intent.putExtra("data", data);
                                intent.putExtra("img_data", datas);
                                intent.setClass(MateMaterialDetailsActivity.this, PhotoViewActivity.class);
                                startActivity(intent);
                            }
                        });

                    }
                }
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }


    public void Bind(String str) {  // 修改记录
        // A new list is made on every call, so history from an earlier reply is never mixed in.
        xMate = new ArrayList<XiMate>();
        JSONObject object = JSON.parseObject(str);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray item = JSON.parseArray(data.getString("items"));
            if (item != null && item.size() > 0) {
                for (int i = 0; i < item.size(); i++) {
                    JSONObject json = JSON.parseObject(item.get(i).toString());
                    if (json != null) {
                        xMate.add(new XiMate(json.getIntValue("ID"), json.getString("num"), json.getString("description"), json.getString("createTime"), json.getString("userName")));
                    }
                }
            }
            // The count shows the number of records returned in this reply, or 0 when items is
            // absent, followed by the suffix 次.
            xiudjil_tx.setText((item != null ? item.size() : 0) + "次");
            int totalsize = data.getIntValue("totalsize");
            int pageCount = data.getIntValue("pageCount");
            String j_cNumber = data.getString("j_cNumber");
            gencenter_list.setAdapter(new MaterialAdapter(this, xMate, R.layout.home_material_matede_item));
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    /**
     * One history entry; the adapter displays only createTime, userName and description, and ID
     * and num are stored but not shown.
     */
    private class XiMate {   // 修改记录
        private int ID;
        private String num;
        private String description;
        private String createTime;
        private String userName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public XiMate(int ID, String num, String description, String createTime, String userName) {
            this.ID = ID;
            this.num = num;
            this.description = description;
            this.createTime = createTime;
            this.userName = userName;
        }
    }

    /**
     * Binds the history list to rows of home_material_matede_item.
     */
    private class MaterialAdapter extends BaseAdapter { // 修改记录
        private Context mContext;
        private Resources resources;
        private List<XiMate> billof;
        private LayoutInflater inflater;
        private int resourceId;

        public MaterialAdapter(Context mContext, List<XiMate> billof, int resourceId) {
            this.resources = mContext.getResources();
            this.mContext = mContext;
            this.billof = billof;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count follows the list size; an empty list makes the ListView fall back to
            // the empty view set in onCreate.
            return billof.size();
        }

        @Override
        public Object getItem(int i) {
            return billof.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the row id because the entries have no stable key.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            XiMate xiMate = (XiMate) getItem(i);
            ViewHolder viewHolder;
            TextView yunbi_name, yunbi_sum, add_yunbi; // 修改时间
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // text views cached in their tag.
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                yunbi_name = (TextView) view.findViewById(R.id.titme_tx);
                yunbi_sum = (TextView) view.findViewById(R.id.xiudname_tx);
                add_yunbi = (TextView) view.findViewById(R.id.tibeiz_tx);
                viewHolder = new ViewHolder(yunbi_name, yunbi_sum, add_yunbi);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                yunbi_name = viewHolder.yunbi_name;
                yunbi_sum = viewHolder.yunbi_sum;
                add_yunbi = viewHolder.add_yunbi;
            }
            // Time goes to titme_tx, user name to xiudname_tx and description to tibeiz_tx.
            yunbi_name.setText(xiMate.getCreateTime());
            yunbi_sum.setText(xiMate.getUserName());
            add_yunbi.setText(xiMate.getDescription());
            return view;
        }

        /**
         * Caches the three row text views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView yunbi_name, yunbi_sum, add_yunbi;

            public ViewHolder(TextView yunbi_name, TextView yunbi_sum, TextView add_yunbi) {
                this.yunbi_name = yunbi_name;
                this.yunbi_sum = yunbi_sum;
                this.add_yunbi = add_yunbi;
            }
        }
    }

    /**
     * Shows one image per path in the material image grid.
     */
    private class PingFenAdapter extends BaseAdapter { //材料轮播
        private String[] path;
        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;

        public PingFenAdapter(Context mContext, String[] path, int resourceId) {
            this.mContext = mContext;
            this.path = path;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The grid gets one cell per path, including any null slots left by materialBind.
            return path.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the index rather than the path; the click handler uses only the position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            ImageView coherent_img; // 材料轮播
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) view.findViewById(R.id.pingfen_img);
                viewHolder = new ViewHolder(coherent_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                coherent_img = viewHolder.coherent_img;
            }
            // Each cell loads its raw path through the shared image loader, passing R.drawable.xx3
            // as the default image.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[i], coherent_img, R.drawable.xx3);
            return view;
        }

        /**
         * Caches the cell's ImageView so that recycled cells skip findViewById.
         */
        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }
}
