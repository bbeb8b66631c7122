// Part of the stand-in for LitePal 1.x (LitePal is not served by any registry): maps a DataSupport
// class to its table (named after the class) and its stored fields to columns (named after the fields,
// lower case); the non-static, non-transient fields of the class and its superclasses below
// DataSupport whose type is a number, boolean, String or Date, except those marked
// @Column(ignore = true). An int or long field named id is the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TableMapping {
    private static final Map<Class<?>, TableMapping> MAPPINGS = new HashMap<>();

    final String table;
    private final Class<?> type;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private Field idField;

    private TableMapping(Class<?> type) {
        this.type = type;
        this.table = type.getSimpleName().toLowerCase(Locale.US);
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                // Fields of any other type are skipped here, including char and Character and
                // associations to other models or lists of them. LitePal stores char as TEXT and
                // maps associations to foreign keys or join tables.
                if ((column != null && column.ignore()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                String name = field.getName().toLowerCase(Locale.US);
                // Only a field named id counts as the row id here, so a field named _id becomes an
                // ordinary column; LitePal treats _id as the id too.
                if ("id".equals(name)) {
                    if (isIntegral(field.getType())) {
                        idField = field;
                    }
                    continue;
                }
                if (!columns.contains(name)) {
                    fields.add(field);
                    columns.add(name);
                }
            }
        }
    }

    static synchronized TableMapping of(Class<?> type) {
        TableMapping mapping = MAPPINGS.get(type);
        if (mapping == null) {
            mapping = new TableMapping(type);
            MAPPINGS.put(type, mapping);
        }
        return mapping;
    }

    /**
     * Creates the table of each class that has none, and adds to an existing table the columns of
     * fields it lacks (a version rise).
     */
    public static void createTables(SQLiteDatabase db, List<String> classNames) {
        for (String className : classNames) {
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a class that does not exist: " + className, e);
            }
            of(type).createTable(db);
        }
    }

    private void createTable(SQLiteDatabase db) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        // Existing columns are never changed or dropped, so a field whose type changed keeps its
        // old column type. LitePal's upgrade also changes column types and removes the columns of
        // removed fields.
        for (int i = 0; i < fields.size(); i++) {
            if (!existing.contains(columns.get(i))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columns.get(i) + ' '
                        + sqlType(fields.get(i).getType()));
            }
        }
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class;
    }

    private static String sqlType(Class<?> t) {
        if (isIntegral(t) || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    /** The stored fields' values of the object, by column. */
    ContentValues toValues(Object object) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                String column = columns.get(i);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(column, ((Number) value).doubleValue());
                    } else {
                        values.put(column, ((Number) value).longValue());
                    }
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void setId(Object object, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == long.class || t == Long.class) {
                idField.set(object, id);
            } else if (t == int.class || t == Integer.class) {
                idField.set(object, (int) id);
            } else {
                idField.set(object, (short) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the mapped class holding the cursor's current row. */
    @SuppressWarnings("unchecked")
    <T> T fromCursor(Cursor cursor) {
        try {
            T object = (T) newInstance();
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            ((DataSupport) object).baseObjId = id;
            setId(object, id);
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index >= 0) {
                    readField(fields.get(i), object, cursor, index);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its row", e);
        }
    }

    private static void readField(Field field, Object object, Cursor cursor, int index)
            throws IllegalAccessException {
        Class<?> t = field.getType();
        boolean isNull = cursor.isNull(index);
        if (isNull && !t.isPrimitive()) {
            field.set(object, null);
        } else if (t == String.class) {
            field.set(object, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            field.set(object, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(object, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(object, cursor.getShort(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(object, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            field.set(object, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            field.set(object, cursor.getDouble(index));
        } else if (t == Date.class) {
            field.set(object, new Date(cursor.getLong(index)));
        }
    }

    /**
     * Through the no-argument constructor, or else the one with the fewest parameters given zeros and
     * nulls (the fields are set from the row afterwards).
     */
    private Object newInstance() throws ReflectiveOperationException {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                chosen = constructor;
            }
        }
        if (chosen == null) {
            throw new InstantiationException(type.getName() + " has no constructor");
        }
        chosen.setAccessible(true);
        Class<?>[] parameterTypes = chosen.getParameterTypes();
        Object[] args = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            args[i] = defaultValue(parameterTypes[i]);
        }
        return chosen.newInstance(args);
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        if (t == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
