/*
 * Keeps UserConfig's data in a SQLite file through SQLiteOpenHelper. There are three two-column
 * key/value tables (user_data, avatar_data, upload_data) and per-user tables for search history,
 * article columns and read article ids. UserConfig does its own upserts with queryString,
 * updateValues and insertRow, relying on queryString returning null for a missing key. The list
 * methods filter on user_id, which UserConfig fills with the stored userId. onUpgrade adds tables
 * step by step and then calls onCreate, whose IF NOT EXISTS statements complete the schema from
 * any starting version.
 */
package app.userconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.model2.ArticleColumn;
import app.model2.SearchHistoryItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each method opens the database through getReadableDatabase or getWritableDatabase on every call.
 */
public class UserDatabase extends SQLiteOpenHelper {

    public UserDatabase(Context context) {
        // Raising the version from 4 triggers onUpgrade on existing installs, with oldVersion set
        // to the stored number.
        super(context, "zenvator_user.db", null, 4);
    }

    /**
     * Returns column index 1 of the first matching row, which is the value column of the key/value
     * tables, or null when no row matches; callers treat null as absent.
     */
    public String queryString(String table, String whereClause, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(table, null, whereClause, args, null, null, null);
        String value = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(1);
            }
            cursor.close();
        }
        return value;
    }

    public void updateValues(String table, ContentValues values, String whereClause, String[] args) {
        SQLiteDatabase db = getWritableDatabase();
        db.update(table, values, whereClause, args);
    }

    /**
     * Inserts only when this user and article id pair is not stored yet, so repeat visits keep one
     * row; empty ids are ignored.
     */
    public void insertArticleHistory(String orgId, String articleId) {
        if (TextUtils.isEmpty(articleId)) return;
        ContentValues values = new ContentValues();
        values.put("user_id", orgId);
        values.put("history_id", articleId);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("article_history", null, "user_id=? AND history_id=?",
                new String[]{orgId, articleId}, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            db.insert("article_history", null, values);
        }
        if (cursor != null) cursor.close();
    }

    /**
     * An empty columnType drops the type filter; no ORDER BY is given.
     */
    public List<ArticleColumn> queryColumns(String orgId, String columnType) {
        List<ArticleColumn> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        if (TextUtils.isEmpty(columnType)) {
            cursor = db.query("article_column", null, "user_id=?", new String[]{orgId}, null, null, null);
        } else {
            cursor = db.query("article_column", null, "user_id=? AND column_type=?",
                    new String[]{orgId, String.valueOf(columnType)}, null, null, null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ArticleColumn info = new ArticleColumn();
                info.setColumnId(cursor.getString(cursor.getColumnIndex("column_id")));
                info.setColumnName(cursor.getString(cursor.getColumnIndex("column_name")));
                result.add(info);
            }
            cursor.close();
        }
        return result;
    }

    public List<String> queryHistoryIds(String orgId) {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("article_history", null, "user_id=?", new String[]{orgId}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("history_id")));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns newest first by search_time; userId and searchType on each item come from the
     * arguments, not from the row.
     */
    public List<SearchHistoryItem> querySearchHistory(String orgId, int searchType) {
        List<SearchHistoryItem> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("search_his_data", null, "user_id=? AND search_type=?",
                new String[]{orgId, String.valueOf(searchType)}, null, null, "search_time desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SearchHistoryItem item = new SearchHistoryItem();
                item.setUserId(orgId);
                item.setSearchType(searchType);
                item.setSearchKey(cursor.getString(cursor.getColumnIndex("search_key")));
                item.setSearchTime(cursor.getLong(cursor.getColumnIndex("search_time")));
                result.add(item);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Keeps at most five entries per user and search type. A key that already exists only gets a
     * new search_time. For a new key, fewer than five rows means an insert; with five rows, the
     * last row of the descending query (the oldest) is overwritten. Example: keys a to e are
     * stored and f is saved; whichever has the smallest time is replaced by f.
     */
    public void saveSearchHistory(String orgId, int searchType, String searchKey) {
        if (TextUtils.isEmpty(searchKey)) return;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", orgId);
        values.put("search_type", searchType);
        values.put("search_key", searchKey);
        values.put("search_time", System.currentTimeMillis());

        // 更新
        int updateCount = db.update("search_his_data", values, "user_id=? AND " +
                        "search_type=? AND search_key=? ",
                new String[]{orgId, String.valueOf(searchType), searchKey});
        Cursor cursor = null;
        if (updateCount <= 0) {
            cursor = db.query("search_his_data", null, "user_id=? AND " +
                            "search_type=?",
                    new String[]{orgId, String.valueOf(searchType)}, null, null, "search_time desc");
            // 判断是否直接增加还是更新
            if (cursor == null || cursor.getCount() < 5) {
                db.insert("search_his_data", null, values);
            } else {
                cursor.moveToLast();
                db.update("search_his_data", values, "_id=?",
                        new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
            }
        }
        // The cursor exists only when the update matched no row, so this one check closes it on
        // both paths.
        if (cursor != null) cursor.close();
    }

    /**
     * Deletes all of the user's columns first, then inserts each list in map order, with its map
     * key as column_type.
     */
    public void replaceColumns(String orgId, LinkedHashMap<String, List<ArticleColumn>> map) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("article_column", "user_id=?", new String[]{orgId});
        for (String columnType : map.keySet()) {
            List<ArticleColumn> list = map.get(columnType);
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                ArticleColumn item = list.get(i);
                values.put("user_id", orgId);
                values.put("column_id", item.getColumnId());
                values.put("column_name", item.getColumnName());
                values.put("column_type", columnType);
                db.insert("article_column", null, values);
            }
        }
    }

    /**
     * Removes only the exact key for this user and type; empty keys are ignored.
     */
    public void deleteSearchHistory(String orgId, int searchType, String searchKey) {
        if (TextUtils.isEmpty(searchKey)) return;
        SQLiteDatabase db = getWritableDatabase();
        String deleteWhere = "user_id=? AND search_type=? AND search_key=? ";
        db.delete("search_his_data", deleteWhere,
                new String[]{orgId, String.valueOf(searchType), searchKey});
    }

    public void clearSearchHistory(String orgId, int searchType) {
        SQLiteDatabase db = getWritableDatabase();
        String deleteWhere = "user_id=? AND search_type=?";
        db.delete("search_his_data", deleteWhere, new String[]{orgId, String.valueOf(searchType)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key/value tables have no unique constraint, so keys stay unique only because callers
        // update before they insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_data(user_key TEXT NOT NULL," +
                "user_value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS avatar_data(avatar_key TEXT NOT NULL," +
                "avatar_value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS upload_data(upload_key TEXT NOT NULL," +
                "upload_value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_his_data(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id TEXT NOT NULL," +
                "search_type INTEGER NOT NULL DEFAULT(-1)," +
                "search_key TEXT NOT NULL," +
                "search_time LONG NOT NULL DEFAULT(0)" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS article_column(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id TEXT NOT NULL," +
                "column_id TEXT," +
                "column_name TEXT," +
                "column_type TEXT" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS article_history(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id TEXT NOT NULL," +
                "history_id TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step adds the tables of a later version without dropping anything, e.g. from 1 all
        // three steps run; onCreate at the end creates any table that is still missing.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS upload_data(upload_key TEXT NOT NULL," +
                    "upload_value TEXT NOT NULL)");
        }
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS search_his_data(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "user_id TEXT NOT NULL," +
                    "search_type INTEGER NOT NULL DEFAULT(-1)," +
                    "search_key TEXT NOT NULL," +
                    "search_time LONG NOT NULL DEFAULT(0)" +
                    ")");
        }
        if (oldVersion < 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS article_column(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "user_id TEXT NOT NULL," +
                    "column_id TEXT," +
                    "column_name TEXT," +
                    "column_type TEXT" +
                    ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS article_history(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "user_id TEXT NOT NULL," +
                    "history_id TEXT" +
                    ")");
        }
        onCreate(db);
    }

    /**
     * A null whereClause deletes every row of the table.
     */
    public void deleteRows(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table, whereClause, whereArgs);
    }

    /**
     * Plain insert with no conflict handling; UserConfig calls it only after queryString found no
     * row for the key.
     */
    public void insertRow(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table, null, values);
    }
}
