/*
 * Ties this event receiver to FingerprintService by returning that class, logging thread
 * information on each lookup.
 */
package unnamed;

import com.cyvinex.mwsdk.FingerprintService;

/**
 * Fingerprint broadcast receiver
 */
public class FingerprintServiceProvider extends AbstractEventReceiver {

    @Override
    public Class<FingerprintService> getServiceClass() {
        SdkUtils.logWithThreadInfo("FingerprintBCR");
        return FingerprintService.class;
    }
}
