/*
 * Follows a purchase started before login. Buy on a goods page opens a dialog whose positive
 * button leads to MallLoginActivity. That page rejects an empty name and a wrong password, then
 * logs in and returns to the same goods page, where buying adds a line to the user's cart in
 * ShopServer.
 */
package fenvatro.middleware.e14061311391017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.stub.ShopServer;

public class MallLoginActivityTest extends ShopTestBase {

	@Test
	public void theLoginDialogLeadsToALoginThatReturnsToTheGoods() {
		startApp();
		GoodsDetailsActivity goods = open("21", "5", GoodsDetailsActivity.class);
		waitShown(goods.findViewById(R.id.details));
		final ViewGroup rows = (ViewGroup) goods.findViewById(R.id.goodsproperty);
		final View row = rows.getChildAt(0);
		choose(goods, 0);
		click(goods.findViewById(R.id.buy));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		MallLoginActivity login = waitPage(MallLoginActivity.class);
		click(login.findViewById(R.id.login_btn));
		waitToast("用户名不能为空");
		((EditText) login.findViewById(R.id.username_txt)).setText("alice");
		((EditText) login.findViewById(R.id.password_txt)).setText("wrong");
		click(login.findViewById(R.id.login_btn));
		waitToast("用户名或密码错误");
		((EditText) login.findViewById(R.id.password_txt)).setText("123456");
		click(login.findViewById(R.id.login_btn));
		waitToast("登录成功");
		assertEquals("1", FenvatroApp.getInstance().getUser_2().getId());
		// This is the same instance: the goods page was kept under the login page, not created
		// anew.
		assertTrue(waitPage(GoodsDetailsActivity.class) == goods);
		// Back on the page, its onResume loads the goods again and rebuilds the rows: the option
		// chosen before the login is gone, so it is chosen again.
		waitFor("the goods loaded again", new Check() {
			public boolean ok() {
				return rows.getChildCount() > 0 && rows.getChildAt(0) != row;
			}
		});
		choose(goods, 0);
		// ShopServer keeps carts across tests, so the new line is the one at the size taken before
		// the click; it has the form goodsid|chosen options.
		int lines = ShopServer.cart("1").size();
		click(goods.findViewById(R.id.buy));
		waitPage(ShopCartActivity.class);
		assertEquals("5|颜色:黑", ShopServer.cart("1").get(lines));
	}
}
