/*
 * Wraps a SharedPreferences instance to hold show-once flags and a per-user acknowledgement flag.
 * Each tip method reads its flag, which defaults to true when absent, and, if true, stores false
 * at once. The first call therefore returns true and every later call returns false. The
 * second-screen flag is only read, with a key per user, and stays true until
 * setSecondScreenConditionsRead is called for that user. Every write uses commit, which writes
 * synchronously on the calling thread.
 */
package com.r7.rederecord.commom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CachePreferences {

  public static final String PREFS_CACHE = "prefs_cache";
  private static final String TAG = CachePreferences.class.getName();
  private static final String LOGIN_SHOW_TIP = "show_login_tip";
  private static final String MY_PROGRAMS_TOOL_TIP = "my_programs_tool_tip";
  private static final String MY_PROGRAMS_SHOW_TIP = "my_programs_tip";
  private static final String SECOND_SCREEN_SHOW_CONDITIONS = "show_second_screen_conditions";
  public SharedPreferences sharedPreferences;
  /**
   * Replaced with a fresh editor on each write, so it holds no edits between calls.
   */
  private SharedPreferences.Editor preferencesEditor;
  private Context context;
  private Gson gson = new Gson();

  public CachePreferences(SharedPreferences sharedPreferences, Context context) {
    this.sharedPreferences = sharedPreferences;
    this.context = context;
  }

  /**
   * Reading also consumes the tip, so calling this just to check it hides the tip for good.
   */
  public boolean showLoginDica() {
    boolean exibirDica = sharedPreferences.getBoolean(LOGIN_SHOW_TIP, true);
    if (exibirDica) {
      preferencesEditor = sharedPreferences.edit();
      preferencesEditor.putBoolean(LOGIN_SHOW_TIP, false);
      preferencesEditor.commit();
    }
    return exibirDica;
  }

  public boolean myProgramsShowTip() {
    boolean exibirDica = sharedPreferences.getBoolean(MY_PROGRAMS_SHOW_TIP, true);
    if (exibirDica) {
      preferencesEditor = sharedPreferences.edit();
      preferencesEditor.putBoolean(MY_PROGRAMS_SHOW_TIP, false);
      preferencesEditor.commit();
    }
    return exibirDica;
  }

  public boolean myProgramsToolTip() {
    boolean exibirBalao = sharedPreferences.getBoolean(MY_PROGRAMS_TOOL_TIP, true);
    if (exibirBalao) {
      preferencesEditor = sharedPreferences.edit();
      preferencesEditor.putBoolean(MY_PROGRAMS_TOOL_TIP, false);
      preferencesEditor.commit();
    }
    return exibirBalao;
  }

  public boolean showSecondScreenConditions(final String userId) {
    // The key is built per user, so userId "42" reads "show_second_screen_conditions_42". A null
    // id yields the "_null" key, which all null ids share.
    return sharedPreferences.getBoolean(SECOND_SCREEN_SHOW_CONDITIONS+"_"+userId, true);
  }

  /**
   * Stores false under the same per-user key that showSecondScreenConditions reads, so later reads
   * for that user return false.
   */
  public void setSecondScreenConditionsRead(final String userId) {
    preferencesEditor = sharedPreferences.edit();
    preferencesEditor.putBoolean(SECOND_SCREEN_SHOW_CONDITIONS+"_"+userId, false);
    preferencesEditor.commit();
  }

}
