/*
 * Plain mutable pair of a label string and its count, with a getter and a setter for each.
 */
package com.dalnodex.me.model;

/**
 * 标签计数
 * 
 *
 */
public final class LabelCount {
	private String label;
	
	private int count;

	public final String getLabel() {
		return label;
	}

	public final void setCount(int count) {
		this.count = count;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getCount() {
		return count;
	}
}
