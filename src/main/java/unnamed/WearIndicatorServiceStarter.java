/*
 * Supplies WearIndicatorService as the service class for the inherited receiver logic, logging
 * thread details when debugEnabled is set.
 */
package unnamed;

import com.cyvinex.mwsdk.WearIndicatorService;

public class WearIndicatorServiceStarter extends AbstractEventReceiver {
    @Override
    public Class<WearIndicatorService> getServiceClass() {
        SdkUtils.logWithThreadInfo("WearIndicatorBCR");
        return WearIndicatorService.class;
    }
}
