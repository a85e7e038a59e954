/*
 * Periodically turns the trace events tracked by the EventManager into CSV logfiles in the app's
 * private file storage, with separate logfiles for each user id. Each run of work skips when the
 * app is unconfigured or no events wait. Otherwise it takes the shared lock, restores prefixed
 * .bak logfiles whose header is valid, and drains the tracked event list in blocks built by
 * getEventsByUserId. Each block holds events of one user and is sized against the max logfile
 * length, header included. writeEventsDown appends the block to that user's newest logfile when it
 * fits and has a matching config file and app version; otherwise it starts a new file with a
 * header from generateLogFileHeader and a name carrying a persisted sequence number. The fields
 * eventsToLog, currentTraceEventUserId and lastTraceEventUserId carry state between these calls
 * within one run.
 */
package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.events.TraceEvent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import net.iharder.Base64;

/**
 * Runs as a repeating task whose lock is handed in from outside through setLock, which must happen
 * before work is first called, since work calls tryLock on that field.
 */
public class LoggingTask extends AbstractServiceTaskImpl implements SynchronizedTask {

    private static final String LOG_TAG = LoggingTask.class.getName();
    private final LoggingTaskValues loggingTaskValues;
    private final EventManager eventManager;
    /**
     * Shared lock guarding the log files; work holds it while recovering, reading and writing them
     * and releases it in a finally block.
     */
    private Lock lock;
    /**
     * Events still to be written in the current run; getEventsByUserId removes them from the front
     * and puts an event back at index 0 when it belongs to the next block.
     */
    List<TraceEvent> eventsToLog;
    /**
     * User id of the block most recently built by getEventsByUserId; work reads it after that call
     * to pass it to writeEventsDown, and getFixedContentSize uses it to size the header.
     */
    private String currentTraceEventUserId;
    /**
     * User id of the events already in the current block; null or empty marks the start of a
     * block, so the next event sets it.
     */
    private String lastTraceEventUserId;

    /**
     * Uses the shared EventManagerImpl instance for this context and builds its own
     * LoggingTaskValues.
     */
    protected LoggingTask(Context context) {
        super(context);

        loggingTaskValues = new LoggingTaskValues(context);
        eventManager = EventManagerImpl.getInstance(context);
    }

    /**
     * Takes both collaborators from the caller so they can be replaced, as getNewInstanceForTest
     * does.
     */
    protected LoggingTask(Context context, LoggingTaskValues loggingTaskValues, EventManager eventManager) {
        super(context);

        this.loggingTaskValues = loggingTaskValues;
        this.eventManager = eventManager;
    }

    public static LoggingTask getNewInstanceForTest(Context context, LoggingTaskValues loggingTaskValues, EventManager eventManager) {
        return new LoggingTask(context, loggingTaskValues, eventManager);
    }

    @Override
    public Lock getLock() {
        return lock;
    }

    @Override
    public void setLock(Lock lock) {
        this.lock = lock;
    }

    @Override
    public int getInitialDelay() {
        // The first run waits one full logging interval, the same as the delay between runs.
        return getInterval();
    }

    @Override
    public int getInterval() {
        return CommonValues.LOGGING_TASK_INTERVAL;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.INVALID};
    }

    @Override
    public void work() throws TaskException {

        // Returning here leaves tracked events untouched until a run where the app is configured.
        if (!Configuration.isConfigured()) {
            return;
        }

        if (!eventManager.eventsAvailable()) {
            return;
        }

        try {
            // If the lock is not acquired within tryLockTime seconds, this run fetches and writes
            // no events.
            if (lock.tryLock(tryLockTime, TimeUnit.SECONDS)) {
                try {

                    // restore logfiles from backup files
                    this.recoverContentFromBakFiles();

                    // get events, which are currently in store
                    eventsToLog = eventManager.getCurrentlyTrackedEvents();

                    // Each pass writes one block of a single user's events that fit into one
                    // logfile. Every pass removes at least one event: disabled ones are dropped, a
                    // lone event too big for an empty file is dropped, and otherwise at least one
                    // is accepted before any is put back, so the loop ends.
                    while (eventsToLog.size() > 0) {
                        // Java evaluates arguments left to right, so getEventsByUserId runs first
                        // and sets currentTraceEventUserId to the block's user id before the field
                        // is read for the second argument.
                        this.writeEventsDown(this.getEventsByUserId(), this.currentTraceEventUserId);

                        // reset last trace event user id, so the next block of events starts with its own user id.
                        // For every userId, a new logfile with different Header, file name etc. must be generated.
                        lastTraceEventUserId = "";
                    }

                } catch (Exception exception) {
                    // Any exception while recovering or writing ends this run's loop; it is logged
                    // and also reported through the EventManager as an ERROR service event.
                    String errorMessage = "Error while writing logfiles. " + CommonUtils.getErrorMessage(exception);
                    LeoLog.e(LOG_TAG, errorMessage);
                    eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                            CommonUtils.getCurrentUser().getId()));
                } finally {
                    // Reached only after tryLock succeeded, since this finally belongs to the
                    // locked branch.
                    this.lock.unlock();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting for the lock leaves work as a TaskException.
            throw new TaskException(e);
        }
    }

    private StringBuilder getEventsByUserId() throws IOException {
        StringBuilder csvListOfEventsByCurrentUserId = new StringBuilder();
        StringBuffer currentCsvLine = new StringBuffer();

        while (eventsToLog.size() > 0) {

            // Get next event from the first position in the list.
            TraceEvent currentEvent = eventsToLog.remove(0);
            // Events of disabled types are removed here and never written.
            if (!Configuration.isEnabled(currentEvent.getEventType())) {
                continue;
            }

            currentTraceEventUserId = currentEvent.getUserId();

            // no previous user id found. Therefore, currentTraceEventUserId is set as lastTraceEventUserId.
            if (lastTraceEventUserId == null || lastTraceEventUserId.length() <= 0) {
                this.lastTraceEventUserId = currentTraceEventUserId;
            }

            // break method execution, since complete 'block' of trace events with the same user id has been collected.
            if (!currentTraceEventUserId.equals(lastTraceEventUserId)) {
                // Restores the block's user id, because work passes this field to writeEventsDown.
                // The event goes back to the list, so it starts the next user's block.
                currentTraceEventUserId = lastTraceEventUserId;
                eventsToLog.add(0, currentEvent);
                break;
            }

            // At this point currentCsvLine holds only the candidate line, because it is emptied
            // after each accepted line.
            currentCsvLine.append(currentEvent.toCsvLine());
            currentCsvLine.append("\r\n");

            // address max logfile size
            boolean breakLoop = csvListOfEventsByCurrentUserId.toString().getBytes().length + currentCsvLine.toString().getBytes().length + getFixedContentSize() > loggingTaskValues.getMaxLogfileLength();
            if (!breakLoop) {
                // Rebuilds the candidate line before adding it to the block; currentCsvLine is
                // then cleared for the next event.
                currentCsvLine = new StringBuffer().append(currentEvent.toCsvLine());
                currentCsvLine.append("\r\n");

                LeoLog.d(LOG_TAG, "Log event '" + currentEvent.toCsvLine() + " with user id: " + currentEvent.getUserId());
                csvListOfEventsByCurrentUserId.append(currentCsvLine);

                currentCsvLine.delete(0, currentCsvLine.length());

                lastTraceEventUserId = currentEvent.getUserId();
            } else {
                LeoLog.d(LOG_TAG, "Max logfile size is reached. Number of events to log still: " + eventsToLog.size());
                // The event goes to the next file, unless it would not even fit into an empty one.
                if (csvListOfEventsByCurrentUserId.length() > 0) {
                    eventsToLog.add(0, currentEvent);
                }
                break;
            }
        }
        return csvListOfEventsByCurrentUserId;
    }

    /**
     * Writes one block into a logfile for the given user. Appending to the user's newest matching
     * logfile requires that file to be non-empty, to stay within the MAX_DATA_FILE_LENGTH setting
     * together with the block, and to contain the current LEOVersion entry. Otherwise a new header
     * plus the block go to a freshly named file. Example: limit 50000, existing 49000 bytes and
     * block 1500 bytes give 50500, so a new file is started.
     */
    private void writeEventsDown(final StringBuilder csvListOfEventsByCurrentUserId, final String currentTraceEventUserId) throws IOException {

        boolean appendToExistingLogFile = false;
        StringBuilder logFileContent = new StringBuilder();

        // This whole-file limit is a separate value from getMaxLogfileLength, which bounds the
        // block built by getEventsByUserId.
        int maxDatafilelength = Configuration.getIntSetting(CommonValues.MAX_DATA_FILE_LENGTH, CommonValues.DEFAULT_LOG_SIZE);

        // just skip this method and don't throw an error or exception
        if (csvListOfEventsByCurrentUserId.length() <= 0 || currentTraceEventUserId.length() <= 0 || csvListOfEventsByCurrentUserId == null || currentTraceEventUserId == null) {
            return;
        }

        // Read log file, matching userId, if there is one
        String logfileName = getLatestLogFilenameWithCurrentConfigVersionForCurrentUserId(currentTraceEventUserId);

        String currentLogFileContent = "";
        // An empty name means no logfile of this user matches the current config file, so a new
        // one is created.
        if (logfileName.length() > 0) {

            currentLogFileContent = IOUtils.readFileFromBaseDir(context, logfileName, true);

            // new events are appended to the current log file
            if (currentLogFileContent.getBytes().length + csvListOfEventsByCurrentUserId.toString().getBytes().length <= maxDatafilelength &&
                    currentLogFileContent.length() > 0) {

                appendToExistingLogFile = true;
            } else {
                // old log file is full, new file must be created
                logfileName = "";
            }

            // Check if the app version in the header of the current log file is still up to date.
            // If not, all new logs must be written to a new log file with a new log file header.
            String appVersionEntry = String.format("LEOVersion=%s", loggingTaskValues.getAppVersion());
            if (!currentLogFileContent.contains(appVersionEntry)) {
                appendToExistingLogFile = false;
            }
        }

        if (appendToExistingLogFile) {
            logFileContent.append(currentLogFileContent);
            logFileContent.append(csvListOfEventsByCurrentUserId);
        } else {
            logFileContent.append(generateLogFileHeader(currentTraceEventUserId));
            logFileContent.append(csvListOfEventsByCurrentUserId);
            // Generating the name advances the persisted sequence number, so it happens only when
            // a new file is actually started.
            logfileName = generateLogNewFileName();
        }

        // In the append branch the name is the existing file, so its content is rewritten as old
        // content followed by the block.
        if (logfileName.length() > 0) {
            LeoLog.d(LOG_TAG, "Writing events to new logfile: " + logfileName);
            IOUtils.writeFileToBaseDir(context, logfileName, logFileContent.toString().getBytes(), true);
        }
    }

    /**
     * Returns the prefixed logfile with the highest sequence number among those whose header names
     * the current config file and which contain this user's USER entry, or an empty string if none
     * does. The number is the third underscore-separated part of the name, e.g. 00012 gives 12.
     * Comparing it before the header checks avoids reading files that could not win.
     */
    private String getLatestLogFilenameWithCurrentConfigVersionForCurrentUserId(final String userId) throws IOException {

        String logFoundName = "";

        String[] filesInBasePath = context.fileList();
        for (String currentLogFileName : filesInBasePath) {

            // ignore other Files, except Logfiles

            if (!currentLogFileName.startsWith(CommonValues.LOG_PREFIX)) {
                continue;
            }

            // Until a first match exists there is no number to compare against, so every prefixed
            // file is checked.
            if (logFoundName.length() == 0) {

                if (!logFileHasCurrentConfigVersion(currentLogFileName) || !logFileHasCurrentUserId(currentLogFileName, userId)) {
                    continue;
                }

                logFoundName = currentLogFileName;
            } else {

                // Only a logfile with a higher sequence number than the one found so far is considered.
                int currentSequenceNumber = Integer.valueOf((logFoundName.split("_")[2]));
                int newSequenceNumber = Integer.valueOf(currentLogFileName.split("_")[2]);

                if (currentSequenceNumber >= newSequenceNumber) {
                    continue;
                }

                // continue, if logfile is valid and properties have been set correctly
                if (!logFileHasCurrentConfigVersion(currentLogFileName) || !logFileHasCurrentUserId(currentLogFileName, userId)) {
                    continue;
                }

                logFoundName = currentLogFileName;
            }
        }
        return logFoundName;
    }

    private boolean logFileHasCurrentUserId(final String currentLogFileName, String userId) throws IOException {
        String currentLogFileContent = IOUtils.readFileFromBaseDir(context, currentLogFileName, true);

        // Matches the USER entry as a substring anywhere in the file content, not only in the
        // header.
        boolean foundMatchingUserId = currentLogFileContent.contains(String.format("USER=%s", userId));
        return foundMatchingUserId;
    }

    /**
     * Reads the header line, the text before the first CRLF, splits it at commas and looks for a
     * CONFFILE entry whose value equals the configured config file name, ignoring case. Empty
     * files and read errors count as no match, and read errors are also logged.
     */
    private boolean logFileHasCurrentConfigVersion(final String currentLogFileName) {

        boolean logFileHasCurrentConfigFileVersion = false;

        try {
            String currentLogFileContent = IOUtils.readFileFromBaseDir(context, currentLogFileName, true);
            if (currentLogFileContent.length() <= 0) {
                return false;
            }

            // log file header
            String[] header = currentLogFileContent.split("\r\n");
            String[] headerArray = header[0].split(",");

            for (String currentParameterLine : headerArray) {
                if (!currentParameterLine.startsWith("CONFFILE")) {
                    continue;
                }

                // Takes the text between the first and second equals sign of the entry as the file
                // name.
                String actualConfigFileName = currentParameterLine.split("=")[1];
                String configFileNameToCompare = loggingTaskValues.getSetting(loggingTaskValues.getConfigVersion(),
                        loggingTaskValues.getDefaultConfigFileName());
                if (!actualConfigFileName.equalsIgnoreCase(configFileNameToCompare)) {
                    continue;
                }

                logFileHasCurrentConfigFileVersion = true;
            }
        } catch (IOException exception) {
            LeoLog.e(LOG_TAG, "Error while reading logfileversion from logfile '" + currentLogFileName + "'. " + CommonUtils.getErrorMessage(exception));
        }

        return logFileHasCurrentConfigFileVersion;
    }

    /**
     * Reads the last used sequence number from the sequence file. A missing file silently yields
     * 0. Any other read error, and any text that is not an integer, is logged and reported as an
     * ERROR event and also yields 0.
     */
    private int getCurrentSequenceNumber() {
        int currentSequenceNumber;

        String currentSequenceNumberAsString = "";

        try {
            currentSequenceNumberAsString = IOUtils.readFileFromBaseDir(context, CommonValues.LOG_SEQUENCE_FILE, false);
        } catch (IOException exception) {

            // a missing sequence file is not reported as error
            if (!(exception instanceof FileNotFoundException)) {
                String errorMessage = "Error while reading sequence number from sequence file. Using '0' as new default sequence number. "
                        + CommonUtils.getErrorMessage(exception);
                LeoLog.e(LOG_TAG, errorMessage);
                eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                        CommonUtils.getCurrentUser().getId()));
            }
            currentSequenceNumberAsString = "0";
        }

        try {
            currentSequenceNumber = Integer.valueOf(currentSequenceNumberAsString);
        } catch (NumberFormatException exception) {
            String errorMessage = String.format("Error while reading converting string '%s' into integer in order to generate logfile sequence number. Using '0' as new default " +
                    "sequence number. " +
                    CommonUtils.getErrorMessage(exception), currentSequenceNumberAsString);
            LeoLog.e(LOG_TAG, errorMessage);
            eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                    CommonUtils.getCurrentUser().getId()));
            currentSequenceNumber = 0;
        }
        return currentSequenceNumber;
    }

    /**
     * Write failures are logged and reported, not thrown, so naming a new file goes on even if the
     * counter was not saved.
     */
    private void setSequenceNumber(int newSequenceNumber) {
        try {
            IOUtils.writeFileToBaseDir(context, CommonValues.LOG_SEQUENCE_FILE, Integer.toString(newSequenceNumber).getBytes(),
                    false);
        } catch (IOException exception) {
            String errorMessage = "Error while writing sequence number to file. " + CommonUtils.getErrorMessage(exception);
            LeoLog.e(LOG_TAG, errorMessage);
            eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                    CommonUtils.getCurrentUser().getId()));
        }
    }

    /**
     * Advances the persisted counter before building the name, so each call uses up one number.
     * Example: stored 41 writes 42 and returns prefix, datestamp, _, FMS id, _, 00042. %05d pads
     * to at least five digits, and Locale.ENGLISH keeps ASCII digits.
     */
    protected String generateLogNewFileName() {

        int currentSequenceNumber = getCurrentSequenceNumber();
        setSequenceNumber(currentSequenceNumber + 1);

        String logFileName = new StringBuilder(loggingTaskValues.getPrefix())
                .append(loggingTaskValues.getDatestamp())
                .append("_")
                .append(loggingTaskValues.getFMSId())
                .append("_")
                .append(String.format(Locale.ENGLISH, "%05d", currentSequenceNumber + 1))
                .toString();

        return logFileName;
    }

    /**
     * Builds the single header line: '#', then comma-separated KEY=value entries, ending with
     * CRLF. The LEOVersion, CONFFILE and USER entries are what writeEventsDown and the logfile
     * lookups search for, so their keys and formats must stay in step with those checks.
     */
    protected String generateLogFileHeader(String userId) {
        StringBuilder logFileHeader = new StringBuilder();

        logFileHeader.append("#")
                .append("LEOVersion")
                .append("=")
                .append(loggingTaskValues.getAppVersion())

                .append(",")
                .append("OS")
                .append("=")
                .append(CommonValues.OS_CLIENT_NAME)
                .append("/")
                .append(loggingTaskValues.getBuildReleaseVersion())

                .append(",")
                .append("MANUFACTURER=")
                .append(loggingTaskValues.getBuildManufacturer())

                .append(",")
                .append("MODEL=")
                .append(loggingTaskValues.getBuildModel())

                .append(",")
                .append("CONFFILE")
                .append("=")
                .append(loggingTaskValues.getSetting(loggingTaskValues.getConfigVersion(), loggingTaskValues.getDefaultConfigFileName()))

                .append(",")
                .append("LOGFILE")
                .append("=")
                .append(loggingTaskValues.getLogfileName())

                .append(",")
                .append("GROUPOS=")
                .append(loggingTaskValues.getGroupOS())

                .append(",")
                .append("TIMEZONE=")
                .append(loggingTaskValues.getTimezone())

                .append(",")
                .append("HOUSEHOLD=")
                .append(loggingTaskValues.getSetting(loggingTaskValues.getGfKHHID(), loggingTaskValues.getPlaceHolderGfKHHID()))

                .append(",")
                .append("USER=")
                .append(userId)

                .append(",")
                .append("HAS_USER_IDENTIFICATION=")
                .append(Boolean.FALSE)

                .append(",")
                .append("NETWORK=")
                .append(loggingTaskValues.getNetwork())

                .append(",")
                .append("SIZE=")
                .append(loggingTaskValues.getSize())

                .append(",")
                .append("TYPE=");
        // TYPE takes the tablet value when the boolean setting named by getDeviceIsTablet is true,
        // otherwise the smartphone value.
        if (loggingTaskValues.getBooleanSetting(loggingTaskValues.getDeviceIsTablet()))
            logFileHeader.append(loggingTaskValues.getDeviceTypeTabletValue());
        else
            logFileHeader.append(loggingTaskValues.getDeviceTypeSmartphoneValue());

        logFileHeader.append(",")
                .append("ANDROIDID")
                .append("=")
                .append(loggingTaskValues.getAndroidId());

        // The advertising ID is written only when the info is available and limit ad tracking is
        // off; otherwise a fixed placeholder ID is written. When the info is missing, the limit
        // flag is written as false.
        AdvertisingIdClient.Info googlePlayServicesInfo = loggingTaskValues.getAdvertisingIdInfo();
        boolean limitAdTrackingEnabled = googlePlayServicesInfo != null && googlePlayServicesInfo.isLimitAdTrackingEnabled();
        if(googlePlayServicesInfo != null && !limitAdTrackingEnabled) {
            logFileHeader.append(",")
                    .append("ADVERTISERID")
                    .append("=")
                    .append(googlePlayServicesInfo.getId());
        }
        else {
            logFileHeader.append(",")
                    .append("ADVERTISERID")
                    .append("=")
                    .append("00000000-0000-0000-0000-000000000000");
        }

        logFileHeader.append(",")
                .append("ADVERTISERID_LIMIT_AD_TRACKING_ENABLED")
                .append("=")
                .append(limitAdTrackingEnabled)

                .append(",")
                .append("DEVICE")
                .append("=")
                .append(loggingTaskValues.getBuildDevice())

                .append(",")
                .append("SERIAL")
                .append("=")
                .append(loggingTaskValues.getBuildSerial())

                .append(",")
                .append("DEPRECATEDDEVICEID")
                .append("=")
                .append(loggingTaskValues.getDeprecatedDeviceId())

                .append("\r\n");

        return logFileHeader.toString();
    }

    /**
     * Scans the app's private files for prefixed names ending in .bak and tries to restore each
     * one. This runs before events are fetched, so restored logfiles are already in place when
     * writeEventsDown looks for a file to append to.
     */
    private void recoverContentFromBakFiles() {

        String[] filesInBasePath = context.fileList();
        for (String currentFilename : filesInBasePath) {
            if (!currentFilename.startsWith(CommonValues.LOG_PREFIX)) {
                continue;
            }

            if (!currentFilename.endsWith(".bak")) {
                continue;
            }

            LeoLog.d(LOG_TAG, String.format("Try recovering logfile '%s'.", currentFilename));
            recoverContentFromLogfile(currentFilename);
        }
    }

    /**
     * A .bak file that cannot be read is deleted and reported. One with a valid header is written
     * back under its name with .bak removed, and an INFO event is sent. One with an invalid header
     * is reported, its content is sent Base64-encoded in an INFO event, and the file is deleted.
     */
    private void recoverContentFromLogfile(String filename) {
        String logfileContent;

        try {
            logfileContent = IOUtils.readFileFromBaseDir(context, filename, true);
        } catch (IOException exception) {
            String errorMessage = String.format("Cannot recover content from logfile '%s'. Deleting broken logfile '%s.", filename,
                    CommonUtils.getErrorMessage(exception));
            context.deleteFile(filename);
            LeoLog.e(LOG_TAG, errorMessage);
            eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                    CommonUtils.getCurrentUser().getId()));
            return;
        }

        // log file content seems to be valid, therefore we create a new file from the content
        if (logfileContentIsValid(logfileContent)) {
            try {
                // replace removes every .bak occurrence in the name, not only the suffix.
                IOUtils.writeFileToBaseDir(context, filename.replace(".bak", ""), logfileContent.getBytes(),
                        true);
                String recoverSuccess = String.format("Recovered logfile '%s'", filename);
                eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO, recoverSuccess,
                        CommonUtils.getCurrentUser().getId()));
            } catch (IOException exception) {
                String errorMessage = String.format("Error while writing recovered logfile '%s'. %s", filename,
                        CommonUtils.getErrorMessage(exception));
                LeoLog.e(LOG_TAG, errorMessage);
                eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                        CommonUtils.getCurrentUser().getId()));
            }
        } else {
            String errorMessage = String.format(
                    "Recovered content of logfile '%s' is not valid. Passing it into a service info event as base 64 encoded string. " +
                            "Deleting invalid logfile '%s'.", filename, filename);

            eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, errorMessage,
                    CommonUtils.getCurrentUser().getId()));
            LeoLog.e(LOG_TAG, errorMessage);

            String logfileContentInBase64 = "";
            if (logfileContent != null) {
                logfileContentInBase64 = Base64.encodeBytes(logfileContent.getBytes());
            }
            eventManager.add(new ServiceEvent(ServiceEvent.ServiceEventType.INFO,
                    String.format("Base64 encoded content of broken logfile '%s': '%s'", filename, logfileContentInBase64),
                    CommonUtils.getCurrentUser().getId()));
            context.deleteFile(filename);
        }
    }

    private boolean logfileContentIsValid(final String logfileContent) {
        return CommonUtils.headerOfLogfileContentIsValid(logfileContent);
    }

    /**
     * Size of the log file header, which every logfile contains in addition to the trace events.
     */
    private int getFixedContentSize() {
        // Builds the header for the current block's user, so the size includes that user id; bytes
        // are counted in the platform default charset.
        return generateLogFileHeader(currentTraceEventUserId).getBytes().length;
    }
}
