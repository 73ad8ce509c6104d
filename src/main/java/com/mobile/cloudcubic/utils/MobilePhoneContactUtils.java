package com.mobile.cloudcubic.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机通讯录：读取全部联系人（姓名、号码），写入新联系人
 */
public class MobilePhoneContactUtils {

	// 每个号码一项：name 姓名，phone 号码（已去掉空格）
	public static List<HashMap<String, String>> getAllContactInfo(Context context) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", cursor.getString(0));
			String number = cursor.getString(1);
			map.put("phone", number == null ? "" : number.replace(" ", "").replace("-", ""));
			list.add(map);
		}
		cursor.close();
		return list;
	}

	// 写入联系人
	public static void writeContacts(Context context, String name, String phone) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
		if (rawContactUri == null) {
			ToastUtils.showShortToast(context, "保存到通讯录失败");
			return;
		}
		long rawContactId = ContentUris.parseId(rawContactUri);
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		ToastUtils.showShortToast(context, "已保存到通讯录");
	}
}
