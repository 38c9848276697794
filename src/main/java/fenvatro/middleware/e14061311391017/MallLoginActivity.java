/*
 * Shows the mall login form, checks that name and password are filled in, then logs in on a
 * background thread. That thread fetches the login url, reads both a result and a user from the
 * same reply, and reports the outcome through FenvatroApp toasts. On code "1" with a user present
 * it stores the user in FenvatroApp and, back on the main thread, asks the parent HostActivity to
 * go back when the intent carries pre_activity.
 */
package fenvatro.middleware.e14061311391017;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.RegisterBean;
import fenvatro.middleware.bean.UserBean;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.Parse;
import fenvatro.middleware.util.UrlAddr;

/** The mall login: on success the app holds the user and the host goes back to the page before. */
public class MallLoginActivity extends Activity {
	private EditText username_txt, password_txt;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_login);
		username_txt = (EditText) findViewById(R.id.username_txt);
		password_txt = (EditText) findViewById(R.id.password_txt);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed but the password is not, so spaces in a password count as
				// characters.
				final String name = username_txt.getText().toString().trim();
				final String password = password_txt.getText().toString();
				if (TextUtils.isEmpty(name)) {
					FenvatroApp.getInstance().ShowToast("用户名不能为空");
				} else if (TextUtils.isEmpty(password)) {
					FenvatroApp.getInstance().ShowToast("密码不能为空");
				} else {
					new LoginThread(name, password).start();
				}
			}
		});
	}

	private class LoginThread extends Thread {
		private String name, password;

		private LoginThread(String name, String password) {
			this.name = name;
			this.password = password;
		}

		@Override
		public void run() {
			// A failed request makes doGet return ""; a null result from ParserRegister is what
			// selects the network-error toast below.
			String json = HttpUtils.doGet(UrlAddr.login(name, password));
			RegisterBean result = Parse.ParserRegister(json);
			final UserBean user = Parse.ParseUser(json);
			if (result == null) {
				FenvatroApp.getInstance().ShowToast(getString(R.string.net_error));
			} else if (!"1".equals(result.getMsg()) || user == null) {
				FenvatroApp.getInstance().ShowToast(result.getMsgbox());
			} else {
				FenvatroApp.getInstance().setUser_2(user);
				FenvatroApp.getInstance().ShowToast(result.getMsgbox());
				// goBack works on views, so it is posted to the handler created on the main thread
				// instead of running on this login thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// back to the page that opened the login, when there is one
						if (!TextUtils.isEmpty(getIntent().getStringExtra("pre_activity"))) {
							((HostActivity) getParent()).goBack();
						}
					}
				});
			}
		}
	}
}
