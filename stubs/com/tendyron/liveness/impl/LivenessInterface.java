// Stand-in for the Tendyron liveness SDK's LivenessInterface: start the face check; read the captured images from its result.
package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface LivenessInterface {

    String ACTION_DETECT = "com.tendyron.liveness.DETECT";
    /** Result Intent extra: an ArrayList of byte[] images (putExtra as Serializable). */
    String EXTRA_IMAGES = "liveness_images";

    void startLivenessActivityForResult(Activity activity, int requestCode, int level, boolean flag, int[] sequence);

    List<byte[]> getLivenessResultImages(Intent data, int quality);
}
