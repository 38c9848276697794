package fenvatro.middleware.widget;

import android.content.Context;
import android.widget.RadioGroup;

/** A row of options; its only children are the option buttons, each with its index as id. */
public class FixRadioGroup extends RadioGroup {
	public FixRadioGroup(Context context) {
		super(context);
	}
}
