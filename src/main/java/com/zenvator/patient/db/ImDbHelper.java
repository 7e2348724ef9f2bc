/*
 * Owns the SQLite file behind the contact and home message tables. It creates and upgrades the
 * schema, runs the two fixed queries the provider serves for the home list and unread count, and
 * saves rows as upserts. saveContact matches an existing contact by phone or im_id, and
 * saveHomeMessage matches by msg_biz_type. Each updates the first match or inserts a new row. The
 * nested column interfaces hold the names these queries share.
 */
package com.zenvator.patient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zenvator.utils.Logger;

public class ImDbHelper extends SQLiteOpenHelper {

	public static final String TAG = "patient DBHelper";

	public static final String CONTACT_TABLE_NAME = "bjxh_contact";
	public static final String HOME_MESSAGE_TABLE_NAME = "home_message";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers on
	 * the next open.
	 */
	public static final int VERSION = 5;

	private static final String DB_NAME = "im.db";

	/**
	 * Package-private, so only classes in this package, such as DBProvider, can create the helper.
	 */
	ImDbHelper(Context paramContext) {
		super(paramContext, DB_NAME, null, VERSION);
	}

	/**
	 * Returns home rows flagged is_show_home = 1 or having any date, newest date first. Rows
	 * without a date sort after dated ones in SQLite's descending order. Returns null, after
	 * logging, if the query throws.
	 */
	public Cursor queryHomeMessages() {
		Cursor cursor = null;
		SQLiteDatabase dbDatabase = getWritableDatabase();
		try {
			cursor = dbDatabase
					.rawQuery(
							"select * from home_message where is_show_home = "
									+ 1 + " or date is not NULL order by date desc",
							null);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return cursor;
	}

	/**
	 * Counts matching rows, not the sum of readcount: two rows with readcount 3 and 1 give cnt =
	 * 2. The one-row cursor exposes the value under the alias cnt; null is returned if the query
	 * throws.
	 */
	public Cursor queryUnreadCount() {
		Cursor cursor = null;
		SQLiteDatabase dbDatabase = getWritableDatabase();
		try {
			cursor = dbDatabase
					.rawQuery(
							"select count(*) as cnt from home_message where "
									+ ImDbHelper.HomeMessageColumns.MSG_BIZ_TYPE
									+ " is not null and "
									+ HomeMessageColumns.READCOUNT + " > 0",
							null);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return cursor;
	}

	public void saveContact(ContentValues values) {
		// The cast throws ClassCastException if a caller stored this value as a non-String type.
		String phone = (String) values.get(Columns.PHONE);
		if (TextUtils.isEmpty(phone)) {
			// Blank keys become "" because Android rejects null bind arguments in rawQuery.
			phone = "";
		}
		String imId = (String) values.get(Columns.IM_ID);
		if (TextUtils.isEmpty(imId)) {
			imId = "";
		}
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + ImDbHelper.CONTACT_TABLE_NAME
					+ " where " + Columns.PHONE + "=? OR "
					+ Columns.IM_ID + "=?", new String[] { phone, imId });
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		// A null cursor from a failed lookup is treated like no match, so the values are inserted
		// as a new row.
		if (cursor == null || cursor.getCount() == 0) {
			db.insert(ImDbHelper.CONTACT_TABLE_NAME, null, values);
		} else {
			// Only the first matching row is updated; if phone and im_id match two different rows,
			// the other keeps its old values. The update writes just the keys present in values
			// and leaves other columns unchanged.
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(Columns._ID);
			String whereClause = Columns._ID + "=?";
			db.update(ImDbHelper.CONTACT_TABLE_NAME, values, whereClause,
					new String[] { cursor.getString(columnIndex) });
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Keeps at most one row per business type saved this way. A second save with the same
	 * msg_biz_type overwrites the earlier row's columns, including readcount if values carries it.
	 */
	public void saveHomeMessage(ContentValues values) {
		String bizType = (String) values
				.get(ImDbHelper.HomeMessageColumns.MSG_BIZ_TYPE);
		if (TextUtils.isEmpty(bizType)) {
			// Values without a business type are dropped silently: nothing is inserted, and no
			// error reaches the caller.
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from "
					+ ImDbHelper.HOME_MESSAGE_TABLE_NAME + " where "
					+ ImDbHelper.HomeMessageColumns.MSG_BIZ_TYPE + "=?",
					new String[] { bizType });
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		if (cursor == null || cursor.getCount() == 0) {
			db.insert(ImDbHelper.HOME_MESSAGE_TABLE_NAME, null, values);
		} else {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(Columns._ID);
			String whereClause = Columns._ID + "=?";
			db.update(ImDbHelper.HOME_MESSAGE_TABLE_NAME, values,
					whereClause, new String[] { cursor.getString(columnIndex) });
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		// Both statements use IF NOT EXISTS, so running onCreate on a database that already has
		// the tables changes nothing; onUpgrade relies on this.
		paramSQLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS bjxh_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "phone TEXT,"
						+ "customer_id TEXT,"
						+ "im_id TEXT,"
						+ "bjxh_state TEXT,"
						+ "status TEXT,"
						+ "isReferral BLOB,"
						+ "isConsultation BLOB,"
						+ "isConsult BLOB,"
						+ "isJJJZ BLOB,"
						+ "isDYFZ BLOB,"
						+ "status_referral TEXT,"
						+ "status_consultation TEXT,"
						+ "status_consult TEXT,"
						+ "status_jjjz TEXT,"
						+ "status_dyfz TEXT,"
						+ "type INTEGER NOT NULL DEFAULT 0,"
						+ "name TEXT,"
						+ "rel INTEGER NOT NULL DEFAULT 0,"
						+ "remark TEXT,"
						+ "address TEXT,"
						+ "img TEXT" + ");");

		paramSQLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS home_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "date INTEGER,"
						+ "msg_id TEXT,"
						+ "msg_desc TEXT,"
						+ "msg_biz_type TEXT,"
						+ "msg_title TEXT,"
						+ "is_show_home BLOB,"
						+ "readcount INTEGER NOT NULL DEFAULT 0,"
						+ "im_id TEXT,"
						+ "customer_id TEXT,"
						+ "img TEXT,"
						+ "sender TEXT,"
						+ "mime_type TEXT"
						+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int oldVersion, int newVersion) {
		Logger.warn(TAG, "zw Upgrading database from version " + oldVersion + " to "
				+ newVersion);
		// Upgrades are cumulative: each block runs for every older version below its threshold.
		// For example, going from 2 to 5 runs the column additions, then the home_message
		// creation, then onCreate, while going from 4 to 5 runs only onCreate.
		if (oldVersion < 3) {
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD remark TEXT");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD address TEXT");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD isReferral BLOB");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD isConsultation BLOB");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD isConsult BLOB");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD isJJJZ BLOB");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD isDYFZ BLOB");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD status_referral TEXT");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD status_consultation TEXT");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD status_consult TEXT");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD status_jjjz TEXT");
			paramSQLiteDatabase
					.execSQL("ALTER TABLE bjxh_contact ADD status_dyfz TEXT");
		}

		if (oldVersion < 4) {
			// 添加首页消息数据库
			paramSQLiteDatabase
					.execSQL("CREATE TABLE IF NOT EXISTS home_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "date INTEGER,"
							+ "msg_id TEXT,"
							+ "msg_desc TEXT,"
							+ "msg_biz_type TEXT,"
							+ "msg_title TEXT,"
							+ "is_show_home BLOB,"
							+ "readcount INTEGER NOT NULL DEFAULT 0,"
							+ "im_id TEXT,"
							+ "customer_id TEXT,"
							+ "img TEXT,"
							+ "sender TEXT,"
							+ "mime_type TEXT"
							+ ");");
		}

		// Calling onCreate last creates any table still missing, and because both statements skip
		// existing tables, the data already stored stays in place.
		onCreate(paramSQLiteDatabase);
	}

	/**
	 * Column names for home_message. They must stay in step with the CREATE TABLE text in onCreate
	 * and onUpgrade, which spells the same names directly.
	 */
	public interface HomeMessageColumns {
		public static final String _ID = "_id";
		/** 消息日期 */
		public static final String DATE = "date";

		/** 业务类型 */
		public static final String MSG_BIZ_TYPE = "msg_biz_type";
		/** 消息标题 */
		public static final String TITLE = "msg_title";
		/** 消息内容 */
		public static final String CONTENT = "msg_desc";
		/** 是否显示首页，1:显示,0:不显示 */
		public static final String IS_SHOW_HOME = "is_show_home";
		public static final String MSG_ID = "msg_id";
		/** 未读消息数量 */
		public static final String READCOUNT = "readcount";
		/** 发送者环信id */
		public static final String IM_ID = "im_id";
		/** 发送者融云id */
		public static final String CUSTOMER_ID = "customer_id";
		/** 用户头像 */
		public static final String IMG = "img";
		/** 发送者 */
		public static final String SENDER = "sender";
		public static final String MIME_TYPE = "mime_type";
	}

	/**
	 * Column names for bjxh_contact. The schema text spells these names separately, so renaming a
	 * constant here without changing the CREATE and ALTER statements breaks the queries.
	 */
	public interface Columns {
		public static final String _ID = "_id";
		/** 好友手机号 */
		public static final String PHONE = "phone";
		/** 好友融云用户id */
		public static final String IM_ID = "im_id";
		/** 1更新会话body字段内，而非分条消息。 */
		public static final String STATUS = "status";
		/** 好友日记消息是否可查看，1= 可以，0=不可以 */
		public static final String BJXH_STATE = "bjxh_state";
		/** 转诊可不可以发起,1:可以，0：不可以 */
		public static final String IS_REFERRAL_ENABLED = "isReferral";
		/** 会诊可不可以发起,1:可以，0：不可以 */
		public static final String IS_CONSULTATION_ENABLED = "isConsultation";
		/** 急救中心可不可以发起，1:可以，0：不可以 */
		public static final String IS_JJZX_ENABLED = "isConsult";
		/** 急救中心可不可以发起，1:可以，0：不可以 */
		public static final String IS_JJJZ_ENABLED = "isJJJZ";
		/** 家属防走失可不可以发起，1:可以，0：不可以 */
		public static final String IS_DYFZ_ENABLED = "isDYFZ";
		public static final String STATUS_REFERRAL = "status_referral";
		public static final String STATUS_CONSULTATION = "status_consultation";
		public static final String STATUS_CONSULT = "status_consult";
		public static final String STATUS_JJJZ = "status_jjjz";
		public static final String STATUS_DYFZ = "status_dyfz";
		/** 0:转诊会话 1：示教会话 2：会诊会话 3：咨询会话 4：预约会话 5：急救中心会话 6:家属防走失 */
		public static final String TYPE = "type";
		/** 姓名 */
		public static final String NAME = "name";
		/** 0:医院 1:医生 2:家庭 */
		public static final String REL = "rel";
		/** 备注 */
		public static final String REMARK = "remark";

		public static final String CUSTOMER_ID = "customer_id";

		public static final String IMG = "img";
		public static final String ADDRESS = "address";
	}
}
