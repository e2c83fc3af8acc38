/*
 * Wraps android.util.Log behind a single static threshold. Each method returns without logging
 * when logLevel is above that method's own level, so a message goes out only if its level is at
 * least the threshold. logLevel starts at 0 (LEVEL_VERBOSE), so everything is logged until
 * setLogLevel raises it; any value above LEVEL_ASSERT silences all output. The varargs overloads
 * call String.format only when arguments are given, so a message that contains a literal percent
 * sign and has no arguments passes through untouched.
 */
package wy.prolib.refresh.pullui.util;

import android.util.Log;

public class Logger {

	// log levels constants
	public static final int LEVEL_VERBOSE = 0;
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_WARN = 3;
	public static final int LEVEL_ERROR = 4;
	public static final int LEVEL_ASSERT = 5;
	/**
	 * Starts at 0, so all levels log until setLogLevel is called.
	 */
	private static int logLevel;

	/**
	 * Sets the minimum level that is logged.
	 */
	public static void setLogLevel(int level) {
		// Example: setLogLevel(LEVEL_WARN) drops v, d and i calls but keeps w, e and wtf.
		logLevel = level;
	}

	public static void v(String tag, String msg) {
		if (logLevel > LEVEL_VERBOSE)
			return;
		Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable e) {
		if (logLevel > LEVEL_VERBOSE)
			return;
		Log.v(tag, msg, e);
	}

	public static void verboseFormatted(String tag, String msg, Object... args) {
		if (logLevel > LEVEL_VERBOSE)
			return;
		if (args.length > 0)
			msg = String.format(msg, args);
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (logLevel > LEVEL_DEBUG)
			return;
		Log.d(tag, msg);
	}

	/**
	 * A call whose only extra argument is a Throwable binds to the Throwable overload below,
	 * because Java chooses fixed-arity methods before varargs ones.
	 */
	public static void d(String tag, String msg, Object... args) {
		if (logLevel > LEVEL_DEBUG)
			return;
		if (args.length > 0)
			msg = String.format(msg, args);
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable e) {
		if (logLevel > LEVEL_DEBUG)
			return;
		Log.d(tag, msg, e);
	}

	public static void i(String tag, String msg) {
		if (logLevel > LEVEL_INFO)
			return;
		Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Object... args) {
		if (logLevel > LEVEL_INFO)
			return;
		if (args.length > 0)
			msg = String.format(msg, args);
		Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable e) {
		if (logLevel > LEVEL_INFO)
			return;
		Log.i(tag, msg, e);
	}

	public static void w(String tag, String msg) {
		if (logLevel > LEVEL_WARN)
			return;
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Object... args) {
		if (logLevel > LEVEL_WARN)
			return;
		if (args.length > 0)
			msg = String.format(msg, args);
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable e) {
		if (logLevel > LEVEL_WARN)
			return;
		Log.w(tag, msg, e);
	}

	public static void e(String tag, String msg) {
		if (logLevel > LEVEL_ERROR)
			return;
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Object... args) {
		if (logLevel > LEVEL_ERROR)
			return;
		if (args.length > 0)
			msg = String.format(msg, args);
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		if (logLevel > LEVEL_ERROR)
			return;
		Log.e(tag, msg, e);
	}

	public static void wtf(String tag, String msg) {
		// wtf is skipped only when logLevel is set above LEVEL_ASSERT (5).
		if (logLevel > LEVEL_ASSERT)
			return;
		Log.wtf(tag, msg);
	}

	public static void wtfFormatted(String tag, String msg, Object... args) {
		if (logLevel > LEVEL_ASSERT)
			return;
		if (args.length > 0)
			msg = String.format(msg, args);
		Log.wtf(tag, msg);
	}

	public static void wtf(String tag, String msg, Throwable e) {
		if (logLevel > LEVEL_ASSERT)
			return;
		Log.wtf(tag, msg, e);
	}
}
