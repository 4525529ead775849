package com.obvelia.ux.unlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {

    @Test
    public void aJoltAwayFromTheRecentAverageIsAShake() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Robolectric's sensor manager has no accelerometer until one is added, and the listener
        // registers with it in onResume.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        List<Integer> shakes = new ArrayList<>();
        ShakeListener listener = new ShakeListener(app);
        listener.setOnShakeListener((x, y, shake) -> shakes.add(shake));
        listener.onResume();
        // Readings of 1, 2 and 1 on x stay near their running average. 18 jumps far from it, so
        // only the fourth reading counts as a shake. z holds gravity at 9.8.
        for (float x : new float[] {1, 2, 1, 18}) {
            SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x, 0, 9.8f}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
        }
        assertEquals(List.of(0, 0, 0, 1), shakes);
        listener.onPause();
    }
}
