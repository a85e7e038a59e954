/*
 * Keeps the SDK's settings in one private SharedPreferences file, which an eagerly built singleton
 * reads and writes. Typed getters return a fixed default for each key that was never stored.
 * Writes go through the save*UnlessExists methods, which store a value only when asked to
 * overwrite or when the key is absent, and commit it synchronously. Every call fetches the
 * preferences again through AppContext.getContext(), so that context must be usable before any
 * getter or save method runs. Two static helpers delete or create folders on disk and share no
 * state with the preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.cyvinex.mwsdk.AppContext;

import java.io.File;

public class GlobalSettings {
    /**
     * Built when the class loads; the constructor is private, so getInstance is the only way to
     * reach it, and every caller shares the same preferences.
     */
    private static GlobalSettings instance = new GlobalSettings();

    protected String getFaq() {
        return getStringPreference("Faq");
    }

    protected String getHotline() {
        return getStringPreference("Hotline");
    }

    String getVersion() {
        return getStringPreference("version");
    }

    String getStructureVersion() {
        return getStringPreference("structure_version");
    }

    protected String getGuuid() {
        return getStringPreference("Guuid");
    }

    protected String getUniqueId() {
        return getStringPreference("UniqueId");
    }

    /**
     * The int getters fall back to their defaults when the key was never saved: FingerprintLength
     * 60, FingerprintInterval 0, ScanInterval 600, PollingPeriod 30, MaxNoTransferDuration 18 and
     * StopMeasuringBatThreshold 20.
     */
    int getFingerprintLength() {
        return getIntPreference("FingerprintLength", 60);
    }

    int getFingerprintInterval() {
        return getIntPreference("FingerprintInterval", 0);
    }

    int getScanInterval() {
        return getIntPreference("ScanInterval", 600);
    }

    protected int getPollingPeriod() {
        return getIntPreference("PollingPeriod", 30);
    }

    public int getMaxNoTransferDuration() {
        return getIntPreference("MaxNoTransferDuration", 18);
    }

    protected String getStartMeasuringDateTime() {
        return getStringPreference("StartMeasuringDateTime");
    }

    protected String getStopMeasuringDateTime() {
        return getStringPreference("StopMeasuringDateTime");
    }

    public String getLastConfigDownloadDateTime() {
        return getStringPreference("LastConfigDownloadDateTime");
    }

    protected String getLastDataTransferDateTime() {
        return getStringPreference("LastDataTransferDateTime"); // may be empty string
    }

    protected String getS3Bucket() {
        return getStringPreference("s3bucket");
    }

    public String getPass() {
        return getStringPreference("pass");
    }

    protected int getStopMeasuringBatThreshold() {
        return getIntPreference("StopMeasuringBatThreshold", 20);
    }

    /**
     * When nothing is stored, scanning is off, WiFi and GSM are on, and ad id use, forced GSM
     * transfer, roaming and charging-only transfer are off.
     */
    protected boolean isScanEnabled() {
        return getBooleanPreference("ScanEnabled", false);
    }

    protected boolean isUseWiFi() {
        return getBooleanPreference("UseWiFi", true);
    }

    protected boolean isUseGSM() {
        return getBooleanPreference("UseGSM", true);
    }

    protected boolean isUseAdId() {
        return getBooleanPreference("UseAdId", false);
    }

    protected boolean isForceTransferOverGSM() {
        return getBooleanPreference("ForceTransferOverGSM", false);
    }

    public String getCurrentUser() {
        return getStringPreference("currentUser");
    }

    public boolean isUserAuthenticated() {
        return getBooleanPreference("UserAuthenticated", false);
    }

    protected boolean isUseRoaming() {
        return getBooleanPreference("UseRoaming", false);
    }

    protected boolean isTransferOnlyWhenCharging() {
        return getBooleanPreference("TransferOnlyWhenCharging", false);
    }

    /**
     * Reads the long stored under the fixed key lastTransferMs, giving 0 when no such value has
     * been stored.
     */
    protected long getLastTransferMs() {
        return readLastTransferMs(0);
    }

    /**
     * Writes only if overwrite is true or the key is missing. For example,
     * saveIntUnlessExists("ScanInterval", 300, false) returns false and keeps the old value when
     * the key exists, while passing true replaces it. contains matches the key whatever type was
     * stored under it.
     */
    protected boolean saveIntUnlessExists(String id, int ivalue, boolean overwrite) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        if (overwrite || !prefs.contains(id)) {
            return saveIntPreference(id, ivalue);
        } else {
            if (SdkUtils.debugEnabled)
                Log.e("MWSDK::GlobalSettings", "savePreference: key=" + id + " exists!");
            return false;
        }
    }

    /**
     * Same rule as saveIntUnlessExists, applied to a long value.
     */
    protected boolean saveLongUnlessExists(String id, long lvalue, boolean overwrite) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        if (overwrite || !prefs.contains(id)) {
            return saveLongPreference(id, lvalue);
        } else {
            if (SdkUtils.debugEnabled)
                Log.e("MWSDK::GlobalSettings", "savePreference: key=" + id + " exists!");
            return false;
        }
    }

    /**
     * Same rule as saveIntUnlessExists; a false return means an existing value was kept.
     */
    public boolean saveStringUnlessExists(String id, String svalue, boolean overwrite) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        if (overwrite || !prefs.contains(id)) {
            return saveStringPreference(id, svalue);
        } else {
            if (SdkUtils.debugEnabled)
                Log.e("MWSDK::GlobalSettings", "savePreference: key=" + id + " exists!");
            return false;
        }
    }

    /**
     * Same rule as saveIntUnlessExists, applied to a boolean value.
     */
    public boolean saveBooleanUnlessExists(String id, boolean bvalue, boolean overwrite) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        if (overwrite || !prefs.contains(id)) {
            return saveBooleanPreference(id, bvalue);
        } else {
            if (SdkUtils.debugEnabled)
                Log.e("MWSDK::GlobalSettings", "savePreference: key=" + id + " exists!");
            return false;
        }
    }

    /**
     * Only logs; it reads no preferences, so building the singleton does not need the context.
     */
    private GlobalSettings() {
        if (SdkUtils.debugEnabled)
            Log.i("MWSDK::GlobalSettings", "Constructor - GlobalSetting");
    }

    public static GlobalSettings getInstance() {
        return instance;
    }


    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles can
     * return null, for example on an I/O error, so the loop is skipped then. The result of delete
     * is ignored.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursively(child);
        }
        fileOrDirectory.delete();
        return true;
    }

    /**
     * Deletes a folder
     *
     * @param folderPath (String )folderPath - folder to be deleted
     * @return (boolean)result - always true
     */

    public static boolean deleteFolder(String folderPath) {
        File fileOrDirectory = new File(folderPath);
        return deleteRecursively(fileOrDirectory);
    }

    /**
     * Creates a folder on a given path
     *
     * @param path (String )path - path to be created
     * @return (bool)result - true if the directory could not be created
     */
    public static boolean createFolder(String path) {
        boolean result = false;
        String sdPath = path;
        File sdDir = new File(sdPath);
        // An existing directory returns false without calling mkdirs. If the path names an
        // existing plain file, mkdirs fails and the result is true.
        if (!sdDir.isDirectory()) {
            result = !sdDir.mkdirs();
            if (result == true) {
                if (SdkUtils.debugEnabled)
                    Log.e("MWSDK::GlobalSettings", "createFolder - error creating directory path=" + sdPath);
            }
        }
        return result;
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a value of another type.
     */
    private int getIntPreference(String id, int default_ivalue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        return prefs.getInt(id, default_ivalue);
    }

    private long readLastTransferMs(long default_lvalue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        return prefs.getLong("lastTransferMs", default_lvalue);
    }


    /**
     * commit writes to disk before returning, so a read made right after sees the value. This
     * method returns true whatever commit reports.
     */
    private boolean saveIntPreference(String id, int ivalue) {
        if (SdkUtils.debugEnabled)
            Log.i("MWSDK::GlobalSettings", "savePreference: id=" + id + " value=" + ivalue);
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.putInt(id, ivalue);
        edit.commit();
        return true;
    }

    /**
     * Same flow as saveIntPreference, using putLong.
     */
    private boolean saveLongPreference(String id, long lvalue) {
        if (SdkUtils.debugEnabled)
            Log.i("MWSDK::GlobalSettings", "savePreference: id=" + id + " value=" + lvalue);
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.putLong(id, lvalue);
        edit.commit();
        return true;
    }

    /**
     * Same flow as saveIntPreference, using putString.
     */
    private boolean saveStringPreference(String id, String svalue) {
        if (SdkUtils.debugEnabled)
            Log.i("MWSDK::GlobalSettings", "savePreference: id=" + id + " value=" + svalue);
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.putString(id, svalue);
        edit.commit();
        return true;
    }

    /**
     * Same flow as saveIntPreference, using putBoolean.
     */
    private boolean saveBooleanPreference(String id, boolean bvalue) {
        if (SdkUtils.debugEnabled)
            Log.i("MWSDK::GlobalSettings", "savePreference: id=" + id + " bvalue=" + bvalue);
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.putBoolean(id, bvalue);
        edit.commit();
        return true;
    }

    /**
     * A missing key yields "", so callers such as getCurrentUser or getPass must treat an empty
     * result as "not set".
     */
    private String getStringPreference(String id) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        return prefs.getString(id, "");
    }

    /**
     * As with getIntPreference, a key stored with another type makes getBoolean throw
     * ClassCastException rather than return the default.
     */
    private boolean getBooleanPreference(String id, boolean default_bvalue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        return prefs.getBoolean(id, default_bvalue);
    }
}
