package fenvatro.middleware.shadow;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Host shadow: on Android, setSelection(int) only moves the selection and the item-selected
 * listener runs at the next layout; Robolectric's own shadow calls the listener at once.
 */
@Implements(AbsSpinner.class)
public class ShadowLaidOutSpinner extends ShadowAbsSpinner {
	@RealObject
	private AbsSpinner realSpinner;

	@Implementation
	protected void setSelection(int position) {
		Reflector.reflector(SpinnerReflector.class, realSpinner).setSelection(position);
	}

	@ForType(AbsSpinner.class)
	interface SpinnerReflector {
		@Direct
		void setSelection(int position);
	}
}
