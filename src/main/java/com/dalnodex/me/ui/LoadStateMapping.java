/*
 * Declares no members; an empty package-private final class.
 */
package com.dalnodex.me.ui;

final class LoadStateMapping {
}
