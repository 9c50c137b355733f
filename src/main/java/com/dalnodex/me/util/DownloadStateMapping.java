/*
 * Declares no members; an empty package-private final class.
 */
package com.dalnodex.me.util;

final class DownloadStateMapping {
}
