package fenvatro.middleware.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import fenvatro.middleware.bean.GoodsDetailsBean;
import fenvatro.middleware.util.ImageLoader;

/**
 * The goods gallery: it serves far more positions than there are images, so that it can be
 * scrolled either way from the middle; position p shows image p % length.
 */
public class GoodsDetailsAdapter extends BaseAdapter {
	private Context context;
	private String[] images;
	private Handler handler = new Handler();

	public GoodsDetailsAdapter(Context context, GoodsDetailsBean bean) {
		this.context = context;
		this.images = bean.getImgUrl();
	}

	@Override
	public int getCount() {
		return images.length == 0 ? 0 : images.length * 200;
	}

	@Override
	public Object getItem(int position) {
		return images[position % images.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.loadImage(handler, view, images[position % images.length]);
		return view;
	}
}
