package com.dalnodex.me.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reads drawables, colors, strings and string arrays out of an APK file path without installing
 * it. Loading points a new AssetManager at the path through reflective `addAssetPath`, wraps it in
 * Resources that use the host's display metrics and configuration, and takes the package name from
 * the archive info. Each loaded plugin is cached by path for the life of the singleton, and
 * `release` empties that cache. Every getter loads or reuses the plugin, turns the name into an id
 * by type within the plugin's package, then fetches the value.
 */
public final class PluginResourceManager {
	private static PluginResourceManager instance;

	/**
	 * The first caller's context fixes the instance; later contexts are ignored until `release`
	 * clears it.
	 */
	public static synchronized PluginResourceManager getInstance(Context context) {
		if (instance == null) {
			instance = new PluginResourceManager(context);
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.pluginCache.clear();
			instance = null;
		}
	}

	private Context context;
	private HashMap<String, PluginResources> pluginCache = new HashMap<String, PluginResources>();

	private PluginResourceManager(Context context) {
		// The application context is kept so the singleton does not hold on to a caller's
		// activity.
		this.context = context.getApplicationContext();
	}

	private static AssetManager createAssetManager(String plugin) {
		AssetManager instance = null;
		try {
			// Any exception from reflection is printed and the method returns null instead of a
			// partly set-up AssetManager.
			instance = AssetManager.class.newInstance();
			Method addAssetPath = instance.getClass().getMethod("addAssetPath",
					String.class);
			addAssetPath.invoke(instance, plugin);
		} catch (Exception e) {
			e.printStackTrace();
			instance = null;
		}
		return instance;
	}

	private PackageInfo getPackageArchiveInfo(String plugin) {
		PackageManager packageManager = context.getPackageManager();
		// Activities and services are requested in the archive info, though only `packageName` is
		// read from it here.
		final int flags = PackageManager.GET_ACTIVITIES
				| PackageManager.GET_SERVICES;
		try {
			return packageManager.getPackageArchiveInfo(plugin, flags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private PluginResources loadPlugin(String plugin) {
		PluginResources loadedPlugin;
		// The cache key is the exact path string, so one file reached through two different path
		// strings is loaded twice.
		if (pluginCache.containsKey(plugin)) {
			loadedPlugin = pluginCache.get(plugin);
		} else {
			loadedPlugin = new PluginResources(this);
			final AssetManager asm = createAssetManager(plugin);
			final Resources hostResources = context.getResources();
			// Host display metrics and configuration make density and locale qualifiers resolve as
			// they do for the host.
			loadedPlugin.resources = new Resources(asm,
					hostResources.getDisplayMetrics(),
					hostResources.getConfiguration());
			loadedPlugin.packageName = getPackageArchiveInfo(plugin).packageName;
			pluginCache.put(plugin, loadedPlugin);
		}
		return loadedPlugin;
	}

	public final Drawable getPluginDrawable(String plugin, String name) {
		PluginResources loadedPlugin = loadPlugin(plugin);
		// `getIdentifier` returns 0 when the name is not found, and `getDrawable(0)` then throws
		// `Resources.NotFoundException`; the other getters behave the same way.
		final int resId = loadedPlugin.resources.getIdentifier(name, "drawable",
				loadedPlugin.packageName);
		return loadedPlugin.resources.getDrawable(resId);
	}
	
	public final int getPluginColor(String plugin, String name) {
		PluginResources loadedPlugin = loadPlugin(plugin);
		final int resId = loadedPlugin.resources.getIdentifier(name, "color",
				loadedPlugin.packageName);
		return loadedPlugin.resources.getColor(resId);
	}
	
	public final String getPluginString(String plugin, String name) {
		PluginResources loadedPlugin = loadPlugin(plugin);
		final int resId = loadedPlugin.resources.getIdentifier(name, "string",
				loadedPlugin.packageName);
		return loadedPlugin.resources.getString(resId);
	}
	
	public final String[] getPluginStringArray(String plugin, String name) {
		PluginResources loadedPlugin = loadPlugin(plugin);
		final int resId = loadedPlugin.resources.getIdentifier(name, "array",
				loadedPlugin.packageName);
		return loadedPlugin.resources.getStringArray(resId);
	}

}
