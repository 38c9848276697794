package fenvatro.middleware.bean;

import java.util.HashMap;

/** One navigation entry of the config: the page it opens, its name and its look. */
public class NavigationBean {
	public String pageid, targerid, data, title, category, name;
	public HashMap<String, String> Attribute = new HashMap<String, String>();
}
