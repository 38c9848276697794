/*
 * Turns the server's JSON text into the app's bean objects, building each bean field by field from
 * one JSON object or array. Every parser except GetMallMessage catches any exception and returns
 * null. Keys read with get* are required, because they throw when absent, so one missing required
 * key makes the whole result null. Keys read with opt* are optional and fall back to an empty
 * string or zero. toMap is shared by the config and attribute parsers to flatten an object into
 * string pairs. GetMallMessage lets its JSONException reach the caller.
 */
package fenvatro.middleware.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenvatro.middleware.bean.AddressInfo;
import fenvatro.middleware.bean.ConfigBean;
import fenvatro.middleware.bean.FrightBean;
import fenvatro.middleware.bean.GoodsDetailsBean;
import fenvatro.middleware.bean.ListBean;
import fenvatro.middleware.bean.NavigationBean;
import fenvatro.middleware.bean.OrderInfo;
import fenvatro.middleware.bean.ReceiptInfo;
import fenvatro.middleware.bean.RegisterBean;
import fenvatro.middleware.bean.TeXingBean;
import fenvatro.middleware.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Reads the shop server's JSON answers; each parser gives null when it can't read its input. */
public class Parse {

	/**
	 * Flattens only the top level into string pairs. optString turns numbers and booleans into
	 * their text, and nested objects or arrays into their JSON text. A HashMap keeps no key order.
	 */
	private static HashMap<String, String> toMap(JSONObject obj) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, obj.optString(key));
		}
		return map;
	}

	/**
	 * The titles object, the navigation array and each entry's Attribute object are required, as
	 * are each entry's pageid, targerid, data and title. So one bad navigation entry makes the
	 * whole config null rather than being skipped.
	 */
	public static ConfigBean ParseHost(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			ConfigBean bean = new ConfigBean();
			bean.version = obj.optString("version");
			// optInt gives 0 when shop or ismodel is absent or not numeric.
			bean.shop = obj.optInt("shop");
			bean.ismodel = obj.optInt("ismodel");
			bean.tageid = obj.optString("tageid");
			bean.titles = toMap(obj.getJSONObject("titles"));
			JSONArray array = obj.getJSONArray("navigation");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				NavigationBean nav = new NavigationBean();
				nav.pageid = item.getString("pageid");
				nav.targerid = item.getString("targerid");
				nav.data = item.getString("data");
				nav.title = item.getString("title");
				nav.category = item.optString("category");
				nav.name = item.optString("name");
				nav.Attribute = toMap(item.getJSONObject("Attribute"));
				bean.navigation.add(nav);
			}
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the text is not a JSON object; an empty object gives an empty map.
	 */
	public static HashMap<String, String> ParseAtribute(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Needs a top-level array, and an empty one gives an empty list rather than null. Image and
	 * Price may be missing, but every item needs the other four keys, which are capitalised here
	 * unlike the config entries.
	 */
	public static ArrayList<ListBean> ParseList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<ListBean> list = new ArrayList<ListBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ListBean bean = new ListBean();
				bean.Pageid = item.getString("Pageid");
				bean.Targerid = item.getString("Targerid");
				bean.Data = item.getString("Data");
				bean.Title = item.getString("Title");
				bean.Image = item.optString("Image");
				bean.Price = item.optString("Price");
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/** The "message" of the mall API's answer; throws when the answer has none. */
	public static String GetMallMessage(String json) throws JSONException {
		return new JSONObject(json).getString("message");
	}

	/**
	 * id, title and the imgUrl and TeXing arrays are required; the other fields default to empty
	 * strings. An empty imgUrl array gives a zero-length array.
	 */
	public static GoodsDetailsBean ParseGoodsDetails(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			GoodsDetailsBean bean = new GoodsDetailsBean();
			bean.setId(obj.getString("id"));
			bean.setTitle(obj.getString("title"));
			bean.setPicNo(obj.optString("picNo"));
			bean.setPrice(obj.optString("price"));
			bean.setDescription(obj.optString("description"));
			bean.setIs_col(obj.optString("is_col"));
			bean.setStoreid(obj.optString("storeid"));
			JSONArray images = obj.getJSONArray("imgUrl");
			String[] imgUrl = new String[images.length()];
			for (int i = 0; i < imgUrl.length; i++) {
				imgUrl[i] = images.getString(i);
			}
			bean.setImgUrl(imgUrl);
			ArrayList<TeXingBean> teXing = new ArrayList<TeXingBean>();
			JSONArray atts = obj.getJSONArray("TeXing");
			for (int i = 0; i < atts.length(); i++) {
				TeXingBean att = new TeXingBean();
				// A TeXing entry missing either attTitle or value discards the whole details
				// result.
				att.setAttTitle(atts.getJSONObject(i).getString("attTitle"));
				att.setValue(atts.getJSONObject(i).getString("value"));
				teXing.add(att);
			}
			bean.setTeXing(teXing);
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * msg is required and msgbox is optional.
	 */
	public static RegisterBean ParserRegister(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			RegisterBean bean = new RegisterBean();
			bean.setMsg(obj.getString("msg"));
			bean.setMsgbox(obj.optString("msgbox"));
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Only id is read; any other user fields in the answer are ignored.
	 */
	public static UserBean ParseUser(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			UserBean user = new UserBean();
			user.setId(obj.getString("id"));
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	/** The order summary that opens the order form: goods ids, counts and amount. */
	public static ReceiptInfo ParseReceiptInfo(String json) {
		// All three fields are required and are kept as strings, not numbers.
		try {
			JSONObject obj = new JSONObject(json);
			ReceiptInfo info = new ReceiptInfo();
			info.setPic_ids(obj.getString("pic_ids"));
			info.setCount(obj.getString("count"));
			info.setPicAmount(obj.getString("picAmount"));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/** The user's default address, or null when the user has none. */
	public static AddressInfo ParseDefaultAddress(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// A msg that is anything other than "1" means no address, and an absent msg, which
			// optString turns into "", counts as no address. A numeric 1 still passes, since
			// optString turns it into "1".
			if (!"1".equals(obj.optString("msg"))) {
				return null;
			}
			AddressInfo info = new AddressInfo();
			// Even when msg is "1", a missing name, mobile or address makes the result null.
			info.setName(obj.getString("name"));
			info.setMobile(obj.getString("mobile"));
			info.setAddress(obj.getString("address"));
			info.setZip(obj.optString("zip"));
			info.setProvinceid(obj.optString("provinceid"));
			info.setCityId(obj.optString("cityid"));
			info.setAreaId(obj.optString("areaid"));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Each element is one shop with its list of freight options. A missing shopid, shopname or
	 * freightinfos in any element makes the whole list null.
	 */
	public static ArrayList<FrightBean> ParseDeliveryCompany(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<FrightBean> list = new ArrayList<FrightBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				FrightBean bean = new FrightBean();
				bean.shopid = obj.getString("shopid");
				bean.shopname = obj.getString("shopname");
				JSONArray infos = obj.getJSONArray("freightinfos");
				for (int k = 0; k < infos.length(); k++) {
					FrightBean.FreightInfo info = new FrightBean.FreightInfo();
					info.shipmethod = infos.getJSONObject(k).getString("shipmethod");
					info.freight = infos.getJSONObject(k).getString("freight");
					bean.freightinfos.add(info);
				}
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	public static OrderInfo ParseOrderInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			OrderInfo info = new OrderInfo();
			// getInt needs msg to be a number or numeric text such as "1"; orderid and msgbox may
			// be absent.
			info.setMsg(obj.getInt("msg"));
			info.setOrderid(obj.optString("orderid"));
			info.setMsgbox(obj.optString("msgbox"));
			return info;
		} catch (Exception e) {
			return null;
		}
	}
}
