/*
 * Lets the user pick which modules appear in their chosen set, using a list of all modules grouped
 * under Home entries and a grid of the chosen HomeModular items. The chosen list comes in through
 * the intent and is matched by name against every group to set each item's isSelect flag; both
 * adapters then read these shared lists. Adding an item flies a bitmap snapshot of it toward the
 * grid, and deleting shrinks the grid cell before removing it; isMove blocks further taps while
 * either animation runs. The complete button leaves edit mode, posts the chosen dataIds to the
 * server and serializes the list to a private file.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeModularAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationMineModularAdapter;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ParameUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.DragGrid;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 全部应用
 */
public class DecorationAllApplicationActivity extends BaseActivity implements View.OnClickListener {
	private ListViewScroll homeList;// 模块列表
	private DecorationHomeModularAdapter adapter;
	/**
	 * Groups of all available modules; each Home carries an isSelect array parallel to
	 * getMinePicName(), with 1 meaning that name is in modulars.
	 */
	private ArrayList<Home> homeModular;
	/**
	 * Modules currently chosen, in grid order; this order is what save() sends and writes.
	 */
	private ArrayList<HomeModular> modulars;
	private Button mCompleteBtn;// 完成
	/**
	 * Read from the "client" extra, default 0, and passed on to the module adapter and to
	 * goToIntent.
	 */
	private int clientStatus;
	/**
	 * Mode flag shared with both adapters: "A" is edit mode, "C" is normal. Being static, it keeps
	 * its value for the next instance of this activity, and onCreate hands whatever it holds to
	 * mineAdapter.
	 */
	public static String IsLongClick = "C";// 编辑
	private DragGrid homeall_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		clientStatus = this.getIntent().getIntExtra("client", 0);
		homeModular = (ArrayList<Home>) this.getIntent().getSerializableExtra("modular_home");
		modulars = (ArrayList<HomeModular>) this.getIntent().getSerializableExtra("modular");
		homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
		mCompleteBtn = (Button) findViewById(R.id.complete_btn);
		homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
		mCompleteBtn.setOnClickListener(this);
		setOperationContent("管理");
		// Without the chosen list nothing below can work, so the screen closes and returns before
		// any use of modulars.
		if (modulars == null) {
			ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this,
					"模块管理失败，请尝试重新打开软件");
			this.finish();
			return;
		}
		// The incoming list's last entry is dropped here, so it is never marked selected, shown in
		// the grid or saved.
		modulars.remove(modulars.size() - 1);
		// Resets every group: each gets a fresh isSelect array as long as its name array, all
		// zero.
		for (int i = 0; i < homeModular.size(); i++) {
			homeModular.get(i).isSelect = new int[homeModular.get(i).getMinePicName().length];
			for (int j = 0; j < homeModular.get(i).getMinePicName().length; j++) {
				homeModular.get(i).isSelect[j] = 0;
			}
		}
		// Marks matches by name, e.g. if modulars holds "X" and index 1 of group 2's names is "X",
		// group 2's isSelect[1] becomes 1; a name found in several groups is marked in each.
		for (int i = 0; i < modulars.size(); i++) {
			for (int k = 0; k < homeModular.size(); k++) {
				for (int j = 0; j < homeModular.get(k).getMinePicName().length; j++) {
					if (homeModular.get(k).getMinePicName()[j].equals(modulars.get(i).name)) {
						homeModular.get(k).isSelect[j] = 1;
					}
				}
			}
		}
		adapter = new DecorationHomeModularAdapter(DecorationAllApplicationActivity.this,
				homeModular, R.layout.home_all_minemodular_item, clientStatus);
		homeList.setAdapter(adapter);
		adapter.setOnClick(new com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeModularAdapter.IsClickAdd() {

			@Override
			public void click(int ids, int dataIds, String menucode, String name, String iconStr, final int j, final int k,
					final View view) {
				// Taps are ignored while a fly or shrink animation is running.
				if (isMove)
					return;
				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					int[] loc = new int[2];
					// The animation starts from the label TextView's window position, not from the
					// whole cell.
					TextView tv = (TextView)view.findViewById(R.id.text_sudo_item);
					tv.getLocationInWindow(loc);
					// The item is marked and appended before the animation; the grid adapter is
					// only refreshed when the animation ends.
					homeModular.get(k).isSelect[j] = 1;
					HomeModular data = new HomeModular();
					data.ids = ids;
					data.dataIds = dataIds;
					data.name = name;
					data.menucode = menucode;
					data.iconStr = iconStr;
					modulars.add(data);
					// With only one chosen item there is no earlier grid cell to aim at, so a
					// fixed target is used; MoveAnim recomputes y and remaps x, e.g. on a
					// 1080-px-wide screen 1000 ≥ 648, so x becomes 25.
					if (modulars.size() == 1) {
						MoveAnim(moveImageView, loc, new int[] {
								1000,
								116 });
					}else {
						// After 50 ms the grid's last visible cell gives the target; getChildAt
						// counts only visible cells, hence last minus first visible. Any exception
						// is swallowed and the animation is simply skipped.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									int[] loc1 = new int[2];
									homeall_grid.getChildAt(homeall_grid.getLastVisiblePosition()
											- homeall_grid.getFirstVisiblePosition())
											.getLocationInWindow(loc1);
									MoveAnim(moveImageView, loc, loc1);
								} catch (Exception e) {
								}
							}
						}, 50);
					}
				}
			}

			@Override
			public void IsLong(String str) {
				IsLongClick = str;
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				if (IsLongClick.equals("A")) {
					mCompleteBtn.setVisibility(View.VISIBLE);
					setOperationContent("");
				} else {
					setOperationContent("管理");
				}
			}

		});
		mineAdapter = new DecorationMineModularAdapter(DecorationAllApplicationActivity.this,
				R.layout.home_all_modular_item);
		mineAdapter.setList(modulars);
		mineAdapter.setLong(IsLongClick);
		homeall_grid.setAdapter(mineAdapter);
		mineAdapter.setOnClick(new DecorationMineModularAdapter.MineModularClick() {

			@Override
			public void click(int data) {
				// A plain tap opens that module's screen, chosen by its menucode.
				HomeModular modular = modulars.get(data);
				AllHomeIntentEntityUtils.goToIntent(DecorationAllApplicationActivity.this, modular.menucode, modular.name, clientStatus,
						false);
			}

			@Override
			public void DeleteClick(final int idx) {
				// Deleting the last remaining item is refused; this check runs even while an
				// animation is in progress.
				if (modulars.size() == 1) {
					ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this,
							"至少保留一个模块");
					return;
				}
				if(isMove)return;
				// Clears the flag of every group entry with the same name so the module list shows
				// it as unselected again.
				for (int k = 0; k < homeModular.size(); k++) {
					for (int j = 0; j < homeModular.get(k).getMinePicName().length; j++) {
						if (homeModular.get(k).getMinePicName()[j].equals(modulars.get(idx).name)) {
							homeModular.get(k).isSelect[j] = 0;
						}
					}
				}
				// A transparent placeholder with an empty name takes the slot, so the grid keeps
				// its cell count and positions while the cell shrinks; the real removal happens
				// when ScaleAnim ends.
				HomeModular modular = new HomeModular();
				modular.name = "";
				modular.iconStr = "transparent";
				modular.pics = R.drawable.transparent;
				modulars.set(idx, modular);
				mineAdapter.notifyDataSetChanged();
				// The grid child index is offset by the first visible position because only
				// visible cells are children.
				View childView = homeall_grid.getChildAt(idx - homeall_grid.getFirstVisiblePosition());
				final ImageView moveImageView = getView(childView);
				if (moveImageView != null) {
					// The shrink animation starts from the cell's RelativeLayout position.
					final int[] loc = new int[2];
					RelativeLayout rela = (RelativeLayout) childView.findViewById(R.id.home_item_rela);
					rela.getLocationInWindow(loc);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								ScaleAnim(moveImageView, loc, loc, idx);
							} catch (Exception e) {
							}
						}
					}, 50);
				}
			}

			@Override
			public void IsClickc(String str) {
				IsLongClick = str;
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				adapter.setLong(str);
				adapter.notifyDataSetChanged();
				if (IsLongClick.equals("A")) {
					mCompleteBtn.setVisibility(View.VISIBLE);
					setOperationContent("");
				} else {
					setOperationContent("管理");
				}
			}

			@Override
			public void getList(ArrayList<HomeModular> list) {
				modulars = list;
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected String setTitleString() {
		return "全部应用";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_all_main);
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {
		mCompleteBtn.setVisibility(View.VISIBLE);
		setOperationContent("");
		IsLongClick = "A";
		mineAdapter.setList(modulars);
		mineAdapter.setLong(IsLongClick);
		mineAdapter.notifyDataSetChanged();
		adapter.setLong(IsLongClick);
		adapter.notifyDataSetChanged();
	}

	/*
	 * 保存编辑信息
	 */
	private void save() {
		// Joins dataIds with commas in grid order, e.g. 3, 7, 12 gives "3,7,12"; an empty list
		// sends "".
		String ms = "";
		for (int i = 0; i < modulars.size(); i++) {
			if (ms.equals("")) {
				ms += modulars.get(i).dataIds;
			} else {
				ms += "," + modulars.get(i).dataIds;
			}
		}
		Map<String, String> params = ParameUtils.getParame();
		params.put("id", ms);
		// Request code 732 routes the reply to the matching branch of onSuccess; the call returns
		// before the reply arrives.
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/ccuser/newusrmain.ashx?action=manager",
				732, params, this);
		// Also keeps a local copy via Java serialization in a per-user file, whose name prefix
		// matches the SharedPreferences set in onClick. Elements that are not Serializable raise
		// NotSerializableException, an IOException, which shows the alert dialog.
		try {
			FileOutputStream fileOutputStream = this.openFileOutput("cloudeemodular"+Utils.getUsername(DecorationAllApplicationActivity.this)+".txt", Context.MODE_PRIVATE);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					fileOutputStream);
			objectOutputStream.writeObject(modulars);
			objectOutputStream.close();
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			DialogBox.alert(DecorationAllApplicationActivity.this, "没有可用数据存储");
		}
	}
	
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode == 732) {
			JSONObject jo = Utils.jsonIsTrue(result);
			if (jo.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, jo.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, jo.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, Config.RequestFailure);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_btn:
			mCompleteBtn.setVisibility(View.GONE);
			setOperationContent("管理");
			IsLongClick = "C";
			mineAdapter.setList(modulars);
			mineAdapter.setLong(IsLongClick);
			mineAdapter.notifyDataSetChanged();
			adapter.setLong(IsLongClick);
			adapter.notifyDataSetChanged();
			save();
			Utils.ISHOMEMODULAR = 1;
			SharedPreferences sp1 = getSharedPreferences("cloudeemodular"+Utils.getUsername(DecorationAllApplicationActivity.this),
					MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sp1.edit();
			editor1.putString("modular", "true");
			editor1.commit();
			break;
		}
	}

	/**
	 * True from an animation's start until its end; checked by the add and delete handlers.
	 */
	boolean isMove = false;
	private DecorationMineModularAdapter mineAdapter;
	/**
	 * 模块移动动画
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
		
		// The snapshot is placed on a new overlay at its own window location. The target x is
		// remapped by screen width, e.g. width 1080: x < 108 becomes 378, x < 648 becomes 756,
		// otherwise 25. The target y is always the start y minus 580, whatever y was passed in.
		int moveViewLocation[] = new int[2];
		moveView.getLocationInWindow(moveViewLocation);
		final View mMoveView = getMoveView(getMoveViewGroup(), moveView, moveViewLocation);
		if (endLocation[0] < (int) (DynamicView.dynamicWidth(DecorationAllApplicationActivity.this) * 0.1)) {
			endLocation[0] = (int) (DynamicView.dynamicWidth(DecorationAllApplicationActivity.this) * 0.35);
		} else if (endLocation[0] < (int) (DynamicView.dynamicWidth(DecorationAllApplicationActivity.this) * 0.6)) {
			endLocation[0] = (int) (DynamicView.dynamicWidth(DecorationAllApplicationActivity.this) * 0.7);
		} else {
			endLocation[0] = 25;
		}

		endLocation[1] = startLocation[1] - 580;

		TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1], endLocation[1]);
		translateAnimation.setDuration(300l);
		translateAnimation.scaleCurrentDuration(1f);
		// The image scales from 1.4 to 0 around its center while it moves, both over 300 ms in one
		// set.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 0f, 1.4f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300l);
		AnimationSet animation = new AnimationSet(true);
		animation.setFillAfter(false);
		animation.addAnimation(scaleAnimation);
		animation.addAnimation(translateAnimation);
		mMoveView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Refreshing the grid here shows the newly appended item once the flight ends; the
				// overlay image is then hidden.
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove = false;
				mMoveView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 模块删除缩放动画，结束后移除该模块
	 */
	private void ScaleAnim(View moveView, int[] startLocation, int[] endLocation, final int idx) {
		// Translating from startLocation to startLocation means no movement, so the cell snapshot
		// only shrinks in place.
		int moveViewLocation[] = new int[2];
		moveView.getLocationInWindow(moveViewLocation);
		final View mMoveView = getMoveView(getMoveViewGroup(), moveView, moveViewLocation);

		TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], startLocation[0],
				startLocation[1], startLocation[1]);
		translateAnimation.setDuration(300l);
		translateAnimation.scaleCurrentDuration(1f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 0f, 1.4f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300l);
		AnimationSet animation = new AnimationSet(true);
		animation.setFillAfter(false);
		animation.addAnimation(scaleAnimation);
		animation.addAnimation(translateAnimation);
		mMoveView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal waits until here so idx still points at the placeholder; the module list
				// is refreshed because its flags changed in DeleteClick.
				modulars.remove(idx);
				adapter.notifyDataSetChanged();
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove = false;
				mMoveView.setVisibility(View.GONE);
			}
		});
	}
	/*
	 * 把移动的View加入ViewGroup并定位
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// Places the view on the overlay with margins equal to initLocation; the animation's
		// translation deltas are applied on top of these margins.
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 得到最上层的view的LinearLayout
	 */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-size LinearLayout to the decor view, so the flying image draws
		// above the activity content.
		ViewGroup moveViewGroup = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 创建移动的ITEM对应的ImageView
	 */
	private ImageView getView(View v) {
		// Drops any old cache so the snapshot shows the view's current state, and copies the
		// bitmap before the cache is disabled, since the cache bitmap belongs to the view. The
		// result is a new ImageView not yet attached to any parent.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
}
