/*
 * Tabbed host for the serviceman lists. A four-label title bar switches between repair,
 * consultation, suggestion and complaint fragments in one container, with a search box above. Each
 * fragment is created lazily the first time its tab is selected, then kept in the FragmentManager
 * and shown or hidden rather than replaced, so its state survives tab switches. After a restart
 * with saved state, onCreate recovers existing fragments by their class-name tags before the first
 * showFragment call, so no duplicates are added.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.ComplainAllFragment;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.ConsultAllFragment;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.ServiceAllFragment;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.SuggestAllFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.view.SignTitleView;
import com.mobile.cloudcubic.widget.view.SearchView;

public class ServiceManActivity extends BaseFragmentActivity implements SignTitleView.CheckChangListener {
    /**
     * 大标题
     */
    private SignTitleView signTitleView;
    /**
     * 搜索输入框
     */
    private SearchView searchView;

    /**
     * The cached tab fragments, null until first selected or recovered from saved state.
     * showFragment hides every non-null one.
     */
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;
    private Fragment fragment4;

    private FragmentManager manager;

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        SysApplication.getInstance().addActivity(this);

        signTitleView = (SignTitleView) findViewById(R.id.sign_title);
        signTitleView.setColor(R.color.colorTitleBar_textcolor, R.color.colorTitleBar);
        // The listener's button1 to button4 correspond to these four labels in order.
        signTitleView.setText("维修", "咨询", "建议", "投诉");
        signTitleView.setChangeListener(this);


        searchView = (SearchView) findViewById(R.id.search_view);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入关键字进行搜索");

        manager = getSupportFragmentManager();
        // On recreation, the manager already holds the fragments added earlier. Looking them up by
        // the tag that showFragment used when adding them keeps these fields on those instances;
        // new instances would be added a second time.
        if (bundle != null) {
            fragment1 = manager.findFragmentByTag(ServiceAllFragment.class.getName());
            fragment2 = manager.findFragmentByTag(ConsultAllFragment.class.getName());
            fragment3 = manager.findFragmentByTag(SuggestAllFragment.class.getName());
            fragment4 = manager.findFragmentByTag(ComplainAllFragment.class.getName());
        }
        // The repair tab is shown first, whether its fragment is new or recovered.
        if (fragment1 == null) {
            fragment1 = new ServiceAllFragment();
        }
        showFragment(fragment1);

    }

    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View arg0) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    public void onSuccess(String u, int id) {

    }

    @Override
    public void onFailure(Object u, int id) {
    }


    /**
     * Each buttonN creates its fragment only when the field is null, so later selections reuse the
     * same instance.
     */
    @Override
    public void button1() {
        if (fragment1 == null) {
            fragment1 = new ServiceAllFragment();
        }
        showFragment(fragment1);
    }

    @Override
    public void button2() {
        if (fragment2 == null) {
            fragment2 = new ConsultAllFragment();
        }
        showFragment(fragment2);

    }

    @Override
    public void button3() {
        if (fragment3 == null) {
            fragment3 = new SuggestAllFragment();
        }
        showFragment(fragment3);
    }

    @Override
    public void button4() {
        if (fragment4 == null) {
            fragment4 = new ComplainAllFragment();
        }
        showFragment(fragment4);
    }

    /**
     * Runs in one transaction. It adds the fragment under its class name on first use, hides all
     * cached fragments, including the target, and then shows the target. Because show is queued
     * after hide, the target ends up visible.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();

        // 如果 Fragment 还没有 added，则添加到 Fragment 管理器中
        if (!fragment.isAdded()) {
            // The class-name tag must match the one onCreate passes to findFragmentByTag, or
            // recovery after a restart finds nothing.
            ft.add(R.id.frame, fragment, fragment.getClass().getName());
        }

        if (null != fragment1) {
            ft.hide(fragment1);
        }
        if (null != fragment2) {
            ft.hide(fragment2);
        }

        if (null != fragment3) {
            ft.hide(fragment3);
        }

        if (null != fragment4) {
            ft.hide(fragment4);
        }
        // commit schedules the transaction rather than running it right away.
        ft.show(fragment).commit();
    }
}
