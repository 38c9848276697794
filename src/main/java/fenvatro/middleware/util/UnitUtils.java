package fenvatro.middleware.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnitUtils {
	/** The dp size that shows as large as the given sp size with the user's font scale. */
	public static int sp2dp(Context context, int sp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (sp * dm.scaledDensity / dm.density + 0.5f);
	}
}
