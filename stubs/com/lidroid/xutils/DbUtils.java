// Stand-in for xUtils 2 (not served by any registry): stores plain objects in SQLite. An entity class
// maps its non-static, non-transient fields of simple types to columns by reflection; the field named
// "id" is the primary key. Its table is made on first use. Values always go in as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> checked = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(DB_NAME).getPath();
        DbUtils utils = INSTANCES.get(path);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, utils);
        }
        return utils;
    }

    /** Inserts the entity, or replaces the row with the same id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            Class<?> type = entity.getClass();
            List<Field> fields = prepare(type);
            Field idField = idField(fields, type);
            ContentValues values = new ContentValues();
            for (Field f : fields) {
                Object v = f.get(entity);
                if (f == idField && isInteger(f.getType()) && (v == null || ((Number) v).longValue() == 0)) {
                    continue; // let SQLite choose the id
                }
                put(values, f.getName(), v);
            }
            long rowId = db.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("cannot save " + type.getName());
            }
            if (isInteger(idField.getType()) && !values.containsKey("id")) {
                idField.set(entity, convert(idField.getType(), rowId));
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Returns null when no row has this id. */
    public synchronized <T> T findById(Class<T> type, Object id) throws DbException {
        List<T> found = query(type, "\"id\" = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, null, null);
    }

    public synchronized void deleteById(Class<?> type, Object id) throws DbException {
        try {
            prepare(type);
            db.delete(table(type), "\"id\" = ?", new String[]{String.valueOf(id)});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String where, String[] args) throws DbException {
        Cursor c = null;
        try {
            List<Field> fields = prepare(type);
            c = db.query(table(type), null, where, args, null, null, null);
            List<T> result = new ArrayList<T>();
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T entity = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0) {
                        continue;
                    }
                    if (c.isNull(i)) {
                        if (!f.getType().isPrimitive()) {
                            f.set(entity, null);
                        }
                    } else if (f.getType() == String.class) {
                        f.set(entity, c.getString(i));
                    } else if (isReal(f.getType())) {
                        f.set(entity, convert(f.getType(), c.getDouble(i)));
                    } else {
                        f.set(entity, convert(f.getType(), c.getLong(i)));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The mapped fields of type; makes its table, or adds missing columns, the first time. */
    private List<Field> prepare(Class<?> type) throws DbException {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        if (checked.contains(type)) {
            return fields;
        }
        Field idField = idField(fields, type);
        String table = table(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (\"id\" ")
                .append(sqlType(idField.getType())).append(" PRIMARY KEY");
        for (Field f : fields) {
            if (f != idField) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        Set<String> columns = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        for (Field f : fields) {
            if (!columns.contains(f.getName())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        checked.add(type);
        return fields;
    }

    private static Field idField(List<Field> fields, Class<?> type) throws DbException {
        for (Field f : fields) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        throw new DbException(type.getName() + " has no field named id");
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isInteger(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return isReal(t) ? "REAL" : null;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof String) {
            values.put(name, (String) v);
        } else if (v instanceof Boolean) {
            values.put(name, (Boolean) v ? 1L : 0L);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else {
            values.put(name, ((Number) v).longValue());
        }
    }

    private static Object convert(Class<?> t, long v) {
        if (t == int.class || t == Integer.class) {
            return (int) v;
        }
        if (t == short.class || t == Short.class) {
            return (short) v;
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) v;
        }
        if (t == boolean.class || t == Boolean.class) {
            return v != 0;
        }
        return v;
    }

    private static Object convert(Class<?> t, double v) {
        return t == float.class || t == Float.class ? (Object) (float) v : (Object) v;
    }
}
