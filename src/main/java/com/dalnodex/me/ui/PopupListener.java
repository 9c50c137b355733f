/*
 * An empty interface that declares no methods.
 */
package com.dalnodex.me.ui;

public interface PopupListener {}
