/*
 * Exposes the contact table and the home message table through a ContentProvider, plus two
 * read-only URIs for the home message list and the unread count. Each write goes through
 * ImDbHelper and then sends change notifications. Each returned cursor is registered on its
 * request URI, so cursors on the list and unread URIs reload whenever either table changes. The
 * helper is created in onCreate, so every other method depends on it having run.
 */
package com.zenvator.patient.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

public class DBProvider extends ContentProvider {

	public static final Uri CONTACT_URI = Uri
			.parse("content://com.zenvator.patient.gyt.provider/bjxh_contact");
	public static final Uri HOME_MESSAGE_URI = Uri
			.parse("content://com.zenvator.patient.gyt.provider/home_message");
	// 首页消息的查询结果集
	public static final Uri HOME_MSG_LIST_URI = Uri
			.parse("content://com.zenvator.patient.gyt.provider/home_msg_list");
	// 未阅读消息的查询结果集
	public static final Uri HOME_MSG_UNREAD_URI = Uri
			.parse("content://com.zenvator.patient.gyt.provider/home_msg_unread");

	private static final UriMatcher URI_MATCHER;
	static {
		// Codes 1 and 2 stand for the two tables and accept reads and writes. Codes 4 and 5 are
		// query-only, and insert, update and delete throw IllegalArgumentException for them.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER
				.addURI("com.zenvator.patient.gyt.provider", "bjxh_contact", 1);
		URI_MATCHER.addURI("com.zenvator.patient.gyt.provider", "home_message",
				2);
		URI_MATCHER.addURI("com.zenvator.patient.gyt.provider", "home_msg_list",
				4);
		URI_MATCHER.addURI("com.zenvator.patient.gyt.provider",
				"home_msg_unread", 5);
	}

	private ImDbHelper dbHelper;
	private ContentResolver contentResolver;

	/**
	 * A contact change also fires the list and unread URIs, because observers of those derived
	 * results need to requery too.
	 */
	private void notifyContactChanged() {
		contentResolver.notifyChange(CONTACT_URI, null);
		contentResolver.notifyChange(HOME_MSG_LIST_URI, null);
		contentResolver.notifyChange(HOME_MSG_UNREAD_URI, null);
	}

	private void notifyMessageChanged() {
		contentResolver.notifyChange(HOME_MESSAGE_URI, null);
		contentResolver.notifyChange(HOME_MSG_LIST_URI, null);
		contentResolver.notifyChange(HOME_MSG_UNREAD_URI, null);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// close_db closes the helper's open database; the next get...Database call on the same
		// helper reopens it.
		if ("close_db".equals(method)) {
			dbHelper.close();
			return null;
		} else {
			return super.call(method, arg, extras);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int res;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			res = db.delete(ImDbHelper.CONTACT_TABLE_NAME, selection,
					selectionArgs);
			notifyContactChanged();
			break;
		case 2:
			res = db.delete(ImDbHelper.HOME_MESSAGE_TABLE_NAME, selection,
					selectionArgs);
			notifyMessageChanged();
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The request URI is notified again after the table-specific notifications, so observers
		// registered on exactly that URI are covered too.
		contentResolver.notifyChange(uri, null);
		return res;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/bjxh_contact";
		case 2:
			return "vnd.android.cursor.dir/home_message";
		case 4:
			return "vnd.android.cursor.dir/home_msg_list";
		case 5:
			return "vnd.android.cursor.dir/home_msg_unread";
		// Unknown URIs yield null here, instead of the exception the other methods throw.
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
			dbHelper.saveContact(values);
			notifyContactChanged();
			break;
		case 2:
			dbHelper.saveHomeMessage(values);
			notifyMessageChanged();
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		contentResolver.notifyChange(uri, null);
		// Returns null rather than a URI for the new row, since the helper's save methods report
		// no row id. Callers cannot locate the inserted row from this result.
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ImDbHelper(getContext());
		contentResolver = getContext().getContentResolver();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = null;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			sqLiteQueryBuilder.setTables(ImDbHelper.CONTACT_TABLE_NAME);
			break;
		case 2:
			sqLiteQueryBuilder.setTables(ImDbHelper.HOME_MESSAGE_TABLE_NAME);
			break;
		case 4:
			// For codes 4 and 5 the helper runs its own SQL, so the caller's projection, selection
			// and sort order are ignored.
			cursor = dbHelper.queryHomeMessages();
			break;
		case 5:
			cursor = dbHelper.queryUnreadCount();
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Only the table cases reach the builder, which applies the caller's arguments to the
		// table set above.
		if(cursor == null) {
			cursor = sqLiteQueryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		}
		// Registering on the request URI is what lets the notifyChange calls in the write methods
		// trigger a reload of this cursor.
		cursor.setNotificationUri(contentResolver, uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int res;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			res = db.update(ImDbHelper.CONTACT_TABLE_NAME, values, selection,
					selectionArgs);
			notifyContactChanged();
			break;
		case 2:
			res = db.update(ImDbHelper.HOME_MESSAGE_TABLE_NAME, values,
					selection, selectionArgs);
			notifyMessageChanged();
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		contentResolver.notifyChange(uri, null);
		return res;
	}

}
