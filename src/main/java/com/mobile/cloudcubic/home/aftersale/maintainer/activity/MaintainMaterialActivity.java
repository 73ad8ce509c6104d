/*
 * Shows the screen for drawing repair materials. It has a three-tab pager of identical
 * MaintainMaterialFragment pages, labelled all, main materials and auxiliary materials, plus an
 * image picker strip. onCreate builds the pager and wires the strip's camera button to launch the
 * multi-image selector with request code 732. onActivityResult takes the selector's returned list
 * back into the same strip. The network callbacks and the extra-click hook are empty, and back
 * just finishes the activity.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.fragment.MaintainMaterialFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 领用维修材料
 */
public class MaintainMaterialActivity extends BaseFragmentActivity {
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_maintainer_material);
    }

    @Override
    protected String setTitleString() {
        return "领用维修材料";
    }


    TabLayout tabLayout;
    ViewPager vp;
    ReportFragmentAdapter adapter;
    /**
     * The list is handed to the adapter, and its order is the tab order, so index 0 is the first
     * labelled tab.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ImageSelectView imageSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to the SysApplication singleton through addActivity before any views
        // are looked up.
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Exactly three pages are made because getTabAt(0) to getTabAt(2) below label three tabs.
        // With fewer pages getTabAt would return null and the setText call would throw.
        for (int i = 0; i < 3; i++) {
            MaintainMaterialFragment fragment = new MaintainMaterialFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so tab text is set only after
        // this call; text set earlier would be replaced.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("主材");
        tabLayout.getTabAt(2).setText("辅材");
        imageSelect = (ImageSelectView) findViewById(R.id.image_selelt);
        imageSelect.clearMargin();
        imageSelect.clearStyle(R.color.trans);
        imageSelect.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainMaterialActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selection is sent as the initial list, so reopening the picker
                // starts from the images already chosen rather than from nothing.
                intent.putStringArrayListExtra("selector_initial_selected_list", imageSelect.getResults());
                // 732 is the only request this activity starts, and onActivityResult matches on
                // it.
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object message, int flag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching code with RESULT_OK is read, so cancelling the picker leaves the strip's
        // existing images as they were.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> select = data.getStringArrayListExtra("selector_results");
                // The returned list is handed whole to the strip. Because the earlier picks went
                // in as the initial selection, this list holds the kept and the new picks
                // together.
                imageSelect.setResults(select);
            }
        }
    }
}
