/*
 * Shows a material list under a four-tab title bar, with one MaterialFragment per tab in the
 * R.id.frame container. The "materialType" extra is read once and passed to every fragment
 * together with its own materialCheckType: 7 for the first tab, which is built and shown in
 * onCreate, and 8, 9 and 10 for the other three, each built on its first selection. The tab
 * callbacks button1 to button4 go through showFragment, which hides every fragment built so far
 * and shows the chosen one.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.fragment.MaterialFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.view.SignTitleView;

/**
 *   材料列表
 */
public class ServiceMaterialActivity extends BaseFragmentActivity implements SignTitleView.CheckChangListener {
    private FragmentManager manager;
    private SignTitleView signTitleView;
    TextView supplierTv;
    /**
     * Only fragment1 is built in onCreate; the others stay null until their tab is first chosen,
     * and showFragment checks each for null before hiding it.
     */
    private MaterialFragment fragment1, fragment2,fragment3,fragment4;
    /**
     * From the "materialType" extra, 0 when absent; the value 5 also adds an operation entry to
     * the title bar.
     */
    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_material_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra("materialType",0);

        signTitleView = (SignTitleView) findViewById(R.id.sign_title);
        signTitleView.setColor(R.color.colorTitleBar_textcolor, R.color.colorTitleBar);
        signTitleView.setText("全部", "主材", "辅材", "预算");
        signTitleView.setChangeListener(this);
        supplierTv = (TextView) findViewById(R.id.tv_supplier);

        fragment1 = new MaterialFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("materialCheckType",7);
        bundle1.putInt("materialType",type);
        fragment1.setArguments(bundle1);

        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After recreation the FragmentManager restores the old fragments into R.id.frame while
        // the fields here start null again; removing them in the same transaction that adds the
        // new fragment1 leaves only one copy on screen.
        if (savedInstanceState != null && manager.getFragments() != null) {
            for (Fragment restored : manager.getFragments()) {
                if (restored != null && restored.getId() == R.id.frame) {
                    transaction.remove(restored);
                }
            }
        }
        transaction.add(R.id.frame, fragment1).show(fragment1).commit();
        if(type==5){
            setOperationContent("添加");
        }

        supplierTv.setText("供应商：张三四");
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onIntentClick(View p) {

    }



    @Override
    public void onSuccess(String result, int tag) {
    }

    @Override
    public void onFailure(Object error, int tag) {
    }



    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void button1() {
        showFragment(fragment1);
    }

    @Override
    public void button2() {
        // Built once and kept, so returning to this tab reuses the same fragment and its state.
        if(fragment2==null) {
            fragment2 = new MaterialFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("materialCheckType",8);
            bundle2.putInt("materialType",type);
            fragment2.setArguments(bundle2);
        }
        showFragment(fragment2);
    }

    @Override
    public void button3() {
        if(fragment3==null) {
            fragment3 = new MaterialFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putInt("materialCheckType",9);
            bundle3.putInt("materialType",type);
            fragment3.setArguments(bundle3);
        }
        showFragment(fragment3);
    }

    @Override
    public void button4() {
        if(fragment4==null) {
            fragment4 = new MaterialFragment();
            Bundle bundle4 = new Bundle();
            bundle4.putInt("materialCheckType",10);
            bundle4.putInt("materialType",type);
            fragment4.setArguments(bundle4);
        }
        showFragment(fragment4);
    }


    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds only on the first show, because adding a fragment that is already added throws.
        if(!fragment.isAdded()){
            transaction.add(R.id.frame, fragment);
        }
        // Every built fragment is hidden, the target included; the show at the end comes later in
        // the same transaction, so the target ends up visible. Example: the first button3 tap adds
        // fragment3, hides fragment1 and fragment3, then shows fragment3.
        if(fragment1!=null) {
            transaction.hide(fragment1);
        }
        if(fragment2!=null) {
            transaction.hide(fragment2);
        }
        if(fragment3!=null) {
            transaction.hide(fragment3);
        }
        if(fragment4!=null) {
            transaction.hide(fragment4);
        }
        transaction.show(fragment).commit();
    }
}
