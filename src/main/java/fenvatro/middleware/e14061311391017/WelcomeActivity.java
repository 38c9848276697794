package fenvatro.middleware.e14061311391017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import fenvatro.middleware.bean.ConfigBean;
import fenvatro.middleware.util.CacheUtils;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.Parse;
import fenvatro.middleware.util.UrlAddr;

/**
 * The start of the app: downloads the config, caches it and its version where HostActivity reads
 * it, and opens HostActivity. Without the server it uses the cached config, if there is one.
 */
public class WelcomeActivity extends Activity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String config = HttpUtils.doGet(UrlAddr.getConfig());
				ConfigBean bean = Parse.ParseHost(config);
				if (bean != null) {
					CacheUtils.SaveConfig(WelcomeActivity.this, config);
					CacheUtils.SaveVersion(WelcomeActivity.this, bean.version);
				}
				final boolean ready = CacheUtils.ReadConfig(WelcomeActivity.this) != null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ready) {
							startActivity(new Intent(WelcomeActivity.this, HostActivity.class));
							finish();
						} else {
							((TextView) findViewById(R.id.welcome_text)).setText(R.string.net_error);
						}
					}
				});
			}
		}).start();
	}
}
