/*
 * Callback contract for handling a database's creation and its version upgrades.
 */
package org.litepal.ext;

import android.database.sqlite.SQLiteDatabase;

public interface IDBListener {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    void onCreate(SQLiteDatabase db);
}
