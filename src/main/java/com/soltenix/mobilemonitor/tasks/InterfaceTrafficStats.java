/*
 * Reports byte counters for the cellular and WIFI interfaces from one shared instance. Cellular
 * totals come straight from TrafficStats. WIFI totals depend on the SDK level: from Android Q they
 * are summed from NetworkStatsManager buckets since the app start time, and before Q they are
 * parsed from the WIFI row of the /proc net/dev file. The WIFI interface name is read once from a
 * system property in the constructor, and if that gives null it is learned from the file's rows
 * during parsing and kept for later reads.
 */
package com.soltenix.mobilemonitor.tasks;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.RemoteException;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.filemanager.DataTrafficManager;
import com.soltenix.mobilemonitor.receivers.DataTrafficReceiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

// On Android 29+, WIFI traffic is read via android.app.usage.NetworkStatsManager.
public class InterfaceTrafficStats {
    /**
     * Set from the system property at construction. When that gives null, the file parser fills it
     * from the first matching row, and it is not reset afterwards.
     */
    private String wifiInterfaceName;
    private final Context context;

    /**
     * The kernel's per-process interface table: two header lines, then one row per interface with
     * cumulative receive and transmit columns.
     */
    private static String networkTrafficFile = "/proc/self/net/dev";
    private static InterfaceTrafficStats instance;

    /**
     * Token indexes after a row is split on colons and spaces: 0 is the interface name, 1 is
     * received bytes and 9 is sent bytes. For example, 'wlan0: 1500 10 0 0 0 0 0 0 2300 12 ...'
     * gives received 1500 and sent 2300.
     */
    private static final int RECEIVED_BYTES_OFF = 1;
    private static final int SENT_BYTES_OFF = 9;

    protected InterfaceTrafficStats(final Context context){
        this.context = context;
        wifiInterfaceName = getWifiInterfaceName();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context from the
     * first call is kept, and later arguments are ignored.
     */
    public static synchronized InterfaceTrafficStats getInstance(final Context context)
    {
        if (instance == null)
        {
            instance = new InterfaceTrafficStats(context);
        }
        return instance;
    }

    public long getCellTransmittedBytes(){
        return TrafficStats.getMobileTxBytes();
    }

    public long getCellReceivedBytes(){
        return TrafficStats.getMobileRxBytes();
    }

    public DataTrafficManager.InterfaceTraffic.TrafficValues getTrafficValuesForWIFInterface() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getTrafficValuesForWIFInterfaceNew();
        } else {
            return getTrafficValuesForWIFInterfaceOld();
        }
    }

    /**
     * Adds the received and transmitted bytes of every WIFI summary bucket from the app start time
     * until now. If the service is unavailable, or the query throws RemoteException (which is
     * logged), both values stay at zero.
     */
    public DataTrafficManager.InterfaceTraffic.TrafficValues getTrafficValuesForWIFInterfaceNew() {
        final DataTrafficManager.InterfaceTraffic.TrafficValues trafficValues = new DataTrafficManager.InterfaceTraffic.TrafficValues(DataTrafficReceiver.TRAFFIC_INTERFACE.WIFI);
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        long appStartTime = CommonUtils.getAppStartTime();
        if (networkStatsManager != null) {
            try {
                NetworkStats networkStatsSummary = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, "", appStartTime, System.currentTimeMillis());
                do {
                    NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                    networkStatsSummary.getNextBucket(bucket);
                    trafficValues.received += bucket.getRxBytes();
                    trafficValues.transmitted += bucket.getTxBytes();
                } while (networkStatsSummary.hasNextBucket());
                networkStatsSummary.close();
            } catch (RemoteException exception) {
                LeoLog.e(DataTrafficReceiver.LOG_TAG, CommonUtils.getErrorMessage(exception));
            }
        }
        return trafficValues;
    }

    /**
     * Stops at the first row that matches the WIFI name and copies its two byte columns. Any
     * failure, such as an unreadable file, a short row or a non-numeric column, is logged, and the
     * values set so far are returned: zero if the row was never reached.
     */
    public DataTrafficManager.InterfaceTraffic.TrafficValues getTrafficValuesForWIFInterfaceOld() {
        final DataTrafficManager.InterfaceTraffic.TrafficValues trafficValues = new DataTrafficManager.InterfaceTraffic.TrafficValues(DataTrafficReceiver.TRAFFIC_INTERFACE.WIFI);
        BufferedReader br = null;
        try {
            FileReader fstream = new FileReader(networkTrafficFile);
            br = new BufferedReader(fstream, CommonValues.INPUT_BUFFER_SIZE);
            String line;

            while ((line = br.readLine()) != null) {
                String[] tokens = line.trim().split("[: ]+");
                // While no name is known, each row's first token is checked against
                // CommonValues.WIFI_INTERFACES. A non-null match is stored in the field, so this
                // read and later reads use it.
                if (wifiInterfaceName == null) {
                    wifiInterfaceName = CommonUtils.getStringArrayItemForString(
                            tokens[0], CommonValues.WIFI_INTERFACES);
                }

                if (tokens != null) {
                    if (wifiInterfaceName != null
                            && tokens[0].equalsIgnoreCase(wifiInterfaceName)) {
                        trafficValues.transmitted = Long
                                .valueOf(tokens[SENT_BYTES_OFF]);
                        trafficValues.received = Long
                                .valueOf(tokens[RECEIVED_BYTES_OFF]);
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            LeoLog.e(DataTrafficReceiver.LOG_TAG, "Unable to read traffic for the WIFI interface from file '" + networkTrafficFile + "'. " + CommonUtils.getErrorMessage(exception));
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception exception) {
                    LeoLog.e(DataTrafficReceiver.LOG_TAG, CommonUtils.getErrorMessage(exception));
                }
            }
        }

        return trafficValues;
    }

    /**
     * Reads the wifi.interface system property by reflection on android.os.SystemProperties. On
     * failure it posts an ERROR service event, logs, and returns null, so the file parser has to
     * find the name.
     */
    private String getWifiInterfaceName() {
        String result = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method mGet = c.getMethod("get", String.class);
            result = (String) mGet.invoke(null, "wifi.interface");
        } catch (Exception exception) {
            EventManagerImpl.getInstance(context).add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, "Unable to retrieve correct WIFI interface name. Try to retrieve it during traffic parsing.", CommonUtils.getCurrentUser().getId()));
            LeoLog.e(DataTrafficReceiver.LOG_TAG, CommonUtils.getErrorMessage(exception));
        }
        return result;
    }
}
