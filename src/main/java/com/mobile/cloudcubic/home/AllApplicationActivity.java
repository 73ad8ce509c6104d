/*
 * A screen for editing which home modules are pinned. It receives a grouped catalog and the pinned
 * list from the intent, and marks each catalog item whose name matches a pinned module. Adding
 * from the catalog appends to the pinned list and flies a bitmap copy toward the grid. Deleting
 * from the grid puts a blank placeholder in the slot, plays a shrink animation, then removes the
 * entry. An edit-mode flag ("A" or "C") is pushed to both adapters. The complete button leaves
 * edit mode and saves the list to the server, a per-user file and a preferences marker.
 */
package com.mobile.cloudcubic.home;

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
import com.mobile.cloudcubic.home.adapter.HomeModularAdapter;
import com.mobile.cloudcubic.home.adapter.MineModularAdapter;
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

public class AllApplicationActivity extends BaseActivity implements
		View.OnClickListener {

	private DragGrid homeall_grid;
	/**
	 * Set true when an add or remove animation starts and false when it ends; the add and delete
	 * callbacks ignore taps while it is true.
	 */
	boolean isMove = false;// 防止拖动过快，出现问题
	private MineModularAdapter mineAdapter;
	private ArrayList<HomeModular> modulars;
	private ArrayList<Home> homeModular;
	private HomeModularAdapter adapter;
	/**
	 * Because it is static, the flag keeps its last value after this activity finishes, so a new
	 * instance starts with that value rather than with "C".
	 */
	public static String IsLongClick = "C";
	private ListViewScroll homeList;
	private Button mCompleteBtn;
	/**
	 * Read from the "client" extra (default 0) and passed to the catalog adapter and to module
	 * navigation.
	 */
	private int clientStatus;// 是不是客情

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_all_main);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		clientStatus = getIntent().getIntExtra("client", 0);
		// If either extra is missing, the null check below shows an error dialog and no adapters
		// are created.
		homeModular = (ArrayList<Home>) getIntent().getSerializableExtra(
				"modular_home");
		modulars = (ArrayList<HomeModular>) getIntent().getSerializableExtra(
				"modular");
		homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
		mCompleteBtn = (Button) findViewById(R.id.complete_btn);
		homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
		mCompleteBtn.setOnClickListener(this);
		setOperationContent("管理");

		if (null != modulars && null != homeModular) {
			if (modulars.size() != 0 && homeModular.size() != 0) {
				// The last pinned entry is dropped before matching, so it is neither marked in the
				// catalog nor shown in the grid.
				modulars.remove(modulars.size() - 1);
				// 选择
				for (int i = 0; i < homeModular.size(); i++) {
					// Every flag starts at 0. The matching loop indexes getMinePicName() up to
					// getMinePics().length, so the names array must be at least that long.
					homeModular.get(i).isSelect = new int[homeModular.get(i)
							.getMinePics().length];
					for (int j = 0; j < homeModular.get(i).getMinePics().length; j++) {
						homeModular.get(i).isSelect[j] = 0;
					}
				}
				// Matching is by name equality across every group, so a name that appears in
				// several groups marks each of those items.
				for (int i = 0; i < modulars.size(); i++) {
					for (int j = 0; j < homeModular.size(); j++) {
						for (int k = 0; k < homeModular.get(j).getMinePics().length; k++) {
							if (homeModular.get(j).getMinePicName()[k]
									.equals(modulars.get(i).name)) {
								homeModular.get(j).isSelect[k] = 1;
							}
						}
					}

				}

				adapter = new HomeModularAdapter(this, homeModular,
						R.layout.home_all_minemodular_item, clientStatus);
				homeList.setAdapter(adapter);
				adapter.setOnClick(new HomeModularAdapter.IsClickAdd() {
					@Override
					public void click(final int ids, final int dataIds,
							final String menucode, final String name,
							final String iconStr, final int itemIndex,
							final int groupIndex, final View view) {
						if (!isMove) {
							// getView snapshots the tapped cell as a detached ImageView, which is
							// what flies to the grid.
							final ImageView moveImageView = getView(view);
							if (moveImageView != null) {
								final int[] startLocation = new int[2];
								TextView textdoViewItem = (TextView) view
										.findViewById(R.id.text_sudo_item);
								textdoViewItem
										.getLocationInWindow(startLocation);
								// The catalog mark and the pinned list change before the
								// animation, but the grid adapter is only refreshed in MoveAnim's
								// end callback.
								homeModular.get(groupIndex).isSelect[itemIndex] = 1;
								HomeModular mods = new HomeModular();
								mods.ids = ids;
								mods.dataIds = dataIds;
								mods.name = name;
								mods.menucode = menucode;
								mods.iconStr = iconStr;
								modulars.add(mods);
								// With one module there is no earlier grid cell to aim at, so
								// fixed coordinates are used. Otherwise, after a 50 ms delay, the
								// target is the last visible grid child.
								if (modulars.size() == 1) {
									MoveAnim(moveImageView, startLocation,
											new int[] { 1000, 116 });
								} else {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											try {
												int[] endLocation = new int[2];
												// Child index is relative to the first visible
												// position: first 4 and last 11 give child 7. If
												// that child is missing, the exception is caught and
												// no animation plays.
												homeall_grid
														.getChildAt(
																homeall_grid
																		.getLastVisiblePosition()
																		- homeall_grid
																				.getFirstVisiblePosition())
														.getLocationInWindow(
																endLocation);
												MoveAnim(moveImageView,
														startLocation,
														endLocation);
											} catch (Exception e) {
												// 忽略动画失败
											}
										}
									}, 50L);
								}
							}
						}

					}

					@Override
					public void IsLong(String flag) {
						// Edit-mode change coming from the catalog list. "A" shows the complete
						// button and clears the operation label; any other value restores the
						// label.
						IsLongClick = flag;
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
				
				// The IsLong callback above uses mineAdapter. It is assigned here, before any tap
				// can reach that callback.
				mineAdapter = new MineModularAdapter(this,
						R.layout.home_all_modular_item);
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				homeall_grid.setAdapter(mineAdapter);
				mineAdapter.setOnClick(new MineModularAdapter.MineModularClick() {

					@Override
					public void click(int position) {
						// This local shadows the catalog field of the same name.
						HomeModular homeModular = modulars.get(position);
						AllHomeIntentEntityUtils.goToIntent(
								AllApplicationActivity.this,
								homeModular.menucode, homeModular.name,
								clientStatus, false);
					}

					@Override
					public void DeleteClick(final int position) {
						// At least one module must stay pinned; removing the last one only shows a
						// toast.
						if (modulars.size() == 1) {
							ToastUtils.showShortCenterToast(
									AllApplicationActivity.this, "至少保留一个模块");
						} else {
							if (!isMove) {
								// Unmarks every catalog item whose name matches the removed
								// module, so it can be added again.
								for (int i = 0; i < homeModular.size(); i++) {
									for (int j = 0; j < homeModular.get(i)
											.getMinePicName().length; j++) {
										if (homeModular.get(i)
												.getMinePicName()[j]
												.equals(modulars.get(position).name)) {
											homeModular.get(i).isSelect[j] = 0;
										}
									}
								}
								// The placeholder has an empty name and a transparent image, so
								// the cell keeps its place during the shrink. The entry is
								// actually removed in ScaleAnim's end callback.
								HomeModular sod2 = new HomeModular();
								sod2.name = "";
								sod2.pics = R.drawable.transparent;
								modulars.set(position, sod2);
								mineAdapter.notifyDataSetChanged();

								// 删除动画效果
								View view = homeall_grid
										.getChildAt(position
												- homeall_grid
														.getFirstVisiblePosition());
								// The snapshot is the grid child at position minus the first
								// visible position: position 9 with first visible 4 gives child 5.
								final ImageView moveImageView = getView(view);
								if (moveImageView != null) {

									final int[] startLocation = new int[2];
									RelativeLayout itemView = (RelativeLayout) view
											.findViewById(R.id.home_item_rela);
									itemView.getLocationInWindow(startLocation);
									new Handler().postDelayed(
											new Runnable() {
												@Override
												public void run() {
													try {
														ScaleAnim(
																moveImageView,
																startLocation,
																startLocation,
																position);
													} catch (Exception e) {
														// 忽略动画失败
													}
												}
											}, 50L);
								}
							}
						}
					}

					@Override
					public void IsClickc(String flag) {
						// Edit-mode change coming from the grid. It is set on both adapters, but
						// only the catalog adapter is told to redraw here.
						IsLongClick = flag;
						mineAdapter.setList(modulars);
						mineAdapter.setLong(IsLongClick);
						adapter.setLong(flag);
						adapter.notifyDataSetChanged();
						if (IsLongClick.equals("A")) {
							mCompleteBtn.setVisibility(View.VISIBLE);
							setOperationContent("");
						} else {
							setOperationContent("管理");
						}
					}

					@Override
					public void getList(ArrayList<HomeModular> mine) {
						// Replaces the field with the list the grid adapter hands back, so later
						// saves, removals and animations all use that list.
						modulars = mine;
						mineAdapter.setList(modulars);
						mineAdapter.setLong(IsLongClick);
						mineAdapter.notifyDataSetChanged();

					}
				});

			} else {
				// Both lists must be non-empty for the screen to work; otherwise only this dialog
				// is shown.
				DialogBox.alertFins(
						AllApplicationActivity.this,
						"模块数据管理失败，请尝试回到首页下拉刷新或重新打开软件");
			}
		} else {
			DialogBox.alertFins(
					AllApplicationActivity.this,
					"模块数据管理失败，请尝试回到首页下拉刷新或重新打开软件");
		}
	}

	@Override
	protected void onBackClick(View backImg) {
		finish();
	}

	@Override
	protected void onIntentClick(View btn) {
		// The title-bar operation button enters edit mode "A" on both adapters and reveals the
		// complete button.
		mCompleteBtn.setVisibility(View.VISIBLE);
		setOperationContent("");
		IsLongClick = "A";
		mineAdapter.setList(modulars);
		mineAdapter.setLong("A");
		mineAdapter.notifyDataSetChanged();

		adapter.setLong("A");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected String setTitleString() {
		return "全部应用";
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// 732 is the tag save() posts with. Both status branches show the server's msg.
		if (tag == 732) {
			JSONObject job = Utils.jsonIsTrue(result);
			if (job.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(AllApplicationActivity.this,
						job.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(AllApplicationActivity.this,
						job.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		ToastUtils.showShortCenterToast(AllApplicationActivity.this,
				Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_btn:
			// Leaves edit mode ("C") on both adapters before saving, so the grid stops showing
			// delete controls.
			mCompleteBtn.setVisibility(View.GONE);
			setOperationContent("管理");
			IsLongClick = "C";
			mineAdapter.setList(modulars);
			mineAdapter.setLong("C");
			mineAdapter.notifyDataSetChanged();
			adapter.setLong("C");
			adapter.notifyDataSetChanged();
			save();
			// The static flag and the "modular"="true" preference are both set after a save. The
			// preference file name includes the username, so each user has a separate marker.
			Utils.ISHOMEMODULAR = 1;
			SharedPreferences shared = getSharedPreferences("cloudmodular" + Utils.getUsername(this),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = shared.edit();
			edit.putString("modular", "true");
			// commit() writes synchronously on the UI thread and returns before the method
			// continues.
			edit.commit();
			break;
		}

	}

	// 移动动画
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final View mMoveView = getMoveView(getMoveViewGroup(), moveView,
				initLocation);
		// 计算位移
		if (endLocation[0] < (int) (DynamicView.dynamicWidth(this) * 0.1)) {
			// The target x is remapped by which band of screen width it falls in. With width 1080:
			// x < 108 goes to 378, x < 648 goes to 756, else 25. This writes into the caller's
			// array.
			endLocation[0] = (int) (DynamicView.dynamicWidth(this) * 0.35);
		} else if (endLocation[0] < (int) (DynamicView.dynamicWidth(this) * 0.6)) {
			endLocation[0] = (int) (DynamicView.dynamicWidth(this) * 0.7);
		} else {
			endLocation[0] = 25;
		}

		// The target y is always 580 pixels above the start, whatever y was passed.
		endLocation[1] = startLocation[1] - 580;

		// The deltas are added to the copy's laid-out position, which getMoveView sets from
		// initLocation through margins.
		TranslateAnimation nTranslateAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		nTranslateAnimation.setDuration(300L);
		nTranslateAnimation.scaleCurrentDuration(1.0F);
		// 缩放动画
		ScaleAnimation nScaleAnimation = new ScaleAnimation(1.4F, 0.0F, 1.4F,
				0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		nScaleAnimation.setDuration(300L);
		// 组合动画并启动
		AnimationSet nSet = new AnimationSet(true);
		// Without fill-after, the copy returns to its layout position at the end, which is why
		// onAnimationEnd hides it.
		nSet.setFillAfter(false);
		nSet.addAnimation(nScaleAnimation);
		nSet.addAnimation(nTranslateAnimation);
		mMoveView.startAnimation(nSet);

		// The listener is attached after startAnimation but still gets onAnimationStart, because
		// the animation only begins on the next drawn frame.
		nSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The grid is refreshed only now, so the new module appears as the copy finishes.
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove = false;
				mMoveView.setVisibility(View.GONE);
			}
		});
	}

	// 移除动画
	private void ScaleAnim(final View moveView, final int[] startLocation,
			final int[] endLocation, final int position) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final View mMoveView = getMoveView(getMoveViewGroup(), moveView,
				initLocation);
		// 创建移动动画
		TranslateAnimation nTranslateAnimation = new TranslateAnimation(
				startLocation[0], startLocation[0], startLocation[1],
				startLocation[1]);
		// Start and end are the same point, so the copy does not move; only the 1.4-to-0 scale
		// about its centre is visible.
		nTranslateAnimation.setDuration(300L);
		nTranslateAnimation.scaleCurrentDuration(1.0F);
		// 缩放动画
		ScaleAnimation nScaleAnimation = new ScaleAnimation(1.4F, 0.0F, 1.4F,
				0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		nScaleAnimation.setDuration(300L);
		// 组合动画
		AnimationSet nSet = new AnimationSet(true);
		nSet.setFillAfter(false);
		nSet.addAnimation(nScaleAnimation);
		nSet.addAnimation(nTranslateAnimation);
		mMoveView.startAnimation(nSet);

		nSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the placeholder set in DeleteClick. isMove blocks other adds and deletes
				// until this runs, so the position still points at that placeholder.
				modulars.remove(position);
				// The catalog adapter is redrawn so the item unmarked in DeleteClick shows as not
				// selected.
				adapter.notifyDataSetChanged();
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove = false;
				mMoveView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @Description: 把要移动的VIEW放入容器，并定位到指定坐标
	 * @param viewGroup 容器
	 * @param view 需要移动的view
	 * @param initLocation 定位的坐标
	 * @return View 放入容器后的view
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// The view is added first and then given LinearLayout params, matching the LinearLayout
		// container from getMoveViewGroup.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * @Description: 创建移动VIEW对应的布局，并加入窗口的DecorView
	 * @return ViewGroup 新建的布局
	 */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-window LinearLayout to the decor view, so the moving copy is
		// drawn over all of the activity's content.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		moveLinearLayout.setLayoutParams(params);
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * @Description: 根据VIEW的绘图缓存生成一个ImageView副本
	 * @param view
	 * @return ImageView
	 */
	private ImageView getView(View view) {
		// Destroying the old cache forces a fresh render. createBitmap copies it so the image
		// survives disabling the cache on the next line.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	// 保存数据
	private void save() {
		// Joins dataIds with commas: ids 12, 34, 56 give "12,34,56"; an empty list gives "".
		String sudokuString = "";
		for (int i = 0; i < modulars.size(); i++) {
			if (sudokuString.equals("")) {
				sudokuString += modulars.get(i).dataIds + "";
			} else {
				sudokuString += "," + modulars.get(i).dataIds;
			}
		}
		Map<String, String> params = ParameUtils.getParame();
		params.put("id", sudokuString);
		// The server reply arrives in onSuccess with tag 732, or in onFailure.
		HttpCilentManager.getInstance().volleyStringRequest_POST(
				"/mobileHandle/ccuser/newusrmain.ashx?action=yzmanager", 732, params,
				AllApplicationActivity.this);
		try {
			// The same list is serialized to a private per-user file. A HomeModular that cannot be
			// serialized throws an IOException and leads to the dialog below.
			FileOutputStream mStream = this.openFileOutput("cloudmodular"
					+ Utils.getUsername(AllApplicationActivity.this) + ".txt",
					Context.MODE_PRIVATE);
			ObjectOutputStream mOutputStream = new ObjectOutputStream(mStream);
			mOutputStream.writeObject(modulars);

			mOutputStream.close();
			mStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// FileNotFoundException is caught first and only logged; other I/O errors also show a
			// storage dialog.
			DialogBox.alert(this, "没有可用数据存储");
		}
	}

}
