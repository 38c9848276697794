/*
 * A dialog without a title that shows a spinner beside a fixed wait message, laid out in code.
 * requestWindowFeature has to run before setContentView, because Android rejects feature requests
 * once content is added.
 */
package fenvatro.middleware.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Shown while a request runs; cancel() may be called from any thread. */
public class WaitDialog extends Dialog {
	public WaitDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("请稍候...");
		layout.addView(text);
		setContentView(layout);
	}
}
