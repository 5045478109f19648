// Stand-in for the afinal library's FinalDb (net.tsz.afinal), which no registry serves: a small object store on
// the platform's SQLite, with only the calls the app makes. One table per model class (its @Table name, else the
// class name with dots as underscores); a column per plain field (not static, transient or @Transient); the key is
// the @Id field, else a field named "id" or "_id" (whole-number keys count up by themselves). Tables are created
// when first used.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final String DB_NAME = "afinal.db";
    private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();

    private final Context appContext;
    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(Context appContext, String dbName) {
        this.appContext = appContext;
        db = new SQLiteOpenHelper(appContext, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context) {
        return create(context, false);
    }

    /**
     * isDebug is ignored in this stub, whereas afinal logs each SQL statement it runs when the
     * flag is true.
     */
    public static synchronized FinalDb create(Context context, boolean isDebug) {
        // A new application (each test's) gets its own database.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FinalDb finalDb = instances.get(DB_NAME);
        if (finalDb == null || finalDb.appContext != app || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(app, DB_NAME);
            instances.put(DB_NAME, finalDb);
        }
        return finalDb;
    }

    // ---- the model's table -------------------------------------------------------------------

    private static class TableInfo {
        String name;
        Field id;
        String idColumn;
        boolean autoId;
        final List<Field> fields = new ArrayList<Field>();
    }

    private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();

    private static boolean isPlain(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
                || t == Character.class || t == Date.class || t == java.sql.Date.class;
    }

    private static synchronized TableInfo info(Class<?> clazz) {
        TableInfo info = tableInfos.get(clazz);
        if (info != null) return info;
        info = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        info.name = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
        Field named = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Transient.class)
                        || !isPlain(f.getType()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Id id = f.getAnnotation(Id.class);
                if (id != null && info.id == null) {
                    info.id = f;
                    info.idColumn = id.column().length() > 0 ? id.column() : f.getName();
                } else {
                    if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) named = f;
                    info.fields.add(f);
                }
            }
        }
        if (info.id == null && named != null) {
            info.id = named;
            info.idColumn = named.getName();
            info.fields.remove(named);
        }
        if (info.id == null) throw new RuntimeException("the class[" + clazz + "]'s idField is not exist");
        Class<?> t = info.id.getType();
        info.autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        tableInfos.put(clazz, info);
        return info;
    }

    private TableInfo table(Class<?> clazz) {
        TableInfo info = info(clazz);
        synchronized (checkedTables) {
            if (!checkedTables.contains(info.name)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.name).append("\" (\"")
                        .append(info.idColumn).append(info.autoId ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" TEXT PRIMARY KEY");
                for (Field f : info.fields) sql.append(", \"").append(f.getName()).append("\"");
                sql.append(")");
                db.execSQL(sql.toString());
                checkedTables.add(info.name);
            }
        }
        return info;
    }

    // ---- values ------------------------------------------------------------------------------

    private static Object read(Field f, Object entity) {
        try {
            Object v = f.get(entity);
            if (v instanceof Date) return ((Date) v).getTime();
            if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
            if (v instanceof Character) return String.valueOf(v);
            return v;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Binds a value to a statement or query argument (index from 1). */
    private static void bind(SQLiteProgram stmt, int index, Object v) {
        if (v == null) stmt.bindNull(index);
        else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte)
            stmt.bindLong(index, ((Number) v).longValue());
        else if (v instanceof Float || v instanceof Double) stmt.bindDouble(index, ((Number) v).doubleValue());
        else stmt.bindString(index, v.toString());
    }

    private static boolean isEmptyId(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    /** The entity's columns and values in table order; the key first when withId. */
    private static LinkedHashMap<String, Object> values(TableInfo info, Object entity, boolean withId) {
        LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
        if (withId) {
            Object id = read(info.id, entity);
            if (!(info.autoId && isEmptyId(id))) values.put(info.idColumn, id);
        }
        for (Field f : info.fields) values.put(f.getName(), read(f, entity));
        return values;
    }

    /** INSERT with quoted column names (a field may be named like an SQL word); the new row id. */
    private long insert(TableInfo info, LinkedHashMap<String, Object> values) {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String column : values.keySet()) {
            if (cols.length() > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append('"').append(column).append('"');
            marks.append('?');
        }
        String sql = values.isEmpty() ? "INSERT INTO \"" + info.name + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + info.name + "\" (" + cols + ") VALUES (" + marks + ")";
        SQLiteStatement stmt = db.compileStatement(sql);
        try {
            int i = 1;
            for (Object v : values.values()) bind(stmt, i++, v);
            return stmt.executeInsert();
        } finally {
            stmt.close();
        }
    }

    /** UPDATE with quoted column names of the rows the where clause (with its arguments) picks. */
    private void update(TableInfo info, LinkedHashMap<String, Object> values, String where, Object[] whereArgs) {
        if (values.isEmpty()) return;
        StringBuilder sql = new StringBuilder("UPDATE \"").append(info.name).append("\" SET ");
        boolean first = true;
        for (String column : values.keySet()) {
            if (!first) sql.append(',');
            sql.append('"').append(column).append("\"=?");
            first = false;
        }
        if (!empty(where)) sql.append(" WHERE ").append(where);
        SQLiteStatement stmt = db.compileStatement(sql.toString());
        try {
            int i = 1;
            for (Object v : values.values()) bind(stmt, i++, v);
            if (whereArgs != null) for (Object v : whereArgs) bind(stmt, i++, v);
            stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    private static void write(Field f, Object entity, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(entity, null);
            return;
        }
        if (t == String.class) f.set(entity, c.getString(i));
        else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(i));
        else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
        else if (t == boolean.class || t == Boolean.class) {
            String s = c.getString(i);
            f.set(entity, "1".equals(s) || "true".equalsIgnoreCase(s));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (s != null && s.length() > 0) f.set(entity, s.charAt(0));
        } else if (t == Date.class) f.set(entity, new Date(c.getLong(i)));
        else if (t == java.sql.Date.class) f.set(entity, new java.sql.Date(c.getLong(i)));
    }

    private static <T> T toEntity(Class<T> clazz, TableInfo info, Cursor c) {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            int i = c.getColumnIndex(info.idColumn);
            if (i >= 0) write(info.id, entity, c, i);
            for (Field f : info.fields) {
                i = c.getColumnIndex(f.getName());
                if (i >= 0) write(f, entity, c, i);
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String[] idArgs(Object id) {
        return new String[]{String.valueOf(id)};
    }

    // ---- the calls ---------------------------------------------------------------------------

    /** Inserts the entity; a whole-number key left at 0 is counted up by the table. */
    public void save(Object entity) {
        TableInfo info = table(entity.getClass());
        insert(info, values(info, entity, true));
    }

    /** Inserts the entity and writes the key the row got back into it. */
    public boolean saveBindId(Object entity) {
        TableInfo info = table(entity.getClass());
        long rowId;
        try {
            rowId = insert(info, values(info, entity, true));
        } catch (android.database.SQLException e) {
            return false;
        }
        if (info.autoId) {
            try {
                Class<?> t = info.id.getType();
                if (t == int.class || t == Integer.class) info.id.set(entity, (int) rowId);
                else info.id.set(entity, rowId);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** Inserts the entity with the key it holds. */
    public void saveWithId(Object entity) {
        TableInfo info = table(entity.getClass());
        LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
        values.put(info.idColumn, read(info.id, entity));
        values.putAll(values(info, entity, false));
        insert(info, values);
    }

    /** Writes every column of the row with the entity's key. */
    public void update(Object entity) {
        TableInfo info = table(entity.getClass());
        update(info, values(info, entity, false), "\"" + info.idColumn + "\"=?", new Object[]{read(info.id, entity)});
    }

    /** Writes every column of the rows that the where clause picks. */
    public void update(Object entity, String strWhere) {
        TableInfo info = table(entity.getClass());
        update(info, values(info, entity, false), strWhere, null);
    }

    public void delete(Object entity) {
        TableInfo info = table(entity.getClass());
        db.delete(info.name, "\"" + info.idColumn + "\"=?", idArgs(read(info.id, entity)));
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo info = table(clazz);
        db.delete(info.name, "\"" + info.idColumn + "\"=?", idArgs(id));
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        TableInfo info = table(clazz);
        db.delete(info.name, empty(strWhere) ? null : strWhere, null);
    }

    /** Deletes the rows that the where clause picks, its ? marks bound to whereArgs in turn. */
    public void deleteByWhere(Class<?> clazz, String strWhere, Object[] whereArgs) {
        SQLiteStatement stmt = db.compileStatement("DELETE FROM \"" + table(clazz).name + "\" WHERE " + strWhere);
        try {
            for (int i = 0; i < whereArgs.length; i++) bind(stmt, i + 1, whereArgs[i]);
            stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(table(clazz).name, null, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo info = table(clazz);
        Cursor c = db.rawQuery("SELECT * FROM \"" + info.name + "\" WHERE \"" + info.idColumn + "\"=?", idArgs(id));
        try {
            return c.moveToNext() ? toEntity(clazz, info, c) : null;
        } finally {
            c.close();
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, (String) null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, (String) null);
    }

    /** The rows that the where clause picks, its ? marks bound to whereArgs in turn (numbers as numbers). */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, final Object[] whereArgs) {
        TableInfo info = table(clazz);
        return entities(clazz, info, db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < whereArgs.length; i++) bind(query, i + 1, whereArgs[i]);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, "SELECT * FROM \"" + info.name + "\" WHERE " + strWhere, null, null));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        TableInfo info = table(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(info.name).append("\"");
        if (!empty(strWhere)) sql.append(" WHERE ").append(strWhere);
        if (!empty(orderBy)) sql.append(" ORDER BY ").append(orderBy);
        return findAllBySql(clazz, sql.toString());
    }

    public <T> List<T> findAllBySql(Class<T> clazz, String strSQL) {
        TableInfo info = table(clazz);
        return entities(clazz, info, db.rawQuery(strSQL, null));
    }

    private static <T> List<T> entities(Class<T> clazz, TableInfo info, Cursor c) {
        List<T> list = new ArrayList<T>();
        try {
            while (c.moveToNext()) list.add(toEntity(clazz, info, c));
        } finally {
            c.close();
        }
        return list;
    }

    /** The first row of a query as column values, or null when it has none. */
    public DbModel findDbModelBySQL(String strSQL) {
        List<DbModel> list = findDbModelListBySQL(strSQL);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DbModel> findDbModelListBySQL(String strSQL) {
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor c = db.rawQuery(strSQL, null);
        try {
            while (c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: model.set(c.getColumnName(i), null); break;
                        case Cursor.FIELD_TYPE_INTEGER: model.set(c.getColumnName(i), c.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: model.set(c.getColumnName(i), c.getDouble(i)); break;
                        default: model.set(c.getColumnName(i), c.getString(i));
                    }
                }
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void exeSql(String sql) {
        db.execSQL(sql);
    }

    /** Whether the table has the column (false when the table is absent). */
    public boolean checkColumnExist(String table, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(nameIndex))) return true;
            }
            return false;
        } finally {
            c.close();
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
