/*
 * Empty class annotated with the activity_real_name layout; it has no members.
 */
package com.welrerel.phone.activity;

import com.welrerel.phone.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_real_name)
public class TestReal {
}
