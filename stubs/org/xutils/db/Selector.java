// Stand-in for xUtils3 (org.xutils): a query on one @Table class, made by org.xutils.DbManager.selector.
package org.xutils.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Selector<T> {
    private final SQLiteDatabase db;
    private final Class<T> entityType;
    private String where = "";
    private String orderBy = "";
    private String[] args = new String[0];

    public Selector(SQLiteDatabase db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    /** op is an SQL comparison such as "="; the value is bound as a parameter. */
    public Selector<T> where(String column, String op, Object value) {
        where = " WHERE \"" + column + "\" " + op + " ?";
        args = new String[]{String.valueOf(value)};
        return this;
    }

    public Selector<T> orderBy(String column, boolean desc) {
        orderBy = " ORDER BY \"" + column + "\"" + (desc ? " DESC" : "");
        return this;
    }

    /** All matching rows; an empty list when there are none. */
    public List<T> findAll() throws DbException {
        return query("");
    }

    public T findFirst() throws DbException {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * With no table yet, xUtils3's findAll returns null, but here DbManager.selector has created
     * the table, so the result is an empty list; orderBy likewise keeps only its last call rather
     * than adding sort keys.
     */
    private List<T> query(String limit) throws DbException {
        String sql = "SELECT * FROM \"" + entityType.getAnnotation(Table.class).name() + "\"" + where + orderBy + limit;
        try (Cursor c = db.rawQuery(sql, args)) {
            Constructor<T> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<T> rows = new ArrayList<>();
            while (c.moveToNext()) {
                T row = ctor.newInstance();
                for (Field f : entityType.getDeclaredFields()) {
                    Column col = f.getAnnotation(Column.class);
                    if (col == null) continue;
                    int i = c.getColumnIndexOrThrow(col.name());
                    f.setAccessible(true);
                    if (f.getType() == int.class) f.setInt(row, c.getInt(i));
                    else f.set(row, c.getString(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
