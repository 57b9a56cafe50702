// Stand-in for xUtils3 (org.xutils): the checked error of every org.xutils.DbManager / Selector operation.
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
