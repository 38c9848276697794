package fenvatro.middleware.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Backgrounds drawn from a flag and two colours stored without '#': flag "1" is a gradient from
 * the start colour at the top to the end colour at the bottom, any other flag the start colour
 * alone. They take the view's measured size, so callers measure the view first.
 */
public class DrawableUtils {
	public static Drawable RectD(String flag, View view, String startColor, String endColor) {
		return draw(flag, view, startColor, endColor, 0);
	}

	public static Drawable RoundRectD(String flag, View view, String startColor, String endColor) {
		return draw(flag, view, startColor, endColor, 8 * view.getResources().getDisplayMetrics().density);
	}

	private static Drawable draw(String flag, View view, String startColor, String endColor, float radius) {
		int start = ColorUtils.getColor("#" + startColor);
		GradientDrawable drawable;
		if ("1".equals(flag)) {
			drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { start, ColorUtils.getColor("#" + endColor) });
		} else {
			drawable = new GradientDrawable();
			drawable.setColor(start);
		}
		drawable.setCornerRadius(radius);
		drawable.setSize(view.getMeasuredWidth(), view.getMeasuredHeight());
		return drawable;
	}
}
