// Stand-in for jzxiang pickerview's Type: which fields the time picker offers.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY
}
