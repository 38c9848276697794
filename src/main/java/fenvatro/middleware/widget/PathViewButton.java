/*
 * A path-menu item that reuses TabButton's navigation fields and text. It then has ImageLoader set
 * its normal and selected backgrounds from the entry's Attribute map, passing the image URLs
 * together with rounded-rect drawables that DrawableUtils builds from the same map.
 */
package fenvatro.middleware.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import fenvatro.middleware.bean.NavigationBean;
import fenvatro.middleware.util.DrawableUtils;
import fenvatro.middleware.util.ImageLoader;

import java.util.HashMap;

/** An item of the path menu (the root of R.layout.pathviewbutton), carrying the page it opens. */
public class PathViewButton extends TabButton {
	public PathViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(Context context, NavigationBean nav, String appTitle, Handler handler, int position) {
		setNavigation(nav, appTitle);
		// Measures at its natural size before this view is passed to the drawable builders below.
		measure(0, 0);
		HashMap<String, String> a = nav.Attribute;
		ImageLoader.loadSeletorImages(handler, this, a.get("unselectbackImg"), a.get("selectbackImg"),
				DrawableUtils.RoundRectD(a.get("unselectbackColorFlag"), this, a.get("unselectbackStarColor"), a.get("unselectbackEndColor")),
				DrawableUtils.RoundRectD(a.get("selectbackColorFlag"), this, a.get("selectbackStarColor"), a.get("selectbackEndColor")));
	}
}
