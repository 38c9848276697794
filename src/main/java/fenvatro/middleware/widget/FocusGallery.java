/*
 * A Gallery subclass that adds nothing and only forwards its XML constructor.
 */
package fenvatro.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The goods gallery. */
public class FocusGallery extends Gallery {
	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
