package unnamed;

import android.content.Intent;
import android.os.BatteryManager;

import com.cyvinex.mwsdk.CallBackIF;

/**
 * Starts and stops the SDK's services and watches the battery: below StopMeasuringBatThreshold
 * percent nothing is recorded or uploaded, and the charger type decides whether an upload that
 * waits for charging may run.
 */
public class MWSdkMonitor {

    /**
     * Told about the SDK's configuration download and transfers.
     */
    public static CallBackIF callBack;

    public static boolean isBelowBatThreshold = false;

    private MWSdkMonitor() {
    }

    public static synchronized void startServices() {
        SdkUtils.refreshConfig();
        SdkUtils.startServices();
        if (!FileTransferManager.running) {
            FileTransferManager.getInstance().start();
        }
    }

    public static synchronized void stopServices() {
        SdkUtils.stopServices();
    }

    /**
     * Takes an ACTION_BATTERY_CHANGED broadcast.
     */
    public static void onBatteryChanged(final Intent battery) {
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            isBelowBatThreshold = level * 100 / scale < SdkUtils.getStopMeasuringBatThreshold();
        }
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        SdkUtils.setChargingOnAc(plugged == BatteryManager.BATTERY_PLUGGED_AC);
        SdkUtils.setChargingOnUsb(plugged == BatteryManager.BATTERY_PLUGGED_USB);
    }
}
