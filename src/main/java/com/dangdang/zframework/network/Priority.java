package com.dangdang.zframework.network;

/** The priority of a request in its queue. */
public enum Priority {
    /**
     * Declared low to high, so compareTo ranks HIGH above LOW; reordering changes the ranking.
     */
    LOW, NORMAL, HIGH
}
