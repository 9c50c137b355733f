package com.dalnodex.me.util;

import android.content.res.Resources;

/**
 * Cached resources and package name of one plugin APK, filled in by PluginResourceManager when it
 * loads the plugin.
 */
final class PluginResources {
	/**
	 * <构造函数>
	 */
	PluginResources(PluginResourceManager owner) {
		this.owner = owner;
	}

	Resources resources;
	String packageName;
	final PluginResourceManager owner;

}
