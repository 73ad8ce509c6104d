/*
 * Reads the device's phone contacts and lists them sorted by the pinyin initial of each name, with
 * a letter side bar for jumping through the list. onCreate sets up the side bar, the adapter over
 * sortlist and the click listener before getPhoneContacts fills, sorts and republishes that same
 * list. A tap toggles a selection in memberMaps when MultiselectSum is nonzero; otherwise it
 * starts a call through MobileConstants or DialPhoneConstants, chosen by a stored setting. Network
 * results come back through onSuccess and onFailure, which pick their branch by request tag.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MobilePhoneAddressBookAdapter;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SideBar.OnTouchingLetterChangedListener;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class IPMobilePhoneAddressBookActivity extends BaseActivity implements OnItemClickListener{

	/**
	 * Read from the intent extra, defaulting to 0; zero makes a tap place a call, any other value
	 * makes a tap toggle selection, and the value is also handed to the adapter.
	 */
	private int MultiselectSum;
	private ListView list;
	private MobilePhoneAddressBookAdapter sortAdapter;
	/**
	 * Keyed by the number with spaces removed and holding the display name, so selecting the same
	 * number twice keeps one entry, in the order first selected.
	 */
	private LinkedHashMap<String,String> memberMaps;// 记录被选中用户

	/**
	 * These four indexes must follow the column order of PHONES_PROJECTION; reordering one without
	 * the other makes the cursor reads return the wrong columns.
	 */
	private final static int PHONES_DISPLAY_NAME_INDEX = 0; // ...display_name 联系人名称
	private final static int PHONES_NUMBER_INDEX = 1; // ...data1 是电话号码
	private final static int PHONES_PHOTO_ID_INDEX = 2; // ...photo_id 头像ID
	private final static int PHONES_CONTACT_ID_INDEX = 3; // ...contact_id联系人的ID
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	/**
	 * Filled in step with sortlist by getPhoneContacts; getSIMContacts appends only to the name
	 * and number lists.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
	private List<SortModel> sortlist;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Bound to the looper of the thread that constructs the activity, so Runnables posted from the
	 * network callbacks run there.
	 */
	private Handler handler = new Handler(Looper.myLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		memberMaps = new LinkedHashMap<String, String>();
		sortlist = new ArrayList<SortModel>();
		MultiselectSum = getIntent().getIntExtra("MultiselectSum", 0);

		list = (ListView) findViewById(R.id.mobile_phone_list);
		ScrollConstants.setListViewEmpty(list, this);

		initSort();
		sortAdapter = new MobilePhoneAddressBookAdapter(this,sortlist, MultiselectSum);
		list.setAdapter(sortAdapter);
		list.setOnItemClickListener(this);

		// Runs after initSort and adapter creation because it needs characterParser,
		// pinyinComparator and sortAdapter; it queries and decodes every photo synchronously
		// inside onCreate.
		getPhoneContacts();

	}

	/**
	 * Walks every phone row, builds one SortModel per usable number with its photo, formatted
	 * number and section letter, then sorts once and pushes the list to the adapter. If the query
	 * returns null, nothing is added and the list stays empty.
	 */
	private void getPhoneContacts() {
		ContentResolver resolver = IPMobilePhoneAddressBookActivity.this.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// Numbers shorter than 11 characters after removing spaces and dashes are skipped,
				// e.g. "138-1234" leaves 7 characters.
				if(phoneNumber.replace(" ", "").replace("-", "").length() < 11)
					continue;
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				Bitmap contactPhoto = null;
				// A photo id above 0 means the contact has a photo, read through its contact id;
				// otherwise the bundled default head image is used.
				if (photoid > 0) {
					Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,contactid);
					InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
				} else {
					contactPhoto = Utils.readBitMap(IPMobilePhoneAddressBookActivity.this, R.drawable.userhead_portrait);
				}
				SortModel sortModel = new SortModel();
				sortModel.setrealname(contactName);
				sortModel.bitAcatars = contactPhoto;
				// Longer numbers keep only their last 11 characters, grouped 3-4-4: "+86
				// 138-1234-5678" strips to 14 characters, keeps "13812345678", and the inserts at
				// 3 and then 8 give "138 1234 5678". A number of exactly 11 is kept as entered,
				// spaces and dashes included.
				if(phoneNumber.replace(" ", "").replace("-", "").length() > 11){
					String linkphone = phoneNumber.replace(" ", "").replace("-", "");
					StringBuffer linkphonebuffer = new StringBuffer(linkphone.substring(linkphone.length() - 11,linkphone.length()));
					linkphonebuffer.insert(3, " ");
					linkphonebuffer.insert(8, " ");
					sortModel.setusername(linkphonebuffer.toString());
				}else
					sortModel.setusername(phoneNumber);
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(sortModel.getrealname());
				// The section letter is the upper-cased first pinyin character; an empty pinyin or
				// any first character outside A to Z falls into "#".
				String sortString = "";
				if (pinyin.equals("")) {
					sortString = "#";
				} else {
					sortString = pinyin.substring(0, 1).toUpperCase();
				}
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				sortModel.checkSelect = false;
				sortlist.add(sortModel);
				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);
				mContactsPhonto.add(contactPhoto);
			}
			// Sorting happens once after the loop, and the cursor is closed only after the adapter
			// has been updated.
			Collections.sort(sortlist, pinyinComparator);
			sortAdapter.updateListView(sortlist);
			phoneCursor.close();
		}
	}

	// 第一个参数为原字符串,第二个为替换用的字符，第三个为被替换字符的位置
	public String Stringinsert(String str, String ch, int position) {
		return str.substring(0, position) + ch
				+ str.substring(position + 1, str.length());
	}

	// 获取SIM联系人
	public void getSIMContacts() {
		ContentResolver resolver = IPMobilePhoneAddressBookActivity.this.getContentResolver();
		// 获取SIM卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				// Sim卡中没有联系人头像
				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);
			}
			phoneCursor.close();
		}
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		if(tag == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				EventBus.getDefault().post("ProjectManager");
				ToastUtils.showShortToast(IPMobilePhoneAddressBookActivity.this,jsonObject.getString("msg"));
				finish();
			} else {
				DialogBox.alert(IPMobilePhoneAddressBookActivity.this,jsonObject.getString("msg"));
			}
		}else if(tag == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				EventBus.getDefault().post("Employee");
				ToastUtils.showShortToast(IPMobilePhoneAddressBookActivity.this,jsonObject.getString("msg"));
				finish();
			} else {
				DialogBox.alert(IPMobilePhoneAddressBookActivity.this,jsonObject.getString("msg"));
			}
		}else if (tag == 5481) {
			final JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Inflating with the decor view as root attaches the overlay to the whole window; a
			// tap on it hides it.
			final SimpleDraweeView mDrawee = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) getWindow().getDecorView()).findViewById(R.id.all_ipmobile_drawview);
			mDrawee.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawee.setVisibility(View.GONE);
				}
			});
			DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/" + R.drawable.im_call_bg)).build(); //播放GIF的关键点, 凡是要播放GIF的地方都要设置
			mDrawee.setController(controller);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (jsonObject.getIntValue("status") == 200) {
						// The literal "success" in the message is swapped for a local phrase
						// before it is shown.
						ToastUtils.showShortCenterToast(IPMobilePhoneAddressBookActivity.this,jsonObject.getString("msg").replace("success", "回拨成功"));
						mDrawee.setVisibility(View.VISIBLE);
						// The overlay hides itself after 10000 ms (10 s) if a tap has not already
						// hidden it.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mDrawee.getVisibility() == View.VISIBLE) {
									mDrawee.setVisibility(View.GONE);
								}
							}
						}, 10000);
					} else {
						ToastUtils.showShortCenterToast(IPMobilePhoneAddressBookActivity.this, jsonObject.getString("msg"));
					}
				}
			});
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		if (tag == 5481) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShortToast(IPMobilePhoneAddressBookActivity.this,Config.RequestFailure);
				}
			});
		}else {
			Config.setRequestFailure(this, error);
		}
	}

	/**
	 * The findViewById calls in onCreate and initSort read from this layout, so it has to be set
	 * before they run.
	 */
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_staff_mobilephoneaddressbook_activity);
	}

	protected String setTitleString() {
		return "手机通讯录";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (MultiselectSum != 0) {
			// The selection key strips spaces, so "138 1234 5678" is stored as "13812345678";
			// notifyDataSetChanged redraws the check marks.
			if(sortlist.get(position).checkSelect){
				sortlist.get(position).checkSelect = false;
				memberMaps.remove(sortlist.get(position).getusername().replace(" ", ""));
			}else{
				sortlist.get(position).checkSelect = true;
				memberMaps.put(sortlist.get(position).getusername().replace(" ", ""),sortlist.get(position).getrealname());
			}
			sortAdapter.notifyDataSetChanged();
		} else {
			// With the setting equal to 1 a loading dialog is shown, which onSuccess and onFailure
			// hide, and the call goes through MobileConstants with the user's own username;
			// otherwise the number goes to DialPhoneConstants.
			if (Utils.getIPMobile(this, "boolean_params_card") == 1) {
				setLoadingDiaLog(true);
				MobileConstants.getInstance().call(this, Utils.getUsername(this), sortlist.get(position).getusername());
			}else {
				DialPhoneConstants.getInstance().setDial(this, sortlist.get(position).getusername());
			}
		}
	}

	private void initSort() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// 根据拼音来排列ListView里面的数据类
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list.setSelection(position);
				}
			}
		});
	}
}
