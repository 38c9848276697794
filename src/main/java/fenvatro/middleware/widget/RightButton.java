package fenvatro.middleware.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.util.ColorUtils;
import fenvatro.middleware.util.DrawableUtils;

import java.util.HashMap;

/** A button in the title bar, right of the title. */
public class RightButton extends android.widget.Button {
	/** A text button, drawn from the attributes of the config's right-button page. */
	public static final int TEXT = 1;

	public RightButton(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setPadding(12, 4, 12, 4);
	}

	public RightButton(Context context, int type) {
		this(context);
		HashMap<String, String> attribute = FenvatroApp.getInstance().getRightButton();
		if (type == TEXT && attribute != null) {
			setTextColor(ColorUtils.getColor("#" + attribute.get("textColor")));
			measure(0, 0);
			setBackgroundDrawable(DrawableUtils.RoundRectD(attribute.get("btnFlag"), this, attribute.get("btnStarColor"), attribute.get("btnEndColor")));
		}
	}
}
