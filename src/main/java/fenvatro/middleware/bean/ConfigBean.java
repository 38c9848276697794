package fenvatro.middleware.bean;

import java.util.ArrayList;
import java.util.HashMap;

/** The app's config: title bar attributes, navigation entries and the mode flags. */
public class ConfigBean {
	public String version;
	public int shop;
	public int ismodel;
	/** the page whose attributes style the title bar's right button */
	public String tageid;
	public HashMap<String, String> titles = new HashMap<String, String>();
	public ArrayList<NavigationBean> navigation = new ArrayList<NavigationBean>();
}
