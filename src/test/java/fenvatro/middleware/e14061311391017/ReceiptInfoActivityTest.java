/*
 * Tests the order form (pageid -30): the summary built from the order JSON, the default address or
 * an empty address form, the city and payment dialogs, one delivery row per store, and what
 * reaches ShopServer on submit. Fields are filled by setting text and checking radio ids directly,
 * and dialogs are driven through their ListView. Each sent order is read back from
 * ShopServer.orders() at the index counted before the submit.
 */
package fenvatro.middleware.e14061311391017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenvatro.middleware.stub.ShopServer;
import fenvatro.middleware.widget.CityDialog;
import fenvatro.middleware.widget.PaymentDialog;

public class ReceiptInfoActivityTest extends ShopTestBase {

	private ReceiptInfoActivity form(String user) {
		startApp();
		login(user);
		// The order holds goods 1 and 4 with counts 2 and 3; the form waits until the delivery
		// answer has built its two rows.
		host.startActivity("-30", "-30", "{\"pic_ids\":\"1,4\",\"count\":\"2,3\",\"picAmount\":\"347.70\"}", "订单", null);
		ReceiptInfoActivity page = waitPage(ReceiptInfoActivity.class);
		waitChildren((ViewGroup) page.findViewById(R.id.delivery), 2);
		return page;
	}

	private String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void submit(String toast) {
		// The first right-hand button is the form's submit button.
		click(((ViewGroup) host.findViewById(R.id.right_btns)).getChildAt(0));
		waitToast(toast);
	}

	private void choose(ViewGroup dialogView, int position) {
		// A dialog's decor view nests its ListView, so the first child is followed down until one
		// is found. The item is then clicked and the looper idled so the dialog's reaction runs.
		if (dialogView instanceof ListView) {
			ListView list = (ListView) dialogView;
			list.performItemClick(list.getChildAt(position), position, position);
		} else {
			choose((ViewGroup) dialogView.getChildAt(0), position);
		}
		idle();
	}

	private void shipBy(ReceiptInfoActivity page, int... options) {
		ViewGroup delivery = (ViewGroup) page.findViewById(R.id.delivery);
		for (int i = 0; i < options.length; i++) {
			((RadioGroup) ((ViewGroup) delivery.getChildAt(i)).getChildAt(1)).check(options[i]);
		}
	}

	@Test
	public void opensWithTheSummaryDefaultAddressAndShipMethods() {
		View page = form("1").getWindow().getDecorView();
		// The item count is 2 + 3 from the count field.
		assertEquals("5件", text(page, R.id.goods_count_txt));
		assertEquals("￥ 347.70", text(page, R.id.goods_money_txt));
		assertEquals(View.VISIBLE, page.findViewById(R.id.edit_address_layout).getVisibility());
		assertEquals("张三 ( 13800138000 ) ", text(page, R.id.edit_name_txt));
		ViewGroup store = (ViewGroup) ((ViewGroup) page.findViewById(R.id.delivery)).getChildAt(0);
		assertEquals("旗舰店：", ((TextView) store.getChildAt(0)).getText().toString());
		// Each shipping radio shows its method and freight together; this is the one at index 1.
		assertEquals("EMS￥25.00", ((TextView) ((ViewGroup) store.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals("提交", ((TextView) ((ViewGroup) host.findViewById(R.id.right_btns)).getChildAt(0)).getText().toString());
	}

	@Test
	public void theFormIsCheckedFilledFromTheDialogsAndSent() throws Exception {
		ReceiptInfoActivity page = form("2");
		// For user 2 the form for a new address is shown and checked field by field.
		assertEquals(View.VISIBLE, page.findViewById(R.id.add_address_layout).getVisibility());
		submit("收货人不能为空");
		((EditText) page.findViewById(R.id.name_txt)).setText("李四");
		((EditText) page.findViewById(R.id.mobile_txt)).setText("1380013800");
		submit("请填写正确的手机号码");
		((EditText) page.findViewById(R.id.mobile_txt)).setText("13900001111");
		((EditText) page.findViewById(R.id.address_txt)).setText("科技园2号");
		((EditText) page.findViewById(R.id.zip_txt)).setText("518000");
		submit("地区不能为空");
		click(page.findViewById(R.id.area_layout));
		Dialog city = ShadowDialog.getLatestDialog();
		assertTrue(city instanceof CityDialog);
		ViewGroup cities = (ViewGroup) city.getWindow().getDecorView();
		// There are three picks, each in the list the previous one filled: province, city, then
		// area. The dialog closes after the third.
		choose(cities, 1);
		choose(cities, 1);
		choose(cities, 0);
		assertEquals("广东省 深圳市 南山区", text(page.getWindow().getDecorView(), R.id.area_txt));
		assertTrue(!city.isShowing());
		submit("请选择支付方式");
		click(page.findViewById(R.id.payment_layout));
		Dialog payment = ShadowDialog.getLatestDialog();
		assertTrue(payment instanceof PaymentDialog);
		choose((ViewGroup) payment.getWindow().getDecorView(), 0);
		assertEquals("货到付款", text(page.getWindow().getDecorView(), R.id.payment_txt));
		// With only the first store's method checked, the submit is refused.
		shipBy(page, 1);
		submit("请选择快递方式");
		shipBy(page, 1, 0);
		// ShopServer keeps orders across tests, so the new one is at the index counted here.
		int orders = ShopServer.orders().size();
		click(((ViewGroup) host.findViewById(R.id.right_btns)).getChildAt(0));
		OrderConfirmActivity confirm = waitPage(OrderConfirmActivity.class);
		JSONObject order = ShopServer.orders().get(orders);
		assertEquals(order.getString("orderid"), confirm.getIntent().getStringExtra("data"));
		// The ids 2, 22 and 221 are those of the chosen area. Shop ids, methods and freights come
		// in row order, joined by commas.
		assertEquals("2|李四|13900001111|2|22|221|1,2|EMS,平邮|25.00,7.00|货到付款", order.getString("userid") + "|" + order.getString("name") + "|"
				+ order.getString("mobile") + "|" + order.getString("provinceid") + "|" + order.getString("cityid") + "|"
				+ order.getString("areaid") + "|" + order.getString("shopid") + "|" + order.getString("shipmethod") + "|" + order.getString("freight")
				+ "|" + order.getString("payment"));
	}

	@Test
	public void theServersRefusalIsToldAndTheDefaultAddressIsSent() throws Exception {
		ReceiptInfoActivity page = form("1");
		click(page.findViewById(R.id.payment_layout));
		choose((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
		// Radio 0 is checked in both rows, which gives the methods checked in the sent order
		// below.
		shipBy(page, 0, 0);
		((EditText) page.findViewById(R.id.order_remarks_txt)).setText("工作日送货");
		// User 99 is not among ShopServer's users, so the order is refused with its message and
		// the form stays open for a second try.
		login("99");
		submit("用户不存在");
		login("1");
		int orders = ShopServer.orders().size();
		ShadowToast.reset();
		click(((ViewGroup) host.findViewById(R.id.right_btns)).getChildAt(0));
		waitPage(OrderConfirmActivity.class);
		JSONObject order = ShopServer.orders().get(orders);
		// The default address of user 1 is sent with its own areaid, and the remark is sent as
		// message.
		assertEquals("张三|111|工作日送货|快递,平邮", order.getString("name") + "|" + order.getString("areaid") + "|"
				+ order.getString("message") + "|" + order.getString("shipmethod"));
	}

	@Test
	public void withoutOrderDataTheAddressLoadsAndNoWaitIsLeftOpen() {
		startApp();
		login("1");
		// With empty order data, the address still loads and the latest dialog must close.
		host.startActivity("-30", "-30", "", "订单", null);
		ReceiptInfoActivity page = waitPage(ReceiptInfoActivity.class);
		waitShown(page.findViewById(R.id.edit_address_layout));
		waitClosed(ShadowDialog.getLatestDialog());
	}

	@Test
	public void changeAddressOpensTheManagerAndTheAddressLoadsAgainOnReturn() {
		ReceiptInfoActivity page = form("1");
		TextView name = (TextView) page.findViewById(R.id.edit_name_txt);
		// The name is cleared so that its refill shows the address was loaded again after the
		// return.
		name.setText("");
		click(page.findViewById(R.id.change_address_btn));
		waitPage(AddressManagerActivity.class);
		host.goBack();
		waitPage(ReceiptInfoActivity.class);
		waitFor("address loaded again", new Check() {
			public boolean ok() {
				return name.getText().length() > 0;
			}
		});
	}
}
