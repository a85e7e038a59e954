/*
 * Sends a device registration to the backend and turns the answer into success or an error string
 * id for the caller. activateDevice checks the PIN and the network first. It then builds the URL
 * from the registration URL setting, the common HttpUtils parameters, the encoded PIN, the device
 * type and the approval state, posts it, and parses a JSON body when the answer is HTTP 200. Only
 * SUCCESSFULLY_REGISTERED persists the valid-registration flag; every other outcome, including an
 * exception, ends in onError.
 */
package com.soltenix.mobilemonitor.tracking.registration;

import android.content.Context;

import com.google.gson.Gson;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.service.DeviceType;
import com.soltenix.mobilemonitor.service.PrivacyPolicyApprovalState;
import com.soltenix.mobilemonitor.service.tracking.ITrackingService;

import java.net.URLEncoder;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registers the device with the panel PIN at REGISTRATIONURL and keeps the registration
 * (VALIDREGISTRATION).
 */
@Singleton
public class RegistrationManager {

    private static final String LOG_TAG = RegistrationManager.class.getName();
    private final Context context;
    private final IConfiguration configuration;

    @Inject
    public RegistrationManager(final Context context, final IConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /**
     * Blocks until the backend answered; the callback gets the id of the error string to show.
     */
    public void activateDevice(final String pin, final PrivacyPolicyApprovalState approvalState, final DeviceType deviceType,
                               final ITrackingService.IActivateDeviceCallback callback) {
        // An invalid PIN is rejected before any network check or request.
        if (!CommonUtils.isValidToken(pin)) {
            callback.onError(R.string.activationInvalidPin);
            return;
        }
        if (!CommonUtils.isNetworkingAvailable(context)) {
            callback.onError(R.string.NETnotallowed);
            return;
        }
        try {
            // Only the PIN is URL-encoded, as UTF-8. deviceType and approvalState are appended as
            // their toString() values without encoding.
            String url = configuration.getSetting(CommonValues.REGISTRATION_URL) + HttpUtils.getUrlParameter(context)
                    + "&token=" + URLEncoder.encode(pin, "UTF-8")
                    + "&deviceType=" + deviceType
                    + "&privacyPolicyApproval=" + approvalState;
            HttpUtils.HttpResponse response = HttpUtils.post(url, null, context);
            // A non-200 code or a null body gives a null registration, and so a null status that
            // falls through to the undefined-error branch. For example, a 500 answer logs
            // "Registration failed with status null." followed by the response message.
            HttpUtils.RegistrationResponse registration = response.getCode() == 200 && response.getContent() != null
                    ? new Gson().fromJson(new String(response.getContent()), HttpUtils.RegistrationResponse.class)
                    : null;
            HttpUtils.RegistrationResponse.Status status = registration == null ? null : registration.status;
            if (status == HttpUtils.RegistrationResponse.Status.SUCCESSFULLY_REGISTERED) {
                // Persisted before onSuccess, so the registration already counts as valid when the
                // callback runs.
                configuration.persist(context, CommonValues.REGISTRATION_VALID_TOKEN, true);
                callback.onSuccess();
            } else if (status == HttpUtils.RegistrationResponse.Status.TOKEN_UNKNOWN) {
                callback.onError(R.string.activationTokenUnknown);
            } else if (status == HttpUtils.RegistrationResponse.Status.DEVICE_ALREADY_REGISTERED) {
                callback.onError(R.string.activationDeviceAlreadyRegistered);
            } else {
                // Also reached for any status value other than the three handled above.
                LeoLog.e(LOG_TAG, "Registration failed with status " + status + ". " + response.getMessage());
                callback.onError(R.string.activationUndefinedError);
            }
        } catch (Exception e) {
            // Covers failures in encoding, in the HTTP call and in JSON parsing alike; the caller
            // only sees the generic error id.
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
            callback.onError(R.string.activationUndefinedError);
        }
    }
}
