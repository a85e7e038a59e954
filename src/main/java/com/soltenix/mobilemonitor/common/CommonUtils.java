package com.soltenix.mobilemonitor.common;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.webkit.WebSettings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.soltenix.mobilemonitor.download.AppUpdateManager;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import net.iharder.Base64;

/**
 * Static helpers only, and the class cannot be instantiated. The only mutable field is
 * appStartTime.
 */
public final class CommonUtils {

    private static final String LOG_TAG = CommonUtils.class.getName();
    private static long appStartTime;

    private static final String TOKEN_REGEX = "^[A-Za-z0-9]{5,6}$";
    private static final Object getFmsIdLock = new Object();

    private CommonUtils() {
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public static void setAppStartTime(long appStartTime) {
        CommonUtils.appStartTime = appStartTime;
    }

    public static String getFmsId(final Context context) {
        return getFmsId(context, new ConfigurationWrapper(), new CommonUtilsWrapper(context), UUID.randomUUID());
    }

    /**
     * Holds the lock across read, create and persist so that two concurrent first calls cannot
     * each store a different id. The stored id is created at most once. An empty stored value
     * means "not created yet", and the injected uuid is used only in that case.
     */
    protected static String getFmsId(final Context context, IConfiguration configurationWrapper, ICommonUtils commonUtilsWrapper, UUID uuid) {
        synchronized (getFmsIdLock) {
            /* get persisted FMS_ID */
            String settingFmsID = configurationWrapper.getSetting(CommonValues.APP_INSTALLATION_ID, "");
            if (settingFmsID.isEmpty()) {
                // get deprecated device id
                int deviceType = commonUtilsWrapper.getDeviceType(context);
                String deprecatedDeviceId = CommonValues.DEPRECATED_DEVICE_ID_UNKNOWN;
                if (deviceType == TelephonyManager.PHONE_TYPE_NONE) {
                    if (Build.VERSION.SDK_INT < 23) {
                        String mac_address = commonUtilsWrapper.getMacAddress(context);
                        if (mac_address != null && !mac_address.isEmpty()) {
                            deprecatedDeviceId = mac_address.replace(":", "").toLowerCase(Locale.ENGLISH);
                        }
                    }
                }
                // Written only when the installation id is first created. It stays "UNKNOWN"
                // unless the device has no phone radio and runs below API 23. Then the MAC address
                // is used without colons and in lower case: "AA:BB:CC:11:22:33" becomes
                // "aabbcc112233".
                configurationWrapper.persist(context, CommonValues.DEPRECATED_DEVICE_ID, deprecatedDeviceId);

                // create and save new guid
                settingFmsID = uuid.toString();
                configurationWrapper.persist(context, CommonValues.APP_INSTALLATION_ID, settingFmsID);
            }
            return settingFmsID;
        }
    }

    /**
     * Stores an empty string rather than removing the key. The next getFmsId call then treats the
     * id as missing, creates a new UUID and rewrites DEPRECATED_DEVICE_ID.
     */
    public static void resetAppInstallationId(final Context context) {
        ConfigurationWrapper configurationWrapper = new ConfigurationWrapper();
        configurationWrapper.persist(context, CommonValues.APP_INSTALLATION_ID, "");
    }

    public static String getBuildSerial() {
        StringBuilder sb = new StringBuilder();
        // From API 26 on, "UNKNOWN" is returned without reading Build.SERIAL.
        String serialnumber = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "UNKNOWN" : Build.SERIAL;
        sb.append(serialnumber);

        return sb.toString();

    }

    public static String getAndroidId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the type of the current device.
     *
     * @see android.telephony.TelephonyManager#getPhoneType()
     */
    public static int getDeviceType(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getPhoneType();
    }

    public static String getMacAddress(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static boolean isNetworkingAvailable(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network is connected and, if that network is cellular, not
        // roaming. Wi-Fi counts as available even while roaming.
        return !(activeNetworkInfo == null || !activeNetworkInfo.isConnected())
                && (!getCurrentNetworkType(context).equals(CommonValues.DATACONNECTION_CELL) || !telephonyManager.isNetworkRoaming());
    }

    /**
     * The token must be 5 or 6 ASCII letters or digits. "abc12" passes, while "abc-12" and
     * "abc1234" fail. Null gives false, never null.
     */
    public static Boolean isValidToken(String token) {
        if (token == null || token.length() < 5) {
            return false;
        }
        return Pattern.matches(TOKEN_REGEX, token);
    }

    /**
     * The result is "<countryCode>#<hex MD5 of national number>". Country code 49 with national
     * number 301234567 gives "49#" plus 32 hex characters. Without MD5, the Base64 of the national
     * number replaces the hex digest. Null or empty input returns "".
     */
    public static String hashPhoneNumber(final String phoneNumber) {
        StringBuilder md5PhoneNumber = new StringBuilder();
        if (phoneNumber != null && phoneNumber.length() > 0) {
            MessageDigest mDigest = null;
            byte[] bytes;
            Boolean useBase64Encoding = false;
            try {
                mDigest = MessageDigest.getInstance("MD5");
                mDigest.reset();
            } catch (NoSuchAlgorithmException e) {
                // mDigest stays null only on this path, and every MD5 branch below is taken only
                // when useBase64Encoding is false.
                useBase64Encoding = true;
            }

            try {
                final String country = Locale.getDefault().getCountry();
                final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                // A number without a leading '+' is parsed against the default locale's country,
                // so the same input can hash differently on devices with different locales.
                final Phonenumber.PhoneNumber phoneNumberObj = phoneNumberUtil.parse(phoneNumber, country);

                int countryCode = phoneNumberObj.getCountryCode();
                long nationalNumber = phoneNumberObj.getNationalNumber();
                md5PhoneNumber.append(countryCode).append('#');

                String phoneNumberToEncode = String.valueOf(nationalNumber);
                if (useBase64Encoding) {
                    LeoLog.d(LOG_TAG, "Encoding number by 'Base64' scheme");
                    String encodedPhoneNumber = Base64.encodeBytes(phoneNumberToEncode.getBytes());
                    md5PhoneNumber.append(encodedPhoneNumber);
                } else {
                    LeoLog.d(LOG_TAG, "Encode number by 'MD5' scheme");
                    mDigest.update(phoneNumberToEncode.getBytes());
                    bytes = mDigest.digest();
                    for (byte hashByte : bytes) {
                        // Bytes 0x00 to 0x0F give a single hex digit, so a '0' is prepended to
                        // keep two characters per byte, e.g. 0x0A becomes "0a". Negative bytes
                        // become 0x80 to 0xFF after masking and already have two digits.
                        if (hashByte <= 0xF && hashByte >= 0) {
                            md5PhoneNumber.append("0");
                        }
                        md5PhoneNumber.append(Integer.toHexString(hashByte & 0xFF));
                    }
                }
            } catch (NumberParseException e) {

                //For fallback encoding, we keep the first 4 characters and encode the rest of the phone number

                //Number of characters kept in plain text is 4, unless the phoneNumber is even smaller!
                final int NUMBER_OF_DIGITS = 4;
                // If parsing fails, the first four characters stay in clear text and only the rest
                // is digested. "0301234567" gives "0301" plus the hex MD5 of "234567". Input of
                // four characters or fewer keeps everything and appends the digest of an empty
                // string.
                int amountDigitsToKeep = Math.min(NUMBER_OF_DIGITS, phoneNumber.length());
                int amountDigitsToHide = phoneNumber.length() - amountDigitsToKeep;

                //Keep first digits
                md5PhoneNumber.append(phoneNumber.substring(0, amountDigitsToKeep));

                if (useBase64Encoding) {
                    LeoLog.d(LOG_TAG, "Fallback. Encoding last '" + amountDigitsToHide + "' characters by 'Base64' scheme");
                    String phoneNumberToEncode = phoneNumber.substring(amountDigitsToKeep);
                    String encodedPhoneNumber = Base64.encodeBytes(phoneNumberToEncode.getBytes());
                    md5PhoneNumber.append(encodedPhoneNumber);
                } else {
                    LeoLog.d(LOG_TAG, "Fallback. Encoding last '" + amountDigitsToHide + "' characters by 'MD5' scheme");
                    mDigest.update(phoneNumber.substring(amountDigitsToKeep).getBytes());
                    bytes = mDigest.digest();
                    for (byte hashByte : bytes) {
                        if (hashByte <= 0xF && hashByte >= 0) {
                            md5PhoneNumber.append("0");
                        }
                        md5PhoneNumber.append(Integer.toHexString(hashByte & 0xFF));
                    }
                }
            }
        }

        return md5PhoneNumber.toString();
    }

    /**
     * Checks if the received config has a new version.
     *
     * @param newConfigVersion the config version name from config
     * @return {@code true} if the version of the downloaded config-file is new, {@code false} otherwise
     */
    public static boolean isNewConfig(final String newConfigVersion) {
        //Check, is downloaded config newer then the active?
        final String currentConfigVersion = Configuration
                .getSetting(CommonValues.CONFIG_VERSION);

        // The "_v_" prefix is removed before the shorter prefix, so no stray "v." is left behind.
        // "Android_Gacela_v_1_56_config" reduces to "1.56". Both versions must reduce to the same
        // dotted form to be compared.
        String reducedNewVersion = newConfigVersion
                .replace(CommonValues.SOFTWARE_VERSION_PREFIX, "")
                .replace(CommonValues.CONFIG_SUFFIX, "")
                .replace(CommonValues.CONFIG_PREFIX, "")
                .replace("_", ".")
                .replaceAll("\\s", "").trim();

        String reducedCurrentVersion = currentConfigVersion
                .replace(CommonValues.SOFTWARE_VERSION_PREFIX, "")
                .replace(CommonValues.CONFIG_PREFIX, "")
                .replace(CommonValues.CONFIG_SUFFIX, "")
                .replace("_", ".")
                .replaceAll("\\s", "").trim();

        return VersionUtils.getInstance().isVersionNewer(reducedNewVersion, reducedCurrentVersion);
    }

    public static int getMajorSDKVersion() {
        final int dotIndex = Build.VERSION.RELEASE.indexOf(".");
        // "8.1.0" gives 8 and "11" gives 11. If the part before the first dot is not an integer, a
        // NumberFormatException is thrown.
        return Integer.valueOf(dotIndex >= 0 ? Build.VERSION.RELEASE.substring(0, dotIndex) : Build.VERSION.RELEASE);
    }

    /**
     * Creates a date-string YYYYMMDD
     *
     * @return current date as YYYYMMDD string
     */
    public static String getDateStamp() {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        StringBuilder sb;
        sb = new StringBuilder();

        sb.append(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added. Month index 2, day 5 gives "0305" after the
        // year.
        sb.append(String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, c.get(Calendar.MONTH) + 1));
        sb.append(String.format(Locale.ENGLISH, CommonValues.NUMBER_FORMAT_SHORT, c.get(Calendar.DAY_OF_MONTH)));

        return sb.toString();
    }

    /**
     * Creates date/time stamp string, e.g. "17.10.2013 16:43:11"
     *
     * @return the given date/time as string
     */
    public static String getDateTimeStamp(long timeInMillis) {
        // Uses the device's default locale and time zone, so the exact text varies by device.
        final DateFormat dateFormat = DateFormat.getDateTimeInstance();
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * Synchronized so concurrent first calls do not both resolve and persist a timestamp. The
     * default "-1" and any value of zero or less count as "not stored". A stored value that is not
     * numeric makes Long.valueOf throw.
     */
    public static synchronized long getAppInstallationTimestamp(final Context context) {
        final String startMethod = "getAppInstallationTimestamp";
        LeoLog.d(LOG_TAG, startMethod + " called.");
        final String appInstallationTimestamp = Configuration
                .getSetting(CommonValues.APP_INSTALLATION_TIMESTAMP, "-1");
        long timeInMillis = Long.valueOf(appInstallationTimestamp);

        if (timeInMillis > 0) {
            LeoLog.d(LOG_TAG, String.format("Return APP_INSTALLATION_TIMESTAMP=%s.", new Date(timeInMillis)));
            return timeInMillis;
        }

        LeoLog.d(LOG_TAG, "Key APP_INSTALLATION_TIMESTAMP"
                + " does not exist. Using first install time of package name.");
        final PackageManager packageManager = context.getPackageManager();
        try {

            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            final long firstInstallTime = packageInfo.firstInstallTime;

            // Persisted so later calls return the stored value without asking the package manager
            // again.
            Configuration.persist(context, CommonValues.APP_INSTALLATION_TIMESTAMP, Long.toString(firstInstallTime));
            LeoLog.d(LOG_TAG, String.format("Persisted APP_INSTALLATION_TIMESTAMP=%s.", new Date(firstInstallTime)));
            return firstInstallTime;

        } catch (Exception e) {
            final long timeAsTemporarySolution = System.currentTimeMillis();
            // The current time is persisted too, so later calls keep returning this time instead
            // of retrying the lookup.
            Configuration.persist(context, CommonValues.APP_INSTALLATION_TIMESTAMP, Long.toString(timeAsTemporarySolution));
            final String message = String.format("Unable to retrieve app's installation date. "
                            + "Set APP_INSTALLATION_TIMESTAMP to current time: %s. Error message: %s",
                    timeAsTemporarySolution, e);

            WaypointManager.Waypoint waypoint =
                    new WaypointManager.Waypoint(WaypointManager.WaypointType.CONFIGURATION_FAILED, message);
            WaypointManager.getInstance(context).add(waypoint);
            LeoLog.e(LOG_TAG, "Logged waypoint CONFIGURATION_FAILED. " + message);

            return timeAsTemporarySolution;
        }
    }

    public static String getAppVersion(final Context context) {
        String appVersion = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LeoLog.e(LOG_TAG, "No access to Android Manifest. Version number not found.");
            appVersion = "0";
        }
        return appVersion;
    }

    public static String getPackageName(final Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Convert an package name into cvs format. The conversion can add extra information like the apps
     * name. The conversion is for example needed for the application whitelist check.
     *
     * @param context                 Is needed to retrieve the package manager.
     * @param applicationPackageName Is the package name which should be converted.
     * @return Returns the converted package name in cvs format.
     */
    public static String convertPackageNameToLogFormat(final Context context,
                                                       final String applicationPackageName) {
        final PackageManager packageManager = context.getPackageManager();
        // For input "package:com.a.b:x", the lookup uses "com.a.b" and the output is
        // "com.a.b:x,<Base64 label>". For an unknown package the output is "com.a.b:x,", and the
        // trailing comma keeps the column count.
        String pName = applicationPackageName.replace("package:", "");
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(pName);
        String packageName =  pName.split(":")[0];

        ApplicationInfo applicationInformation = null;

        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            /* No extra information found in the system -> just add an empty string to create cvs format. */
            LeoLog.d(LOG_TAG, "No application label found for package '" + packageName + "'");
            stringBuffer.append(",");
            return stringBuffer.toString();
        }

        stringBuffer.append(",");
        if (applicationInformation != null) {
            final CharSequence applicationLabel = applicationInformation
                    .loadLabel(packageManager);
            String appName = applicationLabel.toString();
            // Newlines are removed from the label before encoding, so the Base64 text never spans
            // lines of the log.
            appName = appName.replace("\n", "");
            stringBuffer.append(encodeAppName(appName));
        }
        return stringBuffer.toString();
    }

    private static String encodeAppName(String appName) {
        if (appName != null) {
            byte[] data = appName.getBytes();
            appName = Base64.encodeBytes(data);
        }
        return appName;
    }

    public static String getStringArrayItemForString(
            final String compareString, final String[] stringArray) {
        String result = null;
        if (compareString != null && stringArray != null && stringArray.length > 0) {
            for (String arrayString : stringArray) {
                // There is no break, so the last matching prefix in array order is returned, not
                // the first or the longest. "abcdef" with {"ab", "abc", "a"} returns "a".
                if (compareString.startsWith(arrayString)) {
                    result = arrayString;
                }
            }
        }
        return result;
    }

    public static String getErrorMessage(final Exception e) {
        final StringBuilder stringBuilder = new StringBuilder();

        if (e != null) {
            if (e.getClass() != null) {
                stringBuilder.append("Exception '" + e.getClass().getSimpleName() + "'.");
            } else {
                stringBuilder.append("Exception with unknown class.");
            }

            if (e.getMessage() != null) {
                stringBuilder.append("\r\nMessage '" + e.getMessage() + "'.");
            }
        } else {
            stringBuilder.append("Exception is null. No further information available.");
        }

        return stringBuilder.toString();
    }

    public static String getCurrentNetworkType(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()) {
            // Connected networks of any other type, such as Ethernet, give "UNKNOWN", as do
            // networks that are absent or not connecting.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return CommonValues.DATACONNECTION_WLAN;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return CommonValues.DATACONNECTION_CELL;
            }
        }
        return CommonValues.DATACONNECTION_UNKNOWN;
    }

    /**
     * This method checks if the given filename is present in the assets root folder.
     *
     * @param context  the context
     * @param fileName the name of the file
     * @return true if the file is present, false otherwise
     */
    public static boolean fileExistsInAssetsRootFolder(final Context context, final String fileName) {
        AssetManager mngr = context.getAssets();
        try {
            String[] list = mngr.list("");//Must use "", not null
            if (list != null && list.length > 0) {
                for (String file : list) {
                    if (file.equalsIgnoreCase(fileName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            LeoLog.e(LOG_TAG, getErrorMessage(e));
        }
        return false;
    }

    /**
     * This method cleans the application of no longer used files after a
     * software update. In the case that the software is not updated or the update isn't done with
     * a newer software version than already installed, nothing will be deleted.
     *
     * @param context The application context.
     */
    public static void cleanFilesAfterSoftwareUpdate(final Context context) {
        LeoLog.d(LOG_TAG, "Start cleanFilesAfterSoftwareUpdate");
        String currentSoftwareVersion = "";
        final String latestInstalledSoftwareVersion = Configuration.getSetting(CommonValues.LATEST_INSTALLED_SOFTWARE_VERSION, "");

        try {
            currentSoftwareVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(e));
        }

        boolean newerSoftwareInstalled =
                VersionUtils.getInstance().isVersionNewer(
                        currentSoftwareVersion, latestInstalledSoftwareVersion);

        LeoLog.d(LOG_TAG, String.format("Current software version: %s and latest installed version: %s",
                currentSoftwareVersion, latestInstalledSoftwareVersion));

        // An empty stored version means no version was ever recorded, so the first run also cleans
        // up. The version is persisted only after deletion, so an interrupted cleanup runs again
        // on the next start.
        if (newerSoftwareInstalled || latestInstalledSoftwareVersion.length() == 0) {
            LeoLog.d(LOG_TAG, "Software update was done. Deleting several property files.");
            CommonUtils.deleteFilesFromPreviousAppVersion(context);

            Configuration.persist(context,
                    CommonValues.LATEST_INSTALLED_SOFTWARE_VERSION, currentSoftwareVersion);
        } else {
            LeoLog.d(LOG_TAG, "No files deleted.");
        }
    }

    /**
     * This method deletes all files in internal storage of the app which are generated or refreshed regularly.
     * Those files are currently only needed in the current version of the app.
     *
     * @param context The application context.
     */
    private static void deleteFilesFromPreviousAppVersion(
            final Context context) {
        LeoLog.d(LOG_TAG, "Start deleteFilesFromPreviousAppVersion");
        final List<String> fileNameBlackList = new ArrayList<String>();
        final String fileSuffix = "_properties.json";
        fileNameBlackList.add(CommonValues.WAYPOINT_FILENAME);
        fileNameBlackList.add(CommonValues.TASK_PROPERTY_FILENAME);
        fileNameBlackList.add(CommonValues.DATATRAFFIC_FILENAME);

        for (String fileName : context.fileList()) {
            // Deletes the three listed names exactly, plus any file whose name ends in
            // "_properties.json".
            if (fileNameBlackList.contains(fileName) || fileName.endsWith(fileSuffix)) {
                LeoLog.d(LOG_TAG, "Delete file: " + fileName);
                context.deleteFile(fileName);
            }
        }

        final AppUpdateManager appUpdateManager = (AppUpdateManager) AppUpdateManager.getInstance(context);
        final String downloadId = Configuration
                .getSetting(CommonValues.APP_DOWNLOAD_ID, null);
        LeoLog.d(LOG_TAG, String.format("download id to delete: %s", downloadId));
        // The download id is stored as text. A value that is not numeric makes Long.valueOf throw.
        if (downloadId != null) {
            appUpdateManager.deleteDownloadedFileByID(Long.valueOf(downloadId));
        }
    }

    public static boolean isSIMModuleAvailable(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Any radio type other than NONE counts as available, whether or not a SIM card is
        // inserted.
        final int deviceType = telephonyManager.getPhoneType();
        if (deviceType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean headerOfLogfileContentIsValid(final String currentLogFileContent) {
        if (currentLogFileContent == null || currentLogFileContent.length() == 0) {
            return false;
        }

        // Only the first line is checked, and lines are split on CRLF only, so content using bare
        // LF is treated as one line. Every '#' in that line is removed before parsing.
        final String[] lines = currentLogFileContent.split("\r\n");

        if (lines.length == 0) {
            return false;
        }

        final String headerLine = lines[0].replaceAll("#", "");

        final List<String> variableNames = new ArrayList<String>();
        variableNames.add("LEOVersion");
        variableNames.add("OS");
        variableNames.add("MANUFACTURER");
        variableNames.add("MODEL");
        variableNames.add("CONFFILE");
        variableNames.add("LOGFILE");
        variableNames.add("GROUPOS");
        variableNames.add("TIMEZONE");
        variableNames.add("HOUSEHOLD");
        variableNames.add("USER");
        variableNames.add("NETWORK");
        variableNames.add("SIZE");
        variableNames.add("TYPE");
        variableNames.add("ADVERTISERID");
        variableNames.add("DEPRECATEDDEVICEID");

        // Every comma-separated field must be exactly key=value with both parts non-empty. One
        // malformed field, or a value containing '=', fails the whole header.
        final String[] pairs = headerLine.split(",");

        if (pairs.length == 0) {
            return false;
        }

        for (String pair : pairs) {
            final String[] keyValue = pair.split("=");
            if (keyValue.length == 2 && keyValue[1].length() != 0 && keyValue[0].length() != 0) {
                variableNames.remove(keyValue[0]);
            } else {
                return false;
            }
        }

        // Valid only if all fifteen names above occurred. Extra or repeated keys do not matter.
        if (variableNames.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills four placeholders in the log file content. The file name is inserted with "leolog"
     * removed, so "leolog_123.txt" becomes "_123.txt".
     */
    public static String replacePlaceholderInHeader(final Context context, final String currentFileName, final String currentLogFileContent) {
        String newContent = currentLogFileContent.replace(
                CommonValues.LOGFILE_PLACEHOLDER_GFK_HHID,
                Configuration
                        .getSetting(CommonValues.GFK_HHID, CommonValues.LOGFILE_PLACEHOLDER_UNKNOWN));

        final String networkInfo = CommonUtils.getCurrentNetworkType(context);
        newContent = newContent.replace(CommonValues.LOGFILE_PLACEHOLDER_NETWORK,
                networkInfo);

        String logFileName = currentFileName;
        logFileName = logFileName.replace(CommonValues.LOG_PREFIX, "");
        newContent = newContent.replace(CommonValues.LOGFILE_PLACEHOLDER_LOGFILENAME,
                logFileName);

        //Check size -> we check up to 5 times the sizedifference of the size calculation
        int sizeDiff = newContent.getBytes().length;
        // $SIZE$ receives the byte length, in the default charset, of the content after the other
        // three placeholders are filled and before $SIZE$ itself is replaced.
        newContent = newContent.replace(CommonValues.LOGFILE_PLACEHOLDER_SIZE,
                String.valueOf(sizeDiff));

        int numberOfRuns = 0;
        while (sizeDiff != currentLogFileContent.getBytes().length) {

            if (numberOfRuns > 5) {
                break;
            }

            newContent = newContent.replace(CommonValues.LOGFILE_PLACEHOLDER_SIZE,
                    String.valueOf(
                            currentLogFileContent.getBytes().length));

            sizeDiff = currentLogFileContent.getBytes().length;
            numberOfRuns++;
        }

        return newContent;
    }

    public static class Level16Apis {

        public static void disableUniversalAccess(final WebSettings settings) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }


    /**
     * Extracts the configVersion number from the content of a newly downloaded config version.
     * If the content is null, a default configname will be returned: Android_Gacela_default_config.
     *
     * @param downloadedContent The content of the config.
     * @return The configVersion: e.g. Android_Gacela_v_1.56 or Android_Gacela_default_config
     */
    public static String extractVersionNumberFromConfigContent(final byte[] downloadedContent) {

        // Returned when the content is null or empty, or when no line contains CONFIGVERSION.
        String newConfigVersion = CommonValues.DEFAULT_CONFIG_FILENAME;

        if (downloadedContent != null && downloadedContent.length > 0) {
            Scanner scanner = new Scanner(
                    new ByteArrayInputStream(downloadedContent));
            scanner.useDelimiter("\\n");// split config by newline
            String configLine;
            while (scanner.hasNextLine()) {
                configLine = scanner.nextLine();
                if (configLine.contains(CommonValues.CONFIG_VERSION)) {

                    // the line looks like:
                    // CONFIGVERSION=test_config
                    newConfigVersion = configLine.substring(14); // cut off "CONFIGVERSION="
                    break;
                }
            }
            scanner.close();
        }

        return newConfigVersion;
    }

    /**
     * Logs a service event.
     *
     * @param tagForLogging    The tag for logging.
     * @param stringForLogging The log message for logging.
     * @param eventType        The event type (INFO, DEBUG, ERROR) for logging.
     * @param eventManager     The event manager the service event is added to.
     */
    public static void logServiceEvent(final String tagForLogging, final String stringForLogging,
                                       final ServiceEvent.ServiceEventType eventType, final EventManager eventManager) {
        // Other event types are not logged, but the service event is still added below.
        switch (eventType) {
            case DEBUG:
                LeoLog.d(tagForLogging, stringForLogging);
                break;
            case ERROR:
                LeoLog.e(tagForLogging, stringForLogging);
                break;
            case INFO:
                LeoLog.i(tagForLogging, stringForLogging);
                break;
            default:
                break;
        }

        final ServiceEvent serviceEvent = new ServiceEvent(eventType, stringForLogging,
                CommonUtils.getCurrentUser().getId());
        eventManager.add(serviceEvent);
    }

    /**
     * Returns a "User" Object from settings.
     *
     * @return Object.
     */
    public static User getCurrentUser() {
        return User.createInstanceFromIdAndName(Configuration
                .getSetting(CommonValues.GFK_UID, CommonValues.LOGFILE_PLACEHOLDER_UNKNOWN), "");
    }

    /**
     * Remove the notification
     *
     * @param ctx      The application context.
     * @param notifyId The id of notification which should be removed.
     */
    public static void removeNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
        mNotificationManager.cancel(notifyId);
    }


    /**
     * Returns the Id info object of advertisement
     *
     * @param context context variable
     * @return Info object
     */
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(final Context context) {
        AdvertisingIdClient.Info adInfo;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException ex) {
            throw ex;
        } catch (Exception ex) {
            adInfo = new AdvertisingIdClient.Info(CommonValues.ADVERTISERID_UNAVAILABLE, false);
        }
        return adInfo;
    }

    /**
     * Gets the current timezone offset in format +HH:mm
     * @return the timezone offset in format +HH:mm
     */
    public static String getCurrentTimezoneOffset() {
        // The "Z" pattern yields, for example, "+0100". Inserting ':' at index 3 gives "+01:00".
        // The fixed locale keeps the sign and digits independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.GERMANY);
        sdf.setTimeZone(TimeZone.getDefault());
        StringBuilder result = new StringBuilder(sdf.format(new Date()));
        result.insert(3, ":");
        return result.toString();
    }

    /**
     * Util function which validates the parameters
     *
     * @param value        object reference
     * @param errorMessage message which will be used if the exception is thrown
     * @throws IllegalArgumentException in case the value is not set
     */
    public static void assertNotNull(final Object value, final String errorMessage) {
        if (value == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void assertNotNegative(final int i, final String errorMessage) {
        // Widened to long so both overloads share one check.
        assertNotNegative((long) i, errorMessage);
    }

    /**
     * Util function which validates the parameters
     *
     * @param i            the input value
     * @param errorMessage message which will be used if the exception is thrown
     * @throws IllegalArgumentException in case the value is negative
     */
    public static void assertNotNegative(final long i, final String errorMessage) {
        if (i < 0)
            throw new IllegalArgumentException(errorMessage);
    }

    /**
     * Create a new notification channel for use with notifications.
     * Has to be called at least once before notifications are enabled for users with api >= 26
     *
     * @param context The context of the application.
     * @param channelID The ID of the notification channel to create
     * @param title The title of the notification channel
     * @param description The description of the notification channel
     */
    public static void createNotificationChannel(Context context, String channelID, CharSequence title, String description) {
        // Notification channels exist only from API 26. Below that, this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelID, title, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Function to easily check the general screen availability.
     *
     * @param context The context of the application.
     * @return Returns true if screen state is on.
     */
    public static boolean isScreenOn(final Context context) {
        final DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Only the first display returned is checked. STATE_VR counts as on.
        final Display display = dm.getDisplays()[0];
        return display != null
                && (display.getState() == Display.STATE_ON || display.getState() == Display.STATE_VR);
    }

    /**
     * Function to check the locked status of the device.
     *
     * @param context The context of the application.
     * @return Returns true if device is locked.
     */
    public static boolean isDeviceLocked(final Context context) {

        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLockedDevice = keyguardManager.inKeyguardRestrictedInputMode();

        // validate that the screen is off or not turned on
        if (!isLockedDevice) {
            final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isInteractive exists only from API 20, so older versions fall back to isScreenOn.
            isLockedDevice = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ?
                    powerManager.isInteractive() : powerManager.isScreenOn());
        }
        return isLockedDevice;
    }

    public static Map<String, String> getKenshiHeaders() {
        // A new map is returned on every call, so callers may add headers without affecting
        // others.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-requester-id", "YOUR_REQUESTER_ID");
        return headerMap;
    }

    public static String getKenshiUrl() {
        return Configuration.getSetting("KENSHIRULESURL", "https://rules.api.example/rules/application_datum");
    }

}
