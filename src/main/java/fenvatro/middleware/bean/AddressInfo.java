/*
 * Plain holder for a delivery address: contact name, mobile, street address and zip, plus the
 * province, city and area ids that place it, each with a getter and setter.
 */
package fenvatro.middleware.bean;

/** A delivery address with the ids of its province, city and area. */
public class AddressInfo {
	/**
	 * Every field is a String and starts null, the zip and the ids included, so nothing here
	 * parses numbers.
	 */
	private String name;
	private String mobile;
	private String address;
	private String zip;
	private String provinceid;
	private String cityId;
	private String areaId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
