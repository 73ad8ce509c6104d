/*
 * Main screen of the decoration edition. It registers itself in SysApplication's list of open
 * pages and stores itself as ExitthEApplication.mContext. It then hands two fragments, home and
 * then news, to FragmentTabAdapter, which shows the first at once and swaps fragments inside
 * tab_content as buttons in tabs_rg are checked.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.fragment.decoration.FragmentDecorationHome;
import com.mobile.cloudcubic.fragment.decoration.FragmentDecorationNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修版主界面：首页、资讯两个标签
 */
public class DecorationMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的Fragment，标签页由下方重新创建
		super.onCreate(null);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.decoration_main_activity);
		ExitthEApplication.mContext = this;
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FragmentDecorationHome());
		fragments.add(new FragmentDecorationNews());
		// No field keeps the adapter; the RadioGroup holds it as its listener, and the i-th radio
		// button opens the i-th fragment of this list.
		new FragmentTabAdapter(this, fragments, R.id.tab_content, (RadioGroup) findViewById(R.id.tabs_rg));
	}
}
