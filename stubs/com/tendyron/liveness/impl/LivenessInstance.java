// Stand-in for the Tendyron liveness SDK's LivenessInstance: a device; the images are what the result Intent carries.
package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class LivenessInstance {

    private static final LivenessInterface INSTANCE = new LivenessInterface() {
        @Override
        public void startLivenessActivityForResult(Activity activity, int requestCode, int level, boolean flag, int[] sequence) {
            activity.startActivityForResult(new Intent(ACTION_DETECT).putExtra("sequence", sequence), requestCode);
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<byte[]> getLivenessResultImages(Intent data, int quality) {
            Serializable images = data == null ? null : data.getSerializableExtra(EXTRA_IMAGES);
            return images instanceof List ? (List<byte[]>) images : new ArrayList<>();
        }
    };

    public static LivenessInterface getInstance() {
        return INSTANCE;
    }
}
