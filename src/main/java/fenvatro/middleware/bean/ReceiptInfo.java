/*
 * Plain holder for an order: the goods ids, count and amount it is opened with, then the user,
 * address, message, store, shipping method, freight and payment that the order form fills in.
 * Every field starts null and is read and written through its getter and setter.
 */
package fenvatro.middleware.bean;

/** An order: the summary it is opened with and what the order form fills in. */
public class ReceiptInfo {
	private String pic_ids;
	private String count;
	private String picAmount;
	private String userId;
	/**
	 * Holds the AddressInfo object itself, so changes made to it after setAddressInfo show through
	 * here.
	 */
	private AddressInfo addressInfo;
	private String message;
	private String shopid;
	private String shipmethod;
	/**
	 * Freight and shipmethod are Strings, as in FrightBean.FreightInfo.
	 */
	private String freight;
	private String payment;

	public String getPic_ids() {
		return pic_ids;
	}

	public void setPic_ids(String pic_ids) {
		this.pic_ids = pic_ids;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPicAmount() {
		return picAmount;
	}

	public void setPicAmount(String picAmount) {
		this.picAmount = picAmount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShipmethod() {
		return shipmethod;
	}

	public void setShipmethod(String shipmethod) {
		this.shipmethod = shipmethod;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}
}
