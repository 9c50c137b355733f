/*
 * Logs through android.util.Log in two ways: instances tag each line with a class's simple name
 * and log only when the caller's flag is on, while the static methods log at once under either a
 * caller-given tag or one fixed tag. String.valueOf turns a null message into the text "null", so
 * Log is never handed a null message.
 */
package com.dangdang.zframework.log;

import android.util.Log;

/**
 * The framework's log facade over {@link android.util.Log}.
 */
public final class Logger {

    /**
     * Tag used by the static methods that take only a message.
     */
    private static final String TAG = "zframework";

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * The tag is the simple name alone, so getLogger(QueueTaskManager.class) logs under
     * "QueueTaskManager", and two classes with the same simple name share a tag.
     */
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    /**
     * The flag lets a caller keep the call in place and switch its output off; print does the same
     * at info level.
     */
    public void log(boolean on, String msg) {
        if (on) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void print(boolean on, String msg) {
        if (on) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
