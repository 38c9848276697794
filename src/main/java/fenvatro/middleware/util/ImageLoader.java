/*
 * Downloads images on a shared pool of three threads and applies them through the caller's
 * handler, so views are touched only on that handler's thread. loadImage sets a single image and
 * leaves the view untouched when the fetch fails. loadSeletorImages fetches two images one after
 * the other and builds a state list, using the given drawables for any image that failed. With
 * wrap, the view's layout size becomes the bitmap's pixel size.
 */
package fenvatro.middleware.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread and applies them on the given handler: to an ImageView as
 * its image, to any other view as its background. With wrap, the view takes the image's size;
 * without it, the image fills the view's own size.
 */
public class ImageLoader {
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue in submission
	 * order.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static void loadImage(Handler handler, View view, String url) {
		loadImage(handler, view, url, false);
	}

	public static void loadImage(final Handler handler, final View view, final String url, final boolean wrap) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// Without an image nothing is posted, so a failed download or empty url keeps
				// whatever the view already showed.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Passing the view's resources lets the drawable scale by the display
						// density.
						BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
						if (view instanceof ImageView) {
							((ImageView) view).setImageDrawable(drawable);
						} else {
							view.setBackgroundDrawable(drawable);
						}
						if (wrap) {
							wrap(view, bitmap);
						}
					}
				});
			}
		});
	}

	public static void loadSeletorImages(Handler handler, View view, String unselectedUrl, String selectedUrl,
			Drawable unselected, Drawable selected) {
		loadSeletorImages(handler, view, unselectedUrl, selectedUrl, unselected, selected, false);
	}

	/** A state list: pressed, checked and selected show the second image, else the first. */
	public static void loadSeletorImages(final Handler handler, final View view, final String unselectedUrl,
			final String selectedUrl, final Drawable unselected, final Drawable selected, final boolean wrap) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap normal = fetch(unselectedUrl);
				final Bitmap checked = fetch(selectedUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						Drawable off = normal == null ? unselected : new BitmapDrawable(view.getResources(), normal);
						Drawable on = checked == null ? selected : new BitmapDrawable(view.getResources(), checked);
						StateListDrawable states = new StateListDrawable();
						// The first matching state set wins, so the empty set, which matches every
						// state, has to come last.
						states.addState(new int[] { android.R.attr.state_pressed }, on);
						states.addState(new int[] { android.R.attr.state_checked }, on);
						states.addState(new int[] { android.R.attr.state_selected }, on);
						states.addState(new int[] {}, off);
						view.setBackgroundDrawable(states);
						// Wrapping uses the unselected bitmap's size; when that one failed, the
						// view keeps its current size.
						if (wrap && normal != null) {
							wrap(view, normal);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		byte[] bytes = HttpUtils.getBytes(url);
		// Null when the download fails or the bytes don't decode as an image.
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private static void wrap(View view, Bitmap bitmap) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view without layout params keeps its current size.
		if (params != null) {
			params.width = bitmap.getWidth();
			params.height = bitmap.getHeight();
			view.setLayoutParams(params);
		}
	}
}
