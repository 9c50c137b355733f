/*
 * Callback interface whose single method receives the new boolean state.
 */
package com.dalnodex.me.ui;

public interface OnToggleListener {
	void onChanged(boolean state);
}
