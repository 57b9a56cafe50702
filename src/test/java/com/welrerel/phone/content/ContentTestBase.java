package com.welrerel.phone.content;


import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrerel.phone.AppTestBase;



/** Helpers for this package's tests: open screens as the app does and wait for the screens' worker threads. */
abstract class ContentTestBase extends AppTestBase {

    /** Clicks a home entry and opens its screen. */
    static <T extends Activity> T fromHome(int entry, Class<T> cls) {
        home().findViewById(entry).performClick();
        return next(cls);
    }

    static View row(Activity a, int recyclerId, int i) {
        RecyclerView r = a.findViewById(recyclerId);
        texts(r);
        return r.getChildAt(i);
    }
}
