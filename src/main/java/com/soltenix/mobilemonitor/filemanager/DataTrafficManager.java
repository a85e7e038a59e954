/*
 * Persists per-interface network traffic counters as a single JSON file through the shared JSON
 * file manager, behind a process-wide synchronized singleton. Callers load the stored snapshot, or
 * a fresh one if nothing is stored, update it, and save it back. The snapshot holds, for each
 * traffic interface, the last raw reading and a running total, together with the elapsed-realtime
 * stamp of its creation.
 */
package com.soltenix.mobilemonitor.filemanager;

import android.content.Context;
import android.os.SystemClock;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.receivers.DataTrafficReceiver;

import java.util.HashMap;
import java.util.Map;

public class DataTrafficManager extends AbstractJsonFileManager {

	private static DataTrafficManager dataTrafficManager;

	protected DataTrafficManager(Context context) {
		super(context);
	}

	// synced singelton
	public static synchronized DataTrafficManager getInstance(Context context) {
		if (dataTrafficManager == null) {
			dataTrafficManager = new DataTrafficManager(context);
		}
		return dataTrafficManager;
	}

	/**
	 * Returns the stored interface traffic, or a freshly initialized one if nothing is stored.
	 */
	public synchronized InterfaceTraffic getInterfaceTraffic() {
		// A missing or unparsable file yields a new snapshot, so callers never receive null.
		InterfaceTraffic t = read(InterfaceTraffic.class);
		return (t != null ? t : new InterfaceTraffic());
	}

	public synchronized void persistInterfaceTraffic(InterfaceTraffic v) {
		write(v);
	}

	@Override
	protected String getDefaultFilename() {
		return CommonValues.DATATRAFFIC_FILENAME;
	}

	/**
	 * Gson fills this class through its no-argument constructor, which seeds both maps with every
	 * interface value.
	 */
	public static class InterfaceTraffic {
		public long upTime; // in milliseconds
		public Map<DataTrafficReceiver.TRAFFIC_INTERFACE, TrafficValues> oldTraffic;
		public Map<DataTrafficReceiver.TRAFFIC_INTERFACE, TrafficValues> summarizedTraffic;

		public InterfaceTraffic() {
			oldTraffic = new HashMap<DataTrafficReceiver.TRAFFIC_INTERFACE, TrafficValues>();
			summarizedTraffic = new HashMap<DataTrafficReceiver.TRAFFIC_INTERFACE, TrafficValues>();
			for (DataTrafficReceiver.TRAFFIC_INTERFACE ifaceTraffic : DataTrafficReceiver.TRAFFIC_INTERFACE.values()) {
				// The last readings start at -1 for both directions, while the totals start at 0,
				// so a caller can tell "no reading yet" apart from a real zero.
				oldTraffic.put(ifaceTraffic, (new TrafficValues(ifaceTraffic)).init());
				summarizedTraffic.put(ifaceTraffic, new TrafficValues(ifaceTraffic));
			}
			// The milliseconds since boot when this snapshot was created, taken from the monotonic
			// clock.
			this.upTime = SystemClock.elapsedRealtime();
		}

		public static class TrafficValues {
			public DataTrafficReceiver.TRAFFIC_INTERFACE trafficInterface;
			public long startDate;
			public long endDate;
			public long received;
			public long transmitted;

			public TrafficValues(DataTrafficReceiver.TRAFFIC_INTERFACE trafficInterface) {
				this.trafficInterface = trafficInterface;
			}

			public TrafficValues init() {
				this.received = -1;
				this.transmitted = -1;
				return this;
			}

			/**
			 * Computes this minus other for each direction. For example, received 1500 against
			 * 1000 gives 500. The result carries other's interface, and its start and end dates
			 * stay 0.
			 */
			public TrafficValues getDiffTrafficTo(TrafficValues other) {
				TrafficValues diff = new TrafficValues(other.trafficInterface);
				diff.transmitted = this.transmitted - other.transmitted;
				diff.received = this.received - other.received;
				return diff;
			}
		}
	}
}
