/*
 * Walks a three-level place list that is parsed once from a raw comma-separated resource into
 * memory. The first screen lists the rows whose parent id is "0". Each tap stores the tapped row
 * for the current level in chosen. If the level is below 2 and the row has children, the list is
 * replaced by those children and level advances. Otherwise the complete listener fires, and the
 * getters then read the names and ids of levels 0 through level.
 */
package fenvatro.middleware.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fenvatro.middleware.e14061311391017.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Chooses a province, then one of its cities, then one of its areas, from R.raw.city (lines of
 * "id,parent id,name"). Choosing an area completes the choice and runs the complete listener.
 */
public class CityDialog extends Dialog {
	/**
	 * Each line must split into at least three parts, because showChildren reads index 1 and
	 * getAddress reads index 2.
	 */
	private ArrayList<String[]> places = new ArrayList<String[]>();
	/**
	 * The rows now listed, in adapter order, so that a tap position maps back to its row.
	 */
	private ArrayList<String[]> shown = new ArrayList<String[]>();
	private String[][] chosen = new String[3][];
	/**
	 * The index of the level now shown, from 0 to 2; it only grows.
	 */
	private int level;
	private ArrayAdapter<String> adapter;
	private View.OnClickListener completeListener;

	public CityDialog(Context context, int theme) {
		super(context, theme);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.city), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					places.add(line.trim().split(","));
				}
			}
			reader.close();
		} catch (Exception e) {
			fenvatro.middleware.util.Log.e("CityDialog", "R.raw.city", e);
		}
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chosen[level] = shown.get(position);
				// At level 2 the short-circuit skips showChildren, so an area always completes the
				// choice. A province or city with no children completes at its own level: a city
				// without areas leaves level at 1, and getAreaId then gives "".
				if (level < 2 && showChildren(chosen[level][0])) {
					level++;
				} else if (completeListener != null) {
					completeListener.onClick(view);
				}
			}
		});
		setContentView(list);
		// Runs after the adapter is created, since showChildren fills it.
		showChildren("0");
	}

	private boolean showChildren(String parentId) {
		ArrayList<String[]> children = new ArrayList<String[]>();
		for (String[] place : places) {
			if (place[1].equals(parentId)) {
				children.add(place);
			}
		}
		// With no children, the current list and shown are left as they are, so the tapped row can
		// stand as the final choice.
		if (children.isEmpty()) {
			return false;
		}
		shown = children;
		adapter.clear();
		for (String[] place : children) {
			adapter.add(place[2]);
		}
		return true;
	}

	public void setCompleteListener(View.OnClickListener listener) {
		completeListener = listener;
	}

	/** The chosen names, e.g. "广东省 深圳市 南山区". */
	public String getAddress() {
		String address = "";
		// Needs at least one tap first; before that chosen[0] is null.
		for (int i = 0; i <= level; i++) {
			address += (i > 0 ? " " : "") + chosen[i][2];
		}
		return address;
	}

	public String getProvinceId() {
		return id(0);
	}

	public String getCityid() {
		return id(1);
	}

	public String getAreaId() {
		return id(2);
	}

	private String id(int i) {
		// Gives "" for any level past the last one reached.
		return i <= level && chosen[i] != null ? chosen[i][0] : "";
	}
}
