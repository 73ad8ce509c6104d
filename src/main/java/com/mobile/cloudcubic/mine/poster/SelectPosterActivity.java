/*
 * Hosts two PosterFragment tabs in a ViewPager and lets the user pick a device photo as a poster.
 * Each fragment gets isself 1 or 2 and the isSwicth value from the launching intent. At start the
 * activity also loads page 1 of the user's own poster list into list. onActivityResult reads that
 * list to attach a random poster id when the picked photo is opened in MyPosterActivity. With
 * isSwicth 1 the photo path is returned to the caller instead.
 */
package com.mobile.cloudcubic.mine.poster;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description:选择海报
 */

public class SelectPosterActivity extends BaseFragmentActivity {

    /**
     * Holds only id, name and path from the single list request made in onCreate.
     */
    private List<PosterDataEntity> list = new ArrayList<>();//存储系统所有相册
    private List<Fragment> reportFragments = new ArrayList<>();//页面的集合
    private TabLayout tabLayout;//title块
    private ViewPager reportVp;//体块
    private ReportFragmentAdapter fragmentAdapter;
    /**
     * Defaults to 0 when the launching intent has no such extra.
     */
    private int isSwicth ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isSwicth = getIntent().getIntExtra("isSwicth",0);
        setOperationContent("相册");

        initView();
        // Always asks for isself=1, whichever tab is shown; the result feeds only the random
        // poster choice in onActivityResult.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=1", 1, Config.pageSize, 355, this);

    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        reportVp = findViewById(R.id.vp_report);
        // i+1 gives isself 1 for tab 0 and 2 for tab 1, matching the titles set below.
        for (int i = 0; i < 2; i++) {
            PosterFragment mFragment = new PosterFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("isself",i+1);
            mBundle.putInt("isSwicth",isSwicth);
            mFragment.setArguments(mBundle);
            reportFragments.add(mFragment);
        }
        //适配器
        fragmentAdapter = new ReportFragmentAdapter(getSupportFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);//给ViewPager设置适配器
        tabLayout.setupWithViewPager(reportVp);//将TabLayout和ViewPager关联起来
        // setupWithViewPager has created one tab per fragment, so indexes 0 and 1 exist.
        tabLayout.getTabAt(0).setText("我的海报");
        tabLayout.getTabAt(1).setText("更多海报");
        ReportUtils.reflex(tabLayout,12);//tab右移
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_selectposter_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择海报";

    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    /**
     * 头部的相册添加
     * @param intentView
     */
    @Override
    protected void onIntentClick(View intentView) {
        // Opens the image selector for at most one image of at least 100000 bytes, with a camera
        // button. Request code 732 is matched in onActivityResult.
        Intent intent = new Intent(SelectPosterActivity.this, ImagesSelectorActivity.class);
        //最大图片选择数量，int型
        intent.putExtra("selector_max_image_number", 1);
        //图片的最小选择尺寸，单位byte,此处为100k
        intent.putExtra("selector_min_image_size", 100000);
        //显示拍照按钮
        intent.putExtra("selector_show_camera", true);
        //已经选择的图片
        ArrayList<String> mResults = new ArrayList<>();
        intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
        startActivityForResult(intent, 732);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obteJson = Utils.jsonIsTrue(result);
        // The flag is not checked because the list request is the only one this activity sends.
        if (obteJson.getIntValue("status")==200) {
            JSONObject jsonobject = JSON.parseObject(obteJson.getString("data"));
            JSONArray array = JSON.parseArray(jsonobject.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject objects = JSON.parseObject(array.get(i).toString());
                    if (objects != null) {
                        PosterDataEntity entity = new PosterDataEntity();
                        entity.id = objects.getIntValue("id");
                        entity.name = objects.getString("name");
                        entity.path=objects.getString("path");
                        list.add(entity);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object object, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SelectPosterActivity.this, object);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                //选择的图片
                ArrayList<String> mSelected = data.getStringArrayListExtra("selector_results");
                // Goes on only when exactly one path came back.
                if (mSelected.size() == 1) {
                    try{
                        // Returns result 294 with only the photo path and no poster id, then
                        // closes.
                        if (isSwicth == 1){
                            Intent intent = new Intent();
                            intent.putExtra("path",mSelected.get(0));
                            setResult(294,intent);
                            finish();
                        }else{
                            // Guards the random pick below while the list request has not
                            // returned, or returned no rows.
                            if (list.isEmpty()) {
                                Toast.makeText(SelectPosterActivity.this, "暂无可用海报，请稍后重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // nextInt(size) yields an index from 0 to size-1; with 3 posters it is
                            // 0, 1 or 2.
                            Intent mIntent = new Intent(SelectPosterActivity.this,MyPosterActivity.class);
                            // The list is not empty here, so a random poster can be picked.
                            mIntent.putExtra("posterId", list.get(new Random().nextInt(list.size())).id);
                            mIntent.putExtra("path",mSelected.get(0));
                            mIntent.putExtra("photo",1);
                            startActivity(mIntent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }

    }
}
