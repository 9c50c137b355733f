package com.dalnodex.me.model;

/**
 * Link info
 * 
 *
 */
public final class LinkItem {
	/**
	 * Target ID
	 */
	public String id;
	
	/**
	 * Name
	 */
	public String name;
	
	/**
	 * Link url
	 */
	public String url;
}
