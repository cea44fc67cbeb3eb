// Stand-in for xUtils 2's DbUtils: written for this app; keeps entity classes in android.database.sqlite tables, values as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class's table is named after the class (dots as underscores) and made on first use. Its
 * columns are the class's instance fields of plain types (superclass fields too); the key is the
 * field marked @Id, else the field named "id" or "_id". An int or long key is filled in on insert.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call opens a new DbUtils, while xUtils hands back the instance it already keeps for
        // that database name.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener an old database keeps its tables here, whereas xUtils drops them
            // all when the version changes and no upgrade listener is set.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void dropDb() throws DbException {
        try {
            List<String> names = new ArrayList<String>();
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name <> 'android_metadata' AND name <> 'sqlite_sequence'", null);
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String name : names) {
                database.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
            }
            createdTables.clear();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public boolean saveBindingId(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            long rowId = database.insert(table.name, null, table.values(entity, !table.autoId));
            if (rowId == -1) {
                return false;
            }
            if (table.autoId) {
                table.setId(entity, rowId);
            }
            return true;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts an entity whose int/long key is still 0; otherwise writes the row of its key. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            if (table.autoId && ((Number) table.id.get(entity)).longValue() == 0) {
                saveBindingId(entity);
            } else {
                database.insertWithOnConflict(table.name, null, table.values(entity, true),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes every column but the key into the rows that match. */
    public void update(Object entity, WhereBuilder where) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            database.update(table.name, table.values(entity, false), where.getSql(), where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            database.delete(table.name, '"' + table.id.getName() + "\" = ?",
                    new String[]{String.valueOf(table.id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            TableInfo table = table(entityType);
            database.delete(table.name, where.getSql(), where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            database.delete(table(entityType).name, null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public long count(Selector selector) throws DbException {
        try {
            TableInfo table = table(selector.getEntityType());
            WhereBuilder where = selector.getWhere();
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM \"" + table.name + "\""
                    + (where == null ? "" : " WHERE " + where.getSql()), where == null ? null : where.getArgs());
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        try {
            TableInfo table = table(selector.getEntityType());
            WhereBuilder where = selector.getWhere();
            Cursor cursor = database.query(table.name, null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
            List<T> list = new ArrayList<T>();
            try {
                while (cursor.moveToNext()) {
                    list.add((T) table.read(cursor));
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private TableInfo table(Class<?> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tables.put(type, table);
        }
        if (!createdTables.contains(type)) {
            database.execSQL(table.createSql());
            createdTables.add(type);
        }
        return table;
    }

    private static class TableInfo {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        boolean autoId;

        TableInfo(Class<?> type) {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)
                            || field.isSynthetic() || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.getAnnotation(Id.class) != null) {
                        id = field;
                    }
                }
            }
            if (id == null) {
                for (Field field : columns) {
                    if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                        id = field;
                        break;
                    }
                }
            }
            if (id == null) {
                throw new IllegalArgumentException(type.getName() + " has no id field");
            }
            Class<?> idType = id.getType();
            autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            sql.append('"').append(id.getName()).append("\" ")
                    .append(autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY");
            for (Field field : columns) {
                if (field != id) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                }
            }
            return sql.append(')').toString();
        }

        ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                if (field == id && !withId) {
                    continue;
                }
                String key = field.getName();
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Date) {
                    values.put(key, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(key, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
            return values;
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> idType = id.getType();
            if (idType == int.class || idType == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
        }

        Object read(Cursor cursor) throws Exception {
            Object entity = type.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == Date.class) {
                    field.set(entity, new Date(cursor.getLong(index)));
                }
            }
            return entity;
        }

        /**
         * xUtils also stores byte, char, byte[] and java.sql.Date fields; this stub gives them no
         * column, so they are neither saved nor read back.
         */
        static String sqlType(Class<?> t) {
            if (t == String.class) {
                return "TEXT";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
                return "INTEGER";
            }
            return null;
        }
    }
}
