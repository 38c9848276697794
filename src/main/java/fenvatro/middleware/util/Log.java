/*
 * Forwards a tagged error message and its throwable to Android's error log.
 */
package fenvatro.middleware.util;

/** The app's log. */
public class Log {
	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
