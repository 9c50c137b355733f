package com.dalnodex.me.util;

import android.content.Context;

import com.b.a.g;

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
		// Statistics calls are skipped entirely in the test environment.
		if (!AppSettings.isTestEnv)
		{
			g.a(context);
		}
	}

	/**
	 * <onPause>
	 */
	public static void onPause(Context context)
	{
		if (!AppSettings.isTestEnv)
		{
			g.b(context);
		}
	}

	public static void onPageStart(String pageName)
	{
		if (!AppSettings.isTestEnv)
		{
			g.a(pageName);
		}
	}

	public static void onPageEnd(String pageName)
	{
		if (!AppSettings.isTestEnv)
		{
			g.b(pageName);
		}
	}
}
