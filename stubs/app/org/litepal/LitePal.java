// Replacement for LitePal (org.litepal), which no registry serves: the calls the app makes, on
// Android's own SQLite. A model class is a table named after it, one column a field, "id" the key;
// a table is made the first time its class is used.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Maps each model class onto a table in one fixed database file, creating the table the first time
 * the class is used in a process. Unlike LitePal, it reads no litepal.xml, so the database name,
 * its version and the list of mapped classes come only from this code.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context context) {
        // The version stays at 1 and both callbacks are empty. Unlike LitePal, which alters its
        // tables when the configured version rises, nothing here ever upgrades an existing schema.
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        tables.clear();
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * @param conditions a where clause with ? placeholders, then their values
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** For LitePalSupport.save: inserts the model as a new row; returns its id, -1 on failure. */
    public static long insert(Object model) {
        return db(model.getClass()).insert(table(model.getClass()), null, values(model));
    }

    /** For LitePalSupport.update: writes the model's fields onto the row with that id. */
    public static int update(Object model, long id) {
        return db(model.getClass()).update(table(model.getClass()), values(model), "id = ?", new String[]{String.valueOf(id)});
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is. A field added to a model
        // later therefore gets no column, and getColumnIndexOrThrow in query throws for it.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** The persisted fields, "id" left out. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.getName().equals("id")) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == long.class || type == int.class || type == Long.class || type == Integer.class) return "INTEGER";
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) return "REAL";
        return "TEXT";
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Long || value instanceof Integer) values.put(field.getName(), ((Number) value).longValue());
                else if (value instanceof Double || value instanceof Float) values.put(field.getName(), ((Number) value).doubleValue());
                else values.put(field.getName(), value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        Field field = modelClass.getDeclaredField("id");
        field.setAccessible(true);
        return field;
    }

    public static long getId(Object model) {
        try {
            return idField(model.getClass()).getLong(model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setId(Object model, long id) {
        try {
            idField(model.getClass()).setLong(model, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String order, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(modelClass).query(table(modelClass), null, selection, args, null, null, order, limit)) {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index)) continue;
                    field.set(model, read(cursor, index, field.getType()));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getString(index);
    }
}
