/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): the base of
 * a model class stored in its own table (see ModelTable) in the SQLite database "litepal.db".
 * getBaseObjId() is the row's id (0 until saved). Conditions are an SQL where-clause with "?"
 * followed by its arguments.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

public abstract class LitePalSupport {
    /** The row id; 0 until the model is saved. */
    long baseObjId;
    private final List<String> fieldsToSetToDefault = new ArrayList<>();

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the model, or updates its row with all its fields once it is saved; true on success. */
    public boolean save() {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.getDatabase();
        ContentValues values = table.allValues(this);
        if (baseObjId > 0 && db.update(table.quotedName(), values, "id=?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table.quotedName(), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        table.setId(this, id);
        return true;
    }

    /**
     * With no conditions, save(). Otherwise every row matching them gets all this model's fields,
     * or, when none matches, the model is saved as a new row. True on success.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.getDatabase();
        List<Long> ids = table.ids(db, conditions);
        if (ids.isEmpty()) {
            return save();
        }
        ContentValues values = table.allValues(this);
        for (long id : ids) {
            db.update(table.quotedName(), values, "id=?", new String[]{String.valueOf(id)});
            baseObjId = id;
            table.setId(this, id);
        }
        return true;
    }

    /**
     * Updates the rows matching the conditions (all rows without conditions) with this model's
     * fields that hold a non-default value, plus those named by setToDefault; returns how many rows.
     */
    public int updateAll(String... conditions) {
        ModelTable table = ModelTable.of(getClass());
        ContentValues values = table.changedValues(this, fieldsToSetToDefault);
        if (values.size() == 0) {
            return 0;
        }
        return Connector.getDatabase().update(table.quotedName(), values, ModelTable.whereClause(conditions),
                ModelTable.whereArgs(conditions));
    }

    /** Makes updateAll write this field's default value (which it would otherwise skip). */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }
}
