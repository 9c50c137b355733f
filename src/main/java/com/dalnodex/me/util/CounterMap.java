/*
 * Counts occurrences per key on top of a HashMap, where a key absent from the map reads as zero
 * and each increment adds one.
 */
package com.dalnodex.me.util;

import java.util.HashMap;
import java.util.Iterator;

public final class CounterMap<K> extends HashMap<K, Integer> {
	public final int getCount(K key) {
		return get(key) == null ? 0 : get(key);
	}

	public final Iterator<K> keyIterator() {
		return keySet().iterator();
	}

	public final void increment(K key) {
		if (get(key) == null)
			put(key, 1);
		else
			put(key, get(key) + 1);
	}
}
