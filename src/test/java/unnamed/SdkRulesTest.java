package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    private static void window(String start, String stop) {
        GlobalSettings.getInstance().saveStringUnlessExists("StartMeasuringDateTime", start, true);
        GlobalSettings.getInstance().saveStringUnlessExists("StopMeasuringDateTime", stop, true);
        SdkUtils.refreshConfig();
    }

    @Test
    public void measuringHappensOnlyBetweenTheConfiguredStartAndStop() {
        window("", "");
        assertFalse(SdkUtils.isBeforeStartMeasuring() || SdkUtils.isAfterStopMeasuring());
        window("2099-01-01T00:00:00", "2099-12-31T00:00:00");
        assertTrue(SdkUtils.isBeforeStartMeasuring());
        window("2020-01-01T00:00:00", "2099-12-31T00:00:00");
        assertFalse(SdkUtils.isBeforeStartMeasuring() || SdkUtils.isAfterStopMeasuring());
        window("2020-01-01T00:00:00", "2021-01-01T00:00:00");
        assertTrue(SdkUtils.isAfterStopMeasuring());
    }

    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void theBatteryThresholdStopsMeasuringAndTheChargerIsSeen() {
        GlobalSettings.getInstance().saveIntUnlessExists("StopMeasuringBatThreshold", 20, true);
        SdkUtils.refreshConfig();
        MWSdkMonitor.onBatteryChanged(battery(15, 0));
        assertTrue(MWSdkMonitor.isBelowBatThreshold);
        assertFalse(SdkUtils.isChargingOnAc() || SdkUtils.isChargingOnUsb());
        MWSdkMonitor.onBatteryChanged(battery(20, BatteryManager.BATTERY_PLUGGED_USB));
        assertFalse(MWSdkMonitor.isBelowBatThreshold);
        assertTrue(SdkUtils.isChargingOnUsb());
    }
}
