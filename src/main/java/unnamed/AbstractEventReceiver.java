package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the service that handles the received alarm or event.
 */
public abstract class AbstractEventReceiver extends BroadcastReceiver {

    public abstract Class<?> getServiceClass();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        context.startService(new Intent(context, getServiceClass()).setAction(intent.getAction()));
    }
}
