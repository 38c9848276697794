/*
 * Drives HostActivity, the frame that embeds each page, through ShopTestBase: a start via
 * WelcomeActivity, tab and path-menu navigation, the back chain, recovery from a cached config
 * that cannot be parsed, and routing in startActivity. Some tests edit the config fetched from the
 * server and save it with CacheUtils, then start the host directly, so the host reads the edited
 * copy. Pages are found with page() and waitPage, which poll the activity the host currently
 * embeds.
 */
package fenvatro.middleware.e14061311391017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fenvatro.middleware.util.CacheUtils;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.UrlAddr;
import fenvatro.middleware.widget.PathView;
import fenvatro.middleware.widget.PathViewButton;

public class HostActivityTest extends ShopTestBase {

	@Test
	public void startShowsTheConfigsTitleTabsAndHomePage() {
		startApp();
		TextView title = (TextView) host.findViewById(R.id.title);
		assertEquals("易购商城", title.getText().toString());
		// 0xFFFFFFFF is opaque white as an ARGB int.
		assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
		assertNotNull(host.findViewById(R.id.title_view).getBackground());
		RadioGroup tabs = (RadioGroup) host.findViewById(R.id.navigation);
		assertEquals(4, tabs.getChildCount());
		assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(1, tabs.getCheckedRadioButtonId());
		ListActivity1 page = waitPage(ListActivity1.class);
		assertEquals("热卖商品", page.getIntent().getStringExtra("title"));
		// On the first page back is hidden but keeps its place (INVISIBLE, not GONE); it shows
		// once a page is opened on top.
		assertEquals(View.INVISIBLE, host.findViewById(R.id.back).getVisibility());
		assertNotNull(host.findViewById(R.id.back).getBackground());
	}

	@Test
	public void tabsOpenTheirPagesAndBackWalksTheChain() {
		startApp();
		RadioGroup tabs = (RadioGroup) host.findViewById(R.id.navigation);
		click(tabs.getChildAt(1));
		assertTrue(page().getIntent().getStringExtra("data").contains("classid=2"));
		assertEquals("新品上架", ((TextView) host.findViewById(R.id.title)).getText().toString());
		open("21", "1", GoodsDetailsActivity.class);
		assertEquals(View.VISIBLE, host.findViewById(R.id.back).getVisibility());
		// Each back click steps one page down the chain: login, then goods, then the tab's list,
		// which is still the classid=2 one.
		open("-25", "", MallLoginActivity.class);
		click(host.findViewById(R.id.back));
		waitPage(GoodsDetailsActivity.class);
		click(host.findViewById(R.id.back));
		assertTrue(waitPage(ListActivity1.class).getIntent().getStringExtra("data").contains("classid=2"));
		// No dialog exists until back is pressed on the chain's first page, which opens the one
		// whose title is checked below.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(host.findViewById(R.id.back));
		assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void pathMenuReplacesTheTabsWhenIsmodelIs1() {
		String config = HttpUtils.doGet(UrlAddr.getConfig()).replace("\"ismodel\":\"0\"", "\"ismodel\":\"1\"");
		CacheUtils.SaveConfig(RuntimeEnvironment.getApplication(), config);
		startHost(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class));
		PathView path = (PathView) host.findViewById(R.id.mPathView);
		assertEquals(View.VISIBLE, path.getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.navigation).getVisibility());
		// There are two children besides the four entries, and the entries start at index 2, so
		// child 3 is the second one, which opens the classid=2 list as the second tab does.
		assertEquals(2 + 4, path.getChildCount());
		waitPage(ListActivity1.class);
		assertEquals(View.GONE, path.getChildAt(3).getVisibility());
		// Child 1 unfolds the entries. Choosing one opens its page as a new first page, with back
		// hidden, and folds them again.
		click(path.getChildAt(1));
		assertEquals(View.VISIBLE, path.getChildAt(3).getVisibility());
		click(path.getChildAt(3));
		assertEquals("新品", ((PathViewButton) path.getChildAt(3)).getText().toString());
		assertTrue(page().getIntent().getStringExtra("data").contains("classid=2"));
		assertEquals(View.INVISIBLE, host.findViewById(R.id.back).getVisibility());
		assertEquals(View.GONE, path.getChildAt(3).getVisibility());
	}

	@Test
	public void withoutAHomeEntryTheFirstTabOpens() {
		// With category -2 replaced by 0, the host is expected to check the first tab and show its
		// page instead.
		String config = HttpUtils.doGet(UrlAddr.getConfig()).replace("\"category\":\"-2\"", "\"category\":\"0\"");
		CacheUtils.SaveConfig(RuntimeEnvironment.getApplication(), config);
		startHost(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class));
		assertEquals(1, ((RadioGroup) host.findViewById(R.id.navigation)).getCheckedRadioButtonId());
		assertEquals("热卖商品", waitPage(ListActivity1.class).getIntent().getStringExtra("title"));
	}

	@Test
	public void aConfigThatCantBeParsedIsDeletedAndLoadedAnew() {
		CacheUtils.SaveConfig(RuntimeEnvironment.getApplication(), "{not a config");
		// A saved version is added so the test can check that it is removed along with the config.
		CacheUtils.SaveVersion(RuntimeEnvironment.getApplication(), "1");
		startHostExpectingWelcome();
		assertNull(CacheUtils.ReadConfig(host));
		assertTrue(!host.getSharedPreferences("cache", 0).contains("version"));
		// A normal start then fetches and saves the config again.
		startApp();
		assertNotNull(CacheUtils.ReadConfig(host));
	}

	private void startHostExpectingWelcome() {
		// startHost is not used because it waits for the content view, while this host is expected
		// to toast, start WelcomeActivity and finish.
		host = org.robolectric.Robolectric.buildActivity(HostActivity.class).setup().get();
		waitToast(host.getString(R.string.tips_msg_08));
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(host.isFinishing());
	}

	@Test
	public void startActivityRoutesByPageidAndShopCategory() {
		startApp();
		// The first two strings are pageid and a second id. Pageid 4 with an empty second id, and
		// the unknown pageid 999, each end in a toast rather than a page.
		host.startActivity("4", "", "x", "x", null);
		waitToast("没有页面样式");
		host.startActivity("999", "1", "x", "x", null);
		waitToast(host.getString(R.string.error_page));
		// The sixth argument routes by shop category: -12 leads to login until a user is set and
		// to UserInfoActivity after that, and -13 leads to the cart.
		host.startActivity("0", "0", "", "会员中心", null, "-12");
		waitPage(MallLoginActivity.class);
		login("1");
		host.startActivity("0", "0", "", "我的", null, "-12");
		waitPage(UserInfoActivity.class);
		host.startActivity("0", "0", "", "购物车", null, "-13");
		waitPage(ShopCartActivity.class);
	}
}
