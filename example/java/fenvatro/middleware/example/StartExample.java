/*
 * Runs the Launcher test through JUnit from a plain main and exits with 0 when it passes, 1
 * otherwise. The test starts the stub shop server at the app's server_url resource, builds
 * WelcomeActivity under Robolectric, and pumps the main looper until that activity starts another
 * one; if none is started, it prints the welcome text and stops. Otherwise it builds HostActivity
 * from that intent, waits for its content view to become visible and for the current page's grid
 * to fill, then prints the title, the tab names with the checked one starred, and the texts the
 * page shows.
 */
package fenvatro.middleware.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import fenvatro.middleware.e14061311391017.HostActivity;
import fenvatro.middleware.e14061311391017.R;
import fenvatro.middleware.e14061311391017.WelcomeActivity;
import fenvatro.middleware.stub.ShopServer;

/**
 * The start example: does the host's part only. It starts the shop server of stubs/, starts
 * WelcomeActivity as the launcher would under Robolectric, follows the intent it starts into
 * HostActivity, and prints what the home screen shows once loading is done.
 */
public class StartExample {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launcher {
		@Test
		public void start() throws Exception {
			ShopServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			Intent next = null;
			// Each pass idles the looper and then sleeps 20 ms, so the wait is capped at 500
			// passes, about ten seconds plus idling time; the sleep gives the config thread real
			// time to finish and post its result.
			for (int i = 0; i < 500 && next == null; i++) {
				idle();
				next = Shadows.shadowOf(welcome).getNextStartedActivity();
			}
			if (next == null) {
				System.out.println("WelcomeActivity: " + ((TextView) welcome.findViewById(R.id.welcome_text)).getText());
				return;
			}
			HostActivity host = Robolectric.buildActivity(HostActivity.class, next).setup().get();
			View content = host.findViewById(R.id.content);
			// Same bounded wait; the loop ends as soon as the content view reports VISIBLE.
			for (int i = 0; i < 500 && content.getVisibility() != View.VISIBLE; i++) {
				idle();
			}
			Activity page = host.getLocalActivityManager().getCurrentActivity();
			GridView grid = page == null ? null : (GridView) page.findViewById(R.id.list);
			// A null grid, because there is no current page or the page has no R.id.list, skips
			// this wait entirely.
			for (int i = 0; i < 500 && grid != null && grid.getCount() == 0; i++) {
				idle();
			}
			// A fixed 20 extra passes let work posted after the last wait run before the views are
			// read.
			for (int i = 0; i < 20; i++) {
				idle();
			}
			System.out.println("Title: " + ((TextView) host.findViewById(R.id.title)).getText());
			RadioGroup tabs = (RadioGroup) host.findViewById(R.id.navigation);
			String names = "";
			for (int i = 0; i < tabs.getChildCount(); i++) {
				TextView tab = (TextView) tabs.getChildAt(i);
				// Example: tabs A, B and C with B checked print "A | B * | C".
				names += (i > 0 ? " | " : "") + tab.getText() + (tab.getId() == tabs.getCheckedRadioButtonId() ? " *" : "");
			}
			System.out.println("Tabs: " + names);
			if (page != null) {
				System.out.println("Page: " + page.getClass().getSimpleName() + " \"" + page.getIntent().getStringExtra("title") + "\"");
				System.out.println("Shows: " + texts(page.getWindow().getDecorView(), ""));
			}
		}

		/**
		 * Depth-first walk that appends the text of every shown, non-empty TextView in child
		 * order, separated by ", ".
		 */
		private static String texts(View view, String found) {
			if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
				found += (found.isEmpty() ? "" : ", ") + ((TextView) view).getText();
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					found = texts(group.getChildAt(i), found);
				}
			}
			return found;
		}

		/**
		 * Runs everything queued on the main looper, then sleeps 20 ms so background threads can
		 * post more work.
		 */
		private static void idle() throws InterruptedException {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
