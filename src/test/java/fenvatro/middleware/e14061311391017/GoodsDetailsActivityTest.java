/*
 * Robolectric tests for the goods details page, run through ShopTestBase helpers against
 * ShopServer. Each test starts the app, opens GoodsDetailsActivity under "21" with a goods id or
 * link as data, and waits for the page before acting. The tests check the rendered text, gallery
 * and attribute rows, and the styling taken from page attributes. They also check how links,
 * failed loads and unknown goods are handled, and the buy, collect, share, shop and message
 * actions with their login checks.
 */
package fenvatro.middleware.e14061311391017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.stub.ShopServer;
import fenvatro.middleware.widget.LoginDialog;

public class GoodsDetailsActivityTest extends ShopTestBase {

	/**
	 * Blocks until R.id.details is shown, so each test begins on a loaded page.
	 */
	private GoodsDetailsActivity goods(String data) {
		startApp();
		GoodsDetailsActivity page = open("21", data, GoodsDetailsActivity.class);
		waitShown(page.findViewById(R.id.details));
		return page;
	}

	@Test
	public void detailsShowTheGoodsGalleryAndAttributes() {
		GoodsDetailsActivity page = goods("1");
		String text = ((TextView) page.findViewById(R.id.text)).getText().toString();
		assertTrue(text, text.startsWith("商品名称：纯棉T恤\n商品编码：SP001"));
		// The price is shown with two leading spaces before the currency sign.
		assertEquals("  ￥99.00", ((TextView) page.findViewById(R.id.price_txt)).getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.goods_description_web)).getLastLoadDataWithBaseURL().data.contains("纯棉"));
		final RadioGroup dots = (RadioGroup) page.findViewById(R.id.galleryRaidoGroup);
		assertEquals(3, dots.getChildCount());
		Gallery gallery = (Gallery) page.findViewById(R.id.galleryFlow);
		// The gallery starts at 300 rather than 0. Since 300 % 3 = 0 and 301 % 3 = 1, position 301
		// maps to dot 1 of the three images.
		assertEquals(300, gallery.getSelectedItemPosition());
		gallery.setSelection(301);
		// Lets the selection callback run before the checked dot is read.
		idle();
		assertEquals(1, dots.getCheckedRadioButtonId());
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.goodsproperty);
		assertEquals(2, rows.getChildCount());
		// In an attribute row, child 0 is the label and child 1 holds the option buttons.
		assertEquals("尺码：", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals(3, ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getChildCount());
		assertEquals(R.drawable.collect_s, shadowOf(page.findViewById(R.id.collect_ib).getBackground()).getCreatedFromResId());
		RadioGroup tabs = (RadioGroup) page.findViewById(R.id.info_group);
		// Switching tabs swaps which of the two info layouts is visible.
		tabs.check(R.id.detail_info_rb);
		assertEquals(View.GONE, page.findViewById(R.id.base_info_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_info_layout).getVisibility());
		tabs.check(R.id.base_info_rb);
		assertEquals(View.VISIBLE, page.findViewById(R.id.base_info_layout).getVisibility());
	}

	@Test
	public void pageAttributesDrawTheBackgroundAndButtons() {
		GoodsDetailsActivity page = goods("1");
		final ViewGroup right = (ViewGroup) host.findViewById(R.id.right_btns);
		// The share button appears asynchronously, so the test polls until there is exactly one
		// right button with a layout width of 48.
		waitFor("share image", new Check() {
			public boolean ok() {
				return right.getChildCount() == 1 && right.getChildAt(0).getLayoutParams().width == 48;
			}
		});
		// The page attributes give the details area a gradient and give the buy and message
		// buttons state-list backgrounds.
		assertTrue(page.findViewById(R.id.details).getBackground() instanceof GradientDrawable);
		assertTrue(page.findViewById(R.id.buy).getBackground() instanceof StateListDrawable);
		assertTrue(page.findViewById(R.id.message).getBackground() instanceof StateListDrawable);
	}

	@Test
	public void theLinkFormEmptyAnswersAndUnknownGoods() {
		startApp();
		// A link carrying id=2 instead of a bare id still loads that goods.
		GoodsDetailsActivity page = open("21", base() + "api/get_good_info?id=2", GoodsDetailsActivity.class);
		waitShown(page.findViewById(R.id.details));
		assertTrue(((TextView) page.findViewById(R.id.text)).getText().toString().contains("牛仔裤"));
		// A path the server does not know makes the load fail and shows the error view.
		page = open("21", base() + "missing?get_good_info=1", GoodsDetailsActivity.class);
		View error = page.findViewById(R.id.error);
		waitShown(error);
		// While the error view is shown, the right button leaves the same page on top.
		click(((ViewGroup) host.findViewById(R.id.right_btns)).getChildAt(0));
		assertTrue(page() == page);
		// Tapping the error view retries: loading shows, then the error returns.
		error.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
		waitShown(error);
		// An unknown id gives a toast and returns to the previous details page, whose data is
		// still the failing link.
		open("21", "999", GoodsDetailsActivity.class);
		waitToast("暂无该产品信息");
		waitPage(GoodsDetailsActivity.class);
		assertEquals("missing?get_good_info=1", page().getIntent().getStringExtra("data").substring(base().length()));
	}

	@Test
	public void buyNeedsAChoiceAndALoginThenAddsToTheCart() {
		GoodsDetailsActivity page = goods("1");
		click(page.findViewById(R.id.buy));
		assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
		// Selects options; the cart line checked below records the chosen 颜色 and 尺码.
		choose(page, 1);
		click(page.findViewById(R.id.buy));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof LoginDialog);
		// User "99" is refused, so the buy gives the 请先登录 toast and the page stays.
		login("99");
		click(page.findViewById(R.id.buy));
		waitToast("请先登录");
		assertTrue(page() == page);
		login("2");
		// Counts the existing lines first, so the expected total and new line index hold whatever
		// the cart already contains.
		int lines = ShopServer.cart("2").size();
		click(page.findViewById(R.id.buy));
		waitToast("已加入购物车，购物车中共有" + (lines + 1) + "件商品");
		// A cart line is the goods id, a bar, then the chosen attributes.
		assertEquals("1|颜色:蓝,尺码:M", ShopServer.cart("2").get(lines));
		// A successful add moves on to the cart page.
		waitPage(ShopCartActivity.class);
	}

	@Test
	public void collectNeedsALoginIsRecordedOnceAndARefusalCollectsNothing() {
		GoodsDetailsActivity page = goods("3");
		View collect = page.findViewById(R.id.collect_ib);
		click(collect);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof LoginDialog);
		login("99");
		click(collect);
		waitToast("请先登录");
		// Waits for the latest dialog to close after the refusal.
		waitClosed(ShadowDialog.getLatestDialog());
		login("1");
		click(collect);
		waitToast("收藏成功");
		assertTrue(ShopServer.collections("1").contains("3"));
		// After a successful collect, the button shows btn_collect_h.
		assertEquals(R.drawable.btn_collect_h, shadowOf(collect.getBackground()).getCreatedFromResId());
		click(collect);
		// A second tap on an already collected goods only gives a toast.
		assertEquals("已经搜藏了此物品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareShopAndMessageOpenTheirPages() {
		GoodsDetailsActivity page = goods("4");
		click(((ViewGroup) host.findViewById(R.id.right_btns)).getChildAt(0));
		waitPage(fenvatro.middleware.more.SocialActivity.class);
		// The share text is the goods title directly followed by a link ending in the goods id.
		assertTrue(FenvatroApp.getInstance().getShareContent().startsWith("保温杯http"));
		assertTrue(FenvatroApp.getInstance().getShareContent().endsWith("fx.aspx?id=4"));
		// Returns to the details page before the next button is tried.
		host.goBack();
		waitPage(GoodsDetailsActivity.class);
		click(page.findViewById(R.id.shop));
		// Goods 4's shop and message buttons both pass "2" as data.
		assertEquals("2", waitPage(UserShopActivity.class).getIntent().getStringExtra("data"));
		host.goBack();
		waitPage(GoodsDetailsActivity.class);
		click(page.findViewById(R.id.message));
		assertEquals("2", waitPage(ShopDetailsActivity.class).getIntent().getStringExtra("data"));
	}
}
