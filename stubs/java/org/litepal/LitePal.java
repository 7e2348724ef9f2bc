/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal is not served here), on Android's SQLite: one
 * database "litepal.db", a table per model class (a LitePalSupport subclass) made from its fields.
 * Conditions are an SQL where-clause with "?" followed by its arguments, e.g.
 * where("userId=? and msgBiztype=?", userId, "5").
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

public final class LitePal {
    private LitePal() {
    }

    /** Called once from Application.onCreate. */
    public static void initialize(Context context) {
        Connector.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the rows of modelClass's table that match; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        return Connector.getDatabase().delete(table.quotedName(), ModelTable.whereClause(conditions),
                ModelTable.whereArgs(conditions));
    }
}
