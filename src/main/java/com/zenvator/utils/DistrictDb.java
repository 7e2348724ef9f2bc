/*
 * Reads district rows from the table named by the common_district_table resource in the app's
 * yb_02.db database. Each method opens its own connection with openOrCreateDatabase and closes it
 * before returning, except queryChildrenCursor, which leaves that to the cursor it returns.
 * cursorToDistrict maps rows to AreaItem by column position, and the list queries use it to build
 * their results.
 */
package com.zenvator.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import bean.AreaItem;

import com.zenvator.library.R;

import java.util.ArrayList;
import java.util.List;

public class DistrictDb {

    public static Cursor queryChildrenCursor(Context context, String upid) {
        // The table name is formatted into the SQL text because SQLite cannot bind a table name as
        // a parameter; only upid is bound.
        String tableName = context.getApplicationContext().getResources().getString(R.string.common_district_table);
        final SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(
                "yb_02.db"), null);
        /*upid 为空时按 upid = 0 查询，即获取省*/
        String sqlstr = String
                .format("select *, id as _id from %s where upid =?", tableName);
        // The caller owns the returned cursor, and closing it closes the database as well, so a
        // cursor left open keeps the connection open. The id column is also exposed as _id, the
        // name Android cursor adapters expect.
        return new CursorWrapper(database.rawQuery(sqlstr, new String[]{TextUtils.isEmpty(upid)?"0":upid})) {
            @Override
            public void close() {
                super.close();
                database.close();
            }
        };
    }

    public static List<AreaItem> queryChildren(Context context, String upid) {
        String tableName = context.getApplicationContext().getResources().getString(R.string.common_district_table);
        List<AreaItem> districtList = new ArrayList<>();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(
                "yb_02.db"), null);
        /*upid 为空时按 upid = 0 查询，即获取省*/
        String sqlstr = String
                .format("select *, id as _id from %s where upid =?", tableName);
        // Each row is copied into an AreaItem while the cursor is open, so the list stays usable
        // after both cursor and database are closed.
        Cursor cursor = database.rawQuery(sqlstr, new String[]{TextUtils.isEmpty(upid)?"0":upid});
        if(cursor != null){
            while (cursor.moveToNext()) {
                AreaItem district = cursorToDistrict(cursor);
                districtList.add(district);
            }
            cursor.close();
        }
        database.close();
        return districtList;
    }

    /**
     * Reads columns 0 to 4 by position, so it depends on the table's column order. The _id alias
     * added by the child queries comes after *, so it does not shift these positions.
     */
    public static AreaItem cursorToDistrict(Cursor cursor) {
        AreaItem tmp = new AreaItem();
        tmp.setAreaId(cursor.getString(0));
        tmp.setAreaName(cursor.getString(1));
        tmp.setAreaLevel(cursor.getString(2));
        tmp.setAreaUpid(cursor.getString(3));
        tmp.setAreaUseType(cursor.getString(4));
        return tmp;

    }

    public static List<AreaItem> queryDistrictsByIds(Context context, String[] districtIds) {
        String tableName = context.getApplicationContext().getResources().getString(R.string.common_district_table);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(
                "yb_02.db"), null);
        String sqlstr = String
                .format("select * from %s where id in (?,?,?) order by level", tableName);
        // The SQL has three placeholders, so districtIds is expected to hold three ids. Rows come
        // back ordered by level, not by their order in the array.
        Cursor cursor = database.rawQuery(sqlstr, districtIds);
        List<AreaItem> districtList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AreaItem district = cursorToDistrict(cursor);
                districtList.add(district);
            }
            cursor.close();
        }
        database.close();
        return districtList;
    }

    public static String queryNamesByIds(Context context, String[] districtIds) {
        String tableName = context.getApplicationContext().getResources().getString(R.string.common_district_table);
        StringBuilder dispText = new StringBuilder();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(
                "yb_02.db"), null);
        String sqlstr = String
                .format("select * from %s where id in (?,?,?) order by level", tableName);
        Cursor cursor = database.rawQuery(sqlstr, districtIds);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1, the same column cursorToDistrict stores as the name, is appended with
                // no separator; names "A", "B", "C" give "ABC", and no matching rows gives an
                // empty string.
                dispText.append(cursor.getString(1));
            }
            cursor.close();
        }
        database.close();
        return dispText.toString();
    }
}
