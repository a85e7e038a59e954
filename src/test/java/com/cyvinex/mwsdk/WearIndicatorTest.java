package com.cyvinex.mwsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.soltenix.mobilemonitor.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.LocalStandIn;
import unnamed.WearIndicatorServiceStarter;

@RunWith(RobolectricTestRunner.class)
public class WearIndicatorTest {

    private String sample(AppHost host, float x, float y, float z) throws Exception {
        host.fireAlarm(WearIndicatorServiceStarter.class.getName());
        host.runStarted(WearIndicatorService.class);
        SensorManager sensors = (SensorManager) host.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(1).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File[] events = new File(host.app().getFilesDir(), "portable_u").listFiles((dir, name) -> name.contains("_events_"));
        String[] lines = new String(Files.readAllBytes(events[0].toPath()), StandardCharsets.UTF_8).trim().split("\n");
        return lines[lines.length - 1];
    }

    @Test
    public void aChangeOfTheAccelerationBetweenSamplesMeansCarried() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        shadowOf((SensorManager) host.app().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AudioSdkTest.startAudioTracking(host, standIn);

        sample(host, 0, 0, 9.81f);
        assertTrue(sample(host, 0, 0, 9.81f).endsWith(";WearIndicator;motion=0;carried=false"));
        assertTrue(sample(host, 3, 4, 9.81f).endsWith(";WearIndicator;motion=25;carried=true"));
        standIn.stop();
    }
}
