/*
 * Part of the LitePal stand-in (LitePal is not served here): the table of one model class, made on
 * first use. Its columns are the class's non-static, non-transient fields of type String, int, long,
 * short, boolean, double or float (boxed too), named as the fields, plus the primary key "id"
 * (LitePalSupport.getBaseObjId(), and the model's own int/long "id" field if it has one). Columns
 * for fields added later are added to an existing table.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModelTable {
    private static final Map<Class<?>, ModelTable> tables = new HashMap<>();

    private final Class<?> modelClass;
    private final String name;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;
    /** The database the table was made in. */
    private SQLiteDatabase database;

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                // LitePal also takes a field named _id as the model's own key; this stub takes
                // only a field named id (in any case) and stores an _id field, if it is an int or
                // long, as an ordinary column.
                if ("id".equalsIgnoreCase(field.getName()) && (field.getType() == long.class || field.getType() == int.class
                        || field.getType() == Long.class || field.getType() == Integer.class)) {
                    if (idField == null) {
                        idField = field;
                    }
                    continue;
                }
                columns.add(field);
            }
        }
    }

    /** The table of a model class, created (or given its new columns) on first use in this database. */
    public static synchronized ModelTable of(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        ModelTable table = tables.get(modelClass);
        // LitePal makes tables for the classes mapped in litepal.xml when the database is created
        // or its version is raised; this stub needs no mapping and makes, or adds columns to, a
        // class's table the first time that class is used.
        if (table == null || table.database != db) {
            table = new ModelTable(modelClass);
            table.create(db);
            table.database = db;
            tables.put(modelClass, table);
        }
        return table;
    }

    public String quotedName() {
        return quote(name);
    }

    /** conditions[0], or null when there are no conditions. */
    public static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** conditions[1..], the where-clause's arguments. */
    public static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quotedName() + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quotedName() + " ADD COLUMN " + quote(field.getName()) + ' '
                        + sqlType(field.getType()));
            }
        }
    }

    /** Every column's value (for insert and full update). */
    ContentValues allValues(Object model) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            put(values, field, get(field, model));
        }
        return values;
    }

    /**
     * The columns whose value differs from the type's default (null, 0, false), and those named in
     * toDefault set to the value a new instance of the model has (for updateAll).
     */
    ContentValues changedValues(Object model, Collection<String> toDefault) {
        ContentValues values = new ContentValues();
        Object fresh = toDefault.isEmpty() ? null : newInstance(modelClass);
        for (Field field : columns) {
            if (containsIgnoreCase(toDefault, field.getName())) {
                put(values, field, get(field, fresh));
                continue;
            }
            Object value = get(field, model);
            if (!isDefault(value)) {
                put(values, field, value);
            }
        }
        return values;
    }

    /** The ids of the rows matching the conditions. */
    List<Long> ids(SQLiteDatabase db, String[] conditions) {
        String where = whereClause(conditions);
        String sql = "SELECT id FROM " + quotedName() + (where == null ? "" : " WHERE " + where);
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, whereArgs(conditions));
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** Sets the model's own id field, if it has one. */
    void setId(Object model, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> type = idField.getType();
            idField.set(model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A model made from the cursor's current row. */
    public <T> T read(Cursor cursor, Class<T> type) {
        T model = newInstance(type);
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        setId(model, id);
        for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            try {
                field.set(model, value(cursor, index, field.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == String.class) {
            return isNull ? null : cursor.getString(index);
        }
        if (isNull && !type.isPrimitive()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else {
            return cursor.getFloat(index);
        }
    }

    private static void put(ContentValues values, Field field, Object value) {
        String key = field.getName();
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        }
    }

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return false;
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean containsIgnoreCase(Collection<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /**
     * LitePal also stores java.util.Date and byte[] fields; here those types get no SQL type, so
     * such fields are left out of the table and never saved or read.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }
}
