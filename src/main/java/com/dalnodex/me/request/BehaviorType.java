/*
 * Kinds of user action that SaveUserBehaviorRequest maps to lowercase names.
 */
package com.dalnodex.me.request;

public enum BehaviorType {
	PLAY, SEARCH, DOWNLOAD,
}
