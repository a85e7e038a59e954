package unnamed;

import com.cyvinex.mwsdk.ConfigHandlerService;

/**
 * Takes the configuration download alarm.
 */
public class ConfigHandlerReceiver extends AbstractEventReceiver {

    @Override
    public Class<ConfigHandlerService> getServiceClass() {
        return ConfigHandlerService.class;
    }
}
