/*
 * Returns a pseudo-random int from 100000 to 900000 inclusive, so always six digits.
 */
package com.dangdang.zframework.util;

public final class RandomNumber {

	public static int nextRandom() {
		return (int) (Math.random() * 800001) + 100000;

	}
}
