/*
 * Keeps the latest signal-strength reading from the telephony framework, wrapped by a factory, in
 * one shared instance. Telephony callbacks store it through onSignalStrengthsChanged, and callers
 * read it with getSignalStrength. Both accessors synchronize on the instance, so a reader sees the
 * most recent write.
 */
package com.soltenix.mobilemonitor.listeners;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;

import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.common.signalstrength.SignalStrengthWrapper;
import com.soltenix.mobilemonitor.common.signalstrength.SignalStrengthWrapperFactory;

public final class SignalStrengthListener extends PhoneStateListener {
    private static final String LOG_TAG = SignalStrengthListener.class.getName();
    /**
     * Created lazily by getInstance. Only the Context from the first call is used; later calls
     * ignore their argument.
     */
    private static SignalStrengthListener instance;

    /**
     * Null until the first callback arrives, so getSignalStrength can return null.
     */
    private SignalStrengthWrapper signalStrength = null;
    private final SignalStrengthWrapperFactory wrapperFactory;

    private SignalStrengthListener(Context ctx) {
        wrapperFactory = SignalStrengthWrapperFactory.getInstance(ctx);

        LeoLog.d(LOG_TAG, "initialized");
    }

    public static synchronized SignalStrengthListener getInstance(Context ctx) {
        if (instance == null) {
            instance = new SignalStrengthListener(ctx);
        }
        return instance;
    }

    /**
     * This method should only be used by test methods to get a new SignalStrengthListener instance.
     * It should not be used by productive implementation.
     */
    public static synchronized SignalStrengthListener getNewInstanceForTest(Context ctx) {
        // Replaces the shared instance, so later getInstance calls return this new object as well.
        instance = new SignalStrengthListener(ctx);
        return instance;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Log.d(LOG_TAG, String.format("Signal strength update received - %s", signalStrength));
        setSignalStrength(wrapperFactory.create(signalStrength));
    }

    public synchronized SignalStrengthWrapper getSignalStrength() {
        return signalStrength;
    }

    private synchronized void setSignalStrength(SignalStrengthWrapper signalStrength) {
        this.signalStrength = signalStrength;
    }
}
