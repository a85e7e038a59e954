package com.soltenix.mobilemonitor.common;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.events.EventType;
import com.soltenix.mobilemonitor.events.TraceEvent;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Access type-safe TTM configuration.
 *
 */
public final class Configuration
{
	/** tag used for debug log */
    private static final String LOG_TAG = Configuration.class.getName();

	/** holds used event keys combined with their interval */
	private static Hashtable<String, Integer> eventMap = new Hashtable<String, Integer>();

	/** holds simple settings */
	private static Hashtable<String, String> settingMap = new Hashtable<String, String>();

	/** holds permanent settings */
	private static Hashtable<String, String> permanentMap = new Hashtable<String, String>();

    /** holds map settings (in memory only) */
    private static Hashtable<String, Map> notificationMap = new Hashtable<String, Map>();
	
	/** is configuration loaded? */
	private static boolean configured = false;
	
	/** configuration file name */
	private static String configFilename = "";
	
	/** Class wide thread-safety lock */
	private static Object lockObject = new Object();

	/**
	 * Private constructor; all state and behavior are static.
	 */
	private Configuration()
	{
		// avoid instances
	}

    /**
     * Load the configuration file into memory.
     *
     * @param context The context.
     *
     * @throws IOException
     */
    public static void load(final Context context) throws IOException
	{
		// Maps are only swapped or changed under lockObject, and the getters take the same lock,
		// so they never see a half-loaded map. isConfigured() reads its flag without the lock and
		// can see false while a reload runs.
		synchronized (lockObject)
		{			
			// clear configured flag
			configured = false;
			
			// read default settings
			settingMap = ConfigurationUtils.loadSettings(context.getResources().openRawResource(R.raw.branding));
						
			// is there actually a configuration file?
			if (isConfigAvailable(context))
			{
				// The config file is the first file in the app's files directory that matches the
				// pattern in getConfigName().
				configFilename = getConfigName(context);
				
				// read configuration file
                LeoLog.d(LOG_TAG, "Read config '" + configFilename + "'");

                // The stream is closed by the parser, so the settings pass below opens the same
                // file a second time.
                eventMap = ConfigurationUtils.loadEvents(context.openFileInput(configFilename));

				// putAll lets values from the config file override the branding defaults read just
				// before.
				settingMap.putAll(ConfigurationUtils.loadSettings(context.openFileInput(configFilename)));
				
				// config is available
				configured = true;
			}
			else
			{
				// load default settings
				settingMap.putAll(ConfigurationUtils.loadSettings(context.getResources().openRawResource(R.raw.core)));   
                // Core defaults were merged over the branding defaults. eventMap is not touched on
                // this path.
                LeoLog.d(LOG_TAG, "Read default config '/Leotrace/res/raw/core.properties'");

				// config is not available
				configured = false;
			}

			// permanentMap is only replaced when the file exists; otherwise it keeps its current
			// in-memory content.
			if (context.getFileStreamPath(CommonValues.PERMANENT_CONFIG).exists())
            {
                permanentMap = ConfigurationUtils.loadSettings(context.openFileInput(CommonValues.PERMANENT_CONFIG));
                LeoLog.d(LOG_TAG, "Read permanent config 'permanent_config'");
            }

			// add software version
			String swVersion = CommonValues.SOFTWARE_VERSION_PREFIX + CommonUtils.getAppVersion(context).replace(".", "_");
			// Set after both merges, so it overrides any file value, e.g. version "2.1.0" gives
			// "Android_Gacela_v_2_1_0". getSetting still prefers a persisted permanent value under
			// the same key.
			settingMap.put(CommonValues.SOFTWARE_VERSION, swVersion);

            // send notification that configuration was read/updated
            if (isConfigured())
            {
                // Sent only when a config file was read, not when falling back to the core
                // defaults.
                Intent intent = new Intent(CommonValues.ACTION_CONFIG_UPDATED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
		}
	}
	
	/**
	 * Logs every file name in the app's files directory, one per line. Logs nothing when the
	 * directory is empty.
	 */
	public static void debug(final Context context)
	{
		String[] files = context.fileList();
		if (files.length > 0)
		{
			StringBuilder filelistBuilder = new StringBuilder();
			filelistBuilder.append("File list:");
			filelistBuilder.append("\r\n");
			for ( String file : files )
			{
				filelistBuilder.append(">> " + file);
				filelistBuilder.append("\r\n");
			}
			LeoLog.d(LOG_TAG, filelistBuilder.toString());	
		}
	}
	
	/**
	 * Checks if the configuration file exists or not.
     *
     * @param context The context.
	 * @return True if config file exists, false otherwise.
     *
	 * @throws IOException
	 */
	private static boolean isConfigAvailable(final Context context) throws IOException
	{
		// Only the file name is checked, not its content.
		if (getConfigName(context) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Deletes the old (currently read) configuration file.
	 *
	 * @param context The context.
     * @return True if delete was successful.
	 */
	public static boolean deleteCurrentConfigurationFile(final Context context)
	{
		boolean ok = false;
				
		// configFilename starts empty, so nothing is deleted before a config file has been loaded.
		if ((configFilename != null) && (configFilename.length() > 0))
		{
			LeoLog.e(LOG_TAG, "Delete obsolete configuration '" + configFilename + "'");
			
			File oldConfig = context.getFileStreamPath(getConfigurationFilename());
			// The return value reflects this first attempt only; the retry below is just logged.
			// configFilename, the configured flag and the loaded settings stay as they are.
			ok = oldConfig.delete();
			
			// try again
			if (oldConfig.exists() && !oldConfig.delete())
			{
				LeoLog.e(LOG_TAG, "Cant delete old config '" + oldConfig.getAbsolutePath() + "'");
			}
		}
		return ok;
	}

    /**
     * Delete permanent configuration file.
     *
     * @param context The context.
     * @return True if delete was successful.
     */
    public static boolean deletePermanentConfigurationFile(final Context context)
    {
        boolean ok = false;

        // check if old permanent config exists
        if (context.getFileStreamPath(CommonValues.PERMANENT_CONFIG).exists())
        {
            LeoLog.e(LOG_TAG, "Delete obsolete configuration '" + configFilename + "'");

            File oldConfig = context.getFileStreamPath(CommonValues.PERMANENT_CONFIG);
            ok = oldConfig.delete();

            // try again
            if (oldConfig.exists() && !oldConfig.delete())
            {
                LeoLog.e(LOG_TAG, "Cant delete old permanent config '" + oldConfig.getAbsolutePath() + "'");
            }

            // The in-memory values are cleared only when a file existed. Getters then fall back to
            // file and default settings at once.
            permanentMap = new Hashtable<String, String>();
        }
        return ok;
    }

	/**
	 * Get name of configuration file.
     *
     * @param context The context.
	 * @return File name of configuration, null if no configuration file exists
     *
	 * @throws IOException
	 */
	public static String getConfigName(final Context context) throws IOException
	{		
		String files[] = context.fileList();
		
		for (String file : files)
		{
			// Returns the first match in fileList() order. With several matching files, that order
			// decides which one is used.
			if (file.startsWith(CommonValues.CONFIG_PREFIX) && file.endsWith(CommonValues.CONFIG_SUFFIX))
			{
				return file;
			}
		}
		return null;
	}

	/**
	 * Get the status of the given {@link EventType} from the configuration.
     *
     * @param type EventType as defined in {@link EventType}
     * @return True if event is enabled.
	 */
	private static boolean isEventEnabled(final EventType type)
	{
		boolean result = false;
		synchronized (lockObject)
		{
			boolean enable = false;
			String typeKey;
			// special case mirrored event id
			if (type.getTypeId() < 0)
			{
				// Mirrored (negative) ids share the key of their positive id: -5 and 5 both look
				// up "E05". %02d pads to two ASCII digits in any default locale; 123 stays "E123".
				typeKey = ConfigurationUtils.EVENT_PREFIX + String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, Math.abs(type.getTypeId()));
			}
			else
			{
				typeKey = ConfigurationUtils.EVENT_PREFIX + String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, type.getTypeId());
			}
			
			if (eventMap.containsKey(typeKey))
			{
				// Only the exact value 1 enables. A missing key or any other number, e.g. 2, means
				// disabled.
				if (eventMap.get(typeKey) == 1)
				{
					enable = true;
				}
				else
				{
					enable = false;
				}
			}
			result = enable;
		}
		return result;
	}

	/**
	 * Check if configuration allows a certain event.
     *
     * @param type EventType as defined in {@link EventType}
     * @return True for service and invalid events, otherwise true if Leotrace is configured and the event type is enabled
	 */
	public static boolean isEnabled(final EventType type)
	{
		boolean enabled = false;
		
		//special case service event is always on
		if (type == EventType.SERVICE_EVENT)
		{
			enabled = true;
		}
		// special case invalid event
		else if (type == EventType.INVALID)
		{
			enabled = true;
		}
		else if (type != EventType.INVALID && isConfigured())
		{
			enabled = isEventEnabled(type);
		}
		
		return enabled;
	}

	/**
	 * Check if configuration allows a certain event.
	 * @param event to check for
     * @return True if event is enabled.
	 */
	public static boolean isEnabled(final TraceEvent event)
	{
		// Reads the event map directly, with no SERVICE_EVENT/INVALID special case and no
		// isConfigured() check. The result can differ from isEnabled(EventType).
		return isEventEnabled(event.getEventType());
	}

	/**
	 * Get the capture interval value from the specified event type.
	 * @param type the event type
	 * @param defaultIntervalSeconds in seconds if no interval exists
	 * @return capture interval value in seconds
	 */
	public static int getInterval(final EventType type, final int defaultIntervalSeconds)
	{
		synchronized (lockObject)
		{
			// Unlike isEventEnabled, a negative id is not made positive here. -5 gives
			// "E-5_INTERVAL", a key the parser never produces, so the default is used. Stored and
			// default values are both clamped to at least 1: 0 or -3 become 1.
			String eventKey = ConfigurationUtils.getEventInvervalKeyName(type);
			int intervalSeconds;
			if (eventMap.containsKey(eventKey))
			{
				intervalSeconds = eventMap.get(eventKey);
			}
			else
			{
				intervalSeconds = defaultIntervalSeconds;
			}
			
			// never return 0 (divide by zero)
			return Math.max(intervalSeconds, 1);
		}
	}

	/**
	 * Get Maps
	 *
	 * @param key Key value for Map
	 * @return Map
	 */
	public static Map getMapSetting(final String key)
	{
        Map result = null;

        synchronized (lockObject)
        {
            // Returns the stored Map instance itself, or null when nothing was persisted under the
            // key.
            result = notificationMap.get(key);
        }

		return result;
	}

	/**
	 * Get property setting that is not event related.<br>
	 * Permanent settings have higher priority than settings from configuration file.
     *
     * @param key The key.
     * @param defaultValue The default value.
     * @return The setting.
	 */
	public static String getSetting(final String key, final String defaultValue)
	{
		// Lookup order is permanent settings, then loaded settings, then defaultValue. A stored
		// empty string counts as set and is returned instead of the default.
		String result = defaultValue;
		synchronized (lockObject)
		{
			// get value from permanent settings
			String setting = permanentMap.get(key);
			if (setting == null)
			{
				// no permanent value exists, take value from config
				setting = settingMap.get(key);
			}
			// test permanent setting
			if (setting != null)
			{
				result = setting;
			}
		}
		
		return result;
	}

	/**
	 * Overloaded version with default empty string result.
     *
     * @param key The key.
     * @return String setting.
	 */
	public static String getSetting(final String key)
	{
		// A missing key yields "", never null.
		return getSetting(key, "");
	}

	/**
	 * Overloaded version of {@link #getBooleanSetting(String key, boolean defaultValue)} with
	 * a default value of false.
     *
     * @param key The key.
     * @return Boolean setting.
	 */
	public static boolean getBooleanSetting(final String key)
	{
		return getBooleanSetting(key, false);
	}

	/**
	 * Get boolean setting<br>
	 * Boolean logic: 0 = false || 1 = true || true = true
     *
     * @param key
     *            Key of the setting.
     * @param defaultValue
     *            Default value if parameter does not exist.
     * @return The boolean setting.
	 */
	public static boolean getBooleanSetting(final String key, final boolean defaultValue)
	{
		boolean result = defaultValue;
		synchronized (lockObject)
		{
			String setting = permanentMap.get(key);
			if (setting == null)
			{
				setting = settingMap.get(key);
			}
			if (setting == null)
			{
				return defaultValue;
			}
			// Only "1" or "true" in any letter case count as true. Other text such as "yes" gives
			// false, not the default.
			try
			{
				// boolean test with valid value "true" or "1"
				if (setting.equalsIgnoreCase("1") || Boolean.parseBoolean(setting))
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
			catch (Exception e)
			{
				LeoLog.e(LOG_TAG, "Problem evaluating boolean value of " + key + " Using default value '" + result + "'.");
			}
		}
		
		return result;
	}

	/**
	 * Get array settings<br>
	 * <i>Values are split by the given delimiter.</i>
     *
     * @param key The key.
     * @param delimiter The delimiter.
     * @return String array.
	 */
	public static String[] getArraySetting(final String key, final String delimiter)
	{
		// Returns null for a missing or empty setting. The delimiter is a regular expression as in
		// String.split, so "|" or "." must be escaped. Trailing empty parts are dropped.
		String splitSettings = getSetting(key);
		// test settings
		if (splitSettings == null || splitSettings.length() == 0)
		{
			return null;
		}
		else
		{
			return splitSettings.split(delimiter);
		}
	}
	
	/**
	 * Get int array settings
     *
     * @param key The key.
     * @return The integer array.
	 */
	public static int[] getIntArraySetting(final String key)
	{
		String splitSettings = getSetting(key);
		// test settings
		if (splitSettings == null || splitSettings.length() == 0)
		{
			return null;
		}
		int[] result = null;
		// Parts are not trimmed and parse errors are not caught. "10,20" gives {10, 20}, while
		// "10, 20" or "10,x" throws NumberFormatException to the caller.
		String[] arr = splitSettings.split(ConfigurationUtils.ARRAY_SEPERATOR);
		if(arr != null && arr.length > 0)
		{
			result = new int[arr.length];
			for(int i=0; i<arr.length; i++)
			{
				result[i] = Integer.parseInt(arr[i]);
			}
		}
		return result;
	}
	
	/**
	 * Get int setting.
     *
     * @param key The key.
     * @param defaultValue The default value.
     * @return The int setting.
	 */
	public static int getIntSetting(final String key, final int defaultValue)
	{
		synchronized (lockObject)
		{
			// if there is no setting return default value
			String setting = permanentMap.get(key);
			int result;
			if (setting == null)
			{
				setting = settingMap.get(key);
			}
			
			if (setting == null)
			{
				return defaultValue;
			}
			try
			{
				// A non-numeric value such as "12s" is logged and defaultValue is returned.
				result = Integer.parseInt(setting);
			}
			catch (Exception e)
			{
				result = defaultValue; 
				LeoLog.e(LOG_TAG, "Problem evaluating int value of " + key + " Using default value '" + result + "'.");
			}
			
			return result;
		}
	}

	/** 
	 * Give access to the easy reading of settings (extensions to
	 * getSetting()).
     *
     * @return The hashtable.
	 */
    protected static Hashtable<String, Integer> getEventMap()
    {
        synchronized (lockObject)
        {
            // give back a copy of the table
            return (Hashtable<String, Integer>) eventMap.clone();
        }
    }

	/**
	 * Give access to the easy reading of settings
     *
     * @return The setting map.
	 */
    protected static Hashtable<String, String> getSettingMap()
    {
        synchronized (lockObject)
        {
            // give back a copy of the table
            return (Hashtable<String, String>) settingMap.clone();
        }
    }

	/**
	 * Give access to the easy reading of settings
     *
     * @return The permanet map.
	 */
    protected static Hashtable<String, String> getPermanentMap()
    {
        synchronized (lockObject)
        {
            // give back a copy of the table
            return (Hashtable<String, String>) permanentMap.clone();
        }
    }

	/**
	 * Get float setting<br>
	 * If the value does not exist or cannot be parsed, the default value is returned.
     *
     * @param key The key.
     * @param defaultValue The default value.
     * @return The float setting.
	 */
	public static float getFloatSetting(final String key, final float defaultValue)
	{
		synchronized (lockObject)
		{
			// if there is no setting return default value
			String setting = permanentMap.get(key);
			float result;
			if (setting == null)
			{
				setting = settingMap.get(key);
			}
			
			if (setting == null)
			{
				return defaultValue;
			}
			try
			{
				result = Float.parseFloat(setting);
			}
			catch (Exception e)
			{
				result = defaultValue;
				LeoLog.e(LOG_TAG, "Problem evaluating float value of " + key + " Using default value '" + defaultValue + "'.");
			}
			
			return result;
		}
	}

	/**
	 * Check if switch is on.
     *
     * @param key The key.
     * @return True if switch is on.
	 */
	public static boolean isSwitchOn(final String key)
	{
		// Same truth rule as getBooleanSetting; a missing key gives "" and so false.
		String setting = getSetting(key);
		if ((setting != null) && ((setting.compareToIgnoreCase("1") == 0) || (setting.equalsIgnoreCase("true"))))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks if TTM configuration file defines a marketrelease.
     *
     * @return True if app is marketrelease.
	 */
	public static boolean isMarketRelease()
	{
		return getBooleanSetting(CommonValues.MARKET_RELEASE);
	}

	/**
	 * Checks if TTM is registered o not
     *
     * @return True if Leotrace is registered.
	 */
	public static boolean isRegistered()
	{
		return isSwitchOn(CommonValues.REGISTRATION_VALID_TOKEN);
	}

    /**
     * Store a map setting in memory so that it can be picked up by Configuration at later time.
     *
     * @param context The context.
     * @param name Name of the setting.
     * @param value Value of the setting.
     */
    public static void persist(final Context context, final String name, final Map value)
    {
        synchronized (lockObject)
        {
            // Kept in memory only and never written to disk, so it is gone when the process ends.
            // context is not used.
            notificationMap.put(name, value);
        }
    }

	/**
	 * Persist a setting so that it can be picked up by Configuration at later time.
     *
     * @param context The context.
     * @param name Name of the setting.
     * @param value Value of the setting.
	 */
	public static void persist(final Context context, final String name, final String value)
	{
		synchronized (lockObject)
		{
			// The whole file is rewritten from permanentMap on every call, one key=value line per
			// entry in Hashtable order. An entry with an empty value or one containing "=" is
			// written, but it is skipped when read back, because ConfigurationUtils.load keeps
			// only lines that split into exactly two parts.
			permanentMap.put(name, value);
			// rebuild content of the permanent config
			StringBuilder contentBuilder = new StringBuilder();
			Enumeration<String> keys = permanentMap.keys();
			while (keys.hasMoreElements()) 
			{
				String key = keys.nextElement();
				contentBuilder.append(key);
				contentBuilder.append(ConfigurationUtils.EQUALITY_SIGN);
				contentBuilder.append(permanentMap.get(key));
				contentBuilder.append("\r\n");
			}
			// write content to file
			try 
			{
				IOUtils.writeFileToBaseDir(context, CommonValues.PERMANENT_CONFIG, contentBuilder.toString().getBytes(), false);
			} 
			catch (Exception e) 
			{
				// A failed write is only logged. The new value stays in memory but can be lost on
				// the next load(), which rereads the file if it exists.
				LeoLog.e(LOG_TAG, "Failed to save permanent config file. " + CommonUtils.getErrorMessage(e));
			} 
		}
	}

	/**
	 * Persist a setting so that it can be picked up by Configuration at later time.
     *
     * @param context The context.
     * @param name    Name of the setting.
     * @param value   Value of the setting.
	 */
	public static void persist(final Context context, final String name, final boolean value)
	{
		if (value == true)
		{
			// Stored as "1"/"0", which getBooleanSetting and isSwitchOn read back as true/false.
			Configuration.persist(context, name, "1");
		}
		else
		{
			Configuration.persist(context, name, "0");
		}			
	}

	/**
	 * Check if the configuration is present or not.
     *
     * @return True if app is configured.
	 */
	public static boolean isConfigured()
	{
		// Read without lockObject.
		return configured;
	}

	/**
	 * Get the current configuration filename.
     *
     * @return File name.
	 */
	public static String getConfigurationFilename()
	{
		return configFilename;
	}

	/**
	 * Check if the given setting <b>was</b> set element.
     *
     * @param key The key.
     * @return True if setting element was set.
	 */
	public static boolean valueForKeyWasSet(final String key)
	{
		// True even for an empty stored value. Not taken under lockObject.
		return permanentMap.containsKey(key) || settingMap.containsKey(key);
	}
}
