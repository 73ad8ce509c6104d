/*
 * Shows one material record fetched by id (request 355), fills the text fields and lists its site
 * images in a three-column grid. The grid shares imageRows with
 * MateCollectionDetailsImgItemAdapter. The adapter's add tile opens an image picker whose result
 * returns here under code 732. Picked images are uploaded (20840), and the returned path is posted
 * to the record (20872). A delete from the adapter also replies as 20872, so both changes end by
 * reloading the details and rebinding the grid.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：项目基础-物料-物料采集-查看详情
 */
@SuppressLint("HandlerLeak")
public class MateCollectionDetailsActivity extends BaseActivity {
    /**
     * Material record id from the launching "data" bundle; it is used in the detail, upload-path
     * and reload URLs.
     */
    private int id;
    private TextView matecode_tx, matename_tx, matetype_tx, matespec_tx, matecurrent_tx, matecompany_tx, matebrand_tx, mateplace_tx, matestorage_tx, mateselling_tx,matemarket_tx;
    private RecyclerView mRecyclerGird;
    private MateCollectionDetailsImgItemAdapter mGridAdapter;
    /**
     * The same list instance is handed to the adapter, so matelistBind mutates it in place and
     * then notifies.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();//现场图片

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_matecollectdetails_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        id = bundle.getInt("id");
        matecode_tx = (TextView) findViewById(R.id.matecode_tx);
        matename_tx = (TextView) findViewById(R.id.matename_tx);
        matetype_tx = (TextView) findViewById(R.id.matetype_tx);
        matespec_tx = (TextView) findViewById(R.id.matespec_tx);
        matecurrent_tx = (TextView) findViewById(R.id.matecurrent_tx);
        matecompany_tx = (TextView) findViewById(R.id.matecompany_tx);
        matebrand_tx = (TextView) findViewById(R.id.matebrand_tx);
        mateplace_tx = (TextView) findViewById(R.id.mateplace_tx);
        matestorage_tx = (TextView) findViewById(R.id.matestorage_tx);
        mateselling_tx = (TextView) findViewById(R.id.mateselling_tx);
        matemarket_tx = (TextView) findViewById(R.id.matemarket_tx);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Vertical scrolling is turned off for this grid, so the RecyclerView does not scroll its
        // own rows.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGridAdapter = new MateCollectionDetailsImgItemAdapter(MateCollectionDetailsActivity.this,imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        // The loading dialog is cleared at the start of onSuccess and in onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=detail&id=" + id, 355, this);//查看详情
    }

    @Override
    public void onSuccess(String data, int type) {
        // Cleared for every reply code, including 20840, whose follow-up post runs without the
        // dialog.
        setLoadingDiaLog(false);
        if (type == 20840) {/*上传现场图片*/
            Map<String, Object> mMap = new HashMap<>();
            // The upload reply body is sent as the "path" form field for this record.
            mMap.put("path", data);
            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + id, 20872, mMap, this);
        } else if (type == 355) {// 详情
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                matelistBind(data);
            } else {
                DialogBox.alert(MateCollectionDetailsActivity.this, jsonObject.getString("msg"));
            }
        }  else if (type == 20872){/*删除图片、增加图片*/
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if(jsonObject.getIntValue("status") == 200){
                setLoadingDiaLog(true);
                // Success reloads the full detail (355) rather than editing the grid locally, so
                // the server's image list replaces the local one.
                _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=detail&id=" + id, 355, this);//查看详情
                ToastUtils.showShortCenterToast(MateCollectionDetailsActivity.this, jsonObject.getString("msg"));
            }else {
                DialogBox.alert(MateCollectionDetailsActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        // One generic message covers every request code; no retry is made.
        ToastUtils.showShortToast(MateCollectionDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 732 is the request code the adapter's add tile uses with this activity as the
            // starter.
            case 732:
                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                    setOperationContent("上传图片中");
                    setLoadingDiaLog(true);
                    // The selected paths are uploaded as a batch, and the reply continues in
                    // onSuccess under 20840.
                    _Volley().volleyUpload(path, 20840, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看详情
     **/
    public void matelistBind(String response) {
        // The response is parsed twice because "data" is a nested JSON string.
        JSONObject jo = JSON.parseObject(JSON.parseObject(response).getString("data"));
        matecode_tx.setText(jo.getString("j_number"));
        matename_tx.setText(jo.getString("goodsName"));
        matetype_tx.setText(jo.getString("categoryName"));
        matespec_tx.setText(jo.getString("spec"));
        matecurrent_tx.setText(jo.getString("currentInventory"));
        matecompany_tx.setText(jo.getString("unitName"));
        matebrand_tx.setText(jo.getString("brandname"));
        mateplace_tx.setText(jo.getString("locality"));
        matestorage_tx.setText(jo.getString("storeHouseName"));
        mateselling_tx.setText(jo.getString("j_salePrice"));
        matemarket_tx.setText(jo.getString("marketPrice"));
        // "imagesRows" is itself a JSON string inside the record. When it is missing, parseArray
        // yields null and the list is not cleared.
        JSONArray ja = JSON.parseArray(jo.getString("imagesRows"));/*现场图片*/
        if (ja != null) {
            imageRows.clear();
            for (int j = 0; j < ja.size(); j++) {
                JSONObject jb = ja.getJSONObject(j);
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.id = jb.getIntValue("id");
                fileProjectDynamic.url = jb.getString("path");
                imageRows.add(fileProjectDynamic);
            }
        }
        // The add tile always goes last. fileType 1 makes the adapter draw the add icon, and its
        // non-null url is required to reach that check.
        FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
        fileProjectDynamic.fileType = 1;
        fileProjectDynamic.url = Utils.getHost();
        imageRows.add(fileProjectDynamic);
        mGridAdapter.notifyDataSetChanged();
    }
}
