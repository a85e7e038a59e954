/*
 * Reads and writes simple typed values in the private shared preference file
 * DigitalAppPreferences, always through the application context from MWSdkInterface. Reads fall
 * back to false, 0 or the empty string when a key is missing. The protected save overloads take an
 * overwrite flag. When the flag is false and the key already exists they return false without
 * writing; otherwise they delegate to the private overloads, which commit and return true. The
 * getters expose the pause, stop and init state kept in that file.
 */
package com.soltenix.mobilemonitor.ui.audiotracking;

import android.content.SharedPreferences;

import com.cyvinex.mwsdk.MWSdkInterface;

class AppPreferences
{
  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static 	AppPreferences m_instance = new AppPreferences();
  private static final String DEBUG_TAG = "AppPreferences";

  /**
   * @internal
   * Private constructor needed for singleton pattern.
   */
  private AppPreferences()
  {
  }

  protected static AppPreferences getInstance() {
    return m_instance;
  }

  /**
   * Mode 0 is Context.MODE_PRIVATE; the preference file is looked up again on every call rather
   * than held in a field.
   */
  private boolean readPreference(final String szPreferenceId, final boolean bDefault) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    return prefs.getBoolean(szPreferenceId, bDefault);
  }

  private long readPreference(final String szPreferenceId, final long nDefault) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    return prefs.getLong(szPreferenceId, nDefault);
  }

  private String readPreference(final String szPreferenceId) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    return prefs.getString(szPreferenceId, "");
  }

  /**
   * The private writers return true without inspecting the commit result; commit blocks the
   * calling thread until the value is written.
   */
  private boolean savePreference(final String szPreferenceId, final String szValue) {
    SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putString(szPreferenceId, szValue);
    editor.commit();
    return true;
  }

  private boolean savePreference(final String szPreferenceId, final boolean bValue) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(szPreferenceId, bValue);
    editor.commit();
    return true;
  }

  private boolean savePreference(final String szPreferenceId, final int nValue) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(szPreferenceId, nValue);
    editor.commit();
    return true;
  }

  private boolean savePreference(final String szPreferenceId, final long nValue) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(szPreferenceId, nValue);
    editor.commit();
    return true;
  }

  /**
   * Example: with bOverWrite false and the key already present, this returns false and the stored
   * value stays. With the key absent it stores the value. With bOverWrite true it writes every
   * time.
   */
  protected boolean savePreference(final String szPreferenceId, final String szValue, final boolean bOverWrite) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);

    if (!bOverWrite) {
      if (prefs.contains(szPreferenceId)) {
        return false;
      }
    }

    // Overload resolution picks the private two-argument String writer because its signature
    // matches exactly.
    return savePreference(szPreferenceId, szValue);
  }

  protected boolean savePreference(final String szPreferenceId, final boolean bValue, final boolean bOverWrite) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);

    if (!bOverWrite) {
      if (prefs.contains(szPreferenceId)) {
        return false;
      }
    }

    return savePreference(szPreferenceId, bValue);
  }

  protected boolean savePreference(final String szPreferenceId, final int nValue, final boolean bOverWrite) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);

    if (!bOverWrite) {
      if (prefs.contains(szPreferenceId)) {
        return false;
      }
    }

    return savePreference(szPreferenceId, nValue);
  }

  protected boolean savePreference(final String szPreferenceId, final long nValue, final boolean bOverWrite) {
    final SharedPreferences prefs = MWSdkInterface.getAppContext().getSharedPreferences("DigitalAppPreferences", 0);

    if (!bOverWrite) {
      if (prefs.contains(szPreferenceId)) {
        return false;
      }
    }

    return savePreference(szPreferenceId, nValue);
  }

  /**
   * Missing keys read as false, so a fresh preference file reports neither paused nor stopped.
   */
  protected boolean getIsPause() {
    return readPreference("Pause", false);
  }

  protected boolean getIsStop() {
    return readPreference("Stop", false);
  }

  /**
   * Returns the empty string until a value has been saved under PauseUntil.
   */
  protected String getPauseUntil() {
    return readPreference("PauseUntil");
  }

  protected String getPauseUntil4Display() {
    return readPreference("PauseUntil4Display");
  }

  protected String getStopUntil() {
    return readPreference("StopUntil");
  }

  protected String getStopUntil4Display() {
    return readPreference("StopUntil4Display");
  }

  /**
   * The literal 0 is an int that widens to long, so the long reader is chosen over the boolean
   * one; a missing key reads as 0.
   */
  protected long getPauseDurationMs() {
    return readPreference("PauseDurationMs", 0);
  }

  protected long getPauseStartTimeMs() {
    return readPreference("PauseStartTimeMs", 0);
  }

  protected long getStopStartTimeMs() {
    return readPreference("StopStartTimeMs", 0);
  }

  protected long getStopDurationMs() {
    return readPreference("StopDurationMs", 0);
  }

  /**
   * False until a value has been saved under the initstate key.
   */
  protected boolean getinitState(){
    return readPreference("initstate", false);
  }
}
