/*
 * Tests for the step screen opened from the My tab. Step counter events sent through the shadowed
 * SensorManager turn into today's steps with distance, time and calories. The settings panel saves
 * a target, height and weight, shows the BMI, and a newly opened screen reads the saved values
 * back.
 */
package com.welrerel.phone.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.MotionActivity;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.List;

public class StepsTest extends MotionTestBase {

    /** The phone's step counter reports its total since boot. */
    private static void walk(float total) {
        // The event reaches every listener registered on the application's SensorManager and
        // carries one cumulative value.
        SensorManager sensors = (SensorManager) QXApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{total}).build());
    }

    /**
     * Opens the step screen from the My tab's user count value. The idle lets the tab switch
     * finish before the click.
     */
    private static MotionActivity steps() {
        MainActivity main = home();
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.person_user_count_value).performClick();
        return open(MotionActivity.class).get();
    }

    private static String text(MotionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sensorStepsShowAsTodaysWithDistanceTimeAndCalories() {
        // A weight of 60 saved under step_weight feeds the calorie and BMI values expected below.
        SharePrefUtil.saveInt("step_weight", 60);
        walk(12000);
        // Readings of 12000 and then 18000 are expected to show 6000, their difference, as today's
        // steps.
        walk(18000);
        MotionActivity a = steps();
        List<String> shown = texts(a.findViewById(R.id.frame));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("6000", "目标  10000", "10000", "3.6", "180.0", "40", "BMI：20.8，正常")));
        assertEquals("6000", text(a, R.id.setp_count));
        assertEquals("3.6", text(a, R.id.all_step_count));
        // hour_key stays hidden on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.hour_key).getVisibility());
    }

    @Test
    public void targetHeightAndWeightAreSavedAndTheBmiShown() {
        MotionActivity a = steps();
        a.findViewById(R.id.setting).performClick();
        ((TextView) a.findViewById(R.id.height)).setText("350");
        a.findViewById(R.id.sure).performClick();
        assertEquals("请输入正确的身高", toast());
        assertEquals("", text(a, R.id.height));

        ((TextView) a.findViewById(R.id.edit)).setText("8000");
        ((TextView) a.findViewById(R.id.height)).setText("175");
        ((TextView) a.findViewById(R.id.width)).setText("70");
        a.findViewById(R.id.sure).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.alert_setting).getVisibility());
        // 70 kg at 175 cm gives 70 / 1.75² ≈ 22.86, shown rounded as 22.9.
        assertEquals("BMI：22.9，正常", text(a, R.id.bmi_state));
        assertEquals("您的BMI为:22.9,正常", text(a, R.id.bmi_title));
        assertEquals("目标  8000", text(a, R.id.target_count));

        // A newly opened screen shows the saved target and BMI, and the saved height comes back as
        // the field's hint rather than its text.
        MotionActivity again = steps();
        assertEquals("目标  8000", text(again, R.id.target_count));
        assertEquals("BMI：22.9，正常", text(again, R.id.bmi_state));
        again.findViewById(R.id.setting).performClick();
        assertEquals("175", ((TextView) again.findViewById(R.id.height)).getHint().toString());
    }
}
