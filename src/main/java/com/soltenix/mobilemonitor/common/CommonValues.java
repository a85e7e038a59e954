/*
 * Holds the constants shared across the app: file name prefixes and names, SharedPreferences file
 * names and keys, intent actions and extras, configuration keys, default intervals and sizes,
 * notification ids, and log file header tokens and values. Because this is an interface, every
 * field is implicitly public, static and final. A class can implement it to use the names
 * unqualified. The strings act as keys into stored preferences, configuration and intents.
 * Renaming one means values saved under the old string are no longer found by it.
 */
package com.soltenix.mobilemonitor.common;

public interface CommonValues
{

	// logfile values
	String MARKET_RELEASE = "MARKETRELEASE";
	char HASH = '#';

	// different log types - conventions
	String LOG_PREFIX = "leolog";
	String SHUTDOWN_PREFIX = "shut";
	String DEBUG_LOG_PREFIX = "debuglog";
	String NEW_VERSION_NAME = "newleotrace.apk";
	/**
	 * This prefix starts with the same characters as CONFIG_PREFIX. A startsWith check on
	 * CONFIG_PREFIX alone therefore also matches software version names.
	 */
	String SOFTWARE_VERSION_PREFIX = "Android_Gacela_v_";
	String CONFIG_PREFIX = "Android_Gacela_";
	String CONFIG_SUFFIX = "_config";
	String PERMANENT_CONFIG = "permanent_config";
	/**
	 * Equals CONFIG_PREFIX + "default" + CONFIG_SUFFIX, giving "Android_Gacela_" + "default" +
	 * "_config".
	 */
	String DEFAULT_CONFIG_FILENAME = "Android_Gacela_default_config";
	String TASK_PROPERTY_FILENAME = "taskProperties.json";
	String TASK_CONIG_FILENAME = "taskConfig.xml";
	String DATATRAFFIC_FILENAME = "dataTraffic.json";
	String LOG_SEQUENCE_FILE = "log_sequence";
	String WAYPOINT_FILENAME = "waypoints.json";

	// shared preference names and keys
	String PREFS_KEY_LAST_BOOT_COMPLETED_TIMESTAMP = "LAST_BOOT_COMPLETED_TIMESTAMP";
	/**
	 * These are SharedPreferences file names. Changing one opens a different, empty preferences
	 * file and leaves the stored values in the old one.
	 */
	String PREFS_LAUNCH_FIX = "com.soltenix.mobilemonitor.Prefs_Launch_Fix";
	String PREFS_APP = "com.soltenix.mobilemonitor.Prefs_App";
	String PREFS_TRACKING_SERVICE = "com.soltenix.mobilemonitor.Tracking_Service_Prefs";

	// intent actions
	String START_SERVICE = "com.soltenix.mobilemonitor.START_SERVICE";
	String ACTION_CONFIG_UPDATED = "com.soltenix.mobilemonitor.ACTION_CONFIG_UPDATED";
	String ACTION_DOWNLOAD_COMPLETE = "com.soltenix.mobilemonitor.ACTION_DOWNLOAD_COMPLETE";
	String ACTION_RUN_TASK_IMMEDIATELY = "com.soltenix.mobilemonitor.ACTION_RUN_TASK_IMMEDIATELY";
	String INTENT_EXTRA_TASK_CLASS = "com.soltenix.mobilemonitor.INTENT_EXTRA_TASK_CLASS";
	/**
	 * Unlike the app's own actions, these four strings lack the com.soltenix.mobilemonitor prefix,
	 * so they name broadcasts that come from outside the app.
	 */
	String QUICKBOOT_POWERON_ACTION = "android.intent.action.QUICKBOOT_POWERON";
	String QUICKBOOT_POWEROFF_ACTION = "android.intent.action.QUICKBOOT_POWEROFF";
	String APP_UPDATE_AVAILABLE = "com.soltenix.mobilemonitor.APP_UPDATE_AVAILABLE";
	String HTC_QUICKBOOT_POWERON_ACTION = "com.htc.intent.action.QUICKBOOT_POWERON";
	String HTC_QUICKBOOT_POWEROFF_ACTION = "com.htc.intent.action.QUICKBOOT_POWEROFF";
	String ACTION_VPN_ENABLE = "com.soltenix.mobilemonitor.ACTION_VPN_ENABLE";
	String ACTION_VPN_DISABLE = "com.soltenix.mobilemonitor.ACTION_VPN_DISABLE";
	String NOTIFICATIONSCHEDULER_SCHEDULE_ID = "com.soltenix.mobilemonitor.NotificationScheduler.scheduleID";
	String APP_DOWNLOAD_ID = "downloadID";
	String UPDATE_SURVEY_UI_ITEM = "com.soltenix.mobilemonitor.UPDATE_SURVEY_UI_ITEM";

	// configuration value names
	String CONFIG_VERSION = "CONFIGVERSION";
	String URL_CONFIG_VERSION = "URLCONFIGVERSION";
	String SOFTWARE_UPDATE_INTERVAL = "SOFTWAREUPDATEINTERVAL";
	String URL_CONFIG_DOWNLOAD = "URLCONFIGDOWNLOAD";
	String DOWNLOAD_CONFIG_INTERVAL = "DOWNLOADCONFIGINTERVAL";
	String URL_PROGRAM_VERSION = "URLPROGRAMVERSION";
	String UPDATEMARKET_INTERVAL = "UPDATEMARKETINTERVAL";
	String URL_PROGRAM_DOWNLOAD = "URLPROGRAMDOWNLOAD";
	String URL_UPLOAD = "URLUPLOAD";
	String REGISTRATION_URL = "REGISTRATIONURL";
	String APPROVAL_MODE = "APPROVALMODE";
	String RETRY_COUNTER = "RETRYCOUNTER";
	String RETRY_INTERVAL = "RETRYINTERVAL";
	String MAX_DATA_FILE_LENGTH = "MAXDATAFILELENGTH";
	String INTERNAL_LOGGING = "INTERNALLOGGING";
	String PENDING_ACTION_CHECK_INTERVAL = "PENDING_ACTION_CHECK_INTERVAL";
	String UPLOAD_INTERVAL = "UPLOADINTERVAL";
	String DEVICE_IS_TABLET_CONFIGURATION_STRING = "DEVICE_IS_TABLET";

	String WAYPOINT_URL = "WAYPOINTURL";
	String WAYPOINT_UPLOAD_INTERVAL = "WAYPOINTUPLOADINTERVAL";

	String DOWNLOAD_KENSHI_RULES_INTERVAL = "DOWNLOADKENSHIRULESINTERVAL";
	String DOWNLOAD_HOUSEHOLD_INTERVAL = "DOWNLOADHOUSEHOLDINTERVAL";

	// permanent values to be stored in shared preference
	String SOFTWARE_VERSION = "SOFTWARE_VERSION";
	String LATEST_INSTALLED_SOFTWARE_VERSION = "LATEST_INSTALLED_SOFTWARE_VERSION";
	String APP_INSTALLATION_TIMESTAMP = "APP_INSTALLATION_TIMESTAMP";
	String APP_INSTALLATION_ID = "APP_INSTALLATION_ID";
	String DEPRECATED_DEVICE_ID = "DEPRECATED_DEVICE_ID";

	String GFK_HHID = "GFKHHID";
	String GFK_UID = "GFKUID";
	String REGISTRATION_VALID_TOKEN = "VALIDREGISTRATION";

	String RECOVERY_TASK_ALREADY_RUN = "RECOVERYTASKALREADYRUN";
	String RECOVERY_SEQUENCE_NUMBER = "RECOVERYSEQUENCENUMBER";
	String RECOVERY_TIME_SPAN_END_DATE = "RECOVERYTIMESPANENDDATE";
	String RECOVERY_TIME_SPAN_START_DATE = "RECOVERYTIMESPANSTARTDATE";

	String PERMANENT_APP_USAGE_ACCESS_GRANTED = "APP_USAGE_ACCESS_GRANTED";
	String PERMANENT_ACCESSIBILITY_ACCESS_GRANTED = "ACCESSIBILITY_ACCESS_GRANTED";
	String PERMANENT_SWITCH_APP_STARTED_BEFORE = "APP_STARTED_BEFORE";

	// default values
	int DEFAULT_INTERVAL_1000 = 1000;
	/**
	 * Both are worked out at compile time. 60 * 1000 = 60000 ms, one minute. The line below gives
	 * 60 * 60 * 1000 = 3,600,000 ms, one hour, well within int range.
	 */
	int DEFAULT_INTERVAL_60000 = 60 * 1000;
	int DEFAULT_INTERVAL_60_MINUTES = 60 * 60 * 1000;
	int DEFAULT_RETRY_INTERVAL = 10;
	int DEFAULT_RETRY_COUNTER = 6;
	/**
	 * Evaluates to 100 * 1024 = 102400.
	 */
	int DEFAULT_LOG_SIZE = 100 * 1024;

	// notification numbers
	int UPDATE_MARKET_NOTIFICATION_ID = 4;
	int SOFTWARE_UPDATE_NOTIFICATION_ID = 5;
	int ONGOING_TRACKING_NOTIFICATION_ID = 7;
	int SOFTWARE_INSTALLATION_NOTIFICATION_ID = 8;
	int COOKIE_TOUCHPOINT_NOTIFICATION_ID = 9;
	int PAUSE_MODE_NOTIFICATION_ID = 11;

	// market addresses
	String MARKET_URL = "https://play.google.com/store/apps/details?id=";
	String MARKET_ACTION_VIEW_URI = "market://details?id=";

	String MARKET_URL_SOFTWARE_VERSION_TAG = "softwareVersion";

	String[] WIFI_INTERFACES = new String[]{"eth0", "tiwlan0", "wlan0", "athwlan0", "eth1", "lan0"};

	// HTTP
	int INPUT_BUFFER_SIZE = 500;
	int MAX_RETRY_HEADER_FILESIZE_CORRECTION = 5;

	// logging task interval in milliseconds
	int LOGGING_TASK_INTERVAL = 2000;

	// number format
	String NUMBER_FORMAT_SHORT = "%02d";

	String APP_IN_FOREGROUND_STRING = "APP_IN_FOREGROUND";

	String LF = "\n";
	String CR = "\r";
	/**
	 * Carriage return followed by line feed.
	 */
	String CRLF = CR + LF;

	/**
	 * Substitution for unknown values.
	 */
	String LOGFILE_PLACEHOLDER_UNKNOWN = "Unknown";
	/**
	 * The dollar signs are regex anchors. These tokens must be matched as literal text (for
	 * example with String.replace), not passed as patterns to replaceAll.
	 */
	String LOGFILE_PLACEHOLDER_LOGFILENAME = "$LOGFILENAME$";
	String LOGFILE_PLACEHOLDER_SIZE = "$SIZE$";
	String LOGFILE_PLACEHOLDER_NETWORK = "$NETWORK$";
	String LOGFILE_PLACEHOLDER_GFK_UID = "$GFK_UID$";
	String LOGFILE_PLACEHOLDER_GFK_HHID = "$GFK_HHID$";
	String LOGFILE_DEVICE_TYPE_TABLET = "TABLET";
	String LOGFILE_DEVICE_TYPE_SMARTPHONE = "SMARTPHONE";
	String EXTRADATA_ZERO = "0";
	String EXTRADATA_ONE = "1";

	/**
	 * Has the same text as DATACONNECTION_UNKNOWN but differs in case from
	 * LOGFILE_PLACEHOLDER_UNKNOWN ("Unknown"). Case-sensitive equals calls tell them apart.
	 */
	String DEPRECATED_DEVICE_ID_UNKNOWN = "UNKNOWN";
	String ADVERTISERID_UNAVAILABLE = "UNAVAILABLE";

	/**
	 * A charset name, usable with calls such as String.getBytes(DEFAULT_ENCODING) or new
	 * String(bytes, DEFAULT_ENCODING).
	 */
	String DEFAULT_ENCODING = "UTF-8";
	String OS_CLIENT_NAME = "ANDROID";

	int THREAD_FAILURE_COUNTER = 5;

	/**
	 * Android identifies a notification channel by this string. A changed value counts as a new
	 * channel, and settings made on the old one do not carry over.
	 */
	String CHANNEL_ID = "com.soltenix.mobilemonitor.channelId";

	// network connection values for log file
	String DATACONNECTION_CELL = "CELL";
	String DATACONNECTION_WLAN = "WLAN";
	/**
	 * Fallback label for when the connection is neither cellular nor WLAN.
	 */
	String DATACONNECTION_UNKNOWN = "UNKNOWN";
}
