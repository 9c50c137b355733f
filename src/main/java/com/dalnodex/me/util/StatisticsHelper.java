/*
 * Forwards lifecycle and page events to the Umeng MobclickAgent, except when
 * `AppSettings.isTestEnv` is set, in which case every method does nothing.
 */
package com.dalnodex.me.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * <统计封装类>
 */
public final class StatisticsHelper
{
	/**
	 * <onResume>
	 */
	public static void onResume(Context context)
	{
		// The flag is checked on every call, so changing it takes effect at the next event.
		if (!AppSettings.isTestEnv)
		{
			MobclickAgent.onResume(context);
		}
	}

	/**
	 * <onPause>
	 */
	public static void onPause(Context context)
	{
		if (!AppSettings.isTestEnv)
		{
			MobclickAgent.onPause(context);
		}
	}

	public static void onPageStart(String pageName)
	{
		if (!AppSettings.isTestEnv)
		{
			MobclickAgent.onPageStart(pageName);
		}
	}

	public static void onPageEnd(String pageName)
	{
		if (!AppSettings.isTestEnv)
		{
			MobclickAgent.onPageEnd(pageName);
		}
	}
}
