// Stand-in for LitePal 1.x's ClusterQuery (LitePal is not served by any registry): a query built from
// where/order/limit and run against the class's table; the where conditions are an SQL fragment with
// ? placeholders followed by the values bound to them.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {
    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    /**
     * This stub has no offset, select or aggregate calls (sum, average, max, min), which LitePal's
     * ClusterQuery offers, so every column is always read.
     */
    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        TableMapping mapping = TableMapping.of(modelClass);
        Cursor cursor = LitePal.getDatabase().query(mapping.table, null, DataSupport.whereClause(conditions),
                DataSupport.whereArgs(conditions), null, null, orderBy, limit);
        try {
            List<T> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(mapping.<T>fromCursor(cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /** The first matching row (in the given order), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        String oldLimit = limit;
        limit = "1";
        List<T> result = find(modelClass);
        limit = oldLimit;
        return result.isEmpty() ? null : result.get(0);
    }

    public int count(Class<?> modelClass) {
        TableMapping mapping = TableMapping.of(modelClass);
        Cursor cursor = LitePal.getDatabase().query(mapping.table, new String[]{"count(*)"},
                DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions), null, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
