/*
 * Stores one search keyword as a row of the history_key table through xUtils database annotations.
 * The unique index created with the table rejects a second row that holds the same key.
 */
package com.welrerel.phone.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "history_key", onCreated = "CREATE UNIQUE INDEX index_name ON history_key(key)")
public class AppFindKey {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "key")
    public String key;

    public AppFindKey() {
    }

    public AppFindKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "{" +
                "id:" + id +
                ", key:'" + key + '\'' +
                '}';
    }
}
