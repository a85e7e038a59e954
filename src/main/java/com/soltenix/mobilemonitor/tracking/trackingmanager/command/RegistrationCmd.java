/*
 * Activates the device with a PIN, privacy approval state and device type, blocking run() on a
 * one-shot latch until RegistrationManager reports the outcome. On failure it clears the app
 * installation id and moves to NotRegistered. On success it moves to Running, records a
 * registration event, chains a LoggingTask into an UploadTask and starts GacelaService. In every
 * outcome, including an interrupted wait, the caller's callback is posted to the TrackingManager's
 * main-queue Handler rather than called on the thread that delivered the result.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;
import com.soltenix.mobilemonitor.services.GacelaService;
import com.soltenix.mobilemonitor.tasks.LoggingTask;
import com.soltenix.mobilemonitor.tasks.ServiceTask;
import com.soltenix.mobilemonitor.tasks.TaskObserver;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tasks.UploadTask;
import com.soltenix.mobilemonitor.tracking.registration.RegistrationManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.NotRegistered;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Running;

import java.util.concurrent.CountDownLatch;

public class RegistrationCmd implements Runnable {
    private static final String sLOG_TAG = RegistrationCmd.class.getName();
    private String mPin;
    private PrivacyPolicyApprovalState mApprovalStatus;
    private DeviceType mDeviceType;
    private ITrackingService.IActivateDeviceCallback mActivateDeviceCallback;
    private TrackingManager mTrackingManager;
    private RegistrationManager mRegistrationManager;
    /**
     * Released by whichever result callback arrives first; with a count of one, a later countDown
     * leaves it at zero.
     */
    private CountDownLatch mLatch = null;
    private final Context mContext;
    /**
     * Taken from the TrackingManager at construction; every call to the caller's callback is
     * posted here.
     */
    private final Handler mMainQueue;
    private TaskScheduler mTaskScheduler;
    private EventManager mEventManager;

    public RegistrationCmd(String pin, PrivacyPolicyApprovalState approvalStatus, DeviceType deviceType,
                           ITrackingService.IActivateDeviceCallback activateDeviceCallback, RegistrationManager reg,
                           TrackingManager tracking, Context context,
                           TaskScheduler taskScheduler, EventManager eventManager) {
        mTrackingManager = tracking;
        mTaskScheduler = taskScheduler;
        mEventManager = eventManager;
        mLatch = new CountDownLatch(1);
        mActivateDeviceCallback = activateDeviceCallback;
        mRegistrationManager = reg;
        mPin = pin;
        mApprovalStatus = approvalStatus;
        mDeviceType = deviceType;
        mContext = context;
        mMainQueue = mTrackingManager.getMainQueue();
    }

    @Override
    public void run() {
        try {
            // this will block until the 'activation' has been completed
            mRegistrationManager.activateDevice(mPin, mApprovalStatus, mDeviceType, new ITrackingService.IActivateDeviceCallback() {
                @Override
                public void onError(int errorId) {
                    // Copied into a final local so the posted Runnable below can capture it.
                    final int error = errorId;
                    // The device was not registered properly, an so we need to reset the state, so the user needs to activate again
                    CommonUtils.resetAppInstallationId(mContext);

                    // and then we are back at NotRegistered, since we failed registering and thus need to go back to the start-screen of the app
                    mTrackingManager.setState(new NotRegistered(mTrackingManager));
                    // Posted after the state change, so the state is already NotRegistered when
                    // the caller's onError is queued.
                    mMainQueue.post(new Runnable() {
                        @Override
                        public void run() {
                            mActivateDeviceCallback.onError(error);
                        }
                    });
                    mLatch.countDown();
                }

                @Override
                public void onSuccess() {
                    // since we are registered now, we need to transition into Running
                    mTrackingManager.setState(new Running(mTrackingManager));
                    uploadLogfileWithHeaderInfo();

                    // now the whole tracking is initialized and can be started!
                    mContext.startService(new Intent(CommonValues.START_SERVICE).setClass(mContext, GacelaService.class));
                    // The caller hears of success only after the Running state, the logging and
                    // upload chain and the service start have all been requested.
                    mMainQueue.post(new Runnable() {
                        @Override
                        public void run() {
                            mActivateDeviceCallback.onSuccess();
                        }
                    });
                    mLatch.countDown();
                }
            });
            // Returns once either callback has counted down; if activateDevice delivers its result
            // synchronously, the latch is already at zero and this does not wait.
            mLatch.await();
        } catch (InterruptedException ie) {
            // If the wait is interrupted, the activation result is not awaited: the state falls
            // back to NotRegistered and the caller receives the activationUndefinedError string
            // resource id as its error, without the installation id being reset.
            mTrackingManager.setState(new NotRegistered(mTrackingManager));
            mMainQueue.post(new Runnable() {
                @Override
                public void run() {
                    mActivateDeviceCallback.onError(R.string.activationUndefinedError);
                }
            });
            LeoLog.e(sLOG_TAG, CommonUtils.getErrorMessage(ie));
        }
    }

    /**
     * Adds an INFO event recording the registration under the current user's id, then runs
     * LoggingTask immediately. The observer starts UploadTask only after it gets an update for the
     * logging task.
     */
    private void uploadLogfileWithHeaderInfo() {
        mEventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO, "Device registered", CommonUtils.getCurrentUser().getId()));
        mTaskScheduler.runImmediately(LoggingTask.class, new TaskObserver() {
            @Override
            public void update(ServiceTask task) {
                // the LoggingTask has completed - we can now start the UploadTask
                if (task instanceof LoggingTask) {
                    mTaskScheduler.runImmediately(UploadTask.class);
                }
            }
        });
    }
}
