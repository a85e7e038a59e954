package unnamed;

import com.cyvinex.mwsdk.ConfigHandlerService;

/**
 * Takes the configuration download alarm.
 */
public class ConfigHandlerReceiver extends AbstractEventReceiver2 {

    @Override
    public Class<ConfigHandlerService> getServiceClass() {
        return ConfigHandlerService.class;
    }
}
