// Stand-in for xUtils3 (org.xutils): a database of @Table classes (int and String @Column fields) on Android's SQLite.
package org.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> ready = new HashSet<>();

    DbManager(Context context, DaoConfig config) {
        helper = new SQLiteOpenHelper(context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Does nothing here, so tables and rows survive a version change; xUtils3 calls the
            // config's upgrade listener instead and drops the database when none is set.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(table(entityType), entityType);
    }

    /** Deletes every row of the class's table. */
    public void delete(Class<?> entityType) throws DbException {
        SQLiteDatabase db = table(entityType);
        try {
            db.execSQL("DELETE FROM \"" + entityType.getAnnotation(Table.class).name() + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity and writes the generated id into its isId field. */
    public boolean saveBindingId(Object entity) throws DbException {
        Class<?> cls = entity.getClass();
        SQLiteDatabase db = table(cls);
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        Field id = null;
        try {
            for (Field f : cls.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null) continue;
                f.setAccessible(true);
                if (col.isId()) {
                    id = f;
                    continue;
                }
                if (!args.isEmpty()) {
                    cols.append(',');
                    marks.append(',');
                }
                cols.append('"').append(col.name()).append('"');
                marks.append('?');
                args.add(f.get(entity));
            }
            SQLiteStatement st = db.compileStatement("INSERT INTO \"" + cls.getAnnotation(Table.class).name()
                    + "\" (" + cols + ") VALUES (" + marks + ")");
            for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
            long rowId;
            try {
                rowId = st.executeInsert();
            } finally {
                st.close();
            }
            if (id != null) id.setInt(entity, (int) rowId);
            return true;
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Opens the database; on a class's first use creates its table (then runs onCreated) unless it exists. */
    private SQLiteDatabase table(Class<?> cls) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (ready.contains(cls)) return db;
            Table t = cls.getAnnotation(Table.class);
            boolean exists;
            try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{t.name()})) {
                exists = c.moveToFirst();
            }
            if (!exists) {
                StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(t.name()).append("\" (");
                for (Field f : cls.getDeclaredFields()) {
                    Column col = f.getAnnotation(Column.class);
                    if (col == null) continue;
                    if (sql.charAt(sql.length() - 1) != '(') sql.append(", ");
                    // Only int fields get INTEGER columns here and every other field is TEXT;
                    // xUtils3 gives long, boolean, double, Date, byte[] and more their own column
                    // types.
                    sql.append('"').append(col.name()).append("\" ").append(col.isId() ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                            : f.getType() == int.class ? "INTEGER" : "TEXT");
                }
                db.execSQL(sql.append(')').toString());
                if (!t.onCreated().isEmpty()) db.execSQL(t.onCreated());
            }
            ready.add(cls);
            return db;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }
    }
}
