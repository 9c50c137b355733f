package com.dalnodex.me.model;

/**
 * Play record
 * 
 *
 */
public final class PlayRecord {
	/**
	 * Time stamp
	 */
	public long timestamp;
	
	/**
	 * Audio id
	 */
	public String audioId;
}
