/*
 * Stores the config text and its version as strings in the private preferences file "cache", reads
 * the config back, and removes either entry on request.
 */
package fenvatro.middleware.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The cached config and its version, kept in the app's preferences. */
public class CacheUtils {
	private static final String NAME = "cache";
	private static final String CONFIG = "config";
	private static final String VERSION = "version";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Null when no config was ever saved or it has been deleted; WelcomeActivity uses that null to
	 * decide whether to open HostActivity.
	 */
	public static String ReadConfig(Context context) {
		return get(context).getString(CONFIG, null);
	}

	/**
	 * commit writes synchronously, so callers such as WelcomeActivity run it on a background
	 * thread.
	 */
	public static void SaveConfig(Context context, String config) {
		get(context).edit().putString(CONFIG, config).commit();
	}

	public static void SaveVersion(Context context, String version) {
		get(context).edit().putString(VERSION, version).commit();
	}

	public static void DeleteVersion(Context context) {
		get(context).edit().remove(VERSION).commit();
	}

	public static void DeleteData(Context context) {
		get(context).edit().remove(CONFIG).commit();
	}
}
