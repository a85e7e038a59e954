package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Runs once per installation when the configuration asks for a recovery (RECOVERYSEQUENCENUMBER):
 * the log file numbering continues from that number, so that log files of the recovered time span
 * (RECOVERYTIMESPANSTARTDATE to RECOVERYTIMESPANENDDATE) are not given numbers the backend already
 * has. RECOVERYTASKALREADYRUN keeps it from running again.
 */
public class RecoveryTask extends AbstractServiceTaskImpl {

    private final IConfiguration configuration;
    private final EventManager eventManager;

    @Inject
    public RecoveryTask(final Context context, final IConfiguration configuration, final EventManager eventManager) {
        super(context);
        this.configuration = configuration;
        this.eventManager = eventManager;
    }

    @Override
    protected void work() throws TaskException {
        if (configuration.getBooleanSetting(CommonValues.RECOVERY_TASK_ALREADY_RUN)
                || !configuration.valueForKeyWasSet(CommonValues.RECOVERY_SEQUENCE_NUMBER)) {
            return;
        }
        int sequenceNumber = configuration.getIntSetting(CommonValues.RECOVERY_SEQUENCE_NUMBER, 0);
        try {
            IOUtils.writeFileToBaseDir(context, CommonValues.LOG_SEQUENCE_FILE, Integer.toString(sequenceNumber).getBytes(), false);
        } catch (IOException e) {
            throw new TaskException(e);
        }
        configuration.persist(context, CommonValues.RECOVERY_TASK_ALREADY_RUN, true);
        eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO,
                String.format("Recovery from %s to %s, log files continue after number %s",
                        configuration.getSetting(CommonValues.RECOVERY_TIME_SPAN_START_DATE),
                        configuration.getSetting(CommonValues.RECOVERY_TIME_SPAN_END_DATE), sequenceNumber),
                CommonUtils.getCurrentUser().getId()));
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.INVALID};
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    public int getInterval() {
        return 0;
    }

    @Override
    public int getInitialDelay() {
        return 0;
    }
}
