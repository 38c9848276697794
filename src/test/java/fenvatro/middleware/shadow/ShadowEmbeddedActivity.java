package fenvatro.middleware.shadow;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host shadow: an activity embedded by an ActivityGroup has its group as parent (Activity.mParent),
 * as on Android; Robolectric's own getParent() reads only what its setParent set.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	public Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
