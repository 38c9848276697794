package fenvatro.middleware.adapter;

import android.content.Context;

import fenvatro.middleware.bean.ListBean;

import java.util.ArrayList;
import java.util.HashMap;

/** The grid outside shop mode: image and title of each entry. */
public class ListAdapter1 extends GridViewAdapter {
	public ListAdapter1(Context context, ArrayList<ListBean> data, HashMap<String, String> atribute) {
		super(context, data, atribute);
	}

	@Override
	protected boolean showPrice() {
		return false;
	}
}
