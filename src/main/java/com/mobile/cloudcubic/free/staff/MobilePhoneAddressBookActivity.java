/*
 * Reads the phone's contacts, keeps numbers with at least 11 digits, and sorts them by the first
 * letter of their pinyin, with a side bar for jumping to a letter. The intent extra MultiselectSum
 * picks the mode. With 0, tapping a contact returns its name and mobile under result code 294.
 * Otherwise, taps toggle entries in memberMaps and the save action sends them on. Mode 1 returns
 * them as CompanyMember objects under result 824. Modes 2 to 4 post one joined string under code
 * 20872, and on status 200 post an EventBus event and finish.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MobilePhoneAddressBookAdapter;
import com.mobile.cloudcubic.free.entity.CompanyMember;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录
 */
@SuppressLint("DefaultLocale")
public class MobilePhoneAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled in step with sortlist in getPhoneContacts: one entry per kept contact, in cursor
     * order rather than sorted order.
     */
    private ArrayList<String> mContactsName = new ArrayList<String>();
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
    private ArrayList<CompanyMember> memberList = new ArrayList<>();
    /**
     * Selected contacts are keyed by mobile with spaces removed and mapped to the display name.
     * Insertion order is kept, so the posted string lists contacts in the order they were tapped.
     * Two contacts with the same number share one key.
     */
    private LinkedHashMap<String, String> memberMaps = new LinkedHashMap<>();
    private MobilePhoneAddressBookAdapter sortAdapter;
    private ListView list;
    private List<SortModel> sortlist = new ArrayList<>();
    // 汉字转换成拼音的类
    private CharacterParser characterParser;
    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * 0 means single pick; 1 returns a list to the caller; 2, 3 and 4 choose which server action
     * receives the batch.
     */
    private int MultiselectSum;

    /**
     * The index constants below must match this array's order; changing one means changing the
     * other.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, which is single-pick mode with no save action.
        MultiselectSum = getIntent().getIntExtra("MultiselectSum", 0);
        if (MultiselectSum > 0)
            setOperationContent("保存");
        // Only mode 1 is handed an existing member list, which save later appends to; other modes
        // start from an empty list.
        if (MultiselectSum == 1)
            memberList = (ArrayList) getIntent().getSerializableExtra("arraylist");

        list = (ListView) findViewById(R.id.mobile_phone_list);
        ScrollConstants.setListViewEmpty(list, this);
        // initSort must come first, because the contact loop uses characterParser and
        // pinyinComparator. The adapter must exist before getPhoneContacts calls updateListView.
        initSort();
        sortAdapter = new MobilePhoneAddressBookAdapter(MobilePhoneAddressBookActivity.this, sortlist, MultiselectSum);
        list.setAdapter(sortAdapter);
        list.setOnItemClickListener(this);
        getPhoneContacts();
    }

    /*得到手机通讯录联系人信息**/
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        // If the query returns null, nothing is added and the adapter keeps its empty list.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或不足11位时 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.replace(" ", "").replace("-", "").length() < 11)
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //得到联系人ID
                Long contactId = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                //得到联系人头像ID
                Long photoId = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                //得到联系人头像Bitamp
                Bitmap contactPhoto = null;
                //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                if (photoId > 0) {
                    // The photo is opened by contact id; photoId is used only to decide whether
                    // the contact has a photo at all.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                } else {
                    // Contacts without a photo get the bundled default head image.
                    contactPhoto = Utils.readBitMap(this, R.drawable.userhead_portrait);
                }
                SortModel sortModel = new SortModel();
                sortModel.setrealname(contactName);
                sortModel.bitAcatars = contactPhoto;
                // Longer numbers keep their last 11 digits and are shown as 3-4-4 groups. For
                // example, "+86 138-1234-5678" becomes "8613812345678", then "13812345678", then
                // "138 1234 5678". Numbers of exactly 11 digits keep their original spacing and
                // dashes.
                if (phoneNumber.replace(" ", "").replace("-", "").length() > 11) {
                    StringBuffer mobile = new StringBuffer(phoneNumber.replace(" ", "").replace("-", "").substring(
                            phoneNumber.replace(" ", "").replace("-", "").length() - 11, phoneNumber.replace(" ", "").replace("-", "").length()));
                    mobile.insert(3, " ");
                    mobile.insert(8, " ");
                    sortModel.setusername(mobile.toString());
                } else
                    sortModel.setusername(phoneNumber);

                // An empty pinyin sorts under "#". So does any pinyin whose first character is not
                // a letter A–Z, such as one starting with a digit.
                String pinyin = characterParser.getSelling(sortModel.getrealname());
                String sortString = "";
                if (pinyin.equals(""))
                    sortString = "#";
                else
                    sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]"))
                    sortModel.setSortLetters(sortString.toUpperCase());
                else
                    sortModel.setSortLetters("#");

                // Selection state lives on each SortModel, so every contact starts unselected.
                sortModel.checkSelect = false;
                sortlist.add(sortModel);
                //得到待创建的ArrayList里
                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);
                mContactsPhonto.add(contactPhoto);
            }
            // Sorting happens once, after all rows are read; the adapter then gets the sorted list
            // and the cursor is closed.
            Collections.sort(sortlist, pinyinComparator);
            sortAdapter.updateListView(sortlist);
            phoneCursor.close();
        }
    }

    /**
     * This replaces the character at index instead of inserting before it. For example,
     * Stringinsert("abcd", "-", 1) gives "a" + "-" + "cd" = "a-cd". index must be less than the
     * source length.
     */
    public String Stringinsert(String source, String insertion, int index) {
        return source.substring(0, index) + insertion + source.substring(index + 1, source.length());
    }

    /**
     * Reads SIM contacts through the icc/adn content URI with the same projection. Only names and
     * numbers are added to the parallel lists, not to sortlist, so these entries never reach the
     * adapter.
     */
    public void getSIMContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //Sim卡中没有联系人头像

                //到待创建的ArrayList里
                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);
            }

            phoneCursor.close();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // 20872 is the reply to the batch posts from modes 2 to 4. On success it broadcasts
        // "ProjectManager", while the 357 branch below broadcasts "Employee".
        if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                // The screen closes only on success; on failure the alert leaves the selections in
                // place for another try.
                finish();
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("Employee");
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                finish();
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_mobilephoneaddressbook_activity);
    }

    @Override
    protected String setTitleString() {
        return "手机通讯录";
    }

    @Override
    protected void onIntentClick(View view) {
        // Save does nothing but show a toast when no contact is selected, whatever the mode.
        if (memberMaps.size() == 0)
            ToastUtils.showShortToast(this, "请选择一名职工");
        else if (MultiselectSum == 1) {
            // Keys become mobile and values become name. Each entry is appended after any members
            // the caller passed in.
            for (Map.Entry<String, String> entry : memberMaps.entrySet()) {
                CompanyMember companyMember = new CompanyMember();
                companyMember.name = String.valueOf(entry.getValue());
                companyMember.mobile = String.valueOf(entry.getKey());
                memberList.add(companyMember);
            }
            Intent it = new Intent();
            it.putExtra("arraylist", memberList);
            setResult(824, it);
            finish();
        } else {
            // Builds "name|mobile" pairs joined by commas, for example "Name1|m1,Name2|m2". The
            // mobile is the map key, which has spaces removed.
            String memberName = "";
            for (Map.Entry entry : memberMaps.entrySet()) {
                if (memberName.equals(""))
                    memberName = entry.getValue() + "|" + entry.getKey();
                else
                    memberName = memberName + "," + entry.getValue() + "|" + entry.getKey();
            }
            // Modes 2 and 3 differ only in the action they call. Mode 4 calls batchaddex like mode
            // 3 and adds type=1. Any other value builds the string but sends nothing.
            if (MultiselectSum == 2) {
                setLoadingDiaLog(true);
                Map<String, String> maps = new HashMap<>();
                maps.put("mobile", memberName);
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=batchaddnbuser", 20872, maps, this);
            } else if (MultiselectSum == 3) {
                setLoadingDiaLog(true);
                Map<String, String> maps = new HashMap<>();
                maps.put("mobile", memberName);
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=batchaddex", 20872, maps, this);
            } else if (MultiselectSum == 4) {
                setLoadingDiaLog(true);
                Map<String, String> maps = new HashMap<>();
                maps.put("mobile", memberName);
                maps.put("type", "1");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=batchaddex", 20872, maps, this);
            }

        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 单选时返回联系人，多选时切换选中状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single pick returns the displayed username, so a long number comes back in its spaced
        // 3-4-4 form.
        if (MultiselectSum == 0) {
            Intent it = new Intent();
            it.putExtra("name", sortlist.get(position).getrealname());
            it.putExtra("mobile", sortlist.get(position).getusername());
            setResult(294, it);
            finish();
        } else {
            // Tapping again deselects the contact. The key is rebuilt the same way as in put, with
            // spaces removed, so "138 1234 5678" maps to "13812345678".
            if (sortlist.get(position).checkSelect) {
                sortlist.get(position).checkSelect = false;
                memberMaps.remove(sortlist.get(position).getusername().replace(" ", ""));
            } else {
                sortlist.get(position).checkSelect = true;
                memberMaps.put(sortlist.get(position).getusername().replace(" ", ""), sortlist.get(position).getrealname());
            }
            // Redraws the list so each row's selected state follows its checkSelect flag.
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 字母索引选择
     */
    private void initSort() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The position comes from the first character of the touched letter. -1 means no
                // contact falls in that section, and the list is not moved.
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list.setSelection(position);
                }
            }
        });
    }
}
