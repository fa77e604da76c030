package com.dorvelio.teacherclient.vo;

/**
 * One knowledge-point filter condition: name is the label, key and value form "key=value".
 */
public class ListenZhiShiDianVo {

	private String name;
	private String key;
	private String value;
	/**
	 * This class has no setters, so nothing here changes these values.
	 */
	private boolean isShowNext;

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isShowNext() {
		return isShowNext;
	}
}
