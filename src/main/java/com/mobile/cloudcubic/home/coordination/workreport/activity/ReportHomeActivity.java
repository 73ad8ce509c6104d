package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.AllFragment;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.MineFragment;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

/**
 * 类说明 工作汇报主页
 */
public class ReportHomeActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AlertDialog dialog;
    private ImageView closeIv;
    private ImageView addIv;
    private TextView addDailyTv;
    private TextView addWeekTv;
    private TextView addMonthTv;
    private TextView addMissionTv;
    private TextView countTv;
    private String TAG = "ReportHome";
    private View addDialogView;
    private RelativeLayout allReal;
    private RelativeLayout mineReal;
    private RadioButton allCb;
    private RadioButton mineCb;
    private Fragment allFragment;
    private Fragment mineFragment;
    private SearchView searchView;
    /**
     * Holds the list class name from the last Replys event; search falls back to "dailylist" while
     * it is still empty.
     */
    private String getClass;
    private FragmentManager manager = getSupportFragmentManager();
    /**
     * 0 while the all tab is selected, 1 for mine; it is sent with each search and decides whether
     * incoming counts show the badge.
     */
    private int allType = 0;
    /**
     * Cached unread count of the all tab, restored when switching back to it; -1 means no count
     * has arrived yet, so the badge stays hidden.
     */
    private int lastAllCount = -1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_attendan_statistics);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setLoadingDiaLog(getIntent().getStringExtra("title"));
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 控件初始化
     */
    private void initView() {
        //添加
        addIv = findViewById(R.id.iv_add);
        //全部
        allReal = findViewById(R.id.real_all);
        //我的
        mineReal = findViewById(R.id.real_mine);
        allCb = findViewById(R.id.cb_all);
        mineCb = findViewById(R.id.cb_mine);
        countTv = findViewById(R.id.tv_count);
        //点击事件
        allReal.setOnClickListener(this);
        mineReal.setOnClickListener(this);
        addIv.setOnClickListener(this);
        allCb.setOnCheckedChangeListener(this);
        mineCb.setOnCheckedChangeListener(this);
        searchView = findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyWord) {
                // The keyword reaches here with a "&keyword=" prefix, so it is stripped before the
                // empty check; a prefix-only string counts as empty.
                if (TextUtils.isEmpty(keyWord.replace("&keyword=", ""))) {
                    ToastUtils.showShortToast(ReportHomeActivity.this, "搜索内容不能为空!");
                } else {
                    AllChange allChange = new AllChange();
                    allChange.changType = 1;
                    allChange.allType = allType;
                    // Before any Replys event has arrived, searches default to the daily list.
                    if (TextUtils.isEmpty(getClass)) {
                        getClass = "dailylist";
                    }
                    allChange.className = getClass;
                    allChange.keyWord = keyWord.trim();
                    // Listeners decide what to do from changType, allType and className, so all
                    // three must be set before posting.
                    EventBus.getDefault().post(allChange);
                }
            }
        });
        searchView.setHint("请输入关键字进行搜索");
    }

    private void initData() {
        allFragment = new AllFragment();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.line_space, allFragment);
        ft.commit();
        // setChoiseIndex is called right after an asynchronous commit, so the fragment may not be
        // attached yet; the catch keeps a failure here from breaking startup.
        try {
            if (getIntent().getIntExtra("choiseType", 0) == 1)
                ((AllFragment) allFragment).setChoiseIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(this, ReportStatisticsActivity.class);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "工作汇报";
    }

    /**
     * Always records the class name, but only updates the badge while the all tab is selected; on
     * the mine tab the count is dropped and lastAllCount keeps its old value.
     */
    public void onEventMainThread(Replys replys) {
        Log.e(TAG, "onEventMainThread: " + replys.str);
        getClass = replys.str;
        if (allType == 0) {
            lastAllCount = replys.count;
            if (replys.count > 0) {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(replys.count + "");
                // Badge background follows the digit count: 10 to 99 gets raoit_2, 100 and up gets
                // raoit_3, 1 to 9 gets raoit_1.
                if (replys.count > 9 && replys.count < 100) {
                    countTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.raoit_2));
                } else if (replys.count > 99) {
                    countTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.raoit_3));
                } else {
                    countTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.raoit_1));
                }
            } else {
                countTv.setVisibility(View.GONE);
            }
        } else {
            countTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add://添加
                showAddDialog();
                break;
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.real_all:
                // Checking the button triggers onCheckedChanged, which swaps the fragments; the
                // unread filter is then applied to the all fragment.
                allCb.setChecked(true);
                ((AllFragment) allFragment).setIndexNoRead();
                break;
            case R.id.real_mine:
                mineCb.setChecked(true);
                break;
            case R.id.tv_add_daily://日报新增
                dialog.dismiss();
                Intent intent = new Intent(this, AddReportActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_add_weekly://周报新增
                dialog.dismiss();
                intent = new Intent(this, AddReportActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_add_month://月报新增
                dialog.dismiss();
                intent = new Intent(this, AddReportActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.tv_add_mission:
                startActivity(new Intent(this, AddMissionActivity.class));
                dialog.dismiss();
                break;
        }
    }

    /**
     * 显示添加
     */
    private void showAddDialog() {
        // The dialog and its views are built once and reused; later calls only show it again.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            addDialogView = LayoutInflater.from(this).inflate(R.layout.home_workreport_home_add, null);
            //初始化控件
            closeIv = (ImageView) addDialogView.findViewById(R.id.iv_close);
            addDailyTv = (TextView) addDialogView.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) addDialogView.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) addDialogView.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) addDialogView.findViewById(R.id.tv_add_mission);
            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);
            // show() must come before setContentView and the window changes, because an
            // AlertDialog's window content is only set up once it is shown.
            dialog.show();
            dialog.setContentView(addDialogView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        } else {
            dialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the newly checked button acts; unchecking the other one from inside this handler
        // calls back here with false and is ignored.
        if (b)
            switch (compoundButton.getId()) {
                case R.id.cb_all:
                    allType = 0;
                    if (lastAllCount > 0) {
                        countTv.setVisibility(View.VISIBLE);
                        countTv.setText(lastAllCount + "");
                        // Unlike the event handler, a count of 1 to 9 leaves whatever background
                        // was set last.
                        if (lastAllCount > 9 && lastAllCount < 100) {
                            countTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.raoit_2));
                        } else if (lastAllCount > 99) {
                            countTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.raoit_3));
                        }
                    } else {
                        countTv.setVisibility(View.GONE);
                    }
                    mineCb.setChecked(false);
                    // Reaching here before the mine tab was ever opened gives hide() a null
                    // mineFragment.
                    manager.beginTransaction().hide(mineFragment).show(allFragment).commit();
                    break;
                case R.id.cb_mine:
                    allType = 1;
                    countTv.setVisibility(View.GONE);
                    allCb.setChecked(false);
                    // The mine fragment is created lazily on first selection and then kept, so its
                    // state survives tab switches.
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        // This add and the hide/show below go through separate asynchronous
                        // commits that run in order, so the fragment is added before it is shown.
                        manager.beginTransaction().add(R.id.line_space, mineFragment).commit();
                    }
                    manager.beginTransaction().hide(allFragment).show(mineFragment).commit();
                    break;
            }
    }

}
