/*
 * A RadioButton that stands for one navigation entry: it shows the entry's name, hides the radio
 * mark with an empty ColorDrawable, and exposes the entry's page fields. The public constructor
 * gives it an equal-weight share of a RadioGroup row. The protected one leaves setNavigation to a
 * subclass, and the getters throw until that has run, because nav is still null.
 */
package fenvatro.middleware.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import fenvatro.middleware.bean.NavigationBean;

/** A navigation tab: shows the entry's name and carries the page it opens. */
public class TabButton extends RadioButton {
	private NavigationBean nav;
	private String appTitle;

	public TabButton(Context context, NavigationBean nav, String appTitle) {
		super(context);
		setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
		setGravity(Gravity.CENTER);
		setNavigation(nav, appTitle);
	}

	protected TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void setNavigation(NavigationBean nav, String appTitle) {
		this.nav = nav;
		this.appTitle = appTitle;
		setButtonDrawable(new ColorDrawable());
		setText(nav.name);
	}

	public String getPageid() {
		return nav.pageid;
	}

	public String getTargerid() {
		return nav.targerid;
	}

	public String getData() {
		return nav.data;
	}

	/** The page's title; the app's title where the entry has none. */
	public String getTitle() {
		return TextUtils.isEmpty(nav.title) ? appTitle : nav.title;
	}

	public String getCategory() {
		return nav.category;
	}
}
