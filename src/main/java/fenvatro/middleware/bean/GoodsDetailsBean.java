/*
 * Plain holder for one goods as its details page shows it: id, title, picture number, price,
 * description, collect flag, image urls, store id and attribute list, each with a getter and
 * setter.
 */
package fenvatro.middleware.bean;

import java.util.ArrayList;

/** A goods as its details page shows it. */
public class GoodsDetailsBean {
	private String id;
	private String title;
	private String picNo;
	/**
	 * Price is kept as text, so no rounding or parsing happens in this class.
	 */
	private String price;
	private String description;
	private String is_col;
	/**
	 * The getter hands out this same array; GoodsDetailsAdapter indexes it modulo its length.
	 */
	private String[] imgUrl;
	private String storeid;
	/**
	 * Each entry holds one attribute's title and its options.
	 */
	private ArrayList<TeXingBean> teXing;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicNo() {
		return picNo;
	}

	public void setPicNo(String picNo) {
		this.picNo = picNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIs_col() {
		return is_col;
	}

	public void setIs_col(String is_col) {
		this.is_col = is_col;
	}

	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public ArrayList<TeXingBean> getTeXing() {
		return teXing;
	}

	public void setTeXing(ArrayList<TeXingBean> teXing) {
		this.teXing = teXing;
	}
}
