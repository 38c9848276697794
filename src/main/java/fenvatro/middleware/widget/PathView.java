/*
 * A RelativeLayout that puts a start button and a stack of item views in its bottom-left corner
 * and shows or hides the items together with a translucent shade. The constructor adds the shade,
 * setStartMenu inserts the button at index 1, and setItems appends the items. Calling setStartMenu
 * before setItems keeps that child order. Tapping the button flips open, tapping the shade closes
 * the menu, and tapping an item closes it before reporting the item's index to the listener.
 */
package fenvatro.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * The path menu: a start button in the bottom left corner that shows and hides the items above
 * it. Child 0 is the shade behind the open menu, child 1 the start button, the items follow.
 */
public class PathView extends RelativeLayout {
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private View shade;
	private View[] items = new View[0];
	private OnItemClickListener listener;
	private boolean open;
	private int gap;

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels, e.g. 16 at density 2, used as the corner's left margin and the button's
		// bottom margin.
		gap = (int) (8 * getResources().getDisplayMetrics().density);
		shade = new View(context);
		shade.setBackgroundColor(0x66000000);
		shade.setVisibility(View.GONE);
		shade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(false);
			}
		});
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setStartMenu(ImageButton button) {
		LayoutParams params = corner();
		params.bottomMargin = gap;
		// Index 1 draws the button just after the shade, so the open shade never covers it.
		addView(button, 1, params);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(!open);
			}
		});
	}

	public void setItems(View[] items) {
		this.items = items;
		// Items stack upward from 72dp, 48dp apart. At density 2, item 0 sits 144px up and item 2
		// sits 144 + 2 * 96 = 336px up.
		int bottom = (int) (72 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.length; i++) {
			// A final copy of i, so each item's listener reports its own index.
			final int position = i;
			LayoutParams params = corner();
			params.bottomMargin = bottom + i * (int) (48 * getResources().getDisplayMetrics().density);
			items[i].setVisibility(View.GONE);
			items[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes first, so the listener runs with the menu already hidden.
					show(false);
					if (listener != null) {
						listener.onItemClick(v, position);
					}
				}
			});
			addView(items[i], params);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private LayoutParams corner() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.addRule(ALIGN_PARENT_LEFT);
		params.leftMargin = gap;
		return params;
	}

	private void show(boolean open) {
		this.open = open;
		shade.setVisibility(open ? View.VISIBLE : View.GONE);
		for (View item : items) {
			item.setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}
}
