/*
 * Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served here): a query built by
 * LitePal.where(...), narrowed by order/limit/offset and run by find or findFirst.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An SQL order-by clause, e.g. "createTime desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, limit);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, int rowLimit) {
        ModelTable table = ModelTable.of(modelClass);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.quotedName());
        String where = ModelTable.whereClause(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (rowLimit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(rowLimit >= 0 ? rowLimit : -1);
            if (offset > 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = Connector.getDatabase().rawQuery(sql.toString(), ModelTable.whereArgs(conditions));
        try {
            while (cursor.moveToNext()) {
                rows.add(table.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
