package fenvatro.middleware.util;

import android.graphics.Color;

public class ColorUtils {
	/** The colour of "#RRGGBB" or "#AARRGGBB"; black when the text isn't one. */
	public static int getColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (Exception e) {
			return Color.BLACK;
		}
	}
}
