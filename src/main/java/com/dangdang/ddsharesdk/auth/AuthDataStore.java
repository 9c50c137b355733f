/*
 * Stores long and string values in a private SharedPreferences file through static methods.
 * getInstance must run first with a Context, because it fills the static preferences and editor
 * that every accessor shares. Until then, getLong returns 0, getString returns the caller's
 * default, and puts do nothing.
 */
package com.dangdang.ddsharesdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public final class AuthDataStore
{
  private static SharedPreferences preferences;
  private static SharedPreferences.Editor editor;
  private static AuthDataStore instance;

  
  /**
   * Both handles are created only once and only for a non-null context, so later calls to
   * getInstance reuse them.
   */
  private AuthDataStore(Context context)
  {
    if (context != null)
    {
      if (preferences == null)
      {
        preferences = context.getSharedPreferences("share_auth_data", Context.MODE_PRIVATE);
      }
      if (editor == null)
      {
        editor = preferences.edit();
      }
    }
  }

  public static long getLong(String key)
  {
    long temp = 0L;
    if (preferences != null)
    {
      temp = preferences.getLong(key, 0L);
    }
    return temp;
  }

  public static AuthDataStore getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new AuthDataStore(context.getApplicationContext());
    }
    return instance;
  }
  
  public static void putLong(String key, long value)
  {
    if (editor != null)
    {
      editor.putLong(key, value);
      // commit writes to storage synchronously on the calling thread, so every single put is saved
      // at once.
      editor.commit();
    }
  }
  
  public static void putString(String key, String value)
  {
    if (editor != null)
    {
      editor.putString(key, value);
      editor.commit();
    }
  }
  
  public static String getString(String key, String defValue)
  {
    if (preferences != null)
    {
      defValue = preferences.getString(key, defValue);
    }
    return defValue;
  }
}
