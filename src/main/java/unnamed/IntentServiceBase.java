package unnamed;

import android.app.IntentService;

/**
 * Base of the SDK's intent services.
 */
public abstract class IntentServiceBase extends IntentService {

    public IntentServiceBase(final String name) {
        super(name);
    }
}
