/*
 * Builds GET URLs for the shop server by appending a path and query to the base address read from
 * the app's resources. Every query value goes through enc, so spaces, '&' and non-ASCII text
 * travel as form-encoded UTF-8. A null value becomes an empty parameter, not the text "null". No
 * separator is added between base and path, so the base must end with "/".
 */
package fenvatro.middleware.util;

import java.net.URLEncoder;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.AddressInfo;
import fenvatro.middleware.bean.ReceiptInfo;
import fenvatro.middleware.e14061311391017.R;

/** The shop server's calls, built on the address that R.string.server_url sets. */
public class UrlAddr {
	/**
	 * Looked up on every call rather than cached.
	 */
	private static String base() {
		return FenvatroApp.getInstance().getString(R.string.server_url);
	}

	private static String enc(String value) {
		try {
			// For example, "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getConfig() {
		return base() + "api/config";
	}

	public static String getPage(String id) {
		return base() + "api/page?id=" + enc(id);
	}

	public static String getGoodInfo(String id, String userid) {
		return base() + "mall/goods?id=" + enc(id) + "&userid=" + enc(userid);
	}

	public static String addShop(String goodsId, String userId, String sp) {
		return base() + "mall/addcart?goodsid=" + enc(goodsId) + "&userid=" + enc(userId) + "&sp=" + enc(sp);
	}

	public static String collect(String goodsId, String userId) {
		return base() + "mall/collect?goodsid=" + enc(goodsId) + "&userid=" + enc(userId);
	}

	public static String login(String name, String password) {
		return base() + "mall/login?name=" + enc(name) + "&password=" + enc(password);
	}

	public static String getDeaultAddress(String userid) {
		return base() + "mall/address?userid=" + enc(userid);
	}

	public static String getDeliveryInfo(String pic_ids, String count) {
		return base() + "mall/delivery?ids=" + enc(pic_ids) + "&count=" + enc(count);
	}

	public static String submitReceiptInfo(ReceiptInfo info) {
		// The receipt must already carry an AddressInfo; a null one throws NullPointerException
		// when its getters are called below. All receipt and address fields are sent as query
		// parameters in a single request.
		AddressInfo address = info.getAddressInfo();
		return base() + "mall/order?userid=" + enc(info.getUserId())
				+ "&name=" + enc(address.getName()) + "&mobile=" + enc(address.getMobile())
				+ "&address=" + enc(address.getAddress()) + "&zip=" + enc(address.getZip())
				+ "&provinceid=" + enc(address.getProvinceid()) + "&cityid=" + enc(address.getCityId())
				+ "&areaid=" + enc(address.getAreaId()) + "&message=" + enc(info.getMessage())
				+ "&ids=" + enc(info.getPic_ids()) + "&count=" + enc(info.getCount())
				+ "&amount=" + enc(info.getPicAmount()) + "&shopid=" + enc(info.getShopid())
				+ "&shipmethod=" + enc(info.getShipmethod()) + "&freight=" + enc(info.getFreight())
				+ "&payment=" + enc(info.getPayment());
	}
}
