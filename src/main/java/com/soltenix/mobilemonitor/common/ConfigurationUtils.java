package com.soltenix.mobilemonitor.common;

import com.soltenix.mobilemonitor.events.EventType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Parses line-based key=value streams into either event entries (keys E<digits>_...) or plain
 * settings. Each call reads its stream to the end and closes it.
 */
public final class ConfigurationUtils 
{
	/** tag used for debug log */
	public static final String LOG_TAG = ConfigurationUtils.class.getName();
	
	/**
	 * Prefix for comment lines.<br>
	 * (All lines starting with this are ignored)
	 */
	public static final String PREFIX_COMMENT = "#";
	
	/** used as event separator */
	public static final char EVENT_SEPARATOR = '_';
	
	/** Key prefix for events */
	public static final char EVENT_PREFIX = 'E';
	
	/** Key suffix for event intervals */
	public static final String EVENT_SUFFIX = "INTERVAL";
	
	/** equality sign for line setting value pairs. */
	public static final String EQUALITY_SIGN = "=";
	
	/** string value for true */
	public static final String TRUE = "true";	
	
	/**
	 * Used with String.split, so it is treated as a regular expression.
	 */
	public static final String ARRAY_SEPERATOR = ",";

	private ConfigurationUtils()
	{
		// avoid instances
	}

    /**
     * Load event settings from an InputStream.
     *
     * @param is InputStream of the settings file
     * @return Hashtable containing the event settings
     *
     * @throws IOException
     */
    public static Hashtable<String, Integer> loadEvents(final InputStream is) throws IOException
	{
		Hashtable<String, Integer> result = new Hashtable<String, Integer>();
		Hashtable<String, Object> rawSettings = new Hashtable<String, Object>();
		boolean isEvent = true;
		load(is, rawSettings, isEvent);
		
		// convert Object Values to require type Integer
		Iterator<Entry<String, Object>> it = rawSettings.entrySet().iterator();
		Map.Entry<String, Object> pairs;
        while (it.hasNext())
        {
            pairs = it.next();
            // Values are already Integer from parseEvent; the String round trip only narrows the
            // Object type.
            result.put(pairs.getKey(), Integer.parseInt(String.valueOf(pairs.getValue())));
        }
		return result;
	}

    /**
     * Load settings from an InputStream.
     *
     * @param is InputStream of the settings file
     * @return Hashtable containing the settings
     *
     * @throws IOException
     */
    public static Hashtable<String, String> loadSettings(final InputStream is) throws IOException
    {
        Hashtable<String, String> result = new Hashtable<String, String>();
        Hashtable<String, Object> rawSettings = new Hashtable<String, Object>();
        boolean isEvent = false;
        load(is, rawSettings, isEvent);

        // convert Object Values to require type String
        Iterator<Entry<String, Object>> it = rawSettings.entrySet().iterator();
        Map.Entry<String, Object> pairs;
        while (it.hasNext())
        {
            pairs = it.next();
            result.put(pairs.getKey(), String.valueOf(pairs.getValue()));
        }
        return result;
    }

    /**
     * Load the runtime settings from the given settings file.
     * If events should be loaded, isEvent should be set to true - to load all
     * settings that are NOT an event, set isEvent to false.
     *
     * @param is InputStream of the configuration file
     * @param config Hashtable where the content from the configuraiton file is stored into
     * @param isEvent true if events should be loaded
     */
    private static void load(final InputStream is, final Hashtable<String, Object> config, final boolean isEvent)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // A line is a comment only when "#" is its first character; leading spaces make it a
            // normal line.
            while ((line = reader.readLine()) != null)
            {
                // is line a comment?
                if (line.startsWith(PREFIX_COMMENT))
                {
                    continue;
                }

                // split lines, key and value must be seperated by =
                String[] keyvalue = line.split(EQUALITY_SIGN);
                // test if correct splitting was accursed
                if (keyvalue.length != 2)
                {
                    // Exactly one "=" is required. "A=b=c" is skipped, and so is "A=", because
                    // split drops the trailing empty part.
                    continue;
                }

                // remove white spaces
                keyvalue[0] = keyvalue[0].trim();
                keyvalue[1] = keyvalue[1].trim();

                // load event entries
                boolean thisEvent = isEventEntry(keyvalue[0]);
                // Each pass keeps one kind of entry only, so callers read a file twice to get
                // both. On duplicate keys the later line wins.
                if (thisEvent && isEvent)
                {
                    parseEvent(keyvalue, config);
                }
                // load setting entries
                if (!thisEvent && !isEvent)
                {
                    // take setting
                    config.put(keyvalue[0], keyvalue[1]);
                }
            }
        }
        catch (IOException e)
        {
            // A read error ends parsing; the entries read so far are still returned.
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    // Closing the reader also closes the caller's stream.
                    reader.close();
                }
                catch (IOException e)
                {
                    LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
                }
            }
        }
    }

	/**
	 * Create the required key for creating event data.
     *
     * @param type EventType as defined in {@link EventType}
     * @return String interval name
	 */
	public static String getEventInvervalKeyName(final EventType type)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(EVENT_PREFIX);
		// Type id 7 gives "E07_INTERVAL"; 12 gives "E12_INTERVAL".
		builder.append(String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, type.getTypeId()));
		builder.append(EVENT_SEPARATOR);
		builder.append(EVENT_SUFFIX);
		return builder.toString();
	}

	/**
	 * Copy the event into the configuration map.
	 * @param keyvalue the event entry
	 * @param config hashtable to put event into
	 */
	private static void parseEvent(final String[] keyvalue, final Hashtable<String, Object> config)
	{
		// key format is E<id>_..., interval keys end with INTERVAL
		int intervalPosition = keyvalue[0].indexOf(EVENT_SEPARATOR);
		
		// create new key
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(EVENT_PREFIX);
		// The id digits are copied as written, not padded. "E7_INTERVAL" stays as is and never
		// matches the two-digit keys built for lookup. Any key not ending in INTERVAL collapses to
		// E<id>, so "E07_ENABLED" and "E07_FOO" both write "E07" and the later line wins.
		keyBuilder.append(keyvalue[0].substring(1, intervalPosition));
		// add suffix
		if (keyvalue[0].endsWith(EVENT_SUFFIX))
		{
			keyBuilder.append(EVENT_SEPARATOR);
			keyBuilder.append(EVENT_SUFFIX);
		}
		try
		{
			// order is important - first key - second value
			config.put(keyBuilder.toString(), Integer.decode(keyvalue[1]));
		}
		catch(NumberFormatException e)
		{
			LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
		}
	}

	/**
	 * Check if is a event entry ( INT_INVERVAL ) or not. 
     *
     * @param keyName name of the key
     * @return True if event entry.
	 */
	private static boolean isEventEntry(final String keyName)
	{
		// check if first char if our prefix; an empty key is a plain setting
		if (keyName.length() > 0 && keyName.charAt(0) == EVENT_PREFIX)
		{
			int intervalposition = keyName.indexOf(EVENT_SEPARATOR);
			// check if separator exists
			if (intervalposition != -1)
			{
				// Only the part between "E" and the first "_" must be digits. "E12" with no
				// separator is a plain setting, while "E_X" with an empty id counts as an event
				// key.
				String eventtype = keyName.substring(1, intervalposition);
				// make sure all other chars are numeric
				for (int i=0; i< eventtype.length(); i++)
				{
					if (!Character.isDigit(eventtype.charAt(i)))
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
}
