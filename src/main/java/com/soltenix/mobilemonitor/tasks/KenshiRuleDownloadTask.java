/*
 * Periodically downloads the Kenshi application rules and replaces the stored rule table with
 * them. work() checks networking and registration, waits for the lock given through setLock, and,
 * when configured, sends an HTTP GET whose JSON body is parsed into ApplicationRules. Each pair of
 * application rule and package name becomes one RuleEntity, which keeps the unsuccessful session
 * count of an earlier entity with the same package and name. Outcomes are recorded as waypoints
 * and in connectionResult and errorMessage, which callers read through the ConnectionTask getters.
 */
package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.app.appusage.AppUsageManager;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.LeoLog;
import com.soltenix.mobilemonitor.database.RuleEntity;
import com.soltenix.mobilemonitor.database.RulesWorker;
import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.quatera.kenshilib.model.ApplicationRules;

import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

public class KenshiRuleDownloadTask extends AbstractServiceTaskImpl implements SynchronizedTask, ConnectionTask {
    private static final String LOG_TAG = KenshiRuleDownloadTask.class.getName();
    /**
     * work() calls tryLock on this without a null check, so setLock must be called before the task
     * runs.
     */
    private Lock lock;
    /**
     * Null until the first run. It becomes FAILED when the preconditions fail and the HTTP result
     * otherwise. It is not updated when the lock is not acquired or the URL is malformed, so it
     * can still hold an earlier run's value, as can errorMessage.
     */
    private ConnectionTask.ConnectionResult connectionResult = null;
    private String errorMessage;

    /**
     * Default interval in seconds: 24 × 60 × 60 = 86,400.
     */
    private final int DEFAULT_ONE_DAY_IN_SECONDS = 24 * 60 * 60;

    protected KenshiRuleDownloadTask(final Context context) {
        super(context);
    }

    public Lock getLock() {
        return lock;
    }

    public void setLock(final Lock lock) {
        this.lock = lock;
    }

    @Override
    protected void work() throws TaskException {
        // Without a network or registration, the task records FAILED and throws at once, without
        // touching the lock.
        if (!CommonUtils.isNetworkingAvailable(context) || !Configuration.isRegistered()) {
            connectionResult = ConnectionTask.ConnectionResult.FAILED;
            throw new TaskException(context.getString(R.string.NETnotallowed));
        }

        try {
            // Waits up to tryLockTime seconds. If the lock is not obtained, the run ends quietly
            // with no request and no change of state. The finally block's unlock sits inside this
            // branch, so it only runs after a successful acquisition.
            if (lock.tryLock(tryLockTime, TimeUnit.SECONDS)) {
                try {
                    // When not configured, the lock is taken and released without any request.
                    if (Configuration.isConfigured()) {
                        HttpUtils.HttpResponse result = HttpUtils.getWithHeaders(CommonUtils.getKenshiUrl(), CommonUtils.getKenshiHeaders(), context);
                        errorMessage = result.getMessage();
                        connectionResult = result.getResult();
                        // Only a 200 response with a body is parsed. Any other response goes to
                        // the failure waypoint below.
                        if (result.getCode() == 200 && result.getContent() != null) {
                            // Existing rules are read before deletion so their counts can carry
                            // over. They are deleted only once the response holds rules, so a
                            // response without rules leaves the table as it was.
                            List<RuleEntity> entities = RulesWorker.Companion.getAll(context);

                            Gson gson = new Gson();
                            String resultString = new String(result.getContent());
                            ApplicationRules rules = gson.fromJson(resultString, ApplicationRules.class);
                            // JSON without an applicationRules array logs a warning and adds a
                            // failure waypoint, and the stored rules are left unchanged.
                            if (rules == null || rules.getApplicationRules() == null) {
                                LeoLog.w(LOG_TAG, "Error in GetKenshiRulesUrl, no rule, result: " +  new String(result.getContent()));
                                WaypointManager.getInstance(getContext()).add(new WaypointManager.Waypoint(WaypointManager.WaypointType.KENSHI_RULES_DOWNLOAD_FAILED, "Content of ruleSet or getApplicationRules is null"));
                            } else {
                                // Rules are deleted as soon as the array exists. If every entry
                                // then fails the null checks below, the table is left empty.
                                RulesWorker.Companion.deleteAllRules(context);
                                for (int i = 0; i < rules.getApplicationRules().length; i++) {
                                    // Entries with a null element, package list or rule set are
                                    // skipped. Each package of a valid entry gets its own
                                    // RuleEntity with the entry's name and rules and that
                                    // package's installed version code.
                                    if (rules.getApplicationRules()[i] != null && rules.getApplicationRules()[i].getPackageNames() != null && rules.getApplicationRules()[i].getRules() != null) {
                                        for (int j = 0; j < rules.getApplicationRules()[i].getPackageNames().length; j++) {
                                            final String pkg = rules.getApplicationRules()[i].getPackageNames()[j];
                                            long versionCode = AppUsageManager.getPackageVersion(context, pkg);

                                            int unsuccessfulSessionCount = 0;
                                            if (entities != null) {
                                                // Example: an old entity (pkg com.a, name R1, count
                                                // 3) and a new rule R1 that lists com.a and com.b
                                                // give com.a the count 3 and com.b the count 0. The
                                                // first match wins.
                                                for (int k = 0; k < entities.size(); k++) {
                                                    if (entities.get(k).getPkg().equals(pkg) &&
                                                            entities.get(k).getName().equals(rules.getApplicationRules()[i].getName())) {
                                                        unsuccessfulSessionCount = entities.get(k).getUnsuccessfulSessionCount();
                                                        LeoLog.w(LOG_TAG, "GetKenshiRulesUrl, pkg=" + pkg + ", using unsuccessfulSessionCount= " + unsuccessfulSessionCount);
                                                        break;
                                                    }
                                                }
                                            }

                                            RuleEntity rule = new RuleEntity(
                                                    rules.getApplicationRules()[i].getName(),
                                                    pkg,
                                                    rules.getApplicationRules()[i].getRules(),
                                                    unsuccessfulSessionCount,
                                                    versionCode
                                            );
                                            RulesWorker.Companion.insertRule(context, rule);
                                            LeoLog.w(LOG_TAG, "i=" + i + ", j=" + j + ", pkg=" + pkg + ", name= " + rules.getApplicationRules()[i].getName() + ", versionCode= " + versionCode + ", unsuccessfulSessionCount= " + unsuccessfulSessionCount);
                                        }
                                    }
                                }

                                // The number reported is the count of application rule entries,
                                // skipped ones included, not the number of inserted entities.
                                WaypointManager.getInstance(getContext()).add(new WaypointManager.Waypoint(WaypointManager.WaypointType.KENSHI_RULES_DOWNLOAD_SUCCESS, "Kenshi rules updated, number of rules: " + rules.getApplicationRules().length));
                            }
                        } else {
                            // The default text covers a 200 response with no body. Any other code
                            // replaces it; for example, 404 gives the HTTP error text ending in
                            // Code '404'.
                            String waypoint =   "Content of response (check config version) is null";
                            if (result.getCode() != 200) {
                                waypoint = "HTTP error while downloading Kenshi rules. Code '" + result.getCode() + "'";
                            }
                            WaypointManager.getInstance(getContext()).add(new WaypointManager.Waypoint(WaypointManager.WaypointType.KENSHI_RULES_DOWNLOAD_FAILED, waypoint));
                        }
                    }
                } catch (MalformedURLException exception) {
                    // A malformed URL is logged and posted as an ERROR service event.
                    // connectionResult and errorMessage keep their earlier values.
                    LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(exception));
                    EventManagerImpl.getInstance(context).add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, CommonUtils.getErrorMessage(exception), CommonUtils.getCurrentUser().getId()));
                } finally {
                    lock.unlock();
                }
            }
        } catch (InterruptedException e) {
            // An interruption while waiting for the lock is rethrown as a TaskException.
            throw new TaskException(e);
        }
    }

    @Override
    public EventType[] getEventTypes() {
        return new EventType[]{EventType.INVALID};
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    protected boolean isHandlerRequired() {
        return false;
    }

    @Override
    public int getInterval() {
        // The setting is in seconds and is converted to milliseconds: the default of 86,400 gives
        // 86,400,000.
        return Configuration.getIntSetting(CommonValues.DOWNLOAD_KENSHI_RULES_INTERVAL,
                 DEFAULT_ONE_DAY_IN_SECONDS) * 1000;
    }

    @Override
    public int getInitialDelay() {
        return 0;
    }
    @Override
    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    @Override
    public void setConnectionResult(final ConnectionResult res) {
        connectionResult = res;
    }

    @Override
    public String getConnectionError() {
        return errorMessage;
    }
}
