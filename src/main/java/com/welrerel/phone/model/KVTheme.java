package com.welrerel.phone.model;

/**
 * A key/value row, such as a venue facility or an order's place and time.
 */
public class KVTheme {
    public String key;
    public String value;
}
