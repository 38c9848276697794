/*
 * Binds a list of ListBean entries to grid items, one inflated view per call with the entry's
 * title, price and image; subclasses hide the price by overriding showPrice.
 */
package fenvatro.middleware.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fenvatro.middleware.bean.ListBean;
import fenvatro.middleware.e14061311391017.R;
import fenvatro.middleware.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The goods grid in shop mode: image, title and price of each entry. Each item view carries its
 * ListBean as its tag under R.id.title.
 */
public class GridViewAdapter extends BaseAdapter {
	protected Context context;
	private ArrayList<ListBean> data;
	private Handler handler = new Handler();

	public GridViewAdapter(Context context, ArrayList<ListBean> data, HashMap<String, String> atribute) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListBean bean = data.get(position);
		// convertView is not reused: each call inflates a fresh item, so an image load never lands
		// on a recycled view that now shows another entry.
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		((TextView) view.findViewById(R.id.title)).setText(bean.Title);
		TextView price = (TextView) view.findViewById(R.id.price);
		if (showPrice()) {
			// Example: a Price of "12.5" shows as "￥12.5".
			price.setText("￥" + bean.Price);
		} else {
			price.setVisibility(View.GONE);
		}
		ImageLoader.loadImage(handler, (ImageView) view.findViewById(R.id.image), bean.Image);
		// Keyed tag under R.id.title, so whoever handles the item can read the entry back from the
		// view itself.
		view.setTag(R.id.title, bean);
		return view;
	}

	/**
	 * Hook for subclasses; false hides the price view with GONE, which also frees its space in the
	 * item.
	 */
	protected boolean showPrice() {
		return true;
	}
}
