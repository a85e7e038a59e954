/*
 * Hosts the debug screens in a ViewPager and relays between them and a bound debug service. On
 * start it binds to DebugService, and the pager adapter is built only when the connection arrives,
 * so tab fragments are created after the service is reachable. Fragments call back through the
 * listener methods, which check mBound; when it is false they return null or an empty list, or do
 * nothing. Unbinding on stop clears mBound, and each start binds afresh.
 */
package com.soltenix.mobilemonitor.ui.debug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.service.debug.Configuration;
import com.soltenix.mobilemonitor.service.debug.DebugService;
import com.soltenix.mobilemonitor.service.debug.IDebugService;
import com.soltenix.mobilemonitor.service.debug.Log;
import com.soltenix.mobilemonitor.service.debug.PauseTimestamp;
import com.soltenix.mobilemonitor.service.debug.Signature;
import com.soltenix.mobilemonitor.service.debug.Status;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends AppCompatActivity implements DebugControlFragment.DebugControlListener, IDebugListener {

	private IDebugService mDebugService;
	/**
	 * True only between onServiceConnected and either onServiceDisconnected or onStop; every
	 * service call below is guarded by it.
	 */
	private boolean mBound;
	/**
	 * Index into the service's log list, chosen from the Logs tab and read back by getLogfile for
	 * the Logfile tab.
	 */
	private int mLogFileIndex;

	DebugPagerAdapter dpa;
	ViewPager mViewPager;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast to DebugServiceBinder holds because the service hands back its own binder
			// class, giving direct access to the service object.
			DebugService.DebugServiceBinder binder = (DebugService.DebugServiceBinder) service;
			mDebugService = binder.getService();
			// The adapter is created here rather than in onCreate so that no tab is built before
			// the service can answer; each new connection installs a fresh adapter.
			dpa = new DebugActivity.DebugPagerAdapter(getSupportFragmentManager());
			mViewPager = (ViewPager) findViewById(R.id.debugPager);
			mViewPager.setAdapter(dpa);
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.LeoMobileDebug);
		setContentView(R.layout.activity_debug);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared before binding so any calls made before the connection arrives get the fallback
		// results.
		mBound = false;
		bindService(new Intent(this, DebugService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(connection);
		mBound = false;
	}

	/**
	 * Local base type for the anonymous callbacks passed to updateConfiguration and
	 * uploadLogfiles.
	 */
	private abstract class CallBack implements IDebugService.ICallback {
	}

	@Override
	public Configuration getConfiguration() {
		if (mBound) {
			return mDebugService.getConfig();
		} else {
			return null;
		}
	}

	@Override
	public List<Log> getLog() {
		// An empty list rather than null while unbound, so list fragments simply show nothing.
		if (mBound) {
			return mDebugService.getLog();
		} else {
			return new ArrayList<Log>();
		}
	}

	@Override
	public List<PauseTimestamp> getTimestamps() {
		if (mBound) {
			return mDebugService.getPauseTimestamps();
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * Position 5 is the Logfile tab in DebugPagerAdapter. notifyDataSetChanged, together with
	 * POSITION_NONE, makes that tab rebuild and read the new index.
	 */
	@Override
	public void selectLogFile(int logFileIndex) {
		mLogFileIndex = logFileIndex;
		dpa.notifyDataSetChanged();
		mViewPager.setCurrentItem(5);
	}

	@Override
	public Log getLogfile() {
		if (mBound) {
			List<Log> log = mDebugService.getLog();
			// An out-of-range index, for example 3 when only two logs exist, gives null instead of
			// throwing.
			if (mLogFileIndex < log.size()) {
				return log.get(mLogFileIndex);
			}
		}
		return null;
	}

	@Override
	public Status getStatus() {
		if (mBound) {
			return mDebugService.getStatus();
		} else return null;
	}

	@Override
	public Signature getSignature() {
		if (mBound) {
			return mDebugService.getSignature();
		} else return null;
	}

	@Override
	public void onClickButtonForceConfigUpdate() {
		if (mBound) {
			// The result is reported only as a toast; the failure toast stays longer and appends
			// the service's message.
			mDebugService.updateConfiguration(new CallBack() {
				@Override
				public void onError(String text) {
					Toast.makeText(DebugActivity.this, "Configuration update failed. " + text, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess() {
					Toast.makeText(DebugActivity.this, "Configuration successfully updated.", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	@Override
	public void onClickButtonForceSoftwareUpdate() {
		if (mBound) {
			mDebugService.downloadNewApplication();
		}
	}

	@Override
	public void onClickButtonForceCrash() {
		if (mBound) {
			mDebugService.forceApplicationCrash();
		}
	}

	@Override
	public void onClickButtonForceDeletePauseTimestamps() {
		if (mBound) {
			mDebugService.deleteTimestampCache();
		}
	}

	@Override
	public void onClickButtonForceUploadEvents() {
		if (mBound) {
			mDebugService.uploadLogfiles(new CallBack() {
				@Override
				public void onError(String text) {
					Toast.makeText(DebugActivity.this, "Upload failed. " + text, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess() {
					Toast.makeText(DebugActivity.this, "Upload succeeded.", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	@Override
	public void onClickButtonForceDeviceAttestation() {
		if (mBound) {
			mDebugService.requestDeviceAttestation();
		}
	}

	@Override
	public void onClickButtonForceRefresh() {
		if (mBound) {
			// Sends the config-updated broadcast only within this app, then rebuilds every tab so
			// each one re-reads its data from the service.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CommonValues.ACTION_CONFIG_UPDATED));
			dpa.notifyDataSetChanged();
		}
	}

	private class DebugPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The title order must match the switch in getItem, and index 5 is the Logfile position
		 * used by selectLogFile.
		 */
		private final String[] tabTitle = new String[]{"Control", "Config", "Signature", "Status", "Logs", "Logfile", "Pause Cache", "Audio Details"};

		DebugPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new DebugControlFragment();
				case 1:
					return new DebugConfigFragment();
				case 2:
					return new DebugSignatureFragment();
				case 3:
					return new DebugStatusFragment();
				case 4:
					return new DebugLogsFragment();
				case 5:
					return new DebugLogfileFragment();
				case 6:
					return new DebugPauseTimestampsFragment();
				case 7:
					return new DebugAudioFragment();
			}
			return null;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitle[position];
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;  //POSITION_NONE Fragments should be recreated.
		}
	}
}
