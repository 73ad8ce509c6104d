/*
 * Lets a user write a renovation diary entry for a project, or edit one, with a date, a renovation
 * stage and up to nine photos. On start it fetches the stage list (callback 355), and Bind fills
 * the stage buttons and Decor from it. When editing, Bind then fetches the existing entry (357),
 * and editBind fills the form. Submitting first uploads the selected images (20840), then posts
 * the text, date, stage id and upload reply (20872). The sumbittype flag stops a second submit
 * until the 20872 reply arrives, any request fails, or the stage lookup fails.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.information.entity.DecorationStage;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RadioGroupLin;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "InflateParams", "HandlerLeak", "SimpleDateFormat" })
public class WriteDiaryActivity extends BaseActivity implements View.OnClickListener {

	private Button queding_zx, quxiao_zx;
	private Button xuanze_btn;
	private ImageSelectView mSelectView;
	private Dialog renDialog;
	public InformationModel info;
	private RadioGroupLin tab_rg;
	private RadioButton get_ready_stage, chaigai_stage,
			hydropower_stage, mud_wood_stage, paint_stage, be_completed_stage,
			soft_outfit_stage, check_stage;
	private String projectid;// 工程id
	// Mode from the launching bundle: 1 posts a new diary for project projectid, 2 updates the
	// diary whose id was passed in projectid.
	private int num;
	private int n_day;
	private int n_month;
	private int n_year;
	private Button startBtn;
	private DatePickerDialog startDialog;
	private RelativeLayout hide_pre;
	private Fragment preview_fagment;
	private FragmentManager fm;
	private FragmentTransaction ft;
	// Stages in the order the server lists them, so index i here matches radio[i]; filled by Bind
	// and read by the stage listener, editBind and returnDecorationStageid.
	private ArrayList<DecorationStage> Decor;
	private EditText jilu_edit;
	private TextView text_shuoming;
	private RadioButton[] radio = null;
	private String stage = null;
	View view = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Decor = new ArrayList<DecorationStage>();
		xuanze_btn = (Button) findViewById(R.id.xuanze_btn);
		jilu_edit = (EditText) findViewById(R.id.jilu_edit);
		startBtn = (Button) findViewById(R.id.tradeinfo_startDate);
		hide_pre = (RelativeLayout) findViewById(R.id.hide_pre);
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		// Allows nine images in the grid, the same limit passed to the picker below.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

			@Override
			public void click() {
				Intent intent = new Intent(WriteDiaryActivity.this,
						ImagesSelectorActivity.class);
				// 最大可选择图片数量
				intent.putExtra("selector_max_image_number", 9);
				// 最小图片大小
				intent.putExtra("selector_min_image_size", 100000);
				// 是否显示调用相机拍照
				intent.putExtra("selector_show_camera", true);
				// Passes the current selection to the picker so it opens with those images already
				// ticked.
				intent.putStringArrayListExtra(
						"selector_initial_selected_list",
						mSelectView.getResults());
				// The picker's result returns to onActivityResult under request code 732 and
				// replaces the grid's selection.
				startActivityForResult(intent, 732);
			}
		});
		hide_pre.setOnClickListener(this);
		startBtn.setOnClickListener(this);

		setOperationContent("提交");
		fm = getFragmentManager();
		preview_fagment = fm.findFragmentById(R.id.preview_fagment);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(
				"/mobileHandle/users/diaryhandler.ashx?action=getDecorationStage",
				355, this);
		// Without the "data" bundle, projectid stays null and num stays 0.
		Bundle bunde = getIntent().getBundleExtra("data");
		if (bunde != null) {
			projectid = bunde.getString("id");
			num = bunde.getInt("num");
		}

		// inItFind has to run before the date text below, since it sets n_year, n_month and n_day
		// to today; radioFind builds the radio array that Bind writes stage names into.
		inItFind();
		radioFind();
		// Starts with the preview fragment hidden.
		prefra1();

		// 显示当天日期，月和日不足两位时补 0
		if (n_month < 10) {
			if (n_day < 10) {
				startBtn.setText(n_year + "年0" + n_month + "月0" + n_day + "日");
				startDialog.dismiss();
			} else {
				startBtn.setText(n_year + "年0" + n_month + "月" + n_day + "日");
			}
		} else {
			if (n_day < 10) {
				startBtn.setText(n_year + "年" + n_month + "月0" + n_day + "日");
			} else {
				startBtn.setText(n_year + "年" + n_month + "月" + n_day + "日");
			}
		}

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_write_diary_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Checks run in order: text first, then stage, where "请选择" is the label shown while no
		// stage has been confirmed.
		if (jilu_edit.getText().toString().equals("")) {
			DialogBox.alert(this, "记录不能为空");
		} else if (xuanze_btn.getText().toString().equals("请选择")) {
			DialogBox.alert(this, "装修阶段是必选项");
		} else {
			// sumbittype blocks a second submit while one is running. It is set back to true on
			// the 20872 reply, on any failure, or when the stage is not found.
			if (sumbittype) {
				sumbittype = false;
				if (mSelectView.getResults().size() > 0)
					setLoadingContent("上传图片中");
				setLoadingDiaLog(true);
				// Uploads the image list even when it is empty, so every submit goes through
				// callback 20840 before the diary is posted.
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
			}
		}
	}

	@Override
	public void onSuccess(String returnStr, int wichCallBack) {
		if (wichCallBack == 20840) {
			// The upload reply string is sent unchanged as the diary's img_src.
			setloadpath(returnStr);
		} else if (wichCallBack == 20872) {
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject etrie = Utils.jsonIsTrue(returnStr);
			if (etrie.getIntValue("status") == 200) {
				DialogBox.alertFins(this, etrie.getString("msg"));
			} else {
				DialogBox.alert(this, etrie.getString("msg"));
			}
		} else if (wichCallBack == 355) {
			setLoadingDiaLog(false);
			// Bind also starts the edit-mode request when num is 2.
			Bind(returnStr);
		} else if (wichCallBack == 357) {
			setLoadingDiaLog(false);
			editBind(returnStr);
		}
	}

	@Override
	public void onFailure(Object error, int wichCallBack) {
		setLoadingDiaLog(false);
		// Resetting the flag here lets a failed upload or post be submitted again.
		sumbittype = true;
		if (wichCallBack == 20840) {
			ToastUtils.showShortToast(WriteDiaryActivity.this, "图片上传失败，请重试！");
		} else {
			Config.setRequestFailure(WriteDiaryActivity.this, error);
		}
	}

	/**
	 * 装修阶段
	 */
	private void radioFind() {
		View view = LayoutInflater.from(WriteDiaryActivity.this).inflate(
				R.layout.mation_writediary_renovation_view, null);
		quxiao_zx = (Button) view.findViewById(R.id.quxiao_zx);
		queding_zx = (Button) view.findViewById(R.id.queding_zx);
		text_shuoming = (TextView) view.findViewById(R.id.text_shuoming);
		tab_rg = (RadioGroupLin) view.findViewById(R.id.tab_stage_rg);
		get_ready_stage = (RadioButton) view.findViewById(R.id.get_ready_stage);
		chaigai_stage = (RadioButton) view.findViewById(R.id.chaigai_stage);
		hydropower_stage = (RadioButton) view
				.findViewById(R.id.hydropower_stage);
		mud_wood_stage = (RadioButton) view.findViewById(R.id.mud_wood_stage);
		paint_stage = (RadioButton) view.findViewById(R.id.paint_stage);
		be_completed_stage = (RadioButton) view
				.findViewById(R.id.be_completed_stage);
		soft_outfit_stage = (RadioButton) view
				.findViewById(R.id.soft_outfit_stage);
		check_stage = (RadioButton) view.findViewById(R.id.check_stage);
		// The checked button's index is used to look up Decor; a button past the loaded stages
		// shows no remark.
		tab_rg.setOnCheckedChangeListener(new RadioGroupLin.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroupLin group, int checkedId) {
				for (int i = 0; i < radio.length; i++) {
					if (checkedId == radio[i].getId()) {
						// The button's text is the stage name Bind gave it, so stage is a name and
						// not an id.
						stage = (String) radio[i].getText();
						if (i < Decor.size()) {
							text_shuoming.setText(Decor.get(i).getremarks());
						}
					}
				}
			}
		});

		radio = new RadioButton[] { get_ready_stage, chaigai_stage,
				hydropower_stage, mud_wood_stage, paint_stage,
				be_completed_stage, soft_outfit_stage, check_stage };
		renDialog = new Dialog(WriteDiaryActivity.this);
		renDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The stage picker is a bottom sheet that reuses one inflated view; xuanze_btn shows it,
		// and the confirm button copies the chosen name back onto xuanze_btn.
		renDialog.setContentView(view);
		// 设置显示的大小
		Window dialogWindow = renDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置动画效果
		dialogWindow.setWindowAnimations(R.style.view_animation);
		xuanze_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renDialog.show();
			}
		});
		queding_zx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renDialog.dismiss();
				// If nothing was ever checked, confirming keeps the button at "请选择", so submit
				// still refuses.
				if (stage == null) {
					xuanze_btn.setText("请选择");
				} else {
					xuanze_btn.setText("" + stage);
					if (Decor != null) {

					} else {
						if (Decor != null) {
							Log.d("Decor", Decor.size() + ""
									+ Decor.get(0).getname()
									+ Decor.get(0).getid());
						}
					}
				}
			}
		});

		quxiao_zx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renDialog.dismiss();
			}
		});
	}

	private void inItFind() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so month is stored as month + 1 in n_month while the raw
		// value goes to the dialog.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		n_year = year;
		n_month = month + 1;
		n_day = day;
		startDialog = new DatePickerDialog(WriteDiaryActivity.this,
				R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// Example: monthOfYear 2 and dayOfMonth 5 give "-03-05" after the year, so
						// a picked date replaces the Chinese-format text with a dash format.
						DecimalFormat df = new DecimalFormat("00");
						String month = df.format(monthOfYear + 1);
						String day = df.format(dayOfMonth);
						n_year = year;
						n_month = monthOfYear + 1;
						n_day = dayOfMonth;
						startBtn.setText(year + "-" + month + "-" + day);
					}
				}, year, month, day);
		startDialog.getDatePicker().setDescendantFocusability(
				DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// 不能选择早于今天的日期
		startDialog.getDatePicker().setMinDate(c.getTimeInMillis());
	}

	@SuppressLint("NewApi")
	private void prefra1() {
		ft = fm.beginTransaction();
		// The hide, and the show in prefra2, each need their own transaction, so ft is rebuilt on
		// every call.
		ft.hide(preview_fagment);
		ft.commit();
	}

	@SuppressLint("NewApi")
	private void prefra2() {
		ft = fm.beginTransaction();
		ft.show(preview_fagment);
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 732
				&& resultCode == RESULT_OK) {
			// Reached only when the picker returned RESULT_OK; a cancelled picker leaves the
			// grid's current images as they were.
			ArrayList<String> imgs = data
					.getStringArrayListExtra("selector_results");
			mSelectView.setResults(imgs);
		}
	}

	// 提交日记内容
	public void setloadpath(String path) {
		// The stage id is found by matching xuanze_btn's text against the loaded names; it gives
		// "-1" if the stages never loaded or the text matches none of them.
		String idss = returnDecorationStageid(xuanze_btn.getText().toString());
		if (idss.equals("-1")) {
			setLoadingDiaLog(false);
			sumbittype = true;
			// This path also sets the flag back, since no 20872 reply will come to do it.
			ToastUtils.showShortToast(this, "参数错误~！");
		} else {
			// Only changes the status text when images were selected; the text is not shown when
			// the post is text-only.
			if (mSelectView.getResults().size() > 0)
				setOperationContent("数据提交中");
			String jilu = jilu_edit.getText().toString();
			String editstarttime = startBtn.getText().toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("sgjd", idss);
			// The date is sent exactly as startBtn shows it, in whichever format was last written
			// there.
			maps.put("data", editstarttime);
			maps.put("content", jilu);
			maps.put("img_src", path);

			// For num 1, projectid is the project id; for num 2, it is the diary id.
			if (num == 1) {
				_Volley()
						.volleyStringRequest_POST(
								"/mobileHandle/users/diaryhandler.ashx?action=adddiary&id="
										+ projectid + "&phoneType=ios",
								20872, maps, this);
			} else if (num == 2) {
				_Volley()
						.volleyStringRequest_POST(
								"/mobileHandle/users/diaryhandler.ashx?action=updatediary&phoneType=ios&diaryid="
										+ projectid, 20872, maps, this);
			}
		}
	}

	private Boolean sumbittype = true;

	// 装修阶段，请求获取

	private void Bind(String json) {
		if (json.equals("")) {
			Toast.makeText(WriteDiaryActivity.this, "请求数据失败",
					Toast.LENGTH_SHORT).show();
		} else {
			JSONObject etrie = Utils.jsonIsTrue(json);
			if (etrie.getIntValue("status") == 200) {
				String datas = etrie.getString("data");
				// Only the "rows" array inside "data" is read; a status other than 200 leaves
				// Decor empty and the buttons with their layout labels.
				JSONArray cs = JSON.parseObject(datas).getJSONArray("rows");
				if (cs != null) {
					for (int i = 0; i < cs.size(); i++) {
						JSONObject test = JSON.parseObject(cs.get(i)
								.toString());
						DecorationStage decor = new DecorationStage();
						decor.setid(test.getString("id"));
						decor.setremarks(test.getString("remarks"));
						decor.setname(test.getString("name"));

						// Row i labels radio[i], so the button text later matches the stage name
						// that returnDecorationStageid searches for.
						radio[i].setText(test.getString("name"));

						Decor.add(decor);
					}
				}
			}
		}
		// 判断是否修改阶段 编辑阶段，请求内容
		if (num == 2) {// 修改日记
			setLoadingDiaLog(true);
			_Volley()
					.volleyRequest_GET(
							"/mobileHandle/users/diaryhandler.ashx?action=getsinglediary&diaryid="
									+ projectid, 357, this);
		}
	}

	// 编辑时，设置内容

	private void editBind(String json) {
		if (json.equals("")) {
			ToastUtils.showShortToast(this, "编辑数据失败");
		} else {
			JSONObject etrie = Utils.jsonIsTrue(json);
			if (etrie.getIntValue("status") == 200) {
				String datas = etrie.getString("data");
				JSONObject test = JSON.parseObject(datas);
				String diaryContent = test.getString("diaryContent");
				String addtime = test.getString("addtime");
				String typeName = test.getString("typeName");
				// 装修阶段 对应的数字
				int k = test.getIntValue("jd");
				jilu_edit.setText(diaryContent);
				startBtn.setText(addtime);
				// Setting the stage name directly gives the submit check and the id lookup a value
				// even if the user never opens the picker.
				xuanze_btn.setText(typeName);

				// boo has exactly one true entry at k - 1 when k is in range, so the loop below
				// checks one button and clears the rest.
				boolean[] boo = new boolean[8];
				for (int j = 0; j < 8; j++) {
					if (j == k - 1) {
						boo[j] = true;
					} else {
						boo[j] = false;
					}
				}

				for (int i = 0; i < radio.length; i++) {
					radio[i].setChecked(boo[i]);
				}

				// The remark is shown only when jd points to a stage that was loaded.
				if (k >= 1 && k <= Decor.size()) {
					text_shuoming.setText(Decor.get(k - 1).getremarks() + "");
				}

			}
		}
	}

	// 根据阶段名称返回阶段id
	public String returnDecorationStageid(String sgjd) {
		// Matching is by exact name, so if two stages have the same name the first one's id is
		// returned.
		if (Decor != null) {
			for (int i = 0; i < Decor.size(); i++) {
				if (sgjd.equals(Decor.get(i).getname())) {
					return Decor.get(i).getid();
				}
			}
			return "-1";
		} else {
			return "-1";
		}

	}

	@Override
	public void onClick(View v) {
		// Handles only the two views registered on this activity; the stage dialog buttons use
		// their own listeners.
		switch (v.getId()) {
			case R.id.hide_pre:
				prefra1();
				break;
			case R.id.tradeinfo_startDate:
				startDialog.show();
				break;
		}
	}

	@Override
	protected String setTitleString() {
		return "写日记";
	}

}
