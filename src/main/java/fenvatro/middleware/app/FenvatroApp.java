package fenvatro.middleware.app;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import fenvatro.middleware.bean.ConfigBean;
import fenvatro.middleware.bean.UserBean;

import java.util.HashMap;

/**
 * The application: holds what the pages share (the config's flags, the title bar's attributes,
 * the logged-in mall user) and shows toasts on the main thread for any thread.
 */
public class FenvatroApp extends Application {
	private static FenvatroApp instance;
	private Handler handler;
	private ConfigBean config;
	private HashMap<String, String> rightButton, top_btn_attribute;
	private UserBean user_2;
	private String shareContent;
	private Drawable bg, titlebg, backbg;

	public static FenvatroApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		handler = new Handler(Looper.getMainLooper());
	}

	public void ShowToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(FenvatroApp.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public int getWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	/** The config's shop flag: 1 in shop mode. */
	public int getShop() {
		return config == null ? 0 : config.shop;
	}

	/** The id of the page that holds the title bar's right-button attributes. */
	public String getTageid() {
		return config == null ? null : config.tageid;
	}

	public HashMap<String, String> getRightButton() {
		return rightButton;
	}

	public void setRightButton(HashMap<String, String> rightButton) {
		this.rightButton = rightButton;
	}

	public void setTop_btn_attribute(HashMap<String, String> top_btn_attribute) {
		this.top_btn_attribute = top_btn_attribute;
	}

	public UserBean getUser_2() {
		return user_2;
	}

	public void setUser_2(UserBean user_2) {
		this.user_2 = user_2;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setBg(Drawable bg) {
		this.bg = bg;
	}

	public void setTitlebg(Drawable titlebg) {
		this.titlebg = titlebg;
	}

	public void setBackbg(Drawable backbg) {
		this.backbg = backbg;
	}
}
