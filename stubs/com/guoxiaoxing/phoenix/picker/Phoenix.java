// Stand-in for the Phoenix image picker: what was picked is what the result Intent carries under EXTRA_RESULT.
package com.guoxiaoxing.phoenix.picker;

import android.content.Intent;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public final class Phoenix {

    /** Result Intent extra: an ArrayList of MediaEntity (putParcelableArrayListExtra). */
    public static final String EXTRA_RESULT = "PHOENIX_RESULT";

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> list = data == null ? null : data.<MediaEntity>getParcelableArrayListExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<>() : list;
    }
}
