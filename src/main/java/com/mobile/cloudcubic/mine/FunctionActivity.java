/*
 * Shows release notes for the installed app. onCreate builds a header from the activity name and
 * the package's version name, sets a fixed date, and fills a list of notes. It numbers each note
 * and shows them through a private adapter that recycles its rows. No network requests are made,
 * so the callbacks stay empty.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class FunctionActivity extends BaseActivity {

    private ListViewScroll gencenter_list;
    private TextView vercode_tx, time_tx;
    /**
     * Notes to display; each entry is rewritten in place with a number prefix before the adapter
     * receives the list.
     */
    private List<String> funCtion = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with the app-wide activity list that SysApplication keeps.
        SysApplication.getInstance().addActivity(this);

        vercode_tx = (TextView) findViewById(R.id.vercode_tx);
        time_tx = (TextView) findViewById(R.id.time_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The version comes from the package named by ProjectDisUtils.getPackName(). If that
        // package is not found, the header keeps the activity name and the suffix but no version.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ProjectDisUtils.getPackName(), 0);
            String version = info.versionName;
            vercode_tx.setText(getResources().getString(R.string.activity_name) + version + "主要更新");
        } catch (PackageManager.NameNotFoundException e) {
            vercode_tx.setText(getResources().getString(R.string.activity_name) + "主要更新");
            e.printStackTrace();
        }
        time_tx.setText("2018年12月20号");
        // Both branches add the same four notes, so the list is the same for every pack type.
        if (ProjectDisUtils.getAppPackType() != 1) {
            funCtion.add("优化审批签到上传图片。");
            funCtion.add("客户详情分配人员添加辅助业务员设计师分配。");
            funCtion.add("上下班打卡添加统计模块。");
            funCtion.add("修复已知BUG。");
        } else if (ProjectDisUtils.getAppPackType() == 1) {
            funCtion.add("优化审批签到上传图片。");
            funCtion.add("客户详情分配人员添加辅助业务员设计师分配。");
            funCtion.add("上下班打卡添加统计模块。");
            funCtion.add("修复已知BUG。");
        }
        // Prefixes the 1-based position, e.g. the first note becomes "1.优化审批签到上传图片。".
        for (int i = 0; i < funCtion.size(); i++) {
            funCtion.set(i, (i + 1) + "." + funCtion.get(i));
        }
        gencenter_list.setAdapter(new CoherentAdapter(this, funCtion, R.layout.mine_function_text_item));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_function_main);
    }

    @Override
    protected String setTitleString() {
        return "功能介绍";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Left empty because this screen issues no requests.
     */
    @Override
    public void onSuccess(String result, int falg) {

    }

    @Override
    public void onFailure(Object error, int falg) {

    }


    /**
     * Binds each note string to the func_tx TextView of the given row layout.
     */
    private class CoherentAdapter extends BaseAdapter {
        private List<String> cohe;
        private LayoutInflater inflater;
        private int resourceId;

        class ViewHolder {
            TextView cohetitle_tx;

            public ViewHolder(TextView cohetitle_tx) {
                super();
                this.cohetitle_tx = cohetitle_tx;
            }
        }

        public CoherentAdapter(Context context, List<String> cohe, int resourceId) {
            this.cohe = cohe;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return cohe.size();
        }

        public Object getItem(int position) {
            return cohe.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated only when none is recycled. Its TextView is cached in a ViewHolder
         * tag, so reused rows skip findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cohetitle_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                convertView.setTag(new ViewHolder(cohetitle_tx));
            } else {
                ViewHolder VHolder = (ViewHolder) convertView.getTag();
                cohetitle_tx = VHolder.cohetitle_tx;
            }
            // Concatenating with "" turns the item Object into the String that setText receives.
            cohetitle_tx.setText(getItem(position) + "");
            return convertView;
        }

    }
}
