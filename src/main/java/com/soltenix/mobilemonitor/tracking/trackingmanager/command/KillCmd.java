/*
 * Runs the kill sequence: asks KillSwitchManager to kill, and when its callback fires, stops
 * tracking through StartStopManager, switches the TrackingManager to Killed and releases a
 * one-shot latch that run() waits on. So run() does not return before those three steps are done,
 * unless the waiting thread is interrupted.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.command;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.tracking.init.StartStopManager;
import com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Killed;

import java.util.concurrent.CountDownLatch;

public class KillCmd implements Runnable {
    private static final String sLOG_TAG = KillCmd.class.getName();
    private TrackingManager mTrackingManager;
    private StartStopManager mStartStopManager;
    private KillSwitchManager mKillSwitchManager;
    private CountDownLatch mLatch;

    public KillCmd(TrackingManager tracking,
                   StartStopManager startStop,
                   KillSwitchManager killSwitchManager) {
        mTrackingManager = tracking;
        mStartStopManager = startStop;
        mKillSwitchManager = killSwitchManager;
        // A count of one: the single callback releases run(), and a second countDown would leave
        // the latch at zero with no further effect.
        mLatch = new CountDownLatch(1);
    }

    @Override
    public void run() {
        try {
            // this will block until the 'stop' has been completed
            mKillSwitchManager.kill(new KillSwitchManager.IKillCallback() {
                @Override
                public void onKillProcessed() {
                    mStartStopManager.stop();
                    mTrackingManager.setState(new Killed(mTrackingManager));
                    mLatch.countDown();
                }
            });
            mLatch.await();
        } catch (InterruptedException ie) {
            // On interruption the wait ends and the error is only logged; this path sets no state.
            LeoLog.e(sLOG_TAG, CommonUtils.getErrorMessage(ie));
        }
    }
}
