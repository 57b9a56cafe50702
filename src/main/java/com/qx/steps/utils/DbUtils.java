/*
 * Empty class: it declares no fields or methods and holds no state.
 */
package com.qx.steps.utils;

public class DbUtils {

}
