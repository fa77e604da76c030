package com.dorvelio.teacherclient.vo;

/**
 * One area row: a province or city (id, text) from the area lists, or a teaching location (id,
 * province, city, address). isShown and isChecked are client-side row flags.
 */
public class AreaVo {

	/**
	 * Province and city rows use only id and text. Teaching locations use id, province, city and
	 * address.
	 */
	private String id;
	private String text;
	private String province;
	private String city;
	private String address;
	private boolean isShown;
	private boolean isChecked;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isShown() {
		return isShown;
	}

	/**
	 * Client-side flag only, not part of the area data.
	 */
	public void setIsShown(boolean isShown) {
		this.isShown = isShown;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Client-side flag only, marking whether the row is checked.
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
