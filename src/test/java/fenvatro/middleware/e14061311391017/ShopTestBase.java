/*
 * Holds what the app tests share: the HostActivity under test, two ways to start it (through
 * WelcomeActivity or with a given intent), and waits that poll a Check while running the main
 * looper. Each wait idles the looper before every check, so work posted from the app's threads
 * runs before the condition is read. The After method holds each test until that work is over.
 * Clicks clear the toast record first, so waitToast sees only what the click caused.
 */
package fenvatro.middleware.e14061311391017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.UserBean;
import fenvatro.middleware.stub.ShopServer;
import fenvatro.middleware.util.ImageLoader;

/** Runs the app against the shop server of stubs/, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	/**
	 * startHost sets this field; page(), open and base read it, so they need a started host.
	 */
	protected HostActivity host;

	interface Check {
		boolean ok();
	}

	@Before
	public void startServer() {
		// start does nothing once a server runs, so one server, with its carts, collections and
		// orders, lasts for all tests in the JVM. Tests therefore compare against counts taken
		// before acting.
		ShopServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
	}

	/**
	 * Robolectric keeps the main looper for the next test: the test ends only when the app's threads
	 * have ended, its image tasks are done and what they posted has run.
	 */
	@After
	public void waitForTheAppsWork() {
		waitFor("the app's work to end", new Check() {
			public boolean ok() {
				return imageTasksDone() && !appThreadAlive() && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** The app names none of its threads, so they are the JDK's "Thread-n"; pools and the server name theirs. */
	private static boolean appThreadAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only default names such as Thread-3 match; any such thread, of the app or not, keeps
			// the wait going.
			if (thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills every thread of ImageLoader's pool with a task of its own: once they all run together, each
	 * task given to the pool before them has ended.
	 */
	private static boolean imageTasksDone() {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ImageLoader.class, "pool");
		final CountDownLatch running = new CountDownLatch(pool.getMaximumPoolSize());
		final CountDownLatch release = new CountDownLatch(1);
		// For example, with a maximum of 4 threads, four blocking tasks go in and the latch starts
		// at 4.
		for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
			pool.execute(new Runnable() {
				public void run() {
					running.countDown();
					try {
						release.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			});
		}
		try {
			// A false after 10 seconds lets waitFor poll again.
			return running.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return false;
		} finally {
			// The blocked threads are freed in every case, so the pool is idle again for the app.
			release.countDown();
		}
	}

	protected HostActivity startApp() {
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The host is expected to be started some time after setup, so this polls for the started
		// intent.
		waitFor("WelcomeActivity starts the host", new Check() {
			public boolean ok() {
				return shadowOf(welcome).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity takes the intent out of the record, unlike the peek above.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		return startHost(next);
	}

	protected HostActivity startHost(Intent intent) {
		host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
		// The host counts as ready once its content view is visible.
		waitShown(host.findViewById(R.id.content));
		return host;
	}

	protected Activity page() {
		// Returns the activity the host's LocalActivityManager shows now, which is null before any
		// page is embedded.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T waitPage(final Class<T> cls) {
		waitFor(cls.getSimpleName() + " in the frame", new Check() {
			public boolean ok() {
				return cls.isInstance(page());
			}
		});
		return (T) page();
	}

	protected <T extends Activity> T open(String pageid, String data, Class<T> cls) {
		// pageid goes in as both first arguments, with a title built from it.
		host.startActivity(pageid, pageid, data, "页面" + pageid, null);
		return waitPage(cls);
	}

	/** Checks the given option in every attribute row of the goods page. */
	protected void choose(GoodsDetailsActivity page, int option) {
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.goodsproperty);
		for (int i = 0; i < rows.getChildCount(); i++) {
			((RadioGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).check(option);
		}
	}

	protected void login(String id) {
		UserBean user = new UserBean();
		user.setId(id);
		// Sets the app's user directly, without a login request.
		FenvatroApp.getInstance().setUser_2(user);
	}

	protected void click(View view) {
		// Clearing the toasts first keeps a toast from an earlier step from satisfying waitToast.
		ShadowToast.reset();
		view.performClick();
		idle();
	}

	protected void waitToast(final String text) {
		waitFor("toast " + text, new Check() {
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected void waitShown(final View view) {
		waitFor("view shown", new Check() {
			public boolean ok() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	protected void waitClosed(final Dialog dialog) {
		waitFor("dialog closed", new Check() {
			public boolean ok() {
				return !dialog.isShowing();
			}
		});
	}

	protected void waitChildren(final ViewGroup group, final int count) {
		waitFor(count + " children", new Check() {
			public boolean ok() {
				return group.getChildCount() == count;
			}
		});
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(String what, Check check) {
		// There are 500 rounds of idle, check and a 20 ms sleep, about 10 seconds before the test
		// fails. An interrupt ends the waiting at once with the same failure.
		for (int i = 0; i < 500; i++) {
			idle();
			if (check.ok()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	protected String base() {
		// This is the URL ShopServer was started on, so tests can build requests to it.
		return host.getString(R.string.server_url);
	}
}
