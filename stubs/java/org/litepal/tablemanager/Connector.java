/*
 * Stand-in for LitePal's org.litepal.tablemanager.Connector (LitePal is not served here): the one
 * SQLite database "litepal.db" that LitePal.initialize opens the way to. Tables are made per model
 * class on first use (org.litepal.crud.ModelTable).
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class Connector {
    private static final String DATABASE = "litepal.db";

    private static Context context;
    private static SQLiteOpenHelper helper;

    private Connector() {
    }

    /** Called by LitePal.initialize. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (helper != null && app != context) {
            // another application (a new process): it opens its own database
            helper.close();
            helper = null;
        }
        context = app;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            helper = new SQLiteOpenHelper(context, DATABASE, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made per model class on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
