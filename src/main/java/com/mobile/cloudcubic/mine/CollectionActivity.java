/*
 * Shows the user's collection categories with a count beside each and opens the matching list
 * screen on tap. onCreate wires six rows and hides some according to the app pack type. Type 1
 * keeps only news and image sets, any other type also keeps diaries and knowledge, and both hide
 * cases and house posts. Counts are reloaded in onResume, and onSuccess writes them into the six
 * labels. onClick maps each row to its screen, passing extras in a "data" bundle.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.DesignCaseActivity;
import com.mobile.cloudcubic.home.push.house.MyListingsActivity;
import com.mobile.cloudcubic.information.DecorationDiary;
import com.mobile.cloudcubic.information.MapImageActivity;
import com.mobile.cloudcubic.information.NewsCollectActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

@SuppressLint("HandlerLeak")
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These rows are the tap targets. The TextViews on the next line are their labels, which carry
	 * the counts.
	 */
	private LinearLayout journalism_linear,map_linear,diary_linear,lore_linear,case_linear,house_linear;//新闻收藏，效果图收藏，业主日记收藏，知识问答收藏 案例收藏 房圈收藏
	private TextView news_tx,picture_tx,diary_tx,lore_tx,case_tx,house_tx;//新闻收藏，效果图收藏，业主日记收藏，知识问答收藏 案例收藏 房圈收藏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		news_tx = (TextView)findViewById(R.id.news_tx);
		picture_tx = (TextView)findViewById(R.id.picture_tx);
		diary_tx = (TextView)findViewById(R.id.diary_tx);
		lore_tx = (TextView)findViewById(R.id.lore_tx);
		case_tx = (TextView)findViewById(R.id.case_tx);
		house_tx = (TextView)findViewById(R.id.house_tx);
		journalism_linear = (LinearLayout)findViewById(R.id.journalism_linear);
		map_linear = (LinearLayout)findViewById(R.id.map_linear);
		diary_linear = (LinearLayout)findViewById(R.id.diary_linear);
		lore_linear = (LinearLayout)findViewById(R.id.lore_linear);
		case_linear = (LinearLayout)findViewById(R.id.case_linear);
		house_linear = (LinearLayout)findViewById(R.id.house_linear);
		
		journalism_linear.setOnClickListener(this);
		map_linear.setOnClickListener(this);
		diary_linear.setOnClickListener(this);
		lore_linear.setOnClickListener(this);
		case_linear.setOnClickListener(this);
		house_linear.setOnClickListener(this);
		// The pack type only decides which rows are visible; the counts are still written into all
		// six labels.
		if(ProjectDisUtils.getAppPackType() == 1){//只保留新闻,套图
			diary_linear.setVisibility(View.GONE);
			lore_linear.setVisibility(View.GONE);
			case_linear.setVisibility(View.GONE);
			house_linear.setVisibility(View.GONE);
		}else{//保留新闻,套图,日记,知识
			case_linear.setVisibility(View.GONE);
			house_linear.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate means the counts are fetched on first display and
		// again each time a category screen returns here.
		super.onResume();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/users/collect.ashx?action=myCollectCount", 355, this);
	}
/**
 * 布局
 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_collection_activity);
	}
	/**
	 * 返回按钮
	 */
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	/**
	 * 标题
	 */
	@Override
	protected String setTitleString() {
		return "我的收藏";
	}
/**
 * 右上角按钮
 */
	@Override
	protected void onIntentClick(View view) {
		
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// A count key that is missing reads as 0 through getIntValue; for example, no caseCount
		// gives "案例   (0)".
		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject.getIntValue("status") == 200) {
			JSONObject object = JSON.parseObject(jsonObject.getString("data"));
			news_tx.setText("新闻   ("+object.getIntValue("newCount")+")");
			picture_tx.setText("套图   ("+object.getIntValue("photoCount")+")");
			diary_tx.setText("日记   ("+object.getIntValue("diaryCount")+")");
			lore_tx.setText("知识   ("+object.getIntValue("qustionCount")+")");
			case_tx.setText("案例   ("+object.getIntValue("caseCount")+")");
			house_tx.setText("房圈   ("+object.getIntValue("houseCount")+")");
		}else{
			// On a non-200 status the labels keep their previous text and only the server's msg is
			// shown.
			DialogBox.alert(CollectionActivity.this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(CollectionActivity.this, error);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.journalism_linear://新闻收藏
			Intent newsintent = new Intent(CollectionActivity.this, NewsCollectActivity.class);
			startActivity(newsintent);
			break;
		case R.id.map_linear://套图收藏
			Intent map = new Intent(CollectionActivity.this, MapImageActivity.class);
			Bundle mapdata = new Bundle();
			// The image-set, case and house screens each receive num 2. The diary screen gets an
			// empty bundle, and the knowledge screen gets a title and three tab labels instead.
			mapdata.putInt("num", 2);
			map.putExtra("data", mapdata);
			startActivity(map);
			break;
		case R.id.diary_linear://业主日记收藏
			Intent diary = new Intent(CollectionActivity.this, DecorationDiary.class);
			Bundle diarydata = new Bundle();
			// An empty bundle is still attached, so the diary screen receives a "data" extra.
			diary.putExtra("data", diarydata);
			startActivity(diary);
			break;
		case R.id.lore_linear://知识问答收藏
			Intent knowledge = new Intent(CollectionActivity.this, QuizKnowLedgeActivity.class);
			Bundle knowdata = new Bundle();
			// The knowledge screen takes its title and its left, center and right tab labels from
			// these strings.
			knowdata.putString("title", "知识收藏");
			knowdata.putString("left", "最新提问");
			knowdata.putString("center", "等待回答");
			knowdata.putString("right", "我的问答");
			knowledge.putExtra("data", knowdata);
			startActivity(knowledge);
			break;
		case R.id.case_linear://案例收藏
			Intent case_intent = new Intent(CollectionActivity.this, DesignCaseActivity.class);
			Bundle case_bundle = new Bundle();
			case_bundle.putInt("num", 2);
			case_intent.putExtra("data", case_bundle);
			startActivity(case_intent);
			break;
		case R.id.house_linear://房圈收藏
			Intent house_intent = new Intent(CollectionActivity.this, MyListingsActivity.class);
			Bundle house_bundle = new Bundle();
			house_bundle.putInt("num", 2);
			house_intent.putExtra("data", house_bundle);
			startActivity(house_intent);
			break;
		}
	}

}
