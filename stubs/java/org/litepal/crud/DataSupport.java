// Stand-in for LitePal 1.x's DataSupport, in the patched form the app calls (LitePal is not served by
// any registry): the base class of the stored models. An object is a row of its class's table in the
// database LitePal opens; save inserts it (or updates its row once saved), and the static calls query,
// count, update and delete rows by conditions: an SQL fragment with ? placeholders followed by the
// values bound to them, e.g. where("userid=? and status=?", id, status).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class DataSupport {
    /** The row id once saved or read, 0 otherwise. */
    long baseObjId;

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Inserts the object as a new row, or updates its row when it was saved or read before. */
    public synchronized boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        TableMapping mapping = TableMapping.of(getClass());
        // Only the mapped plain fields are written. LitePal's save also stores associated models
        // and their foreign keys or join-table rows, which this stub never does.
        ContentValues values = mapping.toValues(this);
        if (baseObjId > 0 && db.update(mapping.table, values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(mapping.table, "id", values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        mapping.setId(this, id);
        return true;
    }

    /**
     * With no conditions, the same as save. Otherwise every row matching the conditions takes this
     * object's values (and the object becomes the last of them); when none matches, it is inserted.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        SQLiteDatabase db = LitePal.getDatabase();
        TableMapping mapping = TableMapping.of(getClass());
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(mapping.table, new String[]{"id"}, whereClause(conditions),
                whereArgs(conditions), null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            baseObjId = 0;
            return save();
        }
        ContentValues values = mapping.toValues(this);
        db.beginTransaction();
        try {
            for (long id : ids) {
                db.update(mapping.table, values, "id = ?", new String[]{String.valueOf(id)});
                baseObjId = id;
                mapping.setId(this, id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * This stub has no static find, findAll, findFirst, findLast, count or delete calls, which
     * LitePal's DataSupport has, so reads go through where or order and ClusterQuery.
     */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return where(conditions).count(modelClass) > 0;
    }

    /** Saves each object (new ones are inserted) in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            for (T object : collection) {
                object.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Forgets that the objects were saved, so saving them inserts new rows; rows are untouched. */
    public static void markAsDeleted(Collection<? extends DataSupport> collection) {
        for (DataSupport object : collection) {
            object.baseObjId = 0;
        }
    }

    /** Deletes the rows matching the conditions (all rows without conditions); returns their count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return deleteAll(LitePal.getDatabase(), modelClass, conditions);
    }

    /** The same on the given database, e.g. the one IDBListener.onUpgrade is handed. */
    public static int deleteAll(SQLiteDatabase db, Class<?> modelClass, String... conditions) {
        return db.delete(TableMapping.of(modelClass).table, whereClause(conditions), whereArgs(conditions));
    }

    /** Sets the given columns of the rows matching the conditions; returns their count. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(TableMapping.of(modelClass).table, values,
                whereClause(conditions), whereArgs(conditions));
    }

    /** updateAll on a background thread, started by the executor's listen. */
    public static UpdateOrDeleteExecutor updateAllAsync(final Class<?> modelClass, final ContentValues values,
                                                        final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return updateAll(modelClass, values, conditions);
            }
        });
    }
}
