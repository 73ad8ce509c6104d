/*
 * Manages two SQLite files in the app's databases directory. One is a city database, copied once
 * from assets and queried for sorted city lists. The other is an IM cache database: the setters
 * rebuild its group and friend tables wholesale, and the getters read one row back as a Rong IM
 * Group or UserInfo. Each method opens its own connection and closes it before returning, so no
 * connection is shared between calls. copyDBFile must run before getAllCities or searchCity,
 * because opening a missing file creates an empty database without the city table.
 */
package com.mobile.cloudcubic.home.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.entity.PeopleModel;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DBManager {
	private static final int BUFFER_SIZE = 1024;
	private String DB_PATH;
	private static final String DB_NAME = "china_cities.db";
	private static final String DB_IMNAME = "im_info.db";
	private static final String ASSETS_NAME = "china_cities.db";
	private static final String TABLE_NAME = "city";
	private static final String TABLE_IMUSERNAME = "imuserinfo";
	private static final String TABLE_IMGROUPNAME = "imgroup";
	private static final String NAME = "name";
	private static final String PINYIN = "pinyin";
	private Context mContext;

	public DBManager(Context context) {
		this.mContext = context;
		// Builds the databases directory path; with a data directory of /data it yields
		// /data/data/<package>/databases/, and the trailing separator lets file names be appended
		// directly.
		DB_PATH = File.separator + "data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ File.separator + context.getPackageName() + File.separator
				+ "databases" + File.separator;
	}

	/**
	 * Copies the bundled city database into DB_PATH only when the target file is absent, so an
	 * existing file is never overwritten and repeat calls do nothing.
	 */
	public void copyDBFile() {
		File dir = new File(DB_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File dbFile = new File(DB_PATH + DB_NAME);
		if (!dbFile.exists()) {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = mContext.getResources().getAssets().open(ASSETS_NAME);
				os = new FileOutputStream(dbFile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int length = 0;
				// read returns -1 at end of stream, so the > 0 test ends the loop; writing only
				// length bytes keeps a short final chunk from copying stale buffer bytes.
				while ((length = is.read(buffer, 0, buffer.length)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					if (os != null) os.close();
				} catch (IOException ignored) {
				}
				// Deleting the partly written file stops the exists() check from treating a
				// truncated copy as complete, so the next call retries the copy.
				dbFile.delete();
			}
		}
	}
	
	/**
	 * Replaces the whole group cache: the table is dropped and recreated, so afterwards it holds
	 * exactly the given list, and an empty list leaves an empty table. The userid column stores
	 * the group id and username stores the group name.
	 */
	public void setGroups(ArrayList<GroupModel> groupItem){
		String sql = "CREATE TABLE " + TABLE_IMGROUPNAME + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid VARCHAR, username VARCHAR, userportrait VARCHAR)";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_IMNAME, null);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMGROUPNAME);
		db.execSQL(sql);
		GroupModel model;
		for (int i = 0; i < groupItem.size(); i++) {
			model = groupItem.get(i);
			// NULL for _id lets AUTOINCREMENT assign it; values are bound as arguments, so quotes
			// in names need no escaping.
			db.execSQL("INSERT INTO " + TABLE_IMGROUPNAME + " VALUES (NULL, ?, ?, ?)",
					new Object[] { model.getgroupid(), model.getname(), model.getportrait() });
		}
		db.close();
	}
	
	public Group getGroups(String name){
		Group model = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_IMNAME, null);
			// Looks up the group whose stored id equals the argument; if duplicates were inserted,
			// only the first match is used.
			cursor = db.query(TABLE_IMGROUPNAME, null, "userid=?", new String[]{name}, null, null, null);
				if(cursor.moveToFirst()){
					// Column 0 is _id, so columns 1, 2 and 3 are id, name and portrait; an empty
					// portrait string is replaced by a fixed default image URL.
					if(cursor.getString(3).equals("")){
						model = new Group(cursor.getString(1),cursor.getString(2),Uri.parse("http://m.portal.example/images/defaultgroupportrait.png"));
					}else{
						model = new Group(cursor.getString(1),cursor.getString(2),Uri.parse(cursor.getString(3)));
					}
				}
		} catch (Exception e) {
			// Any failure, such as the table not existing yet because setGroups never ran, yields
			// null; the finally block still closes the cursor and database.
			return null;
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}
		return model;
	}
	
	/**
	 * Rebuilds the friend cache the same way setGroups rebuilds groups, with one row per list
	 * entry in list order.
	 */
	public void setFriends(List<PeopleModel> frineds){
		String sql = "CREATE TABLE " + TABLE_IMUSERNAME + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid VARCHAR, realname VARCHAR, " +
				"username VARCHAR, secusername VARCHAR, signature VARCHAR, avatars VARCHAR)";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_IMNAME, null);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMUSERNAME);
		db.execSQL(sql);
		PeopleModel model;
		for (int i = 0; i < frineds.size(); i++) {
			model = frineds.get(i);
			db.execSQL("INSERT INTO " + TABLE_IMUSERNAME + " VALUES (NULL, ?, ?, ?, ?, ?, ?)",
					new Object[] { model.getid(), model.getrealname(), model.getusername(),model.getsecusername(),
					model.getsignature(),model.getavatars() });
		}
		db.close();
	}
	
	public UserInfo getFriends(String name){
		UserInfo info = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_IMNAME, null);
			// Friends are matched on the username column, not userid. Column 3 (username), column
			// 2 (realname) and column 6 (avatars) are passed to UserInfo as id, name and portrait
			// URI.
			cursor = db.query(TABLE_IMUSERNAME, null, "username=?", new String[]{name}, null, null, null);
			if(cursor.moveToFirst()){
				info = new UserInfo(cursor.getString(3), cursor.getString(2), Uri.parse(cursor.getString(6)));
			}
			getFriendds();
		} catch (Exception e) {
			// As in getGroups, any exception yields null after the finally block closes resources.
			return null;
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}
		return info;
	}
	
	public void getFriendds(){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_IMNAME, null);
			cursor = db.query(TABLE_IMUSERNAME, null, null, null, null, null, null);
		} catch (Exception e) {
		}
		if(cursor.moveToNext()){
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.move(i);
			}
			
		}
		cursor.close();
		db.close();
	}
	
	
	/**
	 * 查询所有城市
	 */
	public List<City> getAllCities() {
		// Loads every row of the city table, reading name and pinyin by column name so the column
		// order in the asset database does not matter.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		List<City> list = new ArrayList<City>();
		while(cursor.moveToNext()) {
			City city = new City(cursor.getString(cursor.getColumnIndex(NAME)), cursor.getString(cursor.getColumnIndex(PINYIN)));
			list.add(city);
		}
		cursor.close();
		db.close();
		// Sorting happens in memory, after the cursor and database are already closed.
		Collections.sort(list, new CityComparator());
		return list;
	}
	
	/**
	 * 模糊查询城市
	 */
	public List<City> searchCity(String keyword) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);
		// Wraps the keyword for a contains match: "bei" becomes "%bei%" and matches any name or
		// pinyin containing it. A % or _ in the keyword acts as a LIKE wildcard.
		String pattern = "%" + keyword + "%";
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where name like ? or pinyin like ?"
				, new String[]{pattern, pattern});
		List<City> list = new ArrayList<City>();
		while(cursor.moveToNext()) {
			City city = new City(cursor.getString(cursor.getColumnIndex(NAME)), cursor.getString(cursor.getColumnIndex(PINYIN)));
			list.add(city);
		}
		cursor.close();
		db.close();
		Collections.sort(list, new CityComparator());
		return list;
	}
	
	/**
	 * Orders cities only by the first character of their pinyin, using case-sensitive
	 * String.compareTo. Cities sharing that character compare equal, and since Collections.sort is
	 * stable they keep query order, so two cities starting with "b" are not sorted further.
	 */
	private class CityComparator implements Comparator<City> {

		@Override
		public int compare(City lhs, City rhs) {
			String lhsFirst = lhs.getPinyin().substring(0, 1);
			String rhsFirst = rhs.getPinyin().substring(0, 1);
			int flag = lhsFirst.compareTo(rhsFirst);
				return flag;
		}
		
	}
	
}
